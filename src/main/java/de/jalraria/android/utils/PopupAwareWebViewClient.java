/*
 * Handles link clicks in a WebView. URLs with the popup: prefix open PopupActivity, and every
 * other URL goes to an external browser.
 */
package de.jalraria.android.utils;

import android.content.Intent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import de.jalraria.android.ui.PopupActivity;

public class PopupAwareWebViewClient extends WebViewClient{
	public static final String SCHEME_POPUP = "popup:";

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		// For "popup:x", PopupActivity receives "x". Returning true in both branches keeps the
		// WebView from navigating on its own.
		if(url.startsWith(SCHEME_POPUP)){
			Intent popup = new Intent(view.getContext(), PopupActivity.class);
			popup.putExtra(PopupActivity.ARG, url.substring(SCHEME_POPUP.length()));
			view.getContext().startActivity(popup);

			view.reload();

			return true;
		} else {
			WebUtils.sendUrlToBrowser(view.getContext(), url);
			return true;
		}
	}
}
