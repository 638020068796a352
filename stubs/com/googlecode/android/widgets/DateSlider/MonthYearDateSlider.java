/*
 * Stand-in for the DateSlider widget library (see DateSlider): the same dialog picking only a
 * month and a year.
 */
package com.googlecode.android.widgets.DateSlider;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;

import de.jalraria.android.R;

import java.util.Calendar;

public class MonthYearDateSlider extends DateSlider {

    public MonthYearDateSlider(Context context, OnDateSetListener l, Calendar initialTime,
                               Calendar minTime, Calendar maxTime, int themeResId) {
        super(context, R.layout.dateslider_date, l, initialTime, minTime, maxTime, themeResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // the day column of the framework's spinner picker
        View day = findViewById(Resources.getSystem().getIdentifier("day", "id", "android"));
        if (day != null) day.setVisibility(View.GONE);
    }

    @Override
    protected String formatTime(Calendar c) {
        return String.format("%tB %tY", c, c);
    }
}
