package com.dalralix.gumyocho.playerdata.zombielink

private const val KVChannelKey = "CH"
private const val KVAuthKey = "SKJVV"
private const val KVGroup = "KUH97"
/**
 * Values joined with this separator must not themselves contain "||".
 */
private const val KVDelimiter = "||"
