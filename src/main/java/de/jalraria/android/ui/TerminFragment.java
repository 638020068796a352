/*
 * Lets the user pick a stop date and keeps it in shared preferences as a formatted string.
 * onResume parses the stored date into stopDateCalendar and shows it on the button. The button
 * opens a DateSlider, onDateSet copies the choice into that calendar, and onPause writes the
 * calendar back. Explanatory HTML from a localized asset fills a WebView.
 */
package de.jalraria.android.ui;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;

import com.googlecode.android.widgets.DateSlider.DateSlider;

import de.jalraria.android.Constants.Preferences;
import de.jalraria.android.Constants.WebDescriptors;
import de.jalraria.android.PreferenceHelper;
import de.jalraria.android.R;
import de.jalraria.android.utils.FormatUtils;
import de.jalraria.android.utils.FragmentHelper;
import de.jalraria.android.utils.PopupAwareWebViewClient;
import de.jalraria.android.utils.ResourceUtils;

import java.util.Calendar;

public class TerminFragment extends Nri3tFragment implements View.OnClickListener, DateSlider.OnDateSetListener {

    static final int DIALOG_DATE = 0;
    static final int MAX_DAY_RANGE = 90;
    static final int MIN_DAY_RANGE = 10;
    /**
     * Navigation id that TageFragment puts in a NavigationItem to open this screen.
     */
    public static final long NAV_ID = 8;


    /* Constants */
    private static final String CONTENT_ASSET = "termin_content.html";
    private static final boolean CONTENT_ASSET_LOCALIZED = true;
    /**
     * Picker range runs from ten years before today to 90 days after it.
     */
    private static final int RANGE_YEARS_MIN = -10;
    private static final int RANGE_DAYS_MAX = 90;

    private SharedPreferences sharedPreferences;
    private Calendar stopDateCalendar;
    private Button setStopDateButton;

    @Override
    public void onResume() {
        super.onResume();
        // The calendar is created here, so onDateSet and onPause depend on onResume having run
        // first.
        stopDateCalendar = Calendar.getInstance();
        stopDateCalendar.setTime(PreferenceHelper.getStopDate(sharedPreferences));
        setStopDateButton.setText(FormatUtils.dateToString(stopDateCalendar.getTime()));
    }

    @Override
    public void onPause() {
        super.onPause();
        // Saved on every pause, whether or not a date was picked, through an asynchronous apply;
        // whatever the button shows is what gets stored.
        sharedPreferences.edit().putString(Preferences.Termin_StopDate, FormatUtils.dateToString(stopDateCalendar.getTime())).apply();
        FragmentHelper.closeInfoScreen(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.termin_fragment, container, false);
        WebView webView = (WebView) v.findViewById(R.id.termin_content);
        webView.setWebViewClient(new PopupAwareWebViewClient());
        webView.loadUrl(ResourceUtils.assetToUrl(CONTENT_ASSET, CONTENT_ASSET_LOCALIZED));

        View btnInfo = v.findViewById(R.id.termin_btn_info);
        btnInfo.setOnClickListener(this);

        setStopDateButton = (Button) v.findViewById(R.id.termin_btn_stopdate);
        setStopDateButton.setOnClickListener(this);

        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Fetched here because this runs before onResume reads the stop date.
        sharedPreferences = PreferenceHelper.getSharedPreferences(getActivity());
        FragmentHelper.setActivitySubtitle(getActivity(), R.string.termin_title);
        Calendar now = Calendar.getInstance();
        // Calendar.MONTH is zero-based, so January prints as 0.
        System.out.println(now.get(Calendar.YEAR) + "/" + now.get(Calendar.MONTH) + "/" + now.get(Calendar.DAY_OF_MONTH));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.termin_btn_stopdate:

                Calendar cal_min = Calendar.getInstance();
                cal_min.add(Calendar.YEAR, RANGE_YEARS_MIN);
                Calendar cal_max = Calendar.getInstance();
                cal_max.add(Calendar.DAY_OF_YEAR, RANGE_DAYS_MAX);

                // The slider opens at today, not at the stored stop date.
                DateSlider dateSlider = new DateSlider(getActivity(), R.layout.dateslider_date, this, Calendar.getInstance(), cal_min, cal_max, 0);
                dateSlider.setTitlePrefix(getString(R.string.i_quit_on));

                dateSlider.show();
                break;
            case R.id.termin_btn_info:
                FragmentHelper.showInfoScreen(getActivity(), WebDescriptors.TerminInfo1);
                break;
        }
    }

    @Override
    public void onDateSet(DateSlider view, Calendar selectedDate) {
        // Only year, month and day are copied, and the time of day parsed in onResume stays
        // unchanged; the new date is stored on the next onPause.
        stopDateCalendar.set(selectedDate.get(Calendar.YEAR), selectedDate.get(Calendar.MONTH), selectedDate.get(Calendar.DAY_OF_MONTH));
        setStopDateButton.setText(FormatUtils.dateToString(stopDateCalendar.getTime()));

    }
}
