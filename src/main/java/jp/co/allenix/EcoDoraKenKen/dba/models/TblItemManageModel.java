/*
 * Persists and looks up owned items through ORMLite, and each call opens and closes its own
 * DataBaseHelper. Items are matched by the pair of item code and item type. select finds one by
 * loading every row with findAll and scanning them in memory. Database errors are logged, and
 * reads then give null.
 */
package jp.co.allenix.EcoDoraKenKen.dba.models;

import android.content.Context;
import android.util.Log;

import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.List;

import jp.co.allenix.EcoDoraKenKen.dba.DataBaseHelper;
import jp.co.allenix.EcoDoraKenKen.dba.entitys.TblItemManage;

/***
 * データベースラッパー
 */
public class TblItemManageModel {
	private static final String TAG = "TblItemManageModel";
	
	/**
	 * アイテムタイプ
	 */
    /** ファッション */
    public static final int ITEM_TYPE_FASHION = 0;
    /** 消耗品 */
    public static final int ITEM_TYPE_CONSUMPTION = 1;
    /** 壁紙 */
    public static final int ITEM_TYPE_BACKGROUND = 2;

    /**
     * アイテム取得方法
     */
    /** ショップ */
    public static final int ITEM_GET_METHOD_SHOP = 0;
    /** エリアイベント */
    public static final int ITEM_GET_METHOD_AREA = 1;
    

	/** 処理実行クラスのコンテキスト */
	private Context mContext;
	
	/**
	 * コンストラクタ<br>
	 * @param context 処理実行クラスのコンテキスト
	 */
    public TblItemManageModel(Context context) {
    	mContext = context;
    }

    /****************************************************************/	
    /*--- データベース操作（登録） ---*/
    /****************************************************************/
    
    public void save(TblItemManage itemManage) {
    	DataBaseHelper helper = new DataBaseHelper(mContext);
    	
    	// Every field is logged before the write, so a failed save can still be traced in the
    	// debug log.
    	Log.d(TAG, "アイテムコード:[" + itemManage.getItemCode() + "]");
    	Log.d(TAG, "アイテム種類:[" + itemManage.getItemType() + "]");
    	Log.d(TAG, "獲得日付:[" + itemManage.getItemGetDate() + "]");
    	Log.d(TAG, "獲得方法:[" + itemManage.getItemGetMethod() + "]"); 
    	Log.d(TAG, "使用フラグ:[" + itemManage.getItemUseFlag() + "]");
    	Log.d(TAG, "アイテム保有数:[" + itemManage.getItemPossessionCount() + "]");
    	
    	try {
    		Dao<TblItemManage, Integer> dao = helper.getDao(TblItemManage.class);
    		
    		// Inserts when the id is new, otherwise overwrites the stored row.
    		dao.createOrUpdate(itemManage);
    		
        } catch (Exception e) {
			Log.e(TAG, "登録例外が発生しました", e);
		} finally {
			helper.close();
		}
    }
    
    public void update(TblItemManage itemManage ) {
    	DataBaseHelper helper = new DataBaseHelper(mContext);
    	
    	try {
    		Dao<TblItemManage, Integer> dao = helper.getDao(TblItemManage.class);

    		// Changes only an existing row by id; nothing is inserted if it is absent.
    		dao.update(itemManage);
    		
        } catch (SQLException e) {
			Log.e(TAG, "更新例外が発生しました", e);
		} finally {
			helper.close();
		}
    }
    
    public List<TblItemManage> findAll() {
    	DataBaseHelper helper = new DataBaseHelper(mContext);
    	// Starts as null so that a failed query returns null rather than an empty list.
    	List<TblItemManage> list = null;
    	try {
    		Dao<TblItemManage, Integer> dao = helper.getDao(TblItemManage.class);
    		list = dao.queryForAll();
    		
    	} catch (Exception e) {
    		Log.e(TAG, "取得例外が発生しました", e);
    	} finally {
    		helper.close();
    	}
    	
    	return list;
    }
    
    /**
     * Returns the first row whose code and type both match; for code 5 and type 1, a row with code
     * 5 and type 0 is skipped. Returns null when nothing matches or the read failed. Every row is
     * read on each call.
     */
    public TblItemManage select(int itemCode, int itemType) {
    	List<TblItemManage> itemList = findAll();
		TblItemManage item = null;
		
    	if(null != itemList) {
        	for(TblItemManage ml : itemList) {
        		if(itemCode != ml.getItemCode()) {
        			continue;
        		}
        		if(itemType != ml.getItemType()) {
        			continue;
        		}
        		
        		item = ml;
    			break;
        	}
    	}
    	
    	return item;
    }
    
    public String getColumnName() {
    	return "";
    }
}
