/*
 * Binds a mission's download button and progress bar to an observable box that holds the current
 * download task handle, or nothing when no download is running. getDownloadStartedObservable
 * reduces that stream to a started flag. Both the click listener and the title use this flag to
 * choose between starting and cancelling. The title also reads the mission's download-needed state
 * and, while a task runs, follows that task's progress to switch from queued to downloading. The
 * progress bar shows only while a handle is present and is rebound to each new task's unit counts.
 */
package com.dalralix.zombiesrunclient.ui.viewcontrollers;

import android.content.Context;
import android.util.Pair;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dalralix.coreutils.Box;
import com.dalralix.coreutils.observable.Mapper;
import com.dalralix.coreutils.observable.Observable;
import com.dalralix.coreutils.observable.Observer;
import com.dalralix.coreutils.reducers.Reducer;
import com.dalralix.react.ProgressbarProperties;
import com.dalralix.react.TextViewProperties;
import com.dalralix.react.ViewProperties;
import com.dalralix.utils.system.Progress;
import com.dalralix.zombiepress.client.downloads.CancellableTaskHandle;
import com.dalralix.zombiepress.client.downloads.DownloadErrorHandler;
import com.dalralix.zombiesrunclient.R;
import com.dalralix.zombiesrunclient.content.mission.ZombieMission;
import com.dalralix.zombiesrunclient.content_refactor.ContentManager;

public class MissionDownloadActionButtonHelper {

    /**
     * Picks the background once from isDownloadNeeded; it is not observed, so it is not redrawn
     * when a download finishes.
     */
    public static void bindButtonBackground(@NonNull View backgroundView, ZombieMission mission) {
        backgroundView.setBackgroundResource(
                mission.isDownloadNeeded() ? R.drawable.zr4_btn_flat_selector_action_alternate : R.drawable.zr4_btn_flat_selector_action_emphasis
        );
    }

