/*
 * Bundles the views that make up one on-screen character (body, nose and tail images, touch area
 * and speech text) as public fields.
 */
package jp.co.allenix.EcoDoraKenKen.model;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class CharacterModel {
	
	/** キャラクターの体イメージ*/
	public ImageView bodyImage;
	
	/** キャラクターの鼻イメージ*/
	public ImageView noseImage;
	
	/** キャラクターのしっぽイメージ*/
	public ImageView tailImage;
	
	/** キャラクターのタッチエリア */
	public View touchAreaView;
	
	/** キャラクターのセリフ */
	public TextView serifText;
}
