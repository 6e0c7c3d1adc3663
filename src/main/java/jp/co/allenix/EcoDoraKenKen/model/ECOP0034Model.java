/*
 * Plain holder for the views of an owned-item screen: thumbnail frame and image, name and number
 * texts, the action button, the effect image and the description.
 */
package jp.co.allenix.EcoDoraKenKen.model;

import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

public class ECOP0034Model {
	/** アイテムのサムネイル画像*/
	public ImageView itemImage;
	
	/** 所有アイテム名 */
	public TextView itemNameText;
	
	/** 所有アイテム番号 */
	public TextView itemNoText;
	
	/** サムネイル表示用フレーム */
	public FrameLayout thumbnailFrame;
	
	/** おくる／つかうボタン */
	public Button centerButton;
	
	/** 効果詳細画像 */
	public ImageView itemDuringUseImage;
	
	/** アイテムの説明文 */
	public TextView itemDescriptionText;
}
