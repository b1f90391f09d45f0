/*
 * Shorthand for a debug log under one fixed tag and a short toast.
 */
package com.meldato.magicsleep;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

public class Utils {

	public static void l(String str){
		Log.d("appdev", str);
	}
	
	public static void t(Context context, String str){
		Toast.makeText(context, str, Toast.LENGTH_SHORT).show();
	}
}
