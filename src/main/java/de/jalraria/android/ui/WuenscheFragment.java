/*
 * Shows editable lists of daily, weekly, monthly and yearly wish texts and a table of money
 * amounts for several periods. The wish texts are kept in shared preferences: onResume reads them
 * into the text fields, and onPause writes them back. The preferences object is fetched in
 * onActivityCreated, so it must exist before the first resume. The money rows come from cigarettes
 * per day times cost per twenty, and they are hidden while either setting is unset. All six info
 * buttons open the same info page.
 */
package de.jalraria.android.ui;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import de.jalraria.android.Constants.Preferences;
import de.jalraria.android.Constants.WebDescriptors;
import de.jalraria.android.PreferenceHelper;
import de.jalraria.android.R;
import de.jalraria.android.utils.FormatUtils;
import de.jalraria.android.utils.FragmentHelper;

public class WuenscheFragment extends Nri3tFragment implements View.OnClickListener {

	/**
	 * Assigned in onActivityCreated and read by loadData, saveData, updateView and canCalculate;
	 * it stays null until the activity is created.
	 */
	SharedPreferences sharedPreferences;

	/**
	 * Eight daily slots, each paired with its own Wuensche_Daily key in both loadData and
	 * saveData.
	 */
	TextView wish_d_1;
	TextView wish_d_2;
	TextView wish_d_3;
	TextView wish_d_4;
	TextView wish_d_5;
	TextView wish_d_6;
	TextView wish_d_7;
	TextView wish_d_8;

	/**
	 * Weekly (5), monthly (3) and yearly (5) slots follow the same pattern. A new slot needs a
	 * layout id, a preference key, and a line in both loadData and saveData.
	 */
	TextView wish_w_1;
	TextView wish_w_2;
	TextView wish_w_3;
	TextView wish_w_4;
	TextView wish_w_5;

	TextView wish_m_1;
	TextView wish_m_2;
	TextView wish_m_3;

	TextView wish_y_1;
	TextView wish_y_2;
	TextView wish_y_3;
	TextView wish_y_4;
	TextView wish_y_5;

	/**
	 * Filled by updateView only when canCalculate holds; otherwise their containers below are
	 * hidden.
	 */
	TextView wish_saved_daily_value;
	TextView wish_saved_weekly_value;
	TextView wish_saved_monthly_value;
	TextView wish_saved_halfyearly_value;
	TextView wish_saved_yearly_value;
	TextView wish_saved_tenyears_value;
	TextView wish_saved_twentyyears_value;
	ImageButton infoButton;

	View wish_saved_weekly_container;
	View wish_saved_monthly_container;
	View wish_saved_halfyearly_container;
	View wish_saved_yearly_container;
	View wish_saved_tenyears_container;
	View wish_saved_twentyyears_container;
	View wish_saved_daily_container;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// attachToRoot is false because the fragment framework adds the returned view to the
		// container itself.
		View view = inflater.inflate(R.layout.wuensche_fragment, container, false);

		wish_d_1 = (TextView) view.findViewById(R.id.wish_d_1);
		wish_d_2 = (TextView) view.findViewById(R.id.wish_d_2);
		wish_d_3 = (TextView) view.findViewById(R.id.wish_d_3);
		wish_d_4 = (TextView) view.findViewById(R.id.wish_d_4);
		wish_d_5 = (TextView) view.findViewById(R.id.wish_d_5);
		wish_d_6 = (TextView) view.findViewById(R.id.wish_d_6);
		wish_d_7 = (TextView) view.findViewById(R.id.wish_d_7);
		wish_d_8 = (TextView) view.findViewById(R.id.wish_d_8);

		wish_w_1 = (TextView) view.findViewById(R.id.wish_w_1);
		wish_w_2 = (TextView) view.findViewById(R.id.wish_w_2);
		wish_w_3 = (TextView) view.findViewById(R.id.wish_w_3);
		wish_w_4 = (TextView) view.findViewById(R.id.wish_w_4);
		wish_w_5 = (TextView) view.findViewById(R.id.wish_w_5);

		wish_m_1 = (TextView) view.findViewById(R.id.wish_m_1);
		wish_m_2 = (TextView) view.findViewById(R.id.wish_m_2);
		wish_m_3 = (TextView) view.findViewById(R.id.wish_m_3);

		wish_y_1 = (TextView) view.findViewById(R.id.wish_y_1);
		wish_y_2 = (TextView) view.findViewById(R.id.wish_y_2);
		wish_y_3 = (TextView) view.findViewById(R.id.wish_y_3);
		wish_y_4 = (TextView) view.findViewById(R.id.wish_y_4);
		wish_y_5 = (TextView) view.findViewById(R.id.wish_y_5);

		wish_saved_daily_container = view.findViewById(R.id.wish_saved_daily_container);
		wish_saved_weekly_container = view.findViewById(R.id.wish_saved_weekly_container);
		wish_saved_monthly_container = view.findViewById(R.id.wish_saved_monthly_container);
		wish_saved_halfyearly_container = view.findViewById(R.id.wish_saved_halfyearly_container);
		wish_saved_yearly_container = view.findViewById(R.id.wish_saved_yearly_container);
		wish_saved_tenyears_container = view.findViewById(R.id.wish_saved_tenyears_container);
		wish_saved_twentyyears_container = view.findViewById(R.id.wish_saved_twentyyears_container);

