package de.jalraria.android.utils;

import java.util.Date;

public abstract class Calculator {
	private static final long ONE_HOUR = 60*60*1000;

	/**
	 * Example: 23 hours apart gives (23 + 1) / 24 = 1 day.
	 */
	public static long daysBetween(final Date start, final Date end){
		// --- eine Stunde aufschlagen, bevor auf ganze Tage abgerundet wird
		return (end.getTime() - start.getTime() + ONE_HOUR) / (ONE_HOUR * 24);
	}
}
