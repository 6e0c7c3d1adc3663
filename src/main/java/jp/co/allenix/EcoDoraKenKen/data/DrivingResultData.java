/*
 * Plain holder for one drive's result, covering route, score, rank, mileage, driving counts,
 * points and appearance codes. It has no validation or logic. Unset strings stay null and numbers
 * stay 0. getSelf returns this same instance. Mileage is a float here, while ECOP0013Data keeps it
 * as an int.
 */
package jp.co.allenix.EcoDoraKenKen.data;

public class DrivingResultData {

	@SuppressWarnings("unused")
	private static final String TAG = "DrivingResultData";

	/**
	 * Fixed reference to this object, returned by getSelf.
	 */
	private final DrivingResultData self = this;

	private int mHistoryNo;
	private String mDrivingDate;
	private String mFrom;
	private String mTo;
	private int mScore;
	private int mRank;
	/**
	 * Float, so fractional mileage is kept. Copying it into ECOP0013Data's int field needs an
	 * explicit cast, which drops the fraction.
	 */
	private float	mileage;
	private int mSoftAxelCount;
	private int mAxcelCount;
	private int mSoftStopCount;
	private int StopCount;
	private int point;
	private int mCharacterCode;
	private int mBodyColor;

	/**
	 * Code of the decoration item, as the setter's comment describes.
	 */
	private int mItemCode;

	/**
	 * Returns this same object, not a copy, so changes made through it affect the original.
	 */
	public DrivingResultData getSelf(){
		return self;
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

	public void setBodyColor(int bodyColor) {
		this.mBodyColor = bodyColor;
	}

	public int getItemCode() {
		return mItemCode;
	}

	/**
	 * 装飾品の種類
	 * @param mItemCode
	 */
	public void setItemCode(int mItemCode) {
		this.mItemCode = mItemCode;
	}

	public int getCharacterCode() {
		return mCharacterCode;
	}

	public void setCharacterCode(int mCharacterCode) {
		this.mCharacterCode = mCharacterCode;
	}


	public float getMileage(){
		return mileage;
	}

	public void setMileage(float mileage){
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

	public int getBodyColor(){
		return mBodyColor;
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
