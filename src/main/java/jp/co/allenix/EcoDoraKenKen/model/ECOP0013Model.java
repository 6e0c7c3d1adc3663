package jp.co.allenix.EcoDoraKenKen.model;

import jp.co.allenix.EcoDoraKenKen.view.DrivingResultView;

/**
 * ECOP0013のViewモデルクラス
 * 
 *
 */
public class ECOP0013Model {
	/** 運転履歴詳細表示用View */
	public DrivingResultView historyDetailView;
}
