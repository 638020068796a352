/*
 * Static helpers over the private "smokefree" preferences file; every getter takes the
 * SharedPreferences from getSharedPreferences, and the number getters return -1 when the key is
 * absent.
 */
package de.jalraria.android;

import android.content.Context;
import android.content.SharedPreferences;

import de.jalraria.android.Constants.Preferences;
import de.jalraria.android.utils.FormatUtils;

import java.util.Date;

public class PreferenceHelper {
    public static SharedPreferences getSharedPreferences(Context c) {
        return c.getSharedPreferences(Preferences.STORE, Context.MODE_PRIVATE);
    }

    public static Date getStopDate(SharedPreferences p) {
        Date d = FormatUtils.stringToDate(p.getString(Preferences.Termin_StopDate, null));
        // When the key is missing or stringToDate returns null, the current time is returned, so
        // use containsStopDate to tell a saved date from this fallback.
        return d == null ? new Date() : d;
    }


    public static boolean containsStopDate(SharedPreferences p) {
        return p.contains(Preferences.Termin_StopDate);
    }

    /**
     * Like the next two getters, this throws ClassCastException if the key was stored with another
     * type.
     */
    public static int getCigsPerDay(SharedPreferences p) {
        return p.getInt(Preferences.Kosten_CigsPerDay, -1);
    }

    public static float getCostsPerTwenty(SharedPreferences p) {
        return p.getFloat(Preferences.Kosten_CostsPerTwenty, -1);
    }

    public static int getTarPerCig(SharedPreferences p) {
        return p.getInt(Preferences.Kosten_TarPerCig, -1);
    }
}
