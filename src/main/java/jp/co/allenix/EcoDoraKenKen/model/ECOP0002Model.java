/*
 * Holds a body colour spinner, a ShowCharacterView and a next button; BaseModel's enable and
 * touch-listener hooks act on the spinner and button, and the character view is left to its own
 * code.
 */
package jp.co.allenix.EcoDoraKenKen.model;

import android.view.View;
import android.widget.Button;
import android.widget.Spinner;

import jp.co.allenix.EcoDoraKenKen.util.base.BaseModel;
import jp.co.allenix.EcoDoraKenKen.view.ShowCharacterView;

/**
 * ECOP0002のViewモデルクラス
 * 
 *
 */
public class ECOP0002Model extends BaseModel {
	/** 体の色選択用Spinner */
	public Spinner bodyColorSpinner;
	
	/** キャラクター表示用Layout */
	public ShowCharacterView characterView;
	
	/** つぎへすすむボタン */
	public Button nextButton;
	
	@Override
	public void setEnableds(boolean p_enableds) {
		this.bodyColorSpinner.setEnabled(p_enableds);
		this.nextButton.setEnabled(p_enableds);
	}
	
	@Override
	public void setOnTouchListeners(View.OnTouchListener p_listener) {
		this.bodyColorSpinner.setOnTouchListener(p_listener);
		this.nextButton.setOnTouchListener(p_listener);
	}
}
