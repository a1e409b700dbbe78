/*
 * Holds a shared default metadata language list containing only English.
 */
@file:JvmName("NcsDocumentKt")

package com.dalralix.gumyocho.models.content

val defaultMetadataLanguage: List<NcsLanguage> = listOf(NcsLanguage.ENGLISH)
