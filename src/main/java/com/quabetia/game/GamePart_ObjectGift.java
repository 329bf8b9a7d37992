/*
 * Pickup item that stays at a fixed world position and loops its Gift_Ground animation, one frame
 * per DrawNextFrame call. AttackScan is the only way it is collected: when its scaled circle
 * overlaps the target's, the target receives the gift's info, and the gift removes itself and
 * reports to mGBloc.
 */
package com.quabetia.game;

import android.graphics.Canvas;
import android.graphics.Paint;

public class GamePart_ObjectGift extends GamePart_Object {
	// 地图显示信息
	public static final Map_ObjectInfo mCurMapInfo = new Map_ObjectInfo();
	private Gift_Ground mLib = null;
	// 中间量
	protected static int mTempI = 0;

	GamePart_ObjectGift(ScreenInfo sen, Gift_Ground lib, float x, float y) {
		super(sen, 0, mCurMapInfo, false);
		mLib = lib;
		// The image set never changes, so there are no modes to switch.
		mCurImgs = mLib.mGift;
		mX = x;
		mY = y;
		mBloodNum = 100;
	}

	// ----------------------------------------------------------------------------------------------------------------
	// 绘画方法 --
	// ----------------------------------------------------------------------------------------------------------------
	@Override
	public void DrawNextFrame(Canvas g) {
		NextFrame();
		mRadiusX = mCurImgs.mBitmaps[mIndex].getWidth() / 2;
		mRadiusY = mCurImgs.mBitmaps[mIndex].getHeight() / 2;
		g.drawBitmap(mCurImgs.mBitmaps[mIndex], mDrawX - mRadiusX, mDrawY - mRadiusY, null);
	}

	@Override
	public void DrawCurrentFrame(Canvas g) {
		mRadiusX = mCurImgs.mBitmaps[mIndex].getWidth() / 2;
		mRadiusY = mCurImgs.mBitmaps[mIndex].getHeight() / 2;
		g.drawBitmap(mCurImgs.mBitmaps[mIndex], mDrawX - mRadiusX, mDrawY - mRadiusY, null);
	}

	private void NextBitmap() {
		// Advances on every call with no frame-rate divider; with 4 frames the index runs 0, 1, 2,
		// 3, 0.
		mIndex = (mIndex + 1) % mCurImgs.mCOUNT;
	}

	public void NextFrame() {
		NextBitmap();
		// Screen position is recomputed every frame so the item follows changes to the view
		// offset.
		mDrawX = mX - mScreen.mSenX;
		mDrawY = mY - mScreen.mSenY;
	}

	// ----------------------------------------------------------------------------------------------------------------
	// 攻击方法
	// ----------------------------------------------------------------------------------------------------------------
	public void BloodHurt(float bloodnum, HurtEffect_Ground mhurtlib) {
		// 覆盖
	}

	/**
	 * The gift's circle is scaled to 0.8 and the target's to 0.5, so they must overlap well before
	 * the pickup counts. tobj must be a GamePart_ObjectMaster, or the cast below throws
	 * ClassCastException.
	 */
	public void AttackScan(GamePart_Object tobj) {
		if (GameMath.DoCircleIsOverlap(mX, mY, mRadiusX * 0.8f, mRadiusY * 0.8f, tobj.mX, tobj.mY, tobj.mRadiusX * 0.5f,
				tobj.mRadiusY * 0.5f)) {
			((GamePart_ObjectMaster) tobj).OnGift(mLib.mGiftInfo);
			// The gift removes itself right after handing over its info.
			Destory();
		}
	}

	// ----------------------------------------------------------------------------------------------------------------
	// 内部方法
	// ----------------------------------------------------------------------------------------------------------------
	@Override
	public void Destory() {
		// mGBloc is notified before the base removal runs.
		mScreen.mGBloc.OnGiftOver(this);
		super.Destory();
	}

	static {
		mCurMapInfo.mInPaint = new Paint();
		mCurMapInfo.mInPaint.setColor(0xFF00DF00);
		mCurMapInfo.mInPaint.setAntiAlias(true);
		mCurMapInfo.mOutPaint = new Paint();
		mCurMapInfo.mOutPaint.setColor(0xFF000CFF);
		mCurMapInfo.mOutPaint.setAntiAlias(true);
		mCurMapInfo.mRadius = 2;
	}

}
