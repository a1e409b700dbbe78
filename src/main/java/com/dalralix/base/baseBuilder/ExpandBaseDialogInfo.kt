/*
 * Holds a direction, material and supply counts, and an optional error, null by default.
 */
package com.dalralix.base.baseBuilder

import com.dalralix.base.old.fragment.BaseViewController

data class ExpandBaseDialogInfo(
    val direction: BaseViewController.Direction,
    val materials: Int,
    val supplies: Int,
    val errorMessage: String? = null
)
