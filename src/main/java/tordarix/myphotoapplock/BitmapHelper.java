package tordarix.myphotoapplock;

import android.graphics.BitmapFactory;

/**
 * Sample size for decoding the lock screen backgrounds.
 */
public class BitmapHelper {

    /**
     * The largest power of two that keeps the decoded width and height at or above the request,
     * from the outWidth/outHeight in options.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        // Only an image larger than the request in some dimension is sampled; otherwise 1 keeps
        // full size.
        if (height > reqHeight || width > reqWidth) {
            final int halfHeight = height / 2;
            final int halfWidth = width / 2;
            // Halves are tested so the result stays at or above the request: a 4000-wide image
            // with a request of 1000 gives 4 (4000 / 4 = 1000).
            while ((halfHeight / inSampleSize) >= reqHeight
                    && (halfWidth / inSampleSize) >= reqWidth) {
                inSampleSize *= 2;
            }
        }
        return inSampleSize;
    }
}
