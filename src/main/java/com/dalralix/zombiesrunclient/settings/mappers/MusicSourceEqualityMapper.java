/*
 * Reports whether a music source is the one fixed at construction, giving one boolean per checked
 * source.
 */
package com.dalralix.zombiesrunclient.settings.mappers;

import androidx.annotation.NonNull;

import com.dalralix.coreutils.observable.Mapper;
import com.dalralix.gameengine.transport.RunSettings;

public class MusicSourceEqualityMapper implements Mapper<RunSettings.MUSIC_SOURCE, Boolean> {
    Object mExpectation;

    public MusicSourceEqualityMapper(RunSettings.MUSIC_SOURCE expectation) {
        mExpectation = expectation;
    }

    @NonNull
    @Override
    public Boolean map(RunSettings.MUSIC_SOURCE value) {
        // Identity comparison is enough because each enum constant is a single instance; a null
        // value matches only a null expectation.
        return value == mExpectation;
    }
}
