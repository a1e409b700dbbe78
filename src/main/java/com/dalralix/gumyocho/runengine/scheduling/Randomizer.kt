/*
 * Scales num by a random factor in [0, 2], clustered near one.
 */
package com.dalralix.gumyocho.runengine.scheduling

import kotlin.math.pow
import kotlin.random.Random

internal fun getRandomized(num: Double) = num * (1 + ((Random.nextDouble()-0.5)*2)
	.pow(5)) //Target Range: [0, num*2]
