/*
 * Fills the run-time readout, whose value and unit views are found by id in a ViewGroup, with
 * durations in seconds formatted by NumberFormatter. The static bind methods either show a
 * snapshot once or subscribe to an observable duration. An instance instead reads the game's
 * chronometer each time onTick is called. makeEditable turns the readout into a tap target that
 * opens a time picker and writes a confirmed duration into EditableRunMetrics.
 */
package com.dalralix.zombiesrunclient.ui.viewcontrollers;

import android.content.Context;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.dalralix.coreutils.observable.Disposable;
import com.dalralix.coreutils.observable.Observable;
import com.dalralix.coreutils.observable.Observer;
import com.dalralix.coreutils.time.Chronometer;
import com.dalralix.gameengine.data.EditableRunMetrics;
import com.dalralix.gameengine.data.RunMetricsSnapshot;
import com.dalralix.gameengine.gamestate.GameState;
import com.dalralix.zombiesrunclient.R;
import com.dalralix.zombiesrunclient.ui.dialogs.CustomLayoutDialogManager;
import com.dalralix.zombiesrunclient.ui.dialogs.DialogResult;
import com.dalralix.zombiesrunclient.ui.fragments.controllers.TimePickerController;
import com.dalralix.zombiesrunclient.ui.views.ScrollingTextView;
import com.dalralix.zombiesrunclient.utils.number.NumberFormatter;

public class RunDurationViewController extends RunMetricsViewController {
    /**
     * Taken from the game state; onTick only reads elapsed time from it and never starts or stops
     * it.
     */
    private final Chronometer mChronometer;
    @NonNull private final TextView mTimeReadout;

    /**
     * Requires the value view to be a ScrollingTextView, because it is cast without the instanceof
     * check that the static binds use.
     */
    public RunDurationViewController(GameState gameState, ViewGroup viewGroup) {
        mChronometer = gameState.getChronometer();
        mTimeReadout = (ScrollingTextView)viewGroup.findViewById(R.id.value);
        ((ScrollingTextView)mTimeReadout).startScrolling();

        TextView title = (TextView)viewGroup.findViewById(R.id.unit);
        title.setText( title.getContext().getString(R.string.run_time));
    }

    /**
     * Subscribes the value view to the duration stream; the returned Disposable is the handle for
     * that subscription.
     */
    public static Disposable bind(@NonNull ViewGroup view, @NonNull Observable<Double> duration) {
        setTitle(view);

        final TextView valueView = (TextView)view.findViewById(R.id.value);
        if (valueView instanceof  ScrollingTextView) {
            ((ScrollingTextView)valueView).startScrolling();
        }

        return duration.addObserverImmediate(new Observer<Double>() {
            @Override
            public void observe(Double duration) {
                setValueView(valueView, duration);
            }
        });
    }

    /**
     * Also sets the group VISIBLE. The underline is OR-ed into the existing paint flags, so other
     * flags are kept.
     */
    public static void makeEditable(ViewGroup viewGroup, EditableRunMetrics runMetrics) {
        final Context context = viewGroup.getContext();

        viewGroup.setVisibility(View.VISIBLE);
        viewGroup.setOnClickListener( new EditDurationClickListener(context, runMetrics));
        viewGroup.setBackgroundResource(R.drawable.zr7_btn_selector_edit);

        TextView view = (TextView)viewGroup.findViewById(R.id.value);
        view.setPaintFlags(view.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
    }

    public static void makeUnEditable(@NonNull ViewGroup viewGroup) {
        makeViewGroupUnEditable(viewGroup);
    }

    private static void setTitle(ViewGroup view) {
        TextView titleView = (TextView)view.findViewById(R.id.unit);
        titleView.setText( titleView.getContext().getString(R.string.run_time) );
    }

    private static void setValueView(TextView valueView, double time) {
        valueView.setText( NumberFormatter.secondsToFormattedTime(time));
    }

    /**
     * Each call redraws from the chronometer's elapsed seconds, so the readout only changes as
     * often as the owner calls this.
     */
    public void onTick() {
        final double seconds = mChronometer.getElapsedTime();
        setValueView(mTimeReadout, seconds);
    }

    public static void bind(@NonNull ViewGroup view, @NonNull RunMetricsSnapshot runMetrics) {
        setTitle(view);

        final TextView valueView = (TextView)view.findViewById(R.id.value);
        if (valueView instanceof  ScrollingTextView) {
            ((ScrollingTextView)valueView).startScrolling();
        }

        // Shows the snapshot's unpaused duration, while the edit dialog below reads and writes
        // getDuration on EditableRunMetrics.
        final double seconds = runMetrics.getUnpausedDuration();

        setValueView(valueView, seconds);
    }


    /**
     * Each tap builds a new picker seeded with the current duration; only a positive dialog result
     * writes the picked duration back.
     */
    private static class EditDurationClickListener implements View.OnClickListener {
        private final Context context;
        private final EditableRunMetrics mRunMetrics;

        EditDurationClickListener(final Context context, EditableRunMetrics runMetrics) {
            this.context = context;

            mRunMetrics = runMetrics;
        }

        @Override
        public void onClick(View v) {
            final TimePickerController timePickerController = new TimePickerController(context);
            timePickerController.setDuration( mRunMetrics.getDuration().getCurrent() );

            CustomLayoutDialogManager dialogManager = new CustomLayoutDialogManager(context, context.getString(R.string.runlog_title_edit_duration), null, timePickerController.getView());
            dialogManager.getObservable().addObserver(new Observer<DialogResult>() {
                @Override
                public void observe(DialogResult result) {
                    if (result == DialogResult.POSITIVE) {
                        mRunMetrics.setDuration( timePickerController.getDuration() );
                    }
                }
            });
            dialogManager.show();
        }
    }
}
