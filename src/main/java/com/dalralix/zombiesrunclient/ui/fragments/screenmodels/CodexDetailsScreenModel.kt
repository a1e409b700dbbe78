/*
 * Holds a codex entry's optional title, caption and image stream for a details screen.
 */
package com.dalralix.zombiesrunclient.ui.fragments.screenmodels

import com.dalralix.zombiesrunclient.content.BitmapResource

import io.reactivex.Flowable

class CodexDetailsScreenModel(
        val title: String?,
        val caption: String?,
        val image: Flowable<BitmapResource>?
)
