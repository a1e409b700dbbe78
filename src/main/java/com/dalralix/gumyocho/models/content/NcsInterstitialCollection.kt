/*
 * NcsDocument that carries a list of interstitials, which is empty when none are given.
 */
package com.dalralix.gumyocho.models.content

data class NcsInterstitialCollection(
    override val identifier: Identifier.NcsDocument,
    override val metadata: NcsDocument.Metadata,

    val interstitials: List<NcsInterstitial> = emptyList()
): NcsDocument()
