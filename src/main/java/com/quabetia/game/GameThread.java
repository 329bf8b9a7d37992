/*
 * Runs the game on its own thread as a state machine keyed by mGameState. Each pass of run draws
 * one frame for the current state onto the SurfaceHolder canvas, then sleeps until the next tick.
 * The frame methods move the state forward themselves when their screen object reports it is done:
 * loading leads to start and then run, a result leads to the next level or a reload, and an error
 * stops the thread. ChangeGameState starts or stops the orientation sensor and the background
 * music on each change of state. Key, touch and sensor callbacks move the player's craft only
 * while the state is RUN. Resources come from the generated R classes by reflection and from the
 * "levels" raw XML.
 */
package com.quabetia.game;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import com.quabetia.airbattle_en.AirSharedPreferences;
import com.quabetia.wareagle.R;
import com.mobclick.android.MobclickAgent;

import java.io.InputStream;

import org.w3c.dom.Element;

public class GameThread extends Thread {

	/**
	 * Target frame period in milliseconds. START and RUN subtract their drawing time from it,
	 * while DoAccount advances the game clock by exactly this amount on each RUN frame.
	 */
	public static final long DRAWTIMER_INTERVAL = 55;// 绘制时间间隔
	public static final int GAMESTATE_LOADING = 1;// 加载
	public static final int GAMESTATE_START = 2;// 开始
	public static final int GAMESTATE_RUN = 3;// 运行
	public static final int GAMESTATE_PAUSE = 4;// 暂停
	public static final int GAMESTATE_OVER = 5;// 结束
	public static final int GAMESTATE_FINISH = 6;// 过关
	public static final int GAMESTATE_FINAL = 7;// 结局
	public static final int GAMESTATE_ERROR = 8;// 错误
	
	/**
	 * Assigned only after the loop has exited, while the thread releases its resources.
	 */
	public static final int GAMESTATE_THREADEXIT = 9;// 线程退出

	private SurfaceHolder mHolder = null;
	private Context mContext = null;
	private Resources mRes = null;

	/**
	 * Loop flag set by of_SysRun and cleared by of_SysEnd. It is checked once per pass, so a stop
	 * takes effect after the current frame and its sleep.
	 */
	private boolean mRun = false;
	/**
	 * While false, the loop draws nothing and checks again every 500 ms.
	 */
	private boolean mSystemState = false;

	public ScreenInfo mScreenInfo = new ScreenInfo();// 屏幕信息

	private UserInfo mUserInfo = new UserInfo();// 用户信息

	public GameLib mGameLib = null; // 资源库

	public GameBloc mGBloc = null; // 游戏主逻辑

	/**
	 * Level number starting at 1. GoNextLevel does not advance it past 8.
	 */
	public int mLevelNum = 1; // 关卡序列

	/**
	 * Holds one of the GAMESTATE_ constants, and 0 before of_SysRun. Both this thread and the UI
	 * callbacks of_GamePlay and of_GamePause write it.
	 */
	public int mGameState = 0; // 游戏状态
	/**
	 * Each screen object is created on the first frame of its state and nulled once it reports it
	 * is done, so the next entry into that state starts a fresh sequence. The result and error
	 * screens share ms_ObjResult.
	 */
	private GameState_Loading ms_ObjLoading = null;
	private GameState_Start ms_ObjStart = null;
	private GameState_Result ms_ObjResult = null;
	
	//Resources中直接获取的位图在支持不同分辨率的设备上显示会模糊
	BitmapFactory.Options option = new BitmapFactory.Options();

