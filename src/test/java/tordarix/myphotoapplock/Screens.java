package tordarix.myphotoapplock;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/**
 * Runs the app's screens as Android would: the launcher from the manifest, then each activity
 * that the shown one starts.
 */
public final class Screens {
    private Screens() {
    }

    /** The activity the manifest marks MAIN/LAUNCHER, or null when there is none. */
    public static Intent launcherIntent() {
        Application app = RuntimeEnvironment.getApplication();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(launcher, 0);
        // When several activities match, the first is taken. The copy keeps MAIN, LAUNCHER and the
        // package.
        return found.isEmpty() ? null : new Intent(launcher).setClassName(app, found.get(0).activityInfo.name);
    }

    /** Starts the launcher and every activity started after it; returns the screen left shown. */
    public static Activity launch() throws ClassNotFoundException {
        return follow(launcherIntent());
    }

    /**
     * Starts the given activity, then each one started after it, as long as there are any;
     * returns the last that did not finish (or the last started, when all finished).
     */
    public static Activity follow(Intent intent) throws ClassNotFoundException {
        Activity shown = null;
        while (intent != null) {
            // Needs an explicit component, since getComponent() is null otherwise. A missing class
            // throws ClassNotFoundException.
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(type, intent).setup().get();
            // Keeps the latest activity that stayed open. A finishing one replaces only an empty
            // or finished pick: for A (finishes) then B (stays) then C (finishes), B is returned.
            if (!activity.isFinishing() || shown == null || shown.isFinishing()) {
                shown = activity;
            }
            // setup runs onCreate through onResume, so anything started in those is queued and
            // taken next.
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        return shown;
    }

    /** Starts the activities that the app has started since the last call; see follow. */
    public static Activity next() throws ClassNotFoundException {
        return follow(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    /** The screen as shown: the activity's window drawn into a bitmap (needs GraphicsMode NATIVE). */
    public static Bitmap shot(Activity screen) {
        View root = screen.getWindow().getDecorView();
        // The decor view must be laid out, because a zero width or height makes createBitmap
        // throw.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        return bitmap;
    }
}
