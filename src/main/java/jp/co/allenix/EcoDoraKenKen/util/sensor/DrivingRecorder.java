/*
 * Scores how smoothly a vehicle is driven by combining speed from location updates with sampled
 * acceleration. startRecording starts the gravity and linear-acceleration sensors and location
 * updates. Sensor callbacks feed putAccelerationValue, which keeps up to 20 samples spaced at
 * least half a second apart in mAccelerations. Each onLocationChanged classifies the speed change
 * as a start, stop, sharp acceleration or sharp deceleration, scores it from those samples against
 * the matching ReferenceValue, and records area, distance and mileage on the shared DrivingInfo.
 * startRecording must run before any callback, since it creates mAccelerations and mGravitys;
 * stopRecording stamps the end date and mileage and stops the sources.
 */
package jp.co.allenix.EcoDoraKenKen.util.sensor;

import android.content.Context;
import android.hardware.SensorEvent;
import android.hardware.SensorManager;
import android.location.Address;
import android.location.Location;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import jp.co.allenix.EcoDoraKenKen.util.LocationAdapter;

/**
 * エコ運転評価クラス
 */
public class DrivingRecorder implements LocationAdapter.LocationAdapterListener {
    /**
     * Status codes double as indexes into mAccelRefVals and as the carStatus passed to
     * DrivingInfo.
     */
    public static final int CAR_STATUS_START = 0;
    public static final int CAR_STATUS_STOP = 1;
    public static final int CAR_STATUS_ACCEL = 2;
    public static final int CAR_STATUS_DECEL = 3;

    public interface DrivingInfoChangeListener {
        public void onChangeDrivingInfo(DrivingInfo drivingInfo);
    }
    private DrivingInfoChangeListener mChangeListener;
    public void setDrivingInfoChangeListener(DrivingInfoChangeListener l) {
        mChangeListener = l;
    }

    private static final String TAG = "DrivingRecorder";
    /**
     * Kilometres travelled since mPreKm before a distance update is sent to the record listener.
     */
    private static final int DISTANCE_COMMENT_INTERVAL = 4;
    private static final int MAX_LIST_SIZE = 20;
    /**
     * Nanoseconds in a second, matching SensorEvent.timestamp units; times GET_INTERVAL this gives
     * the 500,000,000 ns minimum spacing between kept samples.
     */
    private static final int ONE_SECOND = 1000 * 1000 * 1000;
    /**
     * Speed thresholds in km/h: running begins at 20 or more and ends at 5 or less; a rise of 6 or
     * a drop of 7 between consecutive location updates counts as sharp acceleration or
     * deceleration.
     */
    private static final double REFERENCE_SPEED_START = 20.0;
    private static final double REFERENCE_SPEED_STOP = 5.0;
    private static final double REFERENCE_ACCEL_SPEED_DIFF = 6.0;
    private static final double REFERENCE_DECEL_SPEED_DIFF = 7.0;

    private static final double GET_INTERVAL = 0.5;

    private Context mContext;
    /**
     * Rolling window of recent acceleration samples, oldest first, created by startRecording and
     * capped at MAX_LIST_SIZE.
     */
    private List<VectorValueInfo> mAccelerations;
    private LinearAccelSensor mLinearAccelSensor;
    private AccelSensor mAccelSensor;
    private GravitySensor mGravitySensor;
    private LocationAdapter mLocationAdapter;
    private Calendar mCalendar;
    private DrivingInfo mDrivingInfo;
    /**
     * Timestamp of the last kept sample; starting at 0 lets the first event through.
     */
    private long mPreAccelChangeTime;
    private float mPreSpeed;
    /**
     * True from a detected start until the next detected stop; selects which transitions
     * onLocationChanged looks for.
     */
    private boolean mIsRunning;

    private DrivingRecordChangeListener mRecordChangeListener;
    /**
     * mPreKm is the distance at which the last distance update was counted; preBadTotal is the
     * DrivingInfo bad total after the previous location update.
     */
    private float mPreKm = 0;
    private int preBadTotal = 0;

