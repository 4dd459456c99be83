/*
 * Tests DateUtils parsing, formatting, range checks and duration counting against dates built in
 * the JVM's default time zone.
 */
package module.laohu.commons.util;

import static org.junit.Assert.*;

import java.util.Calendar;
import java.util.Date;

import module.laohu.commons.util.DateUtils.Field;

import org.junit.Test;

public class DateUtilsTest {

    /**
     * Builds noon on the given day. clear() first zeroes the milliseconds and all other fields,
     * and month is 1-based here while Calendar's month is 0-based.
     */
    private static Date date(int year, int month, int day) {
        Calendar cal = Calendar.getInstance();
        cal.clear();
        cal.set(year, month - 1, day, 12, 0, 0);
        return cal.getTime();
    }

    @Test
    public void parsesAndFormats() {
        Date date = DateUtils.parseFromString("2020-02-29 13:45:06");
        assertEquals("2020-02-29 13:45:06", DateUtils.formatAsString(date));
        assertEquals("20200229", DateUtils.formatAsString(date, "yyyyMMdd"));
        // A blank pattern is expected to fall back to the yyyy-MM-dd HH:mm:ss default, as a null
        // pattern does when parsing below.
        assertEquals("2020-02-29 13:45:06", DateUtils.formatAsString(date, " "));
        Date day = DateUtils.parseFromString("29/02/2020 12", "dd/MM/yyyy HH");
        // Fields the pattern leaves out come out as zero, so dd/MM/yyyy HH gives 12:00:00 and
        // matches date(2020, 2, 29) at noon.
        assertEquals(date(2020, 2, 29), day);
        assertEquals(day, DateUtils.parseFromString("2020-02-29 12:00:00", null));
    }

    @Test
    public void blankAndUnparseableGiveNull() {
        assertNull(DateUtils.parseFromString(" "));
        assertNull(DateUtils.parseFromString(null, "yyyy"));
        assertNull(DateUtils.parseFromString("29.02.2020"));
        assertNull(DateUtils.formatAsString(null));
    }

    @Test
    public void boundaries() {
        Date start = date(2020, 1, 31);
        // Calendar clamps Jan 31 plus one month to Feb 29 in 2020, so Feb 29 is inside the range
        // and Mar 1 is outside. With -1 day, Jan 30 counts as inside and Jan 31 itself does not.
        assertTrue(DateUtils.isInBoundary(start, date(2020, 2, 29), Calendar.MONTH, 1));
        assertFalse(DateUtils.isInBoundary(start, date(2020, 3, 1), Calendar.MONTH, 1));
        assertTrue(DateUtils.isInBoundary(start, date(2020, 1, 30), Calendar.DAY_OF_MONTH, -1));
        assertFalse(DateUtils.isInBoundary(start, date(2020, 1, 31), Calendar.DAY_OF_MONTH, -1));
    }

    @Test
    public void durations() {
        Date start = date(2019, 1, 10);
        // Partial units are not simply dropped: +1.5 s counts as 2 while -1.5 s counts as -1. Jan
        // 10 to Mar 25 counts 2 months but Jan 10 to Mar 26 counts 3, and Feb 2019 to Aug 2020
        // counts 1 year but to Sep 2020 counts 2.
        assertEquals(2, DateUtils.calcDuration(start, new Date(start.getTime() + 1500), Field.SECOND));
        assertEquals(-1, DateUtils.calcDuration(start, new Date(start.getTime() - 1500), Field.SECOND));
        assertEquals(10, DateUtils.calcDuration(start, new Date(start.getTime() + 10 * 86400000L), Field.DAY));
        assertEquals(3, DateUtils.calcDuration(start, date(2019, 3, 26), Field.MONTH));
        assertEquals(2, DateUtils.calcDuration(start, date(2019, 3, 25), Field.MONTH));
        assertEquals(-2, DateUtils.calcDuration(start, date(2018, 11, 1), Field.MONTH));
        assertEquals(2, DateUtils.calcDuration(date(2019, 2, 1), date(2020, 9, 1), Field.YEAR));
        assertEquals(1, DateUtils.calcDuration(date(2019, 2, 1), date(2020, 8, 1), Field.YEAR));
    }
}
