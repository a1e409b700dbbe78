/*
 * Turns a training-plan goal into display text. A time goal becomes minutes, and a distance goal
 * becomes an approximate figure with a km or mi suffix.
 */
package com.dalralix.zombiesrunclient.playerdata.training_plan;

import com.crashlytics.android.Crashlytics;
import com.dalralix.gameengine.sceneprovider.scalar.Length;
import com.dalralix.gameengine.sceneprovider.scalar.Time;
import com.dalralix.zombiesrunclient.content.training_plan.plans.DistanceGoal;
import com.dalralix.zombiesrunclient.content.training_plan.plans.Goal;
import com.dalralix.zombiesrunclient.content.training_plan.plans.TimeGoal;
import com.dalralix.zombiesrunclient.utils.number.NumberFormatter;

public class GoalFormatter
{
    /**
     * Returns null for any Goal that is neither TimeGoal nor DistanceGoal, so callers must handle
     * null. For a DistanceGoal, kilometres is unboxed and must not be null.
     */
    public static String format(Goal goal, Boolean kilometres)
    {
        if (goal instanceof TimeGoal)
        {
            // The goal is read in seconds before it is formatted as minutes.
            return NumberFormatter.secondsToDisplayMinutes(goal.getValue().getValue(Time.second));
        }

        if (goal instanceof DistanceGoal)
        {
            // The same flag selects both the unit the formatter converts metres into and the
            // suffix below, so the two always agree.
            String approximation = NumberFormatter.metersAsApproximateMajorUnit(goal.getValue().getValue(Length.metre), kilometres);

            return (kilometres) ? approximation + " km" : approximation + " mi";
        }

        // Unknown goal types are logged to Crashlytics rather than thrown.
        Crashlytics.getInstance().core.logException(
                new RuntimeException("unhandled Goal type " + goal.getClass())
        );

        return null;
    }
}
