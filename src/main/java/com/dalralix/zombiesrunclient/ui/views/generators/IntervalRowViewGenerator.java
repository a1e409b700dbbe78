/*
 * Builds and fills list rows for interval training workouts, one IntervalTrainingWorkoutController
 * per row. createView makes a bare IntervalTrainingWorkoutRowView, and each updateView gives it
 * the controller with the menu flag, then the button listener.
 */
package com.dalralix.zombiesrunclient.ui.views.generators;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.dalralix.listview.RowViewGenerator;
import com.dalralix.zombiesrunclient.playerdata.interval_training.IntervalTrainingWorkoutController;
import com.dalralix.zombiesrunclient.ui.fragments.IntervalWorkoutButtonListener;
import com.dalralix.zombiesrunclient.ui.views.IntervalTrainingWorkoutRowView;

/**
 * IntervalRowViewGenerator is a RowViewGenerator for interval training workout screen.
 */
public class IntervalRowViewGenerator implements RowViewGenerator<IntervalTrainingWorkoutController> {
    private final Context mContext;
    private final IntervalWorkoutButtonListener mListener;
    /**
     * Fixed at construction and applied to every row on each updateView.
     */
    private final boolean mMenuEnabled;

    public IntervalRowViewGenerator(Context context, IntervalWorkoutButtonListener listener, boolean menuEnabled) {
        mContext = context;
        mListener = listener;
        mMenuEnabled = menuEnabled;
    }

    @Override
    @NonNull
    public View createView(ViewGroup parent) {
        return new IntervalTrainingWorkoutRowView(mContext);
    }

    /**
     * The casts need a view made by createView; the listener is set again on every bind, so a
     * reused row keeps the same listener.
     */
    @Override
    public void updateView(View view, @NonNull IntervalTrainingWorkoutController data) {
        ((IntervalTrainingWorkoutRowView) view).setData(data, mMenuEnabled);
        ((IntervalTrainingWorkoutRowView) view).setButtonListener(mListener);


    }

}
