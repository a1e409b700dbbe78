/*
 * Immutable syncing row model with a message; the click listener is optional and defaults to null.
 */
package com.dalralix.zombiesrunclient.ui.ncs.screens

import android.view.View

data class SyncingItemModel(
    val message: String,
    override val useAlternateBackgroundColor: Boolean,
    override val onClickListener: View.OnClickListener? = null,
) : NcsScreenItemModel()
