/*
 * Holds one acceleration sample and a flag that, once set through setUsed, marks it as already
 * counted; value is fixed after construction.
 */
package jp.co.allenix.EcoDoraKenKen.util.sensor;

/**
 * 加速度のサンプル1件
 *
 */
public class VectorValueInfo {
    private final static String TAG = "VectorValueInfo";

    /** 加速度 */
    private float value;

    /** 急加速・急減速の判定に使用済み（二重に数えないため） */
    private boolean used;

    public VectorValueInfo(float value, boolean used) {
        this.value = value;
        this.used = used;
    }

    /** ゲッター/セッター */
    public float getValue() {
        return value;
    }
    public boolean isUsed() {
        return used;
    }
    public void setUsed(boolean used) {
        this.used = used;
    }
}
