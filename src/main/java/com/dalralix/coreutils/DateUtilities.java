/*
 * Static helpers for java.util.Date: adding fractional seconds, picking the earlier or later of
 * two dates, counting calendar days between two instants in the default time zone, and converting
 * to and from ISO 8601 text without milliseconds through one shared Joda-Time formatter.
 */
package com.dalralix.coreutils;

import java.util.Calendar;
import java.util.Date;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormatter;
import org.joda.time.format.ISODateTimeFormat;

public class DateUtilities
{
    private static final int millisecondsInDay = 86400000;
    private static final DateTimeFormatter DATE_FORMATTER = ISODateTimeFormat.dateTimeNoMillis();

    public static Date addSeconds(Date date, double plussedSeconds)
    {
        // Fractional seconds are scaled to milliseconds and truncated toward zero, so 1.0009
        // seconds adds 1000 ms.
        return new Date(date.getTime() + (long)(plussedSeconds * 1000));
    }

    public static Date earlierOf(Date date0, Date date1)
    {
        // Equal dates return the second argument.
        return date0.before(date1) ? date0 : date1;
    }

    /**
     * Both instants are moved to local midnight before subtracting, so 23:59 on one day and 00:01
     * on the next count as one day; the result is negative when the second instant is earlier.
     */
    public static int getCalendarDaysBetween(long firstDate, long secondDate)
    {
        Calendar startCalendar = Calendar.getInstance();
        startCalendar.setTimeInMillis(firstDate);
        truncateCalendar(startCalendar);

        Calendar endCalendar = Calendar.getInstance();
        endCalendar.setTimeInMillis(secondDate);
        truncateCalendar(endCalendar);

        // Use calendars truncated to integral days at the ends of the range;
        // rounding keeps days shortened or lengthened by a DST change counting as whole days
        return (int) Math.round(
                (endCalendar.getTimeInMillis() - startCalendar.getTimeInMillis()) / (double) millisecondsInDay);
    }

    public static String getISOString(Date dt)
    {
        return DATE_FORMATTER.print(new DateTime(dt));
    }

    public static Date laterOf(Date date0, Date date1)
    {
        // Equal dates return the first argument.
        return date0.before(date1) ? date1 : date0;
    }

    public static Date parseISOString(String str)
    {
        return DATE_FORMATTER.parseDateTime(str).toDate();
    }

    private static void truncateCalendar(Calendar calendar) {
        calendar.set(Calendar.MILLISECOND, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
    }
}
