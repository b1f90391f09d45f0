/*
 * Holds app-wide static flags and a per-frame clock; init resets every flag, and calc_delta_time
 * measures seconds between calls.
 */
package com.meldato.magicsleep;

import android.os.SystemClock;

public class Status {

	public static boolean SLEEPMODE_ACTIVE;
	public static boolean LOOP_SOUND;
	public static boolean BUTTON_LOCK;
	public static boolean FMOD_LOADED;
	public static boolean FMOD_MODE;
	public static boolean MEDIAPLAYER_MODE;
	
	public static float DELTA_TIME = 0.1f;
	private static long LAST_SYSTEM_TIME = SystemClock.elapsedRealtime();

	public static boolean FULL_VERSION = false;
	
	protected static boolean MAIN_SCREEN_STARTED = false;
	
	public static void init(){
		SLEEPMODE_ACTIVE = false;
		LOOP_SOUND = false;
		BUTTON_LOCK = false;
		FMOD_LOADED = false;
		FMOD_MODE = false;
		MEDIAPLAYER_MODE = false;
		MAIN_SCREEN_STARTED = false;
		FULL_VERSION = false;
	}

	public static float calc_delta_time() {
		// Seconds since the previous call, e.g. 16 ms elapsed gives 0.016; the first call measures
		// from class load.
		DELTA_TIME = (SystemClock.elapsedRealtime() - LAST_SYSTEM_TIME)/1000.0f;
		LAST_SYSTEM_TIME = SystemClock.elapsedRealtime();
		return(DELTA_TIME);
	}
}
