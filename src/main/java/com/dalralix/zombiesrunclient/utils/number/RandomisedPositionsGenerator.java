/*
 * Scatters random positions over a stretch of given start and length. The expected count, density
 * times length, is scaled by a random factor in [0, 2), and each position is uniform in [start,
 * start + length).
 */
package com.dalralix.zombiesrunclient.utils.number;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

public class RandomisedPositionsGenerator {
    // scale the value by a random factor between 0 and 2, clustered around 1.
    private static int getCount(double initialValueAt50Percent) {
        // The fifth power keeps the sign of a value in [-1, 1) but pulls most results toward 0, so
        // a draw of 0.75 scales by about 1.03.
        double posCurved = Math.pow((Randomiser.randDouble() -0.5) * 2, 5);
        return (int)Math.rint(initialValueAt50Percent * (posCurved + 1));
    }

    public static @NonNull List<Double> getValuesInRange(double densityPerMeter, double startPointMeters, double lengthMeters) {
        int count = getCount(densityPerMeter * lengthMeters);
        ArrayList<Double> positions = new ArrayList<>();

        for(int i  = 0; i < count; i ++) {
            double curvedRandomPosition = Randomiser.randDouble();
            curvedRandomPosition *= lengthMeters;
            curvedRandomPosition += startPointMeters;
            positions.add(curvedRandomPosition);
        }

        return positions;
    }
}
