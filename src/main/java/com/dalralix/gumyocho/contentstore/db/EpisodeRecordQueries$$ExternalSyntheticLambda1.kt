/*
 * Casts its single argument to a Function1 and forwards it to a static EpisodeRecordQueries
 * member, returning that result unchanged.
 */
package com.dalralix.gumyocho.contentstore.db

class `EpisodeRecordQueries$$ExternalSyntheticLambda1` : Function1<kotlin.Any?, kotlin.Any?> {
    override fun invoke(p1: kotlin.Any?): kotlin.Any? {
        return EpisodeRecordQueries.`$r8$lambda$PCjOpY1zmY7DLWW5fVhBlV7C368`(p1 as Function1<*, *>)
    }
}
