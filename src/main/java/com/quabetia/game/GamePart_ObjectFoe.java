/*
 * Drives one enemy flier. The constructor takes stats, image sets and weapon settings from a
 * Foe_Ground, and ReSet rolls a random speed, turn step, heading and retarget interval within that
 * library's ranges. Each DrawNextFrame calls NextFrame, which does one of two things: it steers
 * toward the locked target and moves along the heading, or, once blood reaches zero, drops the foe
 * straight down until it leaves the screen and is destroyed. SetFlyMode and SetActMode choose the
 * bitmap set. A change of fly mode starts the turn animation if it has frames and none is already
 * playing, and NextBitmap returns to the left, right or falling images when that animation ends.
 * mGBloc on the screen is told when the foe is lost and again when it is removed.
 */
package com.quabetia.game;

import android.graphics.Canvas;
import android.graphics.Paint;

public class GamePart_ObjectFoe extends GamePart_Object {
	public static final int FLY_RIGHT_MODE = 1;
	public static final int FLY_LEFT_MODE = 2;
	public static final int FLY_LOST_MODE = 3;
	public static final int FLY_OVER_MODE = 4;
	// 敌人的地图显示定义
	public static final Map_ObjectInfo mCurMapInfo = new Map_ObjectInfo();
	/**
	 * Source of the stat ranges, image sets, blood bar layout, weapon settings and sounds; read on
	 * every reset and every draw.
	 */
	private Foe_Ground mLib = null;

	// 追踪区
	GamePart_Object mLockTragerObj = null;
	/**
	 * Heading the foe turns toward. It changes only at retarget times, while mRotate moves toward
	 * it by mRotateStep each frame.
	 */
	protected float mToRotate = 0;
	/**
	 * Minimum time between retargets, rolled on each reset; mTrackAgilityTime holds the
	 * mScreen.mTimeCount of the last retarget.
	 */
	protected int mTrackAgility = 0;
	protected long mTrackAgilityTime = 0;// 上次追踪的时间
	// 操作区
	public int mFlyMode = 0;
	public static final int ACT_NONE_MODE = 1;
	public static final int ACT_TRUN_MODE = 2;
	/**
	 * Starts at 0, so the first SetActMode call is never skipped as a repeat.
	 */
	private int mActMode = 0;

	// 显示区
	private boolean mIsRotateBody = true;

	// 画笔区
	protected static final Paint mLockDrawPaint = new Paint();
	protected static final Paint mBooldBarDrawPaint1 = new Paint();
	protected static final Paint mBooldBarDrawPaint2 = new Paint();

	// 中间变量
	protected static int mTempI = 0;

	/**
	 * mLib must be assigned before ReSet, which reads every range from it; ReSet then places the
	 * foe and rolls its stats.
	 */
	GamePart_ObjectFoe(ScreenInfo sen, Foe_Ground lib, GamePart_Object trgertobj, float x, float y) {
		super(sen, 3, mCurMapInfo, true);
		mLib = lib;
		mWeapon = new GamePart_Weapon(this, mLib.mWeaponLib, mLib.mWeaponUseInterval);
		mLockTragerObj = trgertobj;
		mIsRotateBody = mLib.mIsRotateBody;
		ReSet(x, y);
	}

	public void ReSet(float x, float y) {
		this.mX = x;
		this.mY = y;
		this.mBloodNum = mLib.mBloodCount;
		this.mAttackPowerNum = mLib.mAttackPower;
		this.mDefendPowerNum = mLib.mDefendPower;

		// Heading and target heading start equal, so the foe flies straight until its first
		// retarget.
		this.mRotate = (float) (Math.random() * 360);
		this.mToRotate = this.mRotate;
		mTrackAgility = (int) (mLib.mTrackAgilityMin + Math.random()
				* (mLib.mTrackAgilityMax - mLib.mTrackAgilityMin));
		// The first retarget is staggered: with mTrackAgility 100, the start time lies up to 200
		// ahead, so the first retarget comes between 100 and 300 time units after the reset.
		mTrackAgilityTime = mScreen.mTimeCount + (int) (Math.random() * mTrackAgility * 2);
		this.mSpeed = (float) (mLib.mSpeedMin + Math.random() * (mLib.mSpeedMax - mLib.mSpeedMin));
		this.mRotateStep = (float) (mLib.mRotateStepMin + Math.random() * (mLib.mRotateStepMax - mLib.mRotateStepMin));
		// Sets the first fly mode from the new heading and moves one step, so the draw coordinates
		// are valid before the first draw.
		RotateToPos();
	}

