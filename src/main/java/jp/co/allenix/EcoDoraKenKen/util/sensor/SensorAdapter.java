/*
 * Registers with the system SensorManager for the first sensor of a requested type, smooths each
 * reading with a low-pass filter, truncates it to three decimals, and hands the filtered array to
 * one SensorValueChangeListener. Subclasses choose the type through startSensorService and
 * register themselves as the listener.
 */
package jp.co.allenix.EcoDoraKenKen.util.sensor;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import java.util.List;

/**
 * センサアダプタ
 */
public class SensorAdapter implements SensorEventListener {

    private static final String TAG = "BaseSensor";

    /**
     * Indexes into sensor value arrays.
     */
    public static int VALUE_X = 0;
    public static int VALUE_Y = 1;
    public static int VALUE_Z = 2;

    public static int ORIENTATION_VALUE_AZIMUTH = 0;
    public static int ORIENTATION_VALUE_PITCH = 1;
    public static int ORIENTATION_VALUE_DEG = 2;

    public interface SensorValueChangeListener {
        public void onSensorValueChanged(SensorEvent event, final float[] values);
    }

    private SensorManager mSensorManager;
    private int mSensorType;
    /**
     * Filter state, rewritten for each event; listeners receive this same array, not a copy.
     */
    private float[] mValues;
    public SensorValueChangeListener mListener;

    public void setSensorValueChangeListener(SensorValueChangeListener l) {
        mListener = l;
    }

    protected SensorAdapter(Context context) {
        mSensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        mValues = new float[3];
    }

    protected boolean startSensorService(int type) {
        return startSensorService(type, SensorManager.SENSOR_DELAY_NORMAL);
    }

    protected boolean startSensorService(int type, int sensorDelay) {
        boolean result = false;

        // Clears any earlier registration first, so a restart changes type or delay without
        // registering twice.
        stopSensorService();

        List<Sensor> sensors = mSensorManager.getSensorList(type);
        // With no sensor of the type, returns false and leaves mSensorType unchanged.
        if(sensors != null && !sensors.isEmpty()) {
            Sensor s = sensors.get(0);
            mSensorManager.registerListener(this, s, sensorDelay);
            mSensorType = type;
            result = true;
        }
        return result;
    }

    protected void stopSensorService() {
        if(mSensorManager != null) {
            mSensorManager.unregisterListener(this);
        }
    }

    @Override public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    @Override public void onSensorChanged(SensorEvent event) {
        // Only events of the started type update the filter.
        if(event.sensor.getType() == mSensorType) {
            // The filter starts from 0, so output rises gradually: a steady reading of 10 gives
            // 1.0, then about 1.9.
            mValues[VALUE_X] = removeNoize(mValues[VALUE_X], event.values[VALUE_X]);
            mValues[VALUE_Y] = removeNoize(mValues[VALUE_Y], event.values[VALUE_Y]);
            mValues[VALUE_Z] = removeNoize(mValues[VALUE_Z], event.values[VALUE_Z]);
              if(mListener != null) {
                  mListener.onSensorValueChanged(event, mValues);
              }
        }
    }

    public float removeNoize(float beforeValue, float newValue) {
        return fixForm(lowPassFilter(beforeValue, newValue));
    }

    /**
     * Exponential smoothing that weights the previous output 0.9 and the new reading 0.1.
     */
    public float lowPassFilter(float beforeValue, float newValue) {
        return (float)((0.9 * beforeValue) + (0.1 * newValue));
    }

    /**
     * Floors to three decimals: 1.23456 gives 1.234, and -1.23456 gives -1.235.
     */
    public static float fixForm(float value) {
        return ((float)Math.floor(value * 1000.0)) / 1000;
    }

    public static float fixForm(double value) {
        return ((float)Math.floor(value * 1000)) / 1000;
    }
}
