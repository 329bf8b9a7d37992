/*
 * A homing shot that starts at its parent's position, locks onto one target object and, each
 * frame, turns toward it, moves forward at a fixed speed and tests a box overlap against that
 * target only. The constructor sets a randomized heading, an absolute deadline and the target's
 * lock count. NextFrame, run from DrawNextFrame, re-aims, moves, tests the hit and feeds the tail
 * trail, and Close releases the lock. Positions are kept in world coordinates and turned into
 * screen coordinates by RotateToPos.
 */
package com.quabetia.game;

import android.graphics.Canvas;
import android.graphics.Matrix;

class GamePart_WeaponAmmo_ShootTrack extends GamePart_WeaponAmmo {
	private final static Matrix mMatrix = new Matrix();

	// 跟踪对象
	GamePart_Object mTragetObject = null;

	// 当前 位置
	private float mX = 0, mY = 0;
	private float mDrawX = 0, mDrawY = 0;

	/**
	 * Half the current bitmap's width and height, refreshed on every draw and used by the hit
	 * test, so they stay 0 until the first draw.
	 */
	private float mRadiusX = 0;
	private float mRadiusY = 0;

	private float mRotate = 0;
	/**
	 * Heading the shot turns toward, set from the target's relative angle whenever it re-aims.
	 */
	private float mToRotate = 0;

	// 最终 生存时间
	private long mLiveTime = 0;

	// 最后一次跟踪时间
	private long mTrackLastTime = 0;

	// 子弹尾巴
	private Ammo_TailBasePlayer mTailPlayer = null;


	GamePart_WeaponAmmo_ShootTrack(GamePart_Object parentObj, Weapon_Ground lib,
			GamePart_Object tragetObj, float pl_rotate) {

		super(parentObj, lib.mAmmoLib);

		// 初始位置
		mX = mParentObject.mX;
		mY = mParentObject.mY;

		// 初始角度： 角度包含初始角度 + 起始角度 + 半径一半的角度

		if (lib.mAmmoLib.mShootIsRoate) {
			// Adds a spread in (-45, 45] degrees from Math.random. Example: parent 350, start 0,
			// half 20, pl_rotate 0 and spread 10 give 380, which the modulo brings to 20, while a
			// sum of -30 becomes 330.
			mRotate = (float) (mParentObject.mRotate + lib.mAttackRotateStart
					+ lib.mAttackRotateHalf + pl_rotate + (45.0 - Math.random()
						* 90.0));
			// 角度变换
			if (mRotate < 0)
				mRotate += 360;
			else
				mRotate %= 360;
		} else {
			mRotate = 0;
		}

		// 最终生存时间
		mLiveTime = mParentObject.mScreen.mTimeCount + mLib.mShootLiveTime;

		// 角度到位置
		RotateToPos();

		mTrackLastTime = mParentObject.mScreen.mTimeCount;
		mTragetObject = tragetObj;
		// Counts this shot among those locked on the target; Close takes it back off.
		mTragetObject.mCurrentByLockedNum++;

		// 子弹尾巴
		if (mLib.mAmmoTail == null)
			mTailPlayer = new Ammo_TailBasePlayer();
		else
			mTailPlayer = new Ammo_TailPlayer();

		// START_MODE shares the tracking branch with default in NextFrame, so the shot homes from its
		// first frame.
		SetMode(START_MODE);

		mParentObject.mScreen.mSound.addSounds(mLib.mSoundID_START);
	}


	// 关闭
	@Override
	protected void Close() {
		super.Close();
		// 降低 跟踪它的数量
		mTragetObject.mCurrentByLockedNum--;
	}


	// 跟踪，碰撞检测
	public void DoTrackCheckHit() {
		// 与跟踪对象的碰撞判断
		if (mX + mRadiusX * 0.5 > mTragetObject.mX - mTragetObject.mRadiusX
				* 0.8
				&& mX - mRadiusX * 0.5 < mTragetObject.mX
						+ mTragetObject.mRadiusX * 0.8
				&& mY + mRadiusY * 0.5 > mTragetObject.mY
						- mTragetObject.mRadiusY * 0.8
				&& mY - mRadiusY * 0.5 < mTragetObject.mY
						+ mTragetObject.mRadiusY * 0.8) {
			// 对其 血量伤害
			mTragetObject.BloodHurt(mLib.mBooldLoss
					* mParentObject.mAttackPowerNum, mLib.mHurtEffect);

			// Reached only on overlap: the shot's box reaches out half its radius and the target's
			// 0.8 of its radius, so radii 10 and 20 overlap when the centres are less than 21
			// apart on both axes. A hit damages by mBooldLoss times the parent's mAttackPowerNum,
			// sets the screen's mSenEvent_Dithering flag, queues the end sound and closes the
			// shot.
			mParentObject.mScreen.mSenEvent_Dithering = true;
			mParentObject.mScreen.mSound.addSounds(mLib.mSoundID_END);

			// 结束
			Close();
		}
	}


