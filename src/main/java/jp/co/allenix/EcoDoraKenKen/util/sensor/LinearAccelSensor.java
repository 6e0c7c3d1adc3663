/*
 * Wraps SensorAdapter for the linear-acceleration sensor, forwarding each filtered reading to a
 * LinearAccelChangeListener. The no-argument start uses the normal delay; stopping is inherited.
 */
package jp.co.allenix.EcoDoraKenKen.util.sensor;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorManager;

/**
 * 線形加速度センサアダプター
 */
public class LinearAccelSensor extends SensorAdapter implements SensorAdapter.SensorValueChangeListener{

    public interface LinearAccelChangeListener {
        public void onLinearAccelChanged(SensorEvent event, final float[] values);
    }

    private LinearAccelChangeListener mListener;

    public LinearAccelSensor(Context context) {
        super(context);
        super.setSensorValueChangeListener(this);
    }

    public void setLinearAccelChangeListener(LinearAccelChangeListener l) {
        mListener = l;
    }

    public boolean startSensorService() {
        return startSensorService(SensorManager.SENSOR_DELAY_NORMAL);
    }

    /**
     * Returns false when the device has no linear-acceleration sensor.
     */
    @Override public boolean startSensorService(int sensorDelay) {
        return super.startSensorService(Sensor.TYPE_LINEAR_ACCELERATION, sensorDelay);
    }

    /**
     * Readings are dropped while no listener is set.
     */
    @Override public void onSensorValueChanged(SensorEvent event, float[] values) {
        if (mListener != null)
            mListener.onLinearAccelChanged(event, values);
    }
}
