/*
 * Collects a smoker's figures (age, start month, cigarettes per day, price per twenty, tar per
 * cigarette, an optional monthly pension and three free-text items), keeps them in shared
 * preferences and shows derived costs, tar and lost lifetime. onActivityCreated obtains the
 * preferences before onResume calls loadData, which fills the fields, and then updateView. Each
 * numeric field is parsed into its member when it loses focus, and every parse ends in updateView,
 * which computes and shows the result panes only once the required inputs are present. onPause
 * flushes the focused field, then saveData writes everything back. The value -1 marks an unset
 * number both in memory and in storage.
 */
package de.jalraria.android.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.googlecode.android.widgets.DateSlider.DateSlider;
import com.googlecode.android.widgets.DateSlider.MonthYearDateSlider;

import de.jalraria.android.Constants.Preferences;
import de.jalraria.android.Constants.WebDescriptors;
import de.jalraria.android.PreferenceHelper;
import de.jalraria.android.R;
import de.jalraria.android.utils.Calculator;
import de.jalraria.android.utils.FormatUtils;
import de.jalraria.android.utils.FragmentHelper;

import java.util.Calendar;
import java.util.Currency;
import java.util.Date;
import java.util.Locale;

public class KostenFragment extends Nri3tFragment implements DateSlider.OnDateSetListener {

	final static int INDEX_APP = 3;
	public static final int NAV_ID = 4;

	/**
	 * Each number uses -1 for "not entered"; loadData turns -1 into an empty field and saveData
	 * stores -1 as is, so a cleared field stays empty after a restart.
	 */
	int age;
	/**
	 * Null until a month is picked or loaded; onDateSet moves it to the first day of the chosen
	 * month, and updateResult counts days from it.
	 */
	Calendar startMonthYear;
	int cigsPerDay;
	float costsPerTwenty;
	int tarPerCig;
	int monthlyPension;

	View defaultFocus;
	View inputFocus;
	/**
	 * Both panes are shown or hidden together by updateView.
	 */
	View kostenResult;
	View kostenInput2;
	EditText inputAge, inputCigsPerDay, inputCostsPerTwenty, inputTarPerCig,
			inputMonthlyPension, inputStartYear, inputLonglife1, inputLonglife2, inputLonglife3;

	
	TextView resultNumCigs, resultMoney, resultTarInLung, resultPerDay,
			resultPerMonth, resultPerYear, resultPerTenYears,
			resultPerTwentyYears, resultLostPension, resultLostLifetime, resultLostLifetimePerYear, resultLostLifetimePerTenYears;

	View resultLostPensionLabel;
	
	private String monthYearFormat;
	
	//Preferences
	private SharedPreferences sharedPreferences;
	
	/**
	 * Must run after onActivityCreated, which sets sharedPreferences, and onCreateView, which
	 * binds the fields. Each number is read with -1 as default, then mirrored into its field.
	 */
	private void loadData() {
		// A stored -1 means no start was ever saved; the current startMonthYear is then kept as it
		// is.
		if (sharedPreferences.getLong(Preferences.Kosten_StartYear, -1) != -1) {
			startMonthYear = Calendar.getInstance();
			startMonthYear.setTimeInMillis(sharedPreferences.getLong(Preferences.Kosten_StartYear, -1));
		}
		
		age = sharedPreferences.getInt(Preferences.Kosten_Age, -1);
		cigsPerDay = sharedPreferences.getInt(Preferences.Kosten_CigsPerDay, -1);
		costsPerTwenty = sharedPreferences.getFloat(Preferences.Kosten_CostsPerTwenty, -1);
		tarPerCig = sharedPreferences.getInt(Preferences.Kosten_TarPerCig, -1);
		monthlyPension = sharedPreferences.getInt(Preferences.Kosten_MonthlyPension, -1);		
		
		inputStartYear.setText((startMonthYear != null)?formatMonthYear(startMonthYear):"");		
		inputAge.setText((age == -1)?"":String.valueOf(age));
		inputCigsPerDay.setText((cigsPerDay == -1)?"":String.valueOf(cigsPerDay));
		inputCostsPerTwenty.setText((costsPerTwenty == -1)?"":FormatUtils.formatDecimal(costsPerTwenty));
		inputTarPerCig.setText((tarPerCig == -1)?"":String.valueOf(tarPerCig));
		inputMonthlyPension.setText((monthlyPension == -1)?"":String.valueOf(monthlyPension));
		
		// The three free-text items are kept as raw text and take part in no calculation.
		inputLonglife1.setText(sharedPreferences.getString(Preferences.Kosten_LongLifeItem1, ""));
		inputLonglife2.setText(sharedPreferences.getString(Preferences.Kosten_LongLifeItem2, ""));
		inputLonglife3.setText(sharedPreferences.getString(Preferences.Kosten_LongLifeItem3, ""));
	}

