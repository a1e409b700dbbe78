/*
 * Fetches document manifests and document bundles as raw ResponseBody streams. They come either
 * from the default paths or from environment-scoped paths that begin with an environment string.
 * @Streaming stops Retrofit from buffering the body into memory, so the subscriber must read and
 * close it. getType reports ServiceType.DOCUMENTS.
 */
package com.dalralix.commonlibraries.zombielink.endpoints

import com.dalralix.commonlibraries.zombielink.ServiceType
import io.reactivex.Maybe
import okhttp3.ResponseBody
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Streaming

interface DocService {

    @Streaming
    @GET("documents/metadata/")
    fun getDocumentManifest(): Maybe<ResponseBody>

    @Streaming
    @GET("documents/groups/{docGroup}/names/{docId}/")
    fun getDocumentBundle(
        @Path("docGroup") docGroup: String,
        @Path("docId") docId: String
    ): Maybe<ResponseBody>

    /**
     * The platform=android query is fixed in the template. Retrofit URL-encodes each path value
     * before inserting it.
     */
    @Streaming
    @GET("documents/environments/{environment}/groups/{docGroup}/names/{docId}/?platform=android")
    fun getInternalDocumentBundle(@Path("environment") environment: String,
                                  @Path("docGroup") docGroup: String,
                                  @Path("docId") docId: String): Maybe<ResponseBody>

    @Streaming
    @GET("documents/environments/{environment}/metadata/")
                                  fun getInternalDocumentManifest(@Path("environment") environment: String): Maybe<ResponseBody>

    companion object {
        fun getType() = ServiceType.DOCUMENTS
    }
}
