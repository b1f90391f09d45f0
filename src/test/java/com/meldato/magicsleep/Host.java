/*
 * Test helper that sets up Robolectric's fake host and drives the app's start. prepare must come
 * before a SplashActivity is built, because launch and the tests rely on it for storage and media.
 * The engine loads and the splash starts the next screen off the main thread, so launch,
 * nextStarted and await poll with short sleeps instead of expecting results at once.
 */
package com.meldato.magicsleep;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;

import java.io.File;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

/** The host's part of a phone (SD card, the decoder's media info), and the app's start in it. */
class Host {

	static void prepare() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		new File("/sdcard").mkdirs();
		// MediaInfo(4000, 0) gives every source a 4000 ms duration and no preparation delay, so
		// tracks prepare at once and complete after 4 s of looper time.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(4000, 0));
	}

	/** Launches the splash and, once the engine has loaded, builds the timer screen it opens. */
	static ActivityController<MainActivity> launch() throws InterruptedException {
		prepare();
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		await(() -> Status.FMOD_LOADED);
		// _timer is cancelled so the splash does not go on by itself; the timer screen is built
		// here instead, from an intent like the one the splash sends.
		splash._timer.cancel();
		return Robolectric.buildActivity(MainActivity.class, new Intent(splash, MainActivity.class)).setup();
	}

	/** Waits for the next activity that the given one starts from another thread. */
	static Intent nextStarted(Activity activity, long millis) throws InterruptedException {
		Intent next;
		long end = System.currentTimeMillis() + millis;
		while ((next = shadowOf(activity).getNextStartedActivity()) == null && System.currentTimeMillis() < end) {
			Thread.sleep(20);
		}
		// Idling the main looper runs whatever the other thread posted there, such as the splash
		// finishing, so the caller sees those effects.
		shadowOf(Looper.getMainLooper()).idle();
		return next;
	}

	static void await(BooleanSupplier condition) throws InterruptedException {
		// Polls every 10 ms for up to 500 tries, about 5 s, then checks once more so that a
		// condition still false fails the test.
		for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
			Thread.sleep(10);
		}
		assertTrue(condition.getAsBoolean());
	}
}
