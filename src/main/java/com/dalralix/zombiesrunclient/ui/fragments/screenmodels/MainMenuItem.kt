/*
 * Holds one menu entry: an Int icon and title, a primary flag, a FragmentController generator and
 * a selection flag.
 */
package com.dalralix.zombiesrunclient.ui.fragments.screenmodels

import com.dalralix.coreutils.Generator
import com.dalralix.zombiesrunclient.ui.fragments.controllers.FragmentController

class MainMenuItem @JvmOverloads constructor(
    iconId: Int,
    title: Int,
    isPrimary: Boolean,
    fragmentControllerGenerator: Generator<FragmentController>,
    isSelected: Boolean = false,
) {

    val iconId: Int
    val title: Int
    val isPrimary: Boolean
    val fragmentControllerGenerator: Generator<FragmentController>
    /**
     * This is the only mutable field, so selection can change after construction.
     */
    var isSelected: Boolean

    init {
        this.iconId = iconId
        this.title = title
        this.isPrimary = isPrimary
        this.fragmentControllerGenerator = fragmentControllerGenerator
        this.isSelected = isSelected
    }
}
