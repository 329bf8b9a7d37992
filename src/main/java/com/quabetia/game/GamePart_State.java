/*
 * Draws the player's heads-up display each frame from the state in mScreen.mGBloc.mMaster. It
 * covers the blood, power and rotation bars, a speed gauge with a rotating pointer, the title, the
 * current-weapon button with a cooldown circle, the weapon list, four state icons, an optional
 * aiming help circle and a lock warning. Draw stores the skill bar position that disposeTouchEvent
 * uses for hit-testing, so it must run first. Touch handling consumes the pending event: taps on
 * the skill bar switch weapon, taps on the minimap toggle the help line, other taps outside the
 * speed gauge start firing, release stops firing, and drags inside the gauge set the target speed.
 * Each state icon id is reset to NONE after drawing, so it shows only while it is set again every
 * frame.
 */
package com.quabetia.game;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.view.MotionEvent;

class GamePart_State{

	/**
	 * These paints are static, and each constructor sets their typefaces, so the fonts from the
	 * last constructed instance apply to all instances.
	 */
	private static final Paint mPaint = new Paint();
	private static final Paint mTitlePaint = new Paint();
	private static final Paint mBooldPaint = new Paint();
	static{
		mPaint.setColor(0xFFFFFFFF);
		mPaint.setAntiAlias(true);
		mPaint.setTextAlign(Paint.Align.LEFT);
		mPaint.setTextSize(10);	

		mTitlePaint.setColor(0xFFFF0000);		
		mTitlePaint.setTextSize(16);
		mTitlePaint.setAntiAlias(true);
		mTitlePaint.setTextAlign(Paint.Align.RIGHT);	
		
		mBooldPaint.setColor(0xFFFFFFFF);
		mBooldPaint.setAntiAlias(true);
		mBooldPaint.setTextAlign(Paint.Align.LEFT);
		mBooldPaint.setTextSize(10);	
	}	
	
	
	private State_Ground mLib=null;
	private ScreenInfo mScreen=null; 	

	GamePart_State(ScreenInfo seninfo,State_Ground lib){
		mScreen=seninfo;
		mLib=lib;		

		// The skill bar's size comes from its frame bitmap and serves both for drawing and for
		// touch hit-testing.
		mSkillBarWidth=mLib.mSkillBar_Frame.getWidth();
		mSkillBarHeight=mLib.mSkillBar_Frame.getHeight();
		
		mPaint.setTypeface(mScreen.mThread.GetFontTypeface("mimafuse.ttf"));
		mTitlePaint.setTypeface(mScreen.mThread.GetFontTypeface("Ritalin.ttf"));
	}	
	
	/**
	 * Static scratch values reused across every section of Draw; each section sets them before
	 * use.
	 */
	private static float mTempX=0,mTempY=0,mTempFloat=0;
	private float mSkillBarLeft=0;
	private float mSkillBarTop=0;
	private float mSkillBarWidth=0;
	private float mSkillBarHeight=0;
	private static int mTempInt=0;
	private static int mTempI=0;
	protected static final Matrix mMatrix = new Matrix();
	
