/*
 * Helps fragments talk to their hosting activity: setting the action bar subtitle, and opening or
 * closing the info screen. The info content is looked up by navigation id in a
 * WebDescriptorDataSource that is created and opened on first lookup, then reused.
 */
package de.jalraria.android.utils;

import android.app.Activity;

import de.jalraria.android.AllInOneActivity;
import de.jalraria.android.model.WebDescriptor;
import de.jalraria.android.model.WebDescriptorDataSource;
import de.jalraria.android.ui.Nri3tFragmentActivity;

import java.util.Locale;

public abstract class FragmentHelper {
	private static WebDescriptorDataSource webDescriptorDataSource;

	public static void showInfoScreen(Activity activity, long navigationId){
		AllInOneActivity allInOneActivity = getAllInOneActivity(activity);
		// Hosts other than AllInOneActivity make this a silent no-op.
		if(allInOneActivity != null){
			allInOneActivity.showInfo(getWebDescriptor(navigationId));
		}
	}

	public static void closeInfoScreen(Activity activity){
		AllInOneActivity allInOneActivity = getAllInOneActivity(activity);
		if(allInOneActivity != null){
			allInOneActivity.hideInfo();
		}
	}

	public static WebDescriptor getWebDescriptor(long navigationId){
		// Opened lazily on the first lookup and then kept open for the life of the process.
		if(webDescriptorDataSource == null){
			webDescriptorDataSource = new WebDescriptorDataSource();
			webDescriptorDataSource.open();
		}
		return webDescriptorDataSource.findByNavigationId(navigationId);
	}

	public static void setActivitySubtitle(Activity activity, String subtitle){
		// The string is a resource key name, resolved through ResourceUtils.i18n, not display
		// text.
		if(activity instanceof Nri3tFragmentActivity){
			((Nri3tFragmentActivity)activity).getSupportActionBar().setSubtitle(ResourceUtils.i18n(subtitle));
		}
	}

	public static AllInOneActivity getAllInOneActivity(Activity activity){
		if(activity instanceof AllInOneActivity){
			return (AllInOneActivity)activity;
		} else {
			return null;
		}
	}

	public static void setActivitySubtitle(Activity activity, int resourceId){
		if(activity instanceof Nri3tFragmentActivity){
			Nri3tFragmentActivity nri3tFragmentActivity = (Nri3tFragmentActivity)activity;
			nri3tFragmentActivity.getSupportActionBar().setSubtitle(nri3tFragmentActivity.getString(resourceId));
		}
	}

	public static String getCurrentLanguage(){
		String result = "default";
		// Returns only "de" or "default". Every other language maps to "default".
		if(Locale.getDefault().getLanguage().equals("de")){
			result = "de";
		}

		return result;
	}
}
