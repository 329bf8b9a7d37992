/*
 * Runs the player-controlled flying object, which stays drawn at the camera centre while the
 * screen offset (mSenX/mSenY) moves under it to make the world scroll. Each NextFrame handles
 * firing and power refills, regenerates power and blood, turns, eases speed and animates, then
 * RotateToPos moves the offset and picks the left or right fly mode from the heading. When blood
 * hits zero, a blood drug refills it; with no drugs left, lost mode slides the sprite down until
 * FLY_OVER_MODE destroys it and notifies mGBloc. Gifts change counters and the weapon list, and
 * SaveStateToLib writes drugs and attack/defend back to mLib.
 */
package com.quabetia.game;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import java.util.ArrayList;

public class GamePart_ObjectMaster extends GamePart_Object {
	
	public static final int ACT_NONE_MODE = 1;
	public static final int ACT_TRUN_MODE = 2;


	public static final int FLY_RIGHT_MODE = 1;
	public static final int FLY_LEFT_MODE = 2;
	public static final int FLY_LOST_MODE = 3;
	public static final int FLY_OVER_MODE = 4;

	
	/**
	 * One static map-info instance is shared by every object of this class and passed to the
	 * superclass; the static block below gives it the same blue for both paints and a radius of
	 * 2.5.
	 */
	public static final Map_ObjectInfo mCurMapInfo = new Map_ObjectInfo();
	
	static{
		mCurMapInfo.mInPaint = new Paint();
		mCurMapInfo.mInPaint.setColor(0xFF0042FF);
		mCurMapInfo.mInPaint.setAntiAlias(true);
		mCurMapInfo.mOutPaint = new Paint();
		mCurMapInfo.mOutPaint.setColor(0xFF0042FF);
		mCurMapInfo.mOutPaint.setAntiAlias(true);
		mCurMapInfo.mRadius = 2.5f;
	}
	
	public Master_Ground mLib = null;
	
	/**
	 * Holds the screen's own camera rect, not a copy; ReSet centres the draw position inside it.
	 */
	private Rect mScrenDrawRect = null;
	
	/**
	 * Both mode fields start at 0, which matches no mode constant, so the first SetFlyMode or
	 * SetActMode call always takes effect.
	 */
	private int mFlyMode = 0;
	private int mActMode = 0;
	
	/**
	 * Turn control read by NextFrame: 1 adds mRotateStep to mRotate, 2 subtracts it, 0 holds the
	 * heading; lost mode forces it to 0.
	 */
	public int mCtrlRotateID = 0;
	
	public float mSpeedMin = 5.0f;
	public float mSpeedMax = 30.0f;
	
	public float mState_FlyMileage = 0;

	/**
	 * Multiplies mSpeedMax only for display, e.g. a max of 30 shows as "/450(km/s)".
	 */
	public float mState_SpeedScare = 15.0f;
	public String mState_SpeedMaxStr = "";
	public String mState_BloodMaxStr = "";
	public String mState_PowerMaxStr = "";
	
	public ArrayList<Weapon_Ground> mWeaponLibList = null;
	
	//Drugs------------------------
	public int mBooldDrugNum = 10;
	public String mState_BooldDrugStr = "";
	public int mBooldDrug_StateID = State_Ground.BOOLDDRUG_STATEID_NONE;
	
	public float mPowerNum = 0;
	public int mPowerDrugNum = 10;
	public String mState_PowerDrugStr = "";
	public int mPowerDrug_StateID = State_Ground.POWERDRUG_STATEID_NONE;
	
	public String mState_AttackPowerStr = "";
	public int mAttackPower_StateID = State_Ground.ATTACKPOWER_STATEID_NONE;
	
	public String mState_DefendPowerStr = "";
	public int mDefendPower_StateID = State_Ground.DEFENDPOWER_STATEID_NONE;
	
	
	protected float mToRotate = 0;
	protected float mToSpeed = 0;
	
