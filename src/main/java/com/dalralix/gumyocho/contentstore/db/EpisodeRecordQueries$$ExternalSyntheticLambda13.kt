/*
 * Casts its argument to SqlCursor, passes it to a static EpisodeRecordQueries member and returns
 * that member's result as is.
 */
package com.dalralix.gumyocho.contentstore.db

import app.cash.sqldelight.db.SqlCursor

class `EpisodeRecordQueries$$ExternalSyntheticLambda13` : Function1<kotlin.Any?, kotlin.Any?> {
    override fun invoke(p1: kotlin.Any?): kotlin.Any? {
        return EpisodeRecordQueries.`$r8$lambda$PF_UfSMrwQmFGy87_KWnegkAV54`(p1 as SqlCursor)
    }
}
