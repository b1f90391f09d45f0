/*
 * Info screen with two buttons. Continue finishes this screen with a slide animation, and first
 * starts MainActivity when Status.MAIN_SCREEN_STARTED is false. Unlock sends a purchase request
 * for Constants.PURCHASE_ITEM_NAME through BillingController, then finishes.
 */
package com.meldato.magicsleep;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import net.robotmedia.billing.BillingController;
import net.robotmedia.billing.R;

public class InfoActivity extends Activity {

	private ImageView btnContinue;
	private ImageView btnUnlock;

	private InfoActivity CONTEXT;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.info);
		
		CONTEXT = this;

		btnContinue = (ImageView) findViewById(R.id.continue_imageView);
		btnUnlock = (ImageView) findViewById(R.id.unlock_imageView);

		btnContinue.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// MainActivity sets this flag in its onCreate, so a second copy is not started
				// when this screen was opened from it.
				if (!Status.MAIN_SCREEN_STARTED) {
					Intent intent = new Intent(CONTEXT, MainActivity.class);
					startActivity(intent);
				}
				finish();
				overridePendingTransition(R.anim.slide_in_up,
						R.anim.slide_out_down);
			}
		});

		btnUnlock.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				BillingController.requestPurchase(CONTEXT, Constants.PURCHASE_ITEM_NAME, true);
				finish();
			}
		});

	}
}
