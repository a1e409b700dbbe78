/*
 * Provides calendar helpers using ZRConstants.DEFAULT_LOCALE and the device time zone: one shifts
 * a date by a calendar field, the other widens a date to the whole unit around it.
 */
package com.dalralix.zombiesrunclient.utils

import com.dalralix.zombiesrunclient.ZRConstants
import java.time.LocalDate
import java.time.ZoneId
import java.util.Calendar
import java.util.Date
import java.util.GregorianCalendar

/**
 * The latest date there is: it stands for "no date yet" where a date is required.
 */
val MAX_DATE = Date(Long.MAX_VALUE)

/**
 * The day of this date in the device's time zone.
 */
fun Date.toLocalDate(): LocalDate = toInstant().atZone(ZoneId.systemDefault()).toLocalDate()

class DateUtils {

    class DateInterval(val start:Date, val end:Date)

    companion object {

        /**
         * type is a Calendar field constant and a negative amount moves backwards; larger fields
         * roll over, e.g. Jan 31 plus one MONTH gives the last day of February.
         */
        fun addIntervalToDate(type: Int, date: Date, amount:Int):Date {
            val addCalendar = GregorianCalendar.getInstance(ZRConstants.DEFAULT_LOCALE)
            addCalendar.time = date
            addCalendar.add(type, amount)

            return addCalendar.time
        }

        @JvmStatic
        fun dateIntervalForCalendarType(type: Int, date: Date) : DateInterval {
            val dateCalendar = GregorianCalendar.getInstance(ZRConstants.DEFAULT_LOCALE)
            dateCalendar.time = date

            // With DAY_OF_MONTH the minimum gives the 1st and the maximum gives 28 to 31 for that
            // month; other fields keep the date's values, so only that unit is spanned.
            dateCalendar.set(type, dateCalendar.getActualMinimum(type))
            dateCalendar.set(Calendar.HOUR_OF_DAY, 0)
            dateCalendar.set(Calendar.MINUTE, 0)
            dateCalendar.set(Calendar.SECOND, 0)
            dateCalendar.set(Calendar.MILLISECOND, 0)
            val startDate = dateCalendar.time

            // The calendar is reset to the input date so the end is worked out from it, not from
            // the start already set.
            dateCalendar.time = date
            dateCalendar.set(type, dateCalendar.getActualMaximum(type))
            dateCalendar.set(Calendar.HOUR_OF_DAY, 23)
            dateCalendar.set(Calendar.MINUTE, 59)
            dateCalendar.set(Calendar.SECOND, 59)
            dateCalendar.set(Calendar.MILLISECOND, 999)
            val endDate = dateCalendar.time

            return DateInterval(startDate, endDate)
        }
    }
}
