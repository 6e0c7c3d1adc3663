/*
 * Groups the image views for one character's body parts and its item. The fields are public and
 * set by callers, so each stays null until it is assigned.
 */
package jp.co.allenix.EcoDoraKenKen.viewModel;

import android.widget.ImageView;

public class ShowCharacterViewModel {

	/** 体 */
	public ImageView bodyImage;
	/** しっぽ */
	public ImageView tailImage;
	/** 顔 */
	public ImageView faceImage;
	/** 左みみ */
	public ImageView leftEarImage;
	/** 右みみ */
	public ImageView rightEarImage;
	/** 鼻 */
	public ImageView noseImage;
	/** アイテム */
	public ImageView itemImage;
}