    public interface DrivingRecordChangeListener {
        public void onRecordChanged(int updateStatus, float vValue);
    }

    /**
     * Linear-acceleration samples use the difference method (vector 1).
     */
    private LinearAccelSensor.LinearAccelChangeListener mLinearAccelChangeListener = new LinearAccelSensor.LinearAccelChangeListener() {
        @Override
        public void onLinearAccelChanged(SensorEvent event, float[] values) {
            putAccelerationValue(event, values, 1);
        }
    };
    /**
     * Accelerometer samples use the vector-magnitude method (vector 0).
     */
    private AccelSensor.AccelSensorListener mAccelSensorListener = new AccelSensor.AccelSensorListener() {
        @Override
        public void onAccelSensorChanged(SensorEvent event, float[] values) {
            putAccelerationValue(event, values, 0);
        }
    };

    /**
     * mAccelRefVals is indexed by CAR_STATUS_*; mGravitys holds the latest filtered gravity vector
     * for the decomposition method.
     */
    private ReferenceValue[] mAccelRefVals;
    private float[] mGravitys;
    /**
     * Distance updates sent since the last reset; added to 3 to form the update status.
     */
    private int supportCount = 0;

    public DrivingRecorder(Context context) {
        mContext = context;
        mCalendar = Calendar.getInstance();
        mDrivingInfo = new DrivingInfo();
        mLocationAdapter = new LocationAdapter(context);
        mLocationAdapter.setLocationAdapterListener(this);
        mLinearAccelSensor = new LinearAccelSensor(context);
        mLinearAccelSensor.setLinearAccelChangeListener(mLinearAccelChangeListener);
        mAccelSensor = new AccelSensor(context);
        mAccelSensor.setAccelSensorListener(mAccelSensorListener);
        mGravitySensor = new GravitySensor(context);
        mGravitySensor.setGravitySensorListener(new GravitySensor.GravitySensorListener() {
            @Override
            public void onGravityChanged(SensorEvent event, float[] values) {
                // Keeps the adapter's own filtered array, which it rewrites in place, so mGravitys
                // follows every later gravity reading.
                mGravitys = values;
            }
        });
        // Thresholds as (weak, strong); accel and decel have strong 0.0 because the two-argument
        // updateScore compares them only with weak.
        mAccelRefVals = new ReferenceValue[4];
        mAccelRefVals[CAR_STATUS_START] = new ReferenceValue(0.18f, 0.30f);
        mAccelRefVals[CAR_STATUS_STOP] = new ReferenceValue(0.30f, 0.45f);
        mAccelRefVals[CAR_STATUS_ACCEL] = new ReferenceValue(0.14f, 0.0f);
        mAccelRefVals[CAR_STATUS_DECEL] = new ReferenceValue(0.30f, 0.0f);
    }

    /**
     * Previous raw values for the difference method; null until its first call.
     */
    private float mPreAccels[];
    // vector: 0 = ベクトル判断法, 1 = ベクトル差分法, 2 = 成分分解法
    private void putAccelerationValue(SensorEvent event, float[] values, int vector) {
        // Events less than 0.5 s after the last kept one are dropped, so the 20-sample window
        // covers roughly the last 10 s.
        if ((event.timestamp - mPreAccelChangeTime) >= ONE_SECOND * GET_INTERVAL) {
            float newValue = 0.0f;
            switch (vector) {
                case 0:
                    newValue = getVector(values);
                    break;
                case 1:
                    newValue = getDifVecotr(values);
                    break;
                case 2:
                    newValue = getAcceleration(values);
                    break;
                default:
                    break;
            }

            // Truncates toward negative infinity at three decimals, e.g. 0.12345 becomes 0.123 and
            // -0.12345 becomes -0.124.
            newValue = SensorAdapter.fixForm(newValue);

            // Added as unused so the windowed scoring can consume it; past 20 entries the oldest
            // is removed.
            mAccelerations.add(new VectorValueInfo(newValue, false));
            if (mAccelerations.size() > MAX_LIST_SIZE) {
                mAccelerations.remove(0);
            }

            mPreAccelChangeTime = event.timestamp;
        }
    }

