/*
 * A Script subclass holding a section's optional texts, two start dates, a player code and a
 * banner; toString returns the banner, or an empty string when none is set.
 */
package com.dalralix.zombiesrunclient.content.missionlistsections

import com.dalralix.zombiepress.client.documents.Script

import java.util.Date

class SectionVrMetadataScript : Script() {
    //<editor-fold desc="Publics">
    var briefingDescription:    String? = null
    var caption:                String? = null
    var shopifyId:              String? = null
    var vrStartDate:            Date? = null
    var epilogueStartDate:      Date? = null
    var playerCode:             String? = null
    var banner:                 String? = null
    //</editor-fold>

    override fun toString() = banner ?: ""
}
