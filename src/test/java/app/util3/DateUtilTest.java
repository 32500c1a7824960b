/*
 * Checks that DateUtil formats durations as minutes and seconds only, and that it compares a date
 * with the current day and month.
 */
package app.util3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Date;

import org.junit.Test;

public class DateUtilTest {

    @Test
    public void durationsDropHoursAndFloorAtOneSecond() {
        assertEquals("00:01", DateUtil.formatDuration(500));
        assertEquals("11:40", DateUtil.formatDuration(700000));
        // 3700000 ms is 1 h 1 min 40 s, and the hour is dropped.
        assertEquals("01:40", DateUtil.formatDuration(3700000));
    }

    @Test
    public void comparesWithToday() {
        assertTrue(DateUtil.isSameDay(new Date()));
        assertFalse(DateUtil.isSameMonth(new Date(System.currentTimeMillis() - 40L * 24 * 3600 * 1000)));
    }
}
