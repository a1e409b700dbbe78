/*
 * Holds a completed and a total unit count and derives a fraction from them.
 */
package com.dalralix.utils.system;

public class Progress {

    long mCompletedUnitCount= 0L;
    long mTotalUnitCount = 0L;

    public Progress(long completed, long total) {
        mTotalUnitCount = total;
        mCompletedUnitCount = completed;
    }

    public long getCompletedUnitCount() {
        return mCompletedUnitCount;
    }

    public double getFractionCompleted() {
        // Indeterminate progress reports 1; otherwise the ratio is capped at 1, so 3 of 4 gives
        // 0.75 and 6 of 4 gives 1.
        return isIndeterminate() ? 1 : Math.min(1, mCompletedUnitCount  / (double)(mTotalUnitCount));
    }

    public long getTotalUnitCount() {
        return mTotalUnitCount;
    }

    public boolean isIndeterminate() {
        // A total below 1 counts as indeterminate, which also keeps getFractionCompleted from
        // dividing by zero.
        return mTotalUnitCount < 1 || mCompletedUnitCount < 0;
    }

}
