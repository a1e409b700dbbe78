/*
 * Adds, lists and removes email subscriptions through an AuthService taken from the
 * ZombieLinkClient at construction. Every call runs its request on the IO scheduler, delivers on
 * the Android main thread and wraps any error in ZombieLinkException, so callers handle one
 * exception type.
 */
package com.dalralix.commonlibraries.zombielink.requestManagers

import com.dalralix.commonlibraries.zombielink.ZombieLinkClient
import com.dalralix.commonlibraries.zombielink.endpoints.AuthService
import com.dalralix.commonlibraries.zombielink.transport.ZombieLinkException
import com.dalralix.commonlibraries.zombielink.transport.auth.EmailSubscriptionTransport
import io.reactivex.Completable
import io.reactivex.Maybe
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * Provides handling for email subscription requests
 * */
class EmailSubscriptionRequestManager(client: ZombieLinkClient) : ZombieLinkRequestManager() {
    /**
     * Assigned once in init. Because it is an internal var, code in the same module can replace
     * it, and later calls then use the replacement.
     */
    internal var service: AuthService

    init {
        service = client.getService(AuthService::class.java, AuthService.getType())
    }

    /**
     * Adds email subscription
     * */
    fun addSubscription(subscriptionTransport: EmailSubscriptionTransport): Completable {
        return service.addEmailSubscription(subscriptionTransport)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorResumeNext { throwable: Throwable -> Completable.error(ZombieLinkException(throwable)) }
    }

    /**
     * Fetches email subscriptions as a @link{List<EmailSubscriptionTransport>} object
     * */
    fun getEmailSubscriptionsTransport(): Maybe<List<EmailSubscriptionTransport>> {
        // map and defaultIfEmpty sit before observeOn, so the conversion to List happens on the IO
        // thread. defaultIfEmpty turns a response with no value into an empty list, so a
        // subscriber gets a success with [] rather than bare completion.
        return service.fetchEmailSubsctiptions()
                .map { it.toList() }
                .defaultIfEmpty(emptyList())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorResumeNext { throwable: Throwable -> Maybe.error(ZombieLinkException(throwable)) }
    }

    /**
     * Removes email subscription
     * */
    fun removeSubscription(listId: String): Completable {
        return service.deleteEmailSubscription(listId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorResumeNext { throwable: Throwable -> Completable.error(ZombieLinkException(throwable)) }
    }

    companion object {
        private const val TAG = "EmailSubRequestManager"
    }
}