	// ----------------------------------------------------------------------------------------------------------------
	// 绘画方法 --
	// ----------------------------------------------------------------------------------------------------------------
	@Override
	public void DrawNextFrame(Canvas g) {
		// State is advanced first, so everything below is drawn at the updated position.
		NextFrame();
		mWeapon.DrawNextFrame(g);

		// 锁定标记圈画入
		for (mTempI = 0; mTempI < mCurrentByLockedNum; mTempI++) {
			// One translucent ring per lock on this foe, each 3 units wider than the last; with
			// two locks the radii are mRadiusY and mRadiusY + 3.
			g.drawCircle(mDrawX, mDrawY, mRadiusY + mTempI * 3, mLockDrawPaint);
		}

		// 画入主图形
		mRadiusX = mCurImgs.mBitmaps[mIndex].getWidth() / 2;
		mRadiusY = mCurImgs.mBitmaps[mIndex].getHeight() / 2;
		if (mIsRotateBody) {
			mMatrix.reset();
			// Rotates about the bitmap centre, then shifts so that the centre lands on (mDrawX,
			// mDrawY).
			mMatrix.postRotate(mRotate, mRadiusX, mRadiusY);
			mMatrix.postTranslate(mDrawX - mRadiusX, mDrawY - mRadiusY);
			g.drawBitmap(mCurImgs.mBitmaps[mIndex], mMatrix, null);
		} else {
			g.drawBitmap(mCurImgs.mBitmaps[mIndex], mDrawX - mRadiusX, mDrawY - mRadiusY, null);
		}

		// 画入附加图形
		mEPlayers.DrawNextFrame(g, mDrawX, mDrawY);

		// 显示血条
		g.drawRect(mDrawX + mLib.mBloodBar.mBloodBarL, (mDrawY - mRadiusY) + mLib.mBloodBar.mBloodBarT, mDrawX
				+ mLib.mBloodBar.mBloodBarR, (mDrawY - mRadiusY) + mLib.mBloodBar.mBloodBarT + mLib.mBloodBar.mBloodBarB,
				mBooldBarDrawPaint1);
		// Fill drawn over the background bar from its left edge, with a width equal to the bar
		// width times mBloodNum / mLib.mBloodCount.
		g.drawRect(
				mDrawX + mLib.mBloodBar.mBloodBarL,
				(mDrawY - mRadiusY) + mLib.mBloodBar.mBloodBarT,
				mDrawX + mLib.mBloodBar.mBloodBarL + (mLib.mBloodBar.mBloodBarR - mLib.mBloodBar.mBloodBarL)
						* (mBloodNum / mLib.mBloodCount),
				(mDrawY - mRadiusY) + mLib.mBloodBar.mBloodBarT + mLib.mBloodBar.mBloodBarB, mBooldBarDrawPaint2);

	}

	@Override
	public void DrawCurrentFrame(Canvas g) {
		// Redraws the same state without calling NextFrame, unlike DrawNextFrame.
		mWeapon.DrawCurrentFrame(g);

		// 锁定标记圈画入
		for (mTempI = 0; mTempI < mCurrentByLockedNum; mTempI++) {
			g.drawCircle(mDrawX, mDrawY, mRadiusY + mTempI * 3, mLockDrawPaint);
		}

		// 画入主图形
		mRadiusX = mCurImgs.mBitmaps[mIndex].getWidth() / 2;
		mRadiusY = mCurImgs.mBitmaps[mIndex].getHeight() / 2;
		if (mIsRotateBody) {
			mMatrix.reset();
			mMatrix.postRotate(mRotate, mRadiusX, mRadiusY);
			mMatrix.postTranslate(mDrawX - mRadiusX, mDrawY - mRadiusY);
			g.drawBitmap(mCurImgs.mBitmaps[mIndex], mMatrix, null);
		} else {
			g.drawBitmap(mCurImgs.mBitmaps[mIndex], mDrawX - mRadiusX, mDrawY - mRadiusY, null);
		}

		// 画入附加图形
		mEPlayers.DrawCurrentFrame(g, mDrawX, mDrawY);

		// 显示血条
		g.drawRect(mDrawX + mLib.mBloodBar.mBloodBarL, (mDrawY - mRadiusY) + mLib.mBloodBar.mBloodBarT, mDrawX
				+ mLib.mBloodBar.mBloodBarR, (mDrawY - mRadiusY) + mLib.mBloodBar.mBloodBarT + mLib.mBloodBar.mBloodBarB,
				mBooldBarDrawPaint1);
		g.drawRect(
				mDrawX + mLib.mBloodBar.mBloodBarL,
				(mDrawY - mRadiusY) + mLib.mBloodBar.mBloodBarT,
				mDrawX + mLib.mBloodBar.mBloodBarL + (mLib.mBloodBar.mBloodBarR - mLib.mBloodBar.mBloodBarL)
						* (mBloodNum / mLib.mBloodCount),
				(mDrawY - mRadiusY) + mLib.mBloodBar.mBloodBarT + mLib.mBloodBar.mBloodBarB, mBooldBarDrawPaint2);

	}

