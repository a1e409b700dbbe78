/*
 * Script of a race document; its metadata has no default and may be null, which Race handles.
 */
package com.dalralix.zombiesrunclient.content.race;

import com.dalralix.zombiepress.client.documents.Script;

public class RaceScript extends Script
{
	public RaceMetadataScript metadata;
}
