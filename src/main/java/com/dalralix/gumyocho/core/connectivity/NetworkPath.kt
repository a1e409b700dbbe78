/*
 * Describes a network route by whether using it counts as expensive.
 */
package com.dalralix.gumyocho.core.connectivity

interface NetworkPath {

    val isExpensive: Boolean

}
