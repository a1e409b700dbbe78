/*
 * Builds the web address of an authentication page. It reads the stored zombie-link channel from
 * Koin's shared preferences and chooses the production or test host, unless a system property
 * supplies the scheme and authority. It then appends the page, a fixed set of query parameters
 * describing the app and device, and finally the caller's pairs.
 */
@file:JvmName("NetworkUtilsKt")

package com.dalralix.models.utils

import android.net.Uri
import android.os.Build
import com.dalralix.gumyocho.models.AppInfo
import com.dalralix.gumyocho.playerdata.zombielink.ZombieLinkChannel
import com.dalralix.models.ZrxSharedPreferences
import com.dalralix.models.ZrxSharedPreferencesKey
import org.koin.mp.KoinPlatform

fun buildAuthenticationURL(
    appInfo: AppInfo,
    page: String,
    params: List<Pair<String, String>> = emptyList(),
    handleCallback: Boolean = true,
): Uri {
    val zombieLinkChannelType =
        KoinPlatform.getKoin().get<ZrxSharedPreferences>()
            .getString(ZrxSharedPreferencesKey.ZOMBIE_LINK_CHANNEL)?.let {
                // A null or missing preference falls back to the default channel, but a stored
                // string that matches no enum constant makes valueOf throw
                // IllegalArgumentException.
                ZombieLinkChannel.valueOf(
                    it
                )
            } ?: defaultZombieLinkChannelType
    val isProduction = zombieLinkChannelType == ZombieLinkChannel.PRODUCTION
    // appendPath encodes page as one segment, so a slash in it is escaped.
    // The zombielink.runnerstore.url setting, where set, points the pages at that server instead.
    val server = System.getProperty("zombielink.runnerstore.url")?.let(Uri::parse)
    return Uri.Builder()
        .scheme(server?.scheme ?: "https")
        .encodedAuthority(server?.encodedAuthority ?: if (isProduction) "live-host.example" else "test-host.example")
        .appendPath(page)
        .apply {
            // The mode=urlcallback parameter is added only when handleCallback is true.
            if (handleCallback) {
                appendQueryParameter("mode", "urlcallback")
            }
        }
        .appendQueryParameter("platform", "android")
        .appendQueryParameter("app-id", appInfo.appId)
        .appendQueryParameter("app-version", appInfo.appVersion)
        .appendQueryParameter("device-model", Build.MODEL)
        .appendQueryParameter("os-version", Build.VERSION.SDK_INT.toString())
        .apply {
            // Caller pairs are appended after the fixed parameters, and they are not replaced:
            // reusing a key such as "platform" yields that key twice in the query.
            params.forEach { (first, second) ->
                appendQueryParameter(
                    first,
                    second
                )
            }
        }
        .build()
}
