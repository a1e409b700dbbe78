/*
 * Builds the settings-file manager and hands its behaviours file stream to a new
 * AppBehaviourManager.
 */
package com.dalralix.zombiesrunclient.managers

import android.content.Context

class ApplicationManager(context: Context) {
    val appBehavioursManager : AppBehaviourManager

    init {
        val fileManager = ApplicationSettingsFilesManager(context)
        appBehavioursManager = AppBehaviourManager(fileManager.behavioursFile)
    }
}
