/*
 * Holds the main screen's buttons, point text and status images as public fields with no methods,
 * so the owning screen assigns and updates each view directly.
 */
package jp.co.allenix.EcoDoraKenKen.model;

import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * ECOV0001のViewモデルクラス
 * 
 * すべてビュー構成要素を参照するパラメータ群
 *
 */
public class ECOV0001Model {
	
	/** メイン画面のオプションボタン */
	public ImageButton optionButton;
	/**
	 * Like every field here, these stay null until the owning screen assigns them.
	 */
	public ImageButton itemButton;
	public ImageButton rankingButton;
	public ImageButton drivingHistoryButton;
	public Button infoButton;
	public Button nextButton;

    /** エコポイント */
	public TextView pointText;
	
	/** 総合影響度イメージ */
	public ImageView impactEffectImage;
	
	/** 道の駅 都道府県イメージ */
	public ImageView prefectureImage;
    
	/** 現在の所持アイテム */
	public ImageView currentItemImage;
    
	public ImageView noticeImage;
    
	public ImageView itemImage;
}
