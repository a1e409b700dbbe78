/*
 * Declares a lookup of one ZombiePress document by its identifier, returned as a flow of a
 * nullable document.
 */
package com.dalralix.gumyocho.content.repositories

import com.dalralix.gumyocho.content.models.Identifier
import com.dalralix.gumyocho.content.models.ZombiePressDocument
import kotlinx.coroutines.flow.Flow

public interface ZombiePressDocumentRepository {
    public fun selectDocumentByIdentifier(identifier: Identifier.ZombiepressDocument): Flow<ZombiePressDocument?>
}
