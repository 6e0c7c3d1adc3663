/*
 * A transparent SurfaceView that draws a three-layer background, a sky and two land strips, from
 * its own render thread at about five frames per second. surfaceCreated loads the images once,
 * stacks the land strips at the bottom and starts the thread; surfaceDestroyed stops the thread
 * and joins it. The image for each layer is chosen from the current season, the time zone and the
 * background item code in the settings. updateImages swaps the images only when the time zone or
 * item code has changed. Pausing is kept per layer in DrawObject, so the sky can keep moving while
 * the land stops.
 */
package jp.co.allenix.EcoDoraKenKen.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import jp.co.allenix.EcoDoraKenKen.util.ApplicationSettings;
import jp.co.allenix.EcoDoraKenKen.util.SeasonAndTimeUtil;
import jp.co.allenix.EcoDoraKenKen.xmlParser.BackgroundItemListXml;
import jp.co.allenix.EcoDoraKenKen.xmlParser.xmlpojo.item.backgrond.Background;

public class BackgroundAnimationView extends SurfaceView implements SurfaceHolder.Callback, Runnable {
    private static final String TAG = "BackgroundAnimationView";

    /** FPS */
    private static final long FPS = 5;

    /**
     * 200 ms per frame; the division is on integers, so an FPS that does not divide 1000 is
     * rounded down.
     */
    private static final long FRAME_TIME = (1000 / FPS);

    private SurfaceHolder holder = null;

    /** Set by the UI thread and read by the render thread's loop. */
    private volatile Thread thread = null;

    /**
     * Three layers addressed by the INDEX_ constants and drawn in that order, so later layers
     * cover earlier ones; null before the first surfaceCreated and after recycleImages.
     */
    private DrawObject drawObjects[];

    private Rect screenSize;

    private static final int INDEX_SKY = 0;

    private static final int INDEX_LAND1 = 1;

    private static final int INDEX_LAND2 = 2;
    private ApplicationSettings appSets;

    /**
     * Time zone and item code of the images last loaded by updateImages, which compares against
     * them to skip needless decoding.
     */
    private int preTimeZone = -1;

    private int preItemCode = -1;

    /** 一時停止中 */
    private boolean isPause = false;
    private BackgroundItemListXml xml;

    public BackgroundAnimationView(Context context) {
        super(context, null);
    }

