/*
 * Wires a debug overlay to a running game. A readout shows the code of the last started clip, and
 * buttons send debug instructions to the game service. A list shows queued clips and chases sorted
 * by their optimal value, with the advert state as its header. When the run uses debug tracking, a
 * speed readout and speed buttons drive the debug location generator. The clip list grows on each
 * mission emission and the chase list on each scheduler update; the two are joined, copied and
 * sorted before they reach the list adapter.
 */
package com.dalralix.zombiesrunclient.ui.viewcontrollers;

import android.util.Log;
import android.util.Pair;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dalralix.coreutils.observable.Mapper;
import com.dalralix.coreutils.observable.Observable;
import com.dalralix.coreutils.reducers.Reducer;
import com.dalralix.gameengine.GameService;
import com.dalralix.gameengine.data.Mission;
import com.dalralix.gameengine.data.SceneIdentifier;
import com.dalralix.gameengine.datasource.Clip;
import com.dalralix.gameengine.datasource.ClipQueueItem;
import com.dalralix.gameengine.gamestate.DebugGameState;
import com.dalralix.gameengine.gamestate.GameState;
import com.dalralix.gameengine.sceneprovider.scalar.AirdropLength;
import com.dalralix.gameengine.sceneprovider.scalar.Dimension;
import com.dalralix.gameengine.sceneprovider.scalar.Length;
import com.dalralix.gameengine.sceneprovider.scalar.Scalar;
import com.dalralix.gameengine.sceneprovider.scalar.Time;
import com.dalralix.gameengine.schedulers.EventScheduler;
import com.dalralix.gameengine.tracking.location.DebugLocationGenerator;
import com.dalralix.gameengine.transport.RunSettings;
import com.dalralix.listview.LayoutRowAdapter;
import com.dalralix.listview.ViewDataBinder;
import com.dalralix.react.TextViewProperties;
import com.dalralix.zombiesrunclient.R;
import com.dalralix.zombiesrunclient.content.ads.Ad;
import com.dalralix.zombiesrunclient.engineinterface.ZombieChaseScheduler;
import com.dalralix.zombiesrunclient.engineinterface.ZombieGameSetup;
import com.dalralix.zombiesrunclient.ui.fragments.controllers.HeaderFooterBasedGroup;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class RunFragmentDebugViewsController
{
    private static final String TAG = "RunFragDebugVController";

    /**
     * Expects gameState to be a DebugGameState, because it is cast without a check here and in
     * getScheduledClips. In debug tracking mode, the debug run handler's location tracker must be
     * a DebugLocationGenerator.
     */
    public static void bind(final GameState gameState, @NonNull final GameService gameService, final ZombieGameSetup zombieGameSetup, View debugViews) {
        // The panel is made visible on every call; individual parts such as the speed container
        // are shown further down.
        debugViews.setVisibility(View.VISIBLE);

        //clip_code_readout
        TextViewProperties.bindTextProperty(
                (TextView)debugViews.findViewById(R.id.debug_readout),
                gameState.getLastStartedClip().map(new Mapper<Clip, String>() {
                    @Override
                    public String map(@NonNull Clip input) {
                        // Whenever the last started clip changes, the readout text becomes that
                        // clip's code.
                        return input.getClipCode();
                    }
                }));

        View trigger = debugViews.findViewById(R.id.debug_trigger_chase);
        ((ImageButton) trigger).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.i(TAG, "trigger chase pressed");
                // Each button only logs and forwards one instruction; this class keeps no state of
                // its own for them.
                gameService.onDebugInstruction(GameService.DEBUG_INSTRUCTIONS.TRIGGER_EVENT);
            }
        });
        trigger = debugViews.findViewById(R.id.debug_skip_scene);
        ((ImageButton) trigger).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.i(TAG, "skip actor pressed");
                gameService.onDebugInstruction(GameService.DEBUG_INSTRUCTIONS.GO_TO_NEXT_ACTOR);
            }
        });
        trigger = debugViews.findViewById(R.id.debug_time_warp);
        ((ImageButton) trigger).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.i(TAG, "timewarp pressed");
                gameService.onDebugInstruction(GameService.DEBUG_INSTRUCTIONS.TOGGLE_TIMEWARP);
            }
        });

        /*
        // Info Readout
         */
        final ListView dv = (ListView) (debugViews.findViewById(R.id.debug_list));
        // The join yields a Pair with the clip rows as first and the chase rows as second, which
        // the mapper merges into one list.
        Observable<List<DebugScheduledData>> eventObs = getScheduledClips(gameState)
                .join(getScheduledChases(((DebugGameState)gameState).getEventScheduler()))
                .map(new Mapper<Pair<List<DebugScheduledData>, List<DebugScheduledData>>, List<DebugScheduledData>>() {
                                @NonNull
                                @Override
                                public List<DebugScheduledData> map(@NonNull Pair<List<DebugScheduledData>, List<DebugScheduledData>> input) {
                                    // Copying into a new list means the sort never reorders the
                                    // lists the reducers keep appending to.
                                    List<DebugScheduledData> list = new ArrayList<>(input.first);
                                    list.addAll(input.second);
                                    // Rows are ordered by optVal through compareTo.
                                    // Collections.sort is stable, so equal rows keep their merged
                                    // order, clips first. Chase rows carry a zero optVal, so they
                                    // sort ahead of clips with a positive optimum.
                                    Collections.sort(list);
                                    return list;
                                }
                            }
                );

        // Each emitted list is rendered with the zr4_debug_run_data row layout, and
        // scheduledEventBinder fills each row.
        LayoutRowAdapter<DebugScheduledData> la = new LayoutRowAdapter<DebugScheduledData>(
                debugViews.getContext(),
                eventObs.toRxNullFiltered(),
                R.layout.zr4_debug_run_data,
                scheduledEventBinder );

        Ad nextAd = zombieGameSetup.getAdvert();
        // The section header shows either the advert's identifier or "no advert". It is read once
        // here, so a later advert change is not reflected.
        String adInfo = nextAd == null ? "no advert" : "Ad loaded: " + nextAd.getIdentifier();
        dv.setAdapter(HeaderFooterBasedGroup.Companion.createSection(debugViews.getContext(), adInfo, la, null));

        trigger = debugViews.findViewById(R.id.debug_info_toggle);
        final ListView dvF = dv;
        ((ImageButton) trigger).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any state other than VISIBLE, including GONE, counts as hidden and is shown.
                // Hiding uses INVISIBLE, so the list keeps its layout space.
                if (dvF.getVisibility() != View.VISIBLE) {
                    Log.i(TAG, "showing info");
                    dvF.setVisibility(View.VISIBLE);
                } else {
                    Log.i(TAG, "hiding info");
                    dvF.setVisibility(View.INVISIBLE);

                }
            }
        });

        /*
        Debug run controls
         */
        if (zombieGameSetup.getRunSettings().getTrackingMode().equals(RunSettings.TRACKING_MODE.DEBUG)) {
            // The speed container is only made visible in DEBUG tracking mode; otherwise it keeps
            // whatever visibility the layout gives it.
            View speedDebugContainer = debugViews.findViewById(R.id.debug_speed_container);
            speedDebugContainer.setVisibility(View.VISIBLE);

            DebugLocationGenerator p_dead_en_trend = (DebugLocationGenerator) gameService.getDebugGameHandler().getDebugRunHandler().getLocationTracker();

            TextViewProperties.bindTextProperty(
                    (TextView)debugViews.findViewById(R.id.debug_speed_readout),
                    p_dead_en_trend.getMetersPerSecond().map(new Mapper<Double, String>() {
                        @NonNull
                        @Override
                        public String map(Double input) {
                            // Uses one decimal in the default locale, so 2.345 becomes "2.3", or
                            // "2,3" where a comma is the decimal separator.
                            return String.format("%.1f", input);
                        }
                    }));

            final DebugLocationGenerator p_darl2 = p_dead_en_trend;
            debugViews.findViewById(R.id.debug_increase_speed).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The buttons only call the generator; the readout above follows the
                    // generator's metres-per-second observable.
                    p_darl2.increaseSpeed();
                }
            });

            debugViews.findViewById(R.id.debug_decrease_speed).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    p_darl2.decreaseSpeed();
                }
            });
        }
    }

    /**
     * Provides list of *CURRENT* scheduled Zombies.
     * */
    private static Observable<List<DebugScheduledData>> getScheduledChases(@Nullable final EventScheduler eventScheduler) {
        // A null scheduler, or one of any other type, fails this instanceof test. It gets a fixed
        // empty list so the join still receives a second list.
        if (!(eventScheduler instanceof ZombieChaseScheduler)) {
            return new Observable<List<DebugScheduledData>>(new ArrayList<DebugScheduledData>());
        }
        final ZombieChaseScheduler scheduler = (ZombieChaseScheduler)eventScheduler;
        // Each update starts from the accumulated list. A true value appends one row per chase
        // progression, and false leaves the list unchanged. A row has zero min and opt and the
        // progression as max, so a 90 s progression shows as "CHASE 0:00 0:00 1:30", because the
        // binder orders its columns min, opt, max.
        Observable<List<DebugScheduledData>> chaseObs = scheduler.debugGetScheduledChasesUpdated().reduce(new ArrayList<DebugScheduledData>(), new Reducer<List<DebugScheduledData>, Boolean>() {
            @NonNull
            @Override
            public List<DebugScheduledData> reduce(@NonNull List<DebugScheduledData> listToGrow, Boolean ascending) {
                if (ascending) {
                    List<Scalar<Time>> chaseData = scheduler.debugGetChaseProgressions();
                    Log.i(TAG, "updating chase list - new entries count: " + chaseData.size());
                    for (Scalar<Time> cd : chaseData) {
                        listToGrow.add(new DebugScheduledData("CHASE", new Scalar<Time>(0d, Time.second), cd, new Scalar<Time>(0d, Time.second)));
                    }
                }
                return listToGrow;
            }
        });
        return chaseObs;
    }


    private static <T extends Dimension> Observable<List<DebugScheduledData>> getScheduledClips(@Nullable final GameState gameState) {
        // Each Mission emission only triggers a re-read of the clip queue; the mission value
        // itself is not used. The queue items are appended to the list passed in.
        return gameState.getMission().reduce(new ArrayList<DebugScheduledData>(), new Reducer<List<DebugScheduledData>, Mission>() {
            @NonNull
            @Override
            public List<DebugScheduledData> reduce(@NonNull List<DebugScheduledData> listToGrow, Mission mission) {
                List<DebugScheduledData> currentClips = listToGrow;

                List<ClipQueueItem> clipQueueItems = ((DebugGameState)gameState).getClipSchedulerData()
                        .getClipPlaylist()
                        .debugGetClipProvider()
                        .getClipQueue()
                        .getClipQueue();

                for (ClipQueueItem cq : clipQueueItems) {
                    Clip c = cq.getClip();
                    String name;
                    // PREVIOUSLY_ON and NEXT_ON clips are named by their scene type's value when
                    // one exists, and by clip code otherwise. AD clips use their title, and all
                    // other types use the clip code.
                    switch (c.getClipType()) {
                        case PREVIOUSLY_ON:
                        case NEXT_ON:
                            SceneIdentifier si = c.getClipType().getSceneType();
                            name = ((si==null) ? c.getClipCode() : si.getValue());
                            break;
                        case AD:
                            name = c.getTitle();
                            break;
                        default:
                            name = c.getClipCode();
                            break;
                    }
                    // The prompt's bounds and value stay raw Scalars; the binder formats each by
                    // its dimension.
                    Scalar min = cq.getPrompt().getMin();
                    Scalar max = cq.getPrompt().getMax();
                    Scalar opt = cq.getPrompt().getValue();
                    currentClips.add(new DebugScheduledData(name, min, max, opt));
                }
                return listToGrow;
            }

        });
    }

    /*
    Debug Data holder
    */
    private static class DebugScheduledData<T extends Dimension> implements Comparable<DebugScheduledData<T>> {

        public DebugScheduledData(@Nullable String s, Scalar<T> time, Scalar<T> time1, Scalar<T> time2) {
            // A null or empty name becomes "<unnamed>", so every row has a non-null label.
            name = ((s!=null && s.isEmpty()==false) ? s : "<unnamed>");
            minVal = time;
            maxVal = time1;
            optVal = time2;
        }

        @NonNull
        final String name;
        final Scalar<T> minVal;
        final Scalar<T> maxVal;
        final Scalar<T> optVal;

        @Override
        public int compareTo(@NonNull DebugScheduledData<T> o) {
            // Only optVal is compared: 1 if this one is greater, -1 if the other is greater, else
            // 0. Names and min/max values never affect the order.
            return (Scalar.isGreaterThan((Scalar<T>)this.optVal, (Scalar<T>)o.optVal) ? 1 : Scalar.isGreaterThan((Scalar<T>)o.optVal, (Scalar<T>)this.optVal) ? -1 : 0);
        }
    }

    /*
    Debug Data binder
     */
    @NonNull
    private static ViewDataBinder<DebugScheduledData> scheduledEventBinder = new ViewDataBinder<DebugScheduledData>() {
        // Fills the row's three value columns in the order min, optimal, max.
        @Override
        public void bind(View view, DebugScheduledData props) {
            TextView nameView = view.findViewById(R.id.name_view);
            nameView.setText(props.name);
            TextView dataView1 = view.findViewById(R.id.values_view_1);
            dataView1.setText(getValue(props.minVal));
            TextView dataView2 = view.findViewById(R.id.values_view_2);
            dataView2.setText(getValue(props.optVal));
            TextView dataView3 = view.findViewById(R.id.values_view_3);
            dataView3.setText(getValue(props.maxVal));
        }


        @NonNull
        private String getValue(Scalar am) {
            // Picks a formatter by the scalar's dimension. An unmatched dimension gives a
            // diagnostic text built from the scalar's string form instead of failing.
            Dimension d = am.getDimension();
            if (d instanceof Time) {
                return getTimeValue(am);
            } else if (d instanceof Length) {
                return getDistanceValue(am);
            } else if (d instanceof AirdropLength) {
                return getAirdropDistanceValue(am);
            }
            return "<no type match for " + am + ">";
        }

        private String getAirdropDistanceValue(Scalar<AirdropLength> am) {
            String val = "";
            // Below 1000 m the value is cut to whole metres, so 999.9 gives "999m". From 1000 m on
            // it shows kilometres with two decimals, so 1234 gives "1.23km". Both use the default
            // locale.
            if (am.getValue(AirdropLength.metre) < 1000d) {
                val += String.format("%d", (int) am.getValue(AirdropLength.metre)) + "m";
            } else {
                val +=  String.format("%.2f", am.getValue(AirdropLength.metre) / 1000d) + "km";
            }
            return val;
        }

        // Uses the same metre/kilometre rule as the airdrop formatter, for Length scalars.
        private String getDistanceValue(Scalar<Length> am) {
            String val = "";
            if (am.getValue(Length.metre) < 1000d) {
                val += String.format("%d", (int) am.getValue(Length.metre)) + "m";
            } else {
                val +=  String.format("%.2f", am.getValue(Length.metre) / 1000d) + "km";
            }
            return val;
        }

        private String getTimeValue(Scalar<Time> am) {
            // Formats as minutes:seconds with fractions truncated, so 125.7 s becomes "2:05".
            int seconds = (int) (am.getValue(Time.second) % 60);
            return String.format("%d:%02d", (int) (Math.floor(am.getValue(Time.second) / 60)), seconds);
        }
    };
}
