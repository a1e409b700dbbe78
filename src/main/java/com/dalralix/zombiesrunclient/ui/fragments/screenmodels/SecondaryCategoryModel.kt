/*
 * Holds the display data for a secondary category entry and exposes its optional prerequisites
 * through PrerequisiteProvider.
 */
package com.dalralix.zombiesrunclient.ui.fragments.screenmodels

import com.dalralix.coreutils.files.FileHandle
import com.dalralix.coreutils.prerequisites.PrerequisiteProvider
import com.dalralix.coreutils.prerequisites.Prerequisites

class SecondaryCategoryModel(
    override val title: String,
    override val caption: String,
    override val icon: FileHandle?,
    override val backgroundColor: Int,
                             private val mPrerequisites : Prerequisites?,
    override val onClickRunnable: Runnable) : PrerequisiteProvider, CategorySectionModel
{
    // Returns the constructor value unchanged, including null.
    override fun getPrerequisites(): Prerequisites? {
        return mPrerequisites
    }

    // For a title of "Training", this gives "<SecondaryCategoryModel:Training>".
    override fun toString(): String {
        return "<" + SecondaryCategoryModel::class.java.simpleName + ":" + title + ">"
    }
}
