/*
 * Payload-less engine action; as an object, one instance serves every use.
 */
package com.dalralix.gumyocho.runengine

internal object ResumeWorkout : GumyochoEngineActions
