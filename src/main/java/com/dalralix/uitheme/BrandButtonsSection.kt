/*
 * Screen section that carries an ordered list of brand button items.
 */
package com.dalralix.uitheme

data class BrandButtonsSection(
    val brandButtons: List<BrandButtonItem>
) : ScreenSection()
