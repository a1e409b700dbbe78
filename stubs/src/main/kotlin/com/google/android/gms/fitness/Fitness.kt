// Stand-in for play-services-fitness (Fitness, FitnessOptions and its clients): the history is kept in memory for the
// process; the data written (alone or with a session) is found by the reads.
package com.google.android.gms.fitness

import android.app.Activity
import android.os.Bundle
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.auth.api.signin.GoogleSignInOptionsExtension
import com.google.android.gms.common.api.Scope
import com.google.android.gms.fitness.data.DataPoint
import com.google.android.gms.fitness.data.DataSet
import com.google.android.gms.fitness.data.DataType
import com.google.android.gms.fitness.request.DataReadRequest
import com.google.android.gms.fitness.request.SessionInsertRequest
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks

object Fitness {
    @JvmField val SCOPE_LOCATION_READ_WRITE = Scope("https://www.googleapis.com/auth/fitness.location.write")
    @JvmField val SCOPE_ACTIVITY_READ_WRITE = Scope("https://www.googleapis.com/auth/fitness.activity.write")
    @JvmField val SCOPE_BODY_READ_WRITE = Scope("https://www.googleapis.com/auth/fitness.body.write")

    @JvmStatic fun getSessionsClient(activity: Activity, account: GoogleSignInAccount) = SessionsClient()

    @JvmStatic fun getHistoryClient(activity: Activity, account: GoogleSignInAccount) = HistoryClient()

    @JvmStatic fun getRecordingClient(activity: Activity, account: GoogleSignInAccount) = RecordingClient()
}

object FitnessActivities {
    const val RUNNING = "running"
}

class FitnessOptions private constructor() : GoogleSignInOptionsExtension {
    override fun getExtensionType() = GoogleSignInOptionsExtension.FITNESS

    override fun toBundle() = Bundle()

    override fun getImpliedScopes(): List<Scope> = emptyList()

    class Builder internal constructor() {
        fun addDataType(dataType: DataType, access: Int) = this

        fun build() = FitnessOptions()
    }

    companion object {
        const val ACCESS_READ = 0
        const val ACCESS_WRITE = 1

        @JvmStatic fun builder() = Builder()
    }
}

class SessionsClient internal constructor() {
    fun insertSession(request: SessionInsertRequest): Task<Void> {
        History.insert(request.dataSets)
        return Tasks.forResult(null)
    }
}

class HistoryClient internal constructor() {
    fun insertData(dataSet: DataSet): Task<Void> {
        History.insert(listOf(dataSet))
        return Tasks.forResult(null)
    }

    /** For each type asked for, its points within the time range, oldest first; with a limit, only the latest that many. */
    fun readData(request: DataReadRequest): Task<DataReadResponse> = Tasks.forResult(DataReadResponse(request.dataTypes.map { type ->
        val points = History.points(type).filter { it.startMillis >= request.startMillis && it.endMillis <= request.endMillis }
        DataSet.of(type, if (request.limit > 0) points.takeLast(request.limit) else points)
    }))
}

/** The account's fitness history, kept for the process: the data points written (alone or with a session), by data type. */
internal object History {
    private val points = mutableMapOf<DataType?, MutableList<DataPoint>>()

    @Synchronized
    fun insert(dataSets: List<DataSet>) {
        dataSets.forEach { set -> points.getOrPut(set.dataSource.dataType) { mutableListOf() } += set.dataPoints }
    }

    @Synchronized
    fun points(type: DataType): List<DataPoint> = points[type].orEmpty().sortedBy { it.endMillis }
}

class RecordingClient internal constructor() {
    fun subscribe(dataType: DataType): Task<Void> = Tasks.forResult(null)

    fun unsubscribe(dataType: DataType): Task<Void> = Tasks.forResult(null)
}

class DataReadResponse internal constructor(val dataSets: List<DataSet>)
