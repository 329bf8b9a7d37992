/*
 * A boss enemy that turns toward a locked target, flies along its heading, fires its weapon, and
 * falls off the screen when killed. On each tick, NextFrame either steers and moves the boss or,
 * in the falling mode, drops it 20 units until it passes below the screen. The fly mode (right or
 * left by heading, falling, or over) selects the flight frames. Entering right, left or falling
 * first plays the lib's turn animation once, if it has one; NextBitmap then switches to that
 * mode's frames. When blood reaches zero the boss reports its loss, stops firing and starts
 * falling, and reaching FLY_OVER_MODE destroys it.
 */
package com.quabetia.game;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;

public class GamePart_ObjectBoss extends GamePart_Object {
	public static final Map_ObjectInfo mCurMapInfo = new Map_ObjectInfo();
	
	static{
		mCurMapInfo.mInPaint = new Paint();
		mCurMapInfo.mInPaint.setColor(0xffea24e8);
		mCurMapInfo.mInPaint.setAntiAlias(true);
		
		mCurMapInfo.mOutPaint = new Paint();
		mCurMapInfo.mOutPaint.setColor(0xffea24e8);
		mCurMapInfo.mOutPaint.setAntiAlias(true);
		
		mCurMapInfo.mRadius = 2.5f;
	}
    
	private Boss_Ground mLib = null;
	/**
	 * Target the boss steers toward; steering pauses while the target's blood is zero or below.
	 */
	GamePart_Object mLockTragerObj = null;
    protected float mToRotate=0;
    protected int mTrackAgility=0;
    protected long mTrackAgilityTime=0;
    
    /**
     * Starts at 0, which matches none of the mode constants, so the first SetFlyMode always counts
     * as a change.
     */
    public int mFlyMode = 0;
    
	private int mActMode = 0;
	private boolean mIsRotateBody = true;
    
    public static final int FLY_RIGHT_MODE = 1;//右飞
    public static final int FLY_LEFT_MODE = 2;//左飞
    public static final int FLY_LOST_MODE = 3;//掉落
    public static final int FLY_OVER_MODE = 4;//消亡
    
    public static final int ACT_NONE_MODE = 1;//无动作
    public static final int ACT_TRUN_MODE = 2;//转向
	
	GamePart_ObjectBoss(ScreenInfo sen,Boss_Ground lib,GamePart_Object trgertobj,float x,float y){
        super(sen,8,mCurMapInfo,true);
        mLib = lib;
        // Weapon owned by this boss, built from the lib's weapon settings and fire interval.
        mWeapon = new GamePart_Weapon(this,mLib.mWeaponLib,mLib.mWeaponUseInterval);
        
        mLockTragerObj = trgertobj;
        mIsRotateBody = mLib.mIsRotateBody;
        
        // mCurImgs is set only through SetActMode, which ReSet reaches by calling RotateToPos.
        // Because of that, images exist before the first draw.
        ReSet(x,y);
	}
	
	/**
	 * 重新设定
	 */
	public void ReSet(float x,float y){
		mX = x;
        mY = y;
        
        mBloodNum = mLib.mBloodCount;
        mAttackPowerNum = mLib.mAttackPower;
        mDefendPowerNum = mLib.mDefendPower;
        
        mRotate = (float) (Math.random()*360);
        mToRotate = mRotate;
        // Agility and speed are drawn uniformly from [min, max). The first retarget is due between
        // agility and three times agility ticks from now. For example, agility 10 with random 0.5
        // sets the time to now+10, so the boss retargets once the count passes now+20.
        mTrackAgility = (int) (mLib.mTrackAgilityMin+Math.random()*(mLib.mTrackAgilityMax-mLib.mTrackAgilityMin));
        mTrackAgilityTime = mScreen.mTimeCount+(int)(Math.random()*mTrackAgility*2);
        
        mSpeed = (float) (mLib.mSpeedMin+Math.random()*(mLib.mSpeedMax-mLib.mSpeedMin));
        mRotateStep = (float) (mLib.mRotateStepMin+Math.random()*(mLib.mRotateStepMax-mLib.mRotateStepMin));
        RotateToPos();
	}

