/*
 * Holds shared screen and animation values. calculateConstants must run before any code reads
 * METRICS, CLOUD_SPEED or TWINKLE_FREQUENCY, because until then METRICS is null and both arrays
 * hold zeros.
 */
package com.meldato.magicsleep;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

public class Constants {

	/**
	 * Not assigned by any code here; it stays null unless another class sets it.
	 */
	public static String FILE_URL;

	public static final int DEFAULT_WIDTH = 320;
	public static final int DEFAULT_HEIGHT = 480;
	public static final float[] CLOUD_SPEED = new float[3];
	public static final float[] TWINKLE_FREQUENCY = new float[3];
	
	public static final float SHEEP_ROTATION_SPEED = 8;
	
	public static final String PURCHASE_ITEM_NAME = "full_version"; 

	public static DisplayMetrics METRICS;
	
	public static float FADE_IN_SPEED = 0.5f;
	public static float FADE_OUT_SPEED = 2f;

	public static void calculateConstants(Context context) {

		// The metrics come from the default display, so METRICS is the full screen size in pixels.
		DisplayMetrics displayMetrics = new DisplayMetrics();
		Display display = ((WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		display.getMetrics(displayMetrics);
		METRICS = displayMetrics;
		
		// Each cloud speed is a base factor times 3, giving 1.5, 2 and 3 for clouds 0, 1 and 2.
		CLOUD_SPEED[0] = 0.5f * 3;
		CLOUD_SPEED[1] = 0.6666667f * 3;
		CLOUD_SPEED[2] = 1f * 3;
		
		TWINKLE_FREQUENCY[0] = 1.5f;
		TWINKLE_FREQUENCY[1] = 2;
		TWINKLE_FREQUENCY[2] = 2.5f;
		
	}

}