	/**
	 * Last raw value passed to SetFlyRotate, kept so the step is only recomputed when that value
	 * changes.
	 */
	private int mRotatdVigorPer = 0;
	
	public float mRotatdVigorPercent = 0;

	public GamePart_Object mLockedObject = null;
	
	protected static final Paint mLockDrawPaint;
	protected static final Paint mBooldBarDrawPaint1;
	protected static final Paint mBooldBarDrawPaint2;
	private static final Paint mArcDrawPaint;
	/**
	 * Static scratch values shared by all instances; mTempI is the loop counter of both draw
	 * methods and the step fields are overwritten by each RotateToPos call.
	 */
	protected static int mTempI = 0;
	static float mTempStepX = 0;
	static float mTempStepY = 0;
	static {
		mLockDrawPaint = new Paint();
		mLockDrawPaint.setAntiAlias(true);
		mLockDrawPaint.setStyle(Paint.Style.FILL);
		mLockDrawPaint.setColor(0xffff0000);
		mLockDrawPaint.setAlpha(70);
		
		mBooldBarDrawPaint1 = new Paint();
		mBooldBarDrawPaint1.setAntiAlias(true);
		mBooldBarDrawPaint1.setStyle(Paint.Style.FILL);
		mBooldBarDrawPaint1.setColor(0xffFBC7C7);
		
		mBooldBarDrawPaint2 = new Paint();
		mBooldBarDrawPaint2.setAntiAlias(true);
		mBooldBarDrawPaint2.setStyle(Paint.Style.FILL);
		mBooldBarDrawPaint2.setColor(0xffff0000);
		
		mArcDrawPaint = new Paint();
		mArcDrawPaint.setAntiAlias(true);
		mArcDrawPaint.setColor(0xffEeEe00);
		mArcDrawPaint.setAlpha(75);
	}

	/**
	 * The weapon list is the same list object as the lib's, so adding or removing weapons here
	 * changes mLib's list too. The list must hold at least one weapon, because index 0 becomes the
	 * starting weapon before ReSet runs.
	 */
	GamePart_ObjectMaster(ScreenInfo sen ,Master_Ground lib){
		super(sen , 5 , mCurMapInfo , true);
		
		mScrenDrawRect = mScreen.mCameraRect;
		
		mLib = lib;
		
		mWeaponLibList = mLib.mWeaponLibList;
		
		mWeapon = new GamePart_Weapon(this ,mWeaponLibList.get(0) , mLib.mWeaponUseInterval);
		ReSet();
	}
	
	public void ReSet(){
		// The world position is random within 800 by 600. The offset is then set to world minus
		// draw position, which keeps the rule mX = mSenX + mDrawX that RotateToPos and NextFrame
		// rely on.
		mX = (float)(Math.random() * 800);
		mY = (float)(Math.random() * 600);
		
		mDrawX = mScrenDrawRect.left + mScrenDrawRect.width() / 2;
		mDrawY = mScrenDrawRect.top + mScrenDrawRect.height() / 2;

		mScreen.mSenX = mX - mDrawX;
		mScreen.mSenY = mY - mDrawY;
	
		mRotate = 90;
		mCtrlRotateID = 0;
		
		mSpeedMin = mLib.mSpeedMin;
		mSpeedMax = mLib.mSpeedMax;
		// Starting speed is 30% of the way from min to max, e.g. min 5 and max 30 give 12.5;
		// mToSpeed matches it, so NextFrame's easing does nothing at first.
		mSpeed = mSpeedMin + (mSpeedMax - mSpeedMin) * 0.30f ;
		
		mToSpeed = mSpeed;
		mRotateStep = mLib.mRotateStepMin;
		
		mBloodNum = mLib.mBloodCount;
		mPowerNum = mLib.mPowerCount;
		
		mBooldDrugNum = mLib.mBooldDrug;
		mPowerDrugNum = mLib.mPowerDrug;
		
		mAttackPowerNum = mLib.mAttackPower;
		mDefendPowerNum = mLib.mDefendPower;
		//state-----------
		mState_SpeedMaxStr = "/" + Integer.toString((int)(mSpeedMax * mState_SpeedScare)) + "(km/s)";
		mState_BloodMaxStr = "/" + Integer.toString((int)(mLib.mBloodCount));
		mState_PowerMaxStr = "/" + Integer.toString((int)(mLib.mPowerCount));
		UpdateBooldDrugState();
		UpdatePowerDrugState();
		UpdateDefendPowerState();
		UpdateAttackPowerState();
		// Takes one movement step and sets the fly mode from the heading, which also loads the
		// matching images or the turn animation.
		RotateToPos();
	}
	
