/*
 * Holds a pair of thresholds, weak and strong; DrivingRecorder rates an acceleration peak at or
 * above strong as very bad and at or above weak as bad.
 */
package jp.co.allenix.EcoDoraKenKen.util.sensor;

/**
 * 基準値
 *
 */
public class ReferenceValue {
    private final static String TAG = "ReferenceValue";

    /** 弱 */
    private float weak;

    /** 強 */
    private float strength;

    public ReferenceValue(float weak, float strength) {
        this.weak = weak;
        this.strength = strength;
    }

    /** ゲッター/セッター */
    public float getWeak() {
        return weak;
    }
    public void setWeak(float weak) {
        this.weak = weak;
    }
    public float getStrength() {
        return strength;
    }
    public void setStrength(float strength) {
        this.strength = strength;
    }
}
