/*
 * Holds the buttons, image and two message views of a confirmation layout as public fields, with
 * no behaviour of its own.
 */
package jp.co.allenix.EcoDoraKenKen.model;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

public class ConfirmModel {
	/** YESボタン */
	public Button leftButton;
	
	/** NOボタン */
	public Button rightButton;
	
	/** OKボタン */
	public Button centerButton;
	
	/** イメージ */
	public ImageView image;
	
	/** メッセージ */
	public TextView messageText;
	public TextView message2Text;
}
