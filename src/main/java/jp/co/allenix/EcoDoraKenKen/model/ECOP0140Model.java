/*
 * Holds a ScrollView and a LinearLayout column for content, with no methods.
 */
package jp.co.allenix.EcoDoraKenKen.model;

import android.widget.LinearLayout;
import android.widget.ScrollView;

/**
* 利用規約表示画面用のModelクラス
* 
*/
public class ECOP0140Model {
	public ScrollView listScroll;
	
	/** コンテンツの列 */
    public LinearLayout containerLinear;
}
