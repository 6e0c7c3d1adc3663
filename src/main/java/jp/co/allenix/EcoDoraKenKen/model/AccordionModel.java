/*
 * Groups the views of one collapsible section: the open/close toggle and the layout, image and
 * text that it reveals.
 */
package jp.co.allenix.EcoDoraKenKen.model;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

public class AccordionModel {
	/** 開閉用ToggleButton */
	public ToggleButton openCloseToggle;
	
	/** 開ける部分のLayout */
	public LinearLayout contentLinear;
	
	/** 開ける部分に配置するイメージ */
	public ImageView contentImage;
	
	/** 開ける部分に配置する説明 */
	public TextView contentText;
}
