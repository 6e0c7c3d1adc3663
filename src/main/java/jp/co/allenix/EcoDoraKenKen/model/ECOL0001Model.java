/*
 * Holds the title image, start button and four character images of a title screen, and overrides
 * BaseModel's recycleImages to clear all their drawables and the button's background.
 */
package jp.co.allenix.EcoDoraKenKen.model;

import android.annotation.SuppressLint;
import android.widget.Button;
import android.widget.ImageView;

import jp.co.allenix.EcoDoraKenKen.util.base.BaseModel;

/**
 * ECOL0001のViewモデルクラス
 * 
 *
 */
public class ECOL0001Model extends BaseModel {
	/** タイトル */
	public ImageView titleImage;
	
	/** ゲーム開始ボタン */
	public Button startButton;
	
	/**キャラ１ */
	public ImageView character1Image;
	
	/**キャラ 2*/
	public ImageView character2Image;
	
	/**キャラ 3*/
	public ImageView character3Image;
	
	/**キャラ 4*/
	public ImageView character4Image;


	/**
	 * Suppresses Android lint's newer-API warning raised by the setBackground call below.
	 */
	@SuppressLint("NewApi")
	@Override
	public void recycleImages() {
		// Passing null makes each view let go of its current drawable; the views themselves stay
		// in the layout.
		this.titleImage.setImageBitmap(null);
		
		this.startButton.setBackground(null);
		
		this.character1Image.setImageBitmap(null);
		this.character2Image.setImageBitmap(null);
		this.character3Image.setImageBitmap(null);
		this.character4Image.setImageBitmap(null);
		
	}
}