	public void UpdateBooldDrugState(){
		mState_BooldDrugStr = Integer.toString(mBooldDrugNum);
		mBooldDrug_StateID = State_Ground.BOOLDDRUG_STATEID_ACT;
	}
	public void UpdatePowerDrugState(){
		mState_PowerDrugStr = Integer.toString(mPowerDrugNum);
		mPowerDrug_StateID = State_Ground.POWERDRUG_STATEID_ACT;
	}
	public void UpdateAttackPowerState(){
		// Attack is shown as the percent above 1.0, e.g. 1.25 shows "25".
		mState_AttackPowerStr = Integer.toString((int)(100.0f * (mAttackPowerNum - 1.0f)));
		mAttackPower_StateID = State_Ground.ATTACKPOWER_STATEID_ACT;
	}
	public void UpdateDefendPowerState(){
		// Defend is shown as 100 minus its percent, so a lower mDefendPowerNum shows higher, e.g.
		// 0.8 shows "20"; OnGift lowers it for that reason.
		mState_DefendPowerStr = Integer.toString((int)(100 - 100.0f * mDefendPowerNum));
		mDefendPower_StateID = State_Ground.DEFENDPOWER_STATEID_ACT;
	}

    @Override
    public void DrawNextFrame(Canvas canvas){
    	
    	// State is advanced before drawing; DrawCurrentFrame repeats the same drawing without
    	// advancing.
    	NextFrame();

    	mWeapon.DrawNextFrame(canvas);

	    // One translucent ring per object locking onto this one, each 3 pixels wider. mRadiusY
	    // here is still the previous frame's value, because it is refreshed only below.
	    for(mTempI = 0 ; mTempI < mCurrentByLockedNum ; mTempI ++){
	    	canvas.drawCircle(this.mDrawX, mDrawY, mRadiusY + 3 * mTempI, mLockDrawPaint);
	    }
	    
	    mRadiusX = mCurImgs.mBitmaps[mIndex].getWidth() / 2;
	    mRadiusY = mCurImgs.mBitmaps[mIndex].getHeight() / 2;
    	
    	mMatrix.reset();
	    // Rotates about the bitmap's centre, then translates so that centre lands on the draw
	    // point.
	    mMatrix.postRotate(mRotate, mRadiusX , mRadiusY);
	    mMatrix.postTranslate(this.mDrawX - mRadiusX, mDrawY - mRadiusY);
	    
    	canvas.drawBitmap(mCurImgs.mBitmaps[mIndex], mMatrix, null);
    	
    	//draw effect---------------
        mEPlayers.DrawNextFrame(canvas ,this.mDrawX , mDrawY );
        
        //draw state----------------
        canvas.drawRect(this.mDrawX + mLib.mBloodBar.mBloodBarL
        		,mDrawY - mRadiusY + mLib.mBloodBar.mBloodBarT
        		,this.mDrawX + mLib.mBloodBar.mBloodBarR
        		,mDrawY - mRadiusY + mLib.mBloodBar.mBloodBarT + mLib.mBloodBar.mBloodBarB
        		,mBooldBarDrawPaint1);
        // The red fill starts at the bar's left edge and spans the share of mBloodNum out of
        // mBloodCount of the pale background bar drawn above.
        canvas.drawRect(this.mDrawX + mLib.mBloodBar.mBloodBarL
        		,mDrawY - mRadiusY + mLib.mBloodBar.mBloodBarT
        		,this.mDrawX  + mLib.mBloodBar.mBloodBarL + (mLib.mBloodBar.mBloodBarR - mLib.mBloodBar.mBloodBarL) * (mBloodNum / mLib.mBloodCount)
        		,mDrawY - mRadiusY + mLib.mBloodBar.mBloodBarT + mLib.mBloodBar.mBloodBarB
        		,mBooldBarDrawPaint2);
    }
	@Override
    public void DrawCurrentFrame(Canvas canvas){

		mWeapon.DrawCurrentFrame(canvas);
		
		for(mTempI = 0 ; mTempI < mCurrentByLockedNum ; mTempI ++){
	    	canvas.drawCircle(this.mDrawX, mDrawY, mRadiusY + 3 * mTempI, mLockDrawPaint);
	    }
	    
	    mRadiusX = mCurImgs.mBitmaps[mIndex].getWidth() / 2;
	    mRadiusY = mCurImgs.mBitmaps[mIndex].getHeight() / 2;
    	
    	mMatrix.reset();
	    mMatrix.postRotate(mRotate, mRadiusX , mRadiusY);
	    mMatrix.postTranslate(this.mDrawX - mRadiusX, mDrawY - mRadiusY);
	    
    	canvas.drawBitmap(mCurImgs.mBitmaps[mIndex], mMatrix, null);
    	
    	//draw effect---------------
        mEPlayers.DrawCurrentFrame(canvas ,this.mDrawX , mDrawY );
        
        //draw state----------------
        canvas.drawRect(this.mDrawX + mLib.mBloodBar.mBloodBarL
        		,mDrawY - mRadiusY + mLib.mBloodBar.mBloodBarT
        		,this.mDrawX + mLib.mBloodBar.mBloodBarR
        		,mDrawY - mRadiusY + mLib.mBloodBar.mBloodBarT + mLib.mBloodBar.mBloodBarB
        		,mBooldBarDrawPaint1);
        canvas.drawRect(this.mDrawX + mLib.mBloodBar.mBloodBarL
        		,mDrawY - mRadiusY + mLib.mBloodBar.mBloodBarT
        		,this.mDrawX  + mLib.mBloodBar.mBloodBarL + (mLib.mBloodBar.mBloodBarR - mLib.mBloodBar.mBloodBarL) * (mBloodNum / mLib.mBloodCount)
        		,mDrawY - mRadiusY + mLib.mBloodBar.mBloodBarT + mLib.mBloodBar.mBloodBarB
        		,mBooldBarDrawPaint2);
    }

