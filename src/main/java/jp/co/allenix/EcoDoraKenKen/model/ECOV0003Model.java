/*
 * Holds a loading area, a message image, a driving info text and an end button. The enable and
 * touch-listener overrides act only on the end button.
 */
package jp.co.allenix.EcoDoraKenKen.model;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import jp.co.allenix.EcoDoraKenKen.util.base.BaseModel;

public class ECOV0003Model extends BaseModel {
	public LinearLayout loadingLinear;
	public ImageView loadingImage;
	public ImageView messageImage;
	public TextView drivingInfoText;
	public Button endButton;

	@Override
	public void setEnableds(boolean enabled) {
		this.endButton.setEnabled(enabled);
	};

	@Override
	public void setOnTouchListeners(View.OnTouchListener listener) {
		this.endButton.setOnTouchListener(listener);
	}
}
