/*
 * Models numbered-list entries: image rows and section titles both implement
 * NumberedListDataItemType, so one list can hold a mix of both.
 */
package com.dalralix.uitheme

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale

/**
 * count, color and onClick default to null and may be omitted; description is nullable but must
 * still be passed.
 */
data class NumberedListDataItem(
    val id: String,
    val imageView: @Composable ((Modifier, ContentScale) -> Unit),
    val title: String,
    val description: String?,
    val count: String? = null,
    val color: Color? = null,
    val activityItemType: ImageShape,
    val onClick: ((String) -> Unit)? = null
) : NumberedListDataItemType

/** A section title between the rows of a numbered list. */
data class NumberedListDataItemTitle(val title: String) : NumberedListDataItemType
