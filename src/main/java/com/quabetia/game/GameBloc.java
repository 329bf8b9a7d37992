/*
 * Runs one game level. Build creates the map, the status bar, the background, the player and an
 * enemy base, and it puts the base in mObjs, the list of active game objects. Each frame,
 * DrawNextFrame draws layer by layer, and AttackScan checks hits between the player and each
 * object near the screen. The game objects report events through the On* callbacks. These
 * callbacks spawn gifts, the boss and the exit door, remove finished objects from mObjs, and tell
 * the owning thread when the game is finished or over. The loops over mObjs share the static index
 * mTempI, so the callbacks that remove objects adjust that index.
 */
package com.quabetia.game;

import android.graphics.Canvas;

import java.util.ArrayList;

/**
 * 游戏界面
 */
public class GameBloc {

    // 临时变量
    private static int mTempI = 0;
    /**
     * These fields are static, so every GameBloc instance shares them. mTempI is the index of
     * whichever loop over mObjs last ran.
     */
    private static GamePart_Object mTempObj = null;

    // 场景信息
    private ScreenInfo mScreen = null;

    // 游戏素材库
    private GameLib mGameLib = null;

    // 游戏背景
    public GamePart_Back mBack = null;

    // 游戏地图
    public GamePart_Map mMap = null;

    // 游戏状态
    public GamePart_State mState = null;

    // 游戏提示
    public GamePart_ScreenHint mHints = null;

    // 用户控制
    public GamePart_ObjectMaster mMaster = null;

    // 游戏对象集合
    public ArrayList<GamePart_Object> mObjs = new ArrayList<GamePart_Object>();

    // 敌方巢穴boss指针
    public GamePart_ObjectBoss mBossPointer = null;

    // 敌方巢穴指针
    public GamePart_ObjectBadCity mBadCityPointer = null;

    // 密室出口指针
    public GamePart_ObjectSecretDoor mSecretDoorPointer = null;

    // 敌人增加个数
    public int mFoeAddCount = 0;

    // 结束个数
    public int mFoeOverCount = 0;

    /**
     * 初始化函数
     */
    GameBloc(ScreenInfo sen, GameLib lib) {
        // 全局信息
        mScreen = sen;
        // 素材信息
        mGameLib = lib;
        // 注册自身
        mScreen.mGBloc = this;
        // 提示
        mHints = new GamePart_ScreenHint(mScreen);
    }

    /**
     * 构建游戏
     */
    public void Build() {
        // The counters are reset on each build, so foes added and finished in an earlier build do
        // not carry over.
        mFoeAddCount = 0;
        mFoeOverCount = 0;

        // 构建地图
        mMap = new GamePart_Map(mScreen, mGameLib.mMapGround);
        // 构建状态栏
        mState = new GamePart_State(mScreen, mGameLib.mStateGround);
        // 构建背景
        mBack = new GamePart_Back(mScreen, mGameLib.mBackGround);
        // 注册用户
        mMaster = new GamePart_ObjectMaster(mScreen, mGameLib.mMasterGround);

        // 创建巢穴
        mBadCityPointer = new GamePart_ObjectBadCity(mScreen,
                mGameLib.mBadCityGround, (float) (Math.random() * 800),
                (float) (Math.random() * 600));

        // The base is also held in mObjs, so it is drawn and attack-scanned with the other
        // objects. Its position is random within 0–800 by 0–600.
        mObjs.add(mBadCityPointer);
        mBadCityPointer.GameBloc_IniPatrol();
    }

    /**
     * 反注册
     */
    public void UnBuild() {
        // Only references are dropped here; nothing on the objects themselves is released.
        mBack = null;
        mMap = null;
        mState = null;
        mBossPointer = null;
        mBadCityPointer = null;
        mMaster = null;
        mSecretDoorPointer = null;

        mObjs.clear();

        System.gc();
    }

