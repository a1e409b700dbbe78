/*
 * Stores a run's GPS route as JSON built from Android Location objects, converting each point to a
 * SerializableLocation and back. Writes go through setLocations, which gzip-compresses the JSON
 * and Base64-encodes it into compressedLocations. Reads check the plain locations column first and
 * fall back to decompressing the compressed one. getLocations and getLocationsObject both re-parse
 * on every call, and a read failure ends as an empty list rather than an exception.
 */
package com.dalralix.zombiesrunclient.playerdata.records;

import android.location.Location;
import android.os.Build;
import android.util.Base64;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.j256.ormlite.field.DatabaseField;
import com.dalralix.coreutils.MapperUtils;
import com.dalralix.coreutils.StreamUtils;
import com.dalralix.coreutils.observable.Mapper;
import com.dalralix.database.BaseModel;
import com.dalralix.zombiesrunclient.ZRConstants;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import org.joda.time.DateTime;

public class RunRouteRecord extends BaseModel {
    /**
     * A flat, Gson-friendly copy of one Location, with the timestamp kept as formatted text
     * instead of epoch milliseconds.
     */
    public static class SerializableLocation {
        private Double latitude;
        private Double longitude;
        private String time;
        @Nullable private Double altitude;
        @Nullable private Double horizontal_accuracy;
        @Nullable private Double vertical_accuracy;

        /* ============================================================================================
         * == The json parser class needs an empty constructor to initiate this object type.
         * ============================================================================================
         */
        @SuppressWarnings("unused") private SerializableLocation() { }

        private SerializableLocation(Location location) {
            this.latitude           = location.getLatitude();
            this.longitude          = location.getLongitude();
            this.time               = ZRConstants.DATE_FORMATTER.print(new DateTime(location.getTime()));
            this.altitude           = location.hasAltitude() ? location.getAltitude() : null;
            this.horizontal_accuracy = location.hasAccuracy() ? (double) location.getAccuracy() : null;
            // Vertical accuracy starts as a copy of the horizontal accuracy. It is replaced by the
            // device's own vertical figure only on API 26 and later, and only when the fix carries
            // one.
            this.vertical_accuracy = location.hasAccuracy() ? (double) location.getAccuracy() : null;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && location.hasVerticalAccuracy()) {
                this.vertical_accuracy = (double) location.getVerticalAccuracyMeters();
            }
        }
    }

    /**
     * The top-level JSON shape of a route: the list of points plus the first point's time.
     */
    public static class Locations {
        List<SerializableLocation> gps;
        String start_time;

        public Locations(List<Location> locations) {
            // For an empty list start_time stays null, and Gson leaves null fields out of its
            // output.
            if (!locations.isEmpty()) {
                Location first = locations.get(0);
                start_time = ZRConstants.DATE_FORMATTER.print(new DateTime(first.getTime()));
            }

            gps = MapperUtils.map(locations, new Mapper<Location, SerializableLocation>() {
                @NonNull @Override public SerializableLocation map(@NonNull Location value) {
                    return new SerializableLocation(value);
                }
            });
        }

        /**
         * Rebuilds Location objects with an empty provider name and does not restore vertical
         * accuracy. Altitude and accuracy are set only when present, so hasAltitude and
         * hasAccuracy stay false otherwise.
         */
        public @NonNull List<Location> getLocations() {
            return MapperUtils.map(gps, new Mapper<SerializableLocation, Location>() {
                @NonNull @Override
                public Location map(@NonNull SerializableLocation value) {
                    Location result = new Location("");
                    result.setLatitude(value.latitude);
                    result.setLongitude(value.longitude);
                    // The time is parsed with the same formatter used for serialization, so a
                    // point round-trips to whatever precision that formatter keeps.
                    result.setTime(ZRConstants.DATE_FORMATTER.parseDateTime(value.time).toDate().getTime());
                    if (value.altitude != null) result.setAltitude(value.altitude);
                    if (value.horizontal_accuracy != null) result.setAccuracy(value.horizontal_accuracy.floatValue());
                    return result;
                }
            });
        }
    }

    /**
     * The plain JSON column takes precedence over compressedLocations whenever it is non-null.
     */
    @DatabaseField String locations;
    @DatabaseField @Nullable String compressedLocations;

    public RunRouteRecord() { }

    private static String compressString(String input) throws IOException {
        ByteArrayOutputStream os = new ByteArrayOutputStream();
        GZIPOutputStream gzipOS = new GZIPOutputStream(os, 32768);
        gzipOS.write(input.getBytes(StandardCharsets.UTF_8));
        // Closing the gzip stream writes its trailer. Reading the bytes before this would give
        // truncated data that cannot be decompressed.
        gzipOS.close();
        StreamUtils.closeQuietly(os);

        // Base64.DEFAULT wraps the output with line breaks, which Base64.decode in
        // decompressString accepts.
        return Base64.encodeToString(os.toByteArray(), Base64.DEFAULT);
    }

    private static String decompressString(String input) throws IOException {
        byte[] zipped = Base64.decode(input, Base64.DEFAULT);

        GZIPInputStream gis = new GZIPInputStream(new ByteArrayInputStream(zipped));
        BufferedReader bf = new BufferedReader(new InputStreamReader(gis, StandardCharsets.UTF_8));
        String outStr = "";
        StringBuilder builder = new StringBuilder();
        // readLine drops line breaks. The compact JSON that Gson writes holds none, so joining the
        // lines without separators restores the original text.
        while ((outStr = bf.readLine()) != null) {
            builder.append(outStr);
        }
        StreamUtils.closeQuietly(gis);
        return builder.toString();
    }

    public @NonNull List<Location> getLocations() {
        Locations l = getLocationsObject();
        if (l != null) return l.getLocations();
        else return new ArrayList<>();
    }

    /**
     * Returns null when neither column is set or when decompression throws, and getLocations turns
     * both cases into an empty list.
     */
    public @Nullable Locations getLocationsObject() {
        if (locations != null) return new Gson().fromJson(locations, Locations.class);
        else if (compressedLocations != null) {
            try {
                final String decompressed = decompressString(compressedLocations);
                return new Gson().fromJson(decompressed, Locations.class);
            }
            catch (IOException e) {
                e.printStackTrace();
                return null;
            }
        } else return null;
    }

    /**
     * Writes the compressed column and clears the plain one, so the new route is the one read
     * back.
     */
    public void setLocations(@NonNull List<Location> locations) {
        final String s = new Gson().toJson(new Locations(locations));
        String compressedLocations = null;
        try {
            compressedLocations = compressString(s);
        }
        catch (IOException e) {
            e.printStackTrace();
        }
        // If compression failed, the local is still null, so both columns end up null and the
        // route then reads as empty.
        this.compressedLocations = compressedLocations;
        this.locations = null;
    }
}
