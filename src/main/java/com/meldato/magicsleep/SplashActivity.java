/*
 * Shows the splash while startup work runs: onCreate resets Status, marks the full version if a
 * billing transaction is purchased, copies the music asset to external storage when missing, and
 * after five seconds opens MainActivity. onStart launches a loader thread that restarts the FMOD
 * audio device, calls MainActivity.cBegin and hides the loading text on the UI thread. Without
 * mounted storage it shows a toast and closes.
 */
package com.meldato.magicsleep;

import android.app.Activity;
import android.content.Intent;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import net.robotmedia.billing.BillingController;
import net.robotmedia.billing.R;
import net.robotmedia.billing.model.Transaction;

import org.fmod.FMODAudioDevice;

public class SplashActivity extends Activity {
	Timer _timer;

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.splash);
		
		//initiate static variable
		Status.init();
		
		// Any one purchased transaction unlocks the full version; this must follow Status.init,
		// which resets the flag to false.
		List<Transaction> transactions = BillingController.getTransactions(this);
		for(Transaction t: transactions)
		{
			if(t.purchaseState == Transaction.PurchaseState.PURCHASED)
			{
				Status.FULL_VERSION = true;
				Utils.l("full version");
			}
		}
		
		//if not full version, change splash screen
		if(!Status.FULL_VERSION)
		{
			findViewById(R.id.splash).setBackgroundDrawable(getResources().getDrawable(R.drawable.splash_lite));

		}
	
		
		String state = Environment.getExternalStorageState();

		if(state.equals(Environment.MEDIA_MOUNTED))
		{
			
			File file = new File("/sdcard", "travelsleep_full.ogg");
			Utils.l(String.valueOf(file.exists()) + " - file");
			// The copy is made once; on later launches the existing file is kept.
			if(!file.exists())
			{
				copyFile("travelsleep_full.ogg");
			}
			
			_timer = new Timer();
			// After 5000 ms the timer thread opens MainActivity, sets the slide transition and
			// finishes the splash.
			_timer.schedule(new TimerTask() {
				
				@Override
				public void run() {
					Intent i = new Intent(getBaseContext(), MainActivity.class);
					startActivity(i);
					
					overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_down);
					
					SplashActivity.this.finish();
				}
			}, 5000);
	
		}
		else
		{
			Utils.t(this, "Please make sure that the SD card is inserted.");
			finish();
		}
	}
	@Override
	public void onBackPressed() {
		super.onBackPressed();	
		// Cancelling keeps the pending task from opening MainActivity after back is pressed; the
		// native side is ended with cEnd before its device stops.
		_timer.cancel();

		if(MainActivity.mFMODAudioDevice!=null)
		{
			MainActivity.cEnd();
			MainActivity.mFMODAudioDevice.stop();
		}


	}
	
	private void copyFile(String filename) {
	  AssetManager assetManager = this.getAssets();
	 
	  InputStream in = null;
	  OutputStream out = null;
	  try {
	    in = assetManager.open(filename);
	    out = new FileOutputStream("/sdcard/" + filename);
	   
	    // Copies in 1 KB chunks until read returns -1 at end of stream.
	    byte[] buffer = new byte[1024];
	    int read;
	    while((read = in.read(buffer)) != -1){
	      out.write(buffer, 0, read);
	    }
	    in.close();
	    in = null;
	    out.flush();
	    out.close();
	    out = null;
	  } catch(Exception e) {
	    Log.e("tag", e.toString());
	    try {
	      if(in != null) in.close();
	      if(out != null) out.close();
	    } catch(Exception closeError) {}
	    // a part copy would pass for the track at the next launch
	    new File("/sdcard/" + filename).delete();
	  }
	 
	}
	
	@Override
	protected void onStart() {
		// Cleared before the loader starts and set true only after cBegin returns.
		Status.FMOD_LOADED = false;
		super.onStart();
		
		Thread t = new LoaderThread();
		t.setPriority(Thread.NORM_PRIORITY);
		t.start();
	}
	
	class LoaderThread extends Thread{
		@Override
		public void run() {
			// A device left from an earlier start is stopped before a new one replaces it.
			if(MainActivity.mFMODAudioDevice!=null)
			{
				MainActivity.mFMODAudioDevice.stop();
			}

			MainActivity.mFMODAudioDevice = new FMODAudioDevice();
			MainActivity.mFMODAudioDevice.start();

			MainActivity.cBegin();


			Status.FMOD_LOADED = true;
			
			
			runOnUiThread(new Runnable() {
				
				public void run() {
					try
					{
						MainActivity.textLoading.setVisibility(View.GONE);
					}
					catch (Exception e) {
					}
				}
			});
			
			
			super.run();
		}
	}
}
