package com.dalralix.zombiesrunclient.ui.fragments.screenmodels

import io.reactivex.Flowable

/**
 * Title and caption are never null; entries arrive through the data Flowable.
 */
interface CodexCategoryModel {

    /**
     * Data to be displayed in this category
     */
    val data: Flowable<List<CodexEntryModel>>

    val title: String

    val caption: String

}
