/*
 * Casts its argument to a Function1 and forwards it to a static EpisodeRecordQueries member,
 * returning that result unchanged.
 */
package com.dalralix.gumyocho.contentstore.db

class `EpisodeRecordQueries$$ExternalSyntheticLambda7` : Function1<kotlin.Any?, kotlin.Any?> {
    override fun invoke(p1: kotlin.Any?): kotlin.Any? {
        return EpisodeRecordQueries.`$r8$lambda$nbu9kucLKg8JqiKkQQO_fU_pW4Y`(p1 as Function1<*, *>)
    }
}
