/*
 * Stores and reads drive-history rows through an ORMLite DAO. Each method opens its own
 * DataBaseHelper from the stored context, fetches the TblDriveHistory DAO, does one operation and
 * closes the helper in finally, so no connection is held between calls. Errors are logged, not
 * thrown.
 */
package jp.co.allenix.EcoDoraKenKen.dba.models;

import android.content.Context;
import android.util.Log;

import com.j256.ormlite.dao.Dao;

import java.util.List;

import jp.co.allenix.EcoDoraKenKen.dba.DataBaseHelper;
import jp.co.allenix.EcoDoraKenKen.dba.entitys.TblDriveHistory;

/***
 * データベースラッパー
 */
public class TblDriveHistoryModel {
	private static final String TAG = "TblDriveHistoryModel";
	

	/** 処理実行クラスのコンテキスト */
	private Context mContext;
	
	/**
	 * コンストラクタ<br>
	 * @param context 処理実行クラスのコンテキスト
	 */
    public TblDriveHistoryModel(Context context) {
    	mContext = context;
    }

    /****************************************************************/	
    /*--- データベース操作（登録） ---*/
    /****************************************************************/
    
    public void save(TblDriveHistory driveHistory) {
    	// A new helper is made per call and closed in finally, even when getDao or the write
    	// fails.
    	DataBaseHelper helper = new DataBaseHelper(mContext);
    	
    	try {
    		Dao<TblDriveHistory, Integer> dao = helper.getDao(TblDriveHistory.class);
    		
    		// createOrUpdate inserts when no row with this entity's id exists and otherwise
    		// updates that row.
    		dao.createOrUpdate(driveHistory);
    		
        } catch (Exception e) {
			Log.e(TAG, "登録例外が発生しました", e);
		} finally {
			helper.close();
		}
    }
    
    /**
     * A null list writes nothing. Rows are written one at a time, so a failure partway keeps the
     * earlier rows and skips the rest.
     */
    public void save(List<TblDriveHistory> driveHistories) {
    	DataBaseHelper helper = new DataBaseHelper(mContext);
    	
    	try {
    		Dao<TblDriveHistory, Integer> dao = helper.getDao(TblDriveHistory.class);

        	if(null != driveHistories) {
        		for(TblDriveHistory driveHistory : driveHistories) {
        			dao.createOrUpdate(driveHistory);
        		}
        	}
    		
        } catch (Exception e) {
			Log.e(TAG, "登録例外が発生しました", e);
		} finally {
			helper.close();
		}
    }
    
    public List<TblDriveHistory> findAll() {
    	DataBaseHelper helper = new DataBaseHelper(mContext);
    	
    	try {
    		Dao<TblDriveHistory, Integer> dao = helper.getDao(TblDriveHistory.class);
    		return dao.queryForAll();
    		
    	} catch (Exception e) {
    		Log.e(TAG, "取得例外が発生しました", e);
    	} finally {
    		helper.close();
    	}
    	
    	// Reached only after an exception, so on failure callers get null rather than an empty
    	// list.
    	return null;
    }

    public String getColumnName() {
    	return "";
    }
}
