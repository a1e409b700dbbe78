package com.dalralix.commonlibraries.zombielink.requestManagers

import com.dalralix.commonlibraries.zombielink.ZombieLinkClient
import com.dalralix.commonlibraries.zombielink.endpoints.BaseService
import com.dalralix.commonlibraries.zombielink.transport.ZombieLinkException
import com.dalralix.commonlibraries.zombielink.transport.base.BaseTransport
import io.reactivex.Maybe
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * For instances where the REST api is to be accessed
 * at its base, i.e. "<host>/:namespace" without a prefixed endpoint name
 * or model.
 */
class BaseRequestManager(client: ZombieLinkClient) : ZombieLinkRequestManager() {

    /**
     * A var, so code in the same module can replace the service after construction.
     */
    internal var service: BaseService = client.getService(BaseService::class.java, BaseService.getType())

    /**
     * Returns the entire response of a REST call to the api where it is accessed
     * at its base, i.e. "<host>/:namespace"
     */
    fun getBase(): Maybe<BaseTransport> {

        // Reads the service property at each call, so every subscription makes its own request.
        return service.getBase()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())

                // Handle zombielink's common error types
                .onErrorResumeNext { it: Throwable -> Maybe.error<BaseTransport>(ZombieLinkException(it)) }
    }

    /**
     * Allows the upload of an entire object at its base,
     * i.e. "<host>/:namespace" without a prefixed endpoint name
     *
     *  For post/put request where a body object is required.
     */
    fun updateBase(base: BaseTransport): Maybe<BaseTransport> {
        // The body is sent as given. The returned transport is whatever the server answers,
        // delivered on the main thread.
        return service.updateBase(base)

                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())

                // Handle zombielink's common error types
                .onErrorResumeNext { it: Throwable -> Maybe.error<BaseTransport>(ZombieLinkException(it)) }
    }

    companion object {
        private const val TAG = "BaseRequestManager"
    }

}
