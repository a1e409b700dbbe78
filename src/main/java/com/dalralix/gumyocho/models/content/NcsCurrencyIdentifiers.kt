/*
 * Fixed identifier for one currency document, built from the currency schema.
 */
package com.dalralix.gumyocho.models.content

val AbelCurrencyIdentifier = Identifier.NcsDocument.fromZP(NcsSchema.Currency, "abel-township-supplies")
