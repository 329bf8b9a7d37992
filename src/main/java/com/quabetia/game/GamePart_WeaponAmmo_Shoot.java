/*
 * A straight-flying shot that starts at the parent's world position and takes a heading from the
 * parent's rotation, the weapon's sector and a spread offset. Each NextFrame moves it by a fixed
 * step, and the tail player records each step. It ends when its life time passes or, if the
 * library says so, on a hit. It then plays its END frames before removal.
 */
package com.quabetia.game;

import android.graphics.Canvas;
import android.graphics.Matrix;

//继承--弹的基类
class GamePart_WeaponAmmo_Shoot extends GamePart_WeaponAmmo {
	/**
	 * 控制数据
	 */
	//永远的原位位置
	private float mX = 0;
	private float mY = 0;
	private float mDrawX = 0;
	private float mDrawY = 0;
	private float mRadiusX = 0;
	private float mRadiusY = 0;
	private float mRotate = 0;
	private long mLiveTime = 0;//存活时间(刚开始计算)
	private Ammo_TailBasePlayer mTailPlayer = null;
	private float mStepX = 0;
	private float mStepY = 0;

	GamePart_WeaponAmmo_Shoot(GamePart_Object parentObj, Weapon_Ground lib, float pl_rotate) {
		super(parentObj, lib.mAmmoLib);
		//子弹初始坐标
		mX = mParentObject.mX;
		mY = mParentObject.mY;
		//子弹初始角度
		if (lib.mAmmoLib.mShootIsRoate) {
			// The heading points at the middle of the attack sector plus the spread offset. A
			// negative sum gets 360 added once, so -30 becomes 330, and other sums are taken mod
			// 360, so 400 becomes 40.
			mRotate = mParentObject.mRotate 
			+ lib.mAttackRotateStart + lib.mAttackRotateHalf + pl_rotate;
			if (mRotate < 0) {
				mRotate = mRotate + 360;
			} else {
				mRotate = mRotate % 360;
			}
		} else {
			//不改变角度
			mRotate = 0;
		}
		//存活时间
		mLiveTime = mParentObject.mScreen.mTimeCount + mLib.mShootLiveTime;
		//创建拖尾播放器
		if (mLib.mAmmoTail == null) {
			mTailPlayer = new Ammo_TailBasePlayer();
		} else {
			mTailPlayer = new Ammo_TailPlayer();
		}
		//开启!!
		mStepX = (float) GameMath.DoAnglePointX(mLib.mShootSpeed, mRotate);
		mStepY = (float) GameMath.DoAnglePointY(mLib.mShootSpeed, mRotate);
		RotateToPos();
		SetMode(GamePart_WeaponAmmo.START_MODE);
		mParentObject.mScreen.mSound.addSounds(mLib.mSoundID_START);
	}

	@Override
	public void DoCheckHit(GamePart_Object obj) {
		// Only RUN_MODE shots hit. Half of the shot's half-size is tested against 0.8 of the
		// target's, so radii of 10 and 20 give margins of 5 and 16. mRadiusX stays 0 until the
		// first draw, and without mShootIsHitClose damage repeats on each check while the boxes
		// overlap.
		if (mMode  == GamePart_WeaponAmmo.RUN_MODE
				&&mX + mRadiusX * 0.5 > obj.mX - obj.mRadiusX * 0.8 && mX - mRadiusX * 0.5 < obj.mX + obj.mRadiusX * 0.8
				&& mY + mRadiusY * 0.5 > obj.mY - obj.mRadiusY * 0.8 && mY - mRadiusY * 0.5 < obj.mY + obj.mRadiusY * 0.8) {
			obj.BloodHurt(mLib.mBooldLoss * mParentObject.mAttackPowerNum, mLib.mHurtEffect);
			mParentObject.mScreen.mSenEvent_Dithering = true;
			mParentObject.mScreen.mSound.addSounds(mLib.mSoundID_END);
			if (mLib.mShootIsHitClose) {
				Close();
			}
		}

	}
	@Override
	protected void DoCheckHitAndSpoutAutoClose(GamePart_Object obj) {
		if (mMode  == GamePart_WeaponAmmo.RUN_MODE
				&&mX + mRadiusX * 0.5 > obj.mX - obj.mRadiusX * 0.8 && mX - mRadiusX * 0.5 < obj.mX + obj.mRadiusX * 0.8
				&& mY + mRadiusY * 0.5 > obj.mY - obj.mRadiusY * 0.8 && mY - mRadiusY * 0.5 < obj.mY + obj.mRadiusY * 0.8) {
			obj.BloodHurt(mLib.mBooldLoss * mParentObject.mAttackPowerNum, mLib.mHurtEffect);
			mParentObject.mScreen.mSenEvent_Dithering = true;
			mParentObject.mScreen.mSound.addSounds(mLib.mSoundID_END);
			if (mLib.mShootIsHitClose) {
				Close();
			}
		}

	}
	@Override
	public void DrawNextFrame(Canvas canvas) {
		// The trail is drawn under the shot, and NextFrame runs after drawing, so the move shows
		// on the next frame; DrawCurrentFrame redraws without advancing.
		mTailPlayer.DrawNext(canvas);
		mRadiusX = mBitmaps[mIndex].getWidth() / 2;
		mRadiusY = mBitmaps[mIndex].getHeight() / 2;
		mMatrix.reset();
		mMatrix.postRotate(mRotate, mRadiusX, mRadiusY);
		mMatrix.postTranslate(mDrawX - mRadiusX, mDrawY - mRadiusY);
		canvas.drawBitmap(mBitmaps[mIndex], mMatrix, null);
		NextFrame();
	}

	@Override
	public void DrawCurrentFrame(Canvas canvas) {
		mTailPlayer.DrawCurrent(canvas);
		mRadiusX = mBitmaps[mIndex].getWidth() / 2;
		mRadiusY = mBitmaps[mIndex].getHeight() / 2;
		mMatrix.reset();
		mMatrix.postRotate(mRotate, mRadiusX, mRadiusY);
		mMatrix.postTranslate(mDrawX - mRadiusX, mDrawY - mRadiusY);
		canvas.drawBitmap(mBitmaps[mIndex], mMatrix, null);
	}

	@Override
	protected void NextFrame() {
		// END_MODE plays its frames in place without moving, and OVER_MODE does nothing.
		switch (mMode) {
		case GamePart_WeaponAmmo.END_MODE:
			NextBitmap();
			break;
		case GamePart_WeaponAmmo.OVER_MODE:
			//什么都不做
			break;
		// Past its deadline the shot turns to END_MODE instead of moving; otherwise it advances,
		// and the tail records the position after the move.
		default:
			//startmode与runmode
			if (mParentObject.mScreen.mTimeCount > mLiveTime) {
				//已经存活太长... 继续活下去也是浪费
				SetMode(GamePart_WeaponAmmo.END_MODE);
			} else {
				NextBitmap();
				RotateToPos();
				mTailPlayer.Add(mX, mY, mRotate);
			}
			break;
		}
	}

	private static final Matrix mMatrix = new Matrix();

	private void RotateToPos() {
		mX = mX + mStepX;
		mY = mY + mStepY;
		//换算屏幕位置
		mDrawX = mX - mParentObject.mScreen.mSenX;
		mDrawY = mY - mParentObject.mScreen.mSenY;
	}

	@Override
	protected void OnOver() {
		// Tail pieces are cleared before the base class removes this shot from the weapon.
		mTailPlayer.OnDestory();
		super.OnOver();
	}
}