    // ベクトル判断法
    private float getVector(float[] values) {
        // Magnitude in the y–z plane, negated when y is negative or z positive, then scaled by 4.5
        // if negative and 3.8 if not. E.g. y 3, z -4 gives 5/3.8 ≈ 1.316; y -3, z -4 gives -5/4.5
        // ≈ -1.111.
        float y = values[SensorAdapter.VALUE_Y];
        float z = values[SensorAdapter.VALUE_Z];

        double vector = Math.sqrt(Math.pow(y, 2) + Math.pow(z, 2));
        if (y < 0 || z > 0) {
            vector = -vector;
        }

        if (vector < 0) {
            return (float) (vector / 4.5);
        }
        return (float) (vector / 3.8);
    }

    // ベクトル差分法
    private float getDifVecotr(float[] values) {
        float y = values[SensorAdapter.VALUE_Y];
        float z = values[SensorAdapter.VALUE_Z];
        // A zero previous vector on the first call makes the result the magnitude of the reading
        // itself.
        if (mPreAccels == null) {
            mPreAccels = new float[3];
            mPreAccels[SensorAdapter.VALUE_X] = 0.0f;
            mPreAccels[SensorAdapter.VALUE_Y] = 0.0f;
            mPreAccels[SensorAdapter.VALUE_Z] = 0.0f;
        }
        float preY = mPreAccels[SensorAdapter.VALUE_Y];
        float preZ = mPreAccels[SensorAdapter.VALUE_Z];

        // Magnitude of the change since the last reading, e.g. from (y 1, z -1) to (y 4, z -5):
        // difference (3, -4), magnitude 5, positive because y ≥ 0 and z ≤ 0, result 5/4.5 ≈ 1.111.
        float difY = y - preY;
        float difZ = z - preZ;
        double difVect = Math.sqrt(Math.pow(difY, 2) + Math.pow(difZ, 2));
        if (y < 0 | z > 0) {
            difVect = -difVect;
        }
        // Cloned because the adapter passes the same array every time; keeping the reference would
        // make the next difference zero.
        mPreAccels = values.clone();
        return (float) (difVect / 4.5);
    }

    // 成分分解法-重力加速度を計算
    private float getAcceleration(float[] values) {
        // Uses the axis on which gravity has the smaller share: y when |gravity y| < |gravity z|,
        // otherwise negated z, then divides by 3.6. Requires mGravitys, which startRecording sets.
        float gravityY = SensorAdapter.fixForm(mGravitys[SensorAdapter.VALUE_Y]);
        float gravityZ = SensorAdapter.fixForm(mGravitys[SensorAdapter.VALUE_Z]);
        float accel = 0.0f;
        if (Math.abs(gravityY) < Math.abs(gravityZ)) {
            accel = values[SensorAdapter.VALUE_Y];
        } else {
            accel = -values[SensorAdapter.VALUE_Z];
        }

        return accel / 3.6f;
    }

    public void setDrivingRecordChangeListener(DrivingRecordChangeListener l) {
        mRecordChangeListener = l;
    }

    public boolean startRecording() {
        boolean result = true;
        // Zero gravity until the first gravity event arrives.
        mGravitys = new float[3];
        mGravitySensor.startSensorService(SensorManager.SENSOR_DELAY_GAME);
        mDrivingInfo.setDrivingStartDate(getDate());

        // Fresh window for each recording; it must exist before the linear sensor starts, because
        // putAccelerationValue adds to it.
        mAccelerations = new ArrayList<VectorValueInfo>();
        mLinearAccelSensor.startSensorService(SensorManager.SENSOR_DELAY_UI);
        mLocationAdapter.startLocationService();
        return result;
    }

