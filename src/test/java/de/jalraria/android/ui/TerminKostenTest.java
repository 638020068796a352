/*
 * Tests the stop-date screen and the costs screen. pick() sets a date in the open slider dialog,
 * reads its title and confirms. type() sets a field and calls its focus listener with false,
 * because the fields take their value when they lose focus. The costs tests check when results
 * appear and how the totals are derived from age, daily cigarettes, price per twenty, tar and
 * start month. They also check that values survive reload and leaving the screen, and that
 * clearing or mistyping a field hides the results.
 */
package de.jalraria.android.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import de.jalraria.android.AppTest;
import de.jalraria.android.R;
import de.jalraria.android.utils.Calculator;
import de.jalraria.android.utils.FormatUtils;

import java.util.Calendar;
import java.util.Date;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class TerminKostenTest extends AppTest {

    /** Picks the date in the open DateSlider and confirms it; returns the dialog's title. */
    private String pick(int year, int month, int day) {
        // The latest dialog must be the slider opened by the caller's click. Months are
        // zero-based, so 0 is January.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((DatePicker) dialog.findViewById(R.id.dateslider_picker)).updateDate(year, month, day);
        // The title is read before OK so it reflects the picked date.
        String title = ((TextView) dialog.findViewById(R.id.dateslider_title)).getText().toString();
        dialog.findViewById(R.id.dateslider_ok).performClick();
        assertTrue(!dialog.isShowing());
        return title;
    }

    private void type(int id, String text) {
        EditText field = view(id);
        field.setText(text);
        field.getOnFocusChangeListener().onFocusChange(field, false);
    }

    @Test
    public void stopDatePickedInTheDialogIsShownAndStored() {
        start();
        assertTrue(open(8) instanceof TerminFragment);
        Button button = view(R.id.termin_btn_stopdate);
        // Before any choice, the button shows today's date.
        assertEquals(FormatUtils.dateToString(new Date()), button.getText().toString());

        button.performClick();
        assertEquals("I quit on Jan 5, 2026", pick(2026, 0, 5));
        pauseAndResume();

        assertEquals("Jan 5, 2026", button.getText().toString());
        // The stop date is stored in the same text format the button shows.
        assertEquals("Jan 5, 2026", prefs().getString("stopDate", null));
    }

    @Test
    public void costsShowOnceAllInputsAreGivenAndHideWhenOneIsCleared() {
        start();
        assertTrue(open(4) instanceof KostenFragment);
        type(R.id.kosten_age, "40");
        type(R.id.kosten_dailyCigs, "20");
        type(R.id.kosten_costsPerTwenty, "6");
        type(R.id.kosten_tarPerCig, "10");
        // The four typed fields are not enough: the result stays hidden until a start month is
        // picked.
        assertEquals(View.GONE, view(R.id.kosten_result).getVisibility());

        view(R.id.kosten_startYear).performClick();
        assertEquals("I started smoking in January 2020", pick(2020, 0, 15));
        assertEquals(View.VISIBLE, view(R.id.kosten_result).getVisibility());
        assertEquals(View.VISIBLE, view(R.id.kosten_input2).getVisibility());

        Calendar start = Calendar.getInstance();
        // The expected count starts at 1 January although day 15 was picked, so only month and
        // year count.
        start.set(2020, 0, 1);
        long cigs = Calculator.daysBetween(start.getTime(), new Date()) * 20;
        assertEquals(FormatUtils.formatInteger(cigs), text(R.id.cost_result_numCigs));
        assertEquals(FormatUtils.formatCosts(cigs * 6 / 20.0), text(R.id.cost_result_money));
        // 20 a day at 6 per twenty makes 6.00 a day, 180 for 30 days, 2,160 for 360 days and
        // 43,200 for twenty such years.
        assertEquals("$6.00", text(R.id.cost_result_perDay));
        assertEquals("$180.00", text(R.id.cost_result_perMonth));
        assertEquals("$2,160.00", text(R.id.cost_result_perYear));
        assertEquals("$43,200.00", text(R.id.cost_result_perTwentyYears));
        assertEquals("147 days", text(R.id.cost_result_lostLifetimePerYear));
        assertEquals("4 years\n10 days\n3 hours", text(R.id.cost_result_lostLifetimePerTenYears));
        // The pension result stays hidden until a pension is typed.
        assertEquals(View.GONE, view(R.id.cost_result_lostPensionLabel).getVisibility());

        type(R.id.kosten_monthlyPension, "1000");
        assertEquals("$168,000.00", text(R.id.cost_result_lostPension));
        assertEquals(View.VISIBLE, view(R.id.cost_result_lostPensionLabel).getVisibility());

        pauseAndResume();
        assertEquals("40", text(R.id.kosten_age));
        // Retyping the restored price reruns the calculation, which again gives 6.00 a day.
        type(R.id.kosten_costsPerTwenty, text(R.id.kosten_costsPerTwenty));
        assertEquals("$6.00", text(R.id.cost_result_perDay));

        // A non-numeric entry clears the field and hides the result.
        type(R.id.kosten_age, "x");
        assertEquals("", text(R.id.kosten_age));
        assertEquals(View.GONE, view(R.id.kosten_result).getVisibility());
    }

    @Test
    public void costsKeepTheTarFractionTheLastTypedFieldAndUnsetPensionOrPrice() {
        start();
        open(4);
        type(R.id.kosten_age, "45");
        type(R.id.kosten_dailyCigs, "20");
        type(R.id.kosten_costsPerTwenty, "8.50");
        EditText tar = view(R.id.kosten_tarPerCig);
        // Tar is typed without calling the listener. Moving focus to the start month then fires it
        // the real way, and requestFocus returns true.
        tar.requestFocus();
        tar.setText("10");
        assertTrue(view(R.id.kosten_startYear).requestFocus());
        view(R.id.kosten_startYear).performClick();
        Calendar start = Calendar.getInstance();
        // The start date is 245 months back, on day 1.
        start.add(Calendar.MONTH, -245);
        pick(start.get(Calendar.YEAR), start.get(Calendar.MONTH), 1);
        start.set(Calendar.DAY_OF_MONTH, 1);
        long cigs = Calculator.daysBetween(start.getTime(), new Date()) * 20;
        String shown = text(R.id.cost_result_tarInLung);
        assertTrue(shown, shown.endsWith(" kg"));
        // cigs times 10 tar, divided by 1,000,000, equals cigs / 100,000 kg. The 0.0051 tolerance
        // allows for two-decimal rounding.
        assertEquals(cigs / 100000.0, Double.parseDouble(shown.replace(" kg", "")), 0.0051);

        type(R.id.kosten_monthlyPension, "1200");
        assertTrue(view(R.id.cost_result_lostPension).isShown());
        type(R.id.kosten_monthlyPension, "");
        assertFalse(view(R.id.cost_result_lostPension).isShown());

        // Clearing the price hides the whole result.
        type(R.id.kosten_costsPerTwenty, "");
        assertEquals(View.GONE, view(R.id.kosten_result).getVisibility());
        EditText age = view(R.id.kosten_age);
        // Age is typed into a focused field without a blur. Leaving the screen still stores 46, as
        // the check after returning shows.
        age.requestFocus();
        age.setText("46");
        open(5);
        // The wish savings stay hidden because the price is unset.
        assertEquals(View.GONE, view(R.id.wish_saved_daily_container).getVisibility());
        open(4);
        assertEquals("46", text(R.id.kosten_age));
        assertEquals("", text(R.id.kosten_costsPerTwenty));
        assertEquals(View.GONE, view(R.id.kosten_result).getVisibility());
    }

    @Test
    public void monthSliderKeepsTheChoiceWithinAge() {
        start();
        open(4);
        type(R.id.kosten_age, "10");
        view(R.id.kosten_startYear).performClick();
        // 1990 lies before an age of 10 allows, so the slider moves the choice to the current year
        // minus 10.
        pick(1990, 5, 1);

        int year = Calendar.getInstance().get(Calendar.YEAR) - 10;
        assertTrue(text(R.id.kosten_startYear), text(R.id.kosten_startYear).endsWith("/" + year));
    }
}
