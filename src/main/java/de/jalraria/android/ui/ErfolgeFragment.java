/*
 * Shows quit-smoking progress from stored settings: days smoke-free, money, cigarettes and tar
 * saved, and a set of milestone progress bars. Each time the fragment resumes, updateView reads
 * the stop date and the smoking habits from shared preferences. It shows the progress page or a
 * placeholder for each of the two inputs, and a tapped placeholder opens the screen where that
 * input is entered. Every value is recomputed from the stored inputs and the current date, and
 * none is kept between resumes.
 */
package de.jalraria.android.ui;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import de.jalraria.android.AllInOneActivity;
import de.jalraria.android.PreferenceHelper;
import de.jalraria.android.R;
import de.jalraria.android.model.NavigationItem;
import de.jalraria.android.utils.Calculator;
import de.jalraria.android.utils.FormatUtils;
import de.jalraria.android.utils.FragmentHelper;

import java.util.Date;

public class ErfolgeFragment extends Nri3tFragment {

	TextView resultSmokefreeTimespan, resultSavedMoney, resultSavedMoneyPerMonth, resultSavedMoneyPerYear,
			resultSavedMoneyPerTenYears, resultSavedLifetime, resultSavedCigs, resultSavedCigsPerYear,
			resultSavedCigsPerTenYears, resultSavedTar, resultSavedTarPerYear, resultSavedTarPerTenYears;

	ProgressBar progressBar1, progressBar2, progressBar3, progressBar4, progressBar5,
			progressBar6, progressBar7, progressBar8, progressBar9, progressBar10,
			progressBar11;

	/**
	 * Placeholder and content views come in pairs: noStopDate alternates with pageTwo (the
	 * progress bars), and noSmokingData alternates with pageOne (the savings figures).
	 */
	View noStopDate;
	View noSmokingData;
	View pageOne;
	View pageTwo;

