/*
 * Describes what a card list item supplies: text, lazily loaded icon and banner files, a display
 * mode, dismissal handling and a cached banner height. Each display mode carries a lowercase
 * string value, which getEnum parses back into the mode.
 */
package com.dalralix.zombiesrunclient.ui.adapters

import com.dalralix.coreutils.files.FileHandle

import io.reactivex.Flowable

interface CardAdapterData {
    val title: String?
    val lead: String?
    val iconHandle: Flowable<FileHandle>?
    val bannerHandle: Flowable<FileHandle>?
    val displayMode: DISPLAY_MODE
    val isDismissible: Boolean
    fun onDismissIntent()
    val cachedBannerHeight: Int?
    fun setCachedBannerHeight(height: Int)

    enum class DISPLAY_MODE(val value: String) {
        CONDENSED("condensed"),
        BANNERED("bannered"),
        ENLARGED("enlarged"),
        CONDENSED_FLAT("condensed_flat"),
        BANNERED_FLAT("bannered_flat"),
        ENLARGED_FLAT("enlarged_flat");

        companion object {
            /**
             * Matching ignores case, so "Bannered" gives BANNERED; null or unmatched input throws
             * IllegalArgumentException.
             */
            fun getEnum(value: String?): DISPLAY_MODE {
                for (v in values())
                    if (v.value.equals(value, ignoreCase = true)) return v
                throw IllegalArgumentException()
            }
        }
    }
}
