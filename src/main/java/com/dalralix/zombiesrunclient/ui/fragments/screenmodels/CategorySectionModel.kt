/*
 * Describes a category section by its title, caption, background colour Int, an optional icon file
 * and a click Runnable.
 */
package com.dalralix.zombiesrunclient.ui.fragments.screenmodels

import com.dalralix.coreutils.files.FileHandle

interface CategorySectionModel {

    val title: String

    val caption: String

    val backgroundColor: Int

    val icon: FileHandle?

    val onClickRunnable: Runnable

}
