package jp.co.allenix.EcoDoraKenKen.model;

import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * ECOP0023のViewモデルクラス
 * 
 *
 */
public class ECOP0023Model {
	/** 所属エリアイメージ */
	public ImageView areaImage;
	
	/** 所属エリア名 */
	public TextView areaNameText;
	
	/** エリア内順位数 */
	public TextView rankText;
	
	/** 総合ポイント数 */
	public TextView pointText;
	
	/** 参加人数 */
	public TextView participantText;
	
	/** エコ度 */
	public TextView ecoDriveDegreeText;
	
	/** 総減速回数 */
	public TextView decelTotalCountText;
	
	/** 総加速回数 */
	public TextView accelTotalCountText;
	
	/** ドライブデータタイトル */
	public TextView driveDataTitleText;
	
	/** 走行距離 */
	public TextView mileageText;
	
	/** 加速回数 */
    public TextView accelCountText;
    
    /** 減速回数 */
	public TextView decelCountText;
	
	/** 所属エリア表示Layout */
	public FrameLayout areaDataFrame;
	
}
