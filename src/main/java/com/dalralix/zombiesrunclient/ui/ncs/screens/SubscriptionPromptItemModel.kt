/*
 * Holds the subscription banner's text, discount flag, background choice and click listener as one
 * screen item.
 */
package com.dalralix.zombiesrunclient.ui.ncs.screens

import android.view.View

data class SubscriptionPromptItemModel(
    val text: String,
    val hasDiscout: Boolean,
    override val useAlternateBackgroundColor: Boolean,
    override val onClickListener: View.OnClickListener
) : NcsScreenItemModel()
