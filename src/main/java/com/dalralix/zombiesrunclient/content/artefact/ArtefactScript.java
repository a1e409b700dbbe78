/*
 * Artefact script whose only content is its metadata object.
 */
package com.dalralix.zombiesrunclient.content.artefact;

import com.dalralix.zombiepress.client.documents.Script;

public class ArtefactScript extends Script
{
	public ArtefactScriptMetadata metadata;
}
