/*
 * Maps each string in the flow to true unless it is null or empty.
 */
package com.dalralix.gumyocho.playerdata.zombielink

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

internal fun ZombieLinkApi.isLoggedInMap(flow: Flow<String?>): Flow<Boolean> {
  return flow.map { !it.isNullOrEmpty() }
}
