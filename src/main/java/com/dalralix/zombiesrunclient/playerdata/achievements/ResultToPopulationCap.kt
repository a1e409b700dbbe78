/*
 * Picks the population cap observable out of a base resolution result. It returns null when the
 * result carries no value or the value has no metrics, so the rx stage above sees an empty
 * Optional.
 */
package com.dalralix.zombiesrunclient.playerdata.achievements

import com.dalralix.coreutils.observable.Mapper
import com.dalralix.zombiesrunclient.base.resolved_data.ResolvedBase
import com.dalralix.zombiesrunclient.base.resolvers.ResolverError

internal object ResultToPopulationCap : Mapper<com.dalralix.errors.Result<ResolvedBase, List<ResolverError>>, com.dalralix.coreutils.observable.Observable<Int>?> {
    override fun map(result: com.dalralix.errors.Result<ResolvedBase, List<ResolverError>>): com.dalralix.coreutils.observable.Observable<Int>? {
        return result.value?.metrics?.populationCap
    }
}
