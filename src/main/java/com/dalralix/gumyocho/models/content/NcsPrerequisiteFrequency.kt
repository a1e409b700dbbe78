/*
 * Sealed set of repeat rules for a prerequisite: three fixed cases plus one based on a period.
 */
package com.dalralix.gumyocho.models.content

import kotlinx.datetime.DateTimePeriod
import kotlinx.serialization.Serializable

@Serializable
sealed class NcsPrerequisiteFrequency {
    object Once : NcsPrerequisiteFrequency()
    object Always : NcsPrerequisiteFrequency()
    object Never : NcsPrerequisiteFrequency()
    /**
     * Only Period carries data, a DateTimePeriod that can mix date and time units.
     */
    data class Period(val frequencyPeriod: DateTimePeriod) : NcsPrerequisiteFrequency()
}
