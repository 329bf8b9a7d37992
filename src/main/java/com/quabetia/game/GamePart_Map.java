/*
 * Draws a minimap in the top-left corner of mFaceRect: the background bitmap, a rectangle for the
 * visible area, a dot for each living object in mGBloc.mObjs, the master's dot, and then a frame
 * bitmap. World positions are taken relative to the view and divided by mScale. Dots beyond the
 * map are pinned to its edge and drawn with the object's out paint. IsValidMontionRect hit-tests
 * against the map position stored by the last Draw.
 */
package com.quabetia.game;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

class GamePart_Map {
	private ScreenInfo mScreen =null;
	private Map_Ground mLib=null;
	private int mMapX =0;
	private int mMapY =0;
	private Rect mRect =null;
	/**
	 * World units per minimap pixel.
	 */
	private float mScale =25;
	private float mCenterX =0;
	private float mCenterY =0;
	private float mRadiusW =0;
	private float mRadiusH =0;
	private Paint mPaint =null;

	GamePart_Map(ScreenInfo mSenInfo,Map_Ground lib)
	{
		mScreen =mSenInfo;
		mLib=lib;
		mRadiusW =mLib.mMap_Back.getWidth()/2;
		mRadiusH =mLib.mMap_Back.getHeight()/2;
		// Map-local bounds centred on zero and inset 2 pixels from the bitmap edge, used to pin
		// off-map dots.
		mRect =new Rect((int)-mRadiusW +2,(int)-mRadiusH +2,(int)mRadiusW -2,(int)mRadiusH -2);
		mPaint =new Paint();
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setColor(0xffea2d2d);
		mPaint.setStrokeWidth(0.5f);
		mPaint.setAntiAlias(true);
	}
	
	private static Paint mTempPaint;
	private static float mTempX=0;
	private static float mTempY=0;
	
	private static GamePart_Object mTempFoe=null;
	private static int mTempI=0;
	
	public void Draw(Canvas c)
	{
		// Follows mFaceRect, so the map also moves with a screen shake.
		mMapX =mScreen.mFaceRect.left+5;
		mMapY =mScreen.mFaceRect.top+5;
		mCenterX =mMapX +mRadiusW;
		mCenterY =mMapY +mRadiusH;
		c.drawBitmap(mLib.mMap_Back, mMapX, mMapY, null);
		// The visible area is the screen half-sizes divided by mScale, centred on the map centre.
		c.drawRect(mCenterX -mScreen.mRadiusW /mScale,mCenterY -mScreen.mRadiusH /mScale,mCenterX +mScreen.mRadiusW /mScale,mCenterY +mScreen.mRadiusH /mScale, mPaint);
		
		for(mTempI=0;mTempI<mScreen.mGBloc.mObjs.size();mTempI++)
		{
			mTempFoe= mScreen.mGBloc.mObjs.get(mTempI);
			if(mTempFoe.mBloodNum ==0) continue;
			mTempPaint=mTempFoe.mMapInfo.mInPaint;
			
			// For example, with x = 1000, mSenX = 500 and mRadiusW = 240: (1000 − 500 − 240)/25 =
			// 10.4 pixels right of the map centre.
			mTempX=(mTempFoe.mX -mScreen.mSenX -mScreen.mRadiusW )/mScale;
			mTempY=(mTempFoe.mY -mScreen.mSenY -mScreen.mRadiusH )/mScale;
			if(mTempX <mRect.left)
			{
				mTempX =mRect.left;
				mTempPaint=mTempFoe.mMapInfo.mOutPaint;
			}
			else if(mTempX >mRect.right)
			{
				mTempX =mRect.right;
				mTempPaint=mTempFoe.mMapInfo.mOutPaint;
			}

			if(mTempY <mRect.top)
			{
				mTempY =mRect.top;
				mTempPaint=mTempFoe.mMapInfo.mOutPaint;
			}
			else if(mTempY >mRect.bottom)
			{
				mTempY =mRect.bottom;
				mTempPaint=mTempFoe.mMapInfo.mOutPaint;
			}
			c.drawCircle(mCenterX +mTempX, mCenterY +mTempY,mTempFoe.mMapInfo.mRadius, mTempPaint);
		}
		
		// The master is drawn after the other objects and is not pinned to the map edge.
		if(mScreen.mGBloc.mMaster.mBloodNum >0)
		{
			mTempX=mCenterX +(mScreen.mGBloc.mMaster.mX -mScreen.mSenX -mScreen.mRadiusW )/mScale;
			mTempY=mCenterY +(mScreen.mGBloc.mMaster.mY -mScreen.mSenY -mScreen.mRadiusH )/mScale;

			c.drawCircle(mTempX, mTempY,mScreen.mGBloc.mMaster.mMapInfo.mRadius, mScreen.mGBloc.mMaster.mMapInfo.mInPaint);
		}
		// mIsShowScrren_HelpLine indexes a two-frame array, so it must be 0 or 1.
		c.drawBitmap(mLib.mMap_Frame[mScreen.mIsShowScrren_HelpLine], mMapX, mMapY, null);
	}
	
	public boolean IsValidMontionRect(float x,float y)
	{
		// Uses mMapX and mMapY from the last Draw, which are 0 before the first call. Edge points
		// fail the strict tests.
		return x>mMapX && y>mMapY && x<(mMapX +mRadiusW*2) && y<(mMapY +mRadiusH*2);		
	}
}
