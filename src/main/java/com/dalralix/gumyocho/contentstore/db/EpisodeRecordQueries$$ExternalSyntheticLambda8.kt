/*
 * Casts its single argument to a Function1, passes it to a static EpisodeRecordQueries member and
 * returns that member's result.
 */
package com.dalralix.gumyocho.contentstore.db

class `EpisodeRecordQueries$$ExternalSyntheticLambda8` : Function1<kotlin.Any?, kotlin.Any?> {
    override fun invoke(p1: kotlin.Any?): kotlin.Any? {
        return EpisodeRecordQueries.`$r8$lambda$hVumVUFRWl06GX88n153Nrdc4bY`(p1 as Function1<*, *>)
    }
}
