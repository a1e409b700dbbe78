/*
 * Defines a contract that reports network connectivity as a Flow of booleans.
 */
package com.dalralix.models.utils

import kotlinx.coroutines.flow.Flow

interface NetworkUtils {
    fun isConnectedToNetwork(): Flow<Boolean>
}
