/*
 * Wraps SensorAdapter for the gravity sensor: it registers itself as the adapter's value listener
 * and forwards each filtered reading to a GravitySensorListener. The start methods choose
 * TYPE_GRAVITY with a default or given delay; stopping is inherited.
 */
package jp.co.allenix.EcoDoraKenKen.util.sensor;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorManager;

/**
 * 重力センサアダプター
 */
public class GravitySensor extends SensorAdapter implements SensorAdapter.SensorValueChangeListener {
    private static final String TAG = "GravitySensor";

    public interface GravitySensorListener {
        public void onGravityChanged(SensorEvent event, final float[] values);
    }

    private GravitySensorListener mListener;

    public GravitySensor(Context context) {
        super(context);
        // The adapter now reports readings here; the array it passes is reused across events.
        super.setSensorValueChangeListener(this);
    }

    public void setGravitySensorListener(GravitySensorListener l) {
        mListener = l;
    }

    public boolean startSensorService() {
        return super.startSensorService(Sensor.TYPE_GRAVITY, SensorManager.SENSOR_DELAY_NORMAL);
    }

    @Override public boolean startSensorService(int sensorDelay) {
        return super.startSensorService(Sensor.TYPE_GRAVITY, sensorDelay);
    }

    /**
     * Readings are dropped while no listener is set.
     */
    @Override public void onSensorValueChanged(SensorEvent event, float[] values) {
        if (mListener != null)
            mListener.onGravityChanged(event, values);
    }
}
