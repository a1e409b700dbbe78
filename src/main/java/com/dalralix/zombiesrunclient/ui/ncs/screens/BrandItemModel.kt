/*
 * Model for a titled brand row; its optional banner is wrapped as a full-width sized asset for the
 * bound layout.
 */
package com.dalralix.zombiesrunclient.ui.ncs.screens

import android.view.View
import com.dalralix.gumyocho.content.models.Identifier
import com.dalralix.gumyocho.content.models.ImageSizeProfile
import com.dalralix.gumyocho.content.models.NcsAssetSized

data class BrandItemModel(
    val title: String,
    private val banner: Identifier.NcsAsset?,
    override val useAlternateBackgroundColor: Boolean,
    override val onClickListener: View.OnClickListener?
) : NcsScreenItemModel() {

    /**
     * Null when there is no banner; the wrapper is built on first read and then reused.
     */
    val heroBanner: NcsAssetSized? by lazy {
        banner?.let { NcsAssetSized(it, ImageSizeProfile.FULL_WIDTH) }
    }

}