	/**
	 * Maps the raw control value to a rotate step, e.g. 25 gives (25-10)/30 = 0.5, half-way
	 * between the lib's min and max step; any value above 40 is capped at 1.0, giving the max
	 * step.
	 */
	public void SetFlyRotate(int cRotatdID , int cRotatdPer){
		mCtrlRotateID = cRotatdID;
		if(mRotatdVigorPer != cRotatdPer){

			mRotatdVigorPercent = cRotatdPer - 10 > 30 ? 1.0f : (cRotatdPer - 10) / 30.0f;
			mRotateStep = mLib.mRotateStepMin + (mLib.mRotateStepMax - mLib.mRotateStepMin) * mRotatdVigorPercent;
			mRotatdVigorPer = cRotatdPer;
		}
	}

	/**
	 * Acts only on a change of mode. RotateToPos calls this every frame, so the turn animation
	 * starts only when the heading crosses between right and left or the object is lost.
	 */
	public void SetFlyMode(int flymode){
		if(mFlyMode != flymode){
			mFlyMode = flymode;
			switch(mFlyMode){
				case FLY_RIGHT_MODE:
					SetActMode(ACT_TRUN_MODE);
					break;
				case FLY_LEFT_MODE:
					SetActMode(ACT_TRUN_MODE);
					break;
				case FLY_LOST_MODE:
					SetActMode(ACT_TRUN_MODE);
					mCtrlRotateID = 0;
					break;
				case FLY_OVER_MODE:
					Destory();
					break;
			}
		}
	}
	// The turn animation, when present, replaces the fly images until it has played once
	private void SetActMode(int actmode){
		// A labelled break to flySwitch keeps the turn images; falling out of the inner switch
		// loads the fly images for the current fly mode. With no turn frames the act mode drops
		// straight to ACT_NONE_MODE and the fly images load, and FLY_OVER_MODE matches no case, so
		// images stay as they are. While a turn is still playing, a new turn request is ignored,
		// and its end loads whichever fly mode is current then.
		if(mActMode != actmode){
			mActMode = actmode;
			flySwitch:
			switch(mFlyMode){
				case FLY_RIGHT_MODE:
					switch(mActMode){
						case ACT_NONE_MODE:
							break;
						case ACT_TRUN_MODE:
							if(mLib.mTrunAct.mCOUNT > 0){
								mCurImgs = mLib.mTrunAct;
								mIndex = 0;
								break flySwitch;
							}
							else{
								mActMode = ACT_NONE_MODE;
							}
							break;
						default:
							break flySwitch;
					}
					mCurImgs = mLib.mRightFly;
					mIndex = 0;
					break;
				case FLY_LEFT_MODE:
					switch(mActMode){
						case ACT_NONE_MODE:
							break;
						case ACT_TRUN_MODE:
							if(mLib.mTrunAct.mCOUNT > 0){
								mCurImgs = mLib.mTrunAct;
								mIndex = 0;
								break flySwitch;
							}
							else{
								mActMode = ACT_NONE_MODE;
							}
							break;
						default:
							break flySwitch;
					}
					mCurImgs = mLib.mLeftFly;
					mIndex = 0;
					break;
				case FLY_LOST_MODE:
					switch(mActMode){
						case ACT_NONE_MODE:
							break;
						case ACT_TRUN_MODE:
							if(mLib.mTrunAct.mCOUNT > 0){
								mCurImgs = mLib.mTrunAct;
								mIndex = 0;
								break flySwitch;
							}
							else{
								mActMode = ACT_NONE_MODE;
							}
							break;
						default:
							break flySwitch;
					}
					mCurImgs = mLib.mLostFly;
					mIndex = 0;
					break;
			}
		}
	}
	/**
	 * mFrameRate counts calls, so the image index moves every mCurImgs.mFrameRate calls, e.g. a
	 * rate of 3 moves it on every third call. When the index wraps to 0 during a turn, the turn
	 * has played once and the mode returns to ACT_NONE_MODE.
	 */
	private void NextBitmap(){
		mFrameRate = (mFrameRate + 1) % mCurImgs.mFrameRate;
		if(mFrameRate == 0){
			mIndex = (mIndex + 1) % mCurImgs.mCOUNT;
			if(mIndex == 0){
				switch(mActMode){
					case ACT_NONE_MODE:
						break;
					case ACT_TRUN_MODE:
			    		SetActMode(ACT_NONE_MODE);
						break;
				}
			}
		}
	}
	public void NextFrame(){
		
    	switch(mFlyMode){
	    	case FLY_OVER_MODE:
	    		break;
	    	case FLY_LOST_MODE:
	    		// Lost mode skips RotateToPos, so no SetFlyMode call overrides it. It moves the
	    		// offset and draw point down 10 each frame until the draw point reaches the screen
	    		// height, and then FLY_OVER_MODE destroys the object.
	    		mRotate = 180;
				NextBitmap();
	    		if(mDrawY < mScreen.mHeight){
			    	mScreen.mSenY += 10;
			    	mDrawY += 10;
			    	mY = mScreen.mSenY + mDrawY;
		    	}
	    		else{
	    			SetFlyMode(FLY_OVER_MODE);
	    		}
	    		break;
	    	default:
    	    	//fight-----------------------
    	    	if(mIsFireState){
    	    		
    	    		// When power is short of the weapon's cost, a power drug refills it to full,
    	    		// but nothing is fired that frame; with no drugs, firing just pauses while
    	    		// regeneration continues.
    	    		if(mPowerNum < mWeapon.mUsePowerNum){
    	    			if(mPowerDrugNum > 0){
		    	    		mPowerDrugNum --;
		    	    		mPowerNum = mLib.mPowerCount;
		    	    		UpdatePowerDrugState();
		    	    		mEPlayers.AddPlayEffect(mLib.mFillPowerEffect.mBitmaps , HurtEffect_Ground.COUNT, 0 , 0 );
    	    			}
    	    		}
    	    		else{
	    	    		// The cost is paid only when the weapon reports that a shot started.
	    	    		if(mWeapon.StartFire(mLockedObject)){
	    	    			mPowerNum -= mWeapon.mUsePowerNum;
	    	    		}
    	    		}
    	    	}
    	    	//power regen-----------------------
    	    	if(mPowerNum < mLib.mPowerCount){
    	    		// Power and blood regenerate by fixed amounts per frame and may end one
    	    		// increment above the cap.
    	    		mPowerNum += 0.08f;
    	    	}
    	    	//rebile-----------------------
    	    	if(mBloodNum < mLib.mBloodCount){
    	    		mBloodNum += 0.11f;
    	    	}
    	    	switch(mCtrlRotateID){
    	    		case 1:
    	    			// Turning is five times slower while a target is locked, e.g. a step of 10
    	    			// turns 2 degrees per frame.
    	    			mRotate = (mRotate + (mLockedObject == null ? mRotateStep : mRotateStep / 5.0f)) % 360;
    	    			break;
    	    		case 2:
    	    			mRotate = (mRotate - (mLockedObject == null ? mRotateStep : mRotateStep / 5.0f)) % 360;
    	    			
    	    			// Java's % keeps the sign, so -3 becomes 357, and exactly 0 becomes 360,
    	    			// keeping mRotate in (0, 360].
    	    			if(mRotate <= 0){
    	    				mRotate += 360;
    	    			}
    	    			break;
    	    		case 0:
    	    			
    	    			break;
    	    	}
    	    	// Speed moves toward mToSpeed by at most 0.5 per frame without overshooting, e.g.
    	    	// 12.5 to 14 takes three frames: 13, 13.5, 14.
    	    	if(mSpeed < mToSpeed){
    	    		mSpeed = mSpeed + 0.5f > mToSpeed ? mToSpeed : mSpeed + 0.5f;
    	    	}
    	    	else if(mSpeed > mToSpeed){
    	    		mSpeed = mSpeed - 0.5f < mToSpeed ? mToSpeed : mSpeed - 0.5f;
    	    	}
    	    	NextBitmap();
	    		RotateToPos();
    	}
    	
	}

