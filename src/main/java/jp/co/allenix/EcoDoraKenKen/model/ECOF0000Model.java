/*
 * Holds a return button and a content flipper, and implements both BaseModel hooks over the return
 * button alone; the flipper is never touched here.
 */
package jp.co.allenix.EcoDoraKenKen.model;

import android.view.View;
import android.widget.Button;
import android.widget.ViewFlipper;

import jp.co.allenix.EcoDoraKenKen.util.base.BaseModel;

/**
 * ECOF0000のViewモデルクラス
 * 
 *
 */
public class ECOF0000Model extends BaseModel {
	public Button returnButton;
	public ViewFlipper contentFlipper;
	
	@Override
	public void setEnableds(boolean enabled) {
		returnButton.setEnabled(enabled);
	}
	
	@Override
	public void setOnTouchListeners(View.OnTouchListener listener) {
		returnButton.setOnTouchListener(listener);
	}
}
