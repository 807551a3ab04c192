package com.applock.suport;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import tordarix.myphotoapplock.BitmapHelper;

/**
 * Decodes pictures at a bounded size and turns them upright (CropImageActivity).
 */
public class BitmapCompression {

    /**
     * Decodes the picture behind uri, sampled down by powers of two while its longer side stays at
     * least maxSize, then rotates it by the orientation MediaStore (content://) or EXIF (file://)
     * records. IOException when it cannot be read or decoded.
     */
    public static Bitmap getCorrectlyOrientedImage(Context context, Uri uri, int maxSize)
            throws IOException {
        InputStream is = context.getContentResolver().openInputStream(uri);
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        // This bounds-only pass fills outWidth and outHeight without allocating pixels. It uses up
        // the stream, so a second stream is opened for the real decode.
        BitmapFactory.decodeStream(is, null, bounds);
        is.close();

        int longer = Math.max(bounds.outWidth, bounds.outHeight);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        // Example: a longer side of 4000 with maxSize 1000 gives 4000/2 = 2000 and 4000/4 = 1000,
        // which both pass, then 4000/8 = 500 stops the loop. inSampleSize is 4 and the image
        // decodes at 1000. A maxSize of 0 or less keeps full size.
        while (maxSize > 0 && longer / (options.inSampleSize * 2) >= maxSize) {
            options.inSampleSize *= 2;
        }
        is = context.getContentResolver().openInputStream(uri);
        Bitmap bitmap = BitmapFactory.decodeStream(is, null, options);
        is.close();
        if (bitmap == null) {
            throw new IOException("Cannot decode " + uri);
        }

        int degrees;
        if ("file".equals(uri.getScheme())) {
            degrees = exifDegrees(new File(uri.getPath()));
        } else {
            degrees = mediaStoreDegrees(context, uri);
        }
        return rotate(bitmap, degrees);
    }

    /**
     * Decodes the file with the largest power-of-two sample that keeps it at least width x height;
     * null when it cannot be decoded.
     */
    public static Bitmap decodeFile(File file, int height, int width) {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getAbsolutePath(), bounds);

        BitmapFactory.Options options = new BitmapFactory.Options();
        // This method takes height before width, while calculateInSampleSize receives width first.
        options.inSampleSize = BitmapHelper.calculateInSampleSize(bounds, width, height);
        return BitmapFactory.decodeFile(file.getAbsolutePath(), options);
    }

    /**
     * Rotates bitmap as the file's EXIF orientation says; returns it unchanged when there is none.
     */
    public static Bitmap adjustImageOrientation(File file, Bitmap bitmap) {
        return rotate(bitmap, exifDegrees(file));
    }

    private static int exifDegrees(File file) {
        try {
            ExifInterface exif = new ExifInterface(file.getAbsolutePath());
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    // Flipped and transposed orientations also land here and are left unrotated.
                    return 0;
            }
        } catch (IOException e) {
            return 0;
        }
    }

    /**
     * The ORIENTATION column of the picture's MediaStore row, 0 when the provider has none.
     */
    private static int mediaStoreDegrees(Context context, Uri uri) {
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri,
                    new String[]{MediaStore.Images.ImageColumns.ORIENTATION}, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                int column = cursor.getColumnIndex(MediaStore.Images.ImageColumns.ORIENTATION);
                if (column >= 0) {
                    // The column already holds degrees (0, 90, 180 or 270), so it goes to rotate
                    // unchanged.
                    return cursor.getInt(column);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return 0;
    }

    private static Bitmap rotate(Bitmap bitmap, int degrees) {
        // A null bitmap passes straight through, so adjustImageOrientation returns null for a null
        // input.
        if (bitmap == null || degrees == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        // For 90 and 270 degrees the result has width and height swapped; the true filter smooths
        // the rotated pixels.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }
}
