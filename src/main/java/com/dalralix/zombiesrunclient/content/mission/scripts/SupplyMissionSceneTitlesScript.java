/*
 * Six public, mutable title strings, pre- and post-completion for three clip kinds; none has a
 * default, so each may be null.
 */
package com.dalralix.zombiesrunclient.content.mission.scripts;

public class SupplyMissionSceneTitlesScript {
    public String briefingClipPostCompletionTitle;
    public String briefingClipPreCompletionTitle;
    public String successClipPostCompletionTitle;
    public String successClipPreCompletionTitle;
    public String updateClipPostCompletionTitle;
    public String updateClipPreCompletionTitle;
}
