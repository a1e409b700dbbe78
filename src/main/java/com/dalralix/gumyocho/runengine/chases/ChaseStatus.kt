package com.dalralix.gumyocho.runengine.chases

/**
 * Outcome of a chase: still in progress, or ended as success or failure.
 */
enum class ChaseStatus {
    InProgress,
    Success,
    Failed
}
