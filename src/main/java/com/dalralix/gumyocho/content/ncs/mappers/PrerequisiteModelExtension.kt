package com.dalralix.gumyocho.content.ncs.mappers

import com.dalralix.gumyocho.content.ncs.network.transport.NcsPrerequisiteDTO
import com.dalralix.gumyocho.models.content.NcsPrerequisiteExpression
import com.dalralix.gumyocho.models.content.NcsPrerequisiteFrequency
import com.dalralix.gumyocho.models.content.NcsPrerequisites
import kotlinx.datetime.DateTimePeriod

// Returns null when none of the criteria lists has entries.
fun NcsPrerequisiteDTO.toDocument(): NcsPrerequisites? {
    // takeIf makes an empty list null, so empty and missing lists are both stored as null, never
    // as empty lists.
    val prerequisiteAll = this.all?.takeIf(List<NcsPrerequisiteDTO.PrerequisiteCriteriaDTO>::isNotEmpty)
    val prerequisiteAny = this.any?.takeIf(List<NcsPrerequisiteDTO.PrerequisiteCriteriaDTO>::isNotEmpty)
    val prerequisiteNone = this.none?.takeIf(List<NcsPrerequisiteDTO.PrerequisiteCriteriaDTO>::isNotEmpty)

    // A frequency given without any criteria is dropped along with everything else.
    if (prerequisiteAll == null && prerequisiteAny == null && prerequisiteNone == null) return null

    // Frequency text is matched in any case, so "Period" with frequencyPeriod "P1D" becomes a
    // one-day Period. Unknown text, or "period" without frequencyPeriod, leaves frequency null,
    // and malformed period text makes DateTimePeriod.parse throw.
    return NcsPrerequisites(
        all = prerequisiteAll?.map { it.toDocument() },
        any = prerequisiteAny?.map { it.toDocument() },
        none = prerequisiteNone?.map { it.toDocument() },
        frequency = this.frequency?.lowercase()?.let { freq ->
            when (freq) {
                "once" -> NcsPrerequisiteFrequency.Once
                "always" -> NcsPrerequisiteFrequency.Always
                "never" -> NcsPrerequisiteFrequency.Never
                "period" -> this.frequencyPeriod?.let { NcsPrerequisiteFrequency.Period(DateTimePeriod.parse(it)) }
                else -> null
            }
        }
    )
}

fun NcsPrerequisiteDTO.PrerequisiteCriteriaDTO.toDocument(): NcsPrerequisiteExpression = NcsPrerequisiteExpression(
    criterion = criterion,
    operation = operation,
    argument = argument
)
