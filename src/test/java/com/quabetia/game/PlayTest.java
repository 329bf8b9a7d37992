/*
 * Plays levels through the real activity and game thread: it sends keys, touches and sensor
 * events, then polls the thread's shared fields for the effect. play turns touch mode off so keys
 * reach the game, starts the level and waits for the run state, and end tears the activity down
 * after each test. Edits to game objects go through change, which pauses the thread, lets two more
 * frames be posted and runs the edit while holding the surface holder's monitor. Time is counted
 * in game time through frames, and sound is checked through SoundPool shadows.
 */
package com.quabetia.game;

import static com.quabetia.airbattle_en.GameScreenTest.runLevel;
import static com.quabetia.airbattle_en.GameScreenTest.startGame;
import static com.quabetia.airbattle_en.GameScreenTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.ViewGroup;

import com.quabetia.airbattle_en.AirBattleGame;
import com.quabetia.airbattle_en.AirSharedPreferences;
import com.quabetia.airbattle_en.ShadowGameSurface;
import com.quabetia.wareagle.R;

import java.io.ByteArrayInputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.shadow.api.Shadow;

/** Play on the game screen: the real game thread runs each level on the stand-in surface. */
@RunWith(RobolectricTestRunner.class)
public class PlayTest {
	private ActivityController<AirBattleGame> game;
	/**
	 * Both are set by play and read by every helper.
	 */
	private GameThread thread;

	private void play(int level) throws Exception {
		// A D-pad device: the game screen is not in touch mode and takes the keys.
		ShadowInstrumentation.getInstrumentation().setInTouchMode(false);
		game = startGame(level);
		thread = runLevel(game);
	}

	@After
	public void end() {
		// Runs after failing tests too, so no game thread outlives its test. game is null when a
		// test failed before startGame returned.
		if (game != null) game.pause().stop().destroy();
	}

	private GamePart_ObjectMaster master() {
		// This is read fresh each time, because a reloaded level makes a new master, as the
		// game-over test shows.
		return thread.mGBloc.mMaster;
	}

	private void key(int action, int code) {
		// The key goes through the activity's dispatch, as a device key would, so the focused view
		// handles it.
		game.get().dispatchKeyEvent(new KeyEvent(action, code));
	}

	private void touch(int action, float x, float y) throws Exception {
		long now = SystemClock.uptimeMillis();
		game.get().dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
		// mEventID goes back to -1 once the game thread has taken the event, so the next touch
		// cannot replace it before it has been handled.
		waitFor("the touch to be handled", () -> thread.mScreenInfo.mMotionEvent.mEventID == -1);
	}

	private void frames(int count) throws Exception {
		// One frame is taken as DRAWTIMER_INTERVAL of game time. For example, if the interval were
		// 50, frames(5) would wait for mTimeCount to grow by 250.
		long until = thread.mScreenInfo.mTimeCount + count * GameThread.DRAWTIMER_INTERVAL;
		waitFor(count + " frames", () -> thread.mScreenInfo.mTimeCount >= until);
	}

	/** Pauses play, makes the change while no frame is drawn, then plays on. */
	private void change(Runnable change) throws Exception {
		waitFor("the run state", () -> thread.mGameState == GameThread.GAMESTATE_RUN);
		// of_GamePause has to report success, which is why the run state is awaited first.
		assertTrue(thread.of_GamePause());
		int posted = ShadowGameSurface.frames();
		// Waiting for two frames posted after the pause, instead of one, lets a frame that was
		// under way when the pause came finish first.
		waitFor("a paused frame", () -> ShadowGameSurface.frames() >= posted + 2);
		// The edit runs while holding the monitor of the surface's holder object.
		synchronized (surface().getHolder()) {
			change.run();
		}
		// Play resumes only after the edit is complete.
		assertTrue(thread.of_GamePlay());
	}

	private SurfaceView surface() {
		// The GameView is the layout's first child and is the SurfaceView whose holder change
		// locks.
		return (SurfaceView) ((ViewGroup) game.get().findViewById(R.id.GameViewLinearLayout01)).getChildAt(0);
	}

