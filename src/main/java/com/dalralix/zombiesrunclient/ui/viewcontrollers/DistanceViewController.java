/*
 * Drives the distance and step readouts on a run screen. Each readout is a ViewGroup with a value
 * TextView and a unit TextView. The static bind and bindSteps methods either fill a readout once
 * from a RunMetricsSnapshot, or subscribe it to an Observable and return the Disposable. An
 * instance instead redraws the distance from the game state each time onTick is called. The
 * kilometre-or-mile choice is read from the player's run settings once per binding and then stays
 * fixed. The make*Editable methods turn a readout into a tap target that opens a picker dialog and
 * writes the confirmed value into EditableRunMetrics.
 */
package com.dalralix.zombiesrunclient.ui.viewcontrollers;

import android.content.Context;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dalralix.coreutils.observable.Disposable;
import com.dalralix.coreutils.observable.Observable;
import com.dalralix.coreutils.observable.Observer;
import com.dalralix.gameengine.data.AutoIncrementingDouble;
import com.dalralix.gameengine.data.EditableRunMetrics;
import com.dalralix.gameengine.data.RunMetricsSnapshot;
import com.dalralix.gameengine.dimensioned_number.DimensionedNumber;
import com.dalralix.gameengine.gamestate.GameState;
import com.dalralix.zombiesrunclient.R;
import com.dalralix.zombiesrunclient.playerdata.PlayerManager;
import com.dalralix.zombiesrunclient.settings.RunSettingsController;
import com.dalralix.zombiesrunclient.ui.dialogs.CustomLayoutDialogManager;
import com.dalralix.zombiesrunclient.ui.dialogs.DialogResult;
import com.dalralix.zombiesrunclient.ui.fragments.controllers.DistancePickerController;
import com.dalralix.zombiesrunclient.ui.fragments.controllers.StepInputFieldController;
import com.dalralix.zombiesrunclient.ui.views.ScrollingTextView;
import com.dalralix.zombiesrunclient.utils.number.NumberFormatter;

public class DistanceViewController extends RunMetricsViewController {
    /**
     * Set only when the game state had a current distance at construction time; while it is null,
     * onTick does nothing.
     */
    @Nullable private Runnable mOnTickRunnable;

    public DistanceViewController(GameState gameState, @NonNull PlayerManager playerManager, ViewGroup viewGroup) {
        final ScrollingTextView valueView = (ScrollingTextView)viewGroup.findViewById(R.id.value);
        valueView.startScrolling();

        final TextView titleView = (TextView)viewGroup.findViewById(R.id.unit);
        // Both branches below choose the unit title the same way; only the tick updater depends on
        // a distance being present.
        final boolean isUsingKms = isUsingKilometers(playerManager);
        if (gameState.getDistanceTravelled().getCurrent() != null) {
            if (isUsingKms) {
                titleView.setText(R.string.run_screen_distance_km);
            } else {
                titleView.setText(R.string.run_screen_distance_mi);
            }
            mOnTickRunnable = new Runnable() {
                @Override
                public void run() {
                    // Re-reads the live value on every tick by casting the current distance to
                    // AutoIncrementingDouble, so whatever the game state holds there must be of
                    // that type.
                    double distanceTravelled = ((AutoIncrementingDouble)gameState.getDistanceTravelled().getCurrent()).getCurrentValue();

                    setDistanceText(valueView, distanceTravelled, isUsingKms);
                }
            };
        } else {
            if (!isUsingKms) {
                titleView.setText(R.string.run_screen_distance_mi);
            } else {
                titleView.setText(R.string.run_screen_distance_km);
            }
        }
    }

    /**
     * Sets the unit title once, then writes every emitted distance into the value view; the
     * returned Disposable is the handle for that subscription. A later change to the distance unit
     * setting neither retitles nor reformats an existing binding.
     */
    public static Disposable bind(@NonNull ViewGroup view, @NonNull PlayerManager playerManager, @NonNull Observable<Double> distance) {
        boolean isUsingKms = isUsingKilometers(playerManager);
        setDistanceTitle(view, isUsingKms);

        final TextView valueView = (TextView)view.findViewById(R.id.value);
        // Only a ScrollingTextView gets startScrolling; a plain TextView is used as it is.
        if (valueView instanceof  ScrollingTextView) {
            ((ScrollingTextView)valueView).startScrolling();
        }

        return distance.addObserverImmediate(new Observer<Double>() {
            @Override
            public void observe(@NonNull Double distance) {
                setDistanceText(valueView, distance, isUsingKms);
            }
        });
    }

