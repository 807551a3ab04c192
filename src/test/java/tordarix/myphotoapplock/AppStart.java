package tordarix.myphotoapplock;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URI;

import moreapps.MoreAppsServer;

/**
 * The README's start command: starts the activity the manifest marks MAIN/LAUNCHER as Android
 * would, follows the activities it starts, and writes the screen shown to target/start-screen.png.
 * The More apps server stand-in runs first, as the app's server would.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The More apps stand-in (stubs/moreapps), on the port the app's base-URL setting names.
        MoreAppsServer.start(URI.create(app.getString(R.string.more_apps_base_url)).getPort(), new File("stubs/moreapps/data"));
        // A manifest without a launcher prints the reason and returns, so the test passes instead
        // of failing.
        Intent launcher = Screens.launcherIntent();
        if (launcher == null) {
            System.out.println("START: the manifest has no MAIN/LAUNCHER activity");
            return;
        }
        Activity shown;
        try {
            shown = Screens.launch();
        } catch (ClassNotFoundException e) {
            System.out.println("START: could not start " + e.getMessage() + " (no such class)");
            return;
        }
        Bitmap screen = Screens.shot(shown);
        // FileOutputStream does not create folders, so target/ must already exist.
        File png = new File("target/start-screen.png").getAbsoluteFile();
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality value 100 has no effect.
            screen.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("START: " + shown.getClass().getName() + " is shown; its screen is " + png);
    }
}
