package cn.ixtatia.card.android.activities;

import android.content.Intent;

/**
 * Leaves the welcome screen for the main screen.
 */
class WelcomeNavigateRunnable implements Runnable {
	final WelcomeActivity activity;
	WelcomeNavigateRunnable(WelcomeActivity a) {activity = a;}
	@Override
	public void run() {
		Intent intent = new Intent(activity, MainActivity.class);
		// CLEAR_TOP removes a main screen already on the stack, and those above it, before a new one starts.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		activity.startActivity(intent);
		activity.finish();
	}
}
