/*
 * Fixed identifiers for three brand documents, each built by fromZP from the brand schema and a
 * constant string.
 */
package com.dalralix.gumyocho.models.content

val ZRBrandIdentifier = Identifier.NcsDocument.fromZP(NcsSchema.Brand, "zombies-run")
val NABrandIdentifier = Identifier.NcsDocument.fromZP(NcsSchema.Brand, "new-adventures")
val MMBrandIdentifier = Identifier.NcsDocument.fromZP(NcsSchema.Brand, "marvel")
