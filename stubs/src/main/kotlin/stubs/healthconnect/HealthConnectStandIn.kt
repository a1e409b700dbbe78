// Stand-in for the platform's Health Connect service ("healthconnect"), which Robolectric lacks: on Android 14 and
// later androidx.health.connect's client finds Health Connect available when that service is published and writes
// through HealthConnectManager to it. This one keeps what is written in memory for the process and grants the health
// permissions that Health Connect's own permission screen would. A run under Robolectric publishes [service] under
// that name before the app starts.
package stubs.healthconnect

import android.content.Context
import android.health.connect.aidl.IHealthConnectService
import android.health.connect.aidl.IInsertRecordsResponseCallback
import android.health.connect.aidl.InsertRecordsResponseParcel
import android.health.connect.aidl.RecordsParcel
import android.health.connect.datatypes.Record
import android.os.Process
import android.os.UserHandle
import java.lang.reflect.Proxy
import java.util.UUID
import java.util.concurrent.CopyOnWriteArrayList

/** The Health Connect service of [context]'s device. */
class HealthConnectStandIn(private val context: Context) {
    private val written = CopyOnWriteArrayList<Record>()

    /** The records written to it, each with the id it gave. */
    val records: List<Record> get() = written.toList()

    /** Grants [permissions] to the app, as the user does on Health Connect's permission screen. */
    fun grant(vararg permissions: String) = permissions.forEach { service.grantHealthPermission(context.packageName, it, Process.myUserHandle()) }

    /** The service's calls: a record insert (answered with the new records' ids) and a permission grant; any other is not served. */
    val service = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(IHealthConnectService::class.java)) { _, method, args ->
        when (method.name) {
            "insertRecords" -> {
                val records = (args[1] as RecordsParcel).records.map { it.setUuid(UUID.randomUUID()) }
                written += records.map { it.toExternalRecord() }
                (args[2] as IInsertRecordsResponseCallback).onResult(InsertRecordsResponseParcel(records.map { it.uuid.toString() }))
            }
            // Health Connect grants its permissions as the runtime permissions of the app that asked for them
            "grantHealthPermission" -> context.packageManager.grantRuntimePermission(args[0] as String, args[1] as String, args[2] as UserHandle)
            else -> if (method.declaringClass == Any::class.java) method.invoke(this, *args.orEmpty())
                else throw UnsupportedOperationException("Health Connect stand-in: ${method.name}")
        }
    } as IHealthConnectService
}
