package photostudio.galmerix.media;

import android.app.Application;
import android.content.Context;

/**
 * The app's Application: keeps the application Context for the gallery adapters.
 */
public class ApplicationLoader extends Application {
    /**
     * Volatile, so threads other than the one running onCreate see the stored value.
     */
    public static volatile Context applicationContext;

    @Override
    public void onCreate() {
        super.onCreate();
        // The application context lives as long as the process, so holding it statically keeps no
        // screen alive.
        applicationContext = getApplicationContext();
    }
}
