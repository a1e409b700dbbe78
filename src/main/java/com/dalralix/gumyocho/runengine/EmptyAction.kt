package com.dalralix.gumyocho.runengine

/**
 * Stateless singleton GumyochoEngineActions value with no data of its own.
 */
internal object EmptyAction : GumyochoEngineActions
