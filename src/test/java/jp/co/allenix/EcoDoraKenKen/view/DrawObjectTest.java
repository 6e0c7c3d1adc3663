/*
 * Checks that a background layer built on a 100-by-20 bitmap at speed 30 scrolls left and wraps,
 * stops moving while paused, and stays put with height 0 when it has no bitmap.
 */
package jp.co.allenix.EcoDoraKenKen.view;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;

import org.junit.Test;

import jp.co.allenix.EcoDoraKenKen.AppTestBase;

/** The rule each background layer moves by: leftward by its speed, wrapping by its width. */
public class DrawObjectTest extends AppTestBase {

    @Test
    public void movesLeftAndWrapsAroundByItsWidthButNotWhilePausedOrWithoutImage() {
        DrawObject layer = new DrawObject(Bitmap.createBitmap(100, 20, Bitmap.Config.ARGB_8888), 0, 0, 30, false);
        // Expected x1 after each move; the fourth step from -90 would reach -120 and is expected
        // to wrap by the width 100 to -20.
        for (float x : new float[] {-30, -60, -90, -20, -50}) {
            layer.move();
            assertEquals(x, layer.getX1(), 0f);
            assertEquals(x + 100, layer.getX2(), 0f);
        }
        assertEquals(20, layer.getHeight());
        layer.setPause(true);
        layer.move();
        assertEquals(-50, layer.getX1(), 0f);

        DrawObject empty = new DrawObject(null, 5, 0, 30, false);
        empty.move();
        assertEquals(5, empty.getX1(), 0f);
        assertEquals(0, empty.getHeight());
    }
}
