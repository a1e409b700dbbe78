/*
 * Tooltip categories; toString returns the stored value, which for every constant equals its own
 * name.
 */
package com.dalralix.base.old

enum class ToolTipType(val value: String) {
    BASE_BUILD("BASE_BUILD"),
    BASE_MATERIALS("BASE_MATERIALS"),
    BASE_SUPPLIES("BASE_SUPPLIES"),
    BASE_POPULATION("BASE_POPULATION"),
    BASE_DEFENCE("BASE_DEFENCE"),
    BASE_MORALE("BASE_MORALE");

    override fun toString(): String {
        return value
    }
}
