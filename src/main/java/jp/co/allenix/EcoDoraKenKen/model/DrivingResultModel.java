/*
 * Carries references to the views of a driving result display, from history number and date
 * through score, rank icon and points to the character area, so callers fill each one directly.
 */
package jp.co.allenix.EcoDoraKenKen.model;

import android.widget.ImageView;
import android.widget.TextView;

import jp.co.allenix.EcoDoraKenKen.view.ShowCharacterView;

/**
* 運転結果View用のモデルクラス
* 各コントロールの情報を管理する
*/
public class DrivingResultModel {
	
	/** 運転履歴番号 */
	public TextView historyNoText;
	
	/** ドライブ日時 */
	public TextView drivingDateText;
	
	/** スタート地点 */
	public TextView fromText;
	
	/** 到着地点 */
	public TextView toText;
	
	/** 移動距離 */
	public TextView mileageText;
	
	/** エコ度スコア */
	public TextView scoreText;
	
	/** ランクアイコン */
	public ImageView rankImage;
	
	/** 獲得ポイント */
	public TextView pointText;
	
	/**
	 * This field and the next three count texts follow the same pattern, one TextView per
	 * displayed value.
	 */
	public TextView axelCountText;
	
	public TextView softAxelCountText;
	
	public TextView stopCountText;
	
	public TextView softStopCountText;

	/** キャラクター表示エリア */
	public ShowCharacterView characterView;
}
