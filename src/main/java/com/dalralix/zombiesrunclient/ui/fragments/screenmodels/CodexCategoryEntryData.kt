package com.dalralix.zombiesrunclient.ui.fragments.screenmodels

import com.dalralix.zombiesrunclient.content.BitmapResource
import io.reactivex.Flowable

/**
 * Holds one codex entry; everything except the background colour resource may be null, including
 * the click action.
 */
class CodexCategoryEntryData(
    icon: Flowable<BitmapResource>?,
    previewIcon: Flowable<BitmapResource>?,
    backgroundColorResource: Int,
    title: String?,
    content: String?,
    action: (() -> Unit)?
) : CodexEntryModel {

    override val icon: Flowable<BitmapResource>? = icon
    override val previewIcon: Flowable<BitmapResource>? = previewIcon
    override val backgroundColorResource: Int = backgroundColorResource
    override val title: String? = title
    override val content: String? = content
    override val action: (() -> Unit)? = action

}
