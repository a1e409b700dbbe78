/*
 * Returns the total duration stored for the given parent document and language.
 */
package com.dalralix.gumyocho.content.repositories

import com.dalralix.gumyocho.models.content.Identifier
import com.dalralix.gumyocho.models.content.NcsLanguage

fun AssetRepository.selectDurationByParentOf(identifier: Identifier.NcsDocument, language: NcsLanguage): Double {
    // A null sum, as an SQL sum over no rows gives, becomes 0.0, so the result is never null.
    return dbHelper.assetQueries.selectDurationByParentUri(identifier.uri, language.tag) { sumDuration -> sumDuration ?: 0.0 }.executeAsOne()
}
