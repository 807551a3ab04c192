package tordarix.myphotoapplock;

import android.graphics.Bitmap;

import java.util.ArrayList;

/**
 * Shared static state of the tile lock screens (Them6, Theme7, Theme8 and Applock5 to Applock7).
 */
public class Util {

    /**
     * The background cut into tiles by the last splitImage(), in row order.
     */
    public static ArrayList<Bitmap> chunkedImages2;

    /**
     * The picture last picked from the gallery on a tile screen.
     */
    public static Bitmap image;
}
