// Stand-in for play-services-fitness' data classes (DataType, Field, DataSource, Device, DataPoint, Value, DataSet, Session).
package com.google.android.gms.fitness.data

import android.content.Context
import java.util.concurrent.TimeUnit

class DataType private constructor(val name: String) {
    companion object {
        @JvmField val TYPE_ACTIVITY_SEGMENT = DataType("com.google.activity.segment")
        @JvmField val TYPE_DISTANCE_DELTA = DataType("com.google.distance.delta")
        @JvmField val TYPE_WEIGHT = DataType("com.google.weight")
    }
}

class Field private constructor(val name: String) {
    companion object {
        @JvmField val FIELD_DISTANCE = Field("distance")
        @JvmField val FIELD_WEIGHT = Field("weight")
    }
}

class Device private constructor(val packageName: String) {
    companion object {
        @JvmStatic fun getLocalDevice(context: Context) = Device(context.packageName)
    }
}

class DataSource private constructor(val dataType: DataType?, val type: Int, val streamName: String?) {
    class Builder {
        private var dataType: DataType? = null
        private var type = TYPE_RAW
        private var streamName: String? = null

        /**
         * Ignored, as is the device below; the built source keeps only its data type, kind and
         * stream name.
         */
        fun setAppPackageName(context: Context) = this

        fun setDataType(dataType: DataType) = apply { this.dataType = dataType }

        fun setType(type: Int) = apply { this.type = type }

        fun setDevice(device: Device) = this

        fun setStreamName(name: String) = apply { streamName = name }

        fun build() = DataSource(dataType, type, streamName)
    }

    companion object {
        const val TYPE_RAW = 0
        const val TYPE_DERIVED = 1
    }
}

class Value internal constructor(private val value: Float?) {
    val isSet get() = value != null

    fun asFloat() = value ?: throw IllegalStateException("Value is not set")
}

/** A data point: its values, over its time interval (a timestamp is an interval of no length), in milliseconds. */
class DataPoint private constructor(private val values: Map<Field, Float>, val startMillis: Long, val endMillis: Long) {
    fun getValue(field: Field) = Value(values[field])

    class Builder internal constructor() {
        private val values = mutableMapOf<Field, Float>()
        private var startMillis = 0L
        private var endMillis = 0L

        fun setTimeInterval(start: Long, end: Long, unit: TimeUnit) = apply {
            startMillis = unit.toMillis(start)
            endMillis = unit.toMillis(end)
        }

        fun setTimestamp(timestamp: Long, unit: TimeUnit) = setTimeInterval(timestamp, timestamp, unit)

        fun setField(field: Field, value: Float) = apply { values[field] = value }

        fun build() = DataPoint(values.toMap(), startMillis, endMillis)
    }

    companion object {
        /**
         * The data source is ignored, so a point carries no source of its own; in the library each
         * point belongs to the source it was built for.
         */
        @JvmStatic fun builder(dataSource: DataSource) = Builder()
    }
}

class DataSet private constructor(val dataSource: DataSource, val dataPoints: List<DataPoint>) {
    class Builder internal constructor(private val dataSource: DataSource) {
        private val points = mutableListOf<DataPoint>()

        fun add(dataPoint: DataPoint) = apply { points.add(dataPoint) }

        fun build() = DataSet(dataSource, points.toList())
    }

    companion object {
        @JvmStatic fun builder(dataSource: DataSource) = Builder(dataSource)

        /** The data set of a read: [points] of [type]. */
        internal fun of(type: DataType, points: List<DataPoint>) =
            DataSet(DataSource.Builder().setDataType(type).setType(DataSource.TYPE_DERIVED).build(), points)
    }
}

class Session private constructor(val name: String?, val identifier: String?) {
    class Builder {
        private var name: String? = null
        private var identifier: String? = null

        fun setName(name: String) = apply { this.name = name }

        fun setIdentifier(identifier: String) = apply { this.identifier = identifier }

        /**
         * Activity and start and end times are dropped here; the library's session keeps them.
         */
        fun setActivity(activity: String) = this

        fun setStartTime(time: Long, unit: TimeUnit) = this

        fun setEndTime(time: Long, unit: TimeUnit) = this

        fun build() = Session(name, identifier)
    }
}
