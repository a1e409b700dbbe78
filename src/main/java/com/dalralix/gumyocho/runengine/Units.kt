package com.dalralix.gumyocho.runengine

/** The engine's distance and pace are the models' units. */
typealias Distance = com.dalralix.gumyocho.models.units.Distance
typealias Pace = com.dalralix.gumyocho.models.units.Pace
