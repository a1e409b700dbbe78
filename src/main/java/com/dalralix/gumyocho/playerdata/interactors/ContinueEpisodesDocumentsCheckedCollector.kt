/*
 * Forwards each list of episode documents to a collector of NcsEpisodeListItem, the path
 * ContinueEpisodesDocumentsCheckedFlow uses, casting each list after a check.
 */
package com.dalralix.gumyocho.playerdata.interactors

import com.dalralix.gumyocho.models.content.Identifier
import com.dalralix.gumyocho.models.content.NcsDocument
import com.dalralix.gumyocho.models.content.NcsEpisodeListItem
import kotlinx.coroutines.flow.FlowCollector

class ContinueEpisodesDocumentsCheckedCollector(
    private val collector : FlowCollector<List<NcsEpisodeListItem>>
) : FlowCollector<List<NcsDocument<Identifier.Episode>>> {
    @Suppress("UNCHECKED_CAST")
    override suspend fun emit(value: List<NcsDocument<Identifier.Episode>>): Unit = collector.emit(
        if (value.isEmpty()) {
            // An empty list skips the check, where first() would throw.
            emptyList()
        } else {
            // When require passes, the same list object is emitted; when it fails,
            // IllegalArgumentException is thrown.
            value.also {
                // Only the first element is type-checked; the unchecked cast does not check the
                // others.
                require(it.first() is NcsEpisodeListItem) {
                    "Requested documents not of type: ${NcsEpisodeListItem::class.qualifiedName}"
                }
            } as List<NcsEpisodeListItem>
        }
    )
}
