package com.quabetia.game;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import com.quabetia.wareagle.R;

public class GameState_Loading {
	private final static Paint mPaint = new Paint();

	private ScreenInfo mScreen = null;

	// 图标文件
	private Bitmap mChartBack = null;
	private Bitmap mChartLeve = null;

	// 背景图标边框
	private Rect mChartBackR = new Rect();

	private int mIndex = 0;


	GameState_Loading(ScreenInfo seninfo, final int levelid) {
		mScreen = seninfo;

		mChartBack = mScreen.mThread.getBitmap(R.drawable.back_map);
		// Level image resource name is map_level plus the id, for example map_level3.
		mChartLeve = mScreen.mThread.getBitmap("map_level"
				+ Integer.toString(levelid));

		mChartBackR.set(0, 0, mChartBack.getWidth(), mChartBack.getHeight());

		mIndex = 0;
	}


	public boolean DrawNextFrame(Canvas c) {
		// Alpha rises 10 per frame: 10, 20 ... 250, so loading ends on the 25th frame when alpha
		// passes 240.
		mIndex += 10;
		mPaint.setAlpha(mIndex);

		// 关卡图逐渐显现在背景上
		c.drawBitmap(mChartBack, mChartBackR, mScreen.mFaceRect, null);
		// The level image is scaled with the background's bounds, assuming both bitmaps share a
		// size. A level without its map_level image (as Destory allows) fades in the background
		// alone, so a missing level still reaches the error screen.
		if (mChartLeve != null)
			c.drawBitmap(mChartLeve, mChartBackR, mScreen.mFaceRect, mPaint);

		return mIndex > 240;
	}


	public void Destory() {
		if (mChartBack != null)
			mChartBack.recycle();
		if (mChartLeve != null)
			mChartLeve.recycle();

		System.gc();
	}
}
