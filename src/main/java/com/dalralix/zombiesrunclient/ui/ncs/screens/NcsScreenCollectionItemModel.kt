/*
 * Describes a collection row on an NCS screen with a title, an optional subtitle and a carousel
 * adapter; when a collection is linked, the row shows view-all and a tap navigates to it.
 */
package com.dalralix.zombiesrunclient.ui.ncs.screens

import android.view.View
import com.dalralix.gumyocho.content.models.NcsDocument
import com.dalralix.zombiesrunclient.ui.carousel.CarouselAdapter

data class NcsScreenCollectionItemModel(
    val title: String,
    val subTitle: String?,
    val contentDescription: String,
    val carouselAdapter: CarouselAdapter,
    val linkedDocuent: NcsDocument.Collection? = null,
    override val useAlternateBackgroundColor: Boolean
)  : NcsScreenItemModel() {

    val viewAllVisibility get() = if (linkedDocuent != null) View.VISIBLE else View.GONE

    /**
     * Both null and empty subtitles hide the subtitle.
     */
    val subTitleVisiblity get() = if (!subTitle.isNullOrEmpty()) {
        View.VISIBLE
    } else View.GONE

    override val onClickListener: View.OnClickListener?
    get() {
        // Recomputed on every read, so each access builds a new listener; with no linked
        // collection it is null and taps do nothing.
        return linkedDocuent?.let {
            View.OnClickListener { _ ->
                NCSScreenNavigator().navigateTo(it.identifier, title, it)
            }
        }
    }

}
