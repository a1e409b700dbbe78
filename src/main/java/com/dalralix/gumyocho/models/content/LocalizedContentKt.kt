@file:JvmName("LocalizedContentKt")

package com.dalralix.gumyocho.models.content

/**
 * A single English entry, so fallback lookups resolve to this string.
 */
fun localizedEnglishString(string: String): LocalizedString {
    return LocalizedString(mapOf(NcsLanguage.ENGLISH.tag to string))
}

fun localizedEnglishAsset(identifier: Identifier.NcsAsset): LocalizedAsset {
    return LocalizedAsset(mapOf(NcsLanguage.ENGLISH.tag to identifier.uri))
}