	private List<GamePart_Object> objects() {
		List<GamePart_Object> objs = new ArrayList<GamePart_Object>();
		// The loop works on an array copy of mObjs, not on the list the game thread keeps
		// changing, and skips null entries.
		for (Object obj : thread.mGBloc.mObjs.toArray()) {
			if (obj != null) objs.add((GamePart_Object) obj);
		}
		return objs;
	}

	private GamePart_ObjectFoe aFoe() {
		for (GamePart_Object obj : objects()) {
			// Only a foe with blood left counts, so a downed foe that is still falling is not
			// picked.
			if (obj instanceof GamePart_ObjectFoe && obj.mBloodNum > 0) return (GamePart_ObjectFoe) obj;
		}
		throw new AssertionError("no foe");
	}

	/** Puts the foe a little way ahead of the player, in its line of fire, flying its way. */
	private void inFront(GamePart_ObjectFoe foe, float distance) {
		// DoAnglePointX and DoAnglePointY give the offset of distance along heading mRotate, so
		// the foe sits that far ahead of the player.
		foe.mX = master().mX + (float) GameMath.DoAnglePointX(distance, master().mRotate);
		foe.mY = master().mY + (float) GameMath.DoAnglePointY(distance, master().mRotate);
		foe.mRotate = foe.mToRotate = master().mRotate;
		// The screen position is derived from the view origin mSenX/mSenY here, so it is right
		// before the next frame updates it.
		foe.mDrawX = foe.mX - thread.mScreenInfo.mSenX;
		foe.mDrawY = foe.mY - thread.mScreenInfo.mSenY;
	}

	private HurtEffect_Ground hurt() {
		// This hurt effect is passed to BloodHurt when a test deals damage directly.
		return thread.mGameLib.mBadCityGround.mHurtEffect;
	}

	// ------------------------------------------------------------------ flight

	@Test
	public void dpadTurnsThePlayerAndReleaseStopsTheTurn() throws Exception {
		play(1);
		key(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_DOWN);
		// Holding D-pad down makes mRotate grow, and the wait is for it to pass 120.
		waitFor("a turn one way", () -> master().mRotate > 120);
		key(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_DOWN);
		// Key dispatch runs on the test thread, so releasing the key clears the turn control
		// before the next line.
		assertEquals(0, master().mCtrlRotateID);
		float heading = master().mRotate;
		frames(5);
		// Five frames after the release the heading has not moved, so the turn does not drift on.
		assertEquals(heading, master().mRotate, 0.001f);

		key(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_UP);
		// D-pad up sets turn control 2, while the sensor test shows that 1 is the other way.
		assertEquals(2, master().mCtrlRotateID);
		// The heading has to come back more than 30 degrees below where it stopped.
		waitFor("a turn the other way", () -> master().mRotate < heading - 30);
		key(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_UP);
		assertEquals(0, master().mCtrlRotateID);
	}

	@Test
	public void aTiltOfTheOrientationSensorTurnsThePlayer() throws Exception {
		SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
		ShadowSensorManager shadowSensors = shadowOf(sensors);
		Sensor orientation = ShadowSensor.newInstance(Sensor.TYPE_ORIENTATION);
		// The sensor is added before play so that the game finds it when it registers for
		// orientation events.
		shadowSensors.addSensor(orientation);
		play(1);
		SensorEvent tilt = SensorEventBuilder.newBuilder(orientation, new float[3]).build();
		// A DATA_Z of 28 sets turn control 1 and turns the player more than 20 degrees. -28 sets
		// 2, and 3 sets 0, so a small tilt counts as level.
		tilt.values[SensorManager.DATA_Z] = 28;
		shadowSensors.sendSensorEventToListeners(tilt);
		assertEquals(1, master().mCtrlRotateID);
		float heading = master().mRotate;
		waitFor("the turn", () -> master().mRotate > heading + 20);

		tilt.values[SensorManager.DATA_Z] = -28;
		shadowSensors.sendSensorEventToListeners(tilt);
		assertEquals(2, master().mCtrlRotateID);
		tilt.values[SensorManager.DATA_Z] = 3;
		shadowSensors.sendSensorEventToListeners(tilt);
		assertEquals(0, master().mCtrlRotateID);
	}

