/*
 * Decides whether a subscription discount is offered, using today's date and the completed runs
 * stored as MissionEventRecord rows. The discount is only offered on days 1–7 and 27–30 of the
 * month. The player must also have a completed run since midnight seven days ago, a completed run
 * started at least 150 days back, and at least 15 completed runs since 180 days back. The ORM
 * helper is acquired per call and released in a finally block.
 */
package com.dalralix.zombiesrunclient.discount;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.dao.Dao;
import com.dalralix.database.orm.OrmDatabaseHelper;
import com.dalralix.zombiesrunclient.playerdata.runs.event_records.MissionEventRecord;

import java.util.Calendar;

public class DiscountSubscriptionEvaluator {
    public static final String KEY_DEBUG_SUBSCRIPTION_OVERRIDE = "debug_discount_sub";
    private static final String TAG = "DiscountSubEval";
    private Context context;
    private SharedPreferences preferences;

    public DiscountSubscriptionEvaluator(Context context) {
        this.context = context;
    }


    /**
     * Any exception while querying is logged, and the method returns false, so a database error
     * never grants the discount.
     */
    public boolean isDiscountAvailable() {

            try {
                Calendar calendar = Calendar.getInstance();

                int currentDay = calendar.get(Calendar.DAY_OF_MONTH);

                // only offered in the first week and near the end of the month
                if (!((currentDay >= 1 && currentDay < 8) || (currentDay >= 27 && currentDay < 31))) {
                    return false;
                }

                // Each getHelper call is matched by the releaseHelper in the finally block. Every
                // return inside the inner try still releases it.
                OrmDatabaseHelper databaseHelper = OpenHelperManager.getHelper(context, OrmDatabaseHelper.class);
                try {
                Dao<MissionEventRecord, Integer> dao = databaseHelper.getDao(MissionEventRecord.class);

                int numberOfDaysOfrecordsRequired = 7;

                // check entries for last seven days won't be 0 so they have run
                calendar.add(Calendar.DAY_OF_YEAR, (numberOfDaysOfrecordsRequired * -1));
                calendar.set(Calendar.HOUR_OF_DAY, 0);
                calendar.set(Calendar.MINUTE, 0);
                calendar.set(Calendar.SECOND, 0);
                calendar.set(Calendar.MILLISECOND, 0);

                // Counts completed runs that started at or after midnight seven days ago. Zero
                // means no recent activity, and the method returns false.
                long countOfTestsDaysRequired = dao.countOf(dao.queryBuilder().setCountOf(true).where()
                        .eq("completed", true).and()
                        .ge("dateStart", calendar.getTime().getTime()).prepare()); // 7 days ago

                if (countOfTestsDaysRequired > 0) {
                    // Moves the cutoff 143 more days back, to 150 days before today.
                    calendar.add(Calendar.DAY_OF_YEAR, -143);
                } else {
                    return false;
                }

                // Uses le, so it counts completed runs started on or before that cutoff. This
                // requires a history that goes back at least 150 days.
                long countOfTestsDaysRequired2 = dao.countOf(dao.queryBuilder().setCountOf(true).where()
                        .eq("completed", true).and()
                        .le("dateStart", calendar.getTime().getTime()).prepare()); // started 150 or more days ago
                if (countOfTestsDaysRequired2 > 0) {
                    calendar.add(Calendar.DAY_OF_YEAR, -30);
                } else {
                    return false;
                }

                // Counts completed runs from the 180-day cutoff onward. For example, 14 runs give
                // false and 15 give true.
                long countOfTestsDaysRequired3 = dao.countOf(dao.queryBuilder().setCountOf(true).where()
                        .eq("completed", true).and()
                        .ge("dateStart", calendar.getTime().getTime()).prepare()); // within the last 180 days

                if (countOfTestsDaysRequired3 >= 15) {
                    return true;
                } else {
                    return false;
                }
                } finally {
                    OpenHelperManager.releaseHelper();
                }

            } catch (Exception e) {

                Log.d(TAG, "error querying for records: " + e.getMessage());
                e.printStackTrace();
            }

        return false;
    }
}