    /**
     * 添加游戏提示
     */
    public void AddHint(String text, int color, boolean isBig) {
        // Big hints and small hints pass different last two arguments to SetText, 10 and 70
        // against 2 and 40.
        if (isBig)
            mHints.SetText(text, color, 20, 10, 70);
        else
            mHints.SetText(text, color, 20, 2, 40);
    }

    /**
     * 添加敌人
     */
    public void AddFoe() {
        // A new foe is spawned at the base's position, so this requires mBadCityPointer to be
        // non-null. OnBadCityOver sets it to null.
        mObjs.add(new GamePart_ObjectFoe(mScreen, mGameLib.mFoes
                .GetRateFoe(), mMaster, mBadCityPointer.mX, mBadCityPointer.mY));
        mFoeAddCount++;
    }

    /**
     * 激活boss信息
     */
    public void ActBoss() {
        // The boss is created only once. Later calls only repeat the hint.
        if (mBossPointer == null) {
            mBossPointer = new GamePart_ObjectBoss(mScreen, mGameLib.mBossGround, mMaster,
                    mBadCityPointer.mX, mBadCityPointer.mY);
            mObjs.add(mBossPointer);
        }
        AddHint("Be careful out boss!", 0xAAFF0000, false);
    }

    /**
     * 激活密室信息
     */
    public void ActSecretDoor() {
        // The door is created once, at a random position within 0–2000 by 0–1000. Each call shows
        // the hint again.
        if (mSecretDoorPointer == null) {
            mSecretDoorPointer = new GamePart_ObjectSecretDoor(mScreen, mGameLib.mSecretDoorGround,
                    (float) (Math.random() * 2000), (float) (Math.random() * 1000));
            mObjs.add(mSecretDoorPointer);
        }
        AddHint("Have opened the door to victory!", 0xAAFF0000, false);
    }

    /**
     * 密室出口完成
     */
    public void OnOpenSecretDoor(GamePart_Object obj) {
        // The player's state is saved before the thread is told that the game is finished.
        mMaster.SaveStateToLib();
        mScreen.mThread.FormGBloc_GameFinish();
    }

    /**
     * 主角被消灭
     */
    public void OnMasterLost(GamePart_Object obj) {

    }

    /**
     * 主角失败
     */
    public void OnMasterOver(GamePart_Object obj) {
        // Hands control back to the thread for the game-over screen.
        mScreen.mThread.FormGBloc_GameOver();
    }

    /**
     * 巢穴被消灭
     */
    public void OnBadCityLost(GamePart_Object obj) {
    }

    /**
     * 巢穴被摧毁
     */
    public void OnBadCityOver(GamePart_Object obj) {
        mObjs.remove(obj);
        // Removing the object shifts later elements down by one place. The decrement makes a
        // running mTempI loop revisit that index, provided the removed object is the one at
        // mTempI. For example, if the loop is at 3 and object 3 is removed, mTempI drops to 2, and
        // the loop's ++ brings it back to 3, which now holds the element that was at 4.
        mTempI--;
        mBadCityPointer = null;
    }

    /**
     * boss被消灭
     */
    public void OnBossLost(GamePart_Object obj, Gift_Ground gift) {
        // Passes the gift info to the player only when the boss has a gift.
        if (gift != null)
            mMaster.OnGift(gift.mGiftInfo);
    }

    /**
     * boss结束，打开密室
     */
    public void OnBossOver(GamePart_Object obj) {
        // The door is appended to the end of mObjs before the boss is removed. The mTempI
        // decrement then still matches the boss's position, as long as the boss is at mTempI.
        ActSecretDoor();
        mObjs.remove(obj);
        mBossPointer = null;
        mTempI--;
    }

    /**
     * 敌人被杀死
     */
    public void OnFoeLost(GamePart_Object obj) {
        // If a gift is drawn, it is placed where the foe died. Because it is appended, a loop
        // bounded by mObjs.size() reaches it in the same pass.
        Gift_Ground ngift = mGameLib.mGifts.GetRateGift();
        if (ngift != null)
            mObjs.add(new GamePart_ObjectGift(mScreen, ngift, obj.mX, obj.mY));
        AddHint("Great!", 0x88FA25E8, true);
    }

