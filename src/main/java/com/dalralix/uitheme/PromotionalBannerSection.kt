package com.dalralix.uitheme

/**
 * A banner line with a text that opens the destination named by id.
 */
data class PromotionalBannerSection(
    val id: String,
    val text: String
) : ScreenSection()
