/*
 * Builds the mission screen's download button once, in the constructor, and stores it so the
 * inherited bind can place it later. The layout is inflated, tinted, and wired to the mission
 * download helper. The same observable task handle goes to the click listener, the title and the
 * progress bar, so all three follow one download.
 */
package com.dalralix.zombiesrunclient.ui.viewcontrollers.mission_screen_button_view_binders;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.dalralix.coreutils.Box;
import com.dalralix.coreutils.observable.Observable;
import com.dalralix.zombiepress.client.downloads.CancellableTaskHandle;
import com.dalralix.zombiesrunclient.Environment;
import com.dalralix.zombiesrunclient.R;
import com.dalralix.zombiesrunclient.content.mission.ZombieMission;
import com.dalralix.zombiesrunclient.ui.viewcontrollers.MissionDownloadActionButtonHelper;
import com.dalralix.zombiesrunclient.utils.DrawableCompatTint;

public class DownloadMissionButtonViewBinder extends SimpleViewBinder {

  public DownloadMissionButtonViewBinder(
      @NonNull Context context,
      Environment env,
      ViewGroup viewGroup,
      @NonNull Observable<Box<CancellableTaskHandle>> handle,
      ZombieMission mission) {
    super();
    LayoutInflater inflater = LayoutInflater.from(context);
    // Inflating with attachToRoot false uses the group only for layout parameters; the view is
    // added to a group later, when bind runs.
    View vDownloadButton =
        inflater.inflate(
            R.layout.zr7_mission_screen_download_button, viewGroup, false);
    Button btDownload = vDownloadButton.findViewById(R.id.mission_screen_action_button);
    int tint = ContextCompat.getColor(context, R.color.zr7_blue);
    DrawableCompatTint.Companion.setTint(btDownload, tint);
    ProgressBar pbDownload = vDownloadButton.findViewById(R.id.mission_screen_download_progress);
    MissionDownloadActionButtonHelper.bindButtonClickListener(
        env.getContentManager(), mission, handle, btDownload);
    MissionDownloadActionButtonHelper.bindButtonTitle(context, btDownload, mission, handle);
    MissionDownloadActionButtonHelper.bindProgress(pbDownload, handle);
    // bind adds whatever view was stored here, so the binder is only ready for binding after this
    // call.
    setView(vDownloadButton);
  }
}
