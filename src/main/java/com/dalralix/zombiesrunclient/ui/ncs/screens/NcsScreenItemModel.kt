/*
 * Sealed base for NCS screen row models; onClick forwards a tap to the row's listener, if any.
 */
package com.dalralix.zombiesrunclient.ui.ncs.screens

import android.view.View

sealed class NcsScreenItemModel {
    abstract val useAlternateBackgroundColor: Boolean

    abstract val onClickListener: View.OnClickListener?
    fun onClick(v: View) {
        onClickListener?.onClick(v)
    }
}
