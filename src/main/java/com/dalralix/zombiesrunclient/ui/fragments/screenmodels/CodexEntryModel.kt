/*
 * Describes one codex entry for display: optional icon streams, a background colour, optional
 * texts and an optional click action.
 */
package com.dalralix.zombiesrunclient.ui.fragments.screenmodels

import com.dalralix.zombiesrunclient.content.BitmapResource
import io.reactivex.Flowable

interface CodexEntryModel {

    val icon: Flowable<BitmapResource>?

    val previewIcon: Flowable<BitmapResource>?

    /**
     * Optional action when clicked
     */
    val action: (() -> Unit)?

    val backgroundColorResource: Int

    val title: String?

    val content: String?

}
