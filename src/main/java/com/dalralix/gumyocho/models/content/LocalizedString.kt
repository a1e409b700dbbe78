package com.dalralix.gumyocho.models.content

import android.os.LocaleList
import java.util.Locale

/**
 * A localized string.
 *
 * @property ncsMultiString Map of language tag and localized string.
 */
data class LocalizedString(val ncsMultiString: Map<String, String>) : LocalizedContent<String?> {

    override val raw: Map<String, String>
        get() = ncsMultiString

    /* Cache of resolved values keyed by requested language tag */
    private val valueMap: MutableMap<String, String> by lazy { mutableMapOf() }

    /**
     * Uses the system locale and falls back to the English value when nothing matches.
     */
    override val default: String?
        get() = value()

    /**
     * Null when no stored locale matches the system locale, even if an English value exists.
     */
    override val exact: String?
        get() = value(defaultToFallback = false)

    /**
     * Optional fallback value (i.e. English).
     */
    private val fallback: String?
        get() = ncsMultiString[NcsLanguage.ENGLISH.tag]

    /**
     * Best localized value for given `locale`, else fallback to English if set.
     *
     * @param locale Locale to retrieve value.
     * @param defaultToFallback Defaults to fallback if no matching locale. Defaults to true.
     */
    fun value(locale: Locale = Locale.getDefault(), defaultToFallback: Boolean = true): String? {

        /* Fetch from map if already found */
        if (ncsMultiString.isEmpty()) return null
        val key = locale.toLanguageTag()
        // The cache key ignores defaultToFallback, which holds only because fallback results are
        // never stored.
        valueMap[key]?.let { return it }

        /* Convert to list of available locale */
        val availableLocale =
            ncsMultiString.mapKeys {
                // Keys may use underscores, which forLanguageTag does not accept as separators, so
                // "pt_BR" becomes "pt-BR" before parsing.
                localeCache.getOrPut(it.key) { Locale.forLanguageTag(it.key.replace("_", "-")) }
            }

        /* Find best matching locale */
        val findBestMatch = findBestMatch(locale, availableLocale.keys)

        /* Find matching localized value */
        val value = findBestMatch?.let { availableLocale[it] }

        /* Return if successfully retrieved value */
        if (value != null) {
            // Only matched values are cached, never the English fallback, so a later call with
            // defaultToFallback = false for the same locale still returns null.
            valueMap[key] = value
            return value
        }

        /* Return with optional fallback value (i.e. English) */
        return if (defaultToFallback) fallback else null
    }

    override fun forTag(languageTag: String?, defaultToEnglish: Boolean): String? {
        // An empty map gives null before any locale parsing.
        if (ncsMultiString.isEmpty()) return null

        /* Return with default system locale if no tag provided */
        if (languageTag == null) return value(
            locale = Locale.getDefault(), defaultToFallback = defaultToEnglish
        )

        /* Create a Locale object from the tag */
        var locale = localeCache.getOrPut(languageTag) {
            Locale.forLanguageTag(languageTag.replace("_", "-"))
        }

        /* Attempt to fetch locale based on first match if no locale is preferred */
        if (locale == null) {
            val candidateTags = ncsMultiString.keys.toTypedArray()
            locale = LocaleList.getDefault().getFirstMatch(candidateTags)
        }

        /* Fallback to system default if still unknown */
        if (locale == null) locale = Locale.getDefault()

        return value(locale = locale, defaultToFallback = defaultToEnglish)
    }

    override fun forNcsLanguage(language: NcsLanguage, defaultToEnglish: Boolean): String? {
        return forTag(languageTag = language.tag, defaultToEnglish = defaultToEnglish)
    }
}
