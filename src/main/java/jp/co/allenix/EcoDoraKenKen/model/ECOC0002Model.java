package jp.co.allenix.EcoDoraKenKen.model;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * プレゼント交換Model
 * 
 * 
 * すべてビュー構成要素を参照するパラメータ群
 *
 */
public class ECOC0002Model {

	/** 景品画像 */
	public ImageView itemImage;
	
	/** 景品名 */
	public TextView itemNameText;
	
	/** 所有ポイント */
	public TextView ownedPointText;
	
	/** 景品交換ポイント */
	public TextView consumptionPointText;
	
	/** 前の景品ボタン */
	public Button leftButton;
	
	/** つぎの景品ボタン */
	public Button rightButton;
}
