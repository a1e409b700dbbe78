/*
 * Groups the streams and fixed resources for one mission-screen button: its icon, caption,
 * visibility, click action and tooltip type and text.
 */
package com.dalralix.zombiesrunclient.ui.fragments.screenmodels

import android.view.View
import androidx.annotation.StringRes
import com.dalralix.zombiesrunclient.playerdata.PlayerManager
import io.reactivex.Flowable

class MissionScreenButtonModel(
    val iconResource: Flowable<Int>,
    @StringRes val titleResource: Int,
    val caption: Flowable<String>,
    val isVisible: Flowable<Boolean>,
    val action: View.OnClickListener,
    val tipType: PlayerManager.ToolTipType,
    @StringRes val toolTipHtmlResource: Int
);
