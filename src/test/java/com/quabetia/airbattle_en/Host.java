package com.quabetia.airbattle_en;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Plays the device's part when the program is started by hand (README): starts the launcher
 * activity and saves what the screen shows to target/screens. Not part of the test run.
 */
@RunWith(RobolectricTestRunner.class)
public class Host {

	@Test
	public void run() throws Exception {
		Activity menu = Robolectric.buildActivity(AirBattle.class).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
		save(menu.getWindow().getDecorView(), "menu.png");
	}

	static void save(View view, String name) throws Exception {
		Bitmap frame = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(frame));
		save(frame, name);
	}

	static void save(Bitmap frame, String name) throws Exception {
		File dir = new File("target/screens");
		dir.mkdirs();
		try (FileOutputStream out = new FileOutputStream(new File(dir, name))) {
			frame.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("saved target/screens/" + name);
	}
}
