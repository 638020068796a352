package de.jalraria.android.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public abstract class WebUtils {
	/**
	 * Opens the URL in whatever app handles it, usually the browser.
	 */
	public static void sendUrlToBrowser(Context context, String url){
		context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
	}
}
