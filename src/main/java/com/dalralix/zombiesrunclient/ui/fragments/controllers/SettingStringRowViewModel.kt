/*
 * Carries a text setting row's optional title, subtitle and icon resource ids, its live string
 * value and its click listener.
 */
package com.dalralix.zombiesrunclient.ui.fragments.controllers

import android.view.View
import io.reactivex.Observable

data class SettingStringRowViewModel(
    val title: Int? = null,
    val subTitle: Int? = null,
    val iconRes: Int? = null,
    val stringSetting: Observable<String>,
    val onClick: View.OnClickListener?
)
