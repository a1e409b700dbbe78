/*
 * Dialog listener for declining to share a route. If the remember flag is set, the route share
 * mode is stored as NEVER; the negative action always runs afterwards.
 */
package com.dalralix.zombiesrunclient.ui.fragments.controllers

import android.content.DialogInterface
import com.dalralix.coreutils.observable.Source
import com.dalralix.zombiesrunclient.playerdata.records.ShareSettingsRecord
import com.dalralix.zombiesrunclient.settings.ShareSettingsController

internal class NegativeShareClickListener(
        private val shouldRemember: Source<Boolean>,
        private val controller: ShareSettingsController,
        private val negativeAction: Runnable
) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        // The value is compared with true, so a null or unset flag counts as not remembered.
        if (shouldRemember.observable.current == true) {
            controller.setRouteShareMode(ShareSettingsRecord.RouteShareMode.NEVER)
        }
        negativeAction.run()
    }
}
