/*
 * Holds player ranking rows for the current month and for all time, plus the viewing player's own
 * rank and points for each period, and answers queries keyed by the dialog's RankingType. A caller
 * fills the lists through the add methods or setters and sets the four self values. The dialog
 * then calls getRankingList, getSelfRank and getSelfPoint with the same type. Only PLAYER_MONTH
 * and PLAYER_ALL select data; other types give an empty list, rank -1 and 0 points.
 */
package jp.co.allenix.EcoDoraKenKen.serverConnection.rankingModel;

import java.util.ArrayList;
import java.util.List;

import jp.co.allenix.EcoDoraKenKen.dialog.ECOF0002Dialog;
import jp.co.allenix.EcoDoraKenKen.serverConnection.rankingModel.dataModel.PlayerRankingDataModel;

/**
 * The four self values are plain ints that stay 0 until set, so an unset rank reads as 0, unlike
 * the -1 that getSelfRank returns for a type that selects no period.
 */
public class PlayerRankingModel {

    /** プレイヤーランキング(今月)リスト */
    private List<PlayerRankingDataModel> monthlyRanking;

    /** プレイヤーランキング(累計)リスト */
    private List<PlayerRankingDataModel> totalRanking;

    /** プレイヤーの累計総合順位 */
    private int personTotalSelfRank;

    /** プレイヤーの累計総合点 */
    private int personTotalSelfPoint;

    /** プレイヤーの今月総合順位 */
    private int personMonthlySelfRank;

    /** プレイヤーの今月総合点  */
    private int personMonthlySelfPoint;

    /** コンストラクタ */
    public PlayerRankingModel() {
        // Empty lists so the add calls work before any setter.
        monthlyRanking = new ArrayList<PlayerRankingDataModel>();
        totalRanking = new ArrayList<PlayerRankingDataModel>();
    }

    /**
     * 今月のランキング
     * @return the monthlyRanking
     */
    public List<PlayerRankingDataModel> getMonthlyRanking() {
        return monthlyRanking;
    }

    /**
     * 今月のランキング
     * @param monthlyRanking the monthlyRanking to set
     */
    public void setMonthlyRanking(List<PlayerRankingDataModel> monthlyRanking) {
        // Keeps the given list itself; later addMonthlyRanking calls append to that same list.
        this.monthlyRanking = monthlyRanking;
    }

    /**
     * 今月ランキング用追加メソッド
     * @param playerRankingDataModel
     */
    public void addMonthlyRanking(PlayerRankingDataModel playerRankingDataModel) {
        // Appends in call order and does no sorting, so the list order is the order in which rows
        // were added.
        this.monthlyRanking.add(playerRankingDataModel);
    }

    /**
     * 累計ランキング用追加メソッド
     * @param playerRankingDataModel
     */
    public void addTotalRanking(PlayerRankingDataModel playerRankingDataModel) {
        this.totalRanking.add(playerRankingDataModel);
    }

    /**
     * 今までのランキング
     * @return the totalRanking
     */
    public List<PlayerRankingDataModel> getTotalRanking() {
        return totalRanking;
    }

    /**
     * 今までのランキング
     * @param totalRanking the totalRanking to set
     */
    public void setTotalRanking(List<PlayerRankingDataModel> totalRanking) {
        this.totalRanking = totalRanking;
    }

    /**
     * 累計プレイヤーの総合順位
     * @return the personTotalSelfRank
     */
    public int getPersonTotalSelfRank() {

        return personTotalSelfRank;
    }

    /**
     * 累計プレイヤーの総合順位
     * @param personTotalSelfRank the personTotalSelfRank to set
     */
    public void setPersonTotalSelfRank(int personTotalSelfRank) {
        this.personTotalSelfRank = personTotalSelfRank;
    }

    /**
     * 累計プレイヤーの総合点
     * @return the personTotalSelfPoint
     */
    public int getPersonTotalSelfPoint() {
        return personTotalSelfPoint;
    }

    /**
     * 累計プレイヤーの総合点
     * @param personTotalSelfPoint the personTotalSelfPoint to set
     */
    public void setPersonTotalSelfPoint(int personTotalSelfPoint) {
        this.personTotalSelfPoint = personTotalSelfPoint;
    }

    /**
     * 今月プレイヤーの総合順位
     * @return the personMonthlySelfRank
     */
    public int getPersonMonthlySelfRank() {
        return personMonthlySelfRank;
    }

    /**
     * 今月プレイヤーの総合順位
     * @param personMonthlySelfRank the personMonthlySelfRank to set
     */
    public void setPersonMonthlySelfRank(int personMonthlySelfRank) {
        this.personMonthlySelfRank = personMonthlySelfRank;
    }

    /**
     * 今月プレイヤーの総合点
     * @return the personMonthlySelfPoint
     */
    public int getPersonMonthlySelfPoint() {
        return personMonthlySelfPoint;
    }

    /**
     * 今月プレイヤーの総合点
     * @param personMonthlySelfPoint the personMonthlySelfPoint to set
     */
    public void setPersonMonthlySelfPoint(int personMonthlySelfPoint) {
        this.personMonthlySelfPoint = personMonthlySelfPoint;
    }

    /**
     * ランキングリスト取得メソッド
     * @param rankingType 取得するリスト種別
     * @return ランキングリスト
     */
    public List<PlayerRankingDataModel> getRankingList(ECOF0002Dialog.RankingType rankingType) {

        // This empty list is returned for any type other than PLAYER_MONTH or PLAYER_ALL,
        // including the area types and null.
        List<PlayerRankingDataModel> list = new ArrayList<PlayerRankingDataModel>();

        if(rankingType == ECOF0002Dialog.RankingType.PLAYER_MONTH) {
            list = getMonthlyRanking();
        }
        else if(rankingType == ECOF0002Dialog.RankingType.PLAYER_ALL) {
            list = getTotalRanking();
        }

        return list;
    }

    /**
     * 自分のランク取得メソッド
     * @param rankingType
     * @return
     */
    public int getSelfRank(ECOF0002Dialog.RankingType rankingType) {

        // -1 is returned for types that select no period, e.g. AREA_MONTH, which sets it apart
        // from the 0 that an unset self rank reads as.
        int rank = -1;

        if(rankingType == ECOF0002Dialog.RankingType.PLAYER_MONTH) {
            rank = getPersonMonthlySelfRank();
        }
        else if(rankingType == ECOF0002Dialog.RankingType.PLAYER_ALL) {
            rank = getPersonTotalSelfRank();
        }

        return rank;
    }

    /**
     * 自分の獲得ポイント取得メソッド
     * @param rankingType
     * @return
     */
    public int getSelfPoint(ECOF0002Dialog.RankingType rankingType) {

        // Unlike getSelfRank, a type that selects no period yields 0 here, the same value as a
        // player with no points.
        int point = 0;

        if(rankingType == ECOF0002Dialog.RankingType.PLAYER_MONTH) {
            point = getPersonMonthlySelfPoint();
        }
        else if(rankingType == ECOF0002Dialog.RankingType.PLAYER_ALL) {
            point = getPersonTotalSelfPoint();
        }

        return point;
    }
}
