/*
 * Holds six buttons and a content flipper; BaseModel's enable and touch-listener hooks both cover
 * the same three buttons (eco driving, driving history and point) in that order.
 */
package jp.co.allenix.EcoDoraKenKen.model;

import android.view.View;
import android.widget.Button;
import android.widget.ViewFlipper;

import jp.co.allenix.EcoDoraKenKen.util.base.BaseModel;

/**
 * ECOP0130のViewモデルクラス
 * 
 *
 */
public class ECOP0130Model extends BaseModel {
	/** 運転履歴ボタン */
	public Button drivingHistoryManualButton;
	
	/** エコ運転ボタン */
	public Button ecoDrivingManualButton;
	
	/** ポイントボタン */
	public Button pointManualButton;
	
	/** アイテム取得 */
	public Button itemGetManualButton;
	
	/** アイテム使用 */
	public Button itemUseManualButton;
	
	/** ランキング */
	public Button rankingButton;
	
	/** コンテンツ切替のFlipper */
	public ViewFlipper contentFlipper;
	
	@Override
	public void setEnableds(boolean p_enableds) {
		// itemGetManualButton, itemUseManualButton and rankingButton fall outside both hooks and
		// keep whatever enabled state and listener they already have.
		this.ecoDrivingManualButton.setEnabled(p_enableds);
		this.drivingHistoryManualButton.setEnabled(p_enableds);
		this.pointManualButton.setEnabled(p_enableds);
	}
	
	@Override
	public void setOnTouchListeners(View.OnTouchListener p_listener) {
		this.ecoDrivingManualButton.setOnTouchListener(p_listener);
		this.drivingHistoryManualButton.setOnTouchListener(p_listener);
		this.pointManualButton.setOnTouchListener(p_listener);
	}
}
