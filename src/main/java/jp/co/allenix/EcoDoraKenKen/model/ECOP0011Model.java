/*
 * Wraps a driving history ListView and applies BaseModel's enable and touch-listener hooks to that
 * list, so disabling the model disables the whole list.
 */
package jp.co.allenix.EcoDoraKenKen.model;

import android.view.View;
import android.widget.ListView;

import jp.co.allenix.EcoDoraKenKen.util.base.BaseModel;

/**
 * ECOP0011のViewモデルクラス
 * 
 *
 */
public class ECOP0011Model extends BaseModel {
	/** 履歴リスト */
	public ListView drivingHistoryList;
	
	@Override
	public void setEnableds(boolean p_enableds) {
		this.drivingHistoryList.setEnabled(p_enableds);
	}
	
	@Override
	public void setOnTouchListeners(View.OnTouchListener p_listener) {
		this.drivingHistoryList.setOnTouchListener(p_listener);
	}
}
