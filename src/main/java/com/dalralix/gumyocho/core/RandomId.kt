package com.dalralix.gumyocho.core

import java.util.UUID

/**
 * A new random identifier (a version 4 UUID string) for records, commands and events.
 */
fun generateRandomId(): String = UUID.randomUUID().toString()
