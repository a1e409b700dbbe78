/*
 * Casts its argument to SqlCursor and forwards it to a static EpisodeRecordQueries member,
 * returning whatever that member returns.
 */
package com.dalralix.gumyocho.contentstore.db

import app.cash.sqldelight.db.SqlCursor

class `EpisodeRecordQueries$$ExternalSyntheticLambda12` : Function1<kotlin.Any?, kotlin.Any?> {
    override fun invoke(p1: kotlin.Any?): kotlin.Any? {
        return EpisodeRecordQueries.`$r8$lambda$r7P6b6ZF7IsDJOgUQIK83XKunMc`(p1 as SqlCursor)
    }
}
