/*
 * OrmLite entity for TBL_DRIVE_HISTORY. Each row holds one drive: start and end times as formatted
 * text, start and end areas, distance, counts of gentle and sudden starts and stops, points
 * earned, and item and character codes. The constructor fills the non-null columns with defaults
 * before anything is saved. getEcoDrivingDegree turns the four counters into a whole-number
 * percentage, which TblDriveHistoryComparator uses as its second sort key.
 */
package jp.co.allenix.EcoDoraKenKen.dba.entitys;

import android.util.Log;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.text.SimpleDateFormat;
import java.util.Date;

@DatabaseTable(tableName = "TBL_DRIVE_HISTORY")
public class TblDriveHistory {
	private static final String TAG = "DriveHistory";

	/**
	 * The database assigns this on insert. Until then the object holds Java's default 0.
	 */
	@DatabaseField(columnName = "DRV_RECORD_NUMBER", dataType = DataType.INTEGER, canBeNull = false, generatedId = true, width = 10)
	private int recordNumber;					//自動割振りの運転履歴ID

	/**
	 * Stored as text such as "2020/01/31 13:05:09", 19 characters. kk is SimpleDateFormat's 1–24
	 * hour, so midnight is written as 24.
	 */
	@DatabaseField(columnName = "DRV_RECORD_START_DATE", dataType = DataType.STRING, format = "yyyy/MM/dd kk:mm:ss", canBeNull = false, width = 23)
	private String recordStartDate;				//運転開始時間

	@DatabaseField(columnName = "DRV_RECORD_END_DATE", dataType = DataType.STRING, format = "yyyy/MM/dd kk:mm:ss", canBeNull = false, width = 23)
	private String recordEndDate;				//運転終了時間

	/**
	 * The constructor starts both areas at -1 until they are set.
	 */
	@DatabaseField(columnName = "DRV_RUNNING_START_AREA", dataType = DataType.INTEGER, canBeNull = false, width = 2)
	private int runningStartArea;				//走行開始エリア

	@DatabaseField(columnName = "DRV_RUNNING_END_AREA", dataType = DataType.INTEGER, canBeNull = false, width = 2)
	private int runningEndArea;					//走行終了エリア

	@DatabaseField(columnName = "DRV_RUNNING_DISTANCE", dataType = DataType.FLOAT, canBeNull = false, width = 8)
	private float runningDistance;				//走行距離

	@DatabaseField(columnName = "DRV_SOFTLY_START", dataType = DataType.INTEGER, canBeNull = false, width = 5)
	private int softlyStart;					//緩やかな発進回数

	@DatabaseField(columnName = "DRV_SOFTLY_STOP", dataType = DataType.INTEGER, canBeNull = false, width = 5)
	private int softlyStop;						//緩やかな停止回数

	@DatabaseField(columnName = "DRV_SUDDEN_START", dataType = DataType.INTEGER, canBeNull = false, width = 5)
	private int suddenStart;					//急発進回数

	@DatabaseField(columnName = "DRV_SUDDEN_STOP", dataType = DataType.INTEGER, canBeNull = false, width = 5)
	private int suddenStop;						//急停止回数

	@DatabaseField(columnName = "DRV_GET_POINT", dataType = DataType.INTEGER, canBeNull = false, width = 8)
	private int getPoint;						//獲得ポイント

	/**
	 * The constructor does not set this or charUsedItemCode, so both keep Java's default 0.
	 */
	@DatabaseField(columnName = "DRV_GET_ITEM_CODE", dataType = DataType.INTEGER, canBeNull = false, width = 3)
	private int getItemCode;					//獲得アイテムコード
	
	@DatabaseField(columnName = "DRV_CHAR_CODE", dataType = DataType.INTEGER, canBeNull = false, width = 3)
	private int charCode;						//使用キャラクターコード

	@DatabaseField(columnName = "DRV_CHAR_USED_ITEM_CODE", dataType = DataType.INTEGER, canBeNull = false, width = 3)
	private int charUsedItemCode;				//使用アイテムコード

	@DatabaseField(columnName = "DRV_CHAR_BODY_COLOR", dataType = DataType.INTEGER, canBeNull = false, width = 3)
	private int charBodyColor;					//キャラクター色

	/**
	 * Not annotated, so it is not stored. Each instance has its own formatter, using the default
	 * locale and time zone.
	 */
	private SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd kk:mm:ss");
	
