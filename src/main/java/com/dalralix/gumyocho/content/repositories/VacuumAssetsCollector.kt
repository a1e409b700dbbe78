/*
 * Turns each asset path collected from upstream into one Boolean and passes it on. The collector
 * looks up the records for that path on the read dispatcher. With no records it deletes the
 * asset's folder and emits that result. Otherwise it marks undownloaded audio records as
 * Downloaded on the write dispatcher and emits true.
 */
package com.dalralix.gumyocho.content.repositories

import com.dalralix.gumyocho.contentstore.db.AssetRecord
import com.dalralix.gumyocho.core.FileLocation
import com.dalralix.gumyocho.models.content.Identifier
import com.dalralix.gumyocho.models.content.NcsAssetDownloadState
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.FlowCollector

internal class VacuumAssetsCollector<T>(
    private val collector: FlowCollector<Boolean>,
    private val repository: AssetRepository
) : FlowCollector<T> {

    override suspend fun emit(value: T) {
        // The cast assumes every upstream value is a String. Any other type throws
        // ClassCastException.
        val ncsPath = value as String
        val assetsDetails: List<AssetRecord> = withContext(repository.dbHelper.readDispatcher) {
            repository.dbHelper.assetQueries.selectByUri(ncsPath).executeAsList()
        }

        val vacuumed = if (assetsDetails.isEmpty()) {
            // No details but maybe there are things to delete?
            repository.fileSystem.deleteFiles(
                FileLocation.Documents,
                repository.getDirectoryPathFor(Identifier.NcsAsset(ncsPath))
            )
        } else {
            // Mark any audio record that isn't downloaded yet as downloaded
            for (detail in assetsDetails) {
                if (detail.media == "audio") {
                    if (detail.downloadState != NcsAssetDownloadState.Downloaded.ordinal) {
                        // The update is keyed by the asset path, so it runs once for each matching
                        // audio row.
                        withContext(repository.dbHelper.writeDispatcher) {
                            repository.dbHelper.assetQueries.updateDownloadedByUri(
                                NcsAssetDownloadState.Downloaded.ordinal,
                                ncsPath
                            )
                        }
                    }
                }
            }

            true
        }

        collector.emit(vacuumed)
    }
}
