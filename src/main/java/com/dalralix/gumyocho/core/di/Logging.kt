/*
 * Adds a Koin helper that lazily injects a Logger built with the given tag.
 */
package com.dalralix.gumyocho.core.di

import co.touchlab.kermit.Logger
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf

fun KoinComponent.injectLogger(tag: String): Lazy<Logger> = inject<Logger> { parametersOf(tag) }
