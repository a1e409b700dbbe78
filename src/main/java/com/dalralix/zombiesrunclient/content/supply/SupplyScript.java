/*
 * Content script for a supply item, holding only its public metadata.
 */
package com.dalralix.zombiesrunclient.content.supply;

import com.dalralix.zombiepress.client.documents.Script;

public class SupplyScript extends Script {
    public SupplyScriptMetadata metadata;
}
