/*
 * Holds the app's shared constants: the launch threshold for the rating prompt, the map from
 * navigation ids to fragment classes, asset path templates, SharedPreferences keys and web
 * descriptor ids. AllInOneActivity reads NAV_CUSTOM_TARGETS to choose the fragment for a type 2
 * navigation item and the rating keys and threshold in onAppLaunched; PreferenceHelper reads the
 * store name and several keys. The class is abstract and has only static members, so it is used
 * without being instantiated.
 */
package de.jalraria.android;

import de.jalraria.android.ui.ErfolgeFragment;
import de.jalraria.android.ui.HotlineFragment;
import de.jalraria.android.ui.KostenFragment;
import de.jalraria.android.ui.Nri3tFragment;
import de.jalraria.android.ui.SpieleFragment;
import de.jalraria.android.ui.StoertFragment;
import de.jalraria.android.ui.TageFragment;
import de.jalraria.android.ui.TerminFragment;
import de.jalraria.android.ui.WarumFragment;
import de.jalraria.android.ui.WuenscheFragment;

import java.util.HashMap;
import java.util.Map;

public abstract class Constants {
    public final static String APP_ID = "de.jalraria.android";
    public final static String LOG_TAG = APP_ID;

    /**
     * onAppLaunched posts the rating dialog once the stored launch count is at least this value,
     * so from the fourth counted fresh start on.
     */
    public final static int APP_RATING_LAUNCHES_UNITL_RATING_PROMPT = 4;

    /**
     * Filled by an instance initializer in an anonymous HashMap subclass. Keys are Long, so
     * lookups must pass a Long to match; ids not listed return null from get, and
     * launchCustomFeature then opens nothing.
     */
    public static final Map<Long, Class<? extends Nri3tFragment>> NAV_CUSTOM_TARGETS = new HashMap<Long, Class<? extends Nri3tFragment>>() {
        {
            put(3L, StoertFragment.class);
            put(4L, KostenFragment.class);
            put(5L, WuenscheFragment.class);
            put(6L, SpieleFragment.class);
            put(7L, WarumFragment.class);
            put(8L, TerminFragment.class);
            put(9L, ErfolgeFragment.class);
            put(10L, TageFragment.class);
            put(13L, HotlineFragment.class);
        }
    };

    public static class Assets {
        public final static String PATH = "file:///android_asset";
        public final static String PATH_HTML = PATH + "/html/%s";
        public final static String PATH_HTML_LOCALIZED = PATH + "/html/%s/%s";
    }

    public static class Preferences {
        /**
         * Name of the single private preferences file that PreferenceHelper.getSharedPreferences
         * opens; every key below lives in that file.
         */
        public final static String STORE = "smokefree";

        public final static String Termin_StopDate = "stopDate";
        public final static String Kosten_StartYear = "startYear";
        public final static String Kosten_Age = "age";
        public final static String Kosten_MonthlyPension = "monthlyPension";
        public final static String Kosten_CigsPerDay = "cigsPerDay";
        public final static String Kosten_CostsPerTwenty = "costsPerTwenty";
        public final static String Kosten_TarPerCig = "tarPerCig";
        public final static String Kosten_LongLifeItem1 = "longlife1";
        public final static String Kosten_LongLifeItem2 = "longlife2";
        public final static String Kosten_LongLifeItem3 = "longlife3";
        public final static String Stoert_Item1 = "annoy1";
        public final static String Stoert_Item2 = "annoy2";
        public final static String Stoert_Item3 = "annoy3";
        public final static String Stoert_Item4 = "annoy4";
        public final static String Stoert_Item5 = "annoy5";
        public final static String Stoert_Item6 = "annoy6";
        public final static String Stoert_Item7 = "annoy7";
        public final static String Stoert_Item8 = "annoy8";
        public final static String Stoert_Item9 = "annoy9";
        public final static String Stoert_Item10 = "annoy10";
        public final static String Stoert_CheckedItems = "annoyCheck";

        public final static String Tage_RatingDayStatus = "rateDay";
        public final static String Tage_RatingDayValue = "rateDayValue";

        public final static String Wuensche_Daily1 = "wishD1";
        public final static String Wuensche_Daily2 = "wishD2";
        public final static String Wuensche_Daily3 = "wishD3";
        public final static String Wuensche_Daily4 = "wishD4";
        public final static String Wuensche_Daily5 = "wishD5";
        public final static String Wuensche_Daily6 = "wishD6";
        public final static String Wuensche_Daily7 = "wishD7";
        public final static String Wuensche_Daily8 = "wishD8";

        public final static String Wuensche_Weekly1 = "wishW1";
        public final static String Wuensche_Weekly2 = "wishW2";
        public final static String Wuensche_Weekly3 = "wishW3";
        public final static String Wuensche_Weekly4 = "wishW4";
        public final static String Wuensche_Weekly5 = "wishW5";

        public final static String Wuensche_Monthly1 = "wishM1";
        public final static String Wuensche_Monthly2 = "wishM2";
        public final static String Wuensche_Monthly3 = "wishM3";

        public final static String Wuensche_Yearly1 = "wishY1";
        public final static String Wuensche_Yearly2 = "wishY2";
        public final static String Wuensche_Yearly3 = "wishY3";
        public final static String Wuensche_Yearly4 = "wishY4";
        public final static String Wuensche_Yearly5 = "wishY5";

        public final static String Warum_Item1 = "reasons1";
        public final static String Warum_Item2 = "reasons2";
        public final static String Warum_Item3 = "reasons3";
        public final static String Warum_Item4 = "reasons4";
        public final static String Warum_Item5 = "reasons5";
        public final static String Warum_Item6 = "reasons6";

        public final static String Warum_CheckedItems = "reasonsCheck";

        /**
         * Once this is true onAppLaunched returns at once, so the launch count stops growing and
         * the prompt is no longer posted.
         */
        public final static String AppRating_DontShowRatingDialog = "app_dsr";
        /**
         * Read and written as a long by onAppLaunched; storing it under another type would make
         * getLong throw.
         */
        public final static String AppRating_LaunchCount = "app_dsr_count";
        public final static String Hotline_FriendName = "hotlineFriend";
        public final static String Hotline_FriendPhoneNumber = "hotlineFriendPhoneNumber";
    }

    /**
     * Int ids grouped per screen; all are negative and distinct from one another.
     */
    public static class WebDescriptors {
        public final static int Licenses = -1000;

        public final static int KostenInfo1 = -1105;
        public final static int KostenInfo2 = -1106;
        public final static int StoertInfo1 = -1104;
        public final static int TageInfo1 = -1101;
        public final static int TageInfo2 = -1102;
        public final static int TerminInfo1 = -1103;
        public final static int SpieleInfo = -1108;
        public final static int WuenscheInfo = -1107;
    }
}
