/*
 * Holds the Android O_MR1 API level as a compile-time constant, reachable from Java through the
 * facade class named by JvmName.
 */
@file:JvmName("ZrxHealthConnectManagerKt")

package com.dalralix.models

import android.os.Build

const val HEALTH_CONNECT_MIN_SUPPORTED_SDK = Build.VERSION_CODES.O_MR1
