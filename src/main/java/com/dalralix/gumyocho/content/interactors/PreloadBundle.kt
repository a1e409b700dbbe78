/*
 * Fixes the preload's channel and sequence number; the bundle string is built on first access.
 */
package com.dalralix.gumyocho.content.interactors

import com.dalralix.gumyocho.content.ncs.network.NcsChannel

val preloadChannel = NcsChannel.ZRXLIVE
val preloadSequenceNumber = 14_766

val preloadBundleString by lazy(preloadBundleStringInit)
