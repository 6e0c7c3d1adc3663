/*
 * Holds a CharacterChoiceView and a next button; setEnableds toggles only the button, and
 * setOnTouchListeners attaches the given listener to no view.
 */
package jp.co.allenix.EcoDoraKenKen.model;

import android.view.View;
import android.widget.Button;

import jp.co.allenix.EcoDoraKenKen.util.base.BaseModel;
import jp.co.allenix.EcoDoraKenKen.view.CharacterChoiceView;

/**
 * ECOP0004のViewモデルクラス
 * 
 *
 */
public class ECOP0004Model extends BaseModel {
	public CharacterChoiceView characterChoiceView;
	
	public Button nextButton;
	
	@Override
	public void setEnableds(boolean p_enableds) {
		this.nextButton.setEnabled(p_enableds);
	}
	
	@Override
	public void setOnTouchListeners(View.OnTouchListener p_listener) {
	}
}
