/*
 * Stand-in for the DateSlider widget library, which no package registry serves: a dialog with
 * only the members the app calls. It shows the given layout (a title, a DatePicker and an OK
 * button), keeps the choice within the optional bounds and hands it to the listener on OK.
 */
package com.googlecode.android.widgets.DateSlider;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.DatePicker;
import android.widget.TextView;

import de.jalraria.android.R;

import java.text.DateFormat;
import java.util.Calendar;

public class DateSlider extends Dialog implements DatePicker.OnDateChangedListener {

    public interface OnDateSetListener {
        void onDateSet(DateSlider view, Calendar selectedDate);
    }

    private final int layoutId;
    private final OnDateSetListener onDateSetListener;
    private final Calendar time, minTime, maxTime;
    private String titlePrefix = "";
    private TextView title;

    public DateSlider(Context context, int layoutId, OnDateSetListener l, Calendar initialTime) {
        this(context, layoutId, l, initialTime, null, null, 0);
    }

    public DateSlider(Context context, int layoutId, OnDateSetListener l, Calendar initialTime,
                      Calendar minTime, Calendar maxTime, int themeResId) {
        super(context, themeResId);
        this.layoutId = layoutId;
        this.onDateSetListener = l;
        this.time = (Calendar) initialTime.clone();
        this.minTime = minTime;
        this.maxTime = maxTime;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(layoutId);
        title = (TextView) findViewById(R.id.dateslider_title);
        DatePicker picker = (DatePicker) findViewById(R.id.dateslider_picker);
        if (minTime != null) picker.setMinDate(minTime.getTimeInMillis());
        if (maxTime != null) picker.setMaxDate(maxTime.getTimeInMillis());
        picker.init(time.get(Calendar.YEAR), time.get(Calendar.MONTH), time.get(Calendar.DAY_OF_MONTH), this);
        // the picker may have moved the initial date into the bounds
        onDateChanged(picker, picker.getYear(), picker.getMonth(), picker.getDayOfMonth());
        findViewById(R.id.dateslider_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onDateSetListener.onDateSet(DateSlider.this, (Calendar) time.clone());
                dismiss();
            }
        });
    }

    @Override
    public void onDateChanged(DatePicker view, int year, int month, int day) {
        time.set(year, month, day);
        updateTitle();
    }

    public void setTitlePrefix(String prefix) {
        titlePrefix = prefix;
        updateTitle();
    }

    private void updateTitle() {
        if (title != null) title.setText(titlePrefix + " " + formatTime(time));
    }

    protected String formatTime(Calendar c) {
        return DateFormat.getDateInstance().format(c.getTime());
    }
}
