/*
 * Holds a player name field, an area spinner and a next button, and implements BaseModel's hooks
 * for the spinner and button while leaving the name field out of both.
 */
package jp.co.allenix.EcoDoraKenKen.model;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import jp.co.allenix.EcoDoraKenKen.util.base.BaseModel;

/**
 * ECOP0001のViewモデルクラス
 * 
 *
 */
public class ECOP0001Model extends BaseModel {
	/** プレイヤー名入力用EditText */
	public EditText playerNameEdit;
	
	/** 都道府県名表示用Spinner */
	public Spinner areaSpinner;
	
	/** つぎへ進むボタン */
	public Button nextButton;
	
	@Override
	public void setEnableds(boolean p_enableds) {
		this.areaSpinner.setEnabled(p_enableds);
		this.nextButton.setEnabled(p_enableds);
	}
	
	@Override
	public void setOnTouchListeners(View.OnTouchListener p_listener) {
		this.areaSpinner.setOnTouchListener(p_listener);
		this.nextButton.setOnTouchListener(p_listener);
	}
}
