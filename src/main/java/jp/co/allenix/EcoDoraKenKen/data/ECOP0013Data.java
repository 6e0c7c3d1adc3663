/*
 * Plain holder for one drive history row: number, date, route, score, rank, mileage, driving
 * counts and points. It has no logic or validation. Strings stay null and numbers stay 0 until
 * set. Unlike DrivingResultData, mileage here is an int, so a float value from there must be cast
 * and loses its fraction.
 */
package jp.co.allenix.EcoDoraKenKen.data;

public class ECOP0013Data {

	private static final String TAG = "ECOP0013Data";

	private int mHistoryNo;
	private String mDrivingDate;
	private String mFrom;
	private String mTo;
	private int mScore;
	private int mRank;
	/**
	 * Whole units only. Setting it from a float requires an explicit narrowing cast.
	 */
	private int mileage;
	private int mSoftAxelCount;
	private int mAxcelCount;
	private int mSoftStopCount;
	private int StopCount;
	private int point;

	/**
	 * Leaves every field at its Java default; each value must be filled through the setters.
	 */
	public ECOP0013Data(){

	}


	public int getHistoryNo(){
		return mHistoryNo;
	}

	public void setHistoryNo(int historyNo){
		this.mHistoryNo = historyNo;
	}

	public String getDrivingDate(){
		return mDrivingDate;
	}

	public void setDrivingDate( String drivingDate ){
		this.mDrivingDate = drivingDate;
	}

	public String getFrom(){
		return mFrom;
	}

	public void setFrom( String from ){
		this.mFrom = from;
	}

	public String getTo(){
		return mTo;
	}

	public void setTo( String to ){
		this.mTo = to;
	}

	public int getScore(){
		return mScore;
	}

	public void setScore( int score ){
		this.mScore = score;
	}

	public int getRank(){
		return mRank;
	}

	public void setRank( int rank ){
		this.mRank = rank;
	}

	public int getMileage(){
		return mileage;
	}

	public void setMileage( int mileage ){
		this.mileage = mileage;
	}

	public int getSoftAxelCount(){
		return mSoftAxelCount;
	}

	public void setSoftAxelCount( int softAxelCount ){
		this.mSoftAxelCount = softAxelCount;
	}

	public int getAxcelCount(){
		return mAxcelCount;
	}

	public void setAxcelCount( int axcelCount ){
		this.mAxcelCount = axcelCount;
	}

	public int getSoftStopCount(){
		return mSoftStopCount;
	}

	public void setSoftStopCount( int softStopCount ){
		this.mSoftStopCount = softStopCount;
	}

	public int getStopCount(){
		return StopCount;
	}

	public void setStopCount( int stopCount ){
		this.StopCount = stopCount;
	}

	public int getPoint(){
		return point;
	}

	public void setPoint( int point ){
		this.point = point;
	}


}
