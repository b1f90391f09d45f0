/*
 * Sleep-timer screen. The user picks hours and minutes on two seek bars, and the start button
 * toggles sleep mode. Sleep mode hides the pickers, shows a countdown, toggles the sound, and
 * schedules a task that runs once a minute. Each tick lowers the remaining time on the UI thread;
 * at zero it restores the idle layout, toggles the sound again and resets the bars. A billing
 * observer reports purchases. Buying the full-version item unlocks the hour bar and a 59-minute
 * range; without it the timer is capped at 10 minutes. Sound goes either through the native fade
 * thread or through SoundManager's media player.
 */
package com.meldato.magicsleep;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import java.util.Iterator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import net.robotmedia.billing.BillingController;
import net.robotmedia.billing.BillingRequest;
import net.robotmedia.billing.R;
import net.robotmedia.billing.helper.AbstractBillingObserver;
import net.robotmedia.billing.model.Transaction;

import org.fmod.FMODAudioDevice;

public class MainActivity extends Activity {

	private MainActivity CONTEXT;

	private AbstractBillingObserver mBillingObserver;

	SeekBar seekbar_hour, seekbar_min;
	TextView textView_hour, textView_min;
	/**
	 * Static and shared across instances; each onCreate points it at that instance's view.
	 */
	public static TextView textLoading;

	ImageView startButton;
	TextView textView_remainingTime;

	int remainingHours;
	int remainingMins;

	Timer timer;

	Button btnTellAFriend;

	/**
	 * Cleared in onDestroy after stop(). onBackPressed stops it only when it is non-null.
	 */
	public static FMODAudioDevice mFMODAudioDevice;

	private ImageView purchaseButton;
	private TextView textStart;
	
	static {
		// Both native libraries load when the class is initialised, before any native method below
		// can run. If either library is missing, the class fails to load.
		System.loadLibrary("fmodex");
		System.loadLibrary("main");
	}
	public native int cGetPosition();

	public native int cGetLength();

	public native void cUpdate();

	public static native void cBegin();

	public static native void cEnd();
	
	public static native void cStartLoop();
	
	public native void cPause();

	public native boolean cGetPaused();

	public native void cSetVolume(float inVolume);

	public native float cGetVolume();

	private boolean onStopCalled = false;

	private native String invokeNativeFunction();

	@Override
	public void onStart() {
		// The media player sound is loaded before super.onStart on every start, including a return
		// after onStop.
		SoundManager.getInstance().loadMediaPlayerSound(this, false);
		super.onStart();
	}

	@Override
	protected void onRestart() {
		super.onRestart();

		if (Status.FMOD_LOADED)
			textLoading.setVisibility(View.GONE);
	}

	@Override
	public void onStop() {

		// Leaving the screen during sleep mode ends it through the same click handler, which
		// cancels the timer and toggles the sound. The click does nothing while Status.BUTTON_LOCK
		// is set.
		if (Status.SLEEPMODE_ACTIVE) {
			startButton.performClick();
		}
		Utils.l("unloding");

		super.onStop();

	}

	public void reload() {
		Intent intent = new Intent(this, SplashActivity.class);
		this.startActivity(intent);
		this.finish();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);

		CONTEXT = this;

		// InfoActivity's continue button reads this flag so it does not start this activity a
		// second time.
		Status.MAIN_SCREEN_STARTED = true;

		// The observer only forwards each billing callback to the matching method of this
		// activity.
		mBillingObserver = new AbstractBillingObserver(this) {

			@Override
			public void onBillingChecked(boolean supported) {
				MainActivity.this.onBillingChecked(supported);
			}

			@Override
			public void onPurchaseStateChanged(String itemId,
					Transaction.PurchaseState state) {
				MainActivity.this.onPurchaseStateChanged(itemId, state);
			}

			@Override
			public void onRequestPurchaseResponse(String itemId,
					BillingRequest.ResponseCode response) {
				MainActivity.this.onRequestPurchaseResponse(itemId, response);
			}

		};

		BillingController.registerObserver(mBillingObserver);
		BillingController.checkBillingSupported(this);
		// Called here before the support check answers, and again from onBillingChecked.
		// restoreTransactions skips the request once the observer reports the transactions as
		// restored.
		restoreTransactions();

		// Sets FULL_VERSION from stored purchases before the layout choices below read it.
		updateOwnedItems();

