/*
 * Wraps a news document as a clickable screen item, deriving its title, lead, accessibility text
 * and a full-width banner image.
 */
package com.dalralix.zombiesrunclient.ui.ncs.screens

import android.view.View
import com.dalralix.gumyocho.content.models.ImageSizeProfile
import com.dalralix.gumyocho.content.models.NcsAssetSized
import com.dalralix.gumyocho.content.models.NcsDocument

data class NewsItemModel(
    val news: NcsDocument.News,
    override val useAlternateBackgroundColor: Boolean = false,
    override val onClickListener: View.OnClickListener
) : NcsScreenItemModel() {

    /**
     * With no lead, the text is the title followed by ". ", for example "Update. ".
     */
    val contentDescription get() = news.title.plus(". ").plus(news.lead.orEmpty())

    val title get() = news.title

    val lead get() = news.lead

    /**
     * The image stays null when the news has no banner, and it is built at most once per instance.
     */
    val image: NcsAssetSized? by lazy {
        news.banner?.let { identifier -> NcsAssetSized(identifier, ImageSizeProfile.FULL_WIDTH) }
    }
}
