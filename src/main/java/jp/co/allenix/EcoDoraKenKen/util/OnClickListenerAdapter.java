/*
 * Gives clicks one static busy flag shared by every instance. onClick sets the flag when it is
 * clear, and it stays set until a caller clears it through clearClickEvent or
 * setClickEvent(false). isClickEvent exposes the flag so callers can check it before acting on a
 * click.
 */
package jp.co.allenix.EcoDoraKenKen.util;

import android.util.Log;
import android.view.View;

public class OnClickListenerAdapter implements View.OnClickListener {

	private static final String TAG = "ClickListenerAdapter";

	private final OnClickListenerAdapter self = this;

	/**
	 * クリックイベント管理用真偽値 状態保持が目的のため、static指定
	 */
	private static boolean sIsClickEvent = false;

	@Override
	public void onClick(View view) {

		// クリックイベント実行中ではない場合、処理実行。
		if (!sIsClickEvent) {

			// 一度onClickに処理がきたら、２重で処理されない様にここでtrueにする
			sIsClickEvent = true;
		}
	}

	/**
	 * クリックイベントが動作中か否かを取得する
	 *
	 * true←クリックイベントが動作している
	 * false←クリックされてはいない or クリックされているがまだイベントが発生していない
	 */
	public static boolean isClickEvent() {
		return sIsClickEvent;
	}

	/**
	 * 引数で指定された値をクリックイベントが動作中か否かのフラグにセットします
	 *
	 * @param clickEvent
	 */
	public static void setClickEvent(boolean clickEvent) {
		Log.d(TAG, "setClickEvent:[" + clickEvent + "]");
		sIsClickEvent = clickEvent;
	}

	/**
	 *setClickEvent(true) の shortCut版
	 */
	public static void setClickEvent() {
		setClickEvent(true);
	}

	/**
	 * setClickEvent(false) の shortCut版
	 */
	public static void clearClickEvent() {
		setClickEvent(false);
	}
}
