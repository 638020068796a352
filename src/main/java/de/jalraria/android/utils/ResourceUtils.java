/*
 * Looks up Android resources by name at runtime, and builds asset URLs, optionally localized with
 * the current language.
 */
package de.jalraria.android.utils;

import de.jalraria.android.Constants;
import de.jalraria.android.Nri3tApplication;

public abstract class ResourceUtils {
	public static String i18n(final String key){
		// getIdentifier returns 0 for an unknown name, and getString then throws
		// Resources.NotFoundException.
		int resourceId = getResourceId(key, "string");
		return Nri3tApplication.getInstance().getResources().getString(resourceId);
	}

	public static int getImageResourceId(final String resourceName){
		return getResourceId(resourceName, "drawable");
	}

	public static int getResourceId(final String resourceName, final String typeName){
		return Nri3tApplication.getInstance().getResources().getIdentifier(resourceName, typeName, Nri3tApplication.getInstance().getPackageName());
	}

	public static String assetToUrl(final String asset, final boolean localized) {
		if(localized){
			// The format receives the language first and the asset second, so PATH_HTML_LOCALIZED
			// must take its arguments in that order.
			return String.format(Constants.Assets.PATH_HTML_LOCALIZED,FragmentHelper.getCurrentLanguage(),asset);
		} else {
			return String.format(Constants.Assets.PATH_HTML, asset);
		}
	}
}
