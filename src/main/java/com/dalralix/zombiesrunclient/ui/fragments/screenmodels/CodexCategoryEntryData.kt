/*
 * Holds one codex entry's display data and passes each constructor argument straight to a matching
 * CodexEntryModel property.
 */
package com.dalralix.zombiesrunclient.ui.fragments.screenmodels

import com.dalralix.zombiesrunclient.content.BitmapResource
import io.reactivex.Flowable

class CodexCategoryEntryData(
    icon: Flowable<BitmapResource>?,
    smallIcon: Flowable<BitmapResource>?,
    colourResId: Int,
    title: String?,
    caption: String?,
    onClickListener: (() -> Unit)?
) : CodexEntryModel {

    override val icon: Flowable<BitmapResource>? = icon
    /**
     * The smallIcon argument is what callers read as previewIcon.
     */
    override val previewIcon: Flowable<BitmapResource>? = smallIcon
    override val backgroundColorResource: Int = colourResId
    override val title: String? = title
    /**
     * The caption argument is what callers read as content.
     */
    override val content: String? = caption
    override val action: (() -> Unit)? = onClickListener

}
