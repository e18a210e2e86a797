/*
 * Checks that blurring keeps the size, spreads a single bright pixel, and leaves an unhanded
 * source intact.
 */
package com.cydanex.game;

import static org.junit.Assert.*;

import com.badlogic.gdx.graphics.Pixmap;

import org.junit.Test;

public class BlurUtilsTest {

    @Test
    public void blurKeepsTheSizeAndSpreadsABrightPixel() {
        HeadlessGame.install(new ShadowGame());
        Pixmap source = new Pixmap(40, 30, Pixmap.Format.RGB888);
        source.setColor(0, 0, 0, 1);
        source.fill();
        source.drawPixel(20, 15, 0xffffffff);

        Pixmap blurred = BlurUtils.blur(source, 2, 1, false);
        assertEquals(40, blurred.getWidth());
        assertEquals(30, blurred.getHeight());
        // With radius 2 the window is 5, so the white 255 becomes 255/5 = 51 along the row, then
        // 51/5 = 10 down the columns. Pixel (22,13) lies inside both windows and also reads 10,
        // while (23,15) lies outside and reads 0.
        int centre = blurred.getPixel(20, 15) >>> 24;
        int near = blurred.getPixel(22, 13) >>> 24;
        assertTrue(centre > 0 && centre < 255);
        assertEquals(centre, near);
        assertEquals(0, blurred.getPixel(23, 15) >>> 24);
        // the source stays the caller's when not handed over
        assertEquals(0xffffffff, source.getPixel(20, 15));
    }
}
