package de.jalraria.android.ui;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Passes the back key pressed in the web view on to the activity.
 */
public class InfoSidebarFragment extends WebFragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = super.onCreateView(inflater, container, savedInstanceState);

		getWebView().setOnKeyListener(new View.OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// if back button, let the activity handle it once, when the key is released
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					if (event.getAction() == KeyEvent.ACTION_UP) {
						getActivity().onBackPressed();
					}
					// Returning true consumes both key events, so the web view does not use back for
					// its own history. All other keys fall through to the web view.
					return true;
				}

				return false;
			}
		});

		return v;
	}
}
