/*
 * Builds DeviceInfo from the Android runtime. Build supplies platform, model and OS details, and
 * the Context's display metrics are read once in init for density and pixel size. Image format is
 * fixed to WEBP, and the accepted-language string is built lazily on first access.
 */
package com.dalralix.gumyocho.models

import android.content.Context
import android.os.Build
import android.os.LocaleList
import com.dalralix.gumyocho.models.content.NcsImageDensity
import com.dalralix.gumyocho.models.content.NcsImageFormat
import java.util.Locale

class DeviceInfoAndroid(
    context: Context
) : DeviceInfo {

    override val platform = "Android"
    override val osVersion = "${Build.VERSION.SDK_INT}  (${Build.VERSION.RELEASE})"
    override val deviceModel = "${Build.MANUFACTURER} (${Build.MODEL})"

    override val acceptedLanguages by lazy { buildAcceptedLanguages() }
    override val preferredImageFormat = NcsImageFormat.WEBP

    override val displayDensity: NcsImageDensity
    override val displayWidthPixels: Int
    override val displayHeightPixels: Int

    init {
        val displayMetrics = context.resources.displayMetrics
        displayDensity = when {
            // A density of 2 or lower maps to TWO, and anything above 2, including above 3, maps
            // to THREE.
            displayMetrics.density <= 2f -> NcsImageDensity.TWO
            displayMetrics.density <= 3f -> NcsImageDensity.THREE
            else -> NcsImageDensity.THREE
        }
        displayWidthPixels = displayMetrics.widthPixels
        displayHeightPixels = displayMetrics.heightPixels
    }

    // Up to five distinct languages, each after the first with a q-value lowered by 0.2
    private fun buildAcceptedLanguages(): String? {
        val localeList = LocaleList.getAdjustedDefault()
        if (localeList.isEmpty) {
            return null
        }
        // The cap of five applies to locales before deduplication, so repeated languages give
        // fewer entries. The first entry has no q-value, and reduce indices start at 1, so [en-US,
        // en-GB, fr] gives "en, fr;q=0.8".
        return (0 until minOf(5, localeList.size())).map { localeList[it] }.map { it.language }.toSet().reduceIndexedOrNull { index, acc, lang ->
            val qualityInFloat = (1.0f - (index * 0.2f))
            "$acc, $lang;q=${String.format(Locale.ENGLISH, "%.1f", qualityInFloat)}"
        }
    }
}
