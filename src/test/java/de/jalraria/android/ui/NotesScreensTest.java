/*
 * Tests the notes screens reached from the drawer: annoyances, reasons and wishes. Each test types
 * into fields, ticks checkboxes or writes preferences, then calls pauseAndResume(). It checks the
 * preference values and that the fields and ticks come back after reload. The wishes test also
 * checks that the savings rows stay hidden until daily cigarettes and price per twenty are stored.
 */
package de.jalraria.android.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TableLayout;
import android.widget.TextView;

import de.jalraria.android.AppTest;
import de.jalraria.android.R;

import org.junit.Test;

public class NotesScreensTest extends AppTest {

    private void type(int id, String text) {
        ((TextView) view(id)).setText(text);
    }

    /**
     * Checkboxes are looked up by id 1000 plus their row index.
     */
    private CheckBox box(int row) {
        return view(1000 + row);
    }

    @Test
    public void annoyancesAndTheirTicksAreKept() {
        start();
        assertTrue(open(3) instanceof StoertFragment);
        // The annoyances table has eight rows before any input.
        assertEquals(8, ((TableLayout) view(R.id.stoert_checkbox_container)).getChildCount());
        type(R.id.stoert_item_1, "the smell");
        type(R.id.stoert_item_10, "coughing");
        // Clicking the view with id 1100 plus a row index ticks that row's box, as the reasons
        // test asserts. Here box 2 is unticked again below.
        view(1100 + 2).performClick();
        box(0).setChecked(true);
        box(5).setChecked(true);
        box(2).setChecked(false);
        // Ticks are stored as comma-separated indices. Rows 0 and 5 give "0,5", and row 2, ticked
        // and then unticked, is left out.
        pauseAndResume();

        assertEquals("0,5", prefs().getString("annoyCheck", null));
        assertEquals("the smell", text(R.id.stoert_item_1));
        assertEquals("coughing", text(R.id.stoert_item_10));
        assertTrue(box(0).isChecked() && box(5).isChecked());
        assertFalse(box(2).isChecked());
        // The row count is still eight after reload, so rows are not added twice.
        assertEquals(8, ((TableLayout) view(R.id.stoert_checkbox_container)).getChildCount());
    }

    @Test
    public void reasonsAndTheirTicksAreKept() {
        start();
        assertTrue(open(7) instanceof WarumFragment);
        type(R.id.warum_item_6, "my kids");
        view(1100 + 3).performClick();
        box(1).setChecked(true);
        // Ticking and then unticking leaves row 1 out of the stored value "3".
        box(1).setChecked(false);
        pauseAndResume();

        assertEquals("3", prefs().getString("reasonsCheck", null));
        assertEquals("my kids", text(R.id.warum_item_6));
        assertTrue(box(3).isChecked());
        assertFalse(box(1).isChecked());
    }

    @Test
    public void wishesAreKeptAndSavingsShowOnlyWithCosts() {
        start();
        assertTrue(open(5) instanceof WuenscheFragment);
        // Both savings rows are hidden while no costs are stored.
        assertEquals(View.GONE, view(R.id.wish_saved_daily_container).getVisibility());
        assertEquals(View.GONE, view(R.id.wish_saved_twentyyears_container).getVisibility());
        type(R.id.wish_d_1, "a coffee");
        type(R.id.wish_y_5, "a journey");
        // 20 a day at 8 per twenty makes 8.00 a day. The shown values are that times 7 (56), 30
        // (240), 180 (1,440) and 365 (2,920).
        prefs().edit().putInt("cigsPerDay", 20).putFloat("costsPerTwenty", 8f).commit();
        pauseAndResume();

        assertEquals("a coffee", text(R.id.wish_d_1));
        assertEquals("a journey", text(R.id.wish_y_5));
        assertEquals(View.VISIBLE, view(R.id.wish_saved_daily_container).getVisibility());
        assertEquals("$8.00", text(R.id.wish_saved_daily_value));
        assertEquals("$56.00", text(R.id.wish_saved_weekly_value));
        assertEquals("$240.00", text(R.id.wish_saved_monthly_value));
        assertEquals("$1,440.00", text(R.id.wish_saved_halfyearly_value));
        assertEquals("$2,920.00", text(R.id.wish_saved_yearly_value));
        assertEquals("$30,076.00", text(R.id.wish_saved_tenyears_value));
        assertEquals("$60,152.00", text(R.id.wish_saved_twentyyears_value));
    }
}