	public void SetFlyMode(int flymode) {
		// A repeated mode returns early, so calling this every frame from RotateToPos does not
		// restart the turn animation.
		if (mFlyMode == flymode) {
			return;
		} else {
			mFlyMode = flymode;
			switch (mFlyMode) {
			case GamePart_ObjectFoe.FLY_RIGHT_MODE:
				SetActMode(ACT_TRUN_MODE);
				break;
			case GamePart_ObjectFoe.FLY_LEFT_MODE:
				SetActMode(ACT_TRUN_MODE);
				break;
			case GamePart_ObjectFoe.FLY_LOST_MODE:
				SetActMode(ACT_TRUN_MODE);
				break;
			case GamePart_ObjectFoe.FLY_OVER_MODE:
				// Terminal mode: the foe is removed, and NextFrame does nothing further for it.
				Destory();
				break;
			}
		}
	}

	/**
	 * Picks the bitmap set for the current fly mode. The turn set is used only when it has frames;
	 * otherwise the mode drops to ACT_NONE_MODE with the plain flying set. A request equal to
	 * mActMode is ignored, so a fly mode change made mid-turn keeps the running turn frames, and
	 * the new mode's images appear only after the turn ends.
	 */
	private void SetActMode(int actmode) {
		if (mActMode == actmode) {
			return;
		} else {
			mActMode = actmode;
			switch (mFlyMode) {
			case GamePart_ObjectFoe.FLY_RIGHT_MODE:
				switch (mActMode) {
				case ACT_TRUN_MODE:
					if (mLib.mTrunAct.mCOUNT > 0) {
						mCurImgs = mLib.mTrunAct;
						mIndex = 0;
					} else {
						mActMode = ACT_NONE_MODE;
						mCurImgs = mLib.mRightFly;
						mIndex = 0;
					}
					break;
				case ACT_NONE_MODE:
					mCurImgs = mLib.mRightFly;
					mIndex = 0;
					break;
				}
				break;
			case GamePart_ObjectFoe.FLY_LEFT_MODE:
				switch (mActMode) {
				case ACT_TRUN_MODE:
					if (mLib.mTrunAct.mCOUNT > 0) {
						mCurImgs = mLib.mTrunAct;
						mIndex = 0;
					} else {
						mActMode = ACT_NONE_MODE;
						mCurImgs = mLib.mLeftFly;
						mIndex = 0;
					}
					break;
				case ACT_NONE_MODE:
					mCurImgs = mLib.mLeftFly;
					mIndex = 0;
					break;

				}
				break;
			case GamePart_ObjectFoe.FLY_LOST_MODE:
				switch (mActMode) {
				case ACT_TRUN_MODE:
					if (mLib.mTrunAct.mCOUNT > 0) {
						mCurImgs = mLib.mTrunAct;
						mIndex = 0;
					} else {
						mActMode = ACT_NONE_MODE;
						mCurImgs = mLib.mLostFly;
						mIndex = 0;
					}
					break;
				case ACT_NONE_MODE:
					mCurImgs = mLib.mLostFly;
					mIndex = 0;
					break;
				}
				break;
			}
		}
	}

	private void NextBitmap() {
		// Frames advance only on every mCurImgs.mFrameRate-th call; with a rate of 3 and 4 frames,
		// one full cycle (and so one turn animation) takes 12 calls.
		mFrameRate = (mFrameRate + 1) % mCurImgs.mFrameRate;
		if (mFrameRate == 0) { // 計時器到輪播圖形
			mIndex = (mIndex + 1) % mCurImgs.mCOUNT;
			// Index wrapped: a finished turn animation hands over to the plain flying images.
			if (mIndex == 0) {
				switch (mActMode) {
				case ACT_TRUN_MODE:
					SetActMode(ACT_NONE_MODE);
					break;
				case ACT_NONE_MODE:
					break;
				}
			}
		}
	}

