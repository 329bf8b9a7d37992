/*
 * Draws the background behind the play area: a vertical gradient fill and two lists of clouds that
 * scroll with the view. DrawBack also plays a short screen shake while mSenEvent_Dithering is set.
 * The shake moves the shared ScreenInfo's mSenX, mSenY and mFaceRect, so everything drawn after it
 * in the frame is shifted too.
 */
package com.quabetia.game;

import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;

class GamePart_Back {
	private ScreenInfo mScreen =null;
	private Back_Ground mLib=null;
	private Paint mBackPaint =new Paint();
	private int mDitheringIndex=0;
	private static int mDitheringCount=5;
	/**
	 * The shake offsets are undone one frame after they are applied, so the table need not sum to
	 * zero. Entry 0 is zero because the first frame has nothing to undo.
	 */
	private static int[] mDitheringX=new int[mDitheringCount];
	private static int[] mDitheringY=new int[mDitheringCount];
	static
	{
		mDitheringX[0]=0;mDitheringY[0]=0;
		mDitheringX[1]=3;mDitheringY[1]=-3;
		mDitheringX[2]=-3;mDitheringY[2]=3;
		mDitheringX[3]=2;mDitheringY[3]=-2;
		mDitheringX[4]=-2;mDitheringY[4]=1;
		
	}
	
	
	
	GamePart_Back(ScreenInfo mSenInfo,Back_Ground lib)
	{
		mScreen =mSenInfo;
		mLib=lib;
		// The gradient is built once from mFaceRect.bottom at construction. CLAMP repeats the end
		// colours beyond that span.
		mBackPaint.setShader(new LinearGradient(0,0,0,mScreen.mFaceRect.bottom,mLib.mBackColor,mLib.mBackColorPos,Shader.TileMode.CLAMP));
	}
	
	private float mTempX=0;
	private float mTempY=0;
	
	private void DrawCloud(Canvas c,Back_Ground.Cloud_Ground mcloud)
	{
		// The cloud moves left at mSpace times the view speed and wraps every width + cloud width.
		// For example, with width 800, cloud width 200, space 0.5 and mSenX 400: 200 % 1000 = 200,
		// so x = 600. At 0 the cloud sits at −cloudWidth, the same point on the wrap as x = width.
		// Java's % keeps the dividend's sign, hence the separate negative branch.
		if(mScreen.mSenX >0)
			mTempX=mScreen.mWidth -(mScreen.mSenX *mcloud.mSpace)%(mScreen.mWidth +mcloud.mWidth);
		else
			mTempX=-(mScreen.mSenX *mcloud.mSpace)%(mScreen.mWidth +mcloud.mWidth)-mcloud.mWidth;
		
		if(mScreen.mSenY >0)
			mTempY=mScreen.mHeight -(mScreen.mSenY *mcloud.mSpace)%(mScreen.mHeight +mcloud.mHeight);
		else
			mTempY=-(mScreen.mSenY *mcloud.mSpace)%(mScreen.mHeight +mcloud.mHeight)-mcloud.mHeight;
		
		c.drawBitmap(mcloud.mCloud, mTempX, mTempY, null);
	}
	

	public void DrawBack(Canvas c)
	{
		if (mScreen.mSenEvent_Dithering)
		{
			// Each shake frame removes the previous entry's offset and adds the next. Frames 1 to
			// 4 apply entries 1 to 4, and frame 5 removes entry 4 and ends the shake, leaving the
			// view exactly where it started.
			mDitheringIndex++;
			mScreen.mSenX -= mDitheringX[mDitheringIndex-1];
			mScreen.mSenY -= mDitheringY[mDitheringIndex-1];
			mScreen.mFaceRect.left-=mDitheringX[mDitheringIndex-1];
			mScreen.mFaceRect.right-=mDitheringX[mDitheringIndex-1];
			mScreen.mFaceRect.top-=mDitheringY[mDitheringIndex-1];
			mScreen.mFaceRect.bottom-=mDitheringY[mDitheringIndex-1];
			if (mDitheringIndex==mDitheringCount)
			{
				mScreen.mSenEvent_Dithering=false;
				mDitheringIndex=0;
			}
			else
			{
				mScreen.mSenX += mDitheringX[mDitheringIndex];
				mScreen.mSenY += mDitheringY[mDitheringIndex];
				mScreen.mFaceRect.left+=mDitheringX[mDitheringIndex];
				mScreen.mFaceRect.right+=mDitheringX[mDitheringIndex];
				mScreen.mFaceRect.top+=mDitheringY[mDitheringIndex];
				mScreen.mFaceRect.bottom+=mDitheringY[mDitheringIndex];				
			}
		}
		c.drawRect(mScreen.mFaceRect, mBackPaint);
	}
	
	/**
	 * Static, so one loop counter is shared by every instance.
	 */
	private static int mTempI=0;
	public void DrawCenter(Canvas c)
	{
		for(mTempI=0;mTempI<mLib.mBKCloudCount;mTempI++)
			DrawCloud(c, mLib.mBKCloud[mTempI]);
	}

	public void DrawFrist(Canvas c)
	{
		for(mTempI=0;mTempI<mLib.mFRCloudCount;mTempI++)
			DrawCloud(c, mLib.mFRCloud[mTempI]);
	}
}
