/*
 * Holds the data for the next-mission card: banner file, title, teaser, footer string resource and
 * click handling.
 */
package com.dalralix.zombiesrunclient.ui.ncs.screens

import android.view.View
import androidx.annotation.StringRes
import com.dalralix.coreutils.files.FileHandle

data class NextMissionItemModel(
    val banner: FileHandle,
    val title: String,
    val teaser: String,
    @StringRes val footerTextResource: Int,
    override val useAlternateBackgroundColor: Boolean,
    override val onClickListener: View.OnClickListener
) : NcsScreenItemModel() {

    /**
     * The accessibility text joins the title and teaser, for example "Title. Teaser".
     */
    val contentDescription get() = title.plus(". ").plus(teaser)
}
