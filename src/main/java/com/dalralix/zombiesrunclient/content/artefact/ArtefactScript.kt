/*
 * A parsed artefact script whose only content is its optional metadata.
 */
package com.dalralix.zombiesrunclient.content.artefact

import com.dalralix.zombiepress.client.documents.Script

class ArtefactScript : Script() {

    var metadata: ArtefactScriptMetadata? = null

}
