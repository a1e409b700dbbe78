/*
 * Turns caught exceptions into NetworkState.Error, and Java callers reach it on class
 * NetworkStateKt.
 */
@file:JvmName("NetworkStateKt")

package com.dalralix.gumyocho.playerdata.zombielink

import io.ktor.client.plugins.ResponseException

/**
 * A Ktor ResponseException keeps its HTTP status code, while others get no code and fall back to
 * toString() when the message is null.
 */
fun Exception.toNetworkState(): NetworkState.Error {
    return when(this) {
        is ResponseException -> NetworkState.Error(httpErrorCode = response.status.value, message = message, exception = this)
        else -> NetworkState.Error(message = message ?: this.toString(), exception = this)
    }
}
