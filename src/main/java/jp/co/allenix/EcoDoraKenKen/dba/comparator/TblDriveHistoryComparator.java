/*
 * Sorts drive histories by points, then eco driving degree, then record number, all descending.
 * The degree is computed again from the counters on each comparison.
 */
package jp.co.allenix.EcoDoraKenKen.dba.comparator;

import java.util.Comparator;

import jp.co.allenix.EcoDoraKenKen.dba.entitys.TblDriveHistory;

public class TblDriveHistoryComparator implements Comparator<TblDriveHistory>{
	private static final String TAG = "TblDriveHistoryDescComparator";
	
	@Override
	public int compare(TblDriveHistory thist, TblDriveHistory another) {
		// Stays -1 unless a branch below sets 1, or 0 for equal entries.
		int retVal = -1;
		
		int pointIdx1 = thist.getGetPoint();
		int pointIdx2 = another.getGetPoint();
		
		int ecoDIdx1 = thist.getEcoDrivingDegree();
		int ecoDIdx2 = another.getEcoDrivingDegree();
		
		int numIdx1 = thist.getRecordNumber();
		int numIdx2 = another.getRecordNumber();
		
		//獲得ポイントの降順→エコ運転度の降順→レコードIDの降順でソート
		if(pointIdx1 >= pointIdx2){
			if(pointIdx1 == pointIdx2){
				if(ecoDIdx1 < ecoDIdx2){
					retVal = 1;
				}else if(ecoDIdx1 == ecoDIdx2 && numIdx1 < numIdx2){
					retVal = 1;
				}else if(ecoDIdx1 == ecoDIdx2 && numIdx1 == numIdx2){
					retVal = 0;
				}
			}
		}else{
			retVal = 1;
		}
		
		return retVal;
	}
	
}
