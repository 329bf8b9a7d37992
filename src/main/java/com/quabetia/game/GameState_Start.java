/*
 * Fades a full-screen black mask out and reports when it is nearly gone.
 */
package com.quabetia.game;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

public class GameState_Start {
	private final static Paint mPaint = new Paint();

	private ScreenInfo mScreen = null;
	private int mIndex = 255;


	GameState_Start(ScreenInfo seninfo) {
		mScreen = seninfo;
	}


	public boolean DrawNextFrame(Canvas c) {
		// Alpha goes 245, 235 … 5, so true comes on the 25th call.
		mIndex -= 10;
		mPaint.setAlpha(mIndex);
		// 黑色遮罩逐渐淡出
		c.drawRect(mScreen.mFaceRect, mPaint);

		return mIndex < 10;
	}


	public void Destory() {
		System.gc();
	}

	static {
		mPaint.setColor(Color.BLACK);
		mPaint.setAntiAlias(true);
	}
}
