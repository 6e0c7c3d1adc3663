package jp.co.allenix.EcoDoraKenKen.util;

import android.view.View;

/**
 * 項目一覧選択リスナ
 */
public interface ItemListListener {

    /**
     * 項目一覧選択アクション
     * 
     * @param mainNum
     * @param subNum
     * @param view
     */
    public void onListItemAction(int mainNum, int subNum, View view);
}
