/*
 * Holds the destination to navigate to, where null means stay.
 */
package com.dalralix.loading

import com.dalralix.models.ZrxMainDestination

data class LoadingState(
    val destinationToNavigateTo: ZrxMainDestination? = null,
)
