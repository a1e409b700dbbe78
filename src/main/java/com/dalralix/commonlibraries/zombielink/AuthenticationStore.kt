/*
 * Keeps the signed-in user's email, username, password and token in a named SharedPreferences file
 * and mirrors them in a BehaviorProcessor, so callers can read the latest credential at once or
 * subscribe to changes. The init block loads the stored values and emits them. After that, store
 * and resetCredentials each write the preferences and then emit the new credential while holding
 * one lock.
 */
package com.dalralix.commonlibraries.zombielink

import android.content.SharedPreferences
import com.dalralix.commonlibraries.zombielink.transport.auth.Credential
import io.reactivex.Flowable
import io.reactivex.processors.BehaviorProcessor

class AuthenticationStore(private val preferenceProvider: ((String) -> SharedPreferences)) {

    companion object {
        private const val PASS = "password"
        private const val TOKEN = "token"
        private const val EMAIL = "email"
        private const val USERNAME = "username"
        private const val PREFS_NAME = "auth_prefs"
        private const val TAG = "Authentication"
    }

    /**
     * Serializes store and resetCredentials, so each preferences write is paired with its own
     * emission and subscribers see changes in the order they were written.
     */
    private val lockObject = Any()
    /**
     * The init block reads this at once, so preferenceProvider runs when the store is constructed.
     */
    private val sharedPreferences by lazy { preferenceProvider(PREFS_NAME) }
    /**
     * Replays the latest credential to each new subscriber and backs getCurrentCredential.
     */
    private val credentialBehaviorProcessor = BehaviorProcessor.create<Credential>()

    init {
        val email = sharedPreferences.getString(EMAIL, null)
        val password = sharedPreferences.getString(PASS, null)
        val username = sharedPreferences.getString(USERNAME, null)
        val token = sharedPreferences.getString(TOKEN, null)
        // Keys that were never written come back null, so a fresh install emits a credential whose
        // four fields are all null.
        credentialBehaviorProcessor.onNext(Credential(email, username, password, token))
    }

    /**
     * A blank token also counts as signed out: a token of two spaces gives false.
     */
    fun isAuthenticated() = !getAuthToken().isNullOrBlank()

    fun getAuthToken() = getCurrentCredential()?.token

    /**
     * onBackpressureLatest lets a slow subscriber skip ahead to the newest state instead of
     * failing.
     */
    fun getAuthenicatedFlow(): Flowable<Boolean> = credentialBehaviorProcessor
            .map { !it.token.isNullOrBlank() }
            .onBackpressureLatest()

    fun getCredentialFlow(): Flowable<Credential> {
        return credentialBehaviorProcessor.onBackpressureLatest()
    }

    fun getCurrentCredential(): Credential? {
        return credentialBehaviorProcessor.value
    }

    fun resetCredentials() {
        synchronized(lockObject) {
            sharedPreferences.edit().apply {
                remove(PASS)
                remove(TOKEN)
                apply()
            }
            // Keep the identity, drop the password; the token falls back to its default
            val currentUnauthCredential = Credential(getCurrentCredential()?.email, getCurrentCredential()?.username, null)
            credentialBehaviorProcessor.onNext(currentUnauthCredential)
        }
    }

    fun store(credential: Credential) {
        synchronized(lockObject) {
            sharedPreferences.edit().apply {
                putString(EMAIL, credential.email)
                putString(USERNAME, credential.username)
                putString(PASS, credential.password)
                putString(TOKEN, credential.token)
                apply()
            }
            credentialBehaviorProcessor.onNext(credential)
        }
    }
}