	/**
	 * Stores the members rather than the field texts for the numbers, so pending input must be
	 * parsed first, as onPause does.
	 */
	private void saveData() {
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putInt(Preferences.Kosten_Age, age);
		// A missing start is simply not written, so an earlier stored start survives.
		if (startMonthYear != null) {
			editor.putLong(Preferences.Kosten_StartYear, startMonthYear.getTimeInMillis());
		}
		editor.putInt(Preferences.Kosten_CigsPerDay, cigsPerDay);
		editor.putFloat(Preferences.Kosten_CostsPerTwenty, costsPerTwenty);
		editor.putInt(Preferences.Kosten_TarPerCig, tarPerCig);
		editor.putInt(Preferences.Kosten_MonthlyPension, monthlyPension);
		
		editor.putString(Preferences.Kosten_LongLifeItem1, inputLonglife1.getText().toString());
		editor.putString(Preferences.Kosten_LongLifeItem2, inputLonglife2.getText().toString());
		editor.putString(Preferences.Kosten_LongLifeItem3, inputLonglife3.getText().toString());
		
		editor.commit();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Fields are refilled from storage each time the screen resumes, then the result panes are
		// recomputed.
		loadData();
		updateView();
	}
	
	@Override
	public void onPause() {
		super.onPause();
		// A field that still has focus is parsed as if left, so what was typed there is saved too.
		View focused = getView().findFocus();
		if (focused != null && focused.getOnFocusChangeListener() != null) {
			focused.getOnFocusChangeListener().onFocusChange(focused, false);
		}
		// Runs after the flush above so the value just parsed is included.
		saveData();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		View v = inflater.inflate(R.layout.kosten_fragment, container, false);
		
		// get the views that we need to switch between
		inputFocus = v.findViewById(R.id.kosten_age_label);
		defaultFocus = inputFocus;
		kostenResult = v.findViewById(R.id.kosten_result);
		kostenInput2 = v.findViewById(R.id.kosten_input2);

		inputAge = (EditText) v.findViewById(R.id.kosten_age);
		inputCigsPerDay = (EditText) v.findViewById(R.id.kosten_dailyCigs);
		inputCostsPerTwenty = (EditText) v.findViewById(R.id.kosten_costsPerTwenty);
		inputTarPerCig = (EditText) v.findViewById(R.id.kosten_tarPerCig);
		inputMonthlyPension = (EditText) v.findViewById(R.id.kosten_monthlyPension);
		inputStartYear = (EditText) v.findViewById(R.id.kosten_startYear);	
		inputStartYear.setInputType(InputType.TYPE_NULL); //deactivate normal keyboard input
		
		resultNumCigs = (TextView) v.findViewById(R.id.cost_result_numCigs);
		resultMoney = (TextView) v.findViewById(R.id.cost_result_money);
		resultTarInLung = (TextView) v.findViewById(R.id.cost_result_tarInLung);
		resultPerDay = (TextView) v.findViewById(R.id.cost_result_perDay);
		resultPerMonth = (TextView) v.findViewById(R.id.cost_result_perMonth);
		resultPerYear = (TextView) v.findViewById(R.id.cost_result_perYear);
		resultPerTenYears = (TextView) v.findViewById(R.id.cost_result_perTenYears);
		resultPerTwentyYears = (TextView) v.findViewById(R.id.cost_result_perTwentyYears);

		resultLostPensionLabel = v.findViewById(R.id.cost_result_lostPensionLabel);
		resultLostPension = (TextView) v.findViewById(R.id.cost_result_lostPension);
		resultLostLifetime = (TextView) v.findViewById(R.id.cost_result_lostLifetime);
		resultLostLifetimePerYear = (TextView) v.findViewById(R.id.cost_result_lostLifetimePerYear);
		resultLostLifetimePerTenYears = (TextView) v.findViewById(R.id.cost_result_lostLifetimePerTenYears);
		
		inputLonglife1 = (EditText)v.findViewById(R.id.longlife1);
		inputLonglife2 = (EditText)v.findViewById(R.id.longlife2);
		inputLonglife3 = (EditText)v.findViewById(R.id.longlife3);
		
		((TextView)v.findViewById(R.id.kosten_sub1_currencyunit1)).setText(Currency.getInstance(Locale.getDefault()).getSymbol());
		((TextView)v.findViewById(R.id.kosten_sub1_currencyunit2)).setText(Currency.getInstance(Locale.getDefault()).getSymbol());
		
		v.findViewById(R.id.btn_info1).setOnClickListener(new View.OnClickListener() {								
			@Override
			public void onClick(View arg0) {
				FragmentHelper.showInfoScreen(KostenFragment.this.getActivity(), WebDescriptors.KostenInfo1);
			}
		});
		
		v.findViewById(R.id.btn_info2).setOnClickListener(new View.OnClickListener() {								
			@Override
			public void onClick(View arg0) {
				FragmentHelper.showInfoScreen(KostenFragment.this.getActivity(), WebDescriptors.KostenInfo2);
			}
		});
		
		// Listeners are attached only after every field they read is bound.
		attachListeners();
		return v;
	}
	
