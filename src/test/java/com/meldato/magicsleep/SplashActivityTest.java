/*
 * Robolectric tests of SplashActivity. With no mounted SD card it shows a toast and finishes in
 * onCreate. After Host.prepare it copies the track to /sdcard, shows the lite splash and loads the
 * engine. Only after a delay does it start MainActivity and finish; back during that delay starts
 * nothing.
 */
package com.meldato.magicsleep;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import java.io.File;

import net.robotmedia.billing.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

	@Test
	public void withoutAnSdCardTheAppCloses() {
		// a phone does not start an activity that finishes in onCreate
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).create().get();

		// Host.prepare is not called here, so external storage is not mounted.
		assertEquals("Please make sure that the SD card is inserted.", ShadowToast.getTextOfLatestToast());
		assertTrue(splash.isFinishing());
	}

	@Test
	public void launchCopiesTheTrackLoadsTheEngineAndOpensTheTimerScreen() throws InterruptedException {
		Host.prepare();
		File track = new File("/sdcard/travelsleep_full.ogg");
		// The track is deleted first, so the length check proves the splash wrote it rather than
		// finding a copy from an earlier test.
		track.delete();
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		assertTrue(track.length() > 0);
		assertEquals(R.drawable.splash_lite, shadowOf(splash.findViewById(R.id.splash).getBackground()).getCreatedFromResId());
		Host.await(() -> Status.FMOD_LOADED);

		// Unlike Host.launch, this leaves the splash's timer running and waits up to 6 s for it to
		// start the next screen.
		Intent next = Host.nextStarted(splash, 6000);
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(splash.isFinishing());
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, next).setup();
		MainActivity main = controller.get();
		assertEquals(View.GONE, MainActivity.textLoading.getVisibility());
		assertTrue(main.cGetPaused());

		// Back on the splash leaves the timer screen's engine reading cGetPaused false, so the two
		// screens act on the same engine.
		splash.onBackPressed();
		assertFalse(main.cGetPaused());
		controller.destroy();
	}

	@Test
	public void backDuringTheDelayOpensNoTimerScreen() throws InterruptedException {
		Host.prepare();
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		Host.await(() -> Status.FMOD_LOADED);

		// Back after the engine has loaded but before the delay ends must cancel the start:
		// nothing is started within 6 s.
		splash.onBackPressed();
		assertNull(Host.nextStarted(splash, 6000));
	}
}
