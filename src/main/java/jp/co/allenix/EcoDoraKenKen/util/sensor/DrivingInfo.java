/*
 * Accumulates the statistics of one drive: start and end dates and areas, mileage, acceleration
 * and deceleration scores, histograms of g-force and speed samples, and speed traces captured at
 * each start. The constructor fills in placeholder dates and area names, zero scores and empty
 * histograms, so every getter works before data arrives. Callers feed samples through addGrvCount,
 * addDrivingTimeCount and setStartSpeedHistory. Totals are derived through getDrivingPoint and
 * getBadTotal.
 */
package jp.co.allenix.EcoDoraKenKen.util.sensor;

import java.util.ArrayList;
import java.util.List;

public class DrivingInfo {

	private static final String TAG = DrivingInfo.class.getSimpleName();

	// 運転開始日
	private String drivingStartDate;
	// 運転終了日
	private String drivingEndDate;
	// 運転開始場所
	private int drivingStartAreaCode;
	// 自動車状態の回数
	private Score[] scores;
	// 運転終了場所
	private int drivingEndAreaCode;
	// 運転開始場所名
	private String drivingStartAreaName;
	//運転終了場所名
	private String drivingEndAreaName;
	// 走行距離
	private float mileage;

	/**
	 * Index k counts samples from k x 0.1 g up to the next step; the last of the six buckets also
	 * takes everything at 0.5 g or more.
	 */
	private int[] mAccelGrvCount; // 加速時のg;
	private int[] mDecelGrvCount; // 減速時のg;
	private final static float DRIVING_GRV_SPACE = 0.1f;
	
	private static final int DRIVING_TIME_SPEED_SPACE = 20;
	/**
	 * Seven speed buckets, each 20 units wide; the last also holds every speed of 120 or more.
	 */
	private int[] mDrivingTimeCount; // 速度の回数;
	
	private static final int START_SPEED_HISTORY_MAX = 10;	//開始時切り取り数
	
	/**
	 * Each array holds up to ten speeds from one start; only the newest array is written, at
	 * mStartSpeedHistoryIndex.
	 */
	private List<float[]> mStartSpeedHistory; // 走行開始時の速度を踏んだ時点で区切る
	private int mStartSpeedHistoryIndex;

	// DrivingInfo コンストラクタ
	public DrivingInfo() {
		setDrivingStartDate("0000/00/00");
		setDrivingEndDate("0000/00/00");
		// set Areas default
		setDrivingStartArea(0, "取得中");
		setDrivingEndArea(0, "取得中");

		// set mileage default
		setMileage(0);

		// score of starting & stopping car
		scores = new Score[2];
		// Slot 0 is the acceleration score and slot 1 the deceleration score, as getAccelScore and
		// getDecelScore read them.
		scores[0] = new Score(0, 0, 0);
		scores[1] = new Score(0, 0, 0);

		mAccelGrvCount = new int[6];
		mDecelGrvCount = new int[6];
		mDrivingTimeCount = new int[7];

		mStartSpeedHistory = new ArrayList<float[]>();
		mStartSpeedHistoryIndex = 0;
		
	}

	public String getDrivingStartDate() {
		return drivingStartDate;
	}

	public void setDrivingStartDate(String drivingStartDate) {
		this.drivingStartDate = drivingStartDate;
	}

	public String getDrivingEndDate() {
		return drivingEndDate;
	}

	public void setDrivingEndDate(String drivingEndDate) {
		this.drivingEndDate = drivingEndDate;
	}

	public int getDrivingStartAreaCode() {
		return drivingStartAreaCode;
	}

	public void setDrivingStartAreaCode(int drivingStartAreaCode) {
		this.drivingStartAreaCode = drivingStartAreaCode;
	}

	public Score getScore(int index) {
		return scores[index];
	}

	public Score getAccelScore() {
		return scores[0];
	}

	public Score getDecelScore() {
		return scores[1];
	}

	public int getDrivingEndAreaCode() {
		return drivingEndAreaCode;
	}

	public void setDrivingEndAreaCode(int drivingEndAreaCode) {
		this.drivingEndAreaCode = drivingEndAreaCode;
	}

	public String getDrivingStartAreaName() {
		return drivingStartAreaName;
	}

	public void setDrivingStartAreaName(String drivingStartAreaName) {
		this.drivingStartAreaName = drivingStartAreaName;
	}

