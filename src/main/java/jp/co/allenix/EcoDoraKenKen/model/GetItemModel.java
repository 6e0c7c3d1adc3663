/*
 * A plain holder for two message texts, an item image and left and right buttons, with no
 * behaviour.
 */
package jp.co.allenix.EcoDoraKenKen.model;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

public class GetItemModel {
	public TextView message1Text;
	public ImageView itemImage;
	public TextView message2Text;

	public Button leftButton;
	public Button rightButton;
}
