/*
 * Data holder for a base's size, damage, stocks, version, default flag and nullable building list.
 */
package com.dalralix.commonlibraries.zombielink.transport.base

data class BaseTransport(
    var width:Int = 0,
    var height:Int = 0,
    var damage:Double = 0.0,
    var supplies: Int = 0,
    var materials: Int = 0,
    var version:String? = null,
    var is_default: Boolean = false,
    var buildings:List<BuildingTransport>?)
