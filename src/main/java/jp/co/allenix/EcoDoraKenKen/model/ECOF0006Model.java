/*
 * Holds a return button, a close button and a content flipper, and implements BaseModel's enable
 * and touch-listener hooks for the two buttons only.
 */
package jp.co.allenix.EcoDoraKenKen.model;

import android.view.View;
import android.widget.Button;
import android.widget.ViewFlipper;

import jp.co.allenix.EcoDoraKenKen.util.base.BaseModel;

public class ECOF0006Model extends BaseModel {
	public Button returnButton;
	public Button closeButton;
	public ViewFlipper contentFlipper;
	
	@Override
	public void setEnableds(boolean p_enableds) {
		// Both buttons must be assigned before this runs.
		this.returnButton.setEnabled(p_enableds);
		this.closeButton.setEnabled(p_enableds);
	}
	
	@Override
	public void setOnTouchListeners(View.OnTouchListener p_listener) {
		this.returnButton.setOnTouchListener(p_listener);
		this.closeButton.setOnTouchListener(p_listener);
	}
}
