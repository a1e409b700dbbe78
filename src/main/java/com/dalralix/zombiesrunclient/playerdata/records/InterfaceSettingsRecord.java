/*
 * Persists interface settings as nullable columns: flags for dismissed warnings and for using
 * Google Play Games and Google Fit, plus a deprecated distance-unit string.
 */
package com.dalralix.zombiesrunclient.playerdata.records;

import com.j256.ormlite.field.DatabaseField;
import com.dalralix.database.BaseModel;

public class InterfaceSettingsRecord extends BaseModel {

    @DatabaseField
    private Boolean ignoreWarningEmptyPlaylist;

    @DatabaseField
    @Deprecated
    private String distanceUnit;

    @DatabaseField
    private Boolean ignoreWarningTracking;

    @DatabaseField
    private Boolean shouldUseGooglePlayGames;

    @DatabaseField
    private Boolean shouldUseGoogleFit;
}
