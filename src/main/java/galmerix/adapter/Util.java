/*
 * Static selection state shared by the picker screens: PhotoListAdapter reads isMaxSelect to
 * choose single or multi mode, and keeps multiPickCount, selected and the uri list in step as
 * boxes are checked and unchecked.
 */
package galmerix.adapter;

import android.net.Uri;
import android.view.View;

import java.util.ArrayList;

public class Util {

    public static boolean isMultiSelect = false;
    public static boolean isMaxSelect = false;
    public static boolean isMinSelect = false;

    public static int multiPickCount = 0;
    public static int selected = 0;
    public static int noofImage = 0;
    public static int totalimg=0;
    public static int AllP = 0;
    public static int image = 0;
    public static int i = 0;
    public static int ii = 0;
    public static int se = 0;
    public static int imagePo;
    public static int position1;
    public static int[] bucketIds;
    public static int[] imgPo;
    public static String[] buckname;
    public static String buckname1;
    public static String imgPath;


    View view;

    public static ArrayList<String> path = new ArrayList<String>();
    /**
     * Picked image Uris; in multi-pick mode PhotoListAdapter adds to it only while multiPickCount
     * is below 10.
     */
    public static ArrayList<Uri> uri = new ArrayList<Uri>();


}
