package jp.co.allenix.EcoDoraKenKen.model;

import android.widget.TextView;

/**
* エコドライブ表示Activity用のModelクラス
* 
*/
public class ECOP0133Model {
	/** エコドライブ */
	public TextView customText;
}
