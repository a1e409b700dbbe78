/*
 * Data holder for one building: identifier, grid position, level and nullable add-on list.
 */
package com.dalralix.commonlibraries.zombielink.transport.base

data class BuildingTransport(
    var identifier: String?,
    var location_x:Int = 0,
    var location_y:Int = 0,
    var level:Int = 0,
    var add_ons:List<AddOnTransport>?)
