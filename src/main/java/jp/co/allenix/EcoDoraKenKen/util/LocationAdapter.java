/*
 * Wraps the platform LocationManager around the GPS provider. startLocationService registers this
 * object for updates, and each update stores the fix's speed and adds it to a running total. The
 * registered LocationAdapterListener then receives the fix together with both values.
 * isLocationServiceEnabled fetches the manager that startLocationService then uses, and
 * stopLocationService unregisters and drops it, so a start may be repeated. getAddress needs a
 * prior start because it uses the Geocoder created there. The two static helpers map between area
 * codes and area names through AreaListXml.
 */
package jp.co.allenix.EcoDoraKenKen.util;

import android.content.Context;
import android.location.Address;
import android.location.Criteria;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.location.LocationProvider;
import android.os.Bundle;
import android.util.Log;

import java.io.IOException;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import jp.co.allenix.EcoDoraKenKen.xmlParser.AreaListXml;
import jp.co.allenix.EcoDoraKenKen.xmlParser.xmlpojo.area.AreaData;

/**
 * 位置情報クライアントユーティリティ
 *
 * @see android.location.LocationManager
 */
public class LocationAdapter implements LocationListener {

	private static final String TAG = "LocationAdapter";

	private LocationManager mLocationManager;
	private LocationAdapterListener mLocationAdapterListener;
	private Geocoder mGeocoder;
	private Context mContext;

	/**
	 * Zero time and zero distance ask the provider for every update it produces; the no-argument
	 * start uses both.
	 */
	private static int MIN_TIME = 0; // GPSの取得間隔:0秒
	private static float MIN_DISTANCE = 0; // GPSの取得間隔:距離指定はなし

	/**
	 * Running total of the m/s speeds of all fixes, added once per fix; getMovingDistanceKm
	 * divides it by 1000 and truncates it.
	 */
	private float mMovingDistance;
	private float mMovementSpeed;

	/**
	 * リスナ
	 */
	public interface LocationAdapterListener {
		/**
		 * Called for each fix after speed and total are updated; speed is in metres per second, as
		 * the fix reports it.
		 */
		public void onLocationChanged(Location location, float speed, float distance);
	}

	public LocationAdapter(Context context) {
		mContext = context;
	}

	public void setLocationAdapterListener(LocationAdapterListener listener) {
		mLocationAdapterListener = listener;
	}

	/**
	 * デフォルトの取得間隔で位置情報サービスの開始
	 */
	public boolean startLocationService() {
		return startLocationService(MIN_TIME, MIN_DISTANCE);
	}

	/**
	 * 位置情報サービスが有効かどうかの判定を行う
	 *
	 */
	public boolean isLocationServiceEnabled() {
		// Reassigns mLocationManager, which startLocationService relies on after this check.
		mLocationManager = (LocationManager)mContext.getSystemService(Context.LOCATION_SERVICE);
		boolean gpsEnabled = mLocationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
		return mLocationManager != null && gpsEnabled;
	}

	/**
	 * 位置情報サービスの開始
	 *
	 *
	 */
	public boolean startLocationService(int minTime, float minDistance) {

		// Unregistering first means a repeated start replaces the old registration instead of
		// keeping it.
		stopLocationService();

		// 位置情報サービスが無効の場合
		if (!isLocationServiceEnabled()) {
			return false;
		}

		// 利用したいサービスの条件を指定
		Criteria aCriteria = new Criteria();
		aCriteria.setBearingRequired(false);
		aCriteria.setSpeedRequired(true);
		aCriteria.setAltitudeRequired(false);

		LocationProvider provider = mLocationManager.getProvider(LocationManager.GPS_PROVIDER);
		if (provider == null) {
			return false;
		}
		// Read before updates are requested and used below to decide whether a recent fix can be
		// delivered at once.
		Location location = mLocationManager.getLastKnownLocation(provider.getName());

		mGeocoder = new Geocoder(mContext, Locale.JAPAN);

		// 位置情報更新の開始
		mLocationManager.requestLocationUpdates(provider.getName(), minTime, minDistance, this);

		// GPSが初回無効か、所有間隔が0（初回）、または5分以上の場合
		boolean enableCheck = (location == null) ? true : ((new Date().getTime() - location.getTime()) > 1000 * 60 * 5);
		// enableCheck is true when there is no last fix or it is older than 300000 ms (5 minutes).
		// For example, a fix 2 minutes old gives false: it goes to the listener at once and the
		// method returns false even though updates are running.
		if (!enableCheck) {
			onLocationChanged(location);
			return false;
		}

		// True means updates were requested and no cached fix was delivered.
		return true;
	}

