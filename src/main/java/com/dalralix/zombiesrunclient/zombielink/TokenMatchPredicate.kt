package com.dalralix.zombiesrunclient.zombielink

import com.dalralix.commonlibraries.zombielink.transport.auth.Credential
import io.reactivex.functions.BiPredicate

/**
 * Predicate to match two credentials based on the actual
 * token strings from those credentials.
 *
 */
internal object TokenMatchPredicate : BiPredicate<Credential, Credential> {
    /**
     * Only the token strings are compared; other fields of the two credentials may differ and they
     * still match.
     */
    override fun test(c1: Credential, c2: Credential): Boolean {
        return c1.token == c2.token
    }
}
