/*
 * Drives the menu activity and the level picker under Robolectric by clicking their buttons and
 * then reading back dialogs, started intents and the state of each level tile. startPicker starts
 * the menu before it writes any saved progress, as the launcher would. Delays are checked by
 * moving the main looper's clock forward instead of waiting in real time. Every tile lookup goes
 * through tile, which also checks the tile's label, so a wrong index fails at once.
 */
package com.quabetia.airbattle_en;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quabetia.controls.Level_Button;
import com.quabetia.wareagle.R;

import java.lang.reflect.Field;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

/** The menu and the level picker, started as the launcher starts them. */
@RunWith(RobolectricTestRunner.class)
public class AirBattleTest {

	private AirBattle startMenu() {
		// setup runs the activity through create, start, post-create and resume, so its views
		// exist and its posted start-up work is queued when this returns.
		return Robolectric.buildActivity(AirBattle.class).setup().get();
	}

	@Test
	public void splashStaysTwoSecondsThenHides() {
		AirBattle menu = startMenu();
		View splash = menu.findViewById(R.id.WelcomeView01);
		// idleFor moves the paused main looper's clock forward and runs only what has come due. At
		// 1.5 s the splash must still show, and after 2.5 s more (4 s in all) it must be hidden,
		// so it hides somewhere between 1.5 and 4 seconds.
		shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
		assertEquals(View.VISIBLE, splash.getVisibility());
		shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
		assertEquals(View.INVISIBLE, splash.getVisibility());
	}

	@Test
	public void helpAndAboutShowTheirDialogs() {
		AirBattle menu = startMenu();
		menu.findViewById(R.id.ImageButtonHelp).performClick();
		// getLatestAlertDialog returns the dialog made most recently, so each lookup has to follow
		// its own click.
		AlertDialog help = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(help.isShowing());
		assertEquals(menu.getString(R.string.help_title), shadowOf(help).getTitle().toString());
		assertEquals(menu.getString(R.string.help_content), shadowOf(help).getMessage().toString());
		help.dismiss();

		menu.findViewById(R.id.ImageButtonAbout).performClick();
		AlertDialog about = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(about.isShowing());
		assertEquals(menu.getString(R.string.about_title), shadowOf(about).getTitle().toString());
		assertEquals(menu.getString(R.string.about_content), shadowOf(about).getMessage().toString());
		Button yes = about.getButton(AlertDialog.BUTTON_POSITIVE);
		assertEquals(menu.getString(R.string.about_yes), yes.getText().toString());
		// The positive button dismisses the dialog through a posted message, so the looper is
		// idled before isShowing is read.
		yes.performClick();
		ShadowLooper.idleMainLooper();
		assertFalse(about.isShowing());
	}

	@Test
	public void exitFinishesTheMenu() {
		AirBattle menu = startMenu();
		menu.findViewById(R.id.ImageButtonExit).performClick();
		// isFinishing turns true once finish has been called, which is the only effect the exit
		// button is checked for.
		assertTrue(menu.isFinishing());
	}

	@Test
	public void startOpensTheLevelPicker() {
		AirBattle menu = startMenu();
		menu.findViewById(R.id.ImageButtonStart).performClick();
		// getNextStartedActivity takes the next intent the menu asked to start; Robolectric does
		// not create that activity.
		Intent next = shadowOf(menu).getNextStartedActivity();
		assertEquals(AirBattleLevel.class.getName(), next.getComponent().getClassName());
	}

	private AirBattleLevel startPicker(int savedLevel) {
		startMenu();
		// A savedLevel of 0 writes nothing, so the picker reads whatever progress is already
		// stored.
		if (savedLevel > 0) AirSharedPreferences.SetLevelData(savedLevel);
		return Robolectric.buildActivity(AirBattleLevel.class).setup().get();
	}

	private View tile(AirBattleLevel picker, int num) {
		// Tiles are the row's children in level order, so level num is at index num - 1, and the
		// label check catches an off-by-one.
		Level_Button tile = (Level_Button) ((LinearLayout) picker.findViewById(R.id.LinearLayout01)).getChildAt(num - 1);
		assertEquals("level" + num, ((TextView) tile.findViewById(R.id.LevelTextView01)).getText().toString());
		// The image button inside the tile is the part that is enabled or disabled and that takes
		// the click.
		return tile.findViewById(R.id.LevelImageButton01);
	}

	@Test
	public void pickerOpensUpToTheSavedLevelPlusOne() throws Exception {
		AirBattleLevel fresh = startPicker(0);
		assertEquals(8, ((LinearLayout) fresh.findViewById(R.id.LinearLayout01)).getChildCount());
		assertTrue(tile(fresh, 1).isEnabled());
		assertFalse(tile(fresh, 2).isEnabled());

		// With 3 saved, tiles 1 to 4 must be open and tiles 5 to 8 locked, which is the saved
		// level plus one.
		AirBattleLevel saved = startPicker(3);
		for (int i = 1; i <= 8; i++) {
			assertEquals("level" + i, i <= 4, tile(saved, i).isEnabled());
		}

		// Restored in a new process, where the menu has not run: the saved level still counts.
		Field context = AirSharedPreferences.class.getDeclaredField("mContext");
		context.setAccessible(true);
		// mContext is static, so set takes null as its owner, and the null value puts
		// AirSharedPreferences back as it is in a new process.
		context.set(null, null);
		AirBattleLevel restored = Robolectric.buildActivity(AirBattleLevel.class).setup().get();
		// The level 3 saved above is still read, so tile 4 stays open.
		assertTrue(tile(restored, 4).isEnabled());
	}

	@Test
	public void lockedTileStartsNothingAndOpenTileStartsTheGame() {
		AirBattleLevel picker = startPicker(1);
		// With 1 saved, tile 3 is locked, so its click starts nothing and the picker stays open.
		tile(picker, 3).performClick();
		assertNull(shadowOf(picker).getNextStartedActivity());
		assertFalse(picker.isFinishing());

		tile(picker, 2).performClick();
		Intent game = shadowOf(picker).getNextStartedActivity();
		assertEquals(AirBattleGame.class.getName(), game.getComponent().getClassName());
		// Tile 2 is open, so the game is started with levelnum 2 and the picker finishes itself.
		assertEquals(2, game.getIntExtra("levelnum", 0));
		assertTrue(picker.isFinishing());
	}
}
