/*
 * Builds and fills list rows for the activities of an interval training workout. createView makes
 * an IntervalTrainingActivityRowView from the stored context, pace-duration observable and row
 * listener, and updateView later casts that view back and hands it one IntervalTrainingActivity.
 * Every row made by one generator gets the same observable and listener references.
 */
package com.dalralix.zombiesrunclient.ui.views.generators;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.dalralix.coreutils.observable.Observable;
import com.dalralix.listview.RowViewGenerator;
import com.dalralix.zombiesrunclient.content.mission.details.IntervalDetails;
import com.dalralix.zombiesrunclient.playerdata.interval_training.IntervalTrainingActivity;
import com.dalralix.zombiesrunclient.ui.fragments.IntervalActivityRowListener;
import com.dalralix.zombiesrunclient.ui.views.IntervalTrainingActivityRowView;

import java.util.HashMap;
import java.util.List;

/**
 * IntervalDetailRowViewGenerator is a RowViewGenerator for the activities of an interval
 * training workout.
 */
public class IntervalDetailRowViewGenerator implements RowViewGenerator<IntervalTrainingActivity> {

    @SuppressWarnings("unused")
    private static final String TAG = "IntervalDetailRowViewGenerator";
    @SuppressWarnings("unused")
    private static final boolean DLOG = false;

    private final Context mContext;
    private final IntervalActivityRowListener mListener;
    /**
     * Observable map from activity type to a list of integers, passed as the same reference to
     * every row this generator creates.
     */
    private final Observable<HashMap<IntervalDetails.IntervalTrainingActivityType, List<Integer>>> mPaceDurations;

    public IntervalDetailRowViewGenerator( Context context,
            Observable <HashMap <IntervalDetails.IntervalTrainingActivityType, List <Integer>>>
            paceDurations, IntervalActivityRowListener listener ) {
        mContext = context;
        mListener = listener;
        mPaceDurations = paceDurations;
    }

    @Override
    @NonNull
    public View createView(ViewGroup parent) {
        // The parent argument is not used; the row takes everything it needs from this generator's
        // fields.
        View view = new IntervalTrainingActivityRowView(mContext, mPaceDurations, mListener);
        return view;
    }

    /**
     * The view must be one made by createView, or the cast throws ClassCastException.
     */
    @Override
    public void updateView(View view, IntervalTrainingActivity data) {
        ((IntervalTrainingActivityRowView) view).setData(mContext, data);
    }

}
