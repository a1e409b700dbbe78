/*
 * Shows one editable interval-training step as a row with three type toggles, a minus and plus
 * duration stepper, a move handle and a delete button. The constructor inflates the layout once
 * and caches its child views. setData then binds the row to one IntervalTrainingActivity: it
 * subscribes to the activity's type and duration observables to repaint the toggles and time text,
 * and wires the buttons either to change that activity or to notify the listener. The stepper's
 * allowed durations come from a shared table keyed by activity type. Subscriptions are released
 * when the row is rebound and when it leaves the window.
 */
package com.dalralix.zombiesrunclient.ui.views;

import android.content.Context;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;

import com.dalralix.coreutils.observable.Disposable;
import com.dalralix.coreutils.observable.Mapper;
import com.dalralix.coreutils.observable.Observable;
import com.dalralix.coreutils.observable.Observer;
import com.dalralix.zombiesrunclient.R;
import com.dalralix.zombiesrunclient.content.mission.details.IntervalDetails;
import com.dalralix.zombiesrunclient.playerdata.interval_training.IntervalTrainingActivity;
import com.dalralix.zombiesrunclient.ui.fragments.IntervalActivityRowListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class IntervalTrainingActivityRowView extends FrameLayout {

    @NonNull private static String TAG = IntervalTrainingActivityRowView.class.getSimpleName();
    private static boolean DLOG = false;

    /**
     * Per-instance log tag that includes the hash code, so debug output from several rows can be
     * told apart.
     */
    @NonNull private String IDENTIFIED_TAG = TAG + ":" + hashCode();

    /**
     * Subscriptions made in setData; dispose empties this list so the row only reacts to the
     * activity it was last bound to.
     */
    private final List<Disposable> mDisposables = new ArrayList<>();
    private final IntervalActivityRowListener mMenuListener;
    private final View mMoveHandle;
    private final View runToggle;
    private final View jogToggle;
    private final View walkToggle;
    private final View runToggleBackground;
    private final View jogToggleBackground;
    private final View walkToggleBackground;
    private final AppCompatImageButton minusButton;
    private final AppCompatImageButton plusButton;
    private final TextView timeMins;
    private final TextView timeSecs;
    private final AppCompatImageButton deleteButton;

    /**
     * Shared table of allowed durations per activity type, read through getCurrent each time a
     * type is mapped rather than observed directly.
     */
    private final Observable<HashMap<IntervalDetails.IntervalTrainingActivityType, List<Integer>>> mActivityTypeDurations;
    /**
     * Allowed durations for the bound activity's current type; null until setData runs, which is
     * also when the stepper buttons get their listeners.
     */
    private Observable<List<Integer>> mCurrentDurationData;

    public IntervalTrainingActivityRowView(@NonNull Context context,
                                           Observable<HashMap<IntervalDetails.IntervalTrainingActivityType, List<Integer>>> activityTypeDurations,
                                           IntervalActivityRowListener menuListener) {
        super(context);
        mActivityTypeDurations = activityTypeDurations;
        // Inflated without a parent, so addView below attaches the layout root with this
        // container's default layout parameters.
        View inflated = View.inflate(getContext(), R.layout.zr7_interval_training_activity_row, null);
        mMenuListener = menuListener;
        mMoveHandle = inflated.findViewById(R.id.move_handle);
        runToggle = inflated.findViewById(R.id.toggle_run);
        jogToggle = inflated.findViewById(R.id.toggle_jog);
        walkToggle = inflated.findViewById(R.id.toggle_walk);
        runToggleBackground = inflated.findViewById(R.id.toggle_run_background);
        jogToggleBackground = inflated.findViewById(R.id.toggle_jog_background);
        walkToggleBackground = inflated.findViewById(R.id.toggle_walk_background);
        minusButton = inflated.findViewById(R.id.minus_time_button);
        plusButton = inflated.findViewById(R.id.plus_time_button);
        timeMins = inflated.findViewById(R.id.time_mins);
        timeSecs = inflated.findViewById(R.id.time_secs);
        deleteButton = inflated.findViewById(R.id.delete_button);
        addView(inflated);
    }

    /**
     * Disposes each subscription and then clears the list, so a second call finds nothing left to
     * release.
     */
    private void dispose() {
        for (Disposable disposable : mDisposables) {
            disposable.dispose();
        }
        mDisposables.clear();
    }

    /**
     * Moves the duration to the neighbouring entry of the allowed list, clamped at both ends. With
     * [60, 120, 180] and a current 120, increase gives 180 and decrease gives 60; at 180, increase
     * stays at 180. The current value is found by exact match, first occurrence wins, and a value
     * missing from the list changes nothing.
     */
    private synchronized void setDuration(@NonNull IntervalTrainingActivity thisActivity, boolean increase) {
        List<Integer> durUps = mCurrentDurationData.getCurrent();
        // Null when the current type has no entry in the table; an absent table gives an empty
        // list instead, which skips the loop.
        if (durUps == null) {
            return;
        }
        int thisDuration = thisActivity.getDuration();
        int length = durUps.size();
        for (int i = 0; i < length; i++) {
            int duration = durUps.get(i);
            if (duration != thisDuration) {
                continue;
            }
            int index;
            if (increase) {
                index = Math.min(i + 1, length - 1);
            } else {
                index = Math.max(i - 1, 0);
            }
            thisActivity.setDuration(durUps.get(index));
            return;
        }
    }

    private synchronized void setType(IntervalTrainingActivity thisActivity, IntervalDetails.IntervalTrainingActivityType intervalTrainingActivityType) {
        thisActivity.setType(intervalTrainingActivityType);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (DLOG) Log.d(IDENTIFIED_TAG, "onDetachedFromWindow()");
        dispose();
    }

    /**
     * Can be called again on the same view: it first drops the old subscriptions, and every click
     * and touch listener below is replaced.
     */
    public void setData(Context context, @NonNull final IntervalTrainingActivity thisActivity) {
        if (DLOG) Log.d(IDENTIFIED_TAG, "setData()");
        dispose();

        // Each type value is mapped to that type's list from the shared table, so the stepper
        // always follows the activity's current type.
        mCurrentDurationData = thisActivity.getTypeObservable().map(new Mapper<IntervalDetails.IntervalTrainingActivityType, List<Integer>>() {
            @Override
            @Nullable
            public List<Integer> map(IntervalDetails.IntervalTrainingActivityType data) {
                if (DLOG)
                    Log.v(IDENTIFIED_TAG, "updating current duration data: " + (mActivityTypeDurations.getCurrent()==null ? "null" : mActivityTypeDurations.getCurrent().get(data)));
                return mActivityTypeDurations.getCurrent() == null ? new ArrayList<Integer>() : mActivityTypeDurations.getCurrent().get(data);
            }
        });

        mDisposables.add(thisActivity.getTypeObservable().addObserverImmediate(new Observer<IntervalDetails.IntervalTrainingActivityType>() {
            @Override
            public void observe(IntervalDetails.IntervalTrainingActivityType data) {
                // Exactly the toggle matching the type gets the activated drawable; any other
                // value leaves all three on the selector.
                runToggleBackground.setBackgroundResource(data == IntervalDetails.IntervalTrainingActivityType.SPRINT ? R.drawable.zr7_hollow_button_activated : R.drawable.zr7_hollow_button_selector);
                jogToggleBackground.setBackgroundResource(data == IntervalDetails.IntervalTrainingActivityType.JOG ? R.drawable.zr7_hollow_button_activated : R.drawable.zr7_hollow_button_selector);
                walkToggleBackground.setBackgroundResource(data == IntervalDetails.IntervalTrainingActivityType.WALK ? R.drawable.zr7_hollow_button_activated : R.drawable.zr7_hollow_button_selector);
            }
        }));

        mDisposables.add(thisActivity.getDurationObservable().addObserverImmediate(new Observer<Integer>() {
            @Override
            public void observe(Integer data) {
                // Total seconds split into minutes and zero-padded seconds, e.g. 125 shows as 2
                // and 05, and 60 as 1 and 00.
                int minutes = data / 60;
                timeMins.setText("" + minutes);
                int seconds = data - (minutes * 60);
                timeSecs.setText((seconds < 10 ? "0" : "") + seconds);
            }
        }));
        mMoveHandle.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Every touch on the handle goes to the listener, and its return value decides
                // whether the event is consumed.
                return mMenuListener.onStartMoveItem(thisActivity);
            }
        });

        deleteButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                mMenuListener.onDeletePressed(thisActivity);
            }
        });
        runToggle.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Toggles only change the activity; the repaint comes back through the type
                // observer above.
                setType(thisActivity, IntervalDetails.IntervalTrainingActivityType.SPRINT);
            }
        });
        jogToggle.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                setType(thisActivity, IntervalDetails.IntervalTrainingActivityType.JOG);
            }
        });
        walkToggle.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                setType(thisActivity, IntervalDetails.IntervalTrainingActivityType.WALK);
            }
        });
        minusButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both stepper buttons go through setDuration, so the list lookup and clamping
                // decide the new value.
                setDuration(thisActivity, false);
            }
        });
        plusButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                setDuration(thisActivity, true);
            }
        });
    }

}