	/**
	 * Activity is created, but fragment not initialized -> set soft input mode.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		getActivity().getWindow().setSoftInputMode(
			      WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		monthYearFormat = getResources().getString(R.string.kosten_format_startdate);
		// Needed before onResume, whose loadData reads these preferences.
		sharedPreferences = PreferenceHelper.getSharedPreferences(getActivity());
		FragmentHelper.setActivitySubtitle(getActivity(), R.string.kosten_title);		
	}
	
	private void updateView()  {
		// switch between UI elements that show the result and those that hide it 
		if (isInputComplete()) {
			// The keyboard is closed once all required inputs are present so the results can be
			// seen.
			hideSoftInput();
			updateResult();
			kostenResult.setVisibility(View.VISIBLE);
			kostenInput2.setVisibility(View.VISIBLE);
		} else {
			kostenResult.setVisibility(View.GONE);
			kostenInput2.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Worked example, if daysBetween gives 1000, with 20 a day, 8 per twenty and tar 10: numCigs
	 * 20000, money 20000*8/20 = 8000, tar 200000, perDay 8*20/20 = 8, perMonth 240, perYear 2880,
	 * perTenYears 28800, perTwentyYears 57600, lostLifetime 20000*29 = 580000.
	 */
	private void updateResult() {
		// The start month is set here because updateView calls this only when isInputComplete
		// holds.
		Long numCigs = Calculator.daysBetween(startMonthYear.getTime(), new Date()) * cigsPerDay;
		
		// One cigarette costs costsPerTwenty/20.
		double money = (numCigs * costsPerTwenty) / 20F;
		
		Long tarInLung = numCigs * tarPerCig;
		
		double perDay = (costsPerTwenty * cigsPerDay) / 20F;
		// A month is taken as 30 days and a year as 12 such months, i.e. 360 days.
		double perMonth = perDay * 30;
		double perYear = perMonth * 12; 
		double perTenYears = perYear * 10; 
		double perTwentyYears = perYear * 20;
		
		// lifetime lost per smoked cigarette
		long lostLifetime = numCigs * 29L;
		// Uses 365 days, unlike the 360-day cost year above; 20 a day gives 20*365*29 = 211700.
		long lostLifetimePerYear = cigsPerDay * 365 * 29;
		
		resultNumCigs.setText(FormatUtils.formatInteger(numCigs));

		resultMoney.setText(FormatUtils.formatCosts(money));
		
		resultTarInLung.setText(FormatUtils.formatTar(tarInLung));
		
		resultPerDay.setText(FormatUtils.formatCosts(perDay));
		resultPerMonth.setText(FormatUtils.formatCosts(perMonth));
		resultPerYear.setText(FormatUtils.formatCosts(perYear));
		resultPerTenYears.setText(FormatUtils.formatCosts(perTenYears));
		resultPerTwentyYears.setText(FormatUtils.formatCosts(perTwentyYears));


		// isInputComplete does not require a pension, so its line is shown only when one is set.
		resultLostPensionLabel.setVisibility((monthlyPension != -1)?View.VISIBLE:View.GONE);
		
		if (monthlyPension != -1) {
			// Fourteen years of monthly pension; 1000 a month gives 1000*12*14 = 168000.
			double lostPensionPer14years = monthlyPension * 12 * 14;
			resultLostPension.setText(FormatUtils.formatCosts(lostPensionPer14years));
		}
		
		resultLostLifetime.setText(FormatUtils.formatTimespan(lostLifetime));
		resultLostLifetimePerYear.setText(FormatUtils.formatTimespan(lostLifetimePerYear));
		// Ten years is ten times the per-year value.
		resultLostLifetimePerTenYears.setText(FormatUtils.formatTimespan(lostLifetimePerYear * 10));

		
	}
	