    /**
     * The step comes from GameMath using speed and heading. Its X sign picks right or left, with
     * exactly 0 counting as left. The offset moves instead of the draw point, so the object stays
     * centred while mileage adds the speed for each step.
     */
    private void RotateToPos(){
    	mTempStepX = (float)GameMath.DoAnglePointX(mSpeed , mRotate);
		mTempStepY = (float)GameMath.DoAnglePointY(mSpeed , mRotate);

		SetFlyMode(mTempStepX > 0 ? FLY_RIGHT_MODE : FLY_LEFT_MODE);
		
		mScreen.mSenY += mTempStepY;
		mScreen.mSenX += mTempStepX;
		
		mState_FlyMileage += mSpeed;
		
		mX = mScreen.mSenX + mDrawX;
		mY = mScreen.mSenY + mDrawY;
    }

    /**
     * Clearing the lock lets the next AttackScan lock onto a new target.
     */
    public void ReAttackScan(){
    	mLockedObject = null;
    }
    /**
     * Keeps the first target the weapon finds valid until ReAttackScan clears it, while the hit
     * check still runs for every scanned object.
     */
    @Override
    public void AttackScan(GamePart_Object tobj){
    	if(mLockedObject == null){
	    	if(mWeapon.IsBeValidAttackBound(tobj)){
	    		mLockedObject = tobj;
	    	}
    	}
    	mWeapon.DoCheckHit(tobj);
    	
    }