	@Test
	public void aDragInTheSpeedDialSetsTheSpeed() throws Exception {
		play(1);
		// The drag starts near the bottom-left corner of the 800 by 480 screen.
		touch(MotionEvent.ACTION_DOWN, 10, 470);
		touch(MotionEvent.ACTION_MOVE, 90, 478);
		touch(MotionEvent.ACTION_UP, 90, 478);
		// Dragging right to x 90 sets a target speed above 90 percent of the range from mSpeedMin
		// to mSpeedMax.
		assertTrue(master().mToSpeed > master().mSpeedMin + 0.9f * (master().mSpeedMax - master().mSpeedMin));
		// mSpeed then moves frame by frame until it equals the target exactly.
		waitFor("the speed", () -> master().mSpeed == master().mToSpeed);

		touch(MotionEvent.ACTION_DOWN, 10, 470);
		touch(MotionEvent.ACTION_MOVE, 3, 400);
		touch(MotionEvent.ACTION_UP, 3, 400);
		// Dragging up and left to (3, 400) sets a target below 10 percent of that range.
		assertTrue(master().mToSpeed < master().mSpeedMin + 0.1f * (master().mSpeedMax - master().mSpeedMin));
		// The drag fired no shot, so the touches went to the dial and not to the fire control.
		assertFalse(master().mWeapon.mWeaponAmmos.size() > 0);
	}

	@Test
	public void aTapOnTheMinimapTogglesTheHelpLine() throws Exception {
		play(1);
		// The help line starts on (1), and each tap at (50, 40) flips it.
		assertEquals(1, thread.mScreenInfo.mIsShowScrren_HelpLine);
		touch(MotionEvent.ACTION_DOWN, 50, 40);
		touch(MotionEvent.ACTION_UP, 50, 40);
		assertEquals(0, thread.mScreenInfo.mIsShowScrren_HelpLine);
		touch(MotionEvent.ACTION_DOWN, 50, 40);
		touch(MotionEvent.ACTION_UP, 50, 40);
		assertEquals(1, thread.mScreenInfo.mIsShowScrren_HelpLine);
	}

	// ------------------------------------------------------------------ weapons

	@Test
	public void dpadCentreFiresAndReleaseStops() throws Exception {
		play(1);
		float power = master().mPowerNum;
		key(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER);
		// A shot costs power, so the wait needs ammo in flight and mPowerNum down by more than 1.
		waitFor("a shot", () -> master().mWeapon.mWeaponAmmos.size() > 0 && master().mPowerNum < power - 1);
		key(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_CENTER);
		// After the release the ammo in flight runs out.
		waitFor("the shots to end", () -> master().mWeapon.mWeaponAmmos.isEmpty());
		float left = master().mPowerNum;
		frames(10);
		assertTrue(master().mWeapon.mWeaponAmmos.isEmpty());
		// Ten frames with the key up fire nothing and take no power; power may refill.
		assertTrue(master().mPowerNum >= left);
	}

	@Test
	public void aPowerDrugRefillsThePowerWhenAShotLacksIt() throws Exception {
		play(1);
		int drugs = master().mPowerDrugNum;
		// A power of 1 is too little for a shot, so firing has to use one power drug.
		change(() -> master().mPowerNum = 1);
		key(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER);
		waitFor("a power drug", () -> master().mPowerDrugNum == drugs - 1);
		key(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_CENTER);
		// Using that drug leaves power above half of mPowerCount.
		assertTrue(master().mPowerNum > master().mLib.mPowerCount / 2);
	}

