package jp.co.allenix.EcoDoraKenKen.model;

import android.view.View;
import android.widget.ViewFlipper;

import jp.co.allenix.EcoDoraKenKen.view.BackgroundAnimationView;
import jp.co.allenix.EcoDoraKenKen.view.CharacterView2;

/**
 * ECOV0000のViewモデルクラス
 * 
 * すべてビュー構成要素を参照するパラメータ群
 *
 */
public class ECOV0000Model {
	/** コンテンツの背景表示用Flipper */
	public ViewFlipper contentFlipper;
	
	/** 背景の空と芝生の動き */
    public BackgroundAnimationView bkAnimView;
	
	/** キャラクター制御View */
	public CharacterView2 characterView;
	
    /** フェードイン・フェードアウト用のView */
	public View dissolveView;
}
