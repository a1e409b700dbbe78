/*
 * Loads one collection document from the repository and turns it into screen state: LiveData for
 * the banner image and the title, plus rows for the adapter that this view model owns. prepare
 * converts the repository's flow to an Observable and observes it on the main thread. Each emitted
 * collection rebuilds the whole list: a description row, one row per entry, then a published-date
 * footer.
 */
package com.dalralix.zombiesrunclient.ui.ncs.collections

import android.util.Log

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.dalralix.gumyocho.content.models.Identifier
import com.dalralix.gumyocho.content.models.ImageSizeProfile
import com.dalralix.gumyocho.content.models.NcsAssetSized
import com.dalralix.gumyocho.content.models.NcsDocument
import com.dalralix.gumyocho.content.repositories.NCSDocumentRepository
import com.dalralix.zombiesrunclient.ui.AbstractViewModel

import io.reactivex.android.schedulers.AndroidSchedulers

import java.util.Date

import kotlinx.coroutines.flow.map
import kotlinx.coroutines.rx2.asObservable

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

internal class CollectionDetailViewModel : AbstractViewModel(), KoinComponent {
    val repository: NCSDocumentRepository by inject()

    /**
     * Held here so the adapter and its current list outlive a recreated fragment view.
     */
    val adapter = CollectionDetailAdapter()

    private val _banner = MutableLiveData<NcsAssetSized?>()
    val banner: LiveData<NcsAssetSized?> = _banner

    private val _title = MutableLiveData("")
    val title: LiveData<String> = _title

    fun prepare(collectionIdentifier: Identifier.NcsDocument) {
        // If the repository returns null, prepare returns and nothing loads; a document of any
        // other kind makes the cast fail.
        val flow = repository
            .selectDocumentByIdentifier(collectionIdentifier)
            ?.map { it as NcsDocument.Collection } ?: return

        launch {
            flow
                .asObservable()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ collection ->
                    _banner.value = collection.banner?.let {
                        // A null banner sets the LiveData to null; a present one is wrapped with
                        // the full-width size profile.
                        NcsAssetSized(it, ImageSizeProfile.FULL_WIDTH)
                    }

                    _title.value = collection.title

                    // Add the Description Entry First
                    val entries = mutableListOf<CollectionEntryItemModel>().apply {
                        add(CollectionEntryDescriptionViewModel(collection))

                        // Add Entries, Map to View Models
                        addAll(collection.entries.map { CollectionEntryItemViewModel(it) })

                        // Add Footer
                        val dateInMillis = collection.published.toEpochMilliseconds()

                        add(CollectionPublishedViewModel(Date(dateInMillis)))
                    }

                    // submitList diffs against the previous list, so a repeat emission redraws
                    // only the rows whose models differ.
                    adapter.submitList(entries)
                }, {
                    // Errors, a failed cast among them, are only logged, and the title and rows
                    // keep their last values.
                    Log.e("CollectionDetailVM", "Error getting collection data", it)
                })
        }

    }
}
