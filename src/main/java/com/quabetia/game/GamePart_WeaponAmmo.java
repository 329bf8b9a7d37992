/*
 * Base ammo for a weapon, stepping through four modes: START and END play their frame set once,
 * RUN loops, and OVER ends it. SetMode loads the library's frames for a new mode, and NextBitmap
 * advances one frame. When the index wraps, NextBitmap promotes START to RUN and END to OVER.
 * Reaching OVER calls OnOver, which hands the ammo to the parent's weapon for removal. Subclasses
 * draw, move and test hits, and can record a trail through the tail players.
 */
package com.quabetia.game;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;

import java.util.ArrayList;

/** * 在GamePart_Weapon中使用 */
class GamePart_WeaponAmmo {
	/** * 准备状态 */
	public static final int START_MODE = 1;
	/** * 正常运行状态 */
	public static final int RUN_MODE = 2;
	/** * 死亡状态 */
	public static final int END_MODE = 3;
	/** * 完事状态 */
	public static final int OVER_MODE = 4;
	//当前模式    
	public int mMode = 0;
	//parent Object    
	protected GamePart_Object mParentObject = null;
	//库    
	protected WeaponAmmo_Ground mLib = null;
	//私有内具体的   库指针,更换画出的图片
	protected Bitmap[] mBitmaps = null;
	//当前模式内的   图片数量
	protected int mCount = 1;
	//当前图片的标识
	protected int mIndex = 0;

	GamePart_WeaponAmmo(GamePart_Object mpobject, WeaponAmmo_Ground lib) {
		mParentObject = mpobject;
		mLib = lib;
	}

	/** * 设置当前状态,并且换库 * @param mode */
	protected void SetMode(int mode) {
		// Setting the same mode again does nothing, so the frame index is not restarted; OVER_MODE
		// has no case and keeps the last frames.
		if (mMode != mode) {
			mMode = mode;
			switch (mMode) {
			case START_MODE:
				mBitmaps = mLib.mStart.mBitmaps;
				mCount = mLib.mStart.mCOUNT;
				mIndex = 0;
				break;
			case RUN_MODE:
				mBitmaps = mLib.mRun.mBitmaps;
				mCount = mLib.mRun.mCOUNT;
				mIndex = 0;
				break;
			case END_MODE:
				mBitmaps = mLib.mEnd.mBitmaps;
				mCount = mLib.mEnd.mCOUNT;
				mIndex = 0;
				break;
			}
		}
	}

	/** * NextBitmap与NextFrame的区别是,如果没有新图片,只set新状态不换图片 */
	protected void NextBitmap() {
		// mCount must be above zero. With 4 frames the index goes 1, 2, 3, 0, and the wrap to 0
		// ends the stage; RUN_MODE has no case, so it keeps looping.
		mIndex = (mIndex + 1) % mCount;
		if (mIndex == 0) {
			switch (mMode) {
			case START_MODE:
				SetMode(RUN_MODE);
				break;
			case END_MODE:
				SetMode(OVER_MODE);
				// OVER_MODE has no case in this switch, so OnOver runs only on this transition.
				OnOver();
				break;
			}
		}
	}

	//子类可重写,这个是下一帧和当前帧的差别    
	protected void NextFrame() {
		NextBitmap();
	}

	//由子类重写    
	protected void DrawNextFrame(Canvas canvas) {
	}

	protected void DrawCurrentFrame(Canvas canvas) {
	}

	protected void DoCheckHit(GamePart_Object obj) {
	}

	protected void DoCheckHitAndSpoutAutoClose(GamePart_Object obj) {
	}

	/** * 主动关闭 */
	protected void Close() {
		// The END frames still play; removal happens only when they wrap in NextBitmap.
		SetMode(END_MODE);
	}

	//只执行一次   子类可以重写自己的功能
	protected void OnOver() {
		mParentObject.mWeapon.OnAmmoOver(this);
	}

	//拖尾分解析器
	protected class Ammo_TailBasePlayer {
		/**
		 * 拖尾追加
		 * @param x		//拖尾的记录
		 * @param y
		 * @param rotate
		 */
		public void Add(float x, float y, float rotate) {
		}

