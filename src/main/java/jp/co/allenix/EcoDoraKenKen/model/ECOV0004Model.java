/*
 * Holds a DrivingResultView and the history and finish buttons. The BaseModel overrides enable or
 * disable both buttons together and give both one shared touch listener.
 */
package jp.co.allenix.EcoDoraKenKen.model;

import android.view.View;
import android.widget.Button;

import jp.co.allenix.EcoDoraKenKen.util.base.BaseModel;
import jp.co.allenix.EcoDoraKenKen.view.DrivingResultView;

public class ECOV0004Model extends BaseModel {
	public DrivingResultView drivingResultView;
	public Button drivingHistoryButton;
	public Button finishButton;

	@Override
	public void setEnableds(boolean enabled) {
		this.drivingHistoryButton.setEnabled(enabled);
		this.finishButton.setEnabled(enabled);
	}

	@Override
	public void setOnTouchListeners(View.OnTouchListener listener) {
		this.drivingHistoryButton.setOnTouchListener(listener);
		this.finishButton.setOnTouchListener(listener);
	}
}
