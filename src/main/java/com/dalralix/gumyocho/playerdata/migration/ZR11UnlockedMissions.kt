/*
 * Serializable wrapper holding a list of string ids for kotlinx JSON.
 */
package com.dalralix.gumyocho.playerdata.migration

import kotlinx.serialization.Serializable

@Serializable
internal class ZR11UnlockedMissions(val ids: List<String>)
