/*
 * Drives one weapon for its parent object by keeping a library entry, a list of live ammo and the
 * time of the last shot. StartFire, or CheckValidAttackBoundAndAutoStartFire once a target lies
 * inside the attack box and sector, spawns ammo by the library's assault type. It does so only
 * after mFireInterval plus mWeaponUseInterval has passed on the screen's time count. Drawing and
 * hit checks are forwarded to each ammo in order. Finished ammo comes back through OnAmmoOver,
 * which drops it and steps back the shared loop index so the loop walking the list skips nothing.
 */
package com.quabetia.game;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import java.util.Vector;

//用在 GamePart_Object1层
public class GamePart_Weapon {
	/**
	 * 武器的库数据
	 */
	protected Weapon_Ground mLib = null;
	//父指针    
	protected GamePart_Object mParentObject = null;
	//弹药组
	protected Vector<GamePart_WeaponAmmo> mWeaponAmmos = new Vector<GamePart_WeaponAmmo>();
	//消耗能量点
	public float mUsePowerNum = 0;
	/**
	 * 武器间开火的间隔
	 */
	public int mWeaponUseInterval = 0;
	/**
	 * 上次的开火时间
	 */
	protected long mLastFireTime = 0;
	/**
	 * Shared by every weapon for the attack-sector helper drawing; the static block at the end
	 * turns on anti-aliasing and lowers alpha to 50 so the wedge is see-through.
	 */
	private static final Paint mShareDrawPaint = new Paint();
	/**
	 * 暂时持有水花的指针
	 */
	protected GamePart_WeaponAmmo_Spout mSpoutObject = null;

	GamePart_Weapon(GamePart_Object parentObj, Weapon_Ground lib, int weaponUseInterval) {
		mParentObject = parentObj;
		mLib = lib;
		mUsePowerNum = mLib.mUsePowerNum;
		mWeaponUseInterval = weaponUseInterval;
	}

	/**
	 * 改变当前的武器
	 * @param lib
	 */
	public void ChangeWeapon(Weapon_Ground lib) {
		// A null library is ignored. StopFire runs before mLib is replaced because it picks what
		// to close by the old library's assault type. Resetting mLastFireTime makes the new weapon
		// wait a full cooldown, and ammo already in flight stays in the list.
		if (lib != null) {
			StopFire();
			mLib = lib;
			mLastFireTime = mParentObject.mScreen.mTimeCount;
			mUsePowerNum = mLib.mUsePowerNum;
		}
	}

	public void DrawNextFrame(final Canvas canvas) {
		if (mParentObject.mScreen.mIsShowScrren_HelpLine == 1) {
			// The box is the parent's drawn bounds grown by the attack radius on each side, and
			// drawArc with useCenter true fills a wedge; 90 is taken off because drawArc counts 0
			// degrees from the positive x axis.
			final RectF area = new RectF(mParentObject.mDrawX - mParentObject.mRadiusX - mLib.mAttackRadius,
					mParentObject.mDrawY - mParentObject.mRadiusY - mLib.mAttackRadius,
					mParentObject.mDrawX + mParentObject.mRadiusX + mLib.mAttackRadius,
					mParentObject.mDrawY + mParentObject.mRadiusY + mLib.mAttackRadius);
			final float baseAngle = mParentObject.mRotate - 90;
			canvas.drawArc(area, baseAngle + mLib.mAttackRotateStart, mLib.mAttackRotateSize, true, mShareDrawPaint);
		}
		// mTempI is the static index, so OnAmmoOver can step it back when an ammo finishes inside
		// its own DrawNextFrame.
		for (mTempI = 0; mTempI < mWeaponAmmos.size(); mTempI++) {
			mWeaponAmmos.get(mTempI).DrawNextFrame(canvas);
		}
	}

	public void DrawCurrentFrame(final Canvas canvas) {
		for (mTempI = 0; mTempI < mWeaponAmmos.size(); mTempI++) {
			mWeaponAmmos.get(mTempI).DrawCurrentFrame(canvas);
		}
	}

	public void DoCheckHit(GamePart_Object obj) {
		if (obj.mIsCombatant) {
			for (mTempI = 0; mTempI < mWeaponAmmos.size(); mTempI++) {
				mWeaponAmmos.get(mTempI).DoCheckHit(obj);
			}
		}
	}

	public void DoCheckHitAndSpoutAutoClose(GamePart_Object obj) {
		if (obj.mIsCombatant) {
			for (mTempI = 0; mTempI < mWeaponAmmos.size(); mTempI++) {
				mWeaponAmmos.get(mTempI).DoCheckHitAndSpoutAutoClose(obj);
			}
		}
	}

