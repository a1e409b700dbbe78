/*
 * Engine action carrying structure counts by document identifier, population, defence and morale.
 */
package com.dalralix.gumyocho.runengine

import com.dalralix.gumyocho.models.content.Identifier

internal data class LoadedBase(
    val baseStructures: Map<Identifier.NcsDocument, Int>,
    val basePopulation: Int,
    val baseDefence: Float,
    val baseMorale: Float
) : GumyochoEngineActions
