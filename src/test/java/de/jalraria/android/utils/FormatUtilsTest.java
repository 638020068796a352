/*
 * Unit tests that fix the expected results of the day-counting, parsing and formatting helpers for
 * sample inputs, including their fallbacks on bad or missing input.
 */
package de.jalraria.android.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FormatUtilsTest {
    /**
     * One hour in milliseconds, the unit Date takes.
     */
    private static final long HOUR = 60 * 60 * 1000;

    @Test
    public void daysBetweenRoundsDownAfterAddingAnHour() {
        Date start = new Date(0);
        // Adding an hour before rounding down makes 23 hours count as one day, while 22 hours
        // gives 23 and stays at zero.
        assertEquals(1, Calculator.daysBetween(start, new Date(23 * HOUR)));
        assertEquals(0, Calculator.daysBetween(start, new Date(22 * HOUR)));
        assertEquals(10, Calculator.daysBetween(start, new Date(10 * 24 * HOUR)));
    }

    @Test
    public void parsingFallsBackOnBadInput() {
        // Bad integer text yields -1, whereas bad float text below throws.
        assertEquals(-1, FormatUtils.stringToInt("12a"));
        assertEquals(12, FormatUtils.stringToInt("12"));
        assertThrows(NumberFormatException.class, () -> FormatUtils.stringToFloat("abc"));
        assertEquals(1234.5f, FormatUtils.stringToFloat("1,234.50"), 0f);
        assertNull(FormatUtils.stringToDate(null));
        assertNull(FormatUtils.stringToDate("tomorrow"));
        Date day = FormatUtils.stringToDate("Jan 5, 2026");
        assertEquals("Jan 5, 2026", FormatUtils.dateToString(day));
    }

    @Test
    public void spansAndTarAreWrittenInTheirLargestUnits() {
        // Read as minutes, 1500 is 25 hours, so one day and one hour; 59 is under an hour and
        // prints nothing.
        assertEquals("1 day\n1 hour", FormatUtils.formatTimespan(1500));
        assertEquals("", FormatUtils.formatTimespan(59));
        // 400 days split as one 365-day year plus 35 days.
        assertEquals("1 year\n35 days", FormatUtils.formatDayspan(400));
        assertEquals("", FormatUtils.formatDayspan(0));
        // Read as milligrams, 2000000 is 2 kg and 5500 is 5.5 g.
        assertEquals("2.00 kg", FormatUtils.formatTar(2000000));
        assertEquals("0.50 kg", FormatUtils.formatTar(500000));
        assertEquals("5.50 g", FormatUtils.formatTar(5500));
    }
}
