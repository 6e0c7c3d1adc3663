package jp.co.allenix.EcoDoraKenKen.model;

import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.ViewFlipper;

/**
 * ECOF0003画面用Model
 */
public class ECOF0003Model {
	/** 一覧表示画面への戻るボタン */
	public Button returnButton;
	
	/** 画面を閉じるボタン */
	public Button closeButton;
    
    /** 一覧 */
    public ListView itemList;
	
	/** 前の景品ボタン */
	public ImageButton leftButton;
	
	/** つぎの景品ボタン */
	public ImageButton rightButton;
	
	/** 景品交換ボタン */
	public ImageButton centerButton;
	
	/** コンテンツ切替のFlipper */
	public ViewFlipper contentFlipper;
}