	/**
	 * 构造线程
	 */
	public GameThread(SurfaceHolder holder, Context context, int levelnum,
			int OrientationID) {

		mLevelNum = levelnum;

		mHolder = holder;
		mContext = context;
		mRes = mContext.getResources();

		mScreenInfo.mThread = this;
		mScreenInfo.mSound = new GameSound(mContext);
		mScreenInfo.mOrientationID = OrientationID;

		mGameLib = new GameLib();

		mGBloc = new GameBloc(mScreenInfo, mGameLib);
		// InitialSensor reads mOrientationID, so it must run after that field is set above. With
		// no orientation sensor, the listener stays null and StartSensor and StopSensor do
		// nothing.
		InitialSensor();

        // Every draw method sets this filter on the canvas it locks, which turns on anti-aliasing
        // and bitmap filtering.
        mPfd=new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG|Paint.FILTER_BITMAP_FLAG);
	}

	/**
	 * 系统开始运行
	 */
	public void of_SysRun() {
		// This guard keeps a second call from invoking start() again, which Thread rejects with
		// IllegalThreadStateException.
		if (!mRun) {
			mRun = true;
			// The state is set before start() so that the first loop pass draws the loading
			// screen.
			ChangeGameState(GAMESTATE_LOADING);
			start();
		}
	}

	/**
	 * 系统终止运行
	 */
	public void of_SysEnd() {
		boolean retry = true;
		// Clearing the flag lets run finish its current pass and then its release steps. The join
		// below waits for those steps.
		mRun = false;
		// 在本线程内调用时不能等待自身结束
		if (Thread.currentThread() == this) return;
		// After an interrupt the join is retried, so the caller returns only once the thread has
		// ended.
		while (retry) {
			try {
				join();
				retry = false;
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 系统状态
	 */
	public void of_SetSysState(boolean systemState) {
		mSystemState = systemState;
	}
	protected void FormGBloc_GameOver() {
		// OVER unregisters the sensor, and the following passes draw the failure result screen.
		ChangeGameState(GAMESTATE_OVER);
	}
	protected void FormGBloc_GameFinish() {
		ChangeGameState(GAMESTATE_FINISH);
		//只有当前关卡大于上次完成的关卡时才重新保存新的关卡进度
		if(AirSharedPreferences.GetLevelData()<mLevelNum){
			AirSharedPreferences.SetLevelData(mLevelNum);
		}
	}
	/**
	 * 游戏状态改变
	 */
	public void ChangeGameState(int statdID) {
		// The state is assigned first, then its one-off side effect runs. START registers the
		// sensor, RUN resumes music, PAUSE pauses it, and OVER, FINISH, FINAL and ERROR unregister
		// the sensor. The loop picks up the new state on its next pass.
		mGameState = statdID;

		switch (mGameState) {
		case GAMESTATE_LOADING:
			
			break;
		case GAMESTATE_START:
			StartSensor();
			break;
		case GAMESTATE_RUN:
			mScreenInfo.mSound.playBackMusic();
			break;
		case GAMESTATE_PAUSE:
			mScreenInfo.mSound.puaseBackMusic();
			break;
		case GAMESTATE_OVER:
			StopSensor();
			break;
		case GAMESTATE_FINISH:
			StopSensor();
			break;
		case GAMESTATE_FINAL:
			StopSensor();
			break;
		case GAMESTATE_ERROR:
			StopSensor();
			break;
		default:
			break;
		}

	}

	public void GoNextLevel() {
		// Levels run from 1 to 8. From level 7 this loads level 8, and from level 8 it moves to
		// the final screen. The old level resources are freed before LOADING.
		if (mLevelNum < 8) {
			mLevelNum++;
			UnLoadLevelLib();
			ChangeGameState(GAMESTATE_LOADING);

		} else {
			ChangeGameState(GAMESTATE_FINAL);
		}
	}

	/**
	 * 线程运行函数
	 */
	@Override
	public void run() {
		long starttime;
		// Sleep length for the current pass, recomputed by each state branch.
		long updatetime = DRAWTIMER_INTERVAL;

		// The background is drawn before the main resources load so the screen is not blank
		// meanwhile. Both steps happen once per run.
		DrawLoadMainResFrame();
		LoadMainLib();
		while (mRun) {
			// 系统是否运行正常
			if (mSystemState) {
				switch (mGameState) {
				case GAMESTATE_LOADING:
					DrawLoadingFrame();
					updatetime = 100;
					break;
				case GAMESTATE_START:
					starttime = System.currentTimeMillis();
					DrawStartFrame();
					// Example: 20 ms of drawing gives a 35 ms sleep. 60 ms of drawing gives -5,
					// and the sleep is skipped.
					updatetime = DRAWTIMER_INTERVAL
							- (System.currentTimeMillis() - starttime);
                    // Called on every START frame, but it returns at once after the first
                    // successful registration.
                    StartSensor();
					break;
				case GAMESTATE_RUN:
					starttime = System.currentTimeMillis();
					DrawRunFrame();
					// Logic runs after drawing, so each shown frame reflects the previous tick's
					// logic.
					DoAccount();
					updatetime = DRAWTIMER_INTERVAL
							- (System.currentTimeMillis() - starttime);
					break;
				case GAMESTATE_PAUSE:
					DrawPauseFrame();
					updatetime = 500;
					break;
				case GAMESTATE_OVER:
					DrawResultFrame(false);
					updatetime = 100;
					// Repeated on every frame, but it returns immediately once the sensor is
					// unregistered.
					StopSensor();
					break;
				case GAMESTATE_FINISH:
					DrawResultFrame(true);
					updatetime = 100;
					StopSensor();
					break;
				case GAMESTATE_FINAL:
					DrawFinalFrame();
					updatetime = 100;
					StopSensor();
					break;
				case GAMESTATE_ERROR:
					DrawErrorFrame();
					updatetime = 100;
					StopSensor();
					break;
				default:
					break;
				}
			} else {
				updatetime = 500;
			}
			if (updatetime > 0)
				try {
					// Joining itself works as a timed sleep, because the thread is still alive for
					// the whole timeout. An interrupt only logs, and the loop goes on.
					join(updatetime);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
		}
		// 线程退出
		mGameState = GAMESTATE_THREADEXIT;
		// 停止传感器
		StopSensor();
		// 释放游戏库
		mGBloc.UnBuild();
		// 释放主游戏库
		UnLoadMainLib();
		// 释放关卡游戏库
		UnLoadLevelLib();
		// 释放音乐
		mScreenInfo.mSound.release();
		//手动执行垃圾回收
		System.gc();
	}

	/**
	 * 游戏数据计算
	 */
	private void DoAccount() {
		// The clock advances a fixed 55 ms per RUN frame, however long the frame really took.
		mScreenInfo.mTimeCount += DRAWTIMER_INTERVAL;
		mGBloc.AttackScan();
	}
    //抗锯齿
    private PaintFlagsDrawFilter mPfd;
	/* -------------------------加载界面所需资源--------------------- */
	public void DrawLoadMainResFrame() {
		Canvas c = null;
		try {
			synchronized (mHolder) {
				// Every draw method locks the canvas inside the holder's monitor and posts it in
				// finally.
				c = mHolder.lockCanvas();
                c.setDrawFilter(mPfd);
                Bitmap tloadimg = getBitmap(R.drawable.back_map);
				Rect tlrect = new Rect(0, 0, tloadimg.getWidth(),
						tloadimg.getHeight());
				c.drawBitmap(tloadimg, tlrect, mScreenInfo.mFaceRect, null);
				// Decoded at file size and stretched to mFaceRect. The bitmap is recycled at once
				// because only this frame needs it.
				tloadimg.recycle();
			}
		} finally {
			// do this in a finally so that if an exception is thrown
			// during the above, we don't leave the Surface in an
			// inconsistent state
			if (c != null) {
				mHolder.unlockCanvasAndPost(c);
			}
		}
	}

	/* -------------------------读取资源界面--------------------- */
	public void DrawLoadingFrame() {
		Canvas c = null;
		try {
			synchronized (mHolder) {
				c = mHolder.lockCanvas();
                c.setDrawFilter(mPfd);
                if (ms_ObjLoading == null) {
					ms_ObjLoading = new GameState_Loading(mScreenInfo,
							mLevelNum);
				}
				// When the loading animation finishes, the old game objects are torn down and the
				// level is loaded. LoadLevelLib returns 1 on success, which rebuilds the game and
				// goes to START; 0 goes to ERROR.
				if (ms_ObjLoading.DrawNextFrame(c)) {
					ms_ObjLoading.Destory();
					ms_ObjLoading = null;
					mGBloc.UnBuild();
					if (LoadLevelLib(mLevelNum) == 1) {
						mGBloc.Build();
						ChangeGameState(GAMESTATE_START);
					} else {
						ChangeGameState(GAMESTATE_ERROR);
					}
				}
			}
		} finally {
			// do this in a finally so that if an exception is thrown
			// during the above, we don't leave the Surface in an
			// inconsistent state
			if (c != null) {
				mHolder.unlockCanvasAndPost(c);
			}
		}
	}

	/* -------------------------------开始--------------------------- */
	public void DrawStartFrame() {

		Canvas c = null;
		try {
			synchronized (mHolder) {

				c = mHolder.lockCanvas();
                c.setDrawFilter(mPfd);
                if (ms_ObjStart == null) {
					ms_ObjStart = new GameState_Start(mScreenInfo);
				}
				// The game scene is drawn first so the start overlay is painted on top. RUN begins
				// when the overlay is done.
				mGBloc.DrawNextFrame(c);

				if (ms_ObjStart.DrawNextFrame(c)) {
					ms_ObjStart.Destory();
					ms_ObjStart = null;
					ChangeGameState(GAMESTATE_RUN);
				}
			}
		} finally {
			// do this in a finally so that if an exception is thrown
			// during the above, we don't leave the Surface in an
			// inconsistent state
			if (c != null) {
				mHolder.unlockCanvasAndPost(c);
			}
		}

	}

	/* -----------------------------正常运行界面---------------------- */
	public void DrawRunFrame() {

		Canvas c = null;
		try {
			synchronized (mHolder) {

				c = mHolder.lockCanvas();
                c.setDrawFilter(mPfd);
                mGBloc.DrawNextFrame(c);

			}
		} finally {
			// do this in a finally so that if an exception is thrown
			// during the above, we don't leave the Surface in an
			// inconsistent state
			if (c != null) {
				mHolder.unlockCanvasAndPost(c);
			}
		}

	}

	/* --------------------------------暂停---------------------------- */
	public void DrawPauseFrame() {

		Canvas c = null;
		try {
			synchronized (mHolder) {

				c = mHolder.lockCanvas();
                c.setDrawFilter(mPfd);
                // DoAccount is not called in PAUSE, so the game clock and attack scan stay still
                // while the scene is redrawn.
                mGBloc.DrawCurrentFrame(c);

			}
		} finally {
			// do this in a finally so that if an exception is thrown
			// during the above, we don't leave the Surface in an
			// inconsistent state
			if (c != null) {
				mHolder.unlockCanvasAndPost(c);
			}
		}

	}

	/* ------------------------------游戏结果界面---------------------- */
	public void DrawResultFrame(boolean isFinish) {

		Canvas c = null;
		try {
			synchronized (mHolder) {

				c = mHolder.lockCanvas();
                c.setDrawFilter(mPfd);
                // The result overlay is drawn over the last game frame. isFinish takes effect only
                // when the overlay is created.
                mGBloc.DrawLastFrame(c);
				if (ms_ObjResult == null) {
					ms_ObjResult = new GameState_Result(mScreenInfo, isFinish);
				}

				if (ms_ObjResult.DrawNextFrame(c)) {
					ms_ObjResult.Destory();
					ms_ObjResult = null;

					if (isFinish) {
						GoNextLevel();
					} else {
						// mLevelNum is unchanged on a failure, so LOADING reloads the same level.
						ChangeGameState(GAMESTATE_LOADING);
					}
				}

			}
		} finally {
			// do this in a finally so that if an exception is thrown
			// during the above, we don't leave the Surface in an
			// inconsistent state
			if (c != null) {
				mHolder.unlockCanvasAndPost(c);
			}
		}

	}

	/* ---------------------------------结局界面--------------------- */
	public void DrawFinalFrame() {

		Canvas c = null;
		try {
			synchronized (mHolder) {

				c = mHolder.lockCanvas();
                c.setDrawFilter(mPfd);
                // Fixed text at (20, 100) in surface pixels. It is redrawn every 100 ms, and no
                // further state change follows.
                c.drawColor(Color.BLACK);
				Paint mPaint = new Paint();
				mPaint.setColor(Color.WHITE);
				mPaint.setTextSize(20);
				mPaint.setAntiAlias(true);
				c.drawText(GetStringText(R.string.gamestate_final), 20, 100,
						mPaint);
			}
		} finally {
			// do this in a finally so that if an exception is thrown
			// during the above, we don't leave the Surface in an
			// inconsistent state
			if (c != null) {
				mHolder.unlockCanvasAndPost(c);
			}
		}

	}

	/* --------------------------错误界面------------------------- */

	public void DrawErrorFrame() {

		Canvas c = null;
		try {
			synchronized (mHolder) {

				c = mHolder.lockCanvas();
                c.setDrawFilter(mPfd);
                if (ms_ObjResult == null) {
					ms_ObjResult = new GameState_Result(mScreenInfo,
							"Game resources read failure!");
				}

				if (ms_ObjResult.DrawNextFrame(c)) {
					ms_ObjResult.Destory();
					ms_ObjResult = null;
					// Called on this thread, so of_SysEnd only clears mRun and skips the
					// self-join. The loop then exits after this pass.
					of_SysEnd();
				}
			}
		} finally {
			// do this in a finally so that if an exception is thrown
			// during the above, we don't leave the Surface in an
			// inconsistent state
			if (c != null) {
				mHolder.unlockCanvasAndPost(c);
			}
		}

	}

	/* -------------------------------设置屏幕缩放比例--------------- */
	public void ChangeScreenScale(float scale) {
		// Adds a delta to the current scale, for example 1.0 plus 0.5 gives 1.5.
		SetScreenScale(mScreenInfo.mScale + scale);
	}

	private void SetScreenScale(float scale) {
		mScreenInfo.mScale = scale;
		// Logical size is the surface size divided by the scale. Example: 800x480 at scale 1 gives
		// radii 400 and 240, and the camera rectangle (150,150)-(650,330), inset 150 on each side.
		mScreenInfo.mWidth = mScreenInfo.mFaceRect.width()
				/ mScreenInfo.mScale;
		mScreenInfo.mHeight = mScreenInfo.mFaceRect.height()
				/ mScreenInfo.mScale;
		mScreenInfo.mRadiusW = mScreenInfo.mWidth / 2;
		mScreenInfo.mRadiusH = mScreenInfo.mHeight / 2;
		mScreenInfo.mCameraRect.left = 150;
		mScreenInfo.mCameraRect.top = 150;
		mScreenInfo.mCameraRect.right = (int) (mScreenInfo.mWidth - 150);
		mScreenInfo.mCameraRect.bottom = (int) (mScreenInfo.mHeight - 150);
	}

	public void onCanvasSize(int w, int h) {
		// Recomputes the derived sizes whenever the surface size changes, keeping the current
		// scale.
		mScreenInfo.mFaceRect.set(0, 0, w, h);
		SetScreenScale(mScreenInfo.mScale);
	}

	public void onKeyDown(final int keyCode, final KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_DPAD_LEFT:// 向左选择武器
			if (mGameState == GAMESTATE_RUN)
				mGBloc.mMaster.SelPristWeapon();
			break;
		case KeyEvent.KEYCODE_DPAD_RIGHT:// 向右选择武器
			if (mGameState == GAMESTATE_RUN)
				mGBloc.mMaster.SelNextWeapon();
			break;
		case KeyEvent.KEYCODE_DPAD_UP:// 向上飞
			if (mGameState == GAMESTATE_RUN)
				mGBloc.mMaster.SetFlyRotate(2, 40);
			break;
		case KeyEvent.KEYCODE_DPAD_DOWN:// 向下飞
			if (mGameState == GAMESTATE_RUN)
				mGBloc.mMaster.SetFlyRotate(1, 40);
			break;
		case KeyEvent.KEYCODE_DPAD_CENTER:// 攻击
			if (mGameState == GAMESTATE_RUN)
				mGBloc.mMaster.StartFire();
			break;
		case KeyEvent.KEYCODE_R:// 游戏继续
			// R and P go through of_GamePlay and of_GamePause, which check the state themselves.
			of_GamePlay();
			break;
		case KeyEvent.KEYCODE_P:// 游戏暂停
			of_GamePause();
			break;
		}
	}

	public void onKeyUp(final int keyCode, final KeyEvent event) {
		// 终止攻击
		if (mGameState == GAMESTATE_RUN) {
			// Releasing fire or up/down resets them. Left and right need no release action.
			switch (keyCode) {
			case KeyEvent.KEYCODE_DPAD_CENTER:
				mGBloc.mMaster.StopFire();
				break;
			case KeyEvent.KEYCODE_DPAD_DOWN:
			case KeyEvent.KEYCODE_DPAD_UP:
				mGBloc.mMaster.SetFlyRotate(0, 0);
				break;
			}
		}
	}

	public void onTouchEvent(final MotionEvent event) {
		if (mGameState != GAMESTATE_RUN)
			return;
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_MOVE:
			// The touch event is stored on the shared ScreenInfo for the game logic to read on its
			// own thread.
			mScreenInfo.mMotionEvent.setEvent(event);
			break;
		}

	}

	/* -----------------------字符串资源---------------------- */
	public String GetStringText(int stringid) {
		return mContext.getString(stringid);
	}

	/* --------------------字体-------------------- */
	public Typeface GetFontTypeface(String fname) {
		// Loads assets/fonts/<fname>, for example fname "a.ttf" opens assets/fonts/a.ttf.
		return Typeface.createFromAsset(getAssets(), "fonts/" + fname);
	}

	/* --------------------assets-------------------- */
	public AssetManager getAssets() {
		return mContext.getAssets();
	}

	/* -----------------读取xml----------------*/
	public Element readRawXmlFile(String resName) {
		// Returns null when the raw resource does not exist or when parsing fails.
		return GameXmlRader.Reader(readRawInpuStream(resName));
	}

	public InputStream readRawInpuStream(String resName) {
		InputStream fis = null;
		int rID = getRawID(resName);
		// getRawID returns 0 for an unknown name, and the stream then stays null.
		if (rID > 0) {
			fis = mRes.openRawResource(rID);
		}
		return fis;
	}

	/* ---------------以下函数用于读取资源库文件----------------- */
	public int getRawID(String resName) {
		int resId = 0;
		Class<R.raw> rClass = R.raw.class;
		try {
			// Looks up the static int field named resName in the generated R.raw class, for
			// example "levels" gives R.raw.levels. Any lookup failure is logged and 0 is returned.
			resId = rClass.getDeclaredField(resName).getInt(null);
		} catch (SecurityException e1) {
			e1.printStackTrace();
		} catch (NoSuchFieldException e1) {
			e1.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
		return resId;
	}

	public int getResourceID(String resName) {
		int resId = 0;
		Class<R.drawable> rClass = R.drawable.class;
		try {
			// Same reflection lookup as getRawID, but against R.drawable.
			resId = rClass.getDeclaredField(resName).getInt(null);
		} catch (SecurityException e1) {
			e1.printStackTrace();
		} catch (NoSuchFieldException e1) {
			e1.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
		return resId;
	}

	public Bitmap getBitmap(String resName) {
        return getBitmap(getResourceID(resName));
    }

    public  Bitmap getBitmap(int resID) {
        if(resID > 0){
            try {
                // The shared options skip density scaling, so bitmaps keep their file pixel size.
                // An ID of 0 or less, or running out of memory, returns null.
                option.inScaled=false;
                return BitmapFactory.decodeResource(mRes, resID,option);
            }
            catch (java.lang.OutOfMemoryError e) {
                e.printStackTrace();
                return null;
            }
        }
        else{
            return null;
        }
    }
	private int LoadMainLib() {
		return mGameLib.LoadResMain(mScreenInfo, "master_feiniao");
	}

	private void UnLoadMainLib() {
		mGameLib.FreeResMain();
	}

	private int LoadLevelLib(int levelNum) {
		// Sends an analytics event whose label is "Level" plus the number, for example "Level3".
		MobclickAgent.onEvent(mContext,  "GameLevel","Level"+Integer.toString(levelNum));
        UnLoadLevelLib();

		// The whole levels XML is parsed on each load, then the first element named "level<n>" is
		// used. Returns 1 only when the XML, that element and LoadResLevel all succeed.
		Element xmlRoot = readRawXmlFile("levels");
		if (xmlRoot != null) {
			Element levelElement = GameXmlRader.GetElementByName(
					"level" + Integer.toString(levelNum), xmlRoot);
			if (levelElement != null) {
				if (mGameLib.LoadResLevel(mScreenInfo, levelElement) == 1) {
					// The title text reads as user name, then the master name in parentheses, a
					// dash, and the level name.
					mGameLib.mStateGround.mTitleText = mUserInfo.mUserName
							+ "(" + mGameLib.mMasterGround.mMasterName + ") - "
							+ mGameLib.mLevelName;
					return 1;
				}
			}
		}
		return 0;
	}

	private void UnLoadLevelLib() {
		mGameLib.FreeResLevel();
	}
	/*-------------------方向传感器--------------------------*/
	private SensorManager chSensorManager=null;  
    private Sensor chSensor =null;  
    private SensorEventListener chSensorListener=null;  
    private boolean chSensorIsStart=false;

    private boolean InitialSensor(){
    	// Safe to call repeatedly. It returns false and leaves the listener null when there is no
    	// sensor service or no orientation sensor.
    	if (chSensorManager!=null) return true;
    	chSensorManager=(SensorManager) mContext.getSystemService(Context.SENSOR_SERVICE); 
    	if(chSensorManager==null) return false;  
        chSensor = chSensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION);  
        if (chSensor == null) {  
        	chSensorManager=null;
            return false;  
        }  
        
        // OrientationID 1 reads DATA_Y, and any other value reads DATA_Z. Either reading is scaled
        // by -100/70, so a reading of -14 gives 20.
        if(mScreenInfo.mOrientationID==1){
        	chSensorListener=new SensorEventListener(){
                public void onAccuracyChanged(Sensor sensor, int accuracy) {  
                }  
          
                public void onSensorChanged(SensorEvent event) {  
                    float mX = event.values[SensorManager.DATA_Y];  
                    onSensorEvent(-mX/70*100);
                }
        	};
        }else{
        	chSensorListener=new SensorEventListener(){
                public void onAccuracyChanged(Sensor sensor, int accuracy) {  
                }  
          
                public void onSensorChanged(SensorEvent event) {  
                    float mX = event.values[SensorManager.DATA_Z];  
                    onSensorEvent(-mX/70*100);
                }
        	};
        }
        return true;
    }

    private boolean StartSensor(){
    	if (chSensorListener==null) return false;
    	if (!chSensorIsStart){
    		// The result of registration is kept, so a failed registration is tried again on the
    		// next call.
    		chSensorIsStart=chSensorManager.registerListener(chSensorListener, chSensor, SensorManager.SENSOR_DELAY_GAME);
    	}
    	return chSensorIsStart;
    }
    
    private void StopSensor(){
    	if (chSensorListener==null) return;
    	// Unregisters only a listener that is actually registered.
    	if (!chSensorIsStart)  return;
    	chSensorManager.unregisterListener(chSensorListener,chSensor);
    	chSensorIsStart=false;
    }
    
    private  void onSensorEvent(float mY){
    	if (mGameState!=GAMESTATE_RUN) return;
        // A dead zone of ±10 holds the craft level, which means raw readings up to ±7. Example: 20
        // flies up with strength 20, and -15 flies down with strength 15.
        if (mY > 10) {  
        	mGBloc.mMaster.SetFlyRotate(2,(int) mY);
        }  else if(mY < -10) { 
        	mGBloc.mMaster.SetFlyRotate(1, (int) -mY);
        }  else{
        	mGBloc.mMaster.SetFlyRotate(0, 0);
        }
    }
    
	public boolean of_GamePlay() {
		// Resumes only from PAUSE, and the return value tells whether the state changed.
		if(mGameState==GAMESTATE_PAUSE) {
			ChangeGameState(GAMESTATE_RUN);
			return true;
		}
		return false;
	}
	public boolean of_GamePause() {
		// Pauses only from RUN, and the return value tells whether the state changed.
		if(mGameState==GAMESTATE_RUN) {
			ChangeGameState(GAMESTATE_PAUSE);
			return true;
		}
		return false;
	}
}
