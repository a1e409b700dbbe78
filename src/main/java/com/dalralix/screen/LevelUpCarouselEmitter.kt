/*
 * Emits one LevelUpCarousel listing every LevelUpType in a random order.
 */
package com.dalralix.screen

import kotlinx.coroutines.flow.FlowCollector

suspend fun FlowCollector<ScreenItem>.emitLevelUpCarousel() {
    emit(LevelUpCarousel(LevelUpType.entries.shuffled()))
}
