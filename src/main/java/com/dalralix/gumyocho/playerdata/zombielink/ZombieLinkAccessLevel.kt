/*
 * Plain public enum of four access levels, with no attached data or logic.
 */
package com.dalralix.gumyocho.playerdata.zombielink

public enum class ZombieLinkAccessLevel {
    Public,
    Read,
    Write,
    Admin
}
