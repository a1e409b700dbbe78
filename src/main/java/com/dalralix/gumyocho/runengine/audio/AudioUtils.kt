package com.dalralix.gumyocho.runengine.audio

import kotlin.math.pow

/**
 * Converts a linear value to logarithmic shape. Linear value can be in a range of 0.0 to 1.0.
 * Logarithmic value is in a range of -1.0 to 1.0
 */
fun covertLinearValueToLog(value: Double) = 2.0 * (value - 1).pow(2) - 1

/**
 * Same curve for Float. 0.0 gives 1.0, 0.5 gives -0.5, 1.0 gives -1.0.
 */
fun covertLinearValueToLog(value: Float) = 2.0f * (value - 1).pow(2) - 1
