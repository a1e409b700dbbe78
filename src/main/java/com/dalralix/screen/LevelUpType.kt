package com.dalralix.screen

/**
 * Four level-up kinds: SUPPLY, THE_HOME_FRONT, RADIO_ABEL and TRAINING_PLANS.
 */
enum class LevelUpType {
    SUPPLY,
    THE_HOME_FRONT,
    RADIO_ABEL,
    TRAINING_PLANS
}
