/*
 * Gathers the screen state that loaders receive as mScreen: the game thread, bloc and sound
 * objects, the view rectangle and its centre, screen size and half-size, view scale, a timer, a
 * camera rectangle and the last touch event.
 */
package com.quabetia.game;

import android.graphics.Rect;
import android.view.MotionEvent;

class ScreenInfo
{
	class ScreenInfo_MotionEvent
	{
		/**
		 * Stays in mEventID until setEvent first runs, marking that no touch has been recorded.
		 */
		static final int	NULL_EVENT	= -1000;
		float				mX			= 0.0f;
		float				mY			= 0.0f;
		int					mEventID	= NULL_EVENT;

		/**
		 * Copies the touch position and getAction's code, so no reference to the MotionEvent is
		 * retained.
		 */
		public void setEvent(MotionEvent event)
		{
			mX = event.getX();
			mY = event.getY();
			mEventID = event.getAction();
		}
	};

	GameThread				mThread				= null;
	GameBloc					mGBloc				= null;
	GameSound				mSound				= null;

	Rect						mFaceRect			= new Rect(0, 0, 0, 0);	// 整体视矩形

	float					mSenX				= 0.0f;					// 整体视中心X
	float					mSenY				= 0.0f;					// 整体视中心Y

	float					mWidth				= 0.0f;					// 屏幕宽
	float					mHeight				= 0.0f;					// 屏幕高
	float					mRadiusW				= 0.0f;					// 屏幕宽	/ 2
	float					mRadiusH				= 0.0f;					// 屏幕高	/ 2

	float					mScale				= 1.0f;					// 视景缩放

	long						mTimeCount			= 0;						// 计时器

	Rect						mCameraRect			= new Rect(150, 120, 350, 180);

	ScreenInfo_MotionEvent	mMotionEvent			= new ScreenInfo_MotionEvent();
	boolean					mSenEvent_Dithering	= false;					// 是否来自震动
	int						mIsShowScrren_HelpLine	= 1;						// 是否显示辅助线

	int						mOrientationID		= 0;						//0 横屏  1  竖屏
}
