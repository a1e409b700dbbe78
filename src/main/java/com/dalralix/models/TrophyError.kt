package com.dalralix.models

/**
 * Four ways a trophy request can fail, such as insufficient funds.
 */
enum class TrophyError {
    UnknownTrophy,
    IneligibleTrophy,
    TrophyAlreadyPurchased,
    InsufficientFunds
}
