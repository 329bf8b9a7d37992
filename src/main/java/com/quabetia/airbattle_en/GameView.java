/*
 * SurfaceView that owns one GameThread and forwards surface lifecycle, size, key and touch events
 * to it. Surface creation calls of_SysRun before of_SetSysState(true), and destruction calls
 * of_SetSysState(false). GamePause, GamePlay and GameDestroy pass straight through to the thread
 * for callers.
 */
package com.quabetia.airbattle_en;

import android.content.Context;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.quabetia.game.GameThread;

public class GameView extends SurfaceView implements SurfaceHolder.Callback {
	private GameThread mGameThread = null;	
	
	private byte[] mTouchLock = new byte[0];
	private final int TOUCHWAITTIME = 50;
	 
	public GameView(Context context,int levelnum,int OrientationID) {
		super(context);
		SurfaceHolder holder = getHolder();
		holder.addCallback(this);
		
		if (mGameThread==null){
			mGameThread = 
				new GameThread(holder, context,levelnum,OrientationID);
		}
		
		setFocusable(true);
	}
	
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		mGameThread.onCanvasSize(width,height);
	}
	
	public void surfaceCreated(SurfaceHolder holder) {
		mGameThread.of_SysRun();
		
		mGameThread.of_SetSysState(true);
	}
	
	public void surfaceDestroyed(SurfaceHolder holder) {
		mGameThread.of_SetSysState(false);
	}


	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		mGameThread.onKeyDown(keyCode, event);
		
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		mGameThread.onKeyUp(keyCode, event);
		
		return super.onKeyUp(keyCode, event);
	}
	
	public boolean GamePause(){
		return mGameThread.of_GamePause();
	}
	public boolean GamePlay(){
		return mGameThread.of_GamePlay();
	}
	public void GameDestroy(){
		mGameThread.of_SysEnd();
	}
	
	@Override 
	public boolean onTouchEvent(MotionEvent event) {
		mGameThread.onTouchEvent(event);
		synchronized(mTouchLock) { 
			try{
				// After forwarding, each touch holds the UI thread for up to TOUCHWAITTIME (50
				// ms), which limits how fast touch events reach the game thread; returning true
				// keeps the rest of the gesture coming to this view.
				mTouchLock.wait(TOUCHWAITTIME);
			}catch(InterruptedException e) { 
				e.printStackTrace();
			}
		} 
        return true; 
    }
}
