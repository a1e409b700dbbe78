/*
 * NcsDocument that gives a table a name and holds its list of SupplyFrequency entries.
 */
package com.dalralix.gumyocho.models.content

data class NcsItemFrequencyTable(
    override val identifier: Identifier.NcsDocument,
    override val metadata: NcsDocument.Metadata,

    val name: String,
    val supplyFrequencies: List<SupplyFrequency>,
): NcsDocument()
