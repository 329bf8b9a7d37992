/*
 * Stand-in for the MobclickAgent analytics SDK, which no package registry serves. It reports
 * nothing: each call the game makes is accepted and dropped.
 */
package com.mobclick.android;

import android.content.Context;

public class MobclickAgent {
	public static void setReportPolicy(int policy) {
	}

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}

	public static void onEvent(Context context, String eventId, String label) {
	}
}
