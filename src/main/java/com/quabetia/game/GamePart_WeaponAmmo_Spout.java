/*
 * The beam follows its parent instead of moving: each frame it is drawn from the parent's current
 * draw position and rotation. Its hit tests use a box around the parent widened by the weapon's
 * mAttackRadius, filtered by an angle window. DoCheckHit damages but leaves the spout open, while
 * DoCheckHitAndSpoutAutoClose closes it as soon as the given object falls outside the area. Both
 * act only in RUN_MODE.
 */
package com.quabetia.game;

import android.graphics.Canvas;
import android.graphics.Matrix;

/**
 * Stream-style weapon drawn attached to its parent, hitting everything inside a box and angle
 * window around the parent while in RUN_MODE.
 */
class GamePart_WeaponAmmo_Spout extends GamePart_WeaponAmmo {
	private final static Matrix mMatrix = new Matrix();

	/**
	 * Weapon settings for reach, angle window and draw offset; mLib holds the ammo settings.
	 */
	private Weapon_Ground mWeaponLib = null;


	GamePart_WeaponAmmo_Spout(GamePart_Object parentObj, Weapon_Ground lib) {
		super(parentObj, lib.mAmmoLib);

		mWeaponLib = lib;
		mLib = lib.mAmmoLib;

		SetMode(START_MODE);

		mParentObject.mScreen.mSound.addSounds(mLib.mSoundID_START);
	}


	// 攻击判断
	@Override
	public void DoCheckHit(GamePart_Object obj) {
		// 是否在攻击范围内
		if (mMode == RUN_MODE) {
			// The area spans the parent's radius plus mAttackRadius on each side, and the object
			// counts when it overlaps by half its own radius. Example: parent x 100, radius 20,
			// attack radius 30 and object radius 10 give a hit for object x strictly between 45
			// and 155.
			if (obj.mX + obj.mRadiusX * 0.5 > mParentObject.mX
					- mParentObject.mRadiusX - mWeaponLib.mAttackRadius
					&& obj.mX - obj.mRadiusX * 0.5 < mParentObject.mX
							+ mParentObject.mRadiusX
							+ mWeaponLib.mAttackRadius
					&& obj.mY + obj.mRadiusY * 0.5 > mParentObject.mY
							- mParentObject.mRadiusY
							- mWeaponLib.mAttackRadius
					&& obj.mY - obj.mRadiusY * 0.5 < mParentObject.mY
							+ mParentObject.mRadiusY
							+ mWeaponLib.mAttackRadius) {
				// 是否在有效角度内
				if (GameMath.DoAngleIsValid(mParentObject.mRotate
						+ mWeaponLib.mAttackRotateStart, GameMath
						.DoPositionRelativeAngle(mParentObject.mX,
								mParentObject.mY, obj.mX, obj.mY),
						mWeaponLib.mAttackRotateSize)) {
					// 对其 血量伤害
					obj.BloodHurt(mLib.mBooldLoss
							* mParentObject.mAttackPowerNum, mLib.mHurtEffect);

					mParentObject.mScreen.mSound
							.addSounds(mLib.mSoundID_END);
				}
			}
		}
	}

	@Override
	protected void DoCheckHitAndSpoutAutoClose(GamePart_Object obj) {
		// Unlike DoCheckHit, only the object's centre is tested, and a miss of either box or angle
		// closes the spout; a hit still deals damage on every call.
		if (mMode == RUN_MODE) {
			// 是否在攻击范围内，不在则关闭
			if (obj.mX > mParentObject.mX - mParentObject.mRadiusX
					- mWeaponLib.mAttackRadius
					&& obj.mX < mParentObject.mX + mParentObject.mRadiusX
							+ mWeaponLib.mAttackRadius
					&& obj.mY > mParentObject.mY - mParentObject.mRadiusY
							- mWeaponLib.mAttackRadius
					&& obj.mY < mParentObject.mY + mParentObject.mRadiusY
							+ mWeaponLib.mAttackRadius
					// 是否在有效角度内
					&& GameMath.DoAngleIsValid(mParentObject.mRotate
						+ mWeaponLib.mAttackRotateStart, GameMath
						.DoPositionRelativeAngle(mParentObject.mX,
								mParentObject.mY, obj.mX, obj.mY),
						mWeaponLib.mAttackRotateSize)) {
				// 对其 血量伤害
				obj.BloodHurt(mLib.mBooldLoss
						* mParentObject.mAttackPowerNum, mLib.mHurtEffect);

				mParentObject.mScreen.mSound
						.addSounds(mLib.mSoundID_END);
			} else {
				Close();
			}
		}
	}


	@Override
	public void DrawNextFrame(Canvas c) {
		mMatrix.reset();
		// The pivot lies below the bitmap's bottom centre by the parent's mRadiusY plus
		// mOffsetPosition, and the translate puts that pivot on the parent's draw position, so the
		// beam sits that far out and swings around the parent. Example: height 60, radius 20 and
		// offset 10 put the pivot at y 90, with the bitmap's bottom 30 from the parent.
		mMatrix.postRotate(mParentObject.mRotate + mLib.mSpoutOffsetRotate,
				mBitmaps[mIndex].getWidth() / 2,
				mBitmaps[mIndex].getHeight() + mParentObject.mRadiusY
						+ mWeaponLib.mOffsetPosition); // 旋转
		mMatrix.postTranslate(
				mParentObject.mDrawX - mBitmaps[mIndex].getWidth() / 2,
				mParentObject.mDrawY
						- (mBitmaps[mIndex].getHeight()
								+ mParentObject.mRadiusY + mWeaponLib.mOffsetPosition));

		c.drawBitmap(mBitmaps[mIndex], mMatrix, null);

		// Advances the animation after drawing; DrawCurrentFrame draws the same pose without
		// advancing.
		NextFrame();
	}


	@Override
	public void DrawCurrentFrame(Canvas c) {
		mMatrix.reset();
		mMatrix.postRotate(mParentObject.mRotate + mLib.mSpoutOffsetRotate,
				mBitmaps[mIndex].getWidth() / 2,
				mBitmaps[mIndex].getHeight() + mParentObject.mRadiusY
						+ mWeaponLib.mOffsetPosition); // 旋转
		mMatrix.postTranslate(
				mParentObject.mDrawX - mBitmaps[mIndex].getWidth() / 2,
				mParentObject.mDrawY
						- (mBitmaps[mIndex].getHeight()
								+ mParentObject.mRadiusY + mWeaponLib.mOffsetPosition));

		c.drawBitmap(mBitmaps[mIndex], mMatrix, null);
	}

}