	protected static final Paint mLockDrawPaint;
	protected static final Paint mBooldBarDrawPaint1;
	protected static final Paint mBooldBarDrawPaint2;
	static{
		mLockDrawPaint = new Paint();
		mLockDrawPaint.setAntiAlias(true);
		mLockDrawPaint.setStyle(Style.FILL);
		mLockDrawPaint.setColor(Color.RED);
		mLockDrawPaint.setAlpha(70);
		
		mBooldBarDrawPaint1 = new Paint();
		mBooldBarDrawPaint1.setAntiAlias(true);
		mBooldBarDrawPaint1.setStyle(Style.FILL);
		mBooldBarDrawPaint1.setColor(0xfffbc7c7);
		
		mBooldBarDrawPaint2 = new Paint();
		mBooldBarDrawPaint2.setAntiAlias(true);
		mBooldBarDrawPaint2.setStyle(Style.FILL);
		mBooldBarDrawPaint2.setColor(Color.RED);
	}
	
	protected static int mTempI=0;
	@Override
	public void DrawNextFrame(Canvas c) {
	    	NextFrame();
	    	
	    	mWeapon.DrawNextFrame(c);
	    	
	    	mTempI = 0;
	    	while(mTempI<mCurrentByLockedNum){
	    		c.drawCircle(mDrawX, mDrawY, mRadiusY+mTempI*3, mLockDrawPaint);
	    		++mTempI;
	    	}
	       	
	        mRadiusX = mCurImgs.mBitmaps[mIndex].getWidth()/2;
	        mRadiusY = mCurImgs.mBitmaps[mIndex].getHeight()/2;
	        if(mIsRotateBody){
	        	mMatrix.reset();
		       	// Rotates the bitmap about its own centre, then shifts it so that centre lands on
		       	// (mDrawX, mDrawY).
		       	mMatrix.postRotate(mRotate,mRadiusX,mRadiusY);
		       	mMatrix.postTranslate(mDrawX-mRadiusX,mDrawY-mRadiusY);
		       	c.drawBitmap(mCurImgs.mBitmaps[mIndex], mMatrix, null);
	        }else{
	        	c.drawBitmap(mCurImgs.mBitmaps[mIndex], mDrawX-mRadiusX,mDrawY-mRadiusY, null);
	        }
	       	
	       	mEPlayers.DrawNextFrame(c, mDrawX, mDrawY);
	    	
	    	c.drawRect(mDrawX+mLib.mBloodBar.mBloodBarL,mDrawY-mRadiusY+mLib.mBloodBar.mBloodBarT, mDrawX+mLib.mBloodBar.mBloodBarR,mDrawY-mRadiusY+mLib.mBloodBar.mBloodBarT+mLib.mBloodBar.mBloodBarB, mBooldBarDrawPaint1);
	    	c.drawRect(mDrawX+mLib.mBloodBar.mBloodBarL,mDrawY-mRadiusY+mLib.mBloodBar.mBloodBarT, mDrawX+mLib.mBloodBar.mBloodBarL+(mLib.mBloodBar.mBloodBarR-mLib.mBloodBar.mBloodBarL)*(mBloodNum/mLib.mBloodCount),mDrawY-mRadiusY+mLib.mBloodBar.mBloodBarT+mLib.mBloodBar.mBloodBarB, mBooldBarDrawPaint2);
	}

