/*
 * A stationary enemy base that releases foes through the screen's game-bloc object, draws itself
 * with lock rings and a health bar, and can wake the boss. It keeps a stock of foes still to
 * release (mFoeCount), a cap on how many may be out at once (mFoeSenMax), and a count of those now
 * out (mFoeSenNum). GameBloc_IniPatrol puts out half the cap at the start, the first hit tops the
 * field up to the cap, and each GameBloc_OnFoeOver replaces a lost foe while stock remains. This
 * instance activates the boss at most once: when its stock runs dry or when its own blood reaches
 * zero, whichever comes first.
 */
package com.quabetia.game;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;

public class GamePart_ObjectBadCity extends GamePart_Object {
	/**
	 * Minimap marker settings, static and therefore shared by every base instance.
	 */
	public static final Map_ObjectInfo mCurMapInfo = new Map_ObjectInfo();
	
	static{
		mCurMapInfo.mInPaint = new Paint();
		mCurMapInfo.mInPaint.setColor(0xff940505);
		mCurMapInfo.mInPaint.setAntiAlias(true);
		
		mCurMapInfo.mOutPaint = new Paint();
		mCurMapInfo.mOutPaint.setColor(0xff940505);
		mCurMapInfo.mOutPaint.setAntiAlias(true);
		
		mCurMapInfo.mRadius = 3f;
	}
	
    private BadCity_Ground mLib = null;
	
	/**
	 * Copies the images, full blood, foe stock and cap from the lib; no foes are out yet.
	 */
	GamePart_ObjectBadCity(ScreenInfo sen,BadCity_Ground lib,float x,float y){
		super(sen,8,mCurMapInfo,true);
		mLib = lib;
		mCurImgs = lib.mBadCity;
		
        mX = x;
        mY = y;
        
        mBloodNum = mLib.mBloodCount;
        mFoeCount = mLib.mFoeCount;
        mFoeSenMax = mLib.mFoeSenMax;
        mFoeSenNum = 0;
	}
	
	int mFoeCount=0;
	int mFoeSenMax=0;
	int mFoeSenNum=0;
	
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
	
	private boolean mIsRecoveryState = false;
	private boolean mIsBossLive = false;

	@Override
	public void BloodHurt(float bloodnum,HurtEffect_Ground mhurtlib){
		// mIsRecoveryState is never cleared here, so only the first hit refills the field to the
		// cap. Later hits only apply damage.
		if(!mIsRecoveryState){
			CrateFoeToSenMax();
			mIsRecoveryState = true;
		}
		super.BloodHurt(bloodnum, mhurtlib);
	}

	@Override
	public void DrawNextFrame(Canvas c) {
    	NextFrame();

    	mTempI = 0;
    	// Draws one translucent ring per lock, each 3 px wider than the last. With two locks the
    	// radii are mRadiusY and mRadiusY+3. The rings use the mRadiusY left by the previous draw,
    	// because it is recomputed below.
    	while(mTempI<mCurrentByLockedNum){
    		c.drawCircle(mDrawX, mDrawY, mRadiusY+mTempI*3, mLockDrawPaint);
    		++mTempI;
    	}
       	
        mRadiusX = mCurImgs.mBitmaps[mIndex].getWidth()/2;
        mRadiusY = mCurImgs.mBitmaps[mIndex].getHeight()/2;
       	c.drawBitmap(mCurImgs.mBitmaps[mIndex], mDrawX-mRadiusX,mDrawY-mRadiusY, null);
       	
       	mEPlayers.DrawNextFrame(c, mDrawX, mDrawY);
    	
    	// The pale bar runs from offset L to R around the centre, starts T below the image's top
    	// edge and is B tall. The red bar covers the share mBloodNum/mBloodCount of that width:
    	// with L=-20, R=20 and half blood it ends at offset 0.
    	c.drawRect(mDrawX+mLib.mBloodBar.mBloodBarL,mDrawY-mRadiusY+mLib.mBloodBar.mBloodBarT, mDrawX+mLib.mBloodBar.mBloodBarR,mDrawY-mRadiusY+mLib.mBloodBar.mBloodBarT+mLib.mBloodBar.mBloodBarB, mBooldBarDrawPaint1);
    	c.drawRect(mDrawX+mLib.mBloodBar.mBloodBarL,mDrawY-mRadiusY+mLib.mBloodBar.mBloodBarT, mDrawX+mLib.mBloodBar.mBloodBarL+(mLib.mBloodBar.mBloodBarR-mLib.mBloodBar.mBloodBarL)*(mBloodNum/mLib.mBloodCount),mDrawY-mRadiusY+mLib.mBloodBar.mBloodBarT+mLib.mBloodBar.mBloodBarB, mBooldBarDrawPaint2);
	}
	