	public void DrawNextFrame(Canvas c) {
		mTailPlayer.DrawNext(c);

		// Integer halves of the bitmap size, which also serve as the pivot for rotating about the
		// bitmap's centre; the translate then puts that centre on mDrawX, mDrawY.
		mRadiusX = mBitmaps[mIndex].getWidth() / 2;
		mRadiusY = mBitmaps[mIndex].getHeight() / 2;

		mMatrix.reset();
		mMatrix.postRotate(mRotate, mRadiusX, mRadiusY); // 旋转
		mMatrix.postTranslate(mDrawX - mRadiusX, mDrawY - mRadiusY);

		c.drawBitmap(mBitmaps[mIndex], mMatrix, null);

		// The shot advances after it is drawn, so the frame shown is the state before this step;
		// DrawCurrentFrame redraws without advancing.
		NextFrame();
	}


	public void DrawCurrentFrame(Canvas c) {
		mTailPlayer.DrawCurrent(c);

		mRadiusX = mBitmaps[mIndex].getWidth() / 2;
		mRadiusY = mBitmaps[mIndex].getHeight() / 2;

		mMatrix.reset();
		mMatrix.postRotate(mRotate, mRadiusX, mRadiusY); // 旋转
		mMatrix.postTranslate(mDrawX - mRadiusX, mDrawY - mRadiusY);

		c.drawBitmap(mBitmaps[mIndex], mMatrix, null);
	}


	@Override
	protected void NextFrame() {

		// START_MODE deliberately falls into default; OVER_MODE does nothing.
		switch (mMode) {
		case START_MODE: // 开始
			// 跟踪方式开始
		default: // 跟踪
			// 如果对方死了，马上关闭
			if (mTragetObject.mBloodNum > 0) {
				// 生存时间，强制关闭
				if (mParentObject.mScreen.mTimeCount > mLiveTime) {
					Close();
				} else {

					// 更改 跟踪角度
					if (mParentObject.mScreen.mTimeCount - mTrackLastTime < mLib.mShootTrack_Agility) {
						// Re-aims only while less than mShootTrack_Agility time units have passed
						// since the last re-aim, and each re-aim resets that clock.
						mToRotate = GameMath.DoPositionRelativeAngle(mX, mY,
								mTragetObject.mX, mTragetObject.mY);
						mTrackLastTime = mParentObject.mScreen.mTimeCount;
					}

					// Steps mRotate toward mToRotate by mShootTrack_RotateStep, so the heading
					// changes gradually rather than jumping to the aim.
					mRotate = GameMath.DoAngleShortPathShift(mRotate, mToRotate,
							mLib.mShootTrack_RotateStep);

					NextBitmap();
					RotateToPos();

					// The hit test follows the move so it uses the new position; a hit closes the
					// shot, but the tail still receives this point.
					DoTrackCheckHit();

					mTailPlayer.Add(mX, mY, mRotate);

				}

			} else {
				Close();
			}

			break;

		// In END_MODE the shot no longer moves or tests hits; only its frames advance.
		case END_MODE: // 击中
			NextBitmap();
			break;

		case OVER_MODE: // 关闭
		}

	}


	/**
	 * Moves one mShootSpeed step along mRotate, then gets the screen position by subtracting the
	 * screen offset mSenX, mSenY. The constructor calls it once, so the shot is already a step out
	 * when first drawn.
	 */
	private void RotateToPos() {
		// 移动点 从 当前 角度移动
		mX = (float) (mX + GameMath
				.DoAnglePointX(mLib.mShootSpeed, mRotate));
		mY = (float) (mY + GameMath
				.DoAnglePointY(mLib.mShootSpeed, mRotate));
		mDrawX = mX - mParentObject.mScreen.mSenX;
		mDrawY = mY - mParentObject.mScreen.mSenY;

	}


	@Override
	protected void OnOver() {
		// The tail is destroyed before the base class does its own cleanup.
		mTailPlayer.OnDestory();
		super.OnOver();
	}

}
