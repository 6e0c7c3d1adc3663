/*
 * One horizontally scrolling background layer, drawn as two copies of the same bitmap side by
 * side. move shifts the first copy left by speed each frame and wraps it so the pair keeps
 * covering the width, and getX2 derives the second copy's position from the first. Each method
 * reads bitmap into a local once, so a setBitmap on another thread cannot swap it between the null
 * check and the width or height read.
 */
package jp.co.allenix.EcoDoraKenKen.view;

import android.graphics.Bitmap;

/**
 * 背景の1レイヤー（横にスクロールし、同じ画像を2枚並べて描く）
 *
 * UIスレッドで設定し、描画スレッドで読むため、フィールドは volatile とする。
 */
class DrawObject {

    /** 画像 */
    private volatile Bitmap bitmap;

    /** 1枚目のX座標（2枚目は画像幅だけ右） */
    private volatile float x1;

    /** Y座標 */
    private volatile float y;

    /** 1フレームで左へ動く量(px) */
    private volatile float speed;

    /** 停止中 */
    private volatile boolean pause;

    public DrawObject(Bitmap bitmap, float x, float y, float speed, boolean pause) {
        this.bitmap = bitmap;
        this.x1 = x;
        this.y = y;
        this.speed = speed;
        this.pause = pause;
    }

    /**
     * 1フレーム分左へ動かす。画像幅を過ぎたら巻き戻し、2枚で幅を覆い続ける。
     */
    public void move() {
        final Bitmap b = bitmap;
        if (pause || b == null) {
            return;
        }
        final int width = b.getWidth();
        float x = x1 - speed;
        if (width > 0) {
            // Width 0 would never leave this loop, hence the check above; with width 100, x1 -95
            // and speed 10, x goes to -105 and then to -5.
            while (x <= -width) {
                x += width;
            }
        }
        x1 = x;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public float getX1() {
        return x1;
    }

    public float getX2() {
        final Bitmap b = bitmap;
        return x1 + (b == null ? 0 : b.getWidth());
    }

    public float getY() {
        return y;
    }

    public void setY(float y) {
        this.y = y;
    }

    public int getHeight() {
        final Bitmap b = bitmap;
        return b == null ? 0 : b.getHeight();
    }

    public boolean isPause() {
        return pause;
    }

    public void setPause(boolean pause) {
        this.pause = pause;
    }
}
