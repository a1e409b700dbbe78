/*
 * Groups nine public, mutable clip title strings with no defaults, so each is null until assigned
 * and callers must check it.
 */
package com.dalralix.zombiesrunclient.content.mission.scripts;

public class IntervalTrainingSceneTitlesScript {
    public String breakClipTitle;
    public String continueClipTitle;
    public String departClipTitle;
    public String fastPrepClipTitle;
    public String jonesIntroClipTitle;
    public String jonesOutroClipTitle;
    public String killClipTitle;
    public String slowPrepClipTitle;
    public String storyOutroClipTitle;
}