    /**
     * Fills the readout once from a snapshot. A missing step count shows as 0, and the SI value is
     * truncated toward zero, so 1234.9 steps reads 1234.
     */
    public static void bindSteps(@NonNull ViewGroup view, @NonNull RunMetricsSnapshot runMetrics) {
        setStepTitle(view);

        final TextView valueView = (TextView)view.findViewById(R.id.value);
        if (valueView instanceof  ScrollingTextView) {
            ((ScrollingTextView)valueView).startScrolling();
        }

        DimensionedNumber steps = runMetrics.getSteps();
        int stepCount = 0;

        if (steps != null) {
            stepCount = Double.valueOf(steps.getSIValue().doubleValue()).intValue();
        }

        valueView.setText(String.valueOf(stepCount));
    }


    /**
     * Only IMPERIAL yields miles; every other distance unit falls through to kilometres.
     */
    private static boolean isUsingKilometers(PlayerManager playerManager) {
        switch (playerManager.getRunSettings().getDistanceUnit()) {
            case IMPERIAL:
                return false;
        }

        return true;
    }

    /**
     * Makes the whole readout a tap target that opens the distance picker. The underline flag is
     * OR-ed into the existing paint flags, so any other flags are kept.
     */
    public static void makeDistanceEditable(ViewGroup viewGroup, @NonNull PlayerManager playerManager, EditableRunMetrics runMetrics) {
        final Context context = viewGroup.getContext();

        viewGroup.setOnClickListener( new EditDistanceClickListener(context, playerManager, runMetrics) );
        viewGroup.setBackgroundResource(R.drawable.zr7_btn_selector_edit);

        TextView view = (TextView)viewGroup.findViewById(R.id.value);
        view.setPaintFlags(view.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
    }

    public static void makeDistanceUnEditable(@NonNull ViewGroup viewGroup) {
        makeViewGroupUnEditable(viewGroup);
    }

    /**
     * Works like makeDistanceEditable for steps, but also sets the group VISIBLE before making it
     * clickable.
     */
    public static void makeStepsEditable(ViewGroup viewGroup, EditableRunMetrics runMetrics) {
        final Context context = viewGroup.getContext();

        viewGroup.setVisibility(View.VISIBLE);
        viewGroup.setOnClickListener( new EditStepsClickListener(context, runMetrics));
        viewGroup.setBackgroundResource(R.drawable.zr7_btn_selector_edit);

        TextView view = (TextView)viewGroup.findViewById(R.id.value);
        view.setPaintFlags(view.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
    }

    public static void makeStepsUnEditable(@NonNull ViewGroup viewGroup) {
        makeViewGroupUnEditable(viewGroup);
    }

    /**
     * All distance text goes through here, so every binding formats the same way, using the unit
     * flag chosen when it was bound.
     */
    private static void setDistanceText(TextView valueView, double distance, boolean isUsingKms) {
        valueView.setText( NumberFormatter.metersAsMajorUnit(distance, isUsingKms));
    }

    private static void setDistanceTitle(ViewGroup view, boolean isUsingKms) {
        TextView titleView = (TextView)view.findViewById(R.id.unit);
        if (!isUsingKms) {
            titleView.setText(R.string.run_screen_distance_mi);
        } else {
            titleView.setText(R.string.run_screen_distance_km);
        }
    }


    private static void setStepTitle(ViewGroup view) {
        TextView titleView = (TextView)view.findViewById(R.id.unit);
        titleView.setText(R.string.run_steps_label);
    }

    /**
     * Each call re-reads the current distance, so the readout only changes as often as the owner
     * calls this.
     */
    public void onTick() {
        if (mOnTickRunnable != null) {
            mOnTickRunnable.run();
        }
    }

    /**
     * Snapshot form of bind: a null distance is shown as 0.0; otherwise the distance's SI value is
     * formatted once, with no further updates.
     */
    public static void bind(@NonNull ViewGroup view, @NonNull PlayerManager playerManager, @NonNull RunMetricsSnapshot runMetrics) {
        boolean isUsingKms = isUsingKilometers(playerManager);
        setDistanceTitle(view, isUsingKms);

        final TextView valueView = (TextView)view.findViewById(R.id.value);
        if (valueView instanceof  ScrollingTextView) {
            ((ScrollingTextView)valueView).startScrolling();
        }

        final DimensionedNumber distanceTravelled = runMetrics.getDistance();
        double distanceValue = 0.0;
        if (distanceTravelled != null) {
            distanceValue = distanceTravelled.getSIValue().doubleValue();
        }
        final double distance = distanceValue;

        setDistanceText(valueView, distance, isUsingKms);
    }

    /**
     * Shows each emitted count as given, via String.valueOf; unlike the snapshot form, no default
     * of 0 is applied here.
     */
    public static Disposable bindSteps(@NonNull ViewGroup view, @NonNull Observable<Integer> steps) {
        setStepTitle(view);

        final TextView valueView = (TextView)view.findViewById(R.id.value);
        if (valueView instanceof  ScrollingTextView) {
            ((ScrollingTextView)valueView).startScrolling();
        }

        return steps.addObserverImmediate(new Observer<Integer>() {
            @Override
            public void observe(Integer steps) {
                valueView.setText(String.valueOf(steps));
            }
        });
    }


    /**
     * Opens the distance picker on tap. It keeps the run settings controller rather than a fixed
     * unit, so the picker uses whatever unit is current at click time, not the unit from bind
     * time.
     */
    private static class EditDistanceClickListener implements android.view.View.OnClickListener {
        private final Context context;
        private final EditableRunMetrics mRunMetrics;
        @NonNull private final RunSettingsController mRunSettingsController;

        EditDistanceClickListener(final Context context, PlayerManager playerManager, EditableRunMetrics runMetrics) {
            this.context = context;
            mRunSettingsController = playerManager.getRunSettingsController();

            mRunMetrics = runMetrics;
        }

        @Override
        public void onClick(android.view.View v) {
            // A new picker and dialog are built on each click, seeded with the current distance.
            final DistancePickerController distancePickerController = new DistancePickerController(context, mRunSettingsController.getDistanceUnit().getCurrent());
            distancePickerController.setDistance(mRunMetrics.getDistance().getCurrent());

            CustomLayoutDialogManager dialogManager = new CustomLayoutDialogManager(context, context.getString(R.string.runlog_title_edit_distance), null, distancePickerController.getView());
            dialogManager.getObservable().addObserver(new Observer<DialogResult>() {
                @Override
                public void observe(DialogResult result) {
                    // Only a positive result writes the picked distance back; any other result
                    // leaves the metrics unchanged.
                    if (result == DialogResult.POSITIVE) {
                        mRunMetrics.setDistance( distancePickerController.getDistance() );
                    }
                }
            });
            dialogManager.show();
        }
    }

    /**
     * Step counterpart of EditDistanceClickListener; no unit is involved, so it needs only the
     * context and the metrics.
     */
    private static class EditStepsClickListener implements android.view.View.OnClickListener {
        private final Context context;
        private final EditableRunMetrics mRunMetrics;

        EditStepsClickListener(final Context context, EditableRunMetrics runMetrics) {
            this.context = context;

            mRunMetrics = runMetrics;
        }

        @Override
        public void onClick(android.view.View v) {
            final StepInputFieldController stepPickerController = new StepInputFieldController( context );
            stepPickerController.setSteps( mRunMetrics.getSteps().getCurrent() );

            CustomLayoutDialogManager dialogManager = new CustomLayoutDialogManager(context, context.getString(R.string.runlog_title_edit_steps), null, stepPickerController.getView());
            dialogManager.getObservable().addObserver(new Observer<DialogResult>() {
                @Override
                public void observe(DialogResult result) {
                    if (result == DialogResult.POSITIVE) {
                        mRunMetrics.setSteps( stepPickerController.getSteps());
                    }
                }
            });
            dialogManager.show();
        }
    }
}
