// Stand-in for play-services-fitness' requests (SessionInsertRequest, DataReadRequest).
package com.google.android.gms.fitness.request

import com.google.android.gms.fitness.data.DataSet
import com.google.android.gms.fitness.data.DataType
import com.google.android.gms.fitness.data.Session
import java.util.concurrent.TimeUnit

class SessionInsertRequest private constructor(val session: Session?, val dataSets: List<DataSet>) {
    class Builder {
        private var session: Session? = null
        private val dataSets = mutableListOf<DataSet>()

        fun setSession(session: Session) = apply { this.session = session }

        fun addDataSet(dataSet: DataSet) = apply { dataSets.add(dataSet) }

        fun build() = SessionInsertRequest(session, dataSets.toList())
    }
}

class DataReadRequest private constructor(val dataTypes: List<DataType>) {
    class Builder {
        private val dataTypes = mutableListOf<DataType>()

        fun setTimeRange(start: Long, end: Long, unit: TimeUnit) = this

        fun read(dataType: DataType) = apply { dataTypes.add(dataType) }

        fun setLimit(limit: Int) = this

        fun build() = DataReadRequest(dataTypes.toList())
    }
}
