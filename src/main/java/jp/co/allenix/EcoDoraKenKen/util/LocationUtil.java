/*
 * A single shared LocationListener for location updates. startLocationService picks the best
 * enabled provider that offers bearing, speed and altitude, and requests updates every second.
 * Each fix that carries a speed updates the current speed and the running mileage, and every fix
 * is then passed to the LocationUtilListener. getInstance creates the object on first call and
 * returns that same object afterwards, so mileage and listener are shared by all callers.
 * getLocationName and getAddress need a prior start because they use the Geocoder made there.
 */
package jp.co.allenix.EcoDoraKenKen.util;

import android.content.Context;
import android.location.Address;
import android.location.Criteria;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.util.Log;

import java.io.IOException;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import jp.co.allenix.EcoDoraKenKen.xmlParser.AreaListXml;
import jp.co.allenix.EcoDoraKenKen.xmlParser.xmlpojo.area.AreaData;

/**
 * 位置情報サービスClient用ユーティリティー
 *
 * @see android.location.LocationManager
 */
public class LocationUtil implements LocationListener {

	private static final String TAG = "LocationUtil";

	private LocationManager mLocationManager;

	private LocationUtilListener mLocationUtilListener;

	private static LocationUtil mInstance;

	private Geocoder mGeocoder;

	/**
	 * Minimum interval between updates, in milliseconds.
	 */
	private static int MIM_TIME = 1000; // 1秒

	private static float MIN_DISTANCE = 0;

	/**
	 * Sum of the m/s speeds from fixes that report a speed; start and stop leave it unchanged.
	 */
	private float mMileage = 0.0f;

	private float mSpeed = 0.0f;

	// ==================================
	// リスナ
	// ==================================
	/**
	 * イベントを待ち受けるインターフェイス
	 *
	 */
	public interface LocationUtilListener {
		public void onLocationChanged(Location location);
	}

	public static LocationUtil getInstance() {
		if (mInstance == null) {
			mInstance = new LocationUtil();
		}
		return mInstance;
	}

	public void setLocationUtilListener(LocationUtilListener listener) {
		mLocationUtilListener = listener;
	}

	/**
	 * 位置情報サービスの開始
	 *
	 * @param context
	 */
	public boolean startLocationService(Context context) {

		Log.d(TAG, "startLocationService");

		// すでにListener登録されている場合は終了。
		stopLocationService();

		// Looked up afresh on each start from the caller's Context.
		mLocationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);

		// LocationManagerが取得できない場合
		if (mLocationManager == null) {
			return false;
		}

		// 利用したいサービスの条件を指定
		Criteria aCriteria = new Criteria();
		aCriteria.setBearingRequired(true);
		aCriteria.setSpeedRequired(true);
		aCriteria.setAltitudeRequired(true);

		// With enabledOnly set to true, null means no enabled provider matches, and the start
		// fails.
		String provider_name = mLocationManager.getBestProvider(aCriteria, true);
		Log.d(TAG, "provider:[" + provider_name + "]");
		if (provider_name == null) {
			return false;
		}

		// 位置情報更新の開始
		Location location = mLocationManager.getLastKnownLocation(provider_name);
		// Registers this object; updates come no more often than every MIM_TIME ms, and the last
		// known fix read just before stays available for the staleness check.
		mLocationManager.requestLocationUpdates(provider_name, MIM_TIME, MIN_DISTANCE, this);

		mGeocoder = new Geocoder(context, Locale.JAPAN);

		// GPSが初回無効か、所有間隔が0（初回）、または5分以上の場合
		boolean enableCheck = (location == null) ? true : ((new Date().getTime() - location.getTime()) > 1000 * 60 * 5);
		// A cached fix no older than 300000 ms (5 minutes) is delivered at once and the method
		// returns false. With no fix, or an older one, it returns true.
		if (!enableCheck) {
			onLocationChanged(location);
			return false;
		}

		return true;

	}

	/**
	 * 指定した緯度、経度から地名を割り出す
	 *
	 */
	public String getLocationName(Location location) {

		double latitude = location.getLatitude();
		double longtitude = location.getLongitude();
		List<Address> addressList = null;

		String locationStr = "";

		try {
			// Needs mGeocoder from startLocationService; on IOException the empty string is
			// returned.
			addressList = mGeocoder.getFromLocation(latitude, longtitude, 1);
			if (addressList != null && addressList.size() != 0) {
				Address address = addressList.get(0);
				// Uses the second address line, index 1, of the first result; without one the
				// name stays empty.
				if (address.getMaxAddressLineIndex() >= 1) {
					locationStr = address.getAddressLine(1);
				}
			}

		} catch (IOException e) {
			Log.e(TAG, e.toString());
		}

		return locationStr;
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

			// Only logs whether the geocoder exists; the lookup below runs either way.
			if (mGeocoder == null) {
				Log.d(TAG, "mGeocoder is null");
			}
			else {
				Log.d(TAG, "mGeocoder is not null");
			}

			// Gives the first of at most one result, or null when there is none or the lookup
			// throws IOException.
			addressList = mGeocoder.getFromLocation(latitude, longtitude, 1);
			if (addressList != null && addressList.size() != 0) {
				address = addressList.get(0);
			}

		} catch (IOException e) {
			Log.e(TAG, e.toString());
		}

		return address;
	}

	/**
	 * エリア名称取得
	 *
	 */
	public static String getAreaName(Context context, int areaCode) {

		String strAreaName = "取得に失敗";

		AreaListXml areaList = new AreaListXml(context);
		// Codes of zero or below keep the fixed failure text.
		if (areaList != null && areaCode > 0) {
			AreaData areaData = areaList.getAreaData(areaCode);

			strAreaName = areaData.getName();
		}

		return strAreaName;
	}

	/**
	 * 総移動距離の取得
	 */
	public float getMileage() {

		// Truncated, not rounded, to one decimal by fixForm.
		return fixForm(mMileage);
	}

	/**
	 * 時速の取得
	 */
	public double getSpeed() {

		// Last reported m/s speed times 3.6 gives km/h; for example, 5 m/s gives 18.0.
		return mSpeed * 3.6f;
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

	@Override
	public void onLocationChanged(Location location) {

		// Fixes without a speed leave speed and mileage unchanged but still reach the listener.
		if (location.hasSpeed()) {
			mSpeed = location.getSpeed();
			mMileage += mSpeed;
		}

		if (mLocationUtilListener != null) {
			mLocationUtilListener.onLocationChanged(location);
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

	private static float fixForm(float distance) {

		// Floors to one decimal: 12.37 gives floor(123.7) = 123, then 12.3.
		return (float) Math.floor(distance * 10.0) / 10.0f;
	}

}
