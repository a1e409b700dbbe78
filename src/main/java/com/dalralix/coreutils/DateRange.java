/*
 * Holds a half-open span of time from a start date up to an end date, checked once at construction
 * so that the end never comes before the start; containment, the midpoint and value-based equality
 * all read the two stored dates.
 */
package com.dalralix.coreutils;

import androidx.annotation.NonNull;

import java.util.Date;

public class DateRange
{
    private Date mStartDate;
    private Date mEndDate;

    /**
     * Throws an unchecked exception if either bound is null or the end is before the start; equal
     * bounds are accepted and make an empty range.
     */
    public DateRange(Date startDate, Date endDate)
    {
        if (startDate == null || endDate == null || endDate.before(startDate))
        {
            throw new RuntimeException();
        }
        mStartDate = startDate;
        mEndDate = endDate;
    }

    public boolean contains(Date date)
    {
        // The start is inclusive and the end is exclusive, so an empty range contains no date.
        return !date.before(mStartDate) && date.before(mEndDate);
    }

    @Override
    public boolean equals(Object o)
    {
        return o instanceof DateRange
                && getStartDate().equals(((DateRange) o).getStartDate())
                && getEndDate().equals(((DateRange) o).getEndDate());
    }

    public Date getEndDate()
    {
        return mEndDate;
    }

    public Date getMiddleDate()
    {
        long timeSpan = getEndDate().getTime() - getStartDate().getTime();
        return new Date((long) (getStartDate().getTime() + timeSpan * 0.5));
    }

    public Date getStartDate()
    {
        return mStartDate;
    }

    @Override
    public int hashCode()
    {
        return getStartDate().hashCode() ^ getEndDate().hashCode();
    }

    public boolean isEmpty()
    {
        return mStartDate.equals(mEndDate);
    }

    @NonNull
    @Override
    public String toString()
    {
        return "DateRange {"
                + "\t StartDate: " + getStartDate().toString()
                + ",\t EndDate: " + getEndDate().toString()
                + "}";
    }
}
