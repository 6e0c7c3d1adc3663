/*
 * Keeps process-wide state that screens share through the Application object: an item code, a
 * DrivingInfo and a double-click flag, each with a plain getter and setter. Values live only in
 * memory, start at 0, null and false, and have no synchronization.
 */
package jp.co.allenix.EcoDoraKenKen;

import android.app.Application;

import jp.co.allenix.EcoDoraKenKen.util.sensor.DrivingInfo;

public class EcodraApplication extends Application {

    private static final String TAG = EcodraApplication.class.getSimpleName();

    private final EcodraApplication self = this;

    /** 取得したアイテムコード*/
    private int mGetItemCode = 0;

    private DrivingInfo mDrivingInfo;

    /** 二重クリック用フラグ */
    private boolean mClickEvent = false;

	/**
	 * コンストラクタ
	 */
	public EcodraApplication() {

	}

    /**
     * このアプリケーション。
     * @return アプリケーション
     */
    public EcodraApplication getSelf() {
        return self;
    }

    public int getGetItemCode() {
        return mGetItemCode;
    }

    public void setGetItemCode(int getItemCode) {
        mGetItemCode = getItemCode;
    }

    public DrivingInfo getDrivingInfo() {
        return mDrivingInfo;
    }

    public void setDrivingInfo(DrivingInfo drivingInfo) {
        this.mDrivingInfo = drivingInfo;
    }

    /**
     * 二重クリックチェック用（アクセス）
     * @return クリック処理中の場合true
     */
    public boolean isClickEvent() {
        return mClickEvent;
    }

    /**
     * 二重クリックチェック用（セット）
     * @param isClickEvent クリック処理中フラグ
     */
    public void setClickEvent(boolean isClickEvent) {
        mClickEvent = isClickEvent;
    }
}
