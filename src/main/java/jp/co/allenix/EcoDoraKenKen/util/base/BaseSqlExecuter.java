/*
 * Holds one DataBaseHelper in a static field shared by every instance and returns it from
 * getConnection; the constructor ignores its context argument.
 */
package jp.co.allenix.EcoDoraKenKen.util.base;

import android.content.Context;

import jp.co.allenix.EcoDoraKenKen.dba.DataBaseHelper;

public class BaseSqlExecuter {

	@SuppressWarnings("unused")
	private static final String TAG = BaseSqlExecuter.class.getSimpleName();
	
	private static DataBaseHelper con;

	/**
	 * コンストラクタ
	 * @param context アプリケーションコンテキスト
	 */
	public BaseSqlExecuter(Context context) {};

	
	/**
	 * DB接続オブジェクト取得
	 * @return
	 */
	public DataBaseHelper getConnection() {
		return con;
	}

}