	/**
	 * Set in onActivityCreated, which runs before onResume, so updateView always finds it set.
	 */
	private SharedPreferences sharedPreferences;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.erfolge_fragment, container, false);

		noStopDate = v.findViewById(R.id.progress_nostopdate);
		noSmokingData = v.findViewById(R.id.progress_nodata);
		pageOne = v.findViewById(R.id.progress_page_one);
		pageTwo = v.findViewById(R.id.progress_page_two);

		resultSmokefreeTimespan = (TextView) v.findViewById(R.id.progress_smokefree_timespan);
		resultSavedMoney = (TextView) v.findViewById(R.id.progress_saved_money);
		resultSavedMoneyPerMonth = (TextView) v.findViewById(R.id.progress_saved_money_per_month);
		resultSavedMoneyPerYear = (TextView) v.findViewById(R.id.progress_saved_money_per_year);
		resultSavedMoneyPerTenYears = (TextView) v.findViewById(R.id.progress_saved_money_per_ten_years);

		resultSavedLifetime = (TextView) v.findViewById(R.id.progress_saved_lifetime);

		resultSavedCigs = (TextView) v.findViewById(R.id.progress_saved_cigs);
		resultSavedCigsPerYear = (TextView) v.findViewById(R.id.progress_saved_cigs_per_year);
		resultSavedCigsPerTenYears = (TextView) v.findViewById(R.id.progress_saved_cigs_per_ten_year);

		resultSavedTar = (TextView) v.findViewById(R.id.progress_saved_tar);
		resultSavedTarPerYear = (TextView) v.findViewById(R.id.progress_saved_tar_per_year);
		resultSavedTarPerTenYears = (TextView) v.findViewById(R.id.progress_saved_tar_per_ten_years);

		progressBar1 = (ProgressBar) v.findViewById(R.id.progress_bar1);
		progressBar2 = (ProgressBar) v.findViewById(R.id.progress_bar2);
		progressBar3 = (ProgressBar) v.findViewById(R.id.progress_bar3);
		progressBar4 = (ProgressBar) v.findViewById(R.id.progress_bar4);
		progressBar5 = (ProgressBar) v.findViewById(R.id.progress_bar5);
		progressBar6 = (ProgressBar) v.findViewById(R.id.progress_bar6);
		progressBar7 = (ProgressBar) v.findViewById(R.id.progress_bar7);
		progressBar8 = (ProgressBar) v.findViewById(R.id.progress_bar8);
		progressBar9 = (ProgressBar) v.findViewById(R.id.progress_bar9);
		progressBar10 = (ProgressBar) v.findViewById(R.id.progress_bar10);
		progressBar11 = (ProgressBar) v.findViewById(R.id.progress_bar11);

		return v;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		sharedPreferences = PreferenceHelper.getSharedPreferences(getActivity());

		FragmentHelper.setActivitySubtitle(getActivity(), R.string.erfolge_title);
	}

	@Override
	public void onResume() {
		super.onResume();
		updateView();
	}

	/**
	 * Decides each page pair on its own, so the savings page can show while the bars show their
	 * placeholder, or the reverse.
	 */
	private void updateView() {

		final boolean hasStopDate = PreferenceHelper.containsStopDate(sharedPreferences);

		if (hasStopDate) {
			noStopDate.setVisibility(View.GONE);
			pageTwo.setVisibility(View.VISIBLE);
			updateProgessBars();
		} else {
			pageTwo.setVisibility(View.GONE);
			noStopDate.setVisibility(View.VISIBLE);
			// The listener is set again on every resume; the cast requires the host activity to be
			// an AllInOneActivity.
			noStopDate.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					((AllInOneActivity) getActivity()).launchCustomFeature(new NavigationItem(TerminFragment.NAV_ID));
				}
			});
		}

		final boolean canCalculate = canCalculate();

		if (canCalculate) {
			noSmokingData.setVisibility(View.GONE);
			pageOne.setVisibility(View.VISIBLE);
			doCalculateAndUpdateView();
		} else {
			pageOne.setVisibility(View.GONE);
			noSmokingData.setVisibility(View.VISIBLE);
			noSmokingData.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					((AllInOneActivity) getActivity()).launchCustomFeature(new NavigationItem(KostenFragment.NAV_ID));
				}
			});
		}
	}

	/**
	 * Each getter yields -1 for a value that is treated as not entered, and all three values are
	 * needed for the savings figures.
	 */
	private boolean canCalculate() {
		int cigsPerDay = PreferenceHelper.getCigsPerDay(sharedPreferences);
		float costsPerTwenty = PreferenceHelper.getCostsPerTwenty(sharedPreferences);
		int tarPerCig = PreferenceHelper.getTarPerCig(sharedPreferences);

		if ((cigsPerDay == -1) || (costsPerTwenty == -1) || (tarPerCig == -1)) {
			return false;
		} else {
			return true;
		}
	}

	private void doCalculateAndUpdateView() {
		Date stopDate = PreferenceHelper.getStopDate(sharedPreferences);
		int cigsPerDay = PreferenceHelper.getCigsPerDay(sharedPreferences);
		float costsPerTwenty = PreferenceHelper.getCostsPerTwenty(sharedPreferences);
		int tarPerCig = PreferenceHelper.getTarPerCig(sharedPreferences);

		// Whole days only, so every saved total grows once per day rather than continuously.
		final long smokefreeDays = Calculator.daysBetween(stopDate, new Date());
		final long savedCigarettes = cigsPerDay * smokefreeDays;
		// A pack of twenty costs costsPerTwenty, so each cigarette costs a twentieth of it. For
		// example, 20 per day at 6.00 per twenty over 10 days gives 200 cigarettes and 200 * 6 /
		// 20 = 60.00.
		final double savedMoney = (savedCigarettes * costsPerTwenty) / 20;
		// Uses a flat 30-day month, and the yearly and ten-year figures below scale from it. With
		// 20 per day at 6.00 this gives 180.00 a month, 2160.00 a year and 21600.00 for ten years.
		final double savedMoneyPerMonth = ((cigsPerDay * costsPerTwenty) / 20) * 30;

		// Multiplies the saved cigarettes by 29 and passes the product to formatTimespan.
		final long savedLifetime = savedCigarettes * 29;

		final long savedTar = tarPerCig * savedCigarettes;
		// Forward-looking rate from the daily habit alone, independent of the stop date.
		final long savedTarPerYear = tarPerCig * cigsPerDay * 365;

		resultSmokefreeTimespan.setText(FormatUtils.formatDayspan(smokefreeDays));

		// On a zero total, the running figures for money, cigarettes and tar show empty text
		// instead of a formatted zero. The rate figures are always filled in.
		resultSavedMoney.setText(savedMoney == 0 ? "" : FormatUtils.formatCosts(savedMoney));
		resultSavedMoneyPerMonth.setText(FormatUtils.formatCosts(savedMoneyPerMonth));
		resultSavedMoneyPerYear.setText(FormatUtils.formatCosts(savedMoneyPerMonth * 12));
		resultSavedMoneyPerTenYears.setText(FormatUtils.formatCosts(savedMoneyPerMonth * 12 * 10));

		resultSavedLifetime.setText(FormatUtils.formatTimespan(savedLifetime));

		resultSavedCigs.setText(savedCigarettes == 0 ? "" : FormatUtils.formatInteger(savedCigarettes));
		resultSavedCigsPerYear.setText(FormatUtils.formatInteger(cigsPerDay * 365));
		resultSavedCigsPerTenYears.setText(FormatUtils.formatInteger((10 * cigsPerDay * 365)));

		resultSavedTar.setText(savedTar == 0 ? "" : FormatUtils.formatTar(savedTar));
		resultSavedTarPerYear.setText(FormatUtils.formatTar(savedTarPerYear));
		resultSavedTarPerTenYears.setText(FormatUtils.formatTar(savedTarPerYear * 10));

	}

	private void updateProgessBars() {
		Date stopDate = PreferenceHelper.getStopDate(sharedPreferences);
		// Elapsed time is counted in thousandths of a day so that integer division below still
		// yields fine-grained progress values.
		final long smokefreeDaysPermille = Calculator.daysBetween(stopDate, new Date()) * 1000;
		final long smokefreeHoursPermille = smokefreeDaysPermille * 24;

		// Each bar receives elapsed time as thousandths of its own target span: hours divided by
		// 2, 8, 24, 48 and 72 here, days divided by 90 and by multiples of 365 below. For example,
		// after 3 days the 90-day bar gets 3000 / 90 = 33.
		progressBar1.setProgress((int) (smokefreeHoursPermille / 2));
		progressBar2.setProgress((int) (smokefreeHoursPermille / 8));
		progressBar3.setProgress((int) (smokefreeHoursPermille / 24));
		progressBar4.setProgress((int) (smokefreeHoursPermille / 48));

		// Uses the same 48-hour span as progressBar4, so both bars always show equal progress.
		progressBar5.setProgress((int) (smokefreeHoursPermille / 48));
		progressBar6.setProgress((int) (smokefreeHoursPermille / 72));

		progressBar7.setProgress((int) (smokefreeDaysPermille / 90));
		progressBar8.setProgress((int) (smokefreeDaysPermille / 365));
		progressBar9.setProgress((int) (smokefreeDaysPermille / (365 * 5)));

		// 365 * 7.5 is a double, so this division is done in floating point and the result is
		// truncated to int.
		progressBar10.setProgress((int) (smokefreeDaysPermille / (365 * 7.5)));
		progressBar11.setProgress((int) (smokefreeDaysPermille / (365 * 15)));
	}

}
