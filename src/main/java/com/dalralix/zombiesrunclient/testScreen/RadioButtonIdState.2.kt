/*
 * Each invocation returns a new Compose state holder for a distance unit, starting at kilometres.
 */
package com.dalralix.zombiesrunclient.testScreen

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

import com.dalralix.gumyocho.models.units.DistanceUnit

object RadioButtonIdState : () -> MutableState<DistanceUnit> {
    override fun invoke(): MutableState<DistanceUnit> = mutableStateOf(DistanceUnit.KILOMETERS)
}
