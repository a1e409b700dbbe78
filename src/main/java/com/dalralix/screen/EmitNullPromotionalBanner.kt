/*
 * Emits a single null into the promotional-banner collector.
 */
package com.dalralix.screen

import kotlinx.coroutines.flow.FlowCollector

internal suspend fun FlowCollector<PromotionalBanner?>.emitNullPromotionalBanner() { emit(null) }
