/*
 * Holds two lists of area ranking rows, one for the current month and one cumulative, and lets a
 * ranking dialog pick one by its RankingType. Both lists start empty and are filled row by row
 * through the add methods, or replaced whole by the setters. getRankingList then returns the
 * stored list that matches the type.
 */
package jp.co.allenix.EcoDoraKenKen.serverConnection.rankingModel;

import java.util.ArrayList;
import java.util.List;

import jp.co.allenix.EcoDoraKenKen.dialog.ECOF0002Dialog;
import jp.co.allenix.EcoDoraKenKen.serverConnection.rankingModel.dataModel.AreaRankingDataModel;

/**
 * ランキングデータ格納用クラス
 */
public class AreaRankingModel {

    /** 地域ランキング(今月)リスト */
    private List<AreaRankingDataModel> monthlyRanking;

    /** 地域ランキング(累計)リスト */
    private List<AreaRankingDataModel> totalRanking;

    /** コンストラクタ */
    public AreaRankingModel() {
        // The lists start empty so the add methods work without a setter being called first.
        monthlyRanking = new ArrayList<AreaRankingDataModel>();
        totalRanking = new ArrayList<AreaRankingDataModel>();
    }

    /**
     * 地域ランキング(今月)リスト
     * @return
     */
    public List<AreaRankingDataModel> getMonthlyRanking() {
        return monthlyRanking;
    }

    /**
     * 地域ランキング(今月)リスト
     * @param monthlyRanking
     */
    public void setMonthlyRanking(List<AreaRankingDataModel> monthlyRanking) {
        // Keeps the given list itself, and later addMonthlyRanking calls append to it, so it must
        // not be null if rows are added afterwards.
        this.monthlyRanking = monthlyRanking;
    }

    /**
     * 地域ランキング(累計)リスト
     * @return
     */
    public List<AreaRankingDataModel> getTotalRanking() {
        return totalRanking;
    }

    /**
     * 地域ランキング(累計)リスト
     * @param totalRanking
     */
    public void setTotalRanking(List<AreaRankingDataModel> totalRanking) {
        this.totalRanking = totalRanking;
    }

    /**
     * 地域ランキング(今月)追加用メソッド
     * @param areaRankingDataModel
     */
    public void addMonthlyRanking(AreaRankingDataModel areaRankingDataModel) {

        this.monthlyRanking.add(areaRankingDataModel);
    }

    /**
     * 地域ランキング(累計)追加用メソッド
     * @param areaRankingDataModel
     */
    public void addTotalRanking(AreaRankingDataModel areaRankingDataModel) {

        this.totalRanking.add(areaRankingDataModel);
    }

    /**
     * ランキングリスト取得メソッド
     * @param rankingType 取得するリスト種別
     * @return ランキングリスト
     */
    public List<AreaRankingDataModel> getRankingList(ECOF0002Dialog.RankingType rankingType) {

        // Any type other than AREA_MONTH or AREA_ALL, including the player types or null, gets
        // this fresh empty list rather than null.
        List<AreaRankingDataModel> list = new ArrayList<AreaRankingDataModel>();

        if(rankingType == ECOF0002Dialog.RankingType.AREA_MONTH) {
            // Returns the stored list itself, so changes the caller makes to it show up in this
            // model.
            list = getMonthlyRanking();
        }
        else if(rankingType == ECOF0002Dialog.RankingType.AREA_ALL) {
            list = getTotalRanking();
        }

        return list;
    }

}