	@Override
	public void DrawCurrentFrame(Canvas c) {
    	// Same drawing as DrawNextFrame, but without advancing the frame or the position.
    	mTempI = 0;
    	while(mTempI<mCurrentByLockedNum){
    		c.drawCircle(mDrawX, mDrawY, mRadiusY+mTempI*3, mLockDrawPaint);
    		++mTempI;
    	}
    	
        mRadiusX = mCurImgs.mBitmaps[mIndex].getWidth()/2;
        mRadiusY = mCurImgs.mBitmaps[mIndex].getHeight()/2;
       	c.drawBitmap(mCurImgs.mBitmaps[mIndex], mDrawX-mRadiusX,mDrawY-mRadiusY, null);
       	
       	mEPlayers.DrawCurrentFrame(c, mDrawX, mDrawY);
    	
    	c.drawRect(mDrawX+mLib.mBloodBar.mBloodBarL,mDrawY-mRadiusY+mLib.mBloodBar.mBloodBarT, mDrawX+mLib.mBloodBar.mBloodBarR,mDrawY-mRadiusY+mLib.mBloodBar.mBloodBarT+mLib.mBloodBar.mBloodBarB, mBooldBarDrawPaint1);
    	c.drawRect(mDrawX+mLib.mBloodBar.mBloodBarL,mDrawY-mRadiusY+mLib.mBloodBar.mBloodBarT, mDrawX+mLib.mBloodBar.mBloodBarL+(mLib.mBloodBar.mBloodBarR-mLib.mBloodBar.mBloodBarL)*(mBloodNum/mLib.mBloodCount),mDrawY-mRadiusY+mLib.mBloodBar.mBloodBarT+mLib.mBloodBar.mBloodBarB, mBooldBarDrawPaint2);
	}

	@Override
	public void OnBooldZero() {
    	// Wakes the boss unless the empty foe stock already did. It then reports the loss, plays
    	// the sound and removes the base.
    	if(!mIsBossLive){
    		mScreen.mGBloc.ActBoss();
    		mIsBossLive = true;
    	}
		mScreen.mGBloc.OnBadCityLost(this);
		
		mScreen.mSound.addSounds(mLib.mLostSoundID);
		
		Destory();
	}
	
	private void NextBitmap(){
    	mIndex = (mIndex+1)%mCurImgs.mCOUNT;
    }
	
	public void NextFrame(){
		NextBitmap();
		
		// Screen position is the world position minus the scroll offset.
		mDrawX = mX - mScreen.mSenX;
		mDrawY = mY - mScreen.mSenY;
	}
	
	@Override
	public void AttackScan(GamePart_Object tobj) {
		
	}
	
	@Override
	public void Destory(){
		mScreen.mGBloc.OnBadCityOver(this);
		super.Destory();
	}
	
	public void GameBloc_IniPatrol(){
		// Releases half the cap, rounded down: a cap of 5 releases 2. CreateFoe stops adding foes
		// once the stock is empty.
		for(int i=0;i<(int)(mFoeSenMax*0.5f);++i){
			CreateFoe();
		}
	}
	
	private void CreateFoe(){
		// With no stock left, nothing is added and both counters stay unchanged.
		if(mFoeCount>0){
			mScreen.mGBloc.AddFoe();
			mFoeSenNum++;
			mFoeCount--;
		}
	}
	
	private void CrateFoeToSenMax(){
		// CreateFoe changes mFoeSenNum, so the missing count is taken once
		int missing = mFoeSenMax-mFoeSenNum;
		for(int i=0;i<missing;++i){
			CreateFoe();
		}
	}
	
	public void GameBloc_OnFoeOver(){
		// One foe is gone; a replacement comes out only while stock remains.
		mFoeSenNum--;
		CreateFoe();
		
		// The boss wakes as soon as the stock hits zero, even while released foes are still alive.
		if(!mIsBossLive&&mFoeCount==0){
			mScreen.mGBloc.ActBoss();
			mIsBossLive = true;
		}
	}
}
