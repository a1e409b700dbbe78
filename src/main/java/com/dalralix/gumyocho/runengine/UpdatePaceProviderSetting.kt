/*
 * Engine action carrying a single Pace; as a plain class it compares by identity.
 */
package com.dalralix.gumyocho.runengine

class UpdatePaceProviderSetting(val pace: Pace) : GumyochoEngineActions
