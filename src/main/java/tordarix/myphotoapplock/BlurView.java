package tordarix.myphotoapplock;

import android.graphics.Bitmap;

/**
 * Blur for the tile lock screens' backgrounds.
 */
public class BlurView {

    /**
     * Blurs the bitmap with a box blur of the given radius (a horizontal then a vertical pass, each
     * pixel the average of the 2 * radius + 1 pixels around it, edges repeated). The result is
     * written into sentBitmap when canReuseInBitmap and it is mutable, else into a copy. A radius
     * below 1 leaves the pixels as they are.
     */
    public static Bitmap doBlur(Bitmap sentBitmap, int radius, boolean canReuseInBitmap) {
        Bitmap bitmap;
        if (canReuseInBitmap && sentBitmap.isMutable()) {
            bitmap = sentBitmap;
        } else {
            // The copy is ARGB_8888 and mutable, so setPixels below can write into it.
            bitmap = sentBitmap.copy(Bitmap.Config.ARGB_8888, true);
        }
        // Returns after any copy, so the caller gets a new bitmap unless sentBitmap was reused.
        if (radius < 1) {
            return bitmap;
        }

        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] pix = new int[w * h];
        bitmap.getPixels(pix, 0, w, 0, 0, w, h);
        // The horizontal pass writes into tmp and the vertical pass reads tmp back into pix; a
        // single array would mix the two passes.
        int[] tmp = new int[w * h];

        for (int y = 0; y < h; y++) {
            blurLine(pix, tmp, y * w, 1, w, radius);
        }
        for (int x = 0; x < w; x++) {
            blurLine(tmp, pix, x, w, h, radius);
        }

        bitmap.setPixels(pix, 0, w, 0, 0, w, h);
        return bitmap;
    }

    /**
     * Averages each of the n pixels from start (step apart) in src over its window, into dst.
     */
    private static void blurLine(int[] src, int[] dst, int start, int step, int n, int radius) {
        // div is the window size: radius 2 averages 5 pixels.
        int div = 2 * radius + 1;
        int sa = 0, sr = 0, sg = 0, sb = 0;
        // Primes the sums for pixel 0; indices past either end are clamped to the edge pixel.
        for (int i = -radius; i <= radius; i++) {
            int p = src[start + clamp(i, n) * step];
            // >>> keeps alpha non-negative for alpha above 127.
            sa += p >>> 24;
            sr += (p >> 16) & 0xff;
            sg += (p >> 8) & 0xff;
            sb += p & 0xff;
        }
        for (int i = 0; i < n; i++) {
            dst[start + i * step] = ((sa / div) << 24) | ((sr / div) << 16) | ((sg / div) << 8) | (sb / div);
            // Slides the window one step: drops the pixel at i - radius and adds the one at i +
            // radius + 1.
            int out = src[start + clamp(i - radius, n) * step];
            int in = src[start + clamp(i + radius + 1, n) * step];
            sa += (in >>> 24) - (out >>> 24);
            sr += ((in >> 16) & 0xff) - ((out >> 16) & 0xff);
            sg += ((in >> 8) & 0xff) - ((out >> 8) & 0xff);
            sb += (in & 0xff) - (out & 0xff);
        }
    }

    private static int clamp(int i, int n) {
        return i < 0 ? 0 : (i >= n ? n - 1 : i);
    }
}