	/**
	 * OrmLite also calls this no-argument constructor when it reads rows, and then writes the
	 * column values over these defaults. Start and end both get the same current timestamp.
	 */
	public TblDriveHistory(){
		Date nowDate = new Date();
		setRecordStartDate(sdf.format(nowDate));
		setRecordEndDate(sdf.format(nowDate));
		setRunningDistance(0f);
		setRunningStartArea(-1);
		setRunningEndArea(-1);
		setSoftlyStart(0);
		setSoftlyStop(0);
		setSuddenStart(0);
		setSuddenStop(0);
		setGetPoint(0);
		setCharCode(0);
		setCharBodyColor(0);

	}

	public int getRecordNumber() {
		return recordNumber;
	}

	public void setRecordNumber(int recordNumber) {
		this.recordNumber = recordNumber;
	}

	public String getRecordStartDate() {
		return recordStartDate;
	}

	public void setRecordStartDate(String recordDate) {
		this.recordStartDate = recordDate;
	}

	public String getRecordEndDate() {
		return recordEndDate;
	}

	public void setRecordEndDate(String recordEndDate) {
		this.recordEndDate = recordEndDate;
	}

	public float getRunningDistance() {
		return runningDistance;
	}

	public void setRunningDistance(float runningDistance) {
		this.runningDistance = runningDistance;
	}

	public int getRunningStartArea() {
		return runningStartArea;
	}

	public void setRunningStartArea(int runningStartArea) {
		this.runningStartArea = runningStartArea;
	}

	public int getRunningEndArea() {
		return runningEndArea;
	}

	public void setRunningEndArea(int runningEndArea) {
		this.runningEndArea = runningEndArea;
	}
	
	public int getSoftlyStart() {
		return softlyStart;
	}

	public void setSoftlyStart(int softlyStart) {
		this.softlyStart = softlyStart;
	}

	public int getSoftlyStop() {
		return softlyStop;
	}

	public void setSoftlyStop(int softlyStop) {
		this.softlyStop = softlyStop;
	}

	public int getSuddenStart() {
		return suddenStart;
	}

	public void setSuddenStart(int suddenStart) {
		this.suddenStart = suddenStart;
	}

	public int getSuddenStop() {
		return suddenStop;
	}

	public void setSuddenStop(int suddenStop) {
		this.suddenStop = suddenStop;
	}

	public int getGetPoint() {
		return getPoint;
	}

	public void setGetPoint(int getPoint) {
		this.getPoint = getPoint;
	}

	public int getGetItemCode() {
		return getItemCode;
	}

	public void setGetItemCode(int getItemCode) {
		this.getItemCode = getItemCode;
	}

	public int getCharCode() {
		return charCode;
	}

	public void setCharCode(int charCode) {
		this.charCode = charCode;
	}

	public int getCharUsedItemCode() {
		return charUsedItemCode;
	}

	public void setCharUsedItemCode(int charUsedItemCode) {
		this.charUsedItemCode = charUsedItemCode;
	}

	/**
	 * The returned value is the stored character color code as it stands.
	 */
	public int getCharBodyColor() {
		return charBodyColor;
	}

	public void setCharBodyColor(int charBodyColor) {
		this.charBodyColor = charBodyColor;
	}
	
	/**
	 * Share of gentle events among all start and stop events, as a whole percentage. Worked case:
	 * softlyStart 3, softlyStop 4, suddenStart 2, suddenStop 1 gives 7 / 10 × 100 = 70. With all
	 * counters at zero the division is 0.0/0.0, which is NaN, not an exception, and the cast turns
	 * it into 0.
	 */
	public int getEcoDrivingDegree(){
		int retVal = 0;
		double getVal = 0;
		try{
			// The int sums are widened to double, so the division below keeps its fraction.
			double goodDriving = softlyStart+softlyStop;
			double badDriving = (softlyStart+softlyStop) + (suddenStart+suddenStop);
			
			//小数点以下はカット
			getVal = (goodDriving / badDriving) * 100;
			// The cast truncates toward zero, so 2/3 × 100 = 66.66… becomes 66.
			retVal = (int)getVal;
		}catch(Exception e){
			Log.e(TAG, "合算エラー", e);
		}
		return retVal;
	}
}
