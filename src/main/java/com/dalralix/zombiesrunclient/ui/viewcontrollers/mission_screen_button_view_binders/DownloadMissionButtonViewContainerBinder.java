/*
 * Builds the download button row for a mission screen: it inflates the button layout, tints the
 * button, and hands the button and progress bar to MissionDownloadActionButtonHelper so that
 * clicks, the title and the progress display all follow the same observable task handle. The
 * finished view is stored with setView, and SimpleViewContainerBinder.bind later places it in a
 * container.
 */
package com.dalralix.zombiesrunclient.ui.viewcontrollers.mission_screen_button_view_binders;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;

import androidx.core.content.ContextCompat;

import com.dalralix.coreutils.Box;
import com.dalralix.coreutils.observable.Observable;
import com.dalralix.zombiepress.client.downloads.CancellableTaskHandle;
import com.dalralix.zombiesrunclient.Environment;
import com.dalralix.zombiesrunclient.R;
import com.dalralix.zombiesrunclient.content.mission.ZombieMission;
import com.dalralix.zombiesrunclient.ui.viewcontrollers.MissionDownloadActionButtonHelper;
import com.dalralix.zombiesrunclient.utils.DrawableCompatTint;

public class DownloadMissionButtonViewContainerBinder extends SimpleViewContainerBinder {
    public DownloadMissionButtonViewContainerBinder(
            final Context context,
            final Environment environment,
            ViewGroup container,
            final Observable<Box<CancellableTaskHandle>> progress,
            final ZombieMission mission) {

        // The container only supplies layout params here; the view is attached later by bind, so
        // attachToRoot stays false.
        final View view = LayoutInflater.from(context).inflate(
                R.layout.zr7_mission_screen_download_button, container, false);
        final Button actionButton = (Button) view.findViewById(R.id.mission_screen_action_button);

        int buttonColor = ContextCompat.getColor(context, R.color.zr7_blue);
        DrawableCompatTint.Companion.setTint(actionButton, buttonColor);

        final ProgressBar progressBar = (ProgressBar) view.findViewById(R.id.mission_screen_download_progress);

        // All three helpers share the progress observable, so the click action, button text and
        // progress bar stay in step.
        MissionDownloadActionButtonHelper.bindButtonClickListener(environment.getContentManager(), mission, progress, actionButton);
        MissionDownloadActionButtonHelper.bindButtonTitle(context, actionButton, mission, progress);
        MissionDownloadActionButtonHelper.bindProgress(progressBar, progress);

        setView(view);
    }
}