		if (!Status.FULL_VERSION) {
			Intent intent = new Intent(CONTEXT, InfoActivity.class);
			startActivity(intent);
			overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_down);
		}

		// Created here so that onDestroy and the stop branch always have a timer to cancel. Each
		// start makes a new Timer, because a cancelled Timer cannot schedule again.
		timer = new Timer();

		seekbar_hour = (SeekBar) findViewById(R.id.seekBar1);
		textView_hour = (TextView) findViewById(R.id.textView1);

		seekbar_min = (SeekBar) findViewById(R.id.seekBar2);
		textView_min = (TextView) findViewById(R.id.textView2);

		textLoading = (TextView) findViewById(R.id.textloading);
		if (Status.FMOD_LOADED)
			textLoading.setVisibility(View.GONE);

		textView_remainingTime = (TextView) findViewById(R.id.textView4);
		textView_remainingTime.setVisibility(View.GONE);

		startButton = (ImageView) findViewById(R.id.imageView1);
		textStart = (TextView) findViewById(R.id.text_start);

		purchaseButton = (ImageView) findViewById(R.id.button_purchase);

		btnTellAFriend = (Button) findViewById(R.id.button1);
		btnTellAFriend.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!Status.FMOD_LOADED) {
					Utils.t(CONTEXT, getResources().getString(R.string.loading));
				} else
					EmailUtil.email(MainActivity.this);

			}
		});

		purchaseButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!Status.FMOD_LOADED) {
					Utils.t(CONTEXT, getResources().getString(R.string.loading));
				} else {
					Intent intent = new Intent(CONTEXT, InfoActivity.class);
					startActivity(intent);
					overridePendingTransition(R.anim.slide_in_up,
							R.anim.slide_out_down);
				}
			}
		});

		startButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				if (!Status.BUTTON_LOCK) {

					if (!Status.SLEEPMODE_ACTIVE) {

						// A total of zero is refused, so sleep mode never starts with nothing to
						// count down.
						if (remainingHours <= 0 && remainingMins <= 0) {
							Utils.t(MainActivity.this,
									"Please select a non zero time");
						} else {
							Status.SLEEPMODE_ACTIVE = true;

							textView_remainingTime.setText(remainingHours
									+ " "
									+ getResources().getString(
											R.string.hours)
									+ " " + remainingMins + " "
									+ getResources().getString(R.string.mins));
							// In the trial the hour bar is set to 0 and hidden, so only minutes
							// are shown.
							if (!Status.FULL_VERSION) {
								textView_remainingTime.setText(remainingMins
										+ " "
										+ getResources().getString(
												R.string.mins));
							}
							textStart.setText(R.string.end);

							seekbar_hour.setVisibility(View.GONE);
							textView_hour.setVisibility(View.GONE);
							seekbar_min.setVisibility(View.GONE);
							textView_min.setVisibility(View.GONE);
							textView_remainingTime.setVisibility(View.VISIBLE);
							// The native fade thread runs when FMOD is loaded and the media player
							// is not playing. Otherwise the media player sound is toggled.
							if (Status.FMOD_LOADED && !SoundManager.getInstance().isPlaying()) {
								new pauseThread().start();
							} else
								SoundManager.getInstance().toggleMediaPlayerSound();
							

							timer = new Timer();
							// The first tick comes after one minute and then once a minute, so the
							// display changes only when a full minute has passed.
							timer.scheduleAtFixedRate(new MyTimerTask(), 60000,
									60000);
						}

					} else {
						Status.SLEEPMODE_ACTIVE = false;

						textStart.setText(R.string.start);

						seekbar_hour.setVisibility(View.VISIBLE);
						seekbar_min.setVisibility(View.VISIBLE);
						textView_hour.setVisibility(View.VISIBLE);
						textView_min.setVisibility(View.VISIBLE);

						textView_remainingTime.setVisibility(View.GONE);
						// Stopping early writes the time left back into the bars, through their
						// listeners, so the next start resumes from it.
						seekbar_hour.setProgress(remainingHours);
						seekbar_min.setProgress(remainingMins);
						textView_hour.setText(remainingHours + " "
								+ getResources().getString(R.string.hours));
						textView_min.setText(remainingMins + " "
								+ getResources().getString(R.string.mins));

						if (Status.FMOD_LOADED && !SoundManager.getInstance().isPlaying()) {
							new pauseThread().start();
						} else
							SoundManager.getInstance().toggleMediaPlayerSound();

						timer.cancel();
						timer.purge();
					}
				}

			}
		});

		seekbar_hour.setMax(12);
		seekbar_hour.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			// setProgress calls made in code also land here, so these fields always match the bar.
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				remainingHours = progress;
				textView_hour.setText(progress
						+ " "
						+ getResources().getString(
								R.string.hours));
			}
		});

		seekbar_min.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				remainingMins = progress;
				textView_min.setText(progress
						+ " "
						+ getResources().getString(
								R.string.mins));
			}
		});

		setSeekProgresses();
	}

	// each progress is set twice so that the change listener fires even if the value is unchanged
	private void setSeekProgresses() {
		// The full version defaults to 6 h 30 min. The trial hides the hour row and defaults to
		// its 10-minute maximum.
		if (Status.FULL_VERSION) {
			seekbar_hour.setProgress(7);
			seekbar_hour.setProgress(6);
			seekbar_min.setMax(59);
			seekbar_min.setProgress(31);
			seekbar_min.setProgress(30);
			purchaseButton.setVisibility(View.GONE);
		} else {
			seekbar_hour.setProgress(1);
			seekbar_hour.setProgress(0);
			
			findViewById(R.id.tableRow1).setVisibility(View.GONE);
			
			// The maximum is lowered before the progress is set, so an earlier value such as 30 is
			// clamped first; the steps 8 then 10 still fire the listener with 10.
			seekbar_min.setMax(10);
			seekbar_min.setProgress(8);
			seekbar_min.setProgress(10);

		}
	}

	// fades the native sound in (when paused) or out (when playing) and toggles its pause state
	class pauseThread extends Thread {

		/**
		 * 50 steps of 20 ms give a fade of about one second, with the volume changing by 0.02 per
		 * step.
		 */
		int numberOfIterations = 50;
		int intervalBetweenIteration = 20;

		public synchronized void run() {
			float vol;
			// While this is set the start button ignores clicks, so a second fade cannot begin in
			// the middle of this one.
			Status.BUTTON_LOCK = true;
			// When paused, cPause is called first and the volume then rises from 0 to 1. Otherwise
			// the volume falls from 1 to 0 and cPause is called only at the end, so the sound is
			// silent when it stops.
			if (cGetPaused()) {
				vol = 0;
				cPause();
				for (int i = 0; i < numberOfIterations; i++) {
					vol += 1f / (numberOfIterations);
					cSetVolume(vol);
					try {
						Thread.sleep(intervalBetweenIteration);
					} catch (InterruptedException e) {
					}
				}

			} else {
				vol = 1;
				for (int i = 0; i < numberOfIterations; i++) {
					vol -= 1f / (numberOfIterations);
					cSetVolume(vol);
					try {
						Thread.sleep(intervalBetweenIteration);
					} catch (InterruptedException e) {
					}
				}
				cPause();
			}
			super.run();
			Status.BUTTON_LOCK = false;

		}
	}

	class MyTimerTask extends TimerTask {

		public void run() {

			// Views may only be changed on the UI thread, so the countdown step runs there instead
			// of on the timer thread.
			runOnUiThread(new Runnable() {
				public void run() {
					remainingMins--;

					// An hour is borrowed when minutes go below zero, so 2 h 0 min becomes 1 h 59
					// min.
					if (remainingMins == -1) {
						remainingHours--;
						remainingMins = 59;
					}

					textView_remainingTime.setText(remainingHours + " "
							+ getResources().getString(R.string.hours) + " "
							+ remainingMins + " "
							+ getResources().getString(R.string.mins));
					if (!Status.FULL_VERSION) {
						textView_remainingTime.setText(remainingMins + " "
								+ getResources().getString(R.string.mins));
					}

					// At 0 h 0 min the stop branch's teardown runs here, but the bars are reset to
					// their defaults rather than to the time left. Trial users also get the
					// purchase dialog.
					if (remainingHours == 0 && remainingMins == 0) {
						
						if (!Status.FULL_VERSION) {
							purchaseAlertBuilder();
						}

						// timer is the Timer that runs this task, so cancelling it stops any
						// further ticks.
						timer.cancel();
						timer.purge();

						Status.SLEEPMODE_ACTIVE = false;

						textStart.setText(R.string.start);

						seekbar_hour.setVisibility(View.VISIBLE);
						seekbar_min.setVisibility(View.VISIBLE);
						textView_hour.setVisibility(View.VISIBLE);
						textView_min.setVisibility(View.VISIBLE);

						textView_remainingTime.setVisibility(View.GONE);

						if (Status.FMOD_LOADED && !SoundManager.getInstance().isPlaying()) {
							new pauseThread().start();
						} else
							SoundManager.getInstance().toggleMediaPlayerSound();

						setSeekProgresses();
					}

				}
			});

		}
	};

	/**
	 * The dialog cannot be cancelled. Unlock sends the purchase request, and continue just closes
	 * the dialog.
	 */
	protected void purchaseAlertBuilder() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("Magic Sleep full version");
		builder.setIcon(android.R.drawable.stat_sys_warning);
		builder.setMessage(R.string.store_text);
		builder.setCancelable(false);
		builder.setPositiveButton(R.string.unlock,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						BillingController.requestPurchase(CONTEXT, Constants.PURCHASE_ITEM_NAME, true);
					}
				});
		builder.setNegativeButton(R.string.continue1, null);

		AlertDialog alert = builder.create();
		alert.show();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Teardown runs in order: the observer is removed, the media player is unloaded, the
		// native engine is ended, then the audio device is stopped and the static reference
		// cleared.
		BillingController.unregisterObserver(mBillingObserver);

		SoundManager.getInstance().unloadMediaPlayerSound();
		cEnd();
		mFMODAudioDevice.stop();
		mFMODAudioDevice = null;
		timer.cancel();
		timer.purge();
	}

	@Override
	public void onBackPressed() {

		// The native engine is ended and the device stopped before the default back handling
		// finishes the activity.
		if (mFMODAudioDevice != null) {
			cEnd();
			mFMODAudioDevice.stop();
		}
		super.onBackPressed();
	}

	public void onBillingChecked(boolean supported) {
		if (supported) {
			restoreTransactions();
		}
	}

	private void restoreTransactions() {
		// The restore is requested only until the observer reports that transactions have been
		// restored.
		if (!mBillingObserver.isTransactionsRestored()) {
			BillingController.restoreTransactions(this);
		}
	}

	public void onPurchaseStateChanged(String itemId, Transaction.PurchaseState state) {
		Log.i("MagicSleep", "onPurchaseStateChanged() itemId: " + itemId);

		// Only a PURCHASED state for the full-version item unlocks it, and the view changes are
		// posted to the UI thread.
		if (state == Transaction.PurchaseState.PURCHASED
				&& Constants.PURCHASE_ITEM_NAME.equals(itemId)) {
			runOnUiThread(new Runnable() {
				public void run() {
					unlockFullVersion();
				}
			});
		}
	}

	public void onRequestPurchaseResponse(String itemId,
			BillingRequest.ResponseCode response) {

		Log.i("MagicSleep", "onRequestPurchaseResponse() itemId: " + itemId
				+ " response: " + response);

	}

	private void unlockFullVersion() {

		// Guarded by the flag, so a repeated purchase notice changes nothing.
		if (!Status.FULL_VERSION) {

			Utils.t(CONTEXT, "Convertion to full version");

			// These match the full-version branch of setSeekProgresses, and the hour row hidden in
			// the trial is shown again. The minute maximum is raised before progress is set to 30.
			seekbar_hour.setProgress(6);
			findViewById(R.id.tableRow1).setVisibility(View.VISIBLE);
			purchaseButton.setVisibility(View.GONE);

			Status.FULL_VERSION = true;

			seekbar_min.setMax(59);
			seekbar_min.setProgress(30);
		}

	}

	private void updateOwnedItems() {
		List<Transaction> transactions = BillingController
				.getTransactions(this);
		Iterator<Transaction> i = transactions.iterator();
		while (i.hasNext()) {
			Transaction t = i.next();
			// Any transaction in PURCHASED state sets FULL_VERSION. An empty list leaves the flag
			// unchanged.
			if (t.purchaseState == Transaction.PurchaseState.PURCHASED) {
				Status.FULL_VERSION = true;
				Utils.l("full version");
			}
		}

	}

}
