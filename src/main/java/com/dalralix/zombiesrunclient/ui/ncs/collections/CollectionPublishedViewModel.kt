/*
 * Holds a publication date and formats it lazily, once per instance.
 */
package com.dalralix.zombiesrunclient.ui.ncs.collections

import com.dalralix.zombiesrunclient.utils.toLocalDate
import java.time.format.DateTimeFormatter
import java.time.format.FormatStyle
import java.util.Date

data class CollectionPublishedViewModel(val published: Date) : CollectionEntryItemModel() {
    val publishedString: String by lazy {
        // FULL style spells out the weekday and month in the default locale.
        DateTimeFormatter.ofLocalizedDate(FormatStyle.FULL).format(published.toLocalDate())
    }
}
