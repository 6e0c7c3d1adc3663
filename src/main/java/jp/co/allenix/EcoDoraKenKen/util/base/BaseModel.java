/*
 * A view-model base with no-op hooks for touch listeners, enabling and image recycling; the
 * constructor does nothing beyond Object's, so subclasses supply all behavior by overriding.
 */
package jp.co.allenix.EcoDoraKenKen.util.base;

import android.view.View;

/**
 * Activityで使用するビューモデルのベースクラス
 *
 */
public class BaseModel {

	private static final String TAG = BaseModel.class.getSimpleName();

	public BaseModel(){
		super();
	}

	/**
	 * タッチリスナーを設定する
	 * @param onTouchListener
	 */
	public void setOnTouchListeners(View.OnTouchListener onTouchListener) {
	}

	/**
	 * 有効と無効を切り替え
	 * @param setEnableds
	 */
	public void setEnableds(final boolean setEnableds) {
	}

	/**
	 * 画像リサイクル（設定されているすべてのViewを対象に実装を記述すること）
	 */
	public void recycleImages() {
	}
}
