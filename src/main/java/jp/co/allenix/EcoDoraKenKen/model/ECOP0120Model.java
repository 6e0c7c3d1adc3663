/*
 * Holds three SoundVolumeView controls for BGM, sound effects and voice, plus cancel and finish
 * buttons; BaseModel's hooks reach only the two buttons, so setEnableds never disables the volume
 * views.
 */
package jp.co.allenix.EcoDoraKenKen.model;

import android.view.View;
import android.widget.Button;

import jp.co.allenix.EcoDoraKenKen.util.base.BaseModel;
import jp.co.allenix.EcoDoraKenKen.view.SoundVolumeView;

/**
 * ECOP0120のViewモデルクラス
 * 
 *
 */
public class ECOP0120Model extends BaseModel {
	/** BGM */
	public SoundVolumeView bgmView;
	
	/** 効果音 */
	public SoundVolumeView seView;
	
	/** 音声 */
	public SoundVolumeView voiceView;
	
	/** キャンセルボタン */
	public Button cancelButton;
	
	/** 完了ボタン */
	public Button finishButton;
	
	@Override
	public void setEnableds(boolean p_enableds) {
		this.cancelButton.setEnabled(p_enableds);
		this.finishButton.setEnabled(p_enableds);
	}
	
	@Override
	public void setOnTouchListeners(View.OnTouchListener p_listener) {
		this.cancelButton.setOnTouchListener(p_listener);
		this.finishButton.setOnTouchListener(p_listener);
	}
}
