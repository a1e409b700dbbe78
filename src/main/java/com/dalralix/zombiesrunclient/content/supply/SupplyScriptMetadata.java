/*
 * Public fields for a supply item's names, classification, caption and icon, all null until
 * filled.
 */
package com.dalralix.zombiesrunclient.content.supply;

import com.dalralix.zombiesrunclient.content.common.IconFileNameScript;

public class SupplyScriptMetadata {
    public String name;
    public String classification;
    public String singularName;
    public String pluralName;
    public String caption;
    public IconFileNameScript icon;
}