    public BackgroundAnimationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        holder = getHolder();
        holder.addCallback(this);
        // A transparent pixel format lets views behind the surface show through the cleared areas.
        holder.setFormat(PixelFormat.TRANSPARENT);
        // 設定取得のためにContextを渡す
        appSets = ApplicationSettings.getInstance(context);
        xml = new BackgroundItemListXml(context);
    }

    @Override
    public void run() {
        long loopNo = 0;
        Canvas canvas = null;

        // The schedule is measured from this fixed start, so each frame aims at loopNo times
        // FRAME_TIME rather than using a fixed sleep. If frame 3 ends at 520 ms it waits 80 ms; if
        // it ends at 650 ms it does not wait, and later frames catch up instead of drifting.
        long startTime = System.currentTimeMillis();

        // The loop runs until surfaceDestroyed clears the thread field; the field is volatile so
        // that this thread sees the change.
        while (thread != null) {
            if (isPause) {
                // 何もしない
            } else {
                loopNo++;
                try {
                    try {
                        // lockCanvas can return null while the surface is not ready; that frame
                        // draws nothing but still counts toward the schedule.
                        canvas = holder.lockCanvas();
                        if (canvas != null) {
                            // 透過しないと残像出る
                            canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
                            // 背景描画
                            drawImage(canvas, INDEX_SKY);
                            drawImage(canvas, INDEX_LAND1);
                            drawImage(canvas, INDEX_LAND2);
                        }
                    } finally {
                        // Posting in finally keeps the surface from staying locked when a draw
                        // call throws.
                        if (canvas != null) {
                            holder.unlockCanvasAndPost(canvas);
                        }
                    }
                    // 経過時間を差し引いてフレーム間隔を保つ
                    long wait = loopNo * FRAME_TIME - (System.currentTimeMillis() - startTime);
                    if (wait > 0) {
                        Log.d(TAG, "waitTime:[" + wait + "]");
                        // An interrupt from surfaceDestroyed ends this sleep with an
                        // InterruptedException, which the catch below swallows; the loop condition
                        // then sees the null thread and exits.
                        Thread.sleep(wait);
                    }
                } catch (Exception e) {
                    // 描画に失敗したフレームは飛ばして次のフレームへ
                }
            }
        }
    }

    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    public void surfaceCreated(SurfaceHolder holder) {
        // Taken from the view size at creation and used only to place the land strips.
        screenSize = new Rect(0, 0, getWidth(), getHeight());

        // 時間帯を保持する変数初期化
        preTimeZone = -1;

        // アイテムコード保持
        preItemCode = -1;

        // ここで一回だけ画像を取得
        if (drawObjects == null) {
            // Built only while no layers exist, so a recreated surface keeps the old bitmaps and
            // positions; they are loaded again only after recycleImages.
            drawObjects = new DrawObject[3];
            drawObjects[INDEX_SKY] = new DrawObject(getFirstImage(INDEX_SKY), 0, 0, 1.0F, false);
            drawObjects[INDEX_LAND1] = new DrawObject(getFirstImage(INDEX_LAND1), 0, 0, 4.0F, false);
            drawObjects[INDEX_LAND2] = new DrawObject(getFirstImage(INDEX_LAND2), 0, 0, 6.0F, false);
            // Land2 is aligned to the bottom edge and land1 is stacked directly above it. With a
            // bottom of 1000, land2 200 high and land1 300 high, land2 sits at y 800 and land1 at
            // y 500.
            drawObjects[INDEX_LAND1].setY(screenSize.bottom
                    - (drawObjects[INDEX_LAND1].getHeight() + drawObjects[INDEX_LAND2].getHeight()));
            drawObjects[INDEX_LAND2].setY(screenSize.bottom - drawObjects[INDEX_LAND2].getHeight());
        }
        // A new render thread is started for each created surface.
        thread = new Thread(this);
        thread.start();
    }

    public void surfaceDestroyed(SurfaceHolder holder) {
        // Clears the field, wakes the render thread from its frame wait, then waits for it to
        // leave its loop, so it draws no more on this surface and never runs beside the thread of
        // the next surface.
        Thread old = thread;
        thread = null;
        old.interrupt();
        try {
            old.join();
        } catch (InterruptedException e) {
            // 待機を中断されたら戻る
        }
    }

    /**
     * 画像を描く
     *
     * @param canvas
     * @param index
     */
    private void drawImage(Canvas canvas, int index) {
        // Each layer is advanced before drawing, and its bitmap is drawn twice on the same row, at
        // x1 and x2, so two copies appear in every frame.
        drawObjects[index].move();
        final Bitmap bitmap = drawObjects[index].getBitmap();
        final float x1 = drawObjects[index].getX1();
        final float y = drawObjects[index].getY();
        final float x2 = drawObjects[index].getX2();
        canvas.drawBitmap(bitmap, x1, y, null);
        canvas.drawBitmap(bitmap, x2, y, null);
    }

    /**
     * 時間帯及び壁紙変更時に画像イメージを更新します。
     */
    public void updateImages() {
        // Does nothing before the first surfaceCreated or after recycleImages, since there are no
        // layers to update then.
        if (drawObjects != null) {
            // 時間帯取得
            final int timeZone = SeasonAndTimeUtil.getTimeZone();
            // アイテムコード取得
            final int itemCode = appSets.getBackgroundItemCode();

            // 上一回と違うなら画像入れ替える（時間変化時とアイテム変化時がこっち）
            if ((preItemCode != itemCode) || (preTimeZone != timeZone)) {

                // All three layers are reloaded together because each image depends on both the
                // time zone and the item code.
                drawObjects[INDEX_SKY].setBitmap(getImage(INDEX_SKY));

                drawObjects[INDEX_LAND1].setBitmap(getImage(INDEX_LAND1));

                drawObjects[INDEX_LAND2].setBitmap(getImage(INDEX_LAND2));

                preTimeZone = timeZone;
                preItemCode = itemCode;
            }
        }
    }

    /**
     * 大地を止めて空だけを動かす
     */
    public void pauseLand() {
        Log.d(TAG, "一時停止");
        // Every layer is paused first and then only the sky is unpaused; in the reverse order the
        // sky would stop too.
        setPause(true);
        drawObjects[INDEX_SKY].setPause(false);
    }

    /**
     * 動きを停止する
     */
    public void pause() {
        setPause(true);
    }

    /**
     * 背景の動きを再開する
     */
    public void restart() {
        Log.d(TAG, "再開");
        // Images are refreshed before resuming, so a time zone or item change during the pause
        // shows at once.
        updateImages();

        setPause(false);
    }

    /**
     * 背景が動いているかどうかを返す
     *
     * @return true : 動かない
     */
    public boolean isPause() {
        // True when any single layer is paused, so it also reports true after pauseLand; false
        // when the layers do not exist.
        return drawObjects != null &&
                (drawObjects[INDEX_SKY].isPause()
                        || drawObjects[INDEX_LAND1].isPause()
                        || drawObjects[INDEX_LAND2].isPause()
                );
    }

    /**
     * Pauseを設定する
     *
     * @param flg true:動きを停止する false:動きを再開する
     */
    public void setPause(boolean flg) {
        if (drawObjects != null) {
            for (DrawObject obj : drawObjects) {
                obj.setPause(flg);
            }
        }
    }

    /**
     * 初回ロード時に画像を取得する。
     */
    private Bitmap getFirstImage(int index) {
        int resourceID = getImageResId(index);
        // Decodes with default options, while getImage marks its bitmaps purgeable.
        return BitmapFactory.decodeResource(getResources(), resourceID);
    }

    /**
     * 画像を取得する。
     *
     * @param index
     * @return
     */
    private Bitmap getImage(int index) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // inPurgeable lets older Android versions drop the pixel data under memory pressure and
        // decode it again when needed; later versions ignore it.
        options.inPurgeable = true;
        return BitmapFactory.decodeResource(getResources(), getImageResId(index), options);
    }

    /**
     * 画像を開放する
     */
    public void recycleImages() {
        // The next surfaceCreated rebuilds the layers from resources, because drawObjects is set
        // to null below.
        if (drawObjects == null || drawObjects.length == 0) {
            return;
        }
        for (DrawObject dobj : drawObjects) {
            if (dobj.getBitmap() != null) {
                dobj.getBitmap().recycle();
                dobj.setBitmap(null);
            }
        }
        drawObjects = null;
        // Only a request to the runtime to collect the recycled bitmaps; the runtime may ignore
        // it.
        System.gc();
    }

    /**
     * 背景画像のリソースIDを取得する
     *
     * @param area
     * @return 画像リソースID
     */
    private int getImageResId(int area) {
        // 今の季節
        int season = SeasonAndTimeUtil.getSeason();
        // 今の時間帯
        int timeZone = SeasonAndTimeUtil.getTimeZone();
        // アイテム情報を取得する。
        Background background = xml.getBackground(appSets.getBackgroundItemCode());

        // リソース名を取得する
        String imageName =
                background.getImageFiles().getSeasonImage(season).getTimeZoneImage(timeZone).getImageName(area);
        // ↑で取得した文字列の画像ファイルに変換して返却する。
        return getResources().getIdentifier(imageName, "drawable", getContext().getPackageName());
    }
}
