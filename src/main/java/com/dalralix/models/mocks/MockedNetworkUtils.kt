/*
 * Reports the device as connected, whatever the real network state.
 */
package com.dalralix.models.mocks

import com.dalralix.models.utils.NetworkUtils
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOf

class MockedNetworkUtils: NetworkUtils {
    /**
     * flowOf emits the single value true, then completes.
     */
    override fun isConnectedToNetwork(): Flow<Boolean> = flowOf(true)
}
