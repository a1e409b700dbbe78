/*
 * Persists airdrop settings: an optional drop point as latitude and longitude, plus a round-trip
 * flag that starts false.
 */
package com.dalralix.zombiesrunclient.playerdata.records;

import androidx.annotation.NonNull;

import com.j256.ormlite.field.DatabaseField;
import com.dalralix.database.BaseModel;

public class AirdropSettingsRecord extends BaseModel {

    @DatabaseField
    private Double dropLatitude;

    @DatabaseField
    private Double dropLongitude;

    @DatabaseField
    @NonNull
    private Boolean roundTrip = false;
}
