package com.dalralix.zombiesrunclient.utils.number;

import android.util.Log;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Random;

public class Randomiser {
    public static final String TAG = "Randomiser";

    /// DEBUG. Set to use a set random seed, rather than system time.
    // (that way we can check the player always gets zombies in the same place, etc)
    public static boolean DBG_FIXED_RANDOMISER_SEED = false;

    // ensure that Random returns different values in quick succession if it's likely in one quickly executed function
    // by keeping one instance of Random.
    private static Random sRandom;

    /**
     * One shared Random is created lazily without synchronization. The fixed-seed flag is read
     * only at creation, so setting it later has no effect.
     */
    private static Random getRandom() {
        if(sRandom == null) {
            if(DBG_FIXED_RANDOMISER_SEED) {
                Log.w(TAG, "WARNING! Using FIXED seed for Randomiser!");
                sRandom = new Random(1234);
            } else {
                sRandom = new Random();
            }
        }
        return sRandom;
    }

    public static double randDouble() {
        return getRandom().nextDouble();
    }

    public static int randInt(int min, int max) {
        // max is exclusive, e.g. (0, 3) gives 0 to 2. When max <= min the bound becomes 1, so min
        // is always returned.
        if(max <= min) {
            Log.e(TAG, "max value must be larger than min value, Using bounds of 1 (args were " + min + " and " + max);
        }

        return getRandom().nextInt(Math.max(1, max - min)) + min;
    }

    // Note @param max is inclusive!
    public static int randIntInclusive(int min, int max) {
        if(max < min) {
             throw new RuntimeException("min value cannot be larger than max (args were " + min + " and " + max);
        }

        // For example, (1, 6) gives 1 to 6 inclusive.
        return getRandom().nextInt(max-min+1) + min;
    }

    private static int randomIndex(List<?> list) {
        // Random.nextInt(0) throws IllegalArgumentException, so callers must pass a non-empty
        // list.
        return getRandom().nextInt(list.size());
    }

    // Return a random object from list, or null if it is null or empty.
    @Nullable
    public static <T> T randomObject(@Nullable List<T> list) {
        if (list == null || list.isEmpty()) {
            return null;
        } else return list.get(randomIndex(list));
    }

    // Return a random object from collection, or null if it is null or empty.
    @Nullable
    public static <T> T randomObject(@Nullable Collection<T> collection) {
        if (collection == null || collection.isEmpty()) {
            return null;
        } else return randomObject(new ArrayList<>(collection));
    }
}