	public void NextFrame() {
		switch (mFlyMode) {
		case GamePart_ObjectFoe.FLY_LOST_MODE:
			// Falling: the heading is fixed at 180 and the body is always rotated, whatever the
			// Foe_Ground setting.
			mRotate = 180;
			mIsRotateBody = true;
			NextBitmap();
			// Drops 20 units per frame until the previous frame's on-screen Y reaches the screen
			// height, then ends in FLY_OVER_MODE.
			if (mDrawY < mScreen.mHeight) {
				mY += 20;
				mDrawY = mY - mScreen.mSenY;
				mDrawX = mX - mScreen.mSenX;
			} else {
				SetFlyMode(GamePart_ObjectFoe.FLY_OVER_MODE);
			}
			break;
		case GamePart_ObjectFoe.FLY_OVER_MODE:
			break;
		default:
			// Steer, animate, then move, so the movement uses this frame's heading.
			AngleAutoTraceObject();
			NextBitmap();
			RotateToPos();
			break;
		}
	}

	// ----------------------------------------------------------------------------------------------------------------
	// 行为方法
	// ----------------------------------------------------------------------------------------------------------------
	// 角度转向移动
	public void AngleAutoTraceObject() {
		// While the target has no blood left, the heading stays fixed and the foe keeps flying
		// straight.
		if (mLockTragerObj.mBloodNum > 0) {
			if (mScreen.mTimeCount - mTrackAgilityTime > mTrackAgility) { // 每间隔一段时间转向追踪对象位置
				mToRotate = GameMath.DoPositionRelativeAngle(mX, mY, mLockTragerObj.mX, mLockTragerObj.mY);
				mTrackAgilityTime = mScreen.mTimeCount;
			}
			// 渐渐转向
			mRotate = GameMath.DoAngleShortPathShift(mRotate, mToRotate, mRotateStep);
		}
	}

	private void RotateToPos() {
		// Integer division picks the side: a heading of 200 gives 1, which means left, while 90
		// gives 0, which means right.
		if (((int) (mRotate) / 180) > 0) {
			SetFlyMode(FLY_LEFT_MODE);
		} else {
			SetFlyMode(FLY_RIGHT_MODE);
		}
		// Moves one mSpeed step along the heading, then converts the world position to screen
		// space by subtracting the view offset mSenX, mSenY.
		mX += GameMath.DoAnglePointX(mSpeed, mRotate);
		mY += GameMath.DoAnglePointY(mSpeed, mRotate);
		mDrawX = mX - mScreen.mSenX;
		mDrawY = mY - mScreen.mSenY;

	}

	// ----------------------------------------------------------------------------------------------------------------
	// 攻击检测方法
	// ----------------------------------------------------------------------------------------------------------------
	public void AttackScan(GamePart_Object tobj) {
		// 读取通过武器启动开火
		mWeapon.CheckValidAttackBoundAndAutoStartFire(tobj);
		// 读取开火形
		mWeapon.DoCheckHitAndSpoutAutoClose(tobj);

	}

	// ----------------------------------------------------------------------------------------------------------------
	// 内部方法
	// ----------------------------------------------------------------------------------------------------------------
	@Override
	public void OnBooldZero() {
		// The loss is reported first; FLY_LOST_MODE then starts the fall that NextFrame handles.
		mScreen.mGBloc.OnFoeLost(this);
		SetFlyMode(FLY_LOST_MODE);
		mWeapon.StopFire();
		mScreen.mSound.addSounds(mLib.mLostSoundID);
	}

	@Override
	public void Destory() {
		// mGBloc is notified before the base removal runs.
		mScreen.mGBloc.OnFoeOver(this);
		super.Destory();
	}

	static {
		mCurMapInfo.mInPaint = new Paint();
		mCurMapInfo.mInPaint.setColor(0xFFFF0000);
		mCurMapInfo.mInPaint.setAntiAlias(true);
		mCurMapInfo.mOutPaint = new Paint();
		mCurMapInfo.mOutPaint.setColor(0xFFE4FF00);
		mCurMapInfo.mOutPaint.setAntiAlias(true);
		mCurMapInfo.mRadius = 2;
		// Lock rings are filled red at alpha 70 of 255, so they stay translucent.
		mLockDrawPaint.setAntiAlias(true);
		mLockDrawPaint.setStyle(Paint.Style.FILL);
		mLockDrawPaint.setColor(0xFFFF0000);
		mLockDrawPaint.setAlpha(70);
		// Blood bar uses a pale background for the full bar and solid red for the remaining part.
		mBooldBarDrawPaint1.setAntiAlias(true);
		mBooldBarDrawPaint1.setStyle(Paint.Style.FILL);
		mBooldBarDrawPaint1.setColor(0xFFFBC7C7);
		mBooldBarDrawPaint2.setAntiAlias(true);
		mBooldBarDrawPaint2.setStyle(Paint.Style.FILL);
		mBooldBarDrawPaint2.setColor(0xFFFF0000);

	}

}