	@Test
	public void dpadLeftRightAndTheSkillButtonChangeTheWeapon() throws Exception {
		play(1);
		// mWeaponLibList holds the player's weapons in order, with the first one chosen at the
		// start.
		List<Weapon_Ground> held = master().mWeaponLibList;
		assertSame(held.get(0), master().mWeapon.mLib);
		key(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT);
		// Right steps from index 0 to index 1, and left steps back again.
		assertSame(held.get(1), master().mWeapon.mLib);
		key(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_LEFT);
		assertSame(held.get(0), master().mWeapon.mLib);
		touch(MotionEvent.ACTION_DOWN, 755, 194);
		touch(MotionEvent.ACTION_UP, 755, 194);
		// A tap at (755, 194) steps forward to index 1, as D-pad right did.
		assertSame(held.get(1), master().mWeapon.mLib);
	}

	@Test
	public void everyAssaultTypeFiresItsShots() throws Exception {
		play(1);
		// shots and counts are indexed by mAssaultType: type 0 fires one Spout, 1 one Shoot, 2 one
		// ShootTrack, 3 three Shoot and 4 three ShootTrack.
		Class<?>[] shots = {GamePart_WeaponAmmo_Spout.class, GamePart_WeaponAmmo_Shoot.class,
				GamePart_WeaponAmmo_ShootTrack.class, GamePart_WeaponAmmo_Shoot.class, GamePart_WeaponAmmo_ShootTrack.class};
		int[] counts = {1, 1, 1, 3, 3};
		for (int type = 0; type <= 4; type++) {
			Weapon_Ground weapon = null;
			for (Weapon_Ground w : thread.mGameLib.mWeaponsLib.mWeaponList) {
				// The first weapon of each type that has a small icon is used.
				if (w.mAssaultType == type && w.mSmallICO != null && weapon == null) weapon = w;
			}
			final Weapon_Ground chosen = weapon;
			final GamePart_ObjectFoe target = aFoe();
			// The ammo already in flight is recorded, so only shots from the new weapon are
			// counted.
			Set<Object> before = new HashSet<Object>(master().mWeapon.mWeaponAmmos);
			change(() -> {
				master().mWeapon.ChangeWeapon(chosen);
				// Enough blood that the earlier shots do not down it.
				target.mBloodNum = 1000000;
				// The foe is placed 130 units ahead of the player.
				inFront(target, 130);
			});
			key(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER);
			final Class<?> shot = shots[type];
			final int count = counts[type];
			// The fan's offsets from the weapon's aim, which add up to 0 when it is centred.
			final float[] offsets = new float[1];
			waitFor("the shots of type " + type, () -> {
				int n = 0;
				// The centre of the fan is the heading plus mAttackRotateStart plus
				// mAttackRotateHalf.
				float aim = master().mRotate + chosen.mAttackRotateStart + chosen.mAttackRotateHalf;
				offsets[0] = 0;
				for (Object ammo : master().mWeapon.mWeaponAmmos.toArray()) {
					if (ammo.getClass() == shot && !before.contains(ammo)) {
						n++;
						// Each offset is wrapped into -180 to 180. For a shot at 5 with the aim at
						// 355: (-350 % 360 + 540) % 360 - 180 = 190 - 180 = 10.
						if (shot == GamePart_WeaponAmmo_Shoot.class) offsets[0] += ((rotate(ammo) - aim) % 360 + 540) % 360 - 180;
					}
				}
				return n >= count;
			});
			key(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_CENTER);
			// For a single Shoot, a sum of 0 means the shot flies at the aim. Tracking and Spout
			// shots add nothing, so for them the sum stays 0.
			assertEquals(0, offsets[0], 0.01f);
		}

		// A weapon whose ammo fails to load is left out of the library.
		Weapons_Lib lib = new Weapons_Lib();
		// The inline XML is parsed by GameXmlRader.Reader. The ammo library of the broken weapon
		// names one frame, none.
		lib.loadxml(thread.mScreenInfo, GameXmlRader.Reader(new ByteArrayInputStream(
				"<weapons><broken><fammolib><fruns gcount=\"1\"><frame>none</frame></fruns></fammolib></broken></weapons>".getBytes())));
		assertNull(lib.getWeapon("broken"));
	}

