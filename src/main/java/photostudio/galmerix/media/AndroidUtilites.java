package photostudio.galmerix.media;

/**
 * Screen measures for the gallery picker's adapters.
 */
public class AndroidUtilites {

    /**
     * The screen width in pixels.
     */
    public static int getScreenWidth() {
        // This needs ApplicationLoader.onCreate to have run first, because until then
        // applicationContext is null.
        return ApplicationLoader.applicationContext.getResources().getDisplayMetrics().widthPixels;
    }
}
