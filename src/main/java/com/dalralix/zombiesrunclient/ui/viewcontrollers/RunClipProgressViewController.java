/*
 * Shows a segmented progress bar for the mission's clips. Visibility follows the mission's
 * showProgress flag. Every change to the clip index or clip count rebuilds the bar with one
 * equal-width segment per clip: segments before the current index use the complete colour, and the
 * rest use the incomplete colour. The returned Disposable covers the segment subscription.
 */
package com.dalralix.zombiesrunclient.ui.viewcontrollers;

import android.content.Context;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.dalralix.coreutils.observable.Disposable;
import com.dalralix.coreutils.observable.Mapper;
import com.dalralix.coreutils.observable.Observable;
import com.dalralix.coreutils.observable.Observer;
import com.dalralix.gameengine.data.Mission;
import com.dalralix.gameengine.gamestate.GameState;
import com.dalralix.react.ViewProperties;
import com.dalralix.zombiesrunclient.R;

import java.util.ArrayList;
import java.util.List;

public class RunClipProgressViewController extends ViewController {
    private static final String TAG = "RunClipProgressVC";
    private static final boolean DLOG = false;

    public static Disposable bind(GameState gameState, @NonNull ViewGroup progressBar) {
        final List<Disposable> disposables = new ArrayList<Disposable>();

        final Observable<Integer> progressVisibility = gameState.getMission().map(new Mapper<Mission, Integer>() {
            @Override
            public Integer map(@NonNull Mission mission) {
                return mission.showProgress() ? View.VISIBLE : View.GONE;
            }
        });
        // GONE takes the bar out of the layout entirely when the mission hides progress.
        ViewProperties.bindVisibilityProperty(progressBar, progressVisibility);

        return bindViews(gameState, progressBar);
    }

    private static Disposable bindViews(GameState gameState, @NonNull final ViewGroup progressBarView) {
        final Observable<Integer> clipCount = gameState.getClipPlaylist().getUIClipCount();

        // Joining the index with the count means a change to either one triggers a full rebuild.
        return gameState.getClipPlaylist().getUIClipIndex().join(clipCount).addObserverImmediate(new Observer<Pair<Integer,Integer>>() {
            @Override
            public void observe(@NonNull Pair<Integer, Integer> index) {
                final int current = index.first;
                final int total = index.second;

                // Old segments are cleared first, so rebuilds never pile up views; a total of 0
                // leaves the bar empty.
                progressBarView.removeAllViews();
                final Context context = progressBarView.getContext();

                for (int i = 0; i < total; ++i) {
                    // Zero width with weight 1 makes all segments share the bar's width equally.
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1);
                    // Only segments after the first get a left margin, which gives total minus one
                    // gaps.
                    if (i > 0) {
                        int spacing = context.getResources().getDimensionPixelSize(R.dimen.run_screen_clip_progress_separation);
                        params.setMargins(spacing, 0, 0, 0);
                    }

                    View view;

                    // Example: index 2 of 5 gives two complete segments (0 and 1) and three
                    // incomplete ones, so the current clip itself is drawn as incomplete.
                    if (i < current) {
                        view = new View(context);
                        view.setLayoutParams(params);
                        view.setBackgroundResource(R.color.clip_progress_complete);
                    } else {
                        view = new View(context);
                        view.setLayoutParams(params);
                        view.setBackgroundResource(R.color.clip_progress_incomplete);
                    }

                    progressBarView.addView(view);
                }
            }
        });
    }
}