    /**
     * Local time as year/month/day hour:minute:second; kk gives hours 1 to 24, so midnight prints
     * as 24.
     */
    private String getDate() {
        Date date = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy'/'MM'/'dd kk':'mm':'ss");
        return sdf.format(date);
    }

    public void stopRecording() {
        mDrivingInfo.setDrivingEndDate(getDate());
        // Mileage is read before the location service is stopped.
        mDrivingInfo.setMileage(mLocationAdapter.getMovingDistanceKm());

        mGravitySensor.stopSensorService();
        mLinearAccelSensor.stopSensorService();
        mLocationAdapter.stopLocationService();
    }

    public DrivingInfo getDrivingInfo() {
        return mDrivingInfo;
    }

    @Override public void onLocationChanged(Location location, float speed, float movingDistanceKm) {
        float speedKmPerHour = mLocationAdapter.getKmPerHour();
        mDrivingInfo.addDrivingTimeCount(speedKmPerHour);
        if (mIsRunning) {
            // Change from the speed at the previous location update.
            final float speedDiffKmPerHour = speedKmPerHour - mPreSpeed;

            mDrivingInfo.setStartSpeedHistory(speedKmPerHour);

            // Stop is tested first, so a drop to 5 km/h or less counts as a stop even if it is
            // also sharp. E.g. 30 then 4 is a stop; 30 then 37 is a rise of 7 ≥ 6, so sharp
            // acceleration scored from the newest 8 samples.
            if (speedKmPerHour <= REFERENCE_SPEED_STOP) {
                // 停止開始
                updateScore(CAR_STATUS_STOP);
                mIsRunning = false;
            } else if (speedDiffKmPerHour >= REFERENCE_ACCEL_SPEED_DIFF) {
                // 急加速開始
                updateScore(CAR_STATUS_ACCEL, 8);
            } else if (speedDiffKmPerHour <= -REFERENCE_DECEL_SPEED_DIFF) {
                // 急減速開始
                updateScore(CAR_STATUS_DECEL, 8);
            }
        } else
            if (speedKmPerHour >= REFERENCE_SPEED_START) {
                // 動き出し開始
                updateScore(CAR_STATUS_START);
                mIsRunning = true;

                mDrivingInfo.addStartSpeedHistory();
            }
        // Saved on every update, running or not, so each difference is against the latest fix.
        mPreSpeed = speedKmPerHour;

        setAreaInfo(location);

        // Each 4 km beyond mPreKm sends status 3 + supportCount to the record listener, so the
        // statuses run 3, 4, 5, 6.
        float newKm = mLocationAdapter.getMovingDistanceKm();
        if (newKm - mPreKm >= DISTANCE_COMMENT_INTERVAL) {
            mPreKm = newKm;
            if (mRecordChangeListener != null)
                mRecordChangeListener.onRecordChanged(3 + supportCount, 0.0f);
            supportCount++;
        }

        // After four distance updates, or when the bad total rose during this update, the status
        // sequence restarts at 3 and the distance baseline moves to the current distance.
        if (supportCount == 4 || mDrivingInfo.getBadTotal() > preBadTotal) {
            mPreKm = newKm;
            supportCount = 0;
        }
        preBadTotal = mDrivingInfo.getBadTotal();

        if (mChangeListener != null) {
            // Mileage is refreshed before each DrivingInfo notification.
            mDrivingInfo.setMileage(mLocationAdapter.getMovingDistanceKm());
            mChangeListener.onChangeDrivingInfo(mDrivingInfo);
        }
    }

    /**
     * Looks up the administrative area of the fix and skips it when the area code is 0; the first
     * non-zero code sets both start and end, and later ones move only the end.
     */
    private void setAreaInfo(Location location) {
        Address address = mLocationAdapter.getAddress(location);
        String areaName = null;
        if (address != null) {
            areaName = address.getAdminArea();
        }
        int areaCode = 0;
        if (areaName != null) {
            areaCode = LocationAdapter.getAreaCorde(mContext, areaName);
        }

        if (areaCode != 0) {
            if (mDrivingInfo.getDrivingStartAreaCode() == 0) {
                mDrivingInfo.setDrivingStartArea(areaCode, areaName);
                mDrivingInfo.setDrivingEndArea(areaCode, areaName);
            } else {
                mDrivingInfo.setDrivingEndArea(areaCode, areaName);
            }
        }
    }

