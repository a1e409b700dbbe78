/*
 * Returns the update flow it is given unchanged, with no operators added.
 */
package com.dalralix.gumyocho.content.interactors

import kotlinx.coroutines.flow.Flow

internal class FlowPassthrough{
    suspend inline fun invoke(flow: Flow<AudioAssetInteractor.UpdateData>): Flow<AudioAssetInteractor.UpdateData> =
        flow
}
