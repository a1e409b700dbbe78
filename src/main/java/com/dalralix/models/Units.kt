package com.dalralix.models

/** The run's units, as the app's screens and services name them: the engine's own. */
typealias Distance = com.dalralix.gumyocho.models.units.Distance
typealias Pace = com.dalralix.gumyocho.models.units.Pace
