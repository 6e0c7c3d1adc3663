/*
 * Opens the app's SQLite database through OrmLite and keeps its tables in step with
 * DATABASE_VERSION. On a new install onCreate builds the drive history, info status and item
 * tables. When the version rises, onUpgrade resets READ_STATUS of record 1, adds the item table if
 * the old version was 1, and raises the player area code in ApplicationSettings by one.
 * execSqlSelect runs a raw SELECT and returns a cursor already moved to its first row.
 */
package jp.co.allenix.EcoDoraKenKen.dba;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;

import jp.co.allenix.EcoDoraKenKen.dba.entitys.TblDriveHistory;
import jp.co.allenix.EcoDoraKenKen.dba.entitys.TblInfoStatus;
import jp.co.allenix.EcoDoraKenKen.dba.entitys.TblItemManage;
import jp.co.allenix.EcoDoraKenKen.util.ApplicationSettings;

public class DataBaseHelper extends OrmLiteSqliteOpenHelper {
	private static final String TAG = "DataBaseHelper";

	private static final String DATABASE_NAME = "ecodra.db";
	/**
	 * Raising this value makes the next open call onUpgrade with the stored version as oldVersion.
	 */
	private static final int DATABASE_VERSION = 3;

	protected static DataBaseHelper helper;
	/**
	 * Kept so onUpgrade can reach ApplicationSettings, which needs a Context.
	 */
	private Context mContext;
	
	public DataBaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        mContext = context;
    }
	
	/**
	 * Runs only for a new database, so it must create every table, including ones that upgrades
	 * add. A SQLException is logged and thrown on as android.database.SQLException, so the open
	 * fails, the version is not recorded and the next open runs this again.
	 */
	@Override
    public void onCreate(SQLiteDatabase db, ConnectionSource connectionSource) {
		Log.d(TAG, "onCreate()");
		
		try {
			TableUtils.createTable(connectionSource, TblDriveHistory.class);
			TableUtils.createTable(connectionSource, TblInfoStatus.class);
			TableUtils.createTable(connectionSource, TblItemManage.class);
		} catch (SQLException e) {
			Log.e(TAG, "DB作成エラー", e);
			throw new android.database.SQLException(e.getMessage());
		}
	}

	/**
	 * Runs once per open that finds an older stored version, whatever the gap. From 1 it runs
	 * every step below; from 2 it skips the table creation.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, ConnectionSource connectionSource, int oldVersion, int newVersion) {
		//メンテナンスデータをリセット
		try {
			// db.execSQL reports failure with android.database.SQLException, a runtime exception
			// that passes by the catch below instead of entering it.
			db.execSQL("update TBL_INFO_STATUS set READ_STATUS=0 where RECORD_NO=1");
			
			if(oldVersion == 1){
				//アイテム情報テーブル追加
				TableUtils.createTable(connectionSource, TblItemManage.class);
			}
			
			ApplicationSettings mSettings = ApplicationSettings.getInstance(mContext);
			// Runs on every upgrade, so a stored area code of 4 becomes 5.
			mSettings.setPlayerAreaCode(mSettings.getPlayerAreaCode()  + 1);
			mSettings.commit();
		} catch (SQLException e) {
			Log.e(TAG, "DB更新エラー", e);
			// 更新済みとして記録させず、次に開くときに再実行する
			throw new android.database.SQLException(e.getMessage());
		}
	}
	
	/**
	 * sql goes in with no bind arguments, so it must be complete text. On an empty result
	 * moveToFirst returns false and the cursor sits on no row, so callers should check getCount.
	 * The caller must close the cursor.
	 */
	public Cursor execSqlSelect(SQLiteDatabase db, String sql) throws SQLException {
		Cursor cursor = db.rawQuery(sql, null);
		cursor.moveToFirst();
		return cursor;
	}
}
