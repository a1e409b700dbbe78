/*
 * Holds the string and drawable resource ids for one navigation item.
 */
package com.dalralix.zombiesrunclient.ui.fragments.screenmodels

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

class MoreNavigationItem(@get:StringRes val titleId : Int, @get:DrawableRes val drawableId : Int) {
}
