/*
 * Counts good, bad and very bad ratings for starts or stops; each add method increments one
 * counter and getBadTotal sums the two bad ones.
 */
package jp.co.allenix.EcoDoraKenKen.util.sensor;

/**
 * 発進または停止の評価回数
 *
 */
public class Score {
    private final static String TAG = "Score";

    /** 良い */
    private int good;

    /** 悪い */
    private int bad;

    /** とても悪い */
    private int veryBad;

    public Score(int good, int bad, int veryBad) {
        this.good = good;
        this.bad = bad;
        this.veryBad = veryBad;
    }

    public void addGood() {
        good++;
    }
    public void addBad() {
        bad++;
    }
    public void addVeryBad() {
        veryBad++;
    }

    /** ゲッター */
    public int getGood() {
        return good;
    }
    public int getBad() {
        return bad;
    }
    public int getVeryBad() {
        return veryBad;
    }

    /**
     * 急発進・急停止の回数（悪い＋とても悪い）
     */
    public int getBadTotal() {
        // For example good 3, bad 1 and veryBad 2 give 3; good is never counted.
        return bad + veryBad;
    }
}
