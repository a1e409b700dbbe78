/*
 * Wraps a plain string or an asset URI into localized content keyed only by the English tag.
 */
@file:JvmName("LocalizedContentKt")

package com.dalralix.gumyocho.models.content

fun String.localizedEnglishString(): LocalizedString {
    return LocalizedString(mapOf(NcsLanguage.ENGLISH.tag to this))
}

fun Identifier.NcsAsset.localizedEnglishAsset(): LocalizedAsset {
    return LocalizedAsset(mapOf(NcsLanguage.ENGLISH.tag to uri))
}
