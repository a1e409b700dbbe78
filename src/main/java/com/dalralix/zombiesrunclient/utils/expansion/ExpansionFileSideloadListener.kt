package com.dalralix.zombiesrunclient.utils.expansion

/**
 * Told how copying an expansion file from the device's downloads goes.
 */
interface ExpansionFileSideloadListener {
    fun onSideloadComplete(result: ExpansionAssetHelper.SIDELOAD_RESULT?, message: String?)

    fun onSideloadProgress(progress: ExpansionAssetHelper.SideloadProgress)
}
