package com.cydanex.game;

import com.badlogic.gdx.graphics.Pixmap;

import java.nio.ByteBuffer;

/**
 * Box blur over a Pixmap. Repeated box passes approach a gaussian blur.
 */
public class BlurUtils {

    /**
     * Returns a new RGBA8888 Pixmap of the same size, blurred horizontally then vertically with a
     * box of the given radius, iterations times over. The source is disposed when asked.
     */
    public static Pixmap blur(Pixmap source, int radius, int iterations, boolean disposeSource) {
        int width = source.getWidth();
        int height = source.getHeight();
        Pixmap result = new Pixmap(width, height, Pixmap.Format.RGBA8888);
        result.setBlending(Pixmap.Blending.None);
        result.drawPixmap(source, 0, 0);
        if (disposeSource)
            source.dispose();

        ByteBuffer pixels = result.getPixels();
        int[] channels = new int[width * height * 4];
        for (int i = 0; i < channels.length; i++)
            channels[i] = pixels.get(i) & 0xff;

        int[] temp = new int[channels.length];
        for (int i = 0; i < iterations; i++) {
            boxBlur(channels, temp, width, height, radius, 4, width * 4);
            boxBlur(temp, channels, height, width, radius, width * 4, 4);
        }

        for (int i = 0; i < channels.length; i++)
            pixels.put(i, (byte) channels[i]);
        return result;
    }

    // Blurs every line of `count` pixels, lines `lines` long; step is the distance between two
    // pixels of a line and lineStep between two lines. Edges are clamped.
    private static void boxBlur(int[] in, int[] out, int count, int lines, int radius, int step, int lineStep) {
        int window = radius * 2 + 1;
        for (int line = 0; line < lines; line++) {
            int start = line * lineStep;
            for (int c = 0; c < 4; c++) {
                int sum = 0;
                for (int k = -radius; k <= radius; k++)
                    sum += in[start + clamp(k, count) * step + c];
                for (int p = 0; p < count; p++) {
                    out[start + p * step + c] = sum / window;
                    sum += in[start + clamp(p + radius + 1, count) * step + c]
                            - in[start + clamp(p - radius, count) * step + c];
                }
            }
        }
    }

    private static int clamp(int index, int count) {
        return Math.max(0, Math.min(count - 1, index));
    }
}
