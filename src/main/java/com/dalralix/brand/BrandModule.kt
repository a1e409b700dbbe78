/*
 * Koin factory building a new BrandViewModel per request, with optional brandId.
 */
package com.dalralix.brand

import org.koin.dsl.module

val brandModule = module {

    factory { params -> BrandViewModel(brandId = params.getOrNull()) }

}
