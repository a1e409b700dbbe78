/*
 * Registers GoogleMapViewModel in Koin as a factory, so each lookup builds a new instance.
 */
package com.dalralix.googlemap.fullScreen

import org.koin.dsl.module

val googleMapModule = module {
    factory { GoogleMapViewModel() }
}
