/*
 * Sets up the global Kermit logger and returns a Koin module whose Logger factory hands out tagged
 * loggers. The global writers, tag and minimum severity are set when getSharedModule builds the
 * module.
 */
package com.dalralix.gumyocho

import co.touchlab.kermit.CommonWriter
import co.touchlab.kermit.Logger
import co.touchlab.kermit.platformLogWriter
import co.touchlab.kermit.Severity

import com.dalralix.gumyocho.models.AppInfo

import org.koin.dsl.module

fun getSharedModule(appInfo: AppInfo, isTest: Boolean = false) = module {
    val writers = if (isTest) {
        listOf(CommonWriter())
    } else {
        if (appInfo.isDebug) {
            listOf(platformLogWriter())
        } else {
            listOf(platformLogWriter())
        }
    }

    Logger.setLogWriters(writers)
    Logger.setTag("Gumyocho")
    // Debug builds log from Debug upward, while other builds only keep Warn and above.
    Logger.setMinSeverity(if (appInfo.isDebug) Severity.Debug else Severity.Warn)

    // A String parameter, if given, yields a logger with that tag; with no parameter the global
    // Logger with tag "Gumyocho" is returned.
    factory<Logger> { params -> params.getOrNull<String>()?.let { Logger.withTag(it) } ?: Logger }
}
