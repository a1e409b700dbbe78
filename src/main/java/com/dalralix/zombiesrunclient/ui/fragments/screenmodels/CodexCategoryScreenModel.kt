package com.dalralix.zombiesrunclient.ui.fragments.screenmodels

import io.reactivex.Flowable

/**
 * The model of a standard category which contains a list of [CodexEntryModel]
 */
class CodexCategoryScreenModel(
    title: String,
    caption: String,
    data: Flowable<List<CodexEntryModel>>
) : CodexCategoryModel {

    /**
     * Declared var, so a holder can replace title, caption or data after construction.
     */
    override var title: String = title
    override var caption: String = caption
    override var data: Flowable<List<CodexEntryModel>> = data

}
