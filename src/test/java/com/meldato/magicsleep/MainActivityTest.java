/*
 * Robolectric tests of MainActivity, the timer screen, each starting from Host.launch so the
 * engine has loaded first. They cover the trial limits, starting and ending sleep, the countdown,
 * the hand-over from track to loop, the purchase paths through the billing stub, and teardown. The
 * countdown is driven by running MyTimerTask by hand, one minute per run. Engine state read
 * through cGetPaused and Status.BUTTON_LOCK can lag behind a click, so such checks poll with
 * Host.await.
 */
package com.meldato.magicsleep;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import java.time.Duration;
import java.util.TimerTask;

import net.robotmedia.billing.BillingController;
import net.robotmedia.billing.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	private ActivityController<MainActivity> controller;
	private MainActivity main;

	@Before
	public void launch() throws InterruptedException {
		controller = Host.launch();
		main = controller.get();
	}

	@After
	public void close() {
		// Skipped when the test has already destroyed the activity itself, as some tests do.
		if (!main.isDestroyed())
			controller.destroy();
	}

	private void awaitEngine(boolean paused) throws InterruptedException {
		// BUTTON_LOCK must also be false, so the check waits until the engine has finished the
		// change the click started, not just until it reaches the paused state.
		Host.await(() -> main.cGetPaused() == paused && !Status.BUTTON_LOCK);
	}

	private void assertCountdownCancelled() {
		// java.util.Timer.schedule throws IllegalStateException once the timer is cancelled, so
		// this shows the countdown timer is cancelled without waiting a minute.
		assertThrows(IllegalStateException.class, () -> main.timer.schedule(new TimerTask() {
			public void run() {
			}
		}, 60000));
	}

	private String text(int id) {
		return ((TextView) main.findViewById(id)).getText().toString();
	}

	@Test
	public void trialLimitsTheBarsAndShowsTheInfoScreen() {
		// In trial the screen opens InfoActivity at once, hides the hour row and caps the minute
		// bar at 10, set to that maximum.
		assertEquals(InfoActivity.class.getName(),
				shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		assertEquals(View.GONE, MainActivity.textLoading.getVisibility());
		assertEquals(View.GONE, main.findViewById(R.id.tableRow1).getVisibility());
		assertEquals(10, main.seekbar_min.getMax());
		assertEquals(10, main.seekbar_min.getProgress());
		assertEquals("10 mins", main.textView_min.getText().toString());
		assertEquals(View.VISIBLE, main.findViewById(R.id.button_purchase).getVisibility());
	}

	@Test
	public void zeroTimeDoesNotStartSleep() {
		// With the hour row hidden, minutes 0 make a zero total, which the start click turns down
		// with a toast.
		main.seekbar_min.setProgress(0);
		main.startButton.performClick();

		assertEquals("Please select a non zero time", ShadowToast.getTextOfLatestToast());
		assertFalse(Status.SLEEPMODE_ACTIVE);
	}

	@Test
	public void startAndEndFadeTheTrackAndRunTheCountdown() throws InterruptedException {
		// The start click hides the bars, shows the chosen 10 minutes in textView4 and labels the
		// button End; the engine is unpaused asynchronously, so that is awaited.
		main.startButton.performClick();
		assertTrue(Status.SLEEPMODE_ACTIVE);
		assertEquals(View.GONE, main.seekbar_min.getVisibility());
		assertEquals("10 mins", text(R.id.textView4));
		assertEquals("End", text(R.id.text_start));
		awaitEngine(false);

		// One run takes a minute off, so ending sleep then puts the time left, 9 minutes, back on
		// the bar and its label.
		main.new MyTimerTask().run();
		main.startButton.performClick();
		assertFalse(Status.SLEEPMODE_ACTIVE);
		assertEquals(View.VISIBLE, main.seekbar_min.getVisibility());
		assertEquals(9, main.seekbar_min.getProgress());
		assertEquals("9 mins", main.textView_min.getText().toString());
		assertEquals("Start", text(R.id.text_start));
		awaitEngine(true);
		// Ending sleep also cancels the countdown timer and pauses the engine.
		assertCountdownCancelled();
	}

	@Test
	public void leavingTheScreenEndsSleep() throws InterruptedException {
		main.startButton.performClick();
		awaitEngine(false);

		// Pausing and stopping the activity, as leaving the screen does, must end sleep and pause
		// the engine without any click.
		controller.pause().stop();
		assertFalse(Status.SLEEPMODE_ACTIVE);
		awaitEngine(true);
	}

	@Test
	public void countdownToZeroEndsSleepAndOffersThePurchase() throws InterruptedException {
		// With 1 minute set, one run brings the countdown to 0, which ends sleep, resets the bar
		// to the trial's 10 and in trial shows the store dialog.
		main.seekbar_min.setProgress(1);
		main.startButton.performClick();
		awaitEngine(false);

		main.new MyTimerTask().run();
		assertFalse(Status.SLEEPMODE_ACTIVE);
		assertEquals(View.VISIBLE, main.seekbar_min.getVisibility());
		assertEquals(10, main.seekbar_min.getProgress());
		awaitEngine(true);

		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertEquals(main.getString(R.string.store_text), shadowOf(dialog).getMessage().toString());
		// The billing stub answers any purchase request with a code that is not OK, so the
		// positive answer leaves FULL_VERSION false.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertFalse(Status.FULL_VERSION);
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		// The dismissal takes effect only once the main looper has run.
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(dialog.isShowing());
	}

	@Test
	public void countdownBorrowsAnHour() throws InterruptedException {
		// Full version with the minute bar at 0 leaves 6 hours from the hour bar; one run must
		// borrow an hour, so 6 h 0 min becomes 5 h 59 min and sleep stays on.
		BillingController.completePurchase(Constants.PURCHASE_ITEM_NAME);
		main.seekbar_min.setProgress(0);
		main.startButton.performClick();
		assertEquals("6 hours 0 mins", text(R.id.textView4));
		awaitEngine(false);

		main.new MyTimerTask().run();
		assertEquals("5 hours 59 mins", text(R.id.textView4));
		assertTrue(Status.SLEEPMODE_ACTIVE);
	}

	@Test
	public void trackCompletionHandsOnToTheLoop() throws InterruptedException {
		// With FMOD_LOADED false the click plays the track through SoundManager and leaves the
		// engine paused.
		Status.FMOD_LOADED = false;
		main.startButton.performClick();
		Host.await(() -> SoundManager.getInstance().isPlaying() && !Status.BUTTON_LOCK);
		assertTrue(main.cGetPaused());

		// Host gives every track 4000 ms, so 5 s of looper time lets the track complete, and
		// completion switches to FMOD_MODE and unpauses the engine.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		assertTrue(Status.FMOD_MODE);
		assertFalse(Status.MEDIAPLAYER_MODE);
		assertFalse(main.cGetPaused());
	}

	@Test
	public void tellAFriendSendsAMailOnceTheEngineHasLoaded() {
		// Takes the InfoActivity intent that trial opened off the queue, so the checks below see
		// only what this click starts.
		shadowOf(main).getNextStartedActivity();
		// Until the engine has loaded, the button only shows the loading toast and starts nothing.
		Status.FMOD_LOADED = false;
		main.btnTellAFriend.performClick();
		assertEquals(main.getString(R.string.loading), ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(main).getNextStartedActivity());

		Status.FMOD_LOADED = true;
		main.btnTellAFriend.performClick();
		Intent chooser = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// The chooser carries the send intent in EXTRA_INTENT; the body is styled text from
		// Html.fromHtml, so it is read as a CharSequence.
		Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertEquals(main.getString(R.string.email_subject), mail.getStringExtra(Intent.EXTRA_SUBJECT));
		assertTrue(mail.getCharSequenceExtra(Intent.EXTRA_TEXT).toString().contains("night sky"));
	}

	@Test
	public void purchaseButtonOpensTheInfoScreenOnceTheEngineHasLoaded() {
		shadowOf(main).getNextStartedActivity();
		Status.FMOD_LOADED = false;
		main.findViewById(R.id.button_purchase).performClick();
		assertEquals(main.getString(R.string.loading), ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(main).getNextStartedActivity());

		Status.FMOD_LOADED = true;
		main.findViewById(R.id.button_purchase).performClick();
		assertEquals(InfoActivity.class.getName(),
				shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void completedPurchaseOfTheFullVersionUnlocksAtOnce() {
		// Only PURCHASE_ITEM_NAME counts. Another item changes nothing, while the full-version
		// item unlocks at once with a toast, shows the hour row, hides the purchase button and
		// sets the bars to 6 hours and 30 of 59 minutes.
		BillingController.completePurchase("another_item");
		assertFalse(Status.FULL_VERSION);

		BillingController.completePurchase(Constants.PURCHASE_ITEM_NAME);
		assertTrue(Status.FULL_VERSION);
		assertEquals("Convertion to full version", ShadowToast.getTextOfLatestToast());
		assertEquals(View.VISIBLE, main.findViewById(R.id.tableRow1).getVisibility());
		assertEquals(View.GONE, main.findViewById(R.id.button_purchase).getVisibility());
		assertEquals(6, main.seekbar_hour.getProgress());
		assertEquals(59, main.seekbar_min.getMax());
		assertEquals(30, main.seekbar_min.getProgress());
	}

	@Test
	public void storedPurchaseStartsTheFullVersion() throws InterruptedException {
		// The stub keeps the purchase in the app's preferences, so after this run ends, a second
		// launch must find it and start in full mode with no info screen.
		shadowOf(main).getNextStartedActivity();
		BillingController.completePurchase(Constants.PURCHASE_ITEM_NAME);
		main.onBackPressed();
		controller.destroy();

		controller = Host.launch();
		main = controller.get();
		assertTrue(Status.FULL_VERSION);
		assertNull(shadowOf(main).getNextStartedActivity());
		assertEquals(View.VISIBLE, main.findViewById(R.id.tableRow1).getVisibility());
		assertEquals(12, main.seekbar_hour.getMax());
		assertEquals(6, main.seekbar_hour.getProgress());
		assertEquals("6 hours", main.textView_hour.getText().toString());
		assertEquals(59, main.seekbar_min.getMax());
		assertEquals(30, main.seekbar_min.getProgress());
		assertEquals(View.GONE, main.findViewById(R.id.button_purchase).getVisibility());
	}

	@Test
	public void reloadStartsOverFromTheSplash() {
		// Reload finishes the timer screen and starts the splash again.
		main.reload();
		assertTrue(main.isFinishing());
		assertEquals(SplashActivity.class.getName(),
				shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void backStopsTheEngineAndDestroyCancelsTheCountdown() {
		// The engine is paused before back; back finishes the activity and leaves cGetPaused
		// false, and the countdown timer is cancelled on destroy.
		assertTrue(main.cGetPaused());
		main.onBackPressed();
		assertTrue(main.isFinishing());
		assertFalse(main.cGetPaused());

		controller.destroy();
		assertCountdownCancelled();
	}
}
