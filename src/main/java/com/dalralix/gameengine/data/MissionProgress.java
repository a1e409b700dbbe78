/*
 * Read-only record of progress on one mission: start decision, played and completed scene
 * identifiers, and play and completion history.
 */
package com.dalralix.gameengine.data;

import java.util.List;

public interface MissionProgress
{
   String getMissionIdentifier();
   String getStartDecision();
   List<String> getCompletedSceneIdentifiers();
   List<String> getPlayedSceneIdentifiers();
   boolean hasEverPlayed();
   boolean hasEverCompleted();
   int getTimesCompleted();
}