		wish_saved_daily_value = (TextView) view.findViewById(R.id.wish_saved_daily_value);
		wish_saved_weekly_value = (TextView) view.findViewById(R.id.wish_saved_weekly_value);
		wish_saved_monthly_value = (TextView) view.findViewById(R.id.wish_saved_monthly_value);
		wish_saved_halfyearly_value = (TextView) view.findViewById(R.id.wish_saved_halfyearly_value);
		wish_saved_yearly_value = (TextView) view.findViewById(R.id.wish_saved_yearly_value);
		wish_saved_tenyears_value = (TextView) view.findViewById(R.id.wish_saved_tenyears_value);
		wish_saved_twentyyears_value = (TextView) view.findViewById(R.id.wish_saved_twentyyears_value);

		// Each button's click goes to onClick. If an id is absent from the layout, findViewById
		// returns null and this line throws.
		view.findViewById(R.id.btn_info1).setOnClickListener(this);
		view.findViewById(R.id.btn_info2).setOnClickListener(this);
		view.findViewById(R.id.btn_info3).setOnClickListener(this);
		view.findViewById(R.id.btn_info4).setOnClickListener(this);
		view.findViewById(R.id.btn_info5).setOnClickListener(this);
		view.findViewById(R.id.btn_info6).setOnClickListener(this);

		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// This has to happen before onResume, because loadData reads from this field.
		sharedPreferences = PreferenceHelper.getSharedPreferences(getActivity());

