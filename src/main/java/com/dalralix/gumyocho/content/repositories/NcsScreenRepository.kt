/*
 * Looks up the currently valid content screen for a screen type and language as a Flow. The
 * SQLDelight query re-runs on table changes, reads on the store's read dispatcher, maps rows on
 * its map dispatcher, skips repeated lists, then picks one screen by language.
 */
package com.dalralix.gumyocho.content.repositories

import app.cash.sqldelight.coroutines.asFlow
import app.cash.sqldelight.coroutines.mapToList
import com.dalralix.gumyocho.content.ContentDataStoreHelper
import com.dalralix.gumyocho.content.ncs.mappers.screenMapper
import com.dalralix.gumyocho.core.appTimeMillis
import com.dalralix.gumyocho.models.content.NcsLanguage
import com.dalralix.gumyocho.models.content.NcsScreen
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class NcsScreenRepository : HasDataStore, KoinComponent {
    override val dbHelper: ContentDataStoreHelper by inject()

    /**
     * Emits null when no row has the requested language or English, including when the query
     * returns no rows.
     */
    fun selectValidScreen(type: NcsScreen.ScreenType, language: NcsLanguage): Flow<NcsScreen?> =
        when (type) {
            is NcsScreen.ScreenType.BrandScreen -> {
                // Brand screens match on the brand identifier's uri; appTimeMillis() is read once
                // when the query is built, so later re-runs keep that time.
                dbHelper.screenQueries.selectCurrentBrand(
                    type.brandIdentifier.uri,
                    appTimeMillis(),
                    screenMapper
                )
            }
            else -> {
                // Other types match on their name.
                dbHelper.screenQueries.selectCurrent(
                    type.name,
                    appTimeMillis(),
                    screenMapper
                )
            }
        }.asFlow()
            .flowOn(dbHelper.readDispatcher)
            .mapToList(dbHelper.mapDispatcher)
            .distinctUntilChanged()
            // Prefer the requested language, otherwise fall back to English.
            .map { screens -> screens.firstOrNull { it.languageTag == language } ?: screens.firstOrNull { it.languageTag == NcsLanguage.ENGLISH } }
}
