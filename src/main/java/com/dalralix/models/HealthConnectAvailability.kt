package com.dalralix.models

/**
 * Health Connect state on the device: installed, not installed, or not supported.
 */
enum class HealthConnectAvailability {
    INSTALLED,
    NOT_INSTALLED,
    NOT_SUPPORTED
}
