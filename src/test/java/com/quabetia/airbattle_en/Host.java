package com.quabetia.airbattle_en;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.quabetia.game.GameBloc;
import com.quabetia.game.GamePart_ObjectBadCity;
import com.quabetia.game.GamePart_ObjectFoe;
import com.quabetia.game.GameThread;
import com.quabetia.wareagle.R;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowInstrumentation;

/**
 * Plays the device's part when the program is started by hand (README): starts the launcher
 * activity and saves what the screen shows to target/screens. Not part of the test run.
 */
@RunWith(RobolectricTestRunner.class)
public class Host {

	@Test
	public void run() throws Exception {
		Activity menu = Robolectric.buildActivity(AirBattle.class).setup().get();
		// Four seconds is past the splash, which is hidden by then.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
		save(menu.getWindow().getDecorView(), "menu.png");

		String level = System.getProperty("level", "");
		// Without -Dlevel, only the menu screenshot is saved. A value that is not a number makes
		// parseInt throw.
		if (level.isEmpty()) return;
		int num = Integer.parseInt(level);
		// The levels before the one asked for count as finished, so its tile is open.
		AirSharedPreferences.SetLevelData(num - 1);
		menu.findViewById(R.id.ImageButtonStart).performClick();
		Activity picker = Robolectric.buildActivity(AirBattleLevel.class,
				shadowOf(menu).getNextStartedActivity()).setup().get();
		View row = picker.findViewById(R.id.LinearLayout01);
		((ViewGroup) row).getChildAt(num - 1).findViewById(R.id.LevelImageButton01).performClick();
		// The device has a D-pad, so the game screen is not in touch mode and takes its keys.
		ShadowInstrumentation.getInstrumentation().setInTouchMode(false);
		ActivityController<AirBattleGame> game = Robolectric.buildActivity(AirBattleGame.class,
				shadowOf(picker).getNextStartedActivity()).setup();
		fly(game.get(), GameScreenTest.threadOf(game.get()));
		save(ShadowGameSurface.lastFrame(), "game.png");
		game.pause().stop().destroy();
	}

	/**
	 * Flies as a player would: holds D-pad up or down to turn towards the bad city until it is on
	 * the screen with a foe beside it, for at most a minute.
	 */
	private static void fly(Activity game, GameThread thread) throws Exception {
		// mRotate is declared on the superclass of GamePart_ObjectFoe. The master is read through
		// the same Field, so it must share that superclass.
		Field rotate = GamePart_ObjectFoe.class.getSuperclass().getDeclaredField("mRotate");
		rotate.setAccessible(true);
		// The key code now held down, or 0 for none.
		int held = 0;
		long end = System.currentTimeMillis() + 60_000;
		while (System.currentTimeMillis() < end) {
			Thread.sleep(100);
			GameBloc bloc = thread.mGBloc;
			GamePart_ObjectBadCity city = bloc.mBadCityPointer;
			// Skip ticks before the level runs or while it has no bad city.
			if (thread.mGameState != GameThread.GAMESTATE_RUN || city == null) continue;
			boolean foeNear = false;
			for (Object obj : bloc.mObjs) {
				foeNear |= obj instanceof GamePart_ObjectFoe && onScreen((GamePart_ObjectFoe) obj);
			}
			// Stops only after at least 5 s of flight (end - 55 s), so the game has drawn a few
			// frames of play first.
			if (onScreen(city) && foeNear && System.currentTimeMillis() > end - 55_000) break;
			// Bearing to the city with 0 straight up and degrees going clockwise, as y grows
			// downwards. City to the right: atan2 = 0, so (450 + 0) % 360 = 90. City above: atan2
			// = -90, so 360 % 360 = 0. 450 rather than 90 keeps the sum positive before the %.
			float toCity = (float) ((450 + Math.toDegrees(Math.atan2(city.mY - bloc.mMaster.mY, city.mX - bloc.mMaster.mX))) % 360);
			// Clockwise turn still needed, from 0 up to 360. Heading 90 with the city at 180 gives
			// 90.
			float turn = (toCity - rotate.getFloat(bloc.mMaster) + 360) % 360;
			// Within 15 degrees either way no key is held. A clockwise turn under 180 holds
			// DPAD_DOWN, which raises mRotate.
			int key = turn < 15 || turn > 345 ? 0 : turn < 180 ? KeyEvent.KEYCODE_DPAD_DOWN : KeyEvent.KEYCODE_DPAD_UP;
			// Keys are sent only on change, so a key stays held. The old key is released before
			// the new one goes down.
			if (key != held) {
				if (held != 0) game.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, held));
				if (key != 0) game.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, key));
				held = key;
			}
		}
	}

	private static boolean onScreen(GamePart_ObjectFoe foe) {
		// Bounds for the 800 by 480 surface, with a 40 px margin.
		return foe.mDrawX > 40 && foe.mDrawX < 760 && foe.mDrawY > 40 && foe.mDrawY < 440;
	}

	private static boolean onScreen(GamePart_ObjectBadCity city) {
		// A tighter box, so the city is well inside the view and not at its edge.
		return city.mDrawX > 150 && city.mDrawX < 650 && city.mDrawY > 100 && city.mDrawY < 380;
	}

	static void save(View view, String name) throws Exception {
		// The view must already be laid out, since Bitmap.createBitmap throws on a width or height
		// of 0.
		Bitmap frame = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(frame));
		save(frame, name);
	}

	static void save(Bitmap frame, String name) throws Exception {
		// Relative to the working directory. The mkdirs result is not checked, so a failure shows
		// up when the file is opened.
		File dir = new File("target/screens");
		dir.mkdirs();
		try (FileOutputStream out = new FileOutputStream(new File(dir, name))) {
			frame.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("saved target/screens/" + name);
	}
}