	@Override
	public void DrawCurrentFrame(Canvas c) {
	     	// Redraws the current frame without moving or animating.
	     	mWeapon.DrawCurrentFrame(c);
	     	
	     	mTempI = 0;
	    	while(mTempI<mCurrentByLockedNum){
	    		c.drawCircle(mDrawX, mDrawY, mRadiusY+mTempI*3, mLockDrawPaint);
	    		++mTempI;
	    	}
	       	
	       	mRadiusX = mCurImgs.mBitmaps[mIndex].getWidth()/2;
	        mRadiusY = mCurImgs.mBitmaps[mIndex].getHeight()/2;
	        if(mIsRotateBody){
	        	mMatrix.reset();
		       	mMatrix.postRotate(mRotate,mRadiusX,mRadiusY);
		       	mMatrix.postTranslate(mDrawX-mRadiusX,mDrawY-mRadiusY);
		       	c.drawBitmap(mCurImgs.mBitmaps[mIndex], mMatrix, null);
	        }else{
	        	c.drawBitmap(mCurImgs.mBitmaps[mIndex], mDrawX-mRadiusX,mDrawY-mRadiusY, null);
	        }
		        
	       	mEPlayers.DrawCurrentFrame(c, mDrawX, mDrawY);
	    	
	    	c.drawRect(mDrawX+mLib.mBloodBar.mBloodBarL,mDrawY-mRadiusY+mLib.mBloodBar.mBloodBarT, mDrawX+mLib.mBloodBar.mBloodBarR,mDrawY-mRadiusY+mLib.mBloodBar.mBloodBarT+mLib.mBloodBar.mBloodBarB, mBooldBarDrawPaint1);
	    	c.drawRect(mDrawX+mLib.mBloodBar.mBloodBarL,mDrawY-mRadiusY+mLib.mBloodBar.mBloodBarT, mDrawX+mLib.mBloodBar.mBloodBarL+(mLib.mBloodBar.mBloodBarR-mLib.mBloodBar.mBloodBarL)*(mBloodNum/mLib.mBloodCount),mDrawY-mRadiusY+mLib.mBloodBar.mBloodBarT+mLib.mBloodBar.mBloodBarB, mBooldBarDrawPaint2);
	}
	
	public void SetFlyMode(int flymode){
		// Setting the same mode again does nothing, so the turn animation plays only when the mode
		// changes.
		if(mFlyMode!=flymode){
			mFlyMode = flymode;
			
			switch(mFlyMode){
			case FLY_RIGHT_MODE://右移
				SetActMode(ACT_TRUN_MODE);
				break;
			case FLY_LEFT_MODE://左移
				SetActMode(ACT_TRUN_MODE);
				break;
			case FLY_LOST_MODE://掉落
				SetActMode(ACT_TRUN_MODE);
				break;
			case FLY_OVER_MODE://消亡
				Destory();
				break;
			}
		}
	}
	
	private void SetActMode(int actmode){
		// While a turn is already playing, a new fly mode does not restart it. The new mode's
		// flight frames are picked when the turn ends and NextBitmap sets ACT_NONE_MODE.
		if(mActMode!=actmode){
			mActMode = actmode;
			
			switch(mFlyMode){
			case FLY_RIGHT_MODE:
				switch(mActMode){
				case ACT_NONE_MODE:
					mCurImgs = mLib.mRightFly;
		        	mIndex = 0;
					break;
				case ACT_TRUN_MODE:
					if(mLib.mTrunAct.mCOUNT>0){
						mCurImgs = mLib.mTrunAct;
			        	mIndex = 0;
					}
					else {
						// With no turn frames, the recursive call goes straight to the flight
						// frames of the current fly mode.
						SetActMode(ACT_NONE_MODE);
						break;
					}
					break;
				}
				break;
			case FLY_LEFT_MODE:
				switch(mActMode){
				case ACT_NONE_MODE:
					mCurImgs = mLib.mLeftFly;
		        	mIndex = 0;
					break;
				case ACT_TRUN_MODE:
					if(mLib.mTrunAct.mCOUNT>0){
						mCurImgs = mLib.mTrunAct;
			        	mIndex = 0;
					}
					else {
						SetActMode(ACT_NONE_MODE);
						break;
					}
					break;
				}
				break;
			case FLY_LOST_MODE:
				switch(mActMode){
				case ACT_NONE_MODE:
					mCurImgs = mLib.mLostFly;
		        	mIndex = 0;
					break;
				case ACT_TRUN_MODE:
					if(mLib.mTrunAct.mCOUNT>0){
						mCurImgs = mLib.mTrunAct;
			        	mIndex = 0;
					}
					else {
						SetActMode(ACT_NONE_MODE);
						break;
					}
					break;
				}
				break;
			}
		}
	}
	
