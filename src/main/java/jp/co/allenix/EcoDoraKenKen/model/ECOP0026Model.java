package jp.co.allenix.EcoDoraKenKen.model;

import android.widget.FrameLayout;
import android.widget.TextView;

import jp.co.allenix.EcoDoraKenKen.view.ShowCharacterView;

/**
 * ECOP0026のViewモデルクラス
 * 
 *
 */
public class ECOP0026Model {
	/** プレイヤー名 */
	public TextView playerNameText;
	
	/** 所属エリア名 */
	public TextView areaNameText;
	
	/** エリア内順位数 */
	public TextView rankText;
	
	/** 総合ポイント数 */
	public TextView pointText;
	
	/** エコ度 */
	public TextView ecoDriveDegreeText;
	
	/** 総加速回数 */
    public TextView totalAccelCountText;
    
    /** 総減速回数 */
	public TextView totalDecelCountText;
	
	/** 加速回数 */
	public TextView accelCountText;
	
	/** 減速回数 */
	public TextView decelCountText;
	
	/** 走行距離 */
	public TextView mileageText;
	
	/** プレイヤーキャラ */
	public ShowCharacterView characterView;
	
	/** プレイヤー情報表示Layout */
	public FrameLayout playerDataFrame;
}
