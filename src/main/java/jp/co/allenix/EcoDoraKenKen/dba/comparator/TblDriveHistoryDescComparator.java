/*
 * Orders drive histories with the larger record number first, without looking at any other field.
 */
package jp.co.allenix.EcoDoraKenKen.dba.comparator;

import java.util.Comparator;

import jp.co.allenix.EcoDoraKenKen.dba.entitys.TblDriveHistory;

/**
 * 運転履歴テーブルエンティティ比較クラス
 * 運転履歴IDの降順で比較
 *
 */
public class TblDriveHistoryDescComparator implements Comparator<TblDriveHistory>{
	private static final String TAG = "TblDriveHistoryDescComparator";
	
	@Override
	public int compare(TblDriveHistory thist, TblDriveHistory another) {
		int retVal = 0;
		
		int numIdx1 = thist.getRecordNumber();
		int numIdx2 = another.getRecordNumber();
		
		// Worked case: 3 vs 7 returns 1, which puts 7 ahead of 3.
		if(numIdx1 < numIdx2){
			retVal = 1;
		}else if(numIdx1 == numIdx2){
			retVal = 0;
		}else{
			retVal = -1;
		}
		return retVal;
	}
	
}