	private void hideSoftInput() {
		InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
		// Needs the fragment's view to be attached, since its window token identifies the window.
		imm.hideSoftInputFromWindow(getView().getWindowToken(), 0);
	}
	
	/**
	 * Each numeric input is parsed when it loses focus, or when the screen pauses while it has it.
	 * Unparsable text, including an empty field, resets the value to -1 and clears the text. The
	 * finally block refreshes the view in both cases.
	 */
	private void attachListeners()  {
		inputAge.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus == false) {
					try {
						// Only a NumberFormatException resets the value; the sign is not checked,
						// so negative numbers are kept.
						age = Integer.valueOf(inputAge.getText().toString());
					} catch (NumberFormatException e) {
						age = -1;
						inputAge.setText("");
					} finally {
						updateView();
					}
				}
			}
        });
		
		inputCigsPerDay.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus == false) {
					try {
						cigsPerDay = Integer.valueOf(inputCigsPerDay.getText().toString());
					} catch (NumberFormatException e) {
						cigsPerDay = -1;
						inputCigsPerDay.setText("");
					} finally {
						updateView();
					}
				}				
			}
        });
		
		inputCostsPerTwenty.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus == false) {
					try {
						// Decimal text goes through FormatUtils.stringToFloat; as with the integer
						// fields, only a NumberFormatException resets it.
						costsPerTwenty = FormatUtils.stringToFloat(inputCostsPerTwenty.getText().toString());
					} catch (NumberFormatException e) {
						costsPerTwenty = -1;
						inputCostsPerTwenty.setText("");
					} finally {
						updateView();
					}
				}				
			}
        });
		
		inputTarPerCig.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus == false) {
					try {
						tarPerCig = Integer.valueOf(inputTarPerCig.getText().toString());
					} catch (NumberFormatException e) {
						tarPerCig = -1;
						inputTarPerCig.setText("");
					} finally {
						updateView();
					}
				}				
			}
        });
		
		inputMonthlyPension.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus == false) {
					try {
						monthlyPension = Integer.valueOf(inputMonthlyPension.getText().toString());
					} catch (NumberFormatException e) {
						monthlyPension = -1;
						inputMonthlyPension.setText("");
					} finally {
						updateView();
					}
				}				
			}
        });
		
		// The start field takes no typing; a tap opens the month picker instead.
		inputStartYear.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				showSelectDateDialog();
			}
		});
	}
	
	private void showSelectDateDialog() {
		Calendar minYear = Calendar.getInstance();
		System.out.println(minYear.get(Calendar.YEAR) + "/" + minYear.get(Calendar.MONTH) + "/" + minYear.get(Calendar.DAY_OF_MONTH));
		// Earliest selectable date is age years back, or 100 years when age is unknown; with age
		// 40 the picker reaches back 40 years.
		minYear.roll(Calendar.YEAR, (age != -1)?(-age):-100);
		
		// Setting a start of now before the dialog opens means isInputComplete sees a start even
		// if no date is then picked.
		if (startMonthYear == null) {
			 startMonthYear = Calendar.getInstance();
		}
		
		// Opens at the current date, bounded by minYear and now; this fragment receives the choice
		// in onDateSet.
		DateSlider dialog = new MonthYearDateSlider(getActivity(), this, Calendar.getInstance(), minYear, Calendar.getInstance(), R.style.SmokefreeTheme_Dialog);
		dialog.setTitlePrefix(getString(R.string.i_smoked_for));
		dialog.show();
	}
	
	private String formatMonthYear(Calendar cal) {
		// Abbreviated month name, a slash and the four-digit year, in the default locale.
		return String.format("%tb/%tY", cal, cal);					
	}
	
	private boolean isInputComplete() {
		// Field text stands in for the parsed value, since a failed parse empties the field. The
		// pension field is not checked.
		return (inputAge.getText().length() > 0 
				&& inputCigsPerDay.getText().length() > 0 
				&& startMonthYear != null
				&& inputCostsPerTwenty.getText().length() > 0
				&& inputTarPerCig.getText().length() > 0);
	}

	@Override
	public void onDateSet(DateSlider view, Calendar selectedDate) {
		// Pinned to the first of the month so the day count runs from the month's start.
		selectedDate.set(Calendar.DAY_OF_MONTH, 1);
		startMonthYear = selectedDate;
		inputStartYear.setText(formatMonthYear(selectedDate));
		// Recomputes the results at once, as the focus listeners do for typed fields.
		updateView();
	}

}
