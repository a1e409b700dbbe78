package com.dalralix.zombiesrunclient.ui.fragments.screenmodels

import io.reactivex.Flowable

/**
 * The model of a standard category which contains a list of [CodexEntryModel]
 */
class AchievementCategoryScreenModel(
    title: String,
    caption: String,
    data: Flowable<List<CodexEntryModel>>
) : CodexCategoryModel {

    /**
     * Read-only copies of the constructor values; unlike CodexCategoryScreenModel, none can be
     * reassigned later.
     */
    override val title: String = title
    override val caption: String = caption
    override val data: Flowable<List<CodexEntryModel>> = data

}