		FragmentHelper.setActivitySubtitle(getActivity(), R.string.wuensche_title);
	}

	@Override
	public void onResume() {
		super.onResume();

		// This runs on every return to the fragment, so cost settings changed on another screen
		// are reflected in the money rows.
		loadData();
		updateView();
	}

	@Override
	public void onPause() {
		super.onPause();

		// Saving on each pause keeps what the user typed, even if the fragment is not resumed
		// again.
		saveData();
	}

	private void loadData() {
		// A missing key reads as the empty string, so on first use every field starts blank.
		wish_d_1.setText(sharedPreferences.getString(Preferences.Wuensche_Daily1, ""));
		wish_d_2.setText(sharedPreferences.getString(Preferences.Wuensche_Daily2, ""));
		wish_d_3.setText(sharedPreferences.getString(Preferences.Wuensche_Daily3, ""));
		wish_d_4.setText(sharedPreferences.getString(Preferences.Wuensche_Daily4, ""));
		wish_d_5.setText(sharedPreferences.getString(Preferences.Wuensche_Daily5, ""));
		wish_d_6.setText(sharedPreferences.getString(Preferences.Wuensche_Daily6, ""));
		wish_d_7.setText(sharedPreferences.getString(Preferences.Wuensche_Daily7, ""));
		wish_d_8.setText(sharedPreferences.getString(Preferences.Wuensche_Daily8, ""));
		wish_w_1.setText(sharedPreferences.getString(Preferences.Wuensche_Weekly1, ""));
		wish_w_2.setText(sharedPreferences.getString(Preferences.Wuensche_Weekly2, ""));
		wish_w_3.setText(sharedPreferences.getString(Preferences.Wuensche_Weekly3, ""));
		wish_w_4.setText(sharedPreferences.getString(Preferences.Wuensche_Weekly4, ""));
		wish_w_5.setText(sharedPreferences.getString(Preferences.Wuensche_Weekly5, ""));
		wish_m_1.setText(sharedPreferences.getString(Preferences.Wuensche_Monthly1, ""));
		wish_m_2.setText(sharedPreferences.getString(Preferences.Wuensche_Monthly2, ""));
		wish_m_3.setText(sharedPreferences.getString(Preferences.Wuensche_Monthly3, ""));
		wish_y_1.setText(sharedPreferences.getString(Preferences.Wuensche_Yearly1, ""));
		wish_y_2.setText(sharedPreferences.getString(Preferences.Wuensche_Yearly2, ""));
		wish_y_3.setText(sharedPreferences.getString(Preferences.Wuensche_Yearly3, ""));
		wish_y_4.setText(sharedPreferences.getString(Preferences.Wuensche_Yearly4, ""));
		wish_y_5.setText(sharedPreferences.getString(Preferences.Wuensche_Yearly5, ""));
	}

	private void saveData() {
		SharedPreferences.Editor editor = sharedPreferences.edit();

		editor.putString(Preferences.Wuensche_Daily1, wish_d_1.getText().toString());
		editor.putString(Preferences.Wuensche_Daily2, wish_d_2.getText().toString());
		editor.putString(Preferences.Wuensche_Daily3, wish_d_3.getText().toString());
		editor.putString(Preferences.Wuensche_Daily4, wish_d_4.getText().toString());
		editor.putString(Preferences.Wuensche_Daily5, wish_d_5.getText().toString());
		editor.putString(Preferences.Wuensche_Daily6, wish_d_6.getText().toString());
		editor.putString(Preferences.Wuensche_Daily7, wish_d_7.getText().toString());
		editor.putString(Preferences.Wuensche_Daily8, wish_d_8.getText().toString());
		editor.putString(Preferences.Wuensche_Weekly1, wish_w_1.getText().toString());
		editor.putString(Preferences.Wuensche_Weekly2, wish_w_2.getText().toString());
		editor.putString(Preferences.Wuensche_Weekly3, wish_w_3.getText().toString());
		editor.putString(Preferences.Wuensche_Weekly4, wish_w_4.getText().toString());
		editor.putString(Preferences.Wuensche_Weekly5, wish_w_5.getText().toString());
		editor.putString(Preferences.Wuensche_Monthly1, wish_m_1.getText().toString());
		editor.putString(Preferences.Wuensche_Monthly2, wish_m_2.getText().toString());
		editor.putString(Preferences.Wuensche_Monthly3, wish_m_3.getText().toString());
		editor.putString(Preferences.Wuensche_Yearly1, wish_y_1.getText().toString());
		editor.putString(Preferences.Wuensche_Yearly2, wish_y_2.getText().toString());
		editor.putString(Preferences.Wuensche_Yearly3, wish_y_3.getText().toString());
		editor.putString(Preferences.Wuensche_Yearly4, wish_y_4.getText().toString());
		editor.putString(Preferences.Wuensche_Yearly5, wish_y_5.getText().toString());

		// commit writes synchronously, so the texts are stored before onPause returns. An emptied
		// field stores an empty string instead of removing its key.
		editor.commit();
	}

	private void updateView(){
		// All seven rows share one condition, so they are either all shown or all hidden.
		wish_saved_daily_container.setVisibility(canCalculate() ? View.VISIBLE : View.GONE);
		wish_saved_weekly_container.setVisibility(canCalculate() ? View.VISIBLE : View.GONE);
		wish_saved_monthly_container.setVisibility(canCalculate() ? View.VISIBLE : View.GONE);
		wish_saved_halfyearly_container.setVisibility(canCalculate() ? View.VISIBLE : View.GONE);
		wish_saved_yearly_container.setVisibility(canCalculate() ? View.VISIBLE : View.GONE);
		wish_saved_tenyears_container.setVisibility(canCalculate() ? View.VISIBLE : View.GONE);
		wish_saved_twentyyears_container.setVisibility(canCalculate() ? View.VISIBLE : View.GONE);

		if(canCalculate()){
			// The amount is per-cigarette cost times cigarettes per day. For example, 20
			// cigarettes at 8.00 per twenty gives 20 * 8.00 / 20 = 8.00 per day.
			double dailyAmount = PreferenceHelper.getCigsPerDay(sharedPreferences) * PreferenceHelper.getCostsPerTwenty(sharedPreferences) / 20.0F;

			wish_saved_daily_value.setText(FormatUtils.formatCosts(dailyAmount));
			wish_saved_weekly_value.setText(FormatUtils.formatCosts(dailyAmount * 7));
			// A month counts as 30 days and a half year as 30 * 6 = 180 days. At 8.00 per day,
			// that gives 240.00 and 1440.00.
			wish_saved_monthly_value.setText(FormatUtils.formatCosts(dailyAmount * 30));
			wish_saved_halfyearly_value.setText(FormatUtils.formatCosts(dailyAmount * 30 * 6));
			wish_saved_yearly_value.setText(FormatUtils.formatCosts(dailyAmount * 365));
			// Unlike the yearly row, the ten- and twenty-year rows are multiplied by an extra
			// 1.03. At 8.00 per day, ten years gives 8 * 365 * 10 * 1.03 = 30076.00, and twenty
			// years gives 60152.00.
			wish_saved_tenyears_value.setText(FormatUtils.formatCosts(dailyAmount * 365 * 10 * 1.03));
			wish_saved_twentyyears_value.setText(FormatUtils.formatCosts(dailyAmount * 365 * 20 * 1.03));
		}
	}

	/**
	 * Both settings use -1 for "not set". Either one being -1 hides the money rows and skips the
	 * calculation.
	 */
	private boolean canCalculate(){
		// -1 steht für einen nicht gesetzten Wert
		return PreferenceHelper.getCigsPerDay(sharedPreferences) != -1
				&& PreferenceHelper.getCostsPerTwenty(sharedPreferences) != -1.0F;
	}

	@Override
	public void onClick(View v) {
		// All six info ids fall through to one case. Any other clicked view is ignored.
		switch(v.getId()){
			case R.id.btn_info1:
			case R.id.btn_info2:
			case R.id.btn_info3:
			case R.id.btn_info4:
			case R.id.btn_info5:
			case R.id.btn_info6:
				// Navigations-ID der Info-Seite zu den Wünschen
				FragmentHelper.showInfoScreen(getActivity(), WebDescriptors.WuenscheInfo);
				break;
		}
	}
}
