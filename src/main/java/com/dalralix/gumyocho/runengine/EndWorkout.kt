package com.dalralix.gumyocho.runengine

/**
 * Data-free singleton GumyochoEngineActions value, recognized only by its identity.
 */
internal object EndWorkout : GumyochoEngineActions
