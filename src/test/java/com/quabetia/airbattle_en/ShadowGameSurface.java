/*
 * Stand-in for the device's screen under a SurfaceView. Robolectric's own SurfaceView shadow hands
 * out a holder that never reports surfaceCreated and whose lockCanvas returns null; this one
 * reports surfaceCreated and then surfaceChanged with the screen size when the view is attached,
 * gives a Canvas on a screen-sized bitmap from lockCanvas and keeps each posted frame as the last
 * frame shown.
 */
package com.quabetia.airbattle_en;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSurfaceView;

@Implements(SurfaceView.class)
public class ShadowGameSurface extends ShadowSurfaceView {
	/**
	 * Host's on-screen bounds assume this 800 by 480 size.
	 */
	public static final int WIDTH = 800;
	public static final int HEIGHT = 480;

	private static Bitmap lastFrame = null;
	private static int frames = 0;

	/**
	 * One holder per shadowed SurfaceView.
	 */
	private final Screen screen = new Screen();

	@Implementation
	@Override
	protected SurfaceHolder getHolder() {
		return screen;
	}

	@Implementation
	@Override
	protected void onAttachedToWindow() {
		// Iterates over a copy, so a callback that adds or removes callbacks does not break the
		// loop.
		for (SurfaceHolder.Callback callback : new ArrayList<>(screen.callbacks)) {
			callback.surfaceCreated(screen);
			// surfaceCreated comes before surfaceChanged for each callback, and the size is always
			// WIDTH by HEIGHT.
			callback.surfaceChanged(screen, PixelFormat.RGBA_8888, WIDTH, HEIGHT);
		}
	}

	/** A copy of the last frame posted to any surface, or null before the first one. */
	public static synchronized Bitmap lastFrame() {
		// A copy, so later drawing into the live bitmap cannot change what the caller holds.
		return lastFrame == null ? null : lastFrame.copy(Bitmap.Config.ARGB_8888, false);
	}

	/** How many frames have been posted to any surface. */
	public static synchronized int frames() {
		return frames;
	}

	private static synchronized void post(Bitmap frame) {
		// Synchronized on the class like the readers, so frames() and lastFrame() are read from
		// the same post.
		frames++;
		lastFrame = frame.copy(Bitmap.Config.ARGB_8888, false);
	}

	private static class Screen implements SurfaceHolder {
		private final List<Callback> callbacks = new ArrayList<>();
		/**
		 * The same bitmap is reused and never cleared, so each frame starts from the previous
		 * one's pixels.
		 */
		private final Bitmap pixels = Bitmap.createBitmap(WIDTH, HEIGHT, Bitmap.Config.ARGB_8888);

		@Override public void addCallback(Callback callback) { callbacks.add(callback); }
		@Override public void removeCallback(Callback callback) { callbacks.remove(callback); }
		@Override public boolean isCreating() { return false; }
		@Override public void setType(int type) { }
		@Override public void setFixedSize(int width, int height) { }
		@Override public void setSizeFromLayout() { }
		@Override public void setFormat(int format) { }
		@Override public void setKeepScreenOn(boolean screenOn) { }
		/**
		 * No lock is taken here, and every call wraps the one shared bitmap.
		 */
		@Override public Canvas lockCanvas() { return new Canvas(pixels); }
		@Override public Canvas lockCanvas(Rect dirty) { return lockCanvas(); }
		/**
		 * The canvas argument is ignored. What is posted is always the shared bitmap.
		 */
		@Override public void unlockCanvasAndPost(Canvas canvas) { post(pixels); }
		@Override public Rect getSurfaceFrame() { return new Rect(0, 0, WIDTH, HEIGHT); }
		/**
		 * Always null, so the game must not need a Surface here.
		 */
		@Override public Surface getSurface() { return null; }
	}
}
