/*
 * Groups the views for entering a character name and picking an area: name field, area spinner and
 * image, close button, flipper and a CharacterChoiceView, with no methods.
 */
package jp.co.allenix.EcoDoraKenKen.model;

import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.ViewFlipper;

import jp.co.allenix.EcoDoraKenKen.view.CharacterChoiceView;

public class ECOF0007Model {
	/** キャラクター名入力用EditText */
	public EditText characterNameEdit;
	
	/** 都道府県名表示用Spinner */
	public Spinner areaSpinner;
	
	/** 閉じる */
	public Button closeButton;
	
	/** エリアイメージ */
	public ImageView areaImage;
	
	/** ビュー切替のFlipper */
	public ViewFlipper contentFlipper;
	
    public CharacterChoiceView characterChoiceView;
}
