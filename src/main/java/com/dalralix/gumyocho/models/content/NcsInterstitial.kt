/*
 * Holds one interstitial's localized title, body and banner, its languages, its document name and
 * optional prerequisites.
 */
package com.dalralix.gumyocho.models.content

data class NcsInterstitial(
    val languages: List<NcsLanguage>,
    val title: LocalizedString,
    val body: LocalizedString,
    val banner: LocalizedAsset,
    val documentName: String,
    val prerequisites: NcsPrerequisites?,
)