	private static float rotate(Object ammo) {
		try {
			// The reflection failure is turned into an AssertionError so that the helper can be
			// called inside waitFor lambdas.
			return (Float) field(ammo, "mRotate");
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	// ------------------------------------------------------------------ foes and gifts

	@Test
	public void aShotThatHitsAFoeCostsItBlood() throws Exception {
		play(1);
		GamePart_ObjectFoe foe = aFoe();
		float blood = foe.mBloodNum;
		// The foe is placed 100 units ahead, in the line of fire, so a shot from the held weapon
		// reaches it.
		change(() -> inFront(foe, 100));
		key(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER);
		waitFor("a hit", () -> foe.mBloodNum < blood);
		key(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_CENTER);
	}

	@Test
	public void foesShootThePlayer() throws Exception {
		play(1);
		GamePart_ObjectFoe foe = aFoe();
		// Once the foe's weapon has cooled down, it meets the player head on.
		waitFor("the foe's weapon", () -> thread.mScreenInfo.mTimeCount > foe.mWeapon.mLib.mFireInterval + foe.mWeapon.mWeaponUseInterval);
		change(() -> {
			inFront(foe, 100);
			// The foe is turned to face the player at the player's heading plus 180, wrapped into
			// 0 to 360; for example, 300 gives 120.
			foe.mRotate = foe.mToRotate = (master().mRotate + 180) % 360;
		});
		// mBloodCount is the player's full blood, and the wait needs more than 10 of it lost.
		float blood = master().mLib.mBloodCount;
		waitFor("the foe's shot", () -> master().mBloodNum < blood - 10);
	}

	@Test
	public void aDownedFoeFallsAndLeavesTheGame() throws Exception {
		play(1);
		GamePart_ObjectFoe foe = aFoe();
		int over = thread.mGBloc.mFoeOverCount;
		float[] y = new float[1];
		change(() -> {
			inFront(foe, 100);
			// Ten times the blood left downs the foe in one hit whatever its blood, and y records
			// its height at that moment.
			foe.BloodHurt(foe.mBloodNum * 10, hurt());
			y[0] = foe.mY;
		});
		// The foe switches to the lost mode within change, before play resumes.
		assertEquals(GamePart_ObjectFoe.FLY_LOST_MODE, foe.mFlyMode);
		waitFor("the foe to leave", () -> !objects().contains(foe));
		// mY has grown, so the foe fell downwards before it left.
		assertTrue(foe.mY > y[0]);
		// mFoeOverCount counts the foes gone from play, and it is one higher here.
		assertEquals(over + 1, thread.mGBloc.mFoeOverCount);
	}

	@Test
	public void aGiftThePlayerTouchesAppliesItsType() throws Exception {
		// A small box that the edge of a much larger one reaches overlaps it.
		assertTrue(GameMath.DoCircleIsOverlap(0, 0, 5, 5, 40, 0, 50, 50));
		play(1);
		Gift_Ground[] gifts = thread.mGameLib.mGifts.mGiftGround;
		for (Gift_Ground gift : gifts) {
			GamePart_ObjectMaster m = master();
			// These are the counters before the pickup, to compare with afterwards.
			int blood = m.mBooldDrugNum, power = m.mPowerDrugNum, weapons = m.mWeaponLibList.size();
			float attack = m.mAttackPowerNum, defend = m.mDefendPowerNum;
			// The gift is made at (0, 0) and moved onto the player within change, so the thread
			// picks it up on a later frame.
			GamePart_ObjectGift pick = new GamePart_ObjectGift(thread.mScreenInfo, gift, 0, 0);
			change(() -> {
				pick.mX = m.mX;
				pick.mY = m.mY;
				thread.mGBloc.mObjs.add(pick);
			});
			waitFor("the gift to be picked up", () -> !objects().contains(pick));
			Gift_Ground.Gift_Info info = gift.mGiftInfo;
			// Type 1 adds mNum blood drugs, 2 adds to attack, 3 lowers defence by mNum, 4 adds the
			// weapon and selects it, 5 selects it without adding, and 6 adds power drugs. Other
			// types are not checked.
			switch (info.mType) {
			case 1: assertEquals(blood + (int) info.mNum, m.mBooldDrugNum); break;
			case 2: assertEquals(attack + info.mNum, m.mAttackPowerNum, 0.001f); break;
			case 3: assertEquals(defend - info.mNum, m.mDefendPowerNum, 0.001f); break;
			case 4:
				assertEquals(weapons + 1, m.mWeaponLibList.size());
				assertSame(info.mWeaponLib, m.mWeapon.mLib);
				break;
			case 5:
				assertEquals(weapons, m.mWeaponLibList.size());
				assertSame(info.mWeaponLib, m.mWeapon.mLib);
				break;
			case 6: assertEquals(power + (int) info.mNum, m.mPowerDrugNum); break;
			}
		}
	}

	// ------------------------------------------------------------------ boss and door

	@Test
	public void theBadCityDownedBringsTheBoss() throws Exception {
		play(1);
		GamePart_ObjectBadCity city = thread.mGBloc.mBadCityPointer;
		// Downing the city within change already swaps it for the boss in mObjs, so the checks
		// need no wait.
		change(() -> city.BloodHurt(city.mBloodNum * 10, hurt()));
		assertTrue(objects().contains(thread.mGBloc.mBossPointer));
		assertFalse(objects().contains(city));
	}

	@Test
	public void theFoePoolSpentBringsTheBoss() throws Exception {
		play(1);
		GamePart_ObjectFoe foe = aFoe();
		change(() -> {
			// With mFoeCount at 0 the city has no foes left to send, so downing one more foe
			// brings the boss while the city stays in play.
			thread.mGBloc.mBadCityPointer.mFoeCount = 0;
			foe.BloodHurt(foe.mBloodNum * 10, hurt());
		});
		waitFor("the boss", () -> thread.mGBloc.mBossPointer != null);
		assertTrue(objects().contains(thread.mGBloc.mBadCityPointer));
	}

	/** Downs the bad city and then the boss, and waits for the secret door. */
	private GamePart_ObjectSecretDoor openTheDoor() throws Exception {
		GamePart_ObjectBadCity city = thread.mGBloc.mBadCityPointer;
		change(() -> city.BloodHurt(city.mBloodNum * 10, hurt()));
		// The boss is present as soon as the city is downed, so it is read straight after the
		// first change.
		GamePart_ObjectBoss boss = thread.mGBloc.mBossPointer;
		change(() -> boss.BloodHurt(boss.mBloodNum * 10, hurt()));
		// The door only appears on a later frame, so it is polled for.
		waitFor("the secret door", () -> thread.mGBloc.mSecretDoorPointer != null);
		return thread.mGBloc.mSecretDoorPointer;
	}

	private void enter(GamePart_ObjectSecretDoor door) throws Exception {
		change(() -> {
			// Putting the door on the player's position is all it takes for the player to count as
			// arrived.
			door.mX = master().mX;
			door.mY = master().mY;
		});
	}

	@Test
	public void theBossDownedOpensTheSecretDoorAndThePlayerAtTheDoorFinishes() throws Exception {
		play(1);
		GamePart_ObjectSecretDoor door = openTheDoor();
		assertTrue(objects().contains(door));
		// Downing the boss hands its gift's weapon to the player.
		assertTrue(master().mWeaponLibList.contains(thread.mGameLib.mBossGround.mGift.mGiftInfo.mWeaponLib));
		enter(door);
		waitFor("the finish", () -> thread.mGameState == GameThread.GAMESTATE_FINISH);
	}

	// ------------------------------------------------------------------ finish and game over

	@Test
	public void finishSavesHigherProgressOnlyAndLoadsTheNextLevel() throws Exception {
		AirSharedPreferences.Initial(RuntimeEnvironment.getApplication());
		// With progress 1 saved, finishing level 2 raises the save to 2, and the thread then loads
		// level 3 by itself.
		AirSharedPreferences.SetLevelData(1);
		play(2);
		enter(openTheDoor());
		waitFor("the result screen", () -> thread.mGameState == GameThread.GAMESTATE_FINISH);
		assertEquals(2, AirSharedPreferences.GetLevelData());
		waitFor("level 3", () -> thread.mLevelNum == 3 && thread.mGameState == GameThread.GAMESTATE_RUN);

		// With 5 saved, finishing level 3 loads level 4 but leaves the save at 5, because lower
		// progress is not written.
		AirSharedPreferences.SetLevelData(5);
		enter(openTheDoor());
		waitFor("level 4", () -> thread.mLevelNum == 4 && thread.mGameState == GameThread.GAMESTATE_RUN);
		assertEquals(5, AirSharedPreferences.GetLevelData());
	}

	@Test
	public void finishingLevelEightShowsTheEnding() throws Exception {
		play(8);
		enter(openTheDoor());
		// Level 8 is the last level, so finishing it leads to GAMESTATE_FINAL and saves 8.
		waitFor("the ending", () -> thread.mGameState == GameThread.GAMESTATE_FINAL);
		assertEquals(8, AirSharedPreferences.GetLevelData());
	}

	@Test
	public void noBloodAndNoBloodDrugsIsGameOverAndTheLevelLoadsAgain() throws Exception {
		play(3);
		GamePart_ObjectMaster lost = master();
		change(() -> {
			// With one blood drug left, a fatal hit uses up the drug and refills blood above 0.
			lost.mBooldDrugNum = 1;
			lost.BloodHurt(lost.mBloodNum * 10, hurt());
		});
		assertEquals(0, lost.mBooldDrugNum);
		assertTrue(lost.mBloodNum > 0);
		// A second fatal hit, with no drug left, ends the game.
		change(() -> lost.BloodHurt(lost.mBloodNum * 10, hurt()));
		waitFor("the result screen", () -> thread.mGameState == GameThread.GAMESTATE_OVER);
		// It fell off the bottom of the screen.
		assertTrue(lost.mDrawY >= thread.mScreenInfo.mHeight);
		waitFor("the level again", () -> thread.mGameState == GameThread.GAMESTATE_RUN);
		assertEquals(3, thread.mLevelNum);
		assertNotSame(lost, master());
		// The reloaded level has a new master, holding the library's full mBooldDrug count.
		assertEquals(master().mLib.mBooldDrug, master().mBooldDrugNum);
	}

	// ------------------------------------------------------------------ pause

	@Test
	public void keysAndTheActivityPauseAndResumeAndNothingMovesWhilePaused() throws Exception {
		play(1);
		key(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_P);
		// Key dispatch runs on the test thread, so the state changes before the next line.
		assertEquals(GameThread.GAMESTATE_PAUSE, thread.mGameState);
		long time = thread.mScreenInfo.mTimeCount;
		float x = master().mX;
		GamePart_ObjectFoe foe = aFoe();
		float foeX = foe.mX;
		int posted = ShadowGameSurface.frames();
		// Frames are still posted while the game is paused, yet over three of them the game time
		// and the positions of the player and the foe stay exactly the same.
		waitFor("paused frames", () -> ShadowGameSurface.frames() >= posted + 3);
		assertEquals(time, thread.mScreenInfo.mTimeCount);
		assertEquals(x, master().mX, 0f);
		assertEquals(foeX, foe.mX, 0f);
		key(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_R);
		assertEquals(GameThread.GAMESTATE_RUN, thread.mGameState);
		frames(3);

		game.pause();
		// The activity's own pause and resume act like the P and R keys, and the player moves
		// again afterwards.
		assertEquals(GameThread.GAMESTATE_PAUSE, thread.mGameState);
		game.resume();
		assertEquals(GameThread.GAMESTATE_RUN, thread.mGameState);
		waitFor("play", () -> master().mX != x);
	}

	// ------------------------------------------------------------------ sound

	private static Object field(Object owner, String name) throws Exception {
		Field field = owner.getClass().getDeclaredField(name);
		// getDeclaredField looks only in the owner's own class, not in its superclasses.
		field.setAccessible(true);
		return field.get(owner);
	}

	/** Records pause and resume, which Robolectric's SoundPool leaves as no-ops. */
	@Implements(SoundPool.class)
	public static class ShadowMusicPool extends ShadowSoundPool {
		/**
		 * One flag covers the whole pool, whatever stream id is passed.
		 */
		boolean paused = false;

		@Implementation
		protected void pause(int streamID) {
			paused = true;
		}

		@Implementation
		protected void resume(int streamID) {
			paused = false;
		}
	}

	@Test
	@Config(shadows = ShadowMusicPool.class)
	public void theMusicLoopsWhileTheGameRunsPausesWithItAndPlaysOnce() throws Exception {
		play(1);
		GameSound sound = thread.mScreenInfo.mSound;
		waitFor("the music", () -> {
			try {
				// The field is polled until the game thread has set the music pool.
				return field(sound, "mBk_soundPool") != null;
			} catch (Exception e) {
				throw new AssertionError(e);
			}
		});
		ShadowMusicPool music = Shadow.extract(field(sound, "mBk_soundPool"));
		// The device has loaded the file.
		music.notifyResourceLoaded(R.raw.mu_back, true);
		assertEquals(1, music.getResourcePlaybacks(R.raw.mu_back).size());
		// One playback of mu_back with loop -1, which SoundPool repeats until it is stopped.
		assertEquals(-1, music.getResourcePlaybacks(R.raw.mu_back).get(0).loop);

		key(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_P);
		// P pauses the music together with the game, and R resumes it.
		assertTrue(music.paused);
		key(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_R);
		assertFalse(music.paused);

		enter(openTheDoor());
		waitFor("level 2", () -> thread.mLevelNum == 2 && thread.mGameState == GameThread.GAMESTATE_RUN);
		// The music is not started again for level 2, and it is not left paused.
		assertEquals(1, music.getResourcePlaybacks(R.raw.mu_back).size());
		assertFalse(music.paused);
	}

	@Test
	public void aShotPlaysItsStartSoundAndASoundQueuedTwiceInAFramePlaysOnce() throws Exception {
		// A low media volume, which still plays.
		((AudioManager) RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE)).setStreamVolume(AudioManager.STREAM_MUSIC, 2, 0);
		play(3);
		GameSound sound = thread.mScreenInfo.mSound;
		ShadowSoundPool effects = shadowOf((SoundPool) field(sound, "mSoundPool"));
		change(() -> {
			master().mWeapon.ChangeWeapon(thread.mGameLib.mWeaponsLib.getWeapon("fireball"));
			// The played list is cleared within change, so only the sounds of the coming shot are
			// recorded.
			effects.clearPlayed();
		});
		key(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER);
		waitFor("the shot's sound", () -> effects.wasResourcePlayed(R.raw.mu_ammo_bat0));
		key(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_CENTER);
		// At that volume, within SoundPool's 0 to 1.
		float volume = effects.getResourcePlaybacks(R.raw.mu_ammo_bat0).get(0).leftVolume;
		assertTrue(volume > 0 && volume < 1);

		// getSoundFileID turns a sound name into the id that addSounds takes.
		int change = sound.getSoundFileID("change_weapon");
		change(() -> {
			effects.clearPlayed();
			sound.addSounds(change);
			sound.addSounds(change);
		});
		frames(3);
		// Queued twice before the next frame, the sound plays only once over the three frames.
		assertEquals(1, effects.getResourcePlaybacks(R.raw.change_weapon).size());
	}
}
