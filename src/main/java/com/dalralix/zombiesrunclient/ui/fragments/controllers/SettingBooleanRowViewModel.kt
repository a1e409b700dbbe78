/*
 * Describes one boolean settings row: optional resource ids for title, subtitle and icon, an
 * observable checked value, and an optional click listener.
 */
package com.dalralix.zombiesrunclient.ui.fragments.controllers

import android.view.View

import io.reactivex.Observable

data class SettingBooleanRowViewModel(
        val title: Int? = null, val subTitle: Int? = null,
        val iconRes: Int? = null,
        val booleanSetting: Observable<Boolean>, val onClick: View.OnClickListener?
)
