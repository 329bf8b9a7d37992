/*
 * Shows a result panel centred on screen with a message that fades in, then reports completion
 * after a hold. The message is either passed in or built from a finish or game-over format string
 * filled with mFoeOverCount.
 */
package com.quabetia.game;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

import com.quabetia.wareagle.R;

public class GameState_Result {
	private final static Paint mPaint = new Paint();

	private ScreenInfo mScreen = null;

	private Bitmap mBack = null;
	private String mText = null;

	private Rect mBackR = new Rect();
	private Rect mOutR = new Rect();

	private int mIndex = 0;
	private int mTime = 0;


	GameState_Result(ScreenInfo seninfo, String info) {
		mScreen = seninfo;

		mBack = mScreen.mThread.getBitmap(R.drawable.resultback);
		mText = info;

		reRect();
	}


	GameState_Result(ScreenInfo seninfo, boolean isFinish) {
		mScreen = seninfo;

		mBack = mScreen.mThread.getBitmap(R.drawable.resultback);
		// 结束
		if (isFinish) {
			mText = String.format(
					mScreen.mThread.GetStringText(R.string.gamestate_filnsh),
					mScreen.mGBloc.mFoeOverCount);
		} else {
			mText = String.format(
					mScreen.mThread.GetStringText(R.string.gamestate_over),
					mScreen.mGBloc.mFoeOverCount);
		}
		reRect();
	}


	private void reRect() {
		mBackR.set(0, 0, mBack.getWidth(), mBack.getHeight());

		mOutR.left = mScreen.mFaceRect.left
				+ (mScreen.mFaceRect.width() - mBackR.right) / 2;
		mOutR.top = mScreen.mFaceRect.top
				+ (mScreen.mFaceRect.height() - mBackR.bottom) / 2;
		mOutR.right = mOutR.left + mBackR.right;
		mOutR.bottom = mOutR.top + mBackR.bottom;
	}


	public boolean DrawNextFrame(Canvas c) {
		mPaint.setAlpha(mIndex);

		// 居中绘制背景，文字逐渐显现
		c.drawBitmap(mBack, mBackR, mOutR, null);
		// The text starts 100 right of the panel's left edge, with its baseline 100 below the top.
		c.drawText(mText, mOutR.left + 100, mOutR.top + 100, mPaint);

		// Alpha climbs 0, 30 … 240 and then clamps at 255. Each clamped frame adds 100 to mTime,
		// so true comes on the 21st clamped frame, which is the 29th call.
		if (mIndex + 30 > 255) {
			mTime += 100;
			mIndex = 255;
			if (mTime > 2000) {
				return true;
			}
		} else {
			mIndex += 30;
		}

		return false;
	}


	public void Destory() {
		if (mBack != null)
			mBack.recycle();
		System.gc();
	}

	static {
		// The paint is static, so every instance shares its colour, size and alpha.
		mPaint.setColor(Color.WHITE);
		mPaint.setTextSize(16);
		mPaint.setAntiAlias(true);
	}
}
