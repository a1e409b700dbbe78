/*
 * Marker interface with no members for implementers to provide.
 */
package com.dalralix.gameengine.content;

public interface MissionDetails
{
}