    public static void bindButtonClickListener(@NonNull final ContentManager contentManager, @NonNull final ZombieMission mission, @NonNull Observable<Box<CancellableTaskHandle>> cancellableTask, @NonNull View view) {
        // The listener is swapped whenever the started flag flips: it cancels while a task runs
        // and starts a download otherwise.
        Observable<Boolean> isCancellableReduced = getDownloadStartedObservable(cancellableTask);

        Observable<View.OnClickListener> onClickListenerObservable = isCancellableReduced.map(new Mapper<Boolean, View.OnClickListener>() {
            @NonNull
            @Override
            public View.OnClickListener map(Boolean isCancellable) {
                if (isCancellable) {
                    return new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The handle to cancel is read from the mission's own progress
                            // observable at click time, not from the cancellableTask argument; an
                            // absent or empty box makes the tap do nothing.
                            Box<CancellableTaskHandle> taskHandleBox = mission.getProgressObservable().getCurrent();
                            if (taskHandleBox == null || !taskHandleBox.valueNotNull()) {
                                return;
                            }

                            taskHandleBox.getValue().cancel();
                        }
                    };
                } else {
                    return new View.OnClickListener() {
                        @Override
                        public void onClick(@NonNull View v) {
                            // The error handler is built from the context of the tapped view.
                            DownloadErrorHandler errorHandler = new DownloadErrorHandler( v.getContext() );
                            contentManager.getMissionRepository().startDownload( mission.getIdentifier(), errorHandler );
                        }
                    };
                }
            }
        });

        ViewProperties.bindClickListener( view, onClickListenerObservable );
    }

    /**
     * Short title form: the player code is left out of the text.
     */
    public static void bindButtonTitle(@NonNull final Context context, @NonNull final Button button, @NonNull final ZombieMission mission, @NonNull final Observable<Box<CancellableTaskHandle>> taskHandleObservable) {
        bindButtonTitle( context, button, mission, taskHandleObservable, false );
    }

    public static void bindProgress(@NonNull final ProgressBar view, Observable<Box<CancellableTaskHandle>> task) {
        Observable<Boolean> taskExists = task.map(new Mapper<Box<CancellableTaskHandle>, Boolean>() {
            @Override
            public Boolean map(@NonNull Box<CancellableTaskHandle> value) {
                return value.valueNotNull();
            }
        });

        Observable<Integer> visibility = taskExists.map(new Mapper<Boolean, Integer>() {
            @Override
            public Integer map(Boolean value) {
                // Uses INVISIBLE rather than GONE, so the bar keeps its layout space while hidden.
                return value ? View.VISIBLE : View.INVISIBLE;
            }
        });

        ViewProperties.bindVisibilityProperty( view, visibility );

        // The callback gets the bar back from the Pair instead of capturing it, so the observer
        // holds no direct reference to the view.
        task.addWeakObserverImmediate(view, new Observer<Pair<ProgressBar, Box<CancellableTaskHandle>>>() {
            @Override
            public void observe(@NonNull Pair<ProgressBar, Box<CancellableTaskHandle>> value) {
                ProgressBar progressBar = value.first;
                Box<CancellableTaskHandle> mutableTaskHandleBox = value.second;

                // An empty box means there is no task: the bar keeps the max and progress it last
                // had, and the visibility binding above hides it.
                if (mutableTaskHandleBox.getValue() == null) {
                    return;
                }

                Observable<Progress> progressObservable = mutableTaskHandleBox.getValue().getProgress();

                Observable<Integer> progressComponent = progressObservable.map(new Mapper<Progress, Integer>() {
                    @NonNull
                    @Override
                    public Integer map(@NonNull Progress progress) {
                        // Completed and total unit counts are cast to int for the ProgressBar API.
                        return (int) progress.getCompletedUnitCount();
                    }
                });

                Observable<Integer> maxProgressComponent = progressObservable.map(new Mapper<Progress, Integer>() {
                    @NonNull
                    @Override
                    public Integer map(@NonNull Progress progress) {
                        return (int) progress.getTotalUnitCount();
                    }
                });

                // Max is bound before progress because a ProgressBar clamps its progress value to
                // its current max.
                ProgressbarProperties.bindMaxProperty(progressBar, maxProgressComponent);
                ProgressbarProperties.bindProgressProperty(progressBar, progressComponent);
            }
        });
    }

    /**
     * Seeded with an empty box, so the first present handle counts as a start. The reducer returns
     * the new box only when presence flips, and null otherwise: (empty, A) gives A, (A, B) gives
     * null, (A, empty) gives empty. The result is then mapped to whether the box holds a handle.
     */
    private static Observable<Boolean> getDownloadStartedObservable(Observable<Box<CancellableTaskHandle>> cancellableTask) {
        return cancellableTask.reduce(new Box<CancellableTaskHandle>(null), new Reducer<Box<CancellableTaskHandle>, Box<CancellableTaskHandle>>() {
            @Nullable
            @Override
            public Box<CancellableTaskHandle> reduce(@NonNull Box<CancellableTaskHandle> lastValue, @NonNull Box<CancellableTaskHandle> newValue) {
                if (newValue.valueNotNull() && !lastValue.valueNotNull()) return newValue;
                if (lastValue.valueNotNull() && !newValue.valueNotNull()) return newValue;

                return null;
            }
        }).map(new Mapper<Box<CancellableTaskHandle>, Boolean>() {
            @Override
            public Boolean map(@NonNull Box<CancellableTaskHandle> value) {
                return value.valueNotNull();
            }
        });
    }

    /**
     * Detailed titles add the mission's player code. The code goes after the word in the download
     * prompt, and before it in the downloaded, queued and downloading titles.
     */
    public static void bindButtonTitle(@NonNull final Context context, @NonNull final Button button, @NonNull final ZombieMission mission, @NonNull final Observable<Box<CancellableTaskHandle>> taskHandleObservable, final boolean isDetailed) {
        Observable<Boolean> isCancelledReduced = getDownloadStartedObservable(taskHandleObservable);
        Observable<Pair<Boolean, Box<CancellableTaskHandle>>> joined = isCancelledReduced.join( taskHandleObservable );

        Observable<Observable<String>> titleObservables = joined.map(new Mapper<Pair<Boolean,Box<CancellableTaskHandle>>, Observable<String>>() {
            @Override
            public Observable<String> map(@NonNull Pair<Boolean, Box<CancellableTaskHandle>> value) {
                boolean isCancellable = value.first;
                // Download-needed and the player code are read on each emission rather than
                // observed.
                final boolean isDownloadNeeded = mission.isDownloadNeeded();
                final String playerCode = mission.getPlayerCode();

                // When no download has started and one is still needed, the title is the static
                // download prompt.
                if (!isCancellable && isDownloadNeeded) {
                    String title;
                    if (isDetailed) {
                        title = context.getString(R.string.mission_screen_download) + " " + playerCode;
                    } else {
                        title = context.getString(R.string.mission_screen_download);
                    }

                    return new Observable<>( title );
                }

                // Reached when a download has started or none is needed; with no handle present,
                // the title reads downloaded.
                CancellableTaskHandle taskHandle = value.second.getValue();
                if (taskHandle == null) {
                    String title;
                    if (isDetailed) {
                        title = playerCode + " " + context.getString(R.string.mission_screen_downloaded);
                    } else {
                        title = context.getString(R.string.mission_screen_downloaded);
                    }

                    return new Observable<>( title );
                }

                Observable<Progress> progress = taskHandle.getProgress();
                // Starts from the queued text and recomputes on each progress value: null or zero
                // completed units stays queued, and any count above zero switches to downloading.
                return progress.reduce(context.getString(R.string.mission_screen_download_queued), new Reducer<String, Progress>() {
                    @NonNull
                    @Override
                    public String reduce(String lastValue, @Nullable Progress value) {
                        boolean isWaiting = value == null || value.getCompletedUnitCount() == 0;
                        int stringId = isWaiting ? R.string.mission_screen_download_queued : R.string.mission_screen_downloading;
                        String title = context.getString( stringId );

                        if (isDetailed) {
                            return playerCode + " " + title;
                        } else {
                            return title;
                        }
                    }
                });
            }
        });

        // flatten merges the per-state title streams into one string stream that drives the button
        // text.
        Observable<String> flattened = Observable.flatten( titleObservables );
        TextViewProperties.bindTextProperty(button, flattened);
    }
}
