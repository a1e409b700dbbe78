/*
 * Resolves a language-keyed map of asset URIs to an asset identifier for a requested locale. value
 * parses the map's keys into locales through the shared localeCache, picks the best match for the
 * requested locale, and memoizes each successful match under the requested language tag. forTag
 * and forNcsLanguage both end in value.
 */
package com.dalralix.gumyocho.models.content

import android.os.LocaleList
import java.util.Locale

data class LocalizedAsset(
    private val ncsMultiAsset: Map<String, String>
) : LocalizedContent<Identifier.NcsAsset?> {

    override val raw: Map<String, String>
        get() = ncsMultiAsset

    override val default: Identifier.NcsAsset?
        get() = value()

    override val exact: Identifier.NcsAsset?
        get() = value(defaultToFallback = false)

    // Remembers the asset resolved for each requested language tag
    private val valueMap: MutableMap<String, String> by lazy {
        mutableMapOf()
    }

    fun value(
        locale: Locale = Locale.getDefault(),
        defaultToFallback: Boolean = true
    ): Identifier.NcsAsset? {
        // An empty map yields null before any memo lookup.
        if (ncsMultiAsset.isEmpty()) return null

        val langTag = locale.toLanguageTag()

        valueMap[langTag]?.let { return Identifier.NcsAsset(it) }

        val localeMap = ncsMultiAsset.mapKeys { (key, _) ->
            localeCache.getOrPut(key) { Locale.forLanguageTag(key.replace("_", "-")) }
        }

        val stringValue = findBestMatch(locale, localeMap.keys)?.let { localeMap[it] }

        // Only non-empty matches are memoized, so the English fallback is looked up again on every
        // call.
        val resolved = stringValue?.takeIf { it.isNotEmpty() }?.also { valueMap[langTag] = it }
            ?: if (defaultToFallback) {
                ncsMultiAsset[NcsLanguage.ENGLISH.tag]
            } else {
                null
            }

        return resolved?.let { Identifier.NcsAsset(it) }
    }

    override fun forTag(languageTag: String?, defaultToEnglish: Boolean): Identifier.NcsAsset? {
        if (ncsMultiAsset.isEmpty()) return null

        // A null tag resolves against the device default locale, always allowing the English
        // fallback.
        if (languageTag == null) return value(Locale.getDefault())

        // Tags such as pt_BR are rewritten to pt-BR before parsing and then cached.
        val locale = localeCache.getOrPut(languageTag) { Locale.forLanguageTag(languageTag.replace("_", "-")) }
            ?: LocaleList.getDefault().getFirstMatch(ncsMultiAsset.keys.toTypedArray()) ?: Locale.getDefault()

        return value(locale, defaultToEnglish)
    }

    override fun forNcsLanguage(language: NcsLanguage, defaultToEnglish: Boolean): Identifier.NcsAsset? {
        return forTag(language.tag, defaultToEnglish)
    }
}
