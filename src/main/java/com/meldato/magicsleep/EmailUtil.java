/*
 * Builds an ACTION_SEND intent with the subject and the HTML body from string resources, turning
 * the body into styled text with Html.fromHtml, and opens it through a chooser titled with the
 * tell_friend string.
 */
package com.meldato.magicsleep;

import android.app.Activity;
import android.content.Intent;
import android.text.Html;

import net.robotmedia.billing.R;

public class EmailUtil {

	/**
	 * Lets the user pick a mail app for a message that tells a friend about the app.
	 */
	public static void email(Activity activity) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/html");
		intent.putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.email_subject));
		intent.putExtra(Intent.EXTRA_TEXT, Html.fromHtml(activity.getString(R.string.html_body)));
		activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.tell_friend)));
	}
}
