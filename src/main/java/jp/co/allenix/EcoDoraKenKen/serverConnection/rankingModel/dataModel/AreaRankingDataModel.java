/*
 * Parses one area ranking row from an array of strings into typed fields and derives an
 * eco-driving percentage from its start and stop counts. The String[] constructor first checks
 * each element against its expected number format, overwriting bad entries in the caller's array
 * with zero. It then reads indexes 0 to 8 into the setters. getEcoDrivingDegree reads the four
 * counters back and returns the share of soft starts and stops as a whole percent.
 */
package jp.co.allenix.EcoDoraKenKen.serverConnection.rankingModel.dataModel;

import android.util.Log;

/**
 * ランキング情報のデータモデル
 */
public class AreaRankingDataModel {

    /** ログ用タグ */
    private static final String TAG = "AreaRankingData";

    /** 自クラスインスタンス */
    private final AreaRankingDataModel self = this;

    /** 総合順位*/
    private int totalRank;

    /** エリアコード*/
    private int areaCode;

    /** 総運転距離*/
    private float distanceTotal;

    /** 急発進回数*/
    private int suddenStartTotal;

    /** 急停車回数*/
    private int suddenStopTotal;

    /** 緩発進回数*/
    private int softlyStartTotal;

    /** 緩停車回数*/
    private int softlyStopTotal;

    /** 累積獲得ポイント総数 */
    private int getPointTotal;

    /** 走行人数*/
    private int drivePerson;

    /** コンストラクタ*/
    public AreaRankingDataModel() {

    }

    /**
     * コンストラクタ
     * @param data
     */
    public AreaRankingDataModel(String[] data) {
        int i = 0;

        Log.d(TAG, "AreaRankingDataModel start");
        // A null or empty array leaves every field at 0; otherwise the array needs at least nine
        // elements, because the assignments below read indexes 0 to 8.
        if (data != null && data.length != 0) {

            // データモデルに格納
            for (i = 0; i < data.length; i++) {
                Log.d(TAG, "[" + i + "]:[" + data[i] + "]");

                // The index picks the expected type: 2 is the float distance, and every other
                // index, including any beyond 8, is checked as an int.
                switch (i) {
                    case 2: // 総運転距離
                        try {
                            // Parsed only to test the text; the value is parsed again below.
                            Float.parseFloat(data[i]);
                        } catch (NumberFormatException e) {
                            // 浮動小数点型変換に失敗
                            Log.d(TAG, "FloatFormatException:[" + i + "] [" + data[i] + "]");
                            // Writes into the caller's array, so the caller sees the replaced
                            // value afterwards, e.g. "abc" at index 2 becomes "0.0" and the
                            // distance is stored as 0.0.
                            data[i] = "0.0";
                        }
                        break;

                    case 0: // トータルランク
                    case 1: // エリアコード
                    case 3: // 合計緩発進回数
                    case 4: // 合計緩停車回数
                    case 5: // 合計急発進回数
                    case 6: // 合計急停車回数
                    case 7: // 累積獲得ポイント
                    case 8: // 走行人数
                    default:
                        try {
                            // Text such as "12.5" or "" fails and is replaced by "0", so a
                            // fractional count is stored as 0, not truncated.
                            Integer.parseInt(data[i]);
                        } catch (NumberFormatException e) {
                            // 整数型変換に失敗
                            Log.d(TAG, "NumberFormatException:[" + i + "] [" + data[i] + "]");
                            data[i] = "0";
                        }
                        break;
                }
            }

            // These parses do not throw NumberFormatException, because the loop has already
            // checked each element read here or replaced it with zero.
            this.setTotalRank(Integer.parseInt(data[0]));
            this.setAreaCode(Integer.parseInt(data[1]));
            this.setDistanceTotal(Float.parseFloat(data[2]));
            // After the distance the columns run soft start, soft stop, sudden start, sudden stop,
            // which differs from the order the fields are declared in.
            this.setSoftlyStartTotal(Integer.parseInt(data[3]));
            this.setSoftlyStopTotal(Integer.parseInt(data[4]));
            this.setSuddenStartTotal(Integer.parseInt(data[5]));
            this.setSuddenStopTotal(Integer.parseInt(data[6]));
            this.setGetPointTotal(Integer.parseInt(data[7]));
            this.setDrivePerson(Integer.parseInt(data[8]));
            Log.d(TAG, "AreaRankingDataModel end");
        }
    }

