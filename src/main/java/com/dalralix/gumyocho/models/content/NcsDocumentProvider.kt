package com.dalralix.gumyocho.models.content

import kotlinx.coroutines.flow.Flow

/**
 * Most lookups come in pairs: a Flow form to observe results, and a suspend form returning one
 * result.
 */
public interface NcsDocumentProvider {
    public fun select(identifier: Identifier.NcsDocument): Flow<NcsDocument?>

    public suspend fun selectSuspending(identifier: Identifier.NcsDocument): NcsDocument?

    public fun selectAll(schema: NcsSchema): Flow<List<NcsDocument>>

    public suspend fun selectAllSuspending(schema: NcsSchema): List<NcsDocument>

    /**
     * Callers pass the schema alongside the ids.
     */
    public fun selectInIds(schema: NcsSchema, ids: Collection<Identifier.NcsDocument>): Flow<List<NcsDocument>>

    public suspend fun selectInIdsSuspending(schema: NcsSchema, ids: Collection<Identifier.NcsDocument>): List<NcsDocument>

    public suspend fun selectAllIdsSuspending(schema: NcsSchema): Set<Identifier.NcsDocument>
    
    // Episode List Items

    public fun selectEpisodeListItem(identifier: Identifier.NcsDocument): Flow<NcsEpisodeListItem?>
    
    public suspend fun selectEpisodeListItemSuspending(identifier: Identifier.NcsDocument): NcsEpisodeListItem?

    public fun selectFullEpisodesIn(identifiers: Collection<Identifier.NcsDocument>): Flow<List<NcsEpisode>>

    public suspend fun selectFullEpisodesInSuspending(identifiers: Collection<Identifier.NcsDocument>): List<NcsEpisode>
}
