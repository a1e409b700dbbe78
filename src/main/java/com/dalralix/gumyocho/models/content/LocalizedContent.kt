/*
 * Contract for language-keyed content: its raw map, default and exact values, and lookups by tag
 * or language.
 */
package com.dalralix.gumyocho.models.content

sealed interface LocalizedContent<T> {
    val raw: Map<String, String>

    val default: T

    val exact: T

    fun forTag(languageTag: String? = null, defaultToEnglish: Boolean = true): T

    fun forNcsLanguage(language: NcsLanguage, defaultToEnglish: Boolean = true): T
}
