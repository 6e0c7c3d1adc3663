/*
 * Wraps a ranking ListView and overrides only setEnableds, passing the flag straight to that list.
 */
package jp.co.allenix.EcoDoraKenKen.model;

import android.widget.ListView;

import jp.co.allenix.EcoDoraKenKen.util.base.BaseModel;

/**
 * ECOP0012のViewモデルクラス
 * 
 *
 */
public class ECOP0012Model extends BaseModel {
	
	/** ランキングのリスト */
    public ListView myRankingList;
	
	@Override
	public void setEnableds(boolean p_enableds) {
	    this.myRankingList.setEnabled(p_enableds);
	}
}
