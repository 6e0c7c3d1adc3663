/*
 * Holds the start and return buttons, a message frame and three balloon images for one screen.
 * setEnableds and setOnTouchListeners act only on the two buttons, which must be assigned before
 * either call, and leave the frame and images untouched.
 */
package jp.co.allenix.EcoDoraKenKen.model;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;

import jp.co.allenix.EcoDoraKenKen.util.base.BaseModel;

public class ECOV0002Model extends BaseModel {
	public Button startButton;
	public Button returnButton;
	public FrameLayout messageFrame;
	public ImageView balloon1Image;
	public ImageView balloon2Image;
	public ImageView balloon3Image;

	@Override
	public void setEnableds(boolean enabled) {
		this.returnButton.setEnabled(enabled);
		this.startButton.setEnabled(enabled);
	};

	@Override
	public void setOnTouchListeners(View.OnTouchListener listener) {
		this.returnButton.setOnTouchListener(listener);
		this.startButton.setOnTouchListener(listener);
	}
}
