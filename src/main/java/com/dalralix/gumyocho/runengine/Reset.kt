/*
 * Engine action without data, declared as a single shared object.
 */
package com.dalralix.gumyocho.runengine

internal object Reset : GumyochoEngineActions