	private void NextBitmap(){
		// The index advances once every mFrameRate calls: with a rate of 3, every third call. When
		// it wraps to 0, a running turn animation ends and the flight frames take over.
		mFrameRate = (mFrameRate+1)%mCurImgs.mFrameRate;
    	if(mFrameRate==0){
    		mIndex = (mIndex+1)%mCurImgs.mCOUNT;
    		if(mIndex==0){
    			switch(mActMode){
    			case ACT_TRUN_MODE:
    				SetActMode(ACT_NONE_MODE);
    				break;
    			}
    		}
    	}
    }
	
	public void NextFrame() {
		switch(mFlyMode){
		case FLY_OVER_MODE:
			
			break;
		case FLY_LOST_MODE:
			// A falling boss is drawn pointing at 180 degrees and moves straight down 20 units per
			// tick. The check uses mDrawY from the previous tick. Once that is at or past the
			// screen height, the mode becomes FLY_OVER_MODE and the boss is destroyed.
			mRotate = 180;
			mIsRotateBody = true;
			NextBitmap();
			if(mDrawY<mScreen.mHeight){
				mY += 20;
				mDrawY = mY - mScreen.mSenY;
				mDrawX = mX - mScreen.mSenX;
			}else{
				SetFlyMode(FLY_OVER_MODE);
			}
			break;
		default:
			AngleAutoTraceObject();
			NextBitmap();
			RotateToPos();
			break;		
		}
	}
	
	/**
	 * 自动追踪某对象
	 */
	public void AngleAutoTraceObject(){
		if(mLockTragerObj.mBloodNum>0f){
		    // The target angle is refreshed only every mTrackAgility ticks. mRotate still moves
		    // toward it each tick, by steps bounded by mRotateStep.
		    if(mScreen.mTimeCount-mTrackAgilityTime>mTrackAgility){
		    	mToRotate = GameMath.DoPositionRelativeAngle(mX, mY, mLockTragerObj.mX, mLockTragerObj.mY);
		    	mTrackAgilityTime = mScreen.mTimeCount;
		    }
			
		    mRotate = GameMath.DoAngleShortPathShift(mRotate, mToRotate, mRotateStep);
		}
	}
	
	private void RotateToPos() {
		// Integer division picks the facing: a heading of 200 gives 1, so the boss flies left; a
		// heading of 90 gives 0, so it flies right.
		if(((int)mRotate)/180>0){
    		SetFlyMode(GamePart_ObjectBoss.FLY_LEFT_MODE);
    	}else{
    		SetFlyMode(GamePart_ObjectBoss.FLY_RIGHT_MODE);
    	}
		
		// Moves mSpeed units along the current heading, then refreshes the screen position.
		mX += GameMath.DoAnglePointX(mSpeed, mRotate);
		mY += GameMath.DoAnglePointY(mSpeed, mRotate);
		mDrawX = mX - mScreen.mSenX;
		mDrawY = mY - mScreen.mSenY;
	}
	
	@Override
	public void AttackScan(GamePart_Object tobj) {
		// Lets the weapon start firing when the object is in range and check its shots against
		// that object.
		mWeapon.CheckValidAttackBoundAndAutoStartFire(tobj);
		mWeapon.DoCheckHitAndSpoutAutoClose(tobj);
	}
	
    
	@Override
	public void OnBooldZero() {
		// The loss and gift are reported first. The boss stays alive in the falling mode and is
		// destroyed only after it leaves the screen.
		mScreen.mGBloc.OnBossLost(this,mLib.mGift);
		SetFlyMode(FLY_LOST_MODE);
		mWeapon.StopFire();
		mScreen.mSound.addSounds(mLib.mLostSoundID);
	}
	
	@Override
	public void Destory(){
		// The game bloc is notified before the base class tears the object down.
		mScreen.mGBloc.OnBossOver(this);
		super.Destory();
	}
}
