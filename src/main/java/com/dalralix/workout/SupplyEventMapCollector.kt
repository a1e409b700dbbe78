/*
 * Maps each upstream value, cast to an optional supply document, into an optional timeline event
 * for one pickup record and passes it downstream, one event per value.
 */
package com.dalralix.workout

import androidx.compose.ui.graphics.Color
import com.dalralix.gumyocho.models.content.NcsSupply
import com.dalralix.gumyocho.models.playerdata.GycSupplyPickupEventRecord
import kotlinx.coroutines.flow.FlowCollector
import java.util.Locale

class SupplyEventMapCollector(
    private val collector: FlowCollector<WorkoutEvent?>,
    private val record: GycSupplyPickupEventRecord,
    private val client: WorkoutClient
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        // The cast throws ClassCastException if upstream emits anything other than an NcsSupply or
        // null.
        val supplyValue = value as NcsSupply?
        // A missing supply document yields a null event, which the timeline filters out
        val gsonEvent: WorkoutEvent? = if (supplyValue != null) {
            // The title uses the plural name only when quantity is above 1, e.g. 2 gives
            // pluralName while 1 or 0 gives singularName. A missing localized name becomes an
            // empty string.
            WorkoutEvent(
                eventType = EventTypePrioritized.SUPPLY,
                startTime = record.start,
                endTime = record.end,
                title = if (record.quantity > 1) supplyValue.pluralName.value(Locale.getDefault()) ?: "" else
                    supplyValue.singularName.value(Locale.getDefault()) ?: "",
                info = client.applicationContext.resources.getQuantityString(
                    com.selbevo.uitheme.R.plurals.suppliesCollected_plural,
                    record.quantity
                ),
                description = null,
                iconIdentifier = null,
                iconColor = Color(android.graphics.Color.parseColor(supplyValue.backgroundColor)),
                artworkIdentifier = supplyValue.artwork,
                suppliesQuantity = record.quantity
            )
        } else {
            // Nothing is built here, but a value still goes downstream, so every upstream emission
            // yields exactly one emission.
            null
        }
        collector.emit(gsonEvent)
    }
}
