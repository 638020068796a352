/*
 * DrawerLayout that also passes a Back key release it handled on to the hosting activity's
 * onBackPressed.
 */
package de.jalraria.android.ui;

import android.app.Activity;
import android.content.Context;
import android.support.v4.widget.DrawerLayout;
import android.util.AttributeSet;
import android.view.KeyEvent;

public class Nri3tDrawerLayout extends DrawerLayout {

	public Nri3tDrawerLayout(Context context) {
		super(context);	
	}

	public Nri3tDrawerLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public Nri3tDrawerLayout(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// Only key-ups the superclass reports as handled are forwarded; the cast needs the
		// layout's context to be an Activity.
		boolean b = super.onKeyUp(keyCode, event);		
		if (b == true) {
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				((Activity)getContext()).onBackPressed();
			}
		}
		return b;
	}
}
