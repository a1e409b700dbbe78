/*
 * Holds the title, caption, images and click action for a primary category entry.
 */
package com.dalralix.zombiesrunclient.ui.fragments.screenmodels

import com.dalralix.coreutils.files.FileHandle

class PrimaryCategoryModel(val mTitle: String, val mCaption: String, val mIcon: FileHandle?, val mBackgroundImage: FileHandle, val mOnClickAction: Runnable)
