/*
 * Shows a day-by-day rating grid for the first days after a stored stop date and keeps each day's
 * status and 1–6 rating in shared preferences. onResume loads one DayRatingHolder per day index
 * 0..MAX_DAYS, then updateDisplay rebuilds the rows with the newest day first. onPause writes
 * every holder back. Status and rating are kept in step by updateDayStatusView and onClickRating,
 * which call each other: a thumbs-down sets rating 6, a rating of 6 sets thumbs-down, and ratings
 * 1–5 mean thumbs-up. Before the stop date is reached only a countdown is shown, and without a
 * stop date only a button to set one.
 */
package de.jalraria.android.ui;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import de.jalraria.android.AllInOneActivity;
import de.jalraria.android.Constants.Preferences;
import de.jalraria.android.Constants.WebDescriptors;
import de.jalraria.android.PreferenceHelper;
import de.jalraria.android.R;
import de.jalraria.android.model.NavigationItem;
import de.jalraria.android.utils.Calculator;
import de.jalraria.android.utils.FragmentHelper;

import java.util.Date;
import java.util.Map;
import java.util.TreeMap;

public class TageFragment extends Nri3tFragment implements View.OnClickListener {
    /**
     * Number of rating boxes per row; a rating equal to RATE_MAX counts as the negative extreme.
     */
    private static final int RATE_MAX = 6;
    /**
     * Highest day index kept, so holders exist for days 0 to 19, at most twenty rows.
     */
    private static final int MAX_DAYS = 19;
    /**
     * Stored per day; STATUS_NONE means the day has not been touched yet.
     */
    private static final int STATUS_NEGATIVE = 0;
    private static final int STATUS_POSITIVE = 1;
    private static final int STATUS_NONE = -1;
    private SharedPreferences sharedPreferences;
    private ViewGroup ratingContainer;
    private TextView daysToStopDateView;
    private View setStopDateView;
    private View subView2;
    private String[] tagesTipps;
    private String ratingDayPrefix;
    private int[] ratingColors;
    /**
     * Keyed by day index; the TreeMap keeps keys ascending, so saveData walks days 0..19 in order.
     */
    private Map<Integer, DayRatingHolder> ratingHolders = new TreeMap<Integer, DayRatingHolder>();
    private boolean stopDateSet = false;
    /**
     * Days since the stop date as returned by Calculator.daysBetween, negative while the date lies
     * ahead; refreshed only when a stop date is stored, otherwise it keeps its previous value, 0
     * at first.
     */
    private int currentDay;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.tage_fragment, container, false);
        daysToStopDateView = (TextView) v.findViewById(R.id.tage_txt_daysleft);
        setStopDateView = v.findViewById(R.id.tage_btn_setstopdate);
        setStopDateView.setOnClickListener(this);
        View btnInfo1 = v.findViewById(R.id.tage_sub1_btn_info1);
        btnInfo1.setOnClickListener(this);
        View btnInfo2 = v.findViewById(R.id.tage_sub1_btn_info2);
        btnInfo2.setOnClickListener(this);
        subView2 = v.findViewById(R.id.tage_sublayout2);
        ratingContainer = (ViewGroup) v.findViewById(R.id.tage_rating_container);
        // tagesTipps is indexed by day and needs an entry for every day index shown; ratingColors
        // is indexed by box position 0..5; ratingDayPrefix is a format string taking the one-based
        // day number.
        tagesTipps = getResources().getStringArray(R.array.tage_tagestipps);
        ratingColors = getResources().getIntArray(R.array.tage_rating_colors);
        ratingDayPrefix = getResources().getString(R.string.tage_rating_tagprefixformat);
        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        // loadData must run first, because updateDisplay reads stopDateSet, currentDay and the
        // holders it fills.
        loadData();
        updateDisplay();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Commit is synchronous, so the ratings are on disk before the fragment goes away.
        saveData();
        FragmentHelper.closeInfoScreen(getActivity());
    }

    private void updateDisplay() {
        ratingContainer.removeAllViews();
        setStopDateView.setVisibility(stopDateSet ? View.GONE : View.VISIBLE);
        subView2.setVisibility(stopDateSet ? View.VISIBLE : View.GONE);
        // A negative currentDay means the stop date is still ahead: the countdown shows 1 -
        // currentDay (currentDay -3 shows 4) and the rating section is hidden.
        if (stopDateSet && currentDay < 0) {
            daysToStopDateView.setText(getActivity().getString(R.string.tage_tagebistermin, 1 - currentDay));
            daysToStopDateView.setVisibility(View.VISIBLE);
            subView2.setVisibility(View.GONE);
        } else {
            daysToStopDateView.setVisibility(View.GONE);
        }

        // Rows are built only while subView2 is visible, so hiding it above skips row creation.
        if (subView2.getVisibility() == View.VISIBLE) {
            // Starts at currentDay capped at MAX_DAYS and counts down to 0, so the newest day is
            // on top; on day 25 rows 19..0 are built.
            for (int i = (currentDay > MAX_DAYS) ? MAX_DAYS : currentDay; i >= 0; i--) {
                ratingContainer.addView(createRatingRow(i, ratingHolders.get(i)), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                // Boxes can only be painted here because createRatingRow has just filled the
                // holder's rateViews.
                updateDayRating(ratingHolders.get(i));
            }
        }
    }

    private void loadData() {
        stopDateSet = PreferenceHelper.containsStopDate(sharedPreferences);
        if (stopDateSet) {
            currentDay = (int) Calculator.daysBetween(PreferenceHelper.getStopDate(sharedPreferences), new Date());
        }

        // Holders are rebuilt from scratch; days after currentDay get STATUS_NONE and 0 whatever
        // is stored, and saveData later writes those values back over them.
        ratingHolders.clear();
        for (int i = 0; i <= MAX_DAYS; i++) {
            // Preference keys are the prefix followed by the day index, one key pair per day.
            int stat = i <= currentDay ? sharedPreferences.getInt(Preferences.Tage_RatingDayStatus + i, STATUS_NONE) : STATUS_NONE;
            int count = i <= currentDay ? sharedPreferences.getInt(Preferences.Tage_RatingDayValue + i, 0) : 0;
            ratingHolders.put(i, new DayRatingHolder(stat, count));
        }
    }

    private void saveData() {

        SharedPreferences.Editor editor = this.sharedPreferences.edit();
        // Writes all twenty holders, including the ones reset for days not reached yet.
        for (Map.Entry<Integer, DayRatingHolder> e : ratingHolders.entrySet()) {
            editor.putInt(Preferences.Tage_RatingDayStatus + e.getKey(), e.getValue().dayStatus);
            editor.putInt(Preferences.Tage_RatingDayValue + e.getKey(), e.getValue().dayValue);
        }
        editor.commit();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        sharedPreferences = PreferenceHelper.getSharedPreferences(getActivity());
        FragmentHelper.setActivitySubtitle(getActivity(), R.string.tage_title);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tage_btn_setstopdate:
                ((AllInOneActivity) getActivity()).launchCustomFeature(new NavigationItem(TerminFragment.NAV_ID));
                break;
            case R.id.tage_sub1_btn_info1:
                FragmentHelper.showInfoScreen(getActivity(), WebDescriptors.TageInfo1);
                break;
            case R.id.tage_sub1_btn_info2:
                FragmentHelper.showInfoScreen(getActivity(), WebDescriptors.TageInfo2);
                break;
        }
    }

    private View createRatingRow(final long day, final DayRatingHolder ratingHolder) {
        ViewGroup v = (ViewGroup) getActivity().getLayoutInflater().inflate(R.layout.tage_rating_row, null);
        ((TextView) v.findViewById(R.id.tage_rating_day_label)).setText(String.format(ratingDayPrefix, day + 1));
        ratingHolder.viewStatus = (ImageView) v.findViewById(R.id.tage_rating_day_status);
        // The holder takes this row's views so listeners and updateDayRating can repaint them;
        // they are replaced each time the rows are rebuilt.
        ratingHolder.rateViews = new View[RATE_MAX];
        ratingHolder.rateViews[0] = v.findViewById(R.id.tage_rating_rate_1);
        ratingHolder.rateViews[1] = v.findViewById(R.id.tage_rating_rate_2);
        ratingHolder.rateViews[2] = v.findViewById(R.id.tage_rating_rate_3);
        ratingHolder.rateViews[3] = v.findViewById(R.id.tage_rating_rate_4);
        ratingHolder.rateViews[4] = v.findViewById(R.id.tage_rating_rate_5);
        ratingHolder.rateViews[5] = v.findViewById(R.id.tage_rating_rate_6);
        // Needs rateViews set first: for a stored thumbs-down it reapplies rating 6, and for
        // thumbs-up with value 0 or 6 it resets the value to 1, both via onClickRating, which
        // repaints the boxes.
        updateDayStatusView((int) day, ratingHolder);

        // A row stays editable only until the day has both a status and a nonzero rating; a fully
        // rated day loaded from preferences gets no listeners, while during one visit the
        // listeners stay attached.
        if ((currentDay >= day) && (ratingHolder.dayStatus == -1 || ratingHolder.dayValue == 0)) {
            attachListeners(day, ratingHolder);
        }
        return v;
    }

    private void attachListeners(final long day, final DayRatingHolder ratingHolder) {
        ratingHolder.viewStatus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The day's tip dialog appears only while status is still STATUS_NONE, so only on
                // the first interaction.
                if (ratingHolder.dayStatus == STATUS_NONE) {
                    showDayText(day);
                }
                // Thumbs-up becomes thumbs-down; thumbs-down or none becomes thumbs-up. From none
                // with value 0: tip shown, status positive, value set to 1; next click gives
                // negative and 6; next click positive and, since value is 6, back to 1.
                ratingHolder.dayStatus = (ratingHolder.dayStatus == STATUS_POSITIVE) ? STATUS_NEGATIVE : STATUS_POSITIVE;
                updateDayStatusView((int) day, ratingHolder);

            }
        });
        for (int i = 0; i < RATE_MAX; i++) {
            // Box i sets rating i+1, so the first box means 1 and the last RATE_MAX.
            ratingHolder.rateViews[i].setOnClickListener(createRatingClickListener(day, ratingHolder, i + 1));
        }
    }

    private void showDayText(long day) {
        final Dialog dlg = new Dialog(getActivity(), R.style.Nri3tTheme_Dialog);
        dlg.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dlg.setContentView(R.layout.dialog_layout);
        ((TextView) dlg.findViewById(R.id.title)).setText(R.string.tage_tagestipp_title);
        ((TextView) dlg.findViewById(R.id.text)).setText(tagesTipps[(int) day]);
        dlg.findViewById(R.id.button_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dlg.dismiss();
            }
        });
        dlg.show();
    }

    /**
     * Stores the rating, repaints, shows the tip on a first touch, then aligns the status. Rating
     * 6 on an unrated day stores 6, shows the tip, sets STATUS_NEGATIVE, and updateDayStatusView
     * calls back with 6 once; that call changes nothing, so the recursion ends. The != guards keep
     * the two methods from re-entering each other endlessly.
     */
    private void onClickRating(DayRatingHolder ratingHolder, int day, int rating) {
        ratingHolder.dayValue = rating;
        updateDayRating(ratingHolder);
        if (ratingHolder.dayStatus == STATUS_NONE) {
            showDayText(day);
        }
        if (rating == RATE_MAX && ratingHolder.dayStatus != STATUS_NEGATIVE) {
            ratingHolder.dayStatus = STATUS_NEGATIVE;
            updateDayStatusView(day, ratingHolder);
        }
        if (rating < RATE_MAX && ratingHolder.dayStatus != STATUS_POSITIVE) {
            ratingHolder.dayStatus = STATUS_POSITIVE;
            updateDayStatusView(day, ratingHolder);
        }

    }

    private void updateDayRating(DayRatingHolder ratingHolder) {
        for (int i = 0; i < RATE_MAX; i++) {
            toogleRatingItem(i, ratingHolder);
        }

    }

    private void toogleRatingItem(int pos, DayRatingHolder ratingHolder) {

        // Boxes before dayValue get their color from ratingColors and the rest get color 0, which
        // is fully transparent; value 3 colors boxes 0, 1 and 2, and value 0 colors none.
        ratingHolder.rateViews[pos].setBackgroundColor(pos < ratingHolder.dayValue ? ratingColors[pos] : 0);
    }

    /**
     * Picks the thumb icon and also brings dayValue in line with the status: thumbs-down sets 6,
     * thumbs-up with 0 or 6 sets 1, and 1–5 stay as they are.
     */
    private void updateDayStatusView(int day, DayRatingHolder ratingHolder) {
        int res;
        switch (ratingHolder.dayStatus) {
            case STATUS_NEGATIVE:
                res = R.drawable.ic_thumb_down;
                onClickRating(ratingHolder, day, RATE_MAX);
                break;
            case STATUS_POSITIVE:
                res = R.drawable.ic_thumb_up;
                if (ratingHolder.dayValue == 0 || ratingHolder.dayValue == RATE_MAX) {
                    onClickRating(ratingHolder, day, 1);
                }
                break;
            default:
                res = R.drawable.ic_thumb_none;
                break;
        }
        ratingHolder.viewStatus.setImageResource(res);
    }

    private View.OnClickListener createRatingClickListener(final long day, final DayRatingHolder ratingHolder, final int rating) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onClickRating(ratingHolder, (int) day, rating);
            }
        };
    }

    /**
     * dayStatus and dayValue are persisted; viewStatus and rateViews point to the row currently
     * shown for that day and stay null until a row is built.
     */
    private class DayRatingHolder {
        public int dayStatus;
        public int dayValue;
        public ImageView viewStatus;
        public View[] rateViews;

        public DayRatingHolder(int dayStatus, int dayValue) {
            this.dayStatus = dayStatus;
            this.dayValue = dayValue;
        }
    }


}
