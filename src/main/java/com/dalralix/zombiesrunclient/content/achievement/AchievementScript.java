/*
 * A Script subtype that carries achievement metadata in a public field.
 */
package com.dalralix.zombiesrunclient.content.achievement;

import com.dalralix.zombiepress.client.documents.Script;

public class AchievementScript extends Script {
    public AchievementScriptMetadata metadata;
}