	/**
	 * 位置情報サービスの終了
	 *
	 */
	public void stopLocationService() {

		if(mLocationManager != null) {
			mLocationManager.removeUpdates(this);
		}
		mLocationManager = null;
	}

	public float getMovingDistanceKm() {
		// Converts metres to kilometres, truncated to one decimal: 12345.6 gives 1234560 / 100000
		// = 12.3456, then floor(123.456) / 10 = 12.3.
		float floorKm = (float)Math.floor(mMovingDistance * 100.0) / 100000;
		return (float)Math.floor(floorKm * 10.0) / 10;
	}

	public float getKmPerHour(){
		// Metres per second times 3.6 gives km/h; for example, 10 m/s is 36 km/h.
		return (float)(mMovementSpeed * 3.6);
	}

	public float getKmPerHour(float speedPS){
		return (float)(speedPS * 3.6);
	}

	@Override
	public void onLocationChanged(Location location) {

		// getSpeed returns 0 when the fix carries no speed, so such fixes add nothing to the
		// total.
		mMovementSpeed = location.getSpeed();
		mMovingDistance += mMovementSpeed;

		if (mLocationAdapterListener != null) {
			mLocationAdapterListener.onLocationChanged(location, mMovementSpeed, mMovingDistance);
		}

	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
		// 使わないが、定義が必須
	}

	@Override
	public void onProviderEnabled(String provider) {
		// 使わないが、定義が必須
	}

	@Override
	public void onProviderDisabled(String provider) {
		// 使わないが、定義が必須
	}

	/**
	 * 指定した緯度、経度から地名を割り出す
	 *
	 */
	public Address getAddress(Location location) {

		double latitude = location.getLatitude();
		double longtitude = location.getLongitude();

		List<Address> addressList = null;
		Address address = null;

		try {

			// Asks for at most one result; mGeocoder exists only after startLocationService got
			// past its provider check.
			addressList = mGeocoder.getFromLocation(latitude, longtitude, 1);

			if (addressList != null && addressList.size() != 0) {
				address = addressList.get(0);
			}
		} catch (IOException e) {
			// An I/O failure is logged and the method returns null, the same as an empty result.
			Log.e(TAG, e.toString());
		}

		return address;
	}

	/**
	 * エリア名称取得
	 *
	 */
	public static String getAreaName(Context context, int areaCode) {

		String strAreaName = "";

		AreaListXml areaList = new AreaListXml(context);
		AreaData areaData = areaList.getAreaData(areaCode);

		// An unknown code gives an empty string rather than null.
		strAreaName = (areaList != null && areaData != null) ? areaData.getName() : "";

		return strAreaName;
	}

	/**
	 * エリアコード取得
	 *
	 */
	public static int getAreaCorde(Context context, String strAreaName) {

		int intAreaCode = 0;

		AreaListXml areaList = new AreaListXml(context);

		// nullチェック
		if (strAreaName == null || areaList == null) {
			return intAreaCode;
		}

		// Linear scan where the first exact name match wins; 0 is returned when nothing matches or
		// the name is null.
		for (AreaData areaData : areaList.getList()) {

			if (strAreaName.equals(areaData.getName())) {
				intAreaCode = areaData.getCode();
				break;
			}
		}

		return intAreaCode;
	}

}
