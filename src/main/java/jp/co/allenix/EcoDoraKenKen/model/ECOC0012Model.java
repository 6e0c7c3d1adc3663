package jp.co.allenix.EcoDoraKenKen.model;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * 交換申込Model
 * 
 * 
 * すべてビュー構成要素を参照するパラメータ群
 *
 */
public class ECOC0012Model {

	/** 景品サムネイル画像 */
	public ImageView thumbnailImage;
	
	/** 景品名 */
	public TextView itemNameText;
	
	/** 前の景品ボタン */
	public Button leftButton;
	
	/** つぎの景品ボタン */
	public Button rightButton;
}
