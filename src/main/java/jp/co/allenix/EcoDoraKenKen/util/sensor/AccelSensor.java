/*
 * Specializes SensorAdapter for the accelerometer. It registers itself as the adapter's
 * value-change listener and forwards each reading to an optional AccelSensorListener.
 */
package jp.co.allenix.EcoDoraKenKen.util.sensor;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorManager;

public class AccelSensor extends SensorAdapter implements SensorAdapter.SensorValueChangeListener {

	private static final String TAG = AccelSensor.class.getSimpleName();

	private AccelSensorListener mListener;

	public AccelSensor(Context context) {
		super(context);
		setSensorValueChangeListener(this);
	}

	public void setAccelSensorListener(AccelSensorListener listener) {
		this.mListener = listener;
	}

	/**
	 * Defaults to SENSOR_DELAY_UI, a rate suited to user-interface updates.
	 */
	public boolean startSensorService() {
		return startSensorService(Sensor.TYPE_ACCELEROMETER,
				SensorManager.SENSOR_DELAY_UI);
	}

	@Override
	public boolean startSensorService(int rate) {
		return startSensorService(Sensor.TYPE_ACCELEROMETER, rate);
	}

	@Override
	public void onSensorValueChanged(SensorEvent event, float[] values) {
		// リスナー未設定の場合は、リスナー登録してもらえなかった場合
		if (mListener != null) {
			// Readings that arrive before setAccelSensorListener is called, or after it is set to
			// null, are dropped.
			mListener.onAccelSensorChanged(event, values);
		}
	}

	public interface AccelSensorListener {
		public void onAccelSensorChanged(SensorEvent event, float[] values);
	}
}
