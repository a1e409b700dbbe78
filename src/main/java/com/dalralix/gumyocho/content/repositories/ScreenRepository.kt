/*
 * Exposes the stored screen of a given type as a flow backed by the screen query, which re-emits
 * when the query's tables change and emits null when no row matches.
 */
package com.dalralix.gumyocho.content.repositories

import co.touchlab.stately.ensureNeverFrozen
import com.dalralix.gumyocho.content.mappers.toDocument
import com.dalralix.gumyocho.content.models.NcsDocument
import com.dalralix.gumyocho.db.DatabaseHelper
import com.squareup.sqldelight.runtime.coroutines.asFlow
import com.squareup.sqldelight.runtime.coroutines.mapToOneOrNull
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.datetime.Clock
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject

public class ScreenRepository : KoinComponent {
    private val dbHelper: DatabaseHelper = get()
    private val clock by inject<Clock>()

    /**
     * ensureNeverFrozen makes any later attempt to freeze this object throw under the
     * Kotlin/Native memory model, since it holds injected dependencies.
     */
    init {
        ensureNeverFrozen()
    }

    public fun selectValidScreen(type: NcsDocument.ScreenType): Flow<NcsDocument.Screen?> {
        // The clock is read once, when this method is called, so every re-emission reuses that
        // instant; query execution and mapping run on the helper's background dispatcher through
        // flowOn.
        return dbHelper.screenQueries
            .selectCurrent(type.name, clock.now().toEpochMilliseconds())
            .asFlow()
            .mapToOneOrNull()
            .map { it?.toDocument() }
            .flowOn(dbHelper.backgroundDispatcher)
    }
}
