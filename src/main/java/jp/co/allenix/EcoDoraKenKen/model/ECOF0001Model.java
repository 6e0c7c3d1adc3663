/*
 * Holds four buttons, a content flipper and a first-page switcher, and implements BaseModel's
 * enable and touch-listener hooks over the four buttons only, so the flipper and switcher keep
 * their own state.
 */
package jp.co.allenix.EcoDoraKenKen.model;

import android.view.View;
import android.widget.Button;
import android.widget.ViewFlipper;
import android.widget.ViewSwitcher;

import jp.co.allenix.EcoDoraKenKen.util.base.BaseModel;

/**
 * ECOF0001のViewモデルクラス
 * 
 *
 */
public class ECOF0001Model extends BaseModel {
	public Button returnButton;
	public Button closeButton;
	public Button drivingHistoryButton;
	public Button myRankingButton;
	public ViewFlipper contentFlipper;
	public ViewSwitcher firstPageSwitcher;
	
	@Override
	public void setEnableds(boolean p_enableds) {
		// All four buttons must already be assigned; a null one makes this call throw
		// NullPointerException partway through.
		this.returnButton.setEnabled(p_enableds);
		this.closeButton.setEnabled(p_enableds);
		this.drivingHistoryButton.setEnabled(p_enableds);
		this.myRankingButton.setEnabled(p_enableds);
	}
	
	@Override
	public void setOnTouchListeners(View.OnTouchListener p_listener) {
		this.returnButton.setOnTouchListener(p_listener);
		this.closeButton.setOnTouchListener(p_listener);
		this.drivingHistoryButton.setOnTouchListener(p_listener);
		this.myRankingButton.setOnTouchListener(p_listener);
	}
}
