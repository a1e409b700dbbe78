package com.dalralix.gumyocho.runengine.tracking.tracker

/**
 * Metres times this gives degrees of latitude: 1000 m ≈ 0.009°.
 */
@Suppress("SpellCheckingInspection")
private const val latitudeCoeff = 8.992891406067953e-06 // Approximate degrees of latitude per meter
