/*
 * Casts its argument to a Function1 and hands it to a static EpisodeRecordQueries member,
 * returning that result unchanged.
 */
package com.dalralix.gumyocho.contentstore.db

class `EpisodeRecordQueries$$ExternalSyntheticLambda3` : Function1<kotlin.Any?, kotlin.Any?> {
    override fun invoke(p1: kotlin.Any?): kotlin.Any? {
        return EpisodeRecordQueries.`$r8$lambda$T3iOdhWYIfCBW29_Ew6ClBVtm0U`(p1 as Function1<*, *>)
    }
}
