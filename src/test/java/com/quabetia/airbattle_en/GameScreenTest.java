/*
 * Starts the game activity for a level, reaches its game thread through the GameView's private
 * mGameThread field, and polls that thread's state from the test thread until it reaches the state
 * wanted. startGame, threadOf, waitFor and runLevel are public and static so that PlayTest can
 * build on them. The game thread runs on its own, so each check is a poll with a time limit, not a
 * looper step.
 */
package com.quabetia.airbattle_en;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.ViewGroup;

import com.quabetia.game.GameThread;
import com.quabetia.wareagle.R;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The game screen: the game thread loads each level on the stand-in surface and runs it. */
@RunWith(RobolectricTestRunner.class)
public class GameScreenTest {

	/** Starts the game activity as the level picker does, with the menu's set-up done first. */
	public static ActivityController<AirBattleGame> startGame(int levelnum) {
		AirSharedPreferences.Initial(RuntimeEnvironment.getApplication());
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), AirBattleGame.class);
		intent.putExtra("levelnum", levelnum);
		return Robolectric.buildActivity(AirBattleGame.class, intent).setup();
	}

	public static GameThread threadOf(AirBattleGame game) throws Exception {
		// The activity adds its GameView to this layout, and the helper takes the layout's first
		// child.
		GameView view = (GameView) ((ViewGroup) game.findViewById(R.id.GameViewLinearLayout01)).getChildAt(0);
		Field field = GameView.class.getDeclaredField("mGameThread");
		field.setAccessible(true);
		return (GameThread) field.get(view);
	}

	/** Polls until the condition holds; the limit is generous so that a slow machine still passes. */
	public static void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
		// The limit is two minutes, polled every 20 ms. A failing assertTrue ends the wait and
		// names what was awaited.
		long end = System.currentTimeMillis() + 120_000;
		while (!condition.getAsBoolean()) {
			assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
			Thread.sleep(20);
		}
	}

	public static GameThread runLevel(ActivityController<AirBattleGame> game) throws Exception {
		GameThread thread = threadOf(game.get());
		waitFor("the run state", () -> {
			// Fails at once on the error state, because the run state would not follow and the
			// wait would otherwise run to its limit.
			assertNotEquals(GameThread.GAMESTATE_ERROR, thread.mGameState);
			return thread.mGameState == GameThread.GAMESTATE_RUN;
		});
		return thread;
	}

	@Test
	public void everyLevelLoadsAndRuns() throws Exception {
		for (int level = 1; level <= 8; level++) {
			ActivityController<AirBattleGame> game = startGame(level);
			GameThread thread = runLevel(game);
			assertEquals(level, thread.mLevelNum);
			// Each level has to report its own number and hold a bad city plus at least one more
			// object.
			assertTrue(thread.mGBloc.mBadCityPointer != null && thread.mGBloc.mObjs.size() > 1);
			// The screen is torn down before the next level starts, so no two game threads from
			// this loop run together.
			game.pause().stop().destroy();
		}
	}

	@Test
	public void aMissingLevelShowsTheErrorScreenAndEndsTheThread() throws Exception {
		// Level 9 lies past the eight levels. The thread must reach the error state and then end
		// by itself, which the join allows up to two minutes for.
		ActivityController<AirBattleGame> game = startGame(9);
		GameThread thread = threadOf(game.get());
		waitFor("the error state", () -> thread.mGameState == GameThread.GAMESTATE_ERROR);
		thread.join(120_000);
		assertFalse(thread.isAlive());
		game.pause().stop().destroy();
	}

	@Test
	public void destroyingTheGameScreenEndsTheThread() throws Exception {
		ActivityController<AirBattleGame> game = startGame(1);
		GameThread thread = runLevel(game);
		game.pause().stop().destroy();
		// The thread has to be dead as soon as destroy returns, and its last state has to be
		// GAMESTATE_THREADEXIT.
		assertFalse(thread.isAlive());
		assertEquals(GameThread.GAMESTATE_THREADEXIT, thread.mGameState);
	}
}
