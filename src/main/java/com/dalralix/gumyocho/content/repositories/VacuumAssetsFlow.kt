/*
 * Cold flow that passes each upstream asset path through VacuumAssetsCollector and emits one
 * Boolean per path, only while collected.
 */
package com.dalralix.gumyocho.content.repositories

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class VacuumAssetsFlow(
    private val upstream:Flow<String>,
    private val repository: AssetRepository
) : Flow<Boolean> {

    override suspend fun collect(collector: FlowCollector<Boolean>) {
        upstream.collect(VacuumAssetsCollector(collector, repository))
    }
}
