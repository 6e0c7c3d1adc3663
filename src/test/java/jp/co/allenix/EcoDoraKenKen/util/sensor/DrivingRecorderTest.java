package jp.co.allenix.EcoDoraKenKen.util.sensor;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

import jp.co.allenix.EcoDoraKenKen.AppTestBase;
import jp.co.allenix.EcoDoraKenKen.util.LocationAdapter;
import jp.co.allenix.EcoDoraKenKen.util.LocationUtil;

/**
 * The recording rules of SENSORS.md, fed through the phone's sensor and GPS (Robolectric's
 * shadows). Each DrivingRecorder starts with a filter at 0, so one linear-acceleration event gives
 * the sample F(±F(0.1·v)/4.5): z > 0 makes it negative (starts), y > 0 positive (stops).
 */
public class DrivingRecorderTest extends AppTestBase {

    private final Context app = RuntimeEnvironment.getApplication();
    private Sensor linear;
    private long nanos;
    private DrivingRecorder rec;
    /** (comment code, a) pairs the recorder reported, in order. */
    private final List<String> calls = new ArrayList<>();

    @Before
    public void phone() {
        linear = ShadowSensor.newInstance(Sensor.TYPE_LINEAR_ACCELERATION);
        shadowOf((SensorManager) app.getSystemService(Context.SENSOR_SERVICE)).addSensor(linear);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                .setProviderEnabled(LocationManager.GPS_PROVIDER, true);
    }

