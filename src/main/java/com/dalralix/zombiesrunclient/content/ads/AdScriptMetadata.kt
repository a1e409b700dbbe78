/*
 * A plain holder for an ad's parsed settings.
 */
package com.dalralix.zombiesrunclient.content.ads

import com.dalralix.zombiesrunclient.content.common.IconFileNameScript
import com.dalralix.zombiesrunclient.content.common.PrerequisitesScript

class AdScriptMetadata {

    /**
     * This is the only text field that defaults to an empty string rather than null.
     */
    var title: String = ""
    var playOnce: Boolean = false
    var url: String? = null
    var postRunCardMode: String? = null
    var caption: String? = null
    var icon: IconFileNameScript? = null
    var prerequisites: PrerequisitesScript? = null

}
