/*
 * Reads and replaces a single base record at bases/. The PUT sends a whole BaseTransport and
 * returns the server's copy, and getType reports ServiceType.RUNNERSTORE.
 */
package com.dalralix.commonlibraries.zombielink.endpoints

import com.dalralix.commonlibraries.zombielink.ServiceType
import com.dalralix.commonlibraries.zombielink.transport.base.BaseTransport
import io.reactivex.Maybe
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.PUT

interface BaseService {

    @GET("bases/")
    fun getBase(): Maybe<BaseTransport>

    @PUT("bases/")
    fun updateBase(@Body base: BaseTransport): Maybe<BaseTransport>

    companion object {
        fun getType() = ServiceType.RUNNERSTORE
    }
}
