/*
 * Records the login state and, on logout, wipes the player data tied to the ZombieLink account.
 */
package com.dalralix.gumyocho.playerdata.interactors

import com.dalralix.gumyocho.models.playerdata.GycZombieLinkAccountRecord

internal suspend fun ZombieLinkInteractor.handleLoginStatus(
    loggedInStatus: Boolean,
) {
    // The state is updated before any cleanup, so observers see the new value first.
    isLoggedInState.value = loggedInStatus
    logger.d("Logout status:$loggedInStatus")
    //Handle logout here
    if (loggedInStatus == false) {
        logger.d("Loggedout status detected, clearing playerdata")
        // On logout the account record is reset to a default record, the stored receipt-sync value
        // is set to null and statistics are cleared, in that order.
        playerRepository.setZombieLinkAccountRecord(GycZombieLinkAccountRecord())
        keyValueRepository.setLong("ZL", "RECEIPT_SYNC", null)
        statisticsInteractor.clearStatisticsRecord()
    }
}
