package com.dalralix.gameengine.tracking.movement;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.dalralix.gameengine.tracking.Tracker;

/**
 * Detects steps from accelerometer magnitude. Each sample is stored in a ring buffer, the dominant
 * period is found by a difference function over lags, and whole steps are published as Movement
 * increments.
 */
public class StepCounter extends Tracker<Movement> implements SensorEventListener {

    public static final String TAG = "StepCounter";
    public static final boolean DLOG = false;
    
    /* The sample rate of the accelerometer determines how often the 
    *   analysis function will update our step pace.  So if the 
    *   SAMPLE_RATE is 60, with a correlation length of 60,  
    *   the longest period we can detect will be 1 second.
    *   Keep in mind, Android does not guarantee the sampling rate.   
    */
    public static final int SAMPLE_RATE = 60;
    /*  Correlation length determines how much we compare samples during
     *  analysis.  The CORRELATION_LENGTH should be at least the same length as
     *  the longest period we expect to detect.
     */
    public static final int CORRELATION_LENGTH = (SAMPLE_RATE); 
    /* The MAX_DETECTABLE_PERIOD is a lot like the correlation length, 
     *  expressed in seconds.
     */
    public static final double MAX_DETECTABLE_PERIOD = 1.0;

    /* 
     *  ANALYSIS_WINDOW_MAX is the largest period (in samples) for which the
     *  difference function is calculated during analysis.
     */
    public static final int ANALYSIS_WINDOW_MAX = (CORRELATION_LENGTH); 
    /*
     * ANALYSIS_WINDOW_MIN is the smallest period (in samples) for which the
     * difference function is calculated during analysis.
     */
    public static final int ANALYSIS_WINDOW_MIN = 0;     

    /* The SAMPLE_COUNT is the total number of samples kept in the ring buffer.
     * The buffer must be large enough to hold the samples compared during analysis.
     */
    public static final int SAMPLE_COUNT = 256;  
    /**
     * 1 equals the squared magnitude of a device at rest (1 g), so a freshly cleared buffer scores
     * zero difference.
     */
    public static final int DEFAULT_SAMPLE_VALUE = 1;

    private Sensor mAccelerometer;
    private SensorManager mSensorManager;

    private double[] mSamples = new double[SAMPLE_COUNT];
    private int mSample_pointer = 0;
    /**
     * Kept as a float so fractional step credit carries over between analyses.
     */
    private float mStepCount;

    private boolean mSkipFirstEvent = true;
    private boolean mPauseAnalysis;

    public StepCounter(Context context) {
        // Use the accelerometer.
        mSensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        mAccelerometer = mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
    }
    
    /**
     * Runs once per sample. It scans lags from 0 to 60, tracks the deepest dip that follows the
     * highest peak, and stops once the function rises again after dipping below half that peak.
     * minIdx is the step period in samples.
     */
    public void analyse() {
        double min = 0;
        double max = 0;

        int minIdx = 0; // min index is the pace determiner
        for (int i=ANALYSIS_WINDOW_MIN; i <= ANALYSIS_WINDOW_MAX; i++) {
            double diff = difference(i);
            if (diff > max) {
                max = diff;
                // a new maximum restarts the search for the minimum after it
                min = max;
            }
            if (diff < min) {
                min = diff;
                minIdx = i;
            } else if (diff > min) {
                if (min < 0.5*max) {
                    break; 
                }
            }
        }

        // seconds per step
        double period = (double)minIdx * (1.0/SAMPLE_RATE);

        // Periods under 0.25 s (under 15 samples at 60 Hz) are ignored. This also covers minIdx 0,
        // which would otherwise divide by zero below.
        if (period < 0.25) {
            return;
        }

        int oldSteps = (int)mStepCount;
        // One call per sample adds 1/period. Example: with minIdx 30 (0.5 s), 30 samples add up to
        // one step.
        mStepCount += 1.0f/minIdx;
        int newSteps = (int)mStepCount;

        if (newSteps > oldSteps) {
            // Only whole-step changes are published, usually as an increment of 1.
            update(new Movement(System.currentTimeMillis(), newSteps - oldSteps));
        }
    }

    /**
     * Mean squared difference between the 60-sample window at the pointer and the same window
     * shifted by lag i. Lag 0 always gives 0.
     */
    public double difference(int i) {
        double difference = 0;
        int sp = mSample_pointer;
        for(int j=0;j<CORRELATION_LENGTH;j++) { // from 0 to 59
            int s_x = sp + j;
            int s_y = sp + j + i; // sample index y is (0:59 + current buffer pointer + i)
            // wrap indices around the ring buffer
            if (s_x >= SAMPLE_COUNT) {
                s_x = s_x - SAMPLE_COUNT;
            } // fixes possibility that s_x >= SAMPLE_COUNT
            if (s_y >= SAMPLE_COUNT) {
                s_y = s_y - SAMPLE_COUNT;
            } // fixes possibility that s_y >= SAMPLE_COUNT
            // the absolute difference between the two samples
            double _diff = Math.abs(mSamples[s_x] - mSamples[s_y]);
            difference += (_diff*_diff);
        }
        difference = difference / ((double) CORRELATION_LENGTH);
        return difference;
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
        // Do nothing.
    }

    @Override
    public void onSensorChanged(SensorEvent event) {

        // The flag is reset by start, so the first event after every start is dropped.
        if (mSkipFirstEvent) {
            mSkipFirstEvent = false; // skip the first event to get rid of initial spike
            return;
        }

        float x = event.values[0];
        float y = event.values[1];
        float z = event.values[2];

        // Convert to inverted g units.
        x = accelerationAndroidToIphone(x);
        y = accelerationAndroidToIphone(y);
        z = accelerationAndroidToIphone(z);

        // Squared magnitude in g², so the sign inversion has no effect here.
        mSamples[mSample_pointer] = x*x + y*y + z*z;

        // Change sample pointer.
        mSample_pointer--;
        if(mSample_pointer < 0) {
            mSample_pointer = SAMPLE_COUNT - 1;
        }

        // Analyze.
        if (!mPauseAnalysis) {
            analyse();
        }
    }

    @Override
    public void pause() {
        // Samples keep being recorded while paused, so the buffer is current when analysis
        // resumes.
        mPauseAnalysis = true;
    }

    @Override
    public void resume() {
        mPauseAnalysis = false;
    }

    @Override
    public void start() {
        // Start
        mSkipFirstEvent = true;
        mStepCount = 0;

        // Clear
        mSample_pointer = 0;
        for (int i=0; i < SAMPLE_COUNT; i++) {
            mSamples[i] = DEFAULT_SAMPLE_VALUE;
        }

        // Requests a 60 Hz rate. The last registerListener argument is a sampling period in
        // microseconds, here 16666.
        int samplingPeriodMicros = 1000000 / SAMPLE_RATE;

        // Register for the acceleorometer.
        mSensorManager.registerListener(this, mAccelerometer, samplingPeriodMicros);
    }

    @Override
    public void stop() {
        // Unregister the accelerometer.
        mSensorManager.unregisterListener(this);
    }

    /*
    *  Converts an Android acceleration value (m/s^2) into g units with the
    *  sign inverted.
    */
    public float accelerationAndroidToIphone(float accel) {
        float accelerationInGs = accel / SensorManager.GRAVITY_EARTH;
        float accelerationiPhoneUnits = -1*accelerationInGs;
        return accelerationiPhoneUnits;
    }
}
