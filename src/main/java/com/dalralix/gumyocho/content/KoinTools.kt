/*
 * Lazily injects a Kermit Logger from Koin, passing the tag as the definition parameter.
 */
package com.dalralix.gumyocho.content

import co.touchlab.kermit.Logger
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf

fun KoinComponent.injectLogger(tag: String) = inject<Logger> { parametersOf(tag) }
