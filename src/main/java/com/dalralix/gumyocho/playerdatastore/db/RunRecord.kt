/*
 * Holds one stored run row, with the run's totals, timing, optional metrics and local-change
 * flags, plus an adapter bundle for its Int columns.
 */
package com.dalralix.gumyocho.playerdatastore.db

import app.cash.sqldelight.ColumnAdapter

data class RunRecord(
    val localId: String,
    val serverId: Long?,
    val serverVersion: String?,
    val hasLocalChanges: Boolean,
    val firstMissionIdentifier: String,
    val successfulChases: Int,
    val materials: Int,
    val supplies: Int,
    val runStarted: Long,
    val runEnded: Long,
    val unpausedDuration: Long,
    val distance: Long?,
    val steps: Int?,
    val activeEnergyKj: Double?,
    val shareUsername: Boolean?,
    val hasUsernameLocalChanges: Boolean?,
    val locations: ByteArray?,
    val events: ByteArray?
) {
    /**
     * Supplies one ColumnAdapter<Int, Long> for each Int column (successfulChases, materials,
     * supplies, steps), mapping Kotlin Int values to the Long values the database stores.
     */
    class Adapter(
        val successfulChasesAdapter: ColumnAdapter<Int, Long>,
        val materialsAdapter: ColumnAdapter<Int, Long>,
        val suppliesAdapter: ColumnAdapter<Int, Long>,
        val stepsAdapter: ColumnAdapter<Int, Long>
    )
}
