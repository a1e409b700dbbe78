/*
 * Emits a single null into the next-mission collector.
 */
package com.dalralix.screen

import kotlinx.coroutines.flow.FlowCollector

internal suspend fun FlowCollector<NextMission?>.emitNullNextMission() { emit(null) }
