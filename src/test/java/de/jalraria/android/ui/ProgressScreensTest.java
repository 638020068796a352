/*
 * Tests the progress, day-rating, exercise and hotline screens. Most tests first store a stop date
 * and cost preferences the way the app writes them, then open a screen by navigation id and
 * compare its text and visibility with values derived from the app's own Calculator and
 * FormatUtils. Day counts come from Calculator.daysBetween rather than the requested offset, so
 * rounding matches the screen. The hotline test registers a stand-alone contacts provider before
 * launch, so the fragment's contact lookup is answered without a real contacts app.
 */
package de.jalraria.android.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;

import de.jalraria.android.AppTest;
import de.jalraria.android.PreferenceHelper;
import de.jalraria.android.R;
import de.jalraria.android.utils.Calculator;
import de.jalraria.android.utils.FormatUtils;

import java.util.Date;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class ProgressScreensTest extends AppTest {
    /**
     * 24*60*60 is an int, and multiplying by 1000L makes the result long. So days * DAY below
     * cannot overflow int.
     */
    private static final long DAY = 24 * 60 * 60 * 1000L;

    /** Stores a stop date some days back, as Termin does, and returns the day count the app sees. */
    private long stopDaysAgo(int days) {
        // The date is stored in the app's display format. A negative count stores a future date.
        prefs().edit().putString("stopDate", FormatUtils.dateToString(new Date(System.currentTimeMillis() - days * DAY))).commit();
        // The returned count is what the app computes, not the requested number.
        return Calculator.daysBetween(PreferenceHelper.getStopDate(prefs()), new Date());
    }

    @Test
    public void progressShowsTheSavingsSinceTheStopDate() {
        start();
        long days = stopDaysAgo(10);
        // This means 8.00 a day in costs and 10 tar per cigarette.
        prefs().edit().putInt("cigsPerDay", 20).putFloat("costsPerTwenty", 8f).putInt("tarPerCig", 10).commit();
        assertTrue(open(9) instanceof ErfolgeFragment);

        // With a stop date and cost data stored, both hint views stay hidden.
        assertEquals(View.GONE, view(R.id.progress_nostopdate).getVisibility());
        assertEquals(View.GONE, view(R.id.progress_nodata).getVisibility());
        assertEquals(FormatUtils.formatDayspan(days), text(R.id.progress_smokefree_timespan));
        assertEquals(FormatUtils.formatInteger(days * 20), text(R.id.progress_saved_cigs));
        assertEquals(FormatUtils.formatCosts(days * 8), text(R.id.progress_saved_money));
        // 8 times 30 days gives 240, 8 times 360 gives 2,880, and 20 times 365 gives 7,300
        // cigarettes. 7,300 times 10 tar is 73,000, shown as 0.07 kg.
        assertEquals("$240.00", text(R.id.progress_saved_money_per_month));
        assertEquals("$2,880.00", text(R.id.progress_saved_money_per_year));
        assertEquals("7,300", text(R.id.progress_saved_cigs_per_year));
        assertEquals("0.07 kg", text(R.id.progress_saved_tar_per_year));
        assertEquals(1000, ((ProgressBar) view(R.id.progress_bar1)).getProgress());
        // Bar 8 is days out of 365 in thousandths: 10 days gives 27.
        assertEquals((int) (days * 1000 / 365), ((ProgressBar) view(R.id.progress_bar8)).getProgress());
    }

    @Test
    public void progressHintsOpenTerminAndKosten() {
        start();
        open(9);
        // Without stored data both result pages are hidden. The hints below are shown instead and
        // lead to the input screens.
        assertEquals(View.GONE, view(R.id.progress_page_one).getVisibility());
        assertEquals(View.GONE, view(R.id.progress_page_two).getVisibility());

        view(R.id.progress_nostopdate).performClick();
        idle();
        assertTrue(shown() instanceof TerminFragment);

        // The first hint switched screens, so progress is opened again before the second hint is
        // clicked.
        open(9);
        view(R.id.progress_nodata).performClick();
        idle();
        assertTrue(shown() instanceof KostenFragment);
    }

    @Test
    public void daysAreRatedWithATipAndKept() {
        start();
        int day = (int) stopDaysAgo(3);
        assertTrue(open(10) instanceof TageFragment);
        ViewGroup rows = view(R.id.tage_rating_container);
        // Days 0 to day each get a row, newest first. With day 3 there are four rows and the top
        // is "Day 4".
        assertEquals(day + 1, rows.getChildCount());
        View top = rows.getChildAt(0);
        assertEquals("Day " + (day + 1), ((TextView) top.findViewById(R.id.tage_rating_day_label)).getText().toString());

        top.findViewById(R.id.tage_rating_rate_3).performClick();
        // The tip shown is at index day, the zero-based count, in the tips array.
        String tip = activity.getResources().getStringArray(R.array.tage_tagestipps)[day];
        assertEquals(tip, ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.text)).getText().toString());
        // Recreating the activity proves the rating survives and does not add rows.
        activity = controller.recreate().get();
        idle();
        assertEquals(day + 1, ((ViewGroup) view(R.id.tage_rating_container)).getChildCount());

        // After the rating, rateDay3 holds 1 and rateDayValue3 holds the rating 3. The cell colour
        // is colors[rating - 1].
        assertEquals(1, prefs().getInt("rateDay" + day, -1));
        assertEquals(3, prefs().getInt("rateDayValue" + day, -1));
        View cell = ((ViewGroup) view(R.id.tage_rating_container)).getChildAt(0).findViewById(R.id.tage_rating_rate_3);
        int colour = activity.getResources().getIntArray(R.array.tage_rating_colors)[2];
        assertEquals(colour, ((ColorDrawable) cell.getBackground()).getColor());
    }

    @Test
    public void daysWithoutAPastStopDateShowTheDaysLeftOrTheButton() {
        start();
        long days = stopDaysAgo(-5);
        open(10);
        // The day count is negative for a future date. If it is -5, the text reads "6 days until
        // your stop date".
        assertEquals((1 - days) + " days until your stop date", text(R.id.tage_txt_daysleft));
        assertEquals(0, ((ViewGroup) view(R.id.tage_rating_container)).getChildCount());

        // Once the stop date is removed, reloading hides the second sub-layout and the set-date
        // button leads to TerminFragment.
        prefs().edit().remove("stopDate").commit();
        pauseAndResume();
        assertEquals(View.GONE, view(R.id.tage_sublayout2).getVisibility());
        view(R.id.tage_btn_setstopdate).performClick();
        idle();
        assertTrue(shown() instanceof TerminFragment);
    }

    @Test
    public void exercisesClampRatingsAndShowTheirResults() {
        start();
        assertTrue(open(6) instanceof SpieleFragment);
        ((RatingBar) view(R.id.rating_g1_1)).setRating(5);
        // Asking for 5 leaves this bar at 2.
        assertEquals(2f, ((RatingBar) view(R.id.rating_g1_1)).getRating(), 0f);
        assertEquals("Craving left: 8 of 10", text(R.id.result_g1_1));

        int[] bars = {R.id.rating_g2_1, R.id.rating_g2_2, R.id.rating_g2_3, R.id.rating_g2_4, R.id.rating_g2_5};
        for (int bar : bars) {
            // Checked before each rating, so the subtext stays hidden until the fifth bar is
            // rated.
            assertEquals(View.GONE, view(R.id.g2_subtext).getVisibility());
            ((RatingBar) view(bar)).setRating(10);
        }
        assertEquals("92 %", text(R.id.result_g2_2));
        assertEquals("78 %", text(R.id.result_g2_4));
        assertEquals(View.VISIBLE, ((View) view(R.id.result_g2_4).getParent()).getVisibility());
        assertEquals(View.VISIBLE, view(R.id.g2_subtext).getVisibility());

        ((RatingBar) view(R.id.rating_g3_1)).setRating(14);
        // The result is shown with grouping separators.
        assertEquals("140,000", text(R.id.result_g3_1));
        assertEquals(View.VISIBLE, view(R.id.g3_subtext).getVisibility());
    }

    @Test
    public void exerciseBarsHaveRoomForAllTheirStars() {
        start();
        open(6);
        ViewGroup page = (ViewGroup) ((ViewGroup) view(R.id.scroll_container)).getChildAt(0);
        for (int i = 0; i < page.getChildCount(); i++) {
            if (page.getChildAt(i) instanceof RatingBar) {
                RatingBar bar = (RatingBar) page.getChildAt(i);
                int width = bar.getWidth();
                // UNSPECIFIED measuring gives the width all the stars need. If that exceeded the
                // laid-out width, stars would be cut off and touch positions would miss.
                bar.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
                assertTrue(bar.getMeasuredWidth() + " > " + width, bar.getMeasuredWidth() <= width);
            }
        }
        RatingBar bar = view(R.id.rating_g2_2);
        // This assumes ten stars share the width inside the padding. 8.5 star widths from the left
        // edge is the middle of the ninth star.
        float star = (bar.getMeasuredWidth() - bar.getPaddingLeft() - bar.getPaddingRight()) / 10f;
        float x = bar.getPaddingLeft() + 8.5f * star; // the middle of the 9th star
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, 5, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, 5, 0));
        // The rating may be fractional, so it is rounded up to 9. The result shows rating times
        // 10, truncated; for example 9 gives "90 %".
        assertEquals(9, (int) Math.ceil(bar.getRating()));
        assertEquals((int) (bar.getRating() * 10) + " %", text(R.id.result_g2_2));
    }

    /** The contacts app, answering the picked contact's name and number. */
    public static class Contacts extends ContentProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(projection);
            cursor.addRow(new Object[]{"Anna", "0301234567"});
            return cursor;
        }

        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    @Test
    public void hotlineCallsThePickedFriend() {
        // The provider is registered before launch so the fragment's lookup reaches it.
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        start();
        assertTrue(open(13) instanceof HotlineFragment);
        view(R.id.call4).performClick();
        // With no friend picked, the call button starts nothing.
        assertNull(nextStarted());

        view(R.id.select_friend).performClick();
        Intent picker = nextStarted();
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
        Uri contact = Uri.withAppendedPath(ContactsContract.Data.CONTENT_URI, "7");
        // Delivers the picker result with a Data URI. The provider answers the same row for any
        // URI.
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(contact));
        // pauseAndResume makes the screen show the picked friend. The dial intent then carries the
        // number from the cursor.
        pauseAndResume();

        assertEquals("Anna", text(R.id.select_friend));
        view(R.id.call4).performClick();
        Intent dial = nextStarted();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:0301234567", dial.getDataString());
    }
}
