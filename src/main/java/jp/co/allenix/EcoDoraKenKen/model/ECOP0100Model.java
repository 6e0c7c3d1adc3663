/*
 * Holds the views of a character colour screen and provides BaseModel-style helpers without
 * extending BaseModel; both helpers act on the colour spinner and the cancel and finish buttons.
 */
package jp.co.allenix.EcoDoraKenKen.model;

import android.view.View;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;

import jp.co.allenix.EcoDoraKenKen.view.ShowCharacterView;

/**
 * ECOP0100のViewモデルクラス
 * 
 *
 */
public class ECOP0100Model {
	/** 体の色選択用Spinner */
	public Spinner bodyColorSpinner;
	
	/** キャラクター表示用Layout */
	public ShowCharacterView characterView;
	
	/** キャンセルボタン */
	public Button cancelButton;
	
	/** 完了ボタン */
	public Button finishButton;
	
	/** 犬種類 */
	public TextView dogBreedText;
	
	/** キャラクター名 */
	public TextView characterNameText;
	
	/**
	 * The breed text, name text and character view get neither the listener nor the enabled flag
	 * from these helpers.
	 */
	public void setOnTouchListeners(View.OnTouchListener p_listener) {
		this.bodyColorSpinner.setOnTouchListener(p_listener);
		this.cancelButton.setOnTouchListener(p_listener);
		this.finishButton.setOnTouchListener(p_listener);
	}
	
	public void setEnableds(boolean p_enableds) {
		this.bodyColorSpinner.setEnabled(p_enableds);
		this.cancelButton.setEnabled(p_enableds);
		this.finishButton.setEnabled(p_enableds);
	}
}
