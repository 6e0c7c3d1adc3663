package jp.co.allenix.EcoDoraKenKen.model;

import android.widget.TextView;

/**
* 会社概要表示Activity用のModelクラス
* 
*/
public class ECOP0131Model {
	/** 会社名・団体名 */
	public TextView custom1Text;
	
	/** 住所 */
	public TextView custom2Text;
	
	/** 電話番号 */
	public TextView custom3Text;
	
	/** メールアドレス */
	public TextView custom4Text;
	
}
