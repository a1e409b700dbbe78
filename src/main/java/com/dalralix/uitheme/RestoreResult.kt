/*
 * Two-valued outcome of a restore operation: success or failure.
 */
package com.dalralix.uitheme

enum class RestoreResult { SUCCESS, FAILURE }