		public void DrawNext(Canvas canvas) {
		}

		public void DrawCurrent(Canvas canvas) {
		}

		public void OnDestory() {
		}
	}

	protected class Ammo_TailPlayer extends Ammo_TailBasePlayer {
		private ArrayList<Ammo_Taill> mPlayers = new ArrayList<Ammo_Taill>();
		//添加时的参数
		private float mOldX = 0;
		private float mOldY = 0;
		private float mOldRotate = 0;
		private int mOldStartIndex = 0;
		private int mAddCount = 0;

		@Override
		public void Add(float x, float y, float rotate) {
			//前两次不加
			if (mAddCount > 1) {
				// The piece is built before the mOld fields are updated, so it takes the position
				// and start frame of the previous Add. The first two calls only record, and
				// mOldStartIndex alternates between 0 and 1.
				mPlayers.add(new Ammo_Taill());
			}
			mOldX = x;
			mOldY = y;
			mOldRotate = rotate;
			mOldStartIndex = (mOldStartIndex + 1) % 2;
			mAddCount++;
		}

		@Override
		public void DrawNext(Canvas canvas) {
			// Each piece is drawn, then advanced. A finished piece is removed through OnTaillOver,
			// which steps this player's own mTempI back so the next piece is not skipped.
			for (mTempI = 0; mTempI < mPlayers.size(); mTempI++) {
				mTempTaill = mPlayers.get(mTempI);
				mTempTaill.Draw(canvas);
				mTempTaill.NextFrame();
			}
		}

		@Override
		public void DrawCurrent(Canvas canvas) {
			for (mTempI = 0; mTempI < mPlayers.size(); mTempI++) {
				mTempTaill = mPlayers.get(mTempI);
				mTempTaill.Draw(canvas);
			}
		}

		private int mTempI = 0;
		private Ammo_Taill mTempTaill = null;

		/**
		 * 拖尾播放完毕,移除它
		 * @param mtail
		 */
		public void OnTaillOver(Ammo_Taill mtail) {
			if (mPlayers.remove(mtail)) {
				mTempI--;
			}
		}

		private float mTempRadiusX;
		private float mTempRadiusY;

		@Override
		public void OnDestory() {
			mPlayers.clear();
		}

		private class Ammo_Taill {
			/**
			 * 每个头,最终要有3个位移数
			 */
			private int mCount = 3;
			private int mIndex = 0;

			private float mX = 0;
			private float mY = 0;
			private float mRotate = 0;

			/**
			 * Every piece lives exactly three frames: starting at 0 it shows frames 0 to 2, and
			 * starting at 1 it shows 1 to 3, so the tail art must hold at least four bitmaps.
			 */
			Ammo_Taill() {
				mX = mOldX;
				mY = mOldY;
				mRotate = mOldRotate;
				//在头部变
				mIndex = mOldStartIndex;
				//到最头在完事
				mCount = mCount + mIndex;
			}

			public void NextFrame() {
				mIndex++;
				if (mIndex == mCount) {
					OnTaillOver(this);
				}
			}

			public void Draw(Canvas canvas) {
				// The bitmap is rotated about its centre, and that centre is then moved to the
				// recorded world position minus the screen offset; getWidth() / 2 is integer
				// division, so a width of 15 gives 7.
				mTempRadiusX = mLib.mAmmoTail.mBitmaps[mIndex].getWidth() / 2;
				mTempRadiusY = mLib.mAmmoTail.mBitmaps[mIndex].getHeight() / 2;
				mMatrix.reset();
				mMatrix.postRotate(mRotate, mTempRadiusX, mTempRadiusY);
				mMatrix.postTranslate(mX - mParentObject.mScreen.mSenX - mTempRadiusX, mY - mParentObject.mScreen.mSenY
						- mTempRadiusY);
				canvas.drawBitmap(mLib.mAmmoTail.mBitmaps[mIndex], mMatrix, null);
			}
		}
	}

	//拖尾
	private static final Matrix mMatrix = new Matrix();
}
