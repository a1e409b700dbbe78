/*
 * Wraps the runs, race eligibility and unlockables endpoints as RxJava calls on paths relative to
 * the base URL. A run is addressed by a Long id in runs/{runId}/, and its sub-resources hang off
 * that same path. The reply types differ between calls: create and getRun decode a RunTransport,
 * while update and updateMetrics decode a RunInfoTransport. getType reports
 * ServiceType.RUNNERSTORE.
 */
package com.dalralix.commonlibraries.zombielink.endpoints

import com.dalralix.commonlibraries.zombielink.ServiceType
import com.dalralix.commonlibraries.zombielink.transport.run.RaceEntryInfoTransport
import com.dalralix.commonlibraries.zombielink.transport.run.RunInfoTransport
import com.dalralix.commonlibraries.zombielink.transport.run.RunMetricsTransport
import com.dalralix.commonlibraries.zombielink.transport.run.RunRacePreferencesTransport
import com.dalralix.commonlibraries.zombielink.transport.run.RunTransport
import com.dalralix.commonlibraries.zombielink.transport.run.UnlockablesInfoTransport
import io.reactivex.Completable
import io.reactivex.Maybe
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path

interface RunService {

    @GET("runs/")
    fun getRuns(): Maybe<List<RunInfoTransport>>

    @DELETE("runs/{runId}/")
    fun delete(
            @Path("runId") runId: Long): Completable

    @POST("runs/")
    fun create(@Body run: RunTransport): Maybe<RunTransport>

    @GET("runs/five_signatures/")
    fun get5kRuns(): Maybe<List<RunInfoTransport>>

    @GET("runs/{runId}/")
    fun getRun(@Path("runId") runId: Long): Maybe<RunTransport>

    /**
     * Sends the full RunTransport but decodes the reply as RunInfoTransport, unlike create and
     * getRun, so a caller needing a RunTransport must fetch it again with getRun.
     */
    @PUT("runs/{runId}/")
    fun update(
            @Path("runId") runId: Long,
            @Body run: RunTransport): Maybe<RunInfoTransport>

    /**
     * Replaces only the metrics sub-resource of the run identified by runId.
     */
    @PUT("runs/{runId}/metrics/")
    fun updateMetrics(
            @Path("runId") runId: Long,
            @Body metricsTransport: RunMetricsTransport): Maybe<RunInfoTransport>

    @PUT("runs/{runId}/racepreferences/")
    fun updateRunRacePreferences(
            @Path("runId") runId: Long,
            @Body prefs: RunRacePreferencesTransport): Maybe<RunRacePreferencesTransport>

    @GET("races/eligibility/")
    fun getRaceElegibility(): Maybe<List<RaceEntryInfoTransport>>

    @GET("unlockables/{type}/")
    fun getUnlockables(@Path("type") type: String): Maybe<UnlockablesInfoTransport>

    /**
     * Writes to the same unlockables/{type}/ path that getUnlockables reads, using POST rather
     * than PUT. Here type is an unchecked String path segment.
     */
    @POST("unlockables/{type}/")
    fun updateUnlockables(@Path("type") type: String,
                          @Body info: UnlockablesInfoTransport): Maybe<UnlockablesInfoTransport>

    companion object {
        fun getType() = ServiceType.RUNNERSTORE
    }
}