    /**
     * 総合順位を取得します
     * @return totalRank
     */
    public int getTotalRank() {
        return totalRank;
    }

    /**
     * 総合順位を設定します<br/>
     * @param totalRank セットする totalRank
     */
    public void setTotalRank(int totalRank) {
        this.totalRank = totalRank;
    }

    /**
     * エリアコードを取得します
     * @return areaCode
     */
    public int getAreaCode() {
        return areaCode;
    }

    /**
     * エリアコードを設定します<br/>
     * @param areaCode セットする areaCode
     */
    public void setAreaCode(int areaCode) {
        this.areaCode = areaCode;
    }

    /**
     * 総運転距離を取得します
     * @return distanceTotal
     */
    public float getDistanceTotal() {
        return distanceTotal;
    }

    /**
     * 総運転距離を設定します<br/>
     * @param distanceTotal セットする distanceTotal
     */
    public void setDistanceTotal(float distanceTotal) {
        this.distanceTotal = distanceTotal;
    }

    /**
     * 緩発進回数を取得します
     * @return softlyStartTotal
     */
    public int getSoftlyStartTotal() {
        return softlyStartTotal;
    }

    /**
     * 緩発進回数を設定します<br/>
     * @param softlyStartTotal セットする softlyStartTotal
     */
    public void setSoftlyStartTotal(int softlyStartTotal) {
        this.softlyStartTotal = softlyStartTotal;
    }

    /**
     * 緩停車回数を取得します
     * @return softlyStopTotal
     */
    public int getSoftlyStopTotal() {
        return softlyStopTotal;
    }

    /**
     * 緩停車回数を設定します<br/>
     * @param softlyStopTotal セットする softlyStopTotal
     */
    public void setSoftlyStopTotal(int softlyStopTotal) {
        this.softlyStopTotal = softlyStopTotal;
    }

    /**
     * 急発進回数を取得します
     * @return suddenStartTotal
     */
    public int getSuddenStartTotal() {
        return suddenStartTotal;
    }

    /**
     * 急発進回数を設定します<br/>
     * @param suddenStartTotal セットする suddenStartTotal
     */
    public void setSuddenStartTotal(int suddenStartTotal) {
        this.suddenStartTotal = suddenStartTotal;
    }

    /**
     * 急停車回数を取得します
     * @return suddenStopTotal
     */
    public int getSuddenStopTotal() {
        return suddenStopTotal;
    }

    /**
     * 急停車回数を設定します<br/>
     * @param suddenStopTotal セットする suddenStopTotal
     */
    public void setSuddenStopTotal(int suddenStopTotal) {
        this.suddenStopTotal = suddenStopTotal;
    }

    /**
     * 累積獲得ポイントを取得します
     * @return getPointTotal
     */
    public int getGetPointTotal() {
        return getPointTotal;
    }

    /**
     * 累積獲得ポイントを設定します<br/>
     * @param getPointTotal セットする getPointTotal
     */
    public void setGetPointTotal(int getPointTotal) {
        this.getPointTotal = getPointTotal;
    }

    /**
     * 走行人数を取得します
     * @return drivePerson
     */
    public int getDrivePerson() {
        return drivePerson;
    }

    /**
     * 走行人数を設定します<br/>
     * @param drivePerson セットする drivePerson
     */
    public void setDrivePerson(int drivePerson) {
        this.drivePerson = drivePerson;
    }

    /**
     * エコ運転度を取得します
     * @return
     */
    public int getEcoDrivingDegree() {
        // Stays 0 if the calculation throws.
        int result = 0;
        try {
            // Summed into a double so the division below keeps its fraction.
            double safetyCount = self.getSoftlyStartTotal() + self.getSoftlyStopTotal();
            double totalCount = (double)self.getSuddenStartTotal() + safetyCount + (double)self.getSuddenStopTotal();

            // Percent of soft events among all start and stop events, truncated toward zero: soft
            // 3+4=7 with sudden 2+1=3 gives 7/10*100 = 70. With all four counts at 0 the division
            // is 0.0/0.0, which is NaN, and the int cast turns it into 0 without throwing.
            result = (int)(safetyCount/totalCount*100);

        } catch (Exception e) {
            Log.e(TAG, "合算エラー", e);
        }

        return result;
    }
}
