/*
 * Categories a BuildingValue can have; the preview uses four of these six.
 */
package com.dalralix.uitheme

enum class BuildingValueType {
    POPULATION,
    POPULATION_CAP,
    DEFENCE,
    MORALE,
    MATERIALS,
    SUPPLIES
}