	public void Draw(Canvas c) {	
		
		//state bar
		mTempX=mScreen.mFaceRect.right-mLib.mStateBar_W-5;
		mTempY=mScreen.mFaceRect.top+70;
		c.drawBitmap(mLib.mStateBar_Back, mTempX, mTempY, null);
		
		mPaint.setColor(0xFFFC3131);
		// The fill width is proportional to blood over the blood count. For example, a ratio of
		// 0.5 with mStateBar_UnitW1 at 100 gives a 50 px fill.
		c.drawRect(mTempX+mLib.mStateBar_UnitL1, mTempY+mLib.mStateBar_UnitT1, 
				 mTempX+mLib.mStateBar_UnitL1+(mScreen.mGBloc.mMaster.mBloodNum/mScreen.mGBloc.mMaster.mLib.mBloodCount)*mLib.mStateBar_UnitW1, 
				 mTempY+mLib.mStateBar_UnitT1+mLib.mStateBar_UnitH, mPaint);
		
		mPaint.setColor(0xFF008EFB);
		c.drawRect(mTempX+mLib.mStateBar_UnitL2, mTempY+mLib.mStateBar_UnitT2, 
				 mTempX+mLib.mStateBar_UnitL2+(mScreen.mGBloc.mMaster.mPowerNum/mScreen.mGBloc.mMaster.mLib.mPowerCount)*mLib.mStateBar_UnitW2, 
				 mTempY+mLib.mStateBar_UnitT2+mLib.mStateBar_UnitH, mPaint);
		
		// Places a 6 px marker on the rotation track: centered when the id is neither 1 nor 2,
		// shifted right for id 1 and left for id 2. For example, a percent of 0.5 with W3 at 40
		// moves it 20 px from the center.
		if(mScreen.mGBloc.mMaster.mCtrlRotateID==1){
			mTempFloat=mScreen.mGBloc.mMaster.mRotatdVigorPercent*mLib.mStateBar_UnitW3;
		}else if(mScreen.mGBloc.mMaster.mCtrlRotateID==2){
			mTempFloat=-mScreen.mGBloc.mMaster.mRotatdVigorPercent*mLib.mStateBar_UnitW3;
		}else{
			mTempFloat=0;
		}
		mPaint.setColor(0xFF5D5454);
		c.drawRect(mTempX+mLib.mStateBar_UnitL3+mLib.mStateBar_UnitW3+mTempFloat, mTempY+mLib.mStateBar_UnitT3, 
				 mTempX+mLib.mStateBar_UnitL3+mLib.mStateBar_UnitW3+mTempFloat+6, 
				 mTempY+mLib.mStateBar_UnitT3+mLib.mStateBar_UnitH3, mPaint);
		
		// The frame is drawn after the fills so it overlays their edges.
		c.drawBitmap(mLib.mStateBar_Frame, mTempX, mTempY, null);	
		
		c.drawText(Integer.toString((int)mScreen.mGBloc.mMaster.mBloodNum)+mScreen.mGBloc.mMaster.mState_BloodMaxStr, mTempX+mLib.mStateBar_UnitL1+18, mTempY+11, mBooldPaint);
		c.drawText(Integer.toString((int)mScreen.mGBloc.mMaster.mPowerNum)+mScreen.mGBloc.mMaster.mState_PowerMaxStr, mTempX+mLib.mStateBar_UnitL2+18, mTempY+42, mBooldPaint);
		
		//speed bar
		mTempX=mScreen.mFaceRect.left;
		mTempY=mScreen.mFaceRect.bottom-mLib.mSpeedBar_H;
		c.drawBitmap(mLib.mSpeedBar_Back, mTempX, mTempY, null);
		
		mMatrix.reset();
		// Maps speed linearly onto 0 to 90 degrees about the pivot (6,65) in pointer-bitmap space,
		// then moves the pointer onto the gauge. A speed halfway between the minimum and maximum
		// gives 45 degrees.
		mMatrix.postRotate((mScreen.mGBloc.mMaster.mSpeed-mScreen.mGBloc.mMaster.mSpeedMin)/(mScreen.mGBloc.mMaster.mSpeedMax-mScreen.mGBloc.mMaster.mSpeedMin)*90,6,65);
		mMatrix.postTranslate(mTempX+5,mTempY+20);
		c.drawBitmap(mLib.mSpeedBar_Pointer, mMatrix, null);
		
		c.drawBitmap(mLib.mSpeedBar_Frame, mTempX, mTempY, null);	
		
		//speedTxt
		mTempX=(float) (mTempX+mLib.mSpeedBar_W*0.8);
		mTempY=(float) (mTempY+mLib.mSpeedBar_H*0.2);
		mPaint.setColor(0xFF008EFB);
		mPaint.setTextSize(14);
		c.drawText(Integer.toString((int)(mScreen.mGBloc.mMaster.mSpeed*mScreen.mGBloc.mMaster.mState_SpeedScare)) + "km",
				mTempX,mTempY, mPaint);
		// mPaint is shared with later sections, so its text size goes back to 10.
		mPaint.setTextSize(10);
		
		//Title
		mTempX=mScreen.mFaceRect.right-5;
		mTempY=mScreen.mFaceRect.bottom-10;
		c.drawText(mLib.mTitleText,	mTempX, mTempY, mTitlePaint);			
		//skill bar
		mSkillBarLeft=mScreen.mFaceRect.right-mSkillBarWidth-15;
		// The skill bar sits below the state bar; these fields are what disposeTouchEvent tests
		// touches against.
		mSkillBarTop=mScreen.mFaceRect.top+mLib.mStateBar_H+80;
		
		 mTempX=mSkillBarLeft;
		 mTempY=mSkillBarTop;
		 
		c.drawBitmap(mLib.mSkillBar_Back, mTempX, mTempY, null);
		
		// The circle turns blue when there are no power drugs and power is below the weapon's
		// cost, and orange otherwise.
		if(mScreen.mGBloc.mMaster.mPowerDrugNum==0 && mScreen.mGBloc.mMaster.mPowerNum<mScreen.mGBloc.mMaster.mWeapon.mUsePowerNum){
	    	mPaint.setColor(0xFF7BB0FF);//blue
		}else{
			mPaint.setColor(0xFFFFCC66);//orange	
		}
		// Cooldown fraction is the time since the last fire divided by the fire interval. With an
		// interval of 10 and 5 elapsed, the circle is 0.5 of its full radius, which is 40% of the
		// bar width; at 1 or more it stays full.
		mTempFloat=(float)(mScreen.mTimeCount-mScreen.mGBloc.mMaster.mWeapon.mLastFireTime)/mScreen.mGBloc.mMaster.mWeapon.mLib.mFireInterval;
	    if(mTempFloat<1){
	    	c.drawCircle(mTempX+mSkillBarWidth/2,mTempY+mSkillBarHeight/2,(mSkillBarWidth*0.4f)*mTempFloat,mPaint);
	    }else{
	    	c.drawCircle(mTempX+mSkillBarWidth/2,mTempY+mSkillBarHeight/2,(mSkillBarWidth*0.4f),mPaint);
	    }
		c.drawBitmap(mScreen.mGBloc.mMaster.mWeapon.mLib.mBigICO, mTempX, mTempY, null);
		c.drawBitmap(mLib.mSkillBar_Frame, mTempX, mTempY, null);	
		
		//draw weaponlist
		mTempInt=mScreen.mGBloc.mMaster.mWeaponLibList.size();
		// Centers a band of 27 px icons between the speed gauge and the right edge. With right at
		// 480, a gauge width of 100 and 4 weapons, there are 136 px of margin on each side and the
		// band spans 236 to 344.
		mTempX=mScreen.mFaceRect.right-((mScreen.mFaceRect.right-mLib.mSpeedBar_W-mTempInt*27)/2);
		mTempY=mScreen.mFaceRect.bottom-62;
		mTempFloat=mTempX;
		// Walks the list backwards from the band's right end, so list order runs left to right.
		for(mTempI=1;mTempI<=mTempInt;mTempI++){
			mTempFloat-=27;
			Weapon_Ground mTempWeaponLib=mScreen.mGBloc.mMaster.mWeaponLibList.get(mTempInt-mTempI);
			// The selected weapon draws its icon above the button, 2 px lower, so it looks
			// pressed. The others draw the button over the icon.
			if(mTempWeaponLib==mScreen.mGBloc.mMaster.mWeapon.mLib){
				c.drawBitmap(mLib.mSkillBar_Botton, mTempFloat, mTempY+2, null);	
				c.drawBitmap(mTempWeaponLib.mSmallICO,mTempFloat,mTempY+2,null);
			}else{
				c.drawBitmap(mTempWeaponLib.mSmallICO,mTempFloat,mTempY,null);	
				c.drawBitmap(mLib.mSkillBar_Botton, mTempFloat, mTempY, null);	
			}
		}
		
		//state icons
		mTempX=mScreen.mFaceRect.left+mLib.mSpeedBar_W;
		mTempY=mScreen.mFaceRect.bottom-30;
		mPaint.setColor(0xFF444444);
		// The icon index comes from the state id, which is cleared right after drawing.
		c.drawBitmap(mLib.mBooldDrug_StateICO[mScreen.mGBloc.mMaster.mBooldDrug_StateID], mTempX, mTempY, null);
		c.drawText(mScreen.mGBloc.mMaster.mState_BooldDrugStr, mTempX+25, mTempY+10, mPaint);
		mScreen.mGBloc.mMaster.mBooldDrug_StateID=State_Ground.BOOLDDRUG_STATEID_NONE;
		mTempX+=35;
		
		
		c.drawBitmap(mLib.mPowerDrug_StateICO[mScreen.mGBloc.mMaster.mPowerDrug_StateID], mTempX, mTempY, null);
		c.drawText(mScreen.mGBloc.mMaster.mState_PowerDrugStr, mTempX+25, mTempY+10, mPaint);
		mScreen.mGBloc.mMaster.mPowerDrug_StateID=State_Ground.POWERDRUG_STATEID_NONE;
		mTempX+=35;
		
		c.drawBitmap(mLib.mAttackPower_StateICO[mScreen.mGBloc.mMaster.mAttackPower_StateID], mTempX, mTempY, null);
		c.drawText(mScreen.mGBloc.mMaster.mState_AttackPowerStr, mTempX+25, mTempY+10, mPaint);
		mScreen.mGBloc.mMaster.mAttackPower_StateID=State_Ground.ATTACKPOWER_STATEID_NONE;
		mTempX+=35;
		
		c.drawBitmap(mLib.mDefendPower_StateICO[mScreen.mGBloc.mMaster.mDefendPower_StateID], mTempX, mTempY, null);
		c.drawText(mScreen.mGBloc.mMaster.mState_DefendPowerStr, mTempX+25, mTempY+10, mPaint);
		mScreen.mGBloc.mMaster.mDefendPower_StateID=State_Ground.DEFENDPOWER_STATEID_NONE;
		
		if(mScreen.mIsShowScrren_HelpLine==1){
			// Puts a dot on a circle around the screen center, with radius half the center Y, at
			// the master's rotation angle.
			mTempX=(float) (mScreen.mFaceRect.centerX()+GameMath.DoAnglePointX(mScreen.mFaceRect.centerY()/2,mScreen.mGBloc.mMaster.mRotate));
			mTempY=(float) (mScreen.mFaceRect.centerY()+GameMath.DoAnglePointY(mScreen.mFaceRect.centerY()/2,mScreen.mGBloc.mMaster.mRotate));
			mPaint.setColor(0x402CA70A);//green
			mPaint.setStyle(Paint.Style.STROKE ); //STROKE or FILL
			c.drawCircle(mScreen.mFaceRect.centerX(),mScreen.mFaceRect.centerY(),mScreen.mFaceRect.centerY()/2,mPaint);
			
			mPaint.setStyle(Paint.Style.FILL_AND_STROKE ); //STROKE or FILL
			c.drawCircle(mTempX,mTempY,4,mPaint);
		}
		
		if(mScreen.mGBloc.mMaster.mLockedObject!=null){
			mPaint.setColor(0xFFFF0000);//red	
			mPaint.setTextSize(14);
			c.drawText("Lock Target!!", 5,110, mPaint);
			mPaint.setTextSize(10);
		}		
	}
	public void disposeTouchEvent() {
		// Every handled case sets the id to -1 so the same event is not processed again.
		switch(mScreen.mMotionEvent.mEventID){
			case MotionEvent.ACTION_DOWN:{
				//图标位置|速度控制器|小地图|控制器1||控制器2
				if(mScreen.mMotionEvent.mX>mSkillBarLeft && mScreen.mMotionEvent.mX<mSkillBarLeft+mSkillBarWidth &&
				  mScreen.mMotionEvent.mY>mSkillBarTop && mScreen.mMotionEvent.mY<mSkillBarTop+mSkillBarHeight){
        			mScreen.mGBloc.mMaster.SelNextWeapon();
				}else if(mScreen.mGBloc.mMap.IsValidMontionRect(mScreen.mMotionEvent.mX, mScreen.mMotionEvent.mY)){//小地图
        			mScreen.mIsShowScrren_HelpLine=mScreen.mIsShowScrren_HelpLine==0?1:0;
        		}else if(mScreen.mMotionEvent.mY<mScreen.mFaceRect.bottom-mLib.mSpeedBar_H || mScreen.mMotionEvent.mX>mLib.mSpeedBar_W){//控制器2
        			mScreen.mGBloc.mMaster.StartFire();
        		}
				mScreen.mMotionEvent.mEventID=-1;
			}break;
			// Any release stops firing, wherever it lands.
			case MotionEvent.ACTION_UP:{//控制器2
				mScreen.mGBloc.mMaster.StopFire();			
				mScreen.mMotionEvent.mEventID=-1;
			}break;	
			case MotionEvent.ACTION_MOVE:{
				if(mScreen.mMotionEvent.mY>mScreen.mFaceRect.bottom-mLib.mSpeedBar_H && mScreen.mMotionEvent.mX<mLib.mSpeedBar_W){//速度控制器
	        		// Measures the touch angle from the screen's bottom-left corner and maps 0 to
	        		// 90 linearly onto the speed range; 45 gives the midpoint speed.
	        		float mSpeedAngle=GameMath.DoPositionRelativeAngle(0,mScreen.mFaceRect.bottom,mScreen.mMotionEvent.mX,mScreen.mMotionEvent.mY);
	        		mScreen.mGBloc.mMaster.mToSpeed=mScreen.mGBloc.mMaster.mSpeedMin+(mSpeedAngle/90)*(mScreen.mGBloc.mMaster.mSpeedMax-mScreen.mGBloc.mMaster.mSpeedMin);
	        	}
				
				mScreen.mMotionEvent.mEventID=-1;				
			}break;	
		}
	}	

}
