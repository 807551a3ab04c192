/*
 * Keeps app-wide mutable state in public static fields: mostly boolean flags that start false, an
 * int, a string list, image URIs and bitmaps, and two fixed temp file names. Each object instance
 * holds only a label and a path. Static fields are shared by every caller for as long as the class
 * stays loaded, so a write from one place is seen everywhere, with no synchronization.
 */
package utils;

import android.graphics.Bitmap;
import android.net.Uri;

import java.util.ArrayList;

public class ThemeModel {
    public static  int position=0;
    public static  boolean themeFlag=false;
    /**
     * Stays null until some caller assigns a list, so readers must check for null first.
     */
    public static ArrayList<String> locked_list1;
    public static final String TEMP_FILE_NAME = "temp.jpg";
    public static final String TEMP_FILE_NAME2 = "temp2.jpg";
    public static boolean theme =false;
    public static boolean theme6 =false;
    public static boolean theme7 =false;
    public static boolean theme8 =false;
    public static boolean patternLock =false;
    public static boolean lockRound =false;
    public static boolean pattern1 =false;
    public static boolean pattern2 =false;
    public static boolean lockheart =false;
    public static boolean isiseet =false;
    public static boolean homelock =false;
    public static boolean locknewface =false;
    public static boolean defaultBackground =false;
    public static boolean lockwithoutRound =false;
    public static boolean lockRoundRound =false;
    public static boolean cropAndSetBackground =false;
    public static boolean patternLock1 =false;
    public static boolean lockTheme6 =false;
    public static boolean lockTheme7 =false;
    public static boolean lockTheme8 =false;
    public static boolean abc =false;
    public static boolean startservice =false;
    public static boolean cropImage =false;
    public static boolean cropimg =false;

    /**
     * The URI, the bitmaps and the image name all start as null and are never set here.
     */
    public static Uri selectedImageUri;
    public static Bitmap bits;
    public static Bitmap finalbitmap;
    public static Bitmap backgroundRound;
    public static Bitmap background;
    public static String imagename;
    public String label;
    public String path;

    public ThemeModel(String label,String path) {
        this.label = label;
        this.path=path;
    }
    /**
     * This constructor leaves label null, so callers that read label must handle objects built
     * from a path alone.
     */
    public ThemeModel(String path) {
        this.path=path;
    }
}
