/*
 * Holds a character name field, a ShowCharacterView and a completion button; both BaseModel hooks
 * act on the completion button alone, so the name field is neither disabled nor given a listener
 * here.
 */
package jp.co.allenix.EcoDoraKenKen.model;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import jp.co.allenix.EcoDoraKenKen.util.base.BaseModel;
import jp.co.allenix.EcoDoraKenKen.view.ShowCharacterView;

/**
 * ECOP0003のViewモデルクラス
 * 
 *
 */
public class ECOP0003Model extends BaseModel {
	/** キャラクター名入力用EditText */
	public EditText characterNameEdit;
	
	/** キャラクター表示用Layout */
	public ShowCharacterView characterView;
	
	/** チュートリアル完了ボタン */
	public Button completionButton;
	
	@Override
	public void setEnableds(boolean p_enableds) {
		this.completionButton.setEnabled(p_enableds);
	}
	
	@Override
	public void setOnTouchListeners(View.OnTouchListener p_listener) {
		this.completionButton.setOnTouchListener(p_listener);
	}
}
