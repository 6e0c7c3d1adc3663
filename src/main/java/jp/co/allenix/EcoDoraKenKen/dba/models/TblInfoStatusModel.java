/*
 * Wraps ORMLite access to the TblInfoStatus table, opening and closing a DataBaseHelper inside
 * each call. save inserts or updates, update changes only an existing row, and findAll returns
 * every row or null on failure.
 */
package jp.co.allenix.EcoDoraKenKen.dba.models;

import android.content.Context;
import android.util.Log;

import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.List;

import jp.co.allenix.EcoDoraKenKen.dba.DataBaseHelper;
import jp.co.allenix.EcoDoraKenKen.dba.entitys.TblInfoStatus;

/***
 * データベースラッパー
 */
public class TblInfoStatusModel {
	private static final String TAG = "TblInfoStatusModel";
	

	/** 処理実行クラスのコンテキスト */
	private Context mContext;
	
	/**
	 * コンストラクタ<br>
	 * @param context 処理実行クラスのコンテキスト
	 */
    public TblInfoStatusModel(Context context) {
    	mContext = context;
    }

    /****************************************************************/	
    /*--- データベース操作（登録） ---*/
    /****************************************************************/
    public void save(TblInfoStatus infoStatus) {
    	DataBaseHelper helper = new DataBaseHelper(mContext);
    	
    	try {
    		Dao<TblInfoStatus, Integer> dao = helper.getDao(TblInfoStatus.class);
    		
    		dao.createOrUpdate(infoStatus);
        } catch (Exception e) {
			Log.e(TAG, "登録例外が発生しました", e);
		} finally {
			helper.close();
		}
    }

    /**
     * dao.update changes only a row whose id already exists, and inserts nothing when that row is
     * absent.
     */
    public void update(TblInfoStatus infoStatus) {
    	DataBaseHelper helper = new DataBaseHelper(mContext);
    	
        try {
        	Dao<TblInfoStatus, Integer> dao = helper.getDao(TblInfoStatus.class);

			dao.update(infoStatus);
            
        } 
        catch (SQLException e) {
			// Only SQLException is caught here, so any other exception reaches the caller, and the
			// finally block still closes the helper.
			e.printStackTrace();
		} finally {
			helper.close();
		}
    }
    
    public List<TblInfoStatus> findAll() {
    	DataBaseHelper helper = new DataBaseHelper(mContext);
    	
    	try {
    		Dao<TblInfoStatus, Integer> dao = helper.getDao(TblInfoStatus.class);
    		return dao.queryForAll();
    		
    	} catch (Exception e) {
    		Log.e(TAG, "取得例外が発生しました", e);
    	} finally {
    		helper.close();
    	}
    	
    	// Null here means the query failed, which callers can tell apart from an empty table.
    	return null;
    }
    
    public String getColumnName() {
    	return "";
    }
}