	/**
	 * 主动开火 
	 * @param tObj -- 跟踪时传入,直射模式最好传一个NULL
	 * @return 在没有冷却下返回成功
	 */
	public boolean StartFire(GamePart_Object tObj) {
		// The test is strict: with mFireInterval 10, mWeaponUseInterval 5 and a last shot at 100,
		// firing is first allowed at time 116. True is returned whenever the cooldown has passed,
		// even when nothing new is spawned, as with a spout that is still alive.
		if (mParentObject.mScreen.mTimeCount - mLastFireTime > mLib.mFireInterval + mWeaponUseInterval) {
			switch (mLib.mAssaultType) {
			case Weapon_Ground.ASSAULT_TYPE_SPOUT: //水花
				// Only one spout exists at a time, and while it lives the cooldown is not
				// restarted.
				if (mSpoutObject == null) {
					mSpoutObject = new GamePart_WeaponAmmo_Spout(mParentObject, mLib);
					mWeaponAmmos.add(mSpoutObject);
					mLastFireTime = mParentObject.mScreen.mTimeCount;
				}
				break;
			case Weapon_Ground.ASSAULT_TYPE_SHOOT: //直射
				mWeaponAmmos.add(new GamePart_WeaponAmmo_Shoot(mParentObject, mLib, 0));
				mLastFireTime = mParentObject.mScreen.mTimeCount;
				break;
			case Weapon_Ground.ASSAULT_TYPE_SHOOT_TRACK: //跟踪
				// Without a target, a tracking weapon fires a plain straight shot.
				if (tObj != null) {
					mWeaponAmmos.add(new GamePart_WeaponAmmo_ShootTrack(mParentObject, mLib, tObj, 0));
				} else {
					mWeaponAmmos.add(new GamePart_WeaponAmmo_Shoot(mParentObject, mLib, 0));
				}
				mLastFireTime = mParentObject.mScreen.mTimeCount;
				break;
			case Weapon_Ground.ASSAULT_TYPE_SHOOT_MULTIPLE: //多发直射
				// Splits the spread into equal steps centred on the weapon's aim. For
				// example, an angle of 60 with 3 ammo gives offsets -20, 0 and 20.
				final float roat1 = mLib.mShoot_Multiple.mAngles / mLib.mShoot_Multiple.mAmmoNumber;
				final float roat2 = mLib.mShoot_Multiple.mAngles / 2f;
				for (float i = roat1 / 2 - roat2; i < roat2; i = i + roat1) {
					mWeaponAmmos.add(new GamePart_WeaponAmmo_Shoot(mParentObject, mLib, i));
				}
				mLastFireTime = mParentObject.mScreen.mTimeCount;
				break;
			case Weapon_Ground.ASSAULT_TYPE_SHOOT_TRACK_MULTIPLE: //多发跟踪
				final float roat1_ = mLib.mShoot_Multiple.mAngles / mLib.mShoot_Multiple.mAmmoNumber;
				final float roat2_ = mLib.mShoot_Multiple.mAngles / 2f;
				// This uses the same spread as the straight case, and each ammo tracks tObj or
				// flies straight when tObj is null.
				for (float i = roat1_ / 2 - roat2_; i < roat2_; i = i + roat1_) {
					if (tObj != null) {
						mWeaponAmmos.add(new GamePart_WeaponAmmo_ShootTrack(mParentObject, mLib, tObj, i));
					} else {
						mWeaponAmmos.add(new GamePart_WeaponAmmo_Shoot(mParentObject, mLib, i));
					}
				}
				mLastFireTime = mParentObject.mScreen.mTimeCount;
				break;
			}
			return true;
		} else {
			return false;
		}
	}

	/**
	 * 停止开火
	 */
	public void StopFire() {
		switch (mLib.mAssaultType) {
		case Weapon_Ground.ASSAULT_TYPE_SPOUT: //水花
			if (mSpoutObject != null) {
				mSpoutObject.Close();
			}
			break;
		}
	}

