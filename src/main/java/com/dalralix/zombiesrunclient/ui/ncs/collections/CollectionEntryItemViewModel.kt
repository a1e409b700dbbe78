/*
 * Turns a CollectionEntry into values a data-bound row reads: text, a thumbnail asset, visibility
 * flags and a click handler that opens the referenced document.
 */
package com.dalralix.zombiesrunclient.ui.ncs.collections

import android.view.View
import com.dalralix.gumyocho.content.models.CollectionEntry
import com.dalralix.gumyocho.content.models.ImageSizeProfile
import com.dalralix.gumyocho.content.models.NcsAssetSized
import com.dalralix.zombiesrunclient.ui.ncs.screens.NCSScreenNavigator

data class CollectionEntryItemViewModel(val entry: CollectionEntry) :
    CollectionEntryItemModel() {
    /**
     * Created on first read and kept, so later reads return the same object.
     */
    val thumbnail: NcsAssetSized by lazy {
        NcsAssetSized(entry.assetIdentifier, ImageSizeProfile.H150)
    }

    val title: String
        get() {
            return entry.title ?: ""
        }

    val subtitle: String?
        get() {
            return entry.subtitle
        }

    val commentary: String?
        get() {
            return entry.commentary
        }

    val linkIconVisibility: Int
        get() {
            return if (entry.isExternalDocument()) View.VISIBLE else View.GONE
        }

    val subtitleVisibility: Int
        get() {
            // A null or blank subtitle hides the view, so a subtitle of " " gives GONE and leaves
            // no empty line.
            return if (!entry.subtitle.isNullOrBlank()) View.VISIBLE else View.GONE
        }

    val commentaryVisibility: Int
        get() {
            return if (!entry.commentary.isNullOrBlank()) View.VISIBLE else View.GONE
        }

    /**
     * Each click creates a new navigator and passes the referenced document id and the possibly
     * null title; the clicked view is not used.
     */
    fun onClick(v: View) {
        val navigator = NCSScreenNavigator()
        navigator.navigateTo(entry.referencedDocumentIdentifier, entry.title)
    }
}
