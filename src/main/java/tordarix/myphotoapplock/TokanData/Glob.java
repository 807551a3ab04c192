package tordarix.myphotoapplock.TokanData;

import photostudio.galmerix.media.ApplicationLoader;
import tordarix.myphotoapplock.R;

/**
 * Values shared by the More apps tabs: the app ID they ask the server for, and the links its
 * answer may carry.
 */
public class Glob {
    /**
     * The app ID sent to the server for the More apps list.
     */
    public static String appID = "tordarix.myphotoapplock";
    public static String acc_link = "";
    public static String privacy_link = "";
    /**
     * Base URL of the More apps server, ending in "/". Null reads the string resource
     * more_apps_base_url; a test may set it for a run.
     */
    public static String base_url = null;

    public static String getBaseUrl() {
        if (base_url != null)
            return base_url;
        // Needs ApplicationLoader.applicationContext set; read on every call, so a changed
        // base_url applies to the next request.
        return ApplicationLoader.applicationContext.getString(R.string.more_apps_base_url);
    }
}