	/** * 当一个单位进入到自己的攻击范围中时,自动开火 */
	public void CheckValidAttackBoundAndAutoStartFire(GamePart_Object tObj) {
		// Spawning works as in StartFire. IsBeValidAttackBound reads tObj's fields, so tObj must
		// not be null here and the null fallbacks below are not reached from this path.
		if (mParentObject.mScreen.mTimeCount - mLastFireTime > mLib.mFireInterval + mWeaponUseInterval) {
			if (IsBeValidAttackBound(tObj)) {
				switch (mLib.mAssaultType) {
				case Weapon_Ground.ASSAULT_TYPE_SPOUT: //水花
					if (mSpoutObject == null) {
						mSpoutObject = new GamePart_WeaponAmmo_Spout(mParentObject, mLib);
						mWeaponAmmos.add(mSpoutObject);
						mLastFireTime = mParentObject.mScreen.mTimeCount;
					}
					break;
				case Weapon_Ground.ASSAULT_TYPE_SHOOT: //直射
					mWeaponAmmos.add(new GamePart_WeaponAmmo_Shoot(mParentObject, mLib, 0));
					mLastFireTime = mParentObject.mScreen.mTimeCount;
					break;
				case Weapon_Ground.ASSAULT_TYPE_SHOOT_TRACK: //跟踪
					if (tObj != null) {
						mWeaponAmmos.add(new GamePart_WeaponAmmo_ShootTrack(mParentObject, mLib, tObj, 0));
					} else {
						mWeaponAmmos.add(new GamePart_WeaponAmmo_Shoot(mParentObject, mLib, 0));
					}
					mLastFireTime = mParentObject.mScreen.mTimeCount;
					break;
				case Weapon_Ground.ASSAULT_TYPE_SHOOT_MULTIPLE: //多发直射
					final float roat1 = mLib.mShoot_Multiple.mAngles / mLib.mShoot_Multiple.mAmmoNumber;
					final float roat2 = mLib.mShoot_Multiple.mAngles / 2f;
					for (float i = roat1 / 2 - roat2; i < roat2; i = i + roat1) {
						mWeaponAmmos.add(new GamePart_WeaponAmmo_Shoot(mParentObject, mLib, i));
					}
					mLastFireTime = mParentObject.mScreen.mTimeCount;
					break;
				case Weapon_Ground.ASSAULT_TYPE_SHOOT_TRACK_MULTIPLE: //多发跟踪
					final float roat1_ = mLib.mShoot_Multiple.mAngles / mLib.mShoot_Multiple.mAmmoNumber;
					final float roat2_ = mLib.mShoot_Multiple.mAngles / 2f;
					for (float i = roat1_ / 2 - roat2_; i < roat2_; i = i + roat1_) {
						if (tObj != null) {
							mWeaponAmmos.add(new GamePart_WeaponAmmo_ShootTrack(mParentObject, mLib, tObj, i));
						} else {
							mWeaponAmmos.add(new GamePart_WeaponAmmo_Shoot(mParentObject, mLib, i));
						}
					}
					mLastFireTime = mParentObject.mScreen.mTimeCount;
					break;
				}
			}
		}
	}

	/**
	 * Static, so one index is shared by every weapon's list loops; each loop resets it to 0 on
	 * entry.
	 */
	private static int mTempI = 0;

	public boolean IsBeValidAttackBound(GamePart_Object tObj) {
		// A strict axis-aligned test in world coordinates against the parent's radius plus the
		// attack radius comes first. Then GameMath.DoAngleIsValid checks the target's angle from
		// the parent against the sector starting at mRotate plus mAttackRotateStart, spanning
		// mAttackRotateSize.
		if (tObj.mIsCombatant && tObj.mX > mParentObject.mX - mParentObject.mRadiusX - mLib.mAttackRadius
				&& tObj.mX < mParentObject.mX + mParentObject.mRadiusX + mLib.mAttackRadius
				&& tObj.mY > mParentObject.mY - mParentObject.mRadiusY - mLib.mAttackRadius
				&& tObj.mY < mParentObject.mY + mParentObject.mRadiusY + mLib.mAttackRadius) {
			return GameMath.DoAngleIsValid(mParentObject.mRotate + mLib.mAttackRotateStart,
					GameMath.DoPositionRelativeAngle(mParentObject.mX, mParentObject.mY, tObj.mX, tObj.mY),
					mLib.mAttackRotateSize);
		} else {
			return false;
		}
	}

	/**
	 * 弹药完成,移除它
	 * @param tammo
	 */
	public void OnAmmoOver(GamePart_WeaponAmmo tammo) {
		// Clearing mSpoutObject lets the next fire create a new spout. An ammo at index 2 removed
		// inside a loop leaves mTempI at 1, so the loop's increment returns it to 2 and the ammo
		// that slid into slot 2 is still visited.
		if (mSpoutObject == tammo) {
			mSpoutObject = null;
		}
		if (mWeaponAmmos.remove(tammo)) {
			mTempI--;
		}
	}

	public void OnDestory() {
		mSpoutObject = null;
		// Walks from the end, so removing at i skips no ammo.
		for (int i = mWeaponAmmos.size() - 1; i >= 0; i--) {
			// Close only switches the ammo to END_MODE and does not reach OnAmmoOver, so each
			// entry is removed here directly.
			mWeaponAmmos.get(i).Close();
			mWeaponAmmos.remove(i);
		}
	}

	static {
		mShareDrawPaint.setAntiAlias(true);
		mShareDrawPaint.setColor(0xFFEEEE00);
		mShareDrawPaint.setAlpha(50);
	}
}
