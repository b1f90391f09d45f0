/*
 * Robolectric tests of InfoActivity's two buttons. Continue opens MainActivity only while
 * Status.MAIN_SCREEN_STARTED is false, and finishes the screen either way. Unlock finishes the
 * screen; the billing stub never reports the item as bought, so the app stays in trial.
 */
package com.meldato.magicsleep;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import net.robotmedia.billing.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class InfoActivityTest {

	@Test
	public void continueOpensTheTimerScreenOnlyWhenItIsNotRunning() {
		// The flag is set before each build so each case tests one branch of continue.
		Status.MAIN_SCREEN_STARTED = false;
		InfoActivity info = Robolectric.buildActivity(InfoActivity.class).setup().get();
		info.findViewById(R.id.continue_imageView).performClick();
		assertEquals(MainActivity.class.getName(),
				shadowOf(info).getNextStartedActivity().getComponent().getClassName());
		assertTrue(info.isFinishing());

		Status.MAIN_SCREEN_STARTED = true;
		info = Robolectric.buildActivity(InfoActivity.class).setup().get();
		info.findViewById(R.id.continue_imageView).performClick();
		assertNull(shadowOf(info).getNextStartedActivity());
		assertTrue(info.isFinishing());
	}

	@Test
	public void unlockAsksToBuyAndTheUnpaidAnswerKeepsTheTrial() throws InterruptedException {
		ActivityController<MainActivity> controller = Host.launch();
		MainActivity main = controller.get();
		// The info screen is built from the intent MainActivity started in trial, as a phone would
		// open it.
		InfoActivity info = Robolectric.buildActivity(InfoActivity.class,
				shadowOf(main).getNextStartedActivity()).setup().get();

		info.findViewById(R.id.unlock_imageView).performClick();
		assertTrue(info.isFinishing());
		// The stub answers the purchase request with a code that is not OK, so FULL_VERSION stays
		// false and the hour row, tableRow1, stays hidden on the timer screen.
		assertFalse(Status.FULL_VERSION);
		assertEquals(View.GONE, main.findViewById(R.id.tableRow1).getVisibility());
		controller.destroy();
	}
}
