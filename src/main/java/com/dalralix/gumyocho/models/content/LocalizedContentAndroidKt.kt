/*
 * Locale helpers that find a best-matching locale with Locale.lookup, derive the default
 * NcsLanguage from the device locale, and list an episode's audio assets. They share a
 * process-wide cache of parsed language tags.
 */
@file:JvmName("LocalizedContentAndroidKt")

package com.dalralix.gumyocho.models.content

import java.util.Locale
import java.util.concurrent.ConcurrentHashMap

internal fun findBestMatch(requested: Locale, fromLocales: Collection<Locale>): Locale? {
    val languageRanges = listOf(Locale.LanguageRange(requested.toLanguageTag()))

    return Locale.lookup(languageRanges, fromLocales)
}

val defaultLanguage: NcsLanguage get() {
    return NcsLanguage.forTag(Locale.getDefault().language)
}

fun NcsEpisode.allAudioAssets(locale: Locale = Locale.getDefault()) =
    allAudioAssets(localeCache.entries.firstNotNullOfOrNull { (key, value) ->
        key.takeIf { value == locale }
    } ?: locale.toLanguageTag()).toList()

internal val localeCache = ConcurrentHashMap<String, Locale>()
