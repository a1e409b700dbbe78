/*
 * Default identifier for a chase document, built from the chase schema.
 */
package com.dalralix.gumyocho.models.content

val DefaultZombieChaseIdentifier = Identifier.NcsDocument.fromZP(NcsSchema.Chases, "zombies")
