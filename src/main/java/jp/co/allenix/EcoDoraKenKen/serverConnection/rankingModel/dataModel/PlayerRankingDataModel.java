/*
 * Parses one player ranking row from an array of strings into typed fields, including the player's
 * ID, name and appearance codes, and derives the same eco-driving percentage as the area rows. The
 * String[] constructor checks each element by index, replacing unparsable numeric text in the
 * caller's array with zero. It then maps indexes 0 to 12 onto the setters. Indexes 1 and 2 carry
 * the user ID and name and are stored as received.
 */
package jp.co.allenix.EcoDoraKenKen.serverConnection.rankingModel.dataModel;

import android.util.Log;

/**
 * The layout matches AreaRankingDataModel except that identity and appearance columns take the
 * place of the driver count.
 */
public class PlayerRankingDataModel {

    /** ログ用タグ */
    private static final String TAG = "PlayerRankingDataModel";

    /** 自クラスインスタンス */
    private final PlayerRankingDataModel self = this;

    /** 総合順位*/
    private int totalRank;

    /** ユーザーID */
    private String userId;

    /** ユーザー名 */
    private String userName;

    /** エリアコード*/
    private int areaCode;

    /** キャラコード */
    private int charCode;

    /** 装着コード */
    private int useItemCode;

    /** ボディカラーコード */
    private int bodyColorCode;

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

    /** コンストラクタ*/
    public PlayerRankingDataModel() {

    }

    /**
     * コンストラクタ
     * @param data
     */
    public PlayerRankingDataModel(String[] data) {
        int i = 0;

        Log.d(TAG, "PlayerRankingDataModel start");
        // Null or empty input leaves the numbers at 0 and the ID and name null; otherwise at least
        // 13 elements are needed, because indexes up to 12 are read below.
        if (data != null && data.length != 0) {

            // データモデルに格納
            for (i = 0; i < data.length; i++) {
                Log.d(TAG, "[" + i + "]:[" + data[i] + "]");

                switch (i) {
                    // The ID and name are free text, so they skip the numeric checks and may be
                    // any string, including an empty one.
                    case 1:
                    case 2:
                        break;
                    case 7:
                        try {
                            // Index 7 is the distance, the only float column in this row.
                            Float.parseFloat(data[i]);
                        } catch (NumberFormatException e) {
                            // 浮動小数点型変換に失敗
                            Log.d(TAG, "NumberFormatException(Float):[" + i + "][" + data[i] + "]");
                            // Overwrites the caller's array element, e.g. "n/a" becomes "0.0".
                            data[i] = "0.0";
                        }
                        break;
                    case 0:
                    case 3:
                    case 4:
                    case 5:
                    case 6:
                    case 8:
                    case 9:
                    case 10:
                    case 11: 
                    case 12:
                    default:
                        try {
                            // Rank, area, appearance codes, counters and points must be whole
                            // numbers; "3.0" fails here and is stored as 0.
                            Integer.parseInt(data[i]);
                        } catch (NumberFormatException e) {
                            // 整数型変換に失敗
                            Log.d(TAG, "NumberFormatException:[" + i + "][" + data[i] + "]");
                            data[i] = "0";
                        }
                        break;
                }
            }

            // Each numeric element read here was checked by the loop or replaced with zero, so
            // these parses do not throw NumberFormatException.
            this.setTotalRank(Integer.parseInt(data[0]));
            // Stored exactly as received, with no trimming or checks.
            this.setUserId(data[1]);
            this.setUserName(data[2]);
            this.setAreaCode(Integer.parseInt(data[3]));
            this.setCharCode(Integer.parseInt(data[4]));
            this.setUseItemCode(Integer.parseInt(data[5]));
            this.setBodyColorCode(Integer.parseInt(data[6]));
            this.setDistanceTotal(Float.parseFloat(data[7]));
            // As in the area row, the soft counts come before the sudden counts in the array.
            this.setSoftlyStartTotal(Integer.parseInt(data[8]));
            this.setSoftlyStopTotal(Integer.parseInt(data[9]));
            this.setSuddenStartTotal(Integer.parseInt(data[10]));
            this.setSuddenStopTotal(Integer.parseInt(data[11]));
            this.setGetPointTotal(Integer.parseInt(data[12]));
            Log.d(TAG, "PlayerRankingDataModel end");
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
     * ユーザーIDを取得します
     * @return userId
     */
    public String getUserId() {
        return userId;
    }

    /**
     * ユーザーIDを設定します<br/>
     * @param userId セットする userId
     */
    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * ユーザー名を取得します
     * @return userName
     */
    public String getUserName() {
        return userName;
    }

    /**
     * ユーザー名を設定します<br/>
     * @param userName セットする userName
     */
    public void setUserName(String userName) {
        this.userName = userName;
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
     * キャラコードを取得します
     * @return charCode
     */
    public int getCharCode() {
        return charCode;
    }

    /**
     * キャラコードを設定します<br/>
     * @param charCode セットする charCode
     */
    public void setCharCode(int charCode) {
        this.charCode = charCode;
    }

    /**
     * 装着アイテムコードを取得します
     * @return useItemCode
     */
    public int getUseItemCode() {
        return useItemCode;
    }

    /**
     * 装着アイテムコードを設定します<br/>
     * @param useItemCode セットする useItemCode
     */
    public void setUseItemCode(int useItemCode) {
        this.useItemCode = useItemCode;
    }

    /**
     * ボディカラーコードを取得します
     * @return ボディカラーコード
     */
    public int getBodyColorCode() {
        return bodyColorCode;
    }

    /**
     * ボディカラーコードを設定します<br/>
     * @param bodyColorCode セットするボディカラーコード
     */
    public void setBodyColorCode(int bodyColorCode) {
        this.bodyColorCode = bodyColorCode;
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
     * エコ運転度を取得します
     * @return
     */
    public int getEcoDrivingDegree() {
        // Returned unchanged if the block throws, so an error gives 0.
        int result = 0;
        try {
            // The int sum is widened to double so the division below keeps its fraction.
            double safetyCount = self.getSoftlyStartTotal() + self.getSoftlyStopTotal();
            double totalCount = (double)self.getSuddenStartTotal() + safetyCount + (double)self.getSuddenStopTotal();

            // Whole percent of soft starts and stops among all four counts, truncated: soft 1+0=1
            // with sudden 1+1=2 gives 1/3*100 = 33.3, stored as 33. With all counts at 0 the
            // result is NaN, which casts to 0.
            result = (int)(safetyCount/totalCount*100);

        } catch (Exception e) {
            Log.e(TAG, "合算エラー", e);
        }

        return result;
    }
}
