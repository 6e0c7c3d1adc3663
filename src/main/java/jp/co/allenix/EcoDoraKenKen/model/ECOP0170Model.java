/*
 * Holds two link image buttons and applies BaseModel's enable and touch-listener hooks to both, so
 * they are enabled, disabled and given listeners together.
 */
package jp.co.allenix.EcoDoraKenKen.model;

import android.view.View;
import android.widget.ImageButton;

import jp.co.allenix.EcoDoraKenKen.util.base.BaseModel;

/**
* アフィリエイトリンク画面用のModelクラス
* 
*/
public class ECOP0170Model extends BaseModel {
	public ImageButton link1Ibutton;
	
	public ImageButton link3Ibutton;
	
	@Override
	public void setEnableds(boolean p_enableds) {
		// Both buttons must be assigned before either hook runs.
		this.link1Ibutton.setEnabled(p_enableds);
		this.link3Ibutton.setEnabled(p_enableds);
	}

	@Override
	public void setOnTouchListeners(View.OnTouchListener p_listener) {
		this.link1Ibutton.setOnTouchListener(p_listener);
		this.link3Ibutton.setOnTouchListener(p_listener);
	}
}
