/*
 * Converts numbers, dates, tar weights and time spans to display strings, and parses strings back
 * to numbers and dates. The shared format objects are static and created once, when the class
 * loads. The span and tar formatters pull localized strings or plurals from the application's
 * resources.
 */
package de.jalraria.android.utils;

import de.jalraria.android.Nri3tApplication;
import de.jalraria.android.R;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public abstract class FormatUtils {
	/**
	 * The pattern always shows two decimals and groups thousands. Separators follow the default
	 * locale at class load.
	 */
	private static final DecimalFormat decimalFormat = new DecimalFormat("###,##0.00");
	private static final DecimalFormat integerFormat = new DecimalFormat("###,###");
	/**
	 * Currency symbol and placement come from the default locale when the class loads.
	 */
	private static final NumberFormat currencyFormat = NumberFormat.getCurrencyInstance();
	private static DateFormat dateFormat = SimpleDateFormat.getDateInstance();

	public static String formatInteger(int number){
		return integerFormat.format(number);
	}

	public static String formatInteger(double number){
		return integerFormat.format(number);
	}

	public static String formatDecimal(double number){
		return decimalFormat.format(number);
	}

	public static String formatDecimal(float number){
		return decimalFormat.format(number);
	}

	public static String formatTar(long mg){
		// The input is in milligrams. At 5000 mg the weight is 5 g, which is 0.005 kg, so the gram
		// string is used with 5 formatted to two decimals.
		double g = mg / 1000d;
		double kg = g / 1000;
		// Anything above 0.01 kg, which is 10 g, is shown in kilograms.
		if(kg > 0.01){
			return Nri3tApplication.getInstance().getResources().getString(R.string.format_tar_kg, formatDecimal(kg));
		} else {
			return Nri3tApplication.getInstance().getResources().getString(R.string.format_tar_g, formatDecimal(g));
		}
	}

	public static String formatCosts(double costs){
		return currencyFormat.format(costs);
	}

	public static String dateToString(Date date){
		return dateFormat.format(date);
	}

	/**
	 * Unparseable input, including an empty string, throws NumberFormatException.
	 */
	public static float stringToFloat(String input){
		try {
			// parse reads from the start of the string and throws ParseException only if nothing
			// there parses. That exception is rethrown as NumberFormatException.
			return decimalFormat.parse(input).floatValue();
		} catch(ParseException e){
			throw new NumberFormatException(input);
		}
	}

	public static Date stringToDate(String date){
		// Both null input and unparseable text return null instead of throwing.
		if(date == null){
			return null;
		}
		try {
			return dateFormat.parse(date);
		} catch(ParseException e){
			return null;
		}
	}

	public static int stringToInt(String id) {
		try {
			// Null or non-numeric input yields -1, the same value the settings use for "unset".
			return Integer.valueOf(id);
		} catch(NumberFormatException e){
			return -1;
		}
	}

	public static String formatTimespan(long min){
		// Years count as 365 days, and the integer division truncates. For 600000 minutes: 1 year
		// with 74400 left, then 51 days, then 960 / 60 = 16 hours.
		int years = (int)Math.floor(min / (60 * 24 * 365));
		min -= (years * (60 * 24 * 365));
		int days = (int)Math.floor(min / (60 * 24));
		int hours = (int)Math.floor((min - (days * 60 * 24)) / 60);

		StringBuilder result = new StringBuilder();
		// Parts that are zero are left out, and parts are separated by newlines. Under one hour
		// gives an empty string.
		if(years > 0){
			result.append(Nri3tApplication.getInstance().getResources().getQuantityString(R.plurals.format_jahre, years, years));
		}
		if(days > 0){
			if(result.length() > 0){
				result.append("\n");
			}
			result.append(Nri3tApplication.getInstance().getResources().getQuantityString(R.plurals.format_tage, days, days));
		}
		if(hours > 0){
			if(result.length() > 0){
				result.append("\n");
			}
			result.append(Nri3tApplication.getInstance().getResources().getQuantityString(R.plurals.format_stunden, hours, hours));
		}

		return result.toString();
	}

	public static String formatDayspan(long dayspan){
		// For 400 days this gives 1 year and 35 days. Zero gives an empty string.
		int years = (int)Math.floor(dayspan / 365);
		dayspan -= years * 365;

		StringBuilder result = new StringBuilder();
		if(years > 0){
			result.append(Nri3tApplication.getInstance().getResources().getQuantityString(R.plurals.format_jahre, years, years));
		}
		if(dayspan > 0){
			if(result.length() > 0){
				result.append("\n");
			}
			result.append(Nri3tApplication.getInstance().getResources().getQuantityString(R.plurals.format_tage, (int)dayspan, (int)dayspan));
		}

		return result.toString();
	}
}
