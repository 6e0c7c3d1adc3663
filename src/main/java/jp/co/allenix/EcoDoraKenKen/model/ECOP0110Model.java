/*
 * Holds a player ID text, a player name field, an area text and cancel and finish buttons, and
 * implements BaseModel's hooks over the name field and the two buttons.
 */
package jp.co.allenix.EcoDoraKenKen.model;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import jp.co.allenix.EcoDoraKenKen.util.base.BaseModel;

/**
 * ECOP0110のViewモデルクラス
 * 
 *
 */
public class ECOP0110Model extends BaseModel {
	
	/** プレイヤーID */
	public TextView playerIdText;
	
	/** プレイヤー名 */
	public EditText playerNameEdit;
	
	/** エリア名 */
	public TextView areaNameText;
	
	/** キャンセルボタン */
	public Button cancelButton;
	
	/** 完了ボタン */
	public Button finishButton;
	
	@Override
	public void setEnableds(boolean p_enableds) {
		this.playerNameEdit.setEnabled(p_enableds);
		this.cancelButton.setEnabled(p_enableds);
		this.finishButton.setEnabled(p_enableds);
	}
	
	@Override
	public void setOnTouchListeners(View.OnTouchListener p_listener) {
		// Unlike setEnableds, this leaves the name field without the listener; only the two
		// buttons receive it.
		this.cancelButton.setOnTouchListener(p_listener);
		this.finishButton.setOnTouchListener(p_listener);
	}
}