    /**
     * Only sets the flag; NextFrame fires each frame while it stays set.
     */
    public void StartFire(){
    	mIsFireState = true;
    }
    public void StopFire(){
    	mIsFireState = false;
    	mWeapon.StopFire();
    }
    private boolean mIsFireState = false;

    /**
     * With a blood drug left, blood refills to full and one drug is used; otherwise mGBloc is told
     * of the loss, lost mode starts its fall, and the lost sound plays.
     */
    @Override
    public void OnBooldZero(){
    	if(mBooldDrugNum > 0){
    		mBloodNum = mLib.mBloodCount;
    		mBooldDrugNum --;
    		UpdateBooldDrugState();
    		mEPlayers.AddPlayEffect(mLib.mFillBooldEffect.mBitmaps , HurtEffect_Ground.COUNT, 0 , 0 );
    	}
    	else{
    		mScreen.mGBloc.OnMasterLost(this);
    		SetFlyMode(FLY_LOST_MODE);
    		mScreen.mSound.addSounds(mLib.mLostSoundID);
    	}
    }

    @Override
    public void Destory(){
    	// mGBloc is notified before the superclass tears the object down.
    	mScreen.mGBloc.OnMasterOver(this);
    	super.Destory();
    }

    /**
     * Duplicates are found with indexOf, and a new weapon goes in at index 0, shifting every other
     * weapon up by one.
     */
    public boolean AddWeaponToList(Weapon_Ground wplib){
    	if(mWeaponLibList.indexOf(wplib) == -1){
    		mWeaponLibList.add(0, wplib);
    		return true;
    	}
    	else{
    		return false;
    	}
    }
    public void DelWeaponToList(Weapon_Ground wplib){
    	mWeaponLibList.remove(wplib);
    }
    public void SelIndexWeapon(int index){
    	// index must be within the list, or get throws.
    	mWeapon.ChangeWeapon(mWeaponLibList.get(index));
    	mScreen.mSound.addSounds(mLib.mChangeWeaponSoundID);
    }
    public void SelNextWeapon(){
    	// Wraps from the last weapon to the first, e.g. index 2 of 3 goes to 0; a weapon not in
    	// the list, such as a temp weapon, also goes to index 0.
    	int index = mWeaponLibList.indexOf(mWeapon.mLib);
    	if(index == -1 || index == mWeaponLibList.size() - 1){
    		mWeapon.ChangeWeapon(mWeaponLibList.get(0));
    	}
    	else{
    		mWeapon.ChangeWeapon(mWeaponLibList.get(index + 1));
    	}
    	mScreen.mSound.addSounds(mLib.mChangeWeaponSoundID);
    }
    public void SelPristWeapon(){
    	int index = mWeaponLibList.indexOf(mWeapon.mLib);
    	// Wraps the other way: from the first weapon, or one not in the list, it goes to the last.
    	if(index == -1 || index == 0){
    		mWeapon.ChangeWeapon(mWeaponLibList.get(mWeaponLibList.size() - 1));
    	}
    	else{
    		mWeapon.ChangeWeapon(mWeaponLibList.get(index - 1));
    	}
    }