	public String getDrivingEndAreaName() {
		return drivingEndAreaName;
	}

	public void setDrivingEndAreaName(String drivingEndAreaName) {
		this.drivingEndAreaName = drivingEndAreaName;
	}

	public void setDrivingStartArea(int areaCode, String areaName) {
		setDrivingStartAreaCode(areaCode);
		setDrivingStartAreaName(areaName);
	}

	public void setDrivingEndArea(int areaCode, String areaName) {
		setDrivingEndAreaCode(areaCode);
		setDrivingEndAreaName(areaName);
	}

	public float getMileage() {
		return mileage;
	}

	public void setMileage(float mileage) {
		this.mileage = mileage;
	}

	public Score[] getScores() {
		return scores;
	}

	public void setScores(Score[] scores) {
		this.scores = scores;
	}

	// 運転ポイント
	public int getDrivingPoint() {
		// Sums each category over both scores and then weights them. For example, 5 good, 2 bad
		// and 1 very bad give 5 x 2 - (2 + 1 x 2) = 6, and the result can be negative.
		int good = scores[0].getGood() + scores[1].getGood();
		int bad = scores[0].getBad() + scores[1].getBad();
		int veryBad = scores[0].getVeryBad() + scores[1].getVeryBad();

		// ( Good x 2 )-( Bad x 1  + Very Bad x 2 )
		return (good * 2) - (bad * 1 + veryBad * 2);
	}

	// 悪い回数相当
	public int getBadTotal() {
		return getDecelScore().getBadTotal() + getAccelScore().getBadTotal();
	}

	public void addGrvCount(float grv, int carStatus) {
		// For example, 0.27 g gives index 2, and 0.8 g gives 8, which is clamped to 5. There is no
		// lower clamp, so grv must be above -0.1 or the index goes negative and the array access
		// throws.
		int carIndex = (int) (grv / DRIVING_GRV_SPACE);
		carIndex = carIndex > 5 ? 5 : carIndex;
		// 加速系と減速系の状態で振り分ける
		switch (carStatus) {
			case DrivingRecorder.CAR_STATUS_START:
			case DrivingRecorder.CAR_STATUS_ACCEL:
				mAccelGrvCount[carIndex]++;
				break;
			case DrivingRecorder.CAR_STATUS_STOP:
			case DrivingRecorder.CAR_STATUS_DECEL:
				mDecelGrvCount[carIndex]++;
				break;
			default:
				break;
		}
	}

	public int[] getAccelGrvCount() {
		return mAccelGrvCount;
	}

	public int[] getDecelGrvCount() {
		return mDecelGrvCount;
	}

	public void addDrivingTimeCount(float speed) {
		// For example, speed 45 gives index 2, and speed 150 gives 7, which is clamped to 6. A
		// speed of -20 or less would give a negative index.
		int index = (int) (speed / DRIVING_TIME_SPEED_SPACE);
		index = index > mDrivingTimeCount.length - 1 ? mDrivingTimeCount.length - 1 : index;
		mDrivingTimeCount[index] += 1;
	}
	
	public int[] getDrivingTimeCount() {
		return mDrivingTimeCount;
	}
	
	public void addStartSpeedHistory() {
		float[] history = new float[START_SPEED_HISTORY_MAX];
		
		for(int i = 0; i < history.length; i++){
			history[i] = 0.0f;
		}
		// Opens a new trace and resets the write index, so the next setStartSpeedHistory writes
		// into its first slot.
		mStartSpeedHistory.add(history);
		mStartSpeedHistoryIndex = 0;
	}

	public void setStartSpeedHistory(float speed) {
		
		if (mStartSpeedHistory.size() == 0) {
			addStartSpeedHistory();
		}
		
		//MAX
		if(mStartSpeedHistoryIndex == START_SPEED_HISTORY_MAX) {
			// Once ten speeds are stored, further ones are ignored until addStartSpeedHistory
			// opens a new trace.
			return;
		}
		
		mStartSpeedHistory.get(mStartSpeedHistory.size() - 1)[mStartSpeedHistoryIndex] = speed;
		if(mStartSpeedHistoryIndex < START_SPEED_HISTORY_MAX) {
			mStartSpeedHistoryIndex++;
		}
	}

	public List<float[]> getStartSpeedHistory() {
		if(mStartSpeedHistory == null) {
			mStartSpeedHistory = new ArrayList<float[]>();
		}
		return mStartSpeedHistory;
	}
}
