/*
 * Builds the splash from a MAIN/LAUNCHER intent, then the MainActivity it starts within 6 s, and,
 * when that screen opens one, the InfoActivity. Finally it walks the timer screen's view tree from
 * the decor view and prints the text of every visible TextView.
 */
package com.meldato.magicsleep;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app in its host as a phone's launcher does and prints what the timer screen shows.
 * Not a test: the README's start command runs it by name.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() throws InterruptedException {
		Host.prepare();
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
		MainActivity main = Robolectric.buildActivity(MainActivity.class, Host.nextStarted(splash, 6000)).setup().get();
		Intent info = shadowOf(main).getNextStartedActivity();
		// A null intent means MainActivity opened no info screen, as in the full version.
		if (info != null)
			Robolectric.buildActivity(InfoActivity.class, info).setup();
		System.out.println("Timer screen" + (Status.FULL_VERSION ? "" : " (trial, with the info screen over it)") + ":");
		print(main.getWindow().getDecorView());
	}

	private static void print(View view) {
		// A hidden or gone view ends the walk there, so its children are skipped too; the rest are
		// visited depth first.
		if (view.getVisibility() != View.VISIBLE)
			return;
		if (view instanceof TextView)
			System.out.println("  " + ((TextView) view).getText());
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				print(((ViewGroup) view).getChildAt(i));
	}
}
