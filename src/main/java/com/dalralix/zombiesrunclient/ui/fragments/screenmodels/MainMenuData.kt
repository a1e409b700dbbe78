/*
 * Groups three menu sections: the main and final sections hold MainMenuItem entries and the
 * dynamic section holds article items. The init block sets all three once, and they never change.
 */
package com.dalralix.zombiesrunclient.ui.fragments.screenmodels

/**
 * Data to be used for main menu representation
 */
class MainMenuData(
    mainSections: MainMenuSection<MainMenuItem>,
    dynamicSections: MainMenuSection<MainMenuArticleItem>,
    finalSections: MainMenuSection<MainMenuItem>
) {
    val mainSections: MainMenuSection<MainMenuItem>
    val dynamicSections: MainMenuSection<MainMenuArticleItem>
    val finalSections: MainMenuSection<MainMenuItem>

    init {
        this.mainSections = mainSections
        this.dynamicSections = dynamicSections
        this.finalSections = finalSections
    }
}