    public void OnGift(Gift_Ground.Gift_Info mgift){
    	switch(mgift.mType){
    		case Gift_Ground.Gift_Info.GIFTTYPE_BLOODDRUG:
    			mBooldDrugNum += mgift.mNum;
    			UpdateBooldDrugState();
    			mScreen.mSound.addSounds(mgift.mSoundID);
    			
    			mScreen.mGBloc.AddHint("Get blood bag: " + Integer.toString((int)mgift.mNum),0xAAFF6C00 , false);
    			break;
    		case Gift_Ground.Gift_Info.GIFTTYPE_ATTACKPOWER:
    			mAttackPowerNum += mgift.mNum;
    			UpdateAttackPowerState();
    			
    			mScreen.mGBloc.AddHint("Get attack: " + Integer.toString((int)(mgift.mNum * 100)) ,0xAAFF6C00 , false);
    			break;
    		case Gift_Ground.Gift_Info.GIFTTYPE_DEFENDPOWER:
    			// Defend is lowered and clamped to 0.01 when it reaches zero or below, e.g. 0.8
    			// with a 0.3 gift gives 0.5, shown as "50".
    			mDefendPowerNum -= mgift.mNum;
    			mDefendPowerNum = mDefendPowerNum <= 0.0f ? 0.01f : mDefendPowerNum;
    			UpdateDefendPowerState();
    			
    			mScreen.mGBloc.AddHint("Get defend: " + Integer.toString((int)(mgift.mNum * 100)) ,0xAAFF6C00 , false);
    			break;
    		case Gift_Ground.Gift_Info.GIFTTYPE_WEAPON:
    			if(this.AddWeaponToList(mgift.mWeaponLib)){
    				mWeapon.ChangeWeapon(mgift.mWeaponLib);
    				
    				mScreen.mGBloc.AddHint("Get new weapon: " + mgift.mWeaponLib.mName ,0xAAFF6C00 , false);
    			}
    			else{
    				mScreen.mGBloc.AddHint("Weapon: " + mgift.mWeaponLib.mName + " alredy exist!" ,0xAAFF6C00 , false);
    			}
    			break;
    		case Gift_Ground.Gift_Info.GIFTTYPE_WEAPON_TEMP:
    			mWeapon.ChangeWeapon(mgift.mWeaponLib);
    			
    			mScreen.mGBloc.AddHint("Get temp weapon: " + mgift.mWeaponLib.mName ,0xAAAF6C00 , false);
    			break;
    		case Gift_Ground.Gift_Info.GIFTTYPE_POWERDRUG:
    			// When both the drug count and power are exactly zero, the gift refills power
    			// directly and the drug count is left unchanged; otherwise it adds drugs.
    			if(mPowerDrugNum == 0 && mPowerNum == 0){
    				mPowerNum = mLib.mPowerCount;
    				mEPlayers.AddPlayEffect(mLib.mFillPowerEffect.mBitmaps , HurtEffect_Ground.COUNT, 0 , 0 );
    			}
    			else{
	    			mPowerDrugNum += mgift.mNum;
	    			UpdatePowerDrugState();
    			}
    			mScreen.mSound.addSounds(mgift.mSoundID);
    			
    			mScreen.mGBloc.AddHint("Get power bag: " + Integer.toString((int)mgift.mNum),0xAAFF6C00 , false);
    			break;
    	}
    }
    
    /**
     * Only the drug counts and attack/defend are written back, so the next ReSet from this lib
     * starts with them while blood and power start full; it returns 1 in every case.
     */
    public int SaveStateToLib(){
    	mLib.mDefendPower = mDefendPowerNum;
    	mLib.mAttackPower = mAttackPowerNum;
    	mLib.mBooldDrug = mBooldDrugNum;
    	mLib.mPowerDrug = mPowerDrugNum;
    	
    	return 1;
    }

}
