/*
 * Declares a top-level Boolean constant, set to false.
 */
package com.dalralix.base.old.layers

const val DLOG_BASE_GROUNDS = false