    private DrivingRecorder newDrive() {
        if (rec != null) {
            rec.stopRecording();
        }
        calls.clear();
        // a last fix under 5 minutes old would be delivered at once as the first fix
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, null);
        rec = new DrivingRecorder(app);
        rec.setDrivingRecordChangeListener((code, a) -> calls.add(code + "@" + a));
        rec.startRecording();
        return rec;
    }

    /** One linear-acceleration event, 0.6 s after the last (so it is sampled). */
    private void acc(float y, float z) {
        nanos += 600_000_000L;
        acc(linear, nanos, y, z);
    }

    public static void acc(Sensor sensor, long nanos, float y, float z) {
        Context c = RuntimeEnvironment.getApplication();
        shadowOf((SensorManager) c.getSystemService(Context.SENSOR_SERVICE)).sendSensorEventToListeners(
                SensorEventBuilder.newBuilder().setSensor(sensor).setValues(new float[] {0, y, z})
                        .setTimestamp(nanos).build());
    }

    /** One GPS fix with the given speed in m/s (×3.6 = km/h). */
    private void fix(float mps) {
        fix(app, mps);
    }

    /** A fix from the GPS of the given context's LocationManager; fixes come 1 s apart. */
    public static void fix(Context c, float mps) {
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLatitude(35.68);
        l.setLongitude(139.76);
        l.setSpeed(mps);
        l.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) c.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(l);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    public static Object field(Object o, Class<?> type) throws Exception {
        for (Field f : o.getClass().getDeclaredFields()) {
            if (type.isAssignableFrom(f.getType())) {
                f.setAccessible(true);
                return f.get(o);
            }
        }
        throw new AssertionError(type + " in " + o);
    }

    /** The Geocoder the drive's LocationAdapter created answers with this prefecture. */
    public static void geocodeTo(DrivingRecorder r, String adminArea) throws Exception {
        Geocoder g = (Geocoder) field(field(r, LocationAdapter.class),
                Geocoder.class);
        Address a = new Address(Locale.JAPAN);
        a.setAdminArea(adminArea);
        shadowOf(g).setFromLocation(adminArea == null ? new ArrayList<>() : Collections.singletonList(a));
    }

    private void assertScore(Score s, int good, int bad, int veryBad) {
        assertEquals("good", good, s.getGood());
        assertEquals("bad", bad, s.getBad());
        assertEquals("very bad", veryBad, s.getVeryBad());
    }

    @Test
    public void startsAndStopsAreGradedAtTheirThresholds() {
        // START: a = |min sample|; bad from 0.18, very bad from 0.30 (code 1 / 2, else 0).
        float[][] starts = {{8.055f, 0.179f, 0}, {8.085f, 0.18f, 1}, {13.445f, 0.299f, 1}, {13.485f, 0.30f, 2}};
        for (float[] c : starts) {
            newDrive();
            acc(0, c[0]);
            fix(7.5f); // 27 km/h
            assertEquals(Collections.singletonList((int) c[2] + "@" + c[1]), calls);
            Score s = rec.getDrivingInfo().getAccelScore();
            assertScore(s, c[2] == 0 ? 1 : 0, c[2] == 1 ? 1 : 0, c[2] == 2 ? 1 : 0);
            assertScore(rec.getDrivingInfo().getDecelScore(), 0, 0, 0);
        }
        // STOP: a = max sample; bad from 0.30, very bad from 0.45.
        float[][] stops = {{13.485f, 0.299f, 0}, {13.525f, 0.30f, 1}, {20.225f, 0.449f, 1}, {20.275f, 0.45f, 2}};
        for (float[] c : stops) {
            newDrive();
            fix(7.5f);
            acc(c[0], 0);
            fix(1f); // 3.6 km/h
            assertEquals(((int) c[2]) + "@" + c[1], calls.get(1));
            Score s = rec.getDrivingInfo().getDecelScore();
            assertScore(s, c[2] == 0 ? 1 : 0, c[2] == 1 ? 1 : 0, c[2] == 2 ? 1 : 0);
        }
        // A START clears the window: the +0.30 sample taken before it does not reach the STOP.
        newDrive();
        acc(13.525f, 0);
        fix(7.5f);
        fix(1f);
        assertEquals(Arrays.asList("0@0.0", "0@0.0"), calls);
        // Worked example: a -0.31 sample makes the START very bad and lands in G band 3.
        newDrive();
        acc(0, 13.945f);
        fix(0);
        fix(6.944445f);
        assertEquals(Arrays.asList("2@0.31"), calls);
        assertArrayEquals(new int[] {0, 0, 0, 1, 0, 0}, rec.getDrivingInfo().getAccelGrvCount());
    }

    @Test
    public void harshAccelAndDecelUseEachSampleOnceAndOnlyTheNewestEight() {
        newDrive();
        fix(7.5f);                 // START (27 km/h), window empty: good
        acc(0, 9.05f);             // about -0.2 ...
        for (int i = 0; i < 8; i++) {
            acc(0, 0);             // ... then 8 small negative samples as the filter decays
        }
        fix(9.5f);                 // +7.2 km/h: ACCEL, the -0.2 is the 9th newest: not bad
        acc(0, 20f);               // a new sample of about -0.44
        fix(11.5f);                // ACCEL: bad (>= 0.14), code 1; the sample is now used
        fix(13.5f);                // ACCEL again: nothing unused, a = 0
        assertEquals("-1", calls.get(1).split("@")[0]);
        assertEquals("1", calls.get(2).split("@")[0]);
        assertEquals("-1@0.0", calls.get(3));
        assertScore(rec.getDrivingInfo().getAccelScore(), 1, 1, 0);
        assertEquals(2 - 1, rec.getDrivingInfo().getDrivingPoint());

        newDrive();
        fix(7.5f);                 // START: good
        acc(13.525f, 0);           // +0.30
        fix(5f);                   // 27 -> 18 km/h: DECEL, bad from 0.30 (never very bad)
        fix(3f);                   // 18 -> 10.8: DECEL, the sample is used: a = 0
        fix(1f);                   // STOP reads all samples, used ones too: 0.30 is bad
        assertEquals(Arrays.asList("0@0.0", "1@0.3", "-1@0.0", "1@0.3"), calls);
        assertScore(rec.getDrivingInfo().getDecelScore(), 0, 2, 0);
        assertArrayEquals(new int[] {1, 0, 0, 2, 0, 0}, rec.getDrivingInfo().getDecelGrvCount());
        assertEquals(2 - 2, rec.getDrivingInfo().getDrivingPoint());
    }

    @Test
    public void sensorsStartAtTheirDelaysAndStopWithTheRecording() throws Exception {
        ShadowSensorManager sm = shadowOf((SensorManager) app.getSystemService(Context.SENSOR_SERVICE));
        sm.addSensor(ShadowSensor.newInstance(Sensor.TYPE_GRAVITY));
        newDrive();
        SensorEventListener gravity = (SensorEventListener) field(rec, GravitySensor.class);
        assertTrue(sm.hasListener(gravity));
        rec.stopRecording();
        assertFalse(sm.hasListener(gravity));

        int[] delay = {-1};
        LinearAccelSensor s = new LinearAccelSensor(app) {
            @Override public boolean startSensorService(int sensorDelay) {
                delay[0] = sensorDelay;
                return super.startSensorService(sensorDelay);
            }
        };
        assertTrue(s.startSensorService());
        assertEquals(SensorManager.SENSOR_DELAY_NORMAL, delay[0]);
        s.stopSensorService();
    }

    @Test
    public void placeNameIsTheSecondAddressLineOrEmptyWithOneLine() throws Exception {
        LocationUtil u = LocationUtil.getInstance();
        u.startLocationService(app);
        Address a = new Address(Locale.JAPAN);
        a.setAddressLine(0, "日本、〒100-0005 東京都千代田区丸の内１丁目");
        shadowOf((Geocoder) field(u, Geocoder.class)).setFromLocation(Collections.singletonList(a));
        Location here = new Location(LocationManager.GPS_PROVIDER);
        assertEquals("", u.getLocationName(here));
        a.setAddressLine(1, "東京都千代田区");
        assertEquals("東京都千代田区", u.getLocationName(here));
        u.stopLocationService();
    }

    @Test
    public void distanceAreasSpeedBandsAndPoints() throws Exception {
        DrivingRecorder r = newDrive();
        fix(0);                    // no address yet: area stays 0 / 取得中
        assertEquals(0, r.getDrivingInfo().getDrivingStartAreaCode());
        assertEquals("取得中", r.getDrivingInfo().getDrivingEndAreaName());
        geocodeTo(r, "東京都");
        fix(7.5f);                 // START good; first area: start = end = 13
        fix(12f);                  // 43.2 km/h: ACCEL, a = 0
        geocodeTo(r, "神奈川県");
        fix(0.5f);                 // STOP good; end area 14
        geocodeTo(r, "Kanagawa");
        acc(0, 13.485f);           // -0.30
        for (int i = 0; i < 68; i++) {
            fix(20f);              // 72 km/h; the first is a very bad START
        }
        geocodeTo(r, null);
        fix(19f);
        r.stopRecording();
        DrivingInfo d = r.getDrivingInfo();
        // D = 7.5 + 12 + 0.5 + 68 * 20 + 19 = 1399 m: truncated to 1.3 km
        assertEquals(1.3f, d.getMileage(), 0f);
        assertEquals(13, d.getDrivingStartAreaCode());
        assertEquals("東京都", d.getDrivingStartAreaName());
        assertEquals(14, d.getDrivingEndAreaCode());
        assertEquals("神奈川県", d.getDrivingEndAreaName());
        assertArrayEquals(new int[] {2, 1, 1, 69, 0, 0, 0}, d.getDrivingTimeCount());
        assertScore(d.getAccelScore(), 1, 0, 1);
        assertScore(d.getDecelScore(), 1, 0, 0);
        assertEquals(2 * 2 - 2 * 1, d.getDrivingPoint());
        // the START row holds the speeds of the next fixes
        assertEquals(2, d.getStartSpeedHistory().size());
        assertEquals(43.2f, d.getStartSpeedHistory().get(0)[0], 0.001f);
        assertEquals(1.8f, d.getStartSpeedHistory().get(0)[1], 0.001f);
        assertEquals(0f, d.getStartSpeedHistory().get(0)[2], 0f);
    }
}