    /**
     * Scores a start or stop from the peak of the whole window: strong threshold gives status 2,
     * weak gives 1, otherwise 0. E.g. a stop peak of 0.35 is ≥ 0.30 but < 0.45, so bad with status
     * 1.
     */
    private void updateScore(int carStatus) {
        float accelVal = Math.abs(getAccelerationValue(carStatus));
        mDrivingInfo.addGrvCount(accelVal, carStatus);
        int updateStatus;
        if (accelVal >= mAccelRefVals[carStatus].getStrength()) {
            // とても悪い
            mDrivingInfo.getScore(carStatus).addVeryBad();
            updateStatus = 2;
        } else if (accelVal >= mAccelRefVals[carStatus].getWeak()) {
            // 悪い
            mDrivingInfo.getScore(carStatus).addBad();
            updateStatus = 1;
        } else {
            // いい
            mDrivingInfo.getScore(carStatus).addGood();
            updateStatus = 0;
        }
        // Removing the list from itself empties it, so the next start or stop uses only new
        // samples.
        mAccelerations.removeAll(mAccelerations);
        if (mRecordChangeListener != null)
            mRecordChangeListener.onRecordChanged(updateStatus, accelVal);
    }

    /**
     * Scores sharp acceleration or deceleration from the newest targetDataCount unused samples
     * against the weak threshold only: status 1 when bad, otherwise -1. Samples are marked used
     * instead of cleared.
     */
    private void updateScore(int carStatus, int targetDataCount) {
        float accelVal = Math.abs(getAccelerationValue(carStatus, targetDataCount));
        mDrivingInfo.addGrvCount(accelVal, carStatus);
        int updateStatus = -1;
        if (accelVal >= mAccelRefVals[carStatus].getWeak()) {
            // 悪い
            mDrivingInfo.getScore(carStatus - mDrivingInfo.getScores().length).addBad();
            updateStatus = 1;
        }
        if (mRecordChangeListener != null)
            mRecordChangeListener.onRecordChanged(updateStatus, accelVal);
    }

    /**
     * Because min and max start at 0, start and accel get the most negative value (≤ 0) and the
     * others the largest (≥ 0). An empty window gives 0, which scores good.
     */
    private float getAccelerationValue(int carStatus) {
        float min = 0.0f;
        float max = 0.0f;
        if (mAccelerations == null || mAccelerations.size() == 0)
            return 0.0f;
        for (VectorValueInfo v : mAccelerations) {
            min = Math.min(min, v.getValue());
            max = Math.max(max, v.getValue());
        }
        return (carStatus == CAR_STATUS_START || carStatus == CAR_STATUS_ACCEL) ? min : max;
    }

    private float getAccelerationValue(int carStatus, int targetCount) {
        float min = 0.0f;
        float max = 0.0f;
        if (mAccelerations == null || mAccelerations.size() == 0)
            return 0.0f;
        // Walks from newest to older until index size - targetCount; with 20 samples and 8,
        // indexes 19 down to 12. With fewer samples than targetCount the break never matches and
        // all are scanned; used samples are skipped but still counted.
        for (int i = mAccelerations.size() - 1; i >= 0; i--) {
            if (!mAccelerations.get(i).isUsed()) {
                min = Math.min(min, mAccelerations.get(i).getValue());
                max = Math.max(max, mAccelerations.get(i).getValue());
                mAccelerations.get(i).setUsed(true);
            }
            if (i == mAccelerations.size() - targetCount) {
                break;
            }
        }
        return (carStatus == CAR_STATUS_START || carStatus == CAR_STATUS_ACCEL) ? min : max;
    }
}
