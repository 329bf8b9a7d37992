/*
 * Keeps a stationary map object that steps through the door's bitmap frames each tick. The first
 * time another object's shrunken collision circle overlaps its own, it reports itself through
 * OnOpenSecretDoor and latches open. NextFrame must run before drawing because it sets the frame
 * index and the screen position that both draw methods use. Drawing paints translucent red rings,
 * one per lock count, and then centers the current frame over them. BloodHurt does nothing, so
 * damage passed through it never lowers mBloodNum.
 */
package com.quabetia.game;

import android.graphics.Canvas;
import android.graphics.Paint;

	/*
	 * 密门
	 */
public class GamePart_ObjectSecretDoor extends GamePart_Object {
	/**
	 * Minimap marker style shared by every secret door: the inner and outer paints use the same
	 * magenta, with a 3.5 radius.
	 */
	public static final Map_ObjectInfo mCurMapInfo = new Map_ObjectInfo();
	static{
		mCurMapInfo.mInPaint=new Paint();
		mCurMapInfo.mInPaint.setColor(0xFFFF05F5);
		mCurMapInfo.mInPaint.setAntiAlias(true);
		
		mCurMapInfo.mOutPaint=new Paint();
		mCurMapInfo.mOutPaint.setColor(0xFFFF05F5);
		mCurMapInfo.mOutPaint.setAntiAlias(true);	
		
		mCurMapInfo.mRadius=3.5f;
	}
    /**
     * Translucent red fill for the lock rings; an alpha of 70 out of 255 lets the door show
     * through.
     */
    protected static final Paint mLockDrawPaint = new Paint();
    static{
    	mLockDrawPaint.setAntiAlias(true);
    	mLockDrawPaint.setStyle(Paint.Style.FILL);
    	mLockDrawPaint.setColor(0xFFFF0000);//red
        mLockDrawPaint.setAlpha(70);
    }
    protected static final Paint mBooldBarDrawPaint1 = new Paint();
    static{
        mBooldBarDrawPaint1.setAntiAlias(true);
        mBooldBarDrawPaint1.setStyle(Paint.Style.FILL );
        mBooldBarDrawPaint1.setColor(0xFFFBC7C7 );//pink
    }
    protected static final Paint mBooldBarDrawPaint2 = new Paint();
    static{
        mBooldBarDrawPaint2.setAntiAlias(true);
        mBooldBarDrawPaint2.setStyle(Paint.Style.FILL );
        mBooldBarDrawPaint2.setColor(0xFFFF0000 );//red
    }
 	
 	private SecretDoor_Ground mLib=null;
 	/**
 	 * Latch that makes AttackScan report an opening at most once per door.
 	 */
 	private boolean mIsOpenState=false; 		
	GamePart_ObjectSecretDoor(ScreenInfo sen,SecretDoor_Ground lib,float x,float y){
		super(sen,0,mCurMapInfo,false);
		
		mLib=lib;
		
		mCurImgs=mLib.mSecretDoor;
		
		mX=x;
		mY=y;
		
		mBloodNum=1000;
	}	
	
	
    /**
     * Static scratch counter shared by all doors; each draw loop resets it to 0 before use.
     */
    protected static int mTempI=0;
    public void DrawNextFrame(Canvas c) {
    	NextFrame();
		
        //draw by lock num
		mTempI=0;
		while(mTempI<mCurrentByLockedNum){
			// Ring radius grows by 3 px per lock. With mRadiusY at 20 and 3 locks, the radii are
			// 20, 23 and 26. mRadiusY here still holds the half height from the previous draw,
			// because it is only set after this loop.
			c.drawCircle(mDrawX, mDrawY, mRadiusY+(mTempI*3), mLockDrawPaint);
			mTempI++;
		}

		// Half sizes are recomputed on every draw; they center the bitmap and also serve as the
		// collision radii in AttackScan.
		mRadiusX=mCurImgs.mBitmaps[mIndex].getWidth()/2;
		mRadiusY=mCurImgs.mBitmaps[mIndex].getHeight()/2;
    	c.drawBitmap(mCurImgs.mBitmaps[mIndex], mDrawX-mRadiusX, mDrawY-mRadiusY, null);
    }	
    public void DrawCurrentFrame(Canvas c) {
        //draw by lock num
		mTempI=0;
		while(mTempI<mCurrentByLockedNum){
			c.drawCircle(mDrawX, mDrawY, mRadiusY+(mTempI*3), mLockDrawPaint);
			mTempI++;
		}

		mRadiusX=mCurImgs.mBitmaps[mIndex].getWidth()/2;
		mRadiusY=mCurImgs.mBitmaps[mIndex].getHeight()/2;
    	c.drawBitmap(mCurImgs.mBitmaps[mIndex], mDrawX-mRadiusX, mDrawY-mRadiusY, null);
    }
    private void NextBitmap() {
    	// Wraps the frame index: with mCOUNT 4, index 3 goes back to 0.
    	mIndex=(mIndex+1)%mCurImgs.mCOUNT;
    }    
	public void NextFrame() {
		NextBitmap();
		// Converts world position to screen position by subtracting the screen's scroll offset.
		mDrawX=mX-mScreen.mSenX;
		mDrawY=mY-mScreen.mSenY;
		return;
	}	
	public void BloodHurt(float bloodnum,HurtEffect_Ground mhurtlib){
		;
	}
	public void AttackScan(GamePart_Object tobj) {	
		//if overlap then open the door once
		if(mIsOpenState==false && GameMath.DoCircleIsOverlap(mX,mY,mRadiusX*0.3f,mRadiusY*0.3f,tobj.mX,tobj.mY,tobj.mRadiusX*0.3f,tobj.mRadiusY*0.3f)==true){
			mScreen.mGBloc.OnOpenSecretDoor(this);
			mIsOpenState=true;			
		}
	}
	public void Destory(){
		super.Destory();
	}	
	public void OnBooldZero(){
		Destory();
	}
}
