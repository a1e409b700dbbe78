/*
 * Identifiers of the three conversation documents the trophy case looks up, each built from the
 * conversations schema and a fixed name.
 */
package com.dalralix.gumyocho.models.trophyCaseResolution

import com.dalralix.gumyocho.models.content.Identifier.NcsDocument
import com.dalralix.gumyocho.models.content.NcsSchema

val TrophyCabinetShelfConversation = NcsDocument.fromZP(
    NcsSchema.Conversations,
    "trophy-cabinet",
)

val TrophyCabinetShopConversation = NcsDocument.fromZP(
    NcsSchema.Conversations,
    "trophy-cabinet-shop",
)

val TrophyCabinetShopNoTrophiesConversation = NcsDocument.fromZP(
    NcsSchema.Conversations,
    "trophy-cabinet-shop-no-trophies",
)
