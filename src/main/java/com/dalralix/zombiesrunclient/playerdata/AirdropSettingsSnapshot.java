/*
 * Captures the airdrop settings from the controller at one moment and serves them through the
 * AirdropSettings interface. Each field is final and is read once in the constructor from the
 * controller's observables, so changes made to the controller afterwards are not seen through this
 * object.
 */
package com.dalralix.zombiesrunclient.playerdata;

import androidx.annotation.Nullable;

import com.google.android.gms.maps.model.LatLng;
import com.dalralix.zombiesrunclient.data.airdropdata.AirdropSettings;
import com.dalralix.zombiesrunclient.settings.AirdropSettingsController;

public class AirdropSettingsSnapshot implements AirdropSettings {

    @Nullable private final Double distance;
    @Nullable private final LatLng dropPoint;
    @Nullable private final LatLng startPoint;
    @Nullable private final Boolean isRoundTrip;

    public AirdropSettingsSnapshot(AirdropSettingsController settingsController) {
        this.isRoundTrip = settingsController.isRoundTrip().getCurrent();
        // The drop point observable holds a wrapper, so its inner value is taken here, and it may
        // be null when no point is set.
        this.dropPoint = settingsController.getDropPoint().getCurrent().getValue();
        this.startPoint = settingsController.getStartPoint().getCurrent();
        this.distance = settingsController.getDistance().getCurrent();
    }

    @Nullable
    @Override
    public Double getDistance() {
        return distance;
    }

    @Nullable
    @Override
    public LatLng getDropPoint() {
        return dropPoint;
    }

    @Nullable
    @Override
    public LatLng getStartPoint() {
        return startPoint;
    }

    @Override
    public boolean isRoundTrip() {
        return isRoundTrip;
    }
}