    /**
     * 敌人结束
     */
    public void OnFoeOver(GamePart_Object obj) {
        mObjs.remove(obj);
        mTempI--;
        // The base is told that a foe has finished only while the base exists and still has blood
        // left.
        if (mBadCityPointer != null && mBadCityPointer.mBloodNum > 0)
            mBadCityPointer.GameBloc_OnFoeOver();
        mFoeOverCount++;
    }

    /**
     * 拾去奖励
     */
    public void OnGiftOver(GamePart_Object obj) {
        // A picked-up gift leaves the list, using the same mTempI decrement as the other removal
        // callbacks.
        mObjs.remove(obj);
        mTempI--;
    }

//-----------------------------------------------图形渲染--------------------------------------------

    /**
     * 画出下一帧
     */
    public void DrawNextFrame(Canvas c) {
        // Touch input is handled first, so the frame drawn below reflects it. Each later draw
        // paints over the earlier ones: back layers, objects, player, front layer, hints, map and
        // status bar.
        mState.disposeTouchEvent();
        mBack.DrawBack(c);
        mBack.DrawCenter(c);
        // screen
        for(mTempI = 0;mTempI < mObjs.size();mTempI++){
            // Each object advances and draws through the shared mTempI index, so removal callbacks
            // that decrement it keep this loop from skipping an element.
            mObjs.get(mTempI).DrawNextFrame(c);
        }
        mMaster.DrawNextFrame(c);
        mBack.DrawFrist(c);
        mHints.DrawNextFrame(c);
        mMap.Draw(c);
        mState.Draw(c);
    }

    /**
     * 画出当前帧
     */
    public void DrawCurrentFrame(Canvas c) {
        mBack.DrawBack(c);
        mBack.DrawCenter(c);
        // screen
        for(mTempI = 0;mTempI < mObjs.size();mTempI++){
            mObjs.get(mTempI).DrawCurrentFrame(c);
        }
        // Redraws without advancing. The map, the status bar and touch handling are left out.
        mMaster.DrawCurrentFrame(c);
        mBack.DrawFrist(c);
        mHints.DrawCurrentFrame(c);
    }

    /**
     * 画出最后一帧
     */
    public void DrawLastFrame(Canvas c) {
        // Like DrawCurrentFrame but without the player; the map is drawn last.
        mBack.DrawBack(c);
        mBack.DrawCenter(c);
        // screen
        for(mTempI = 0;mTempI < mObjs.size();mTempI++){
            mObjs.get(mTempI).DrawCurrentFrame(c);
        }

        mBack.DrawFrist(c);
        mHints.DrawCurrentFrame(c);
        mMap.Draw(c);
    }

    /**
     * 攻击扫描
     */
    public void AttackScan() {
        // Resets the player's scan before the loop, and then each object is checked in both
        // directions.
        mMaster.ReAttackScan();

        for (mTempI = 0; mTempI < mObjs.size(); mTempI++) {
            mTempObj =  mObjs.get(mTempI);
            // Only objects with nonzero blood are checked, and only when their draw position lies
            // within 100 pixels of the screen on every side. For example, on an 800-wide screen,
            // drawX must be above -100 and below 900.
            if (mTempObj.mBloodNum != 0 && mTempObj.mDrawX > -100
                    && mTempObj.mDrawY > -100
                    && mTempObj.mDrawX < mScreen.mWidth + 100
                    && mTempObj.mDrawY < mScreen.mHeight + 100) {
                mMaster.AttackScan(mTempObj);

                mTempObj.AttackScan(mMaster);
            }
        }
        // Called once after the loop, after all pairs have been checked.
        mScreen.mSound.playSounds();
    }
}
