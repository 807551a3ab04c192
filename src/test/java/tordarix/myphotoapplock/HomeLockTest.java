/*
 * Robolectric tests for the home lock. Setting's or the main screen's switch starts
 * MyHomeLockService. A screen-off broadcast then starts HomeLockService, which adds its pagerview
 * to the WindowManager as an overlay. The tests type PINs or draw patterns on that view and check
 * whether the service stops itself and what it starts. They also set phone call states through the
 * shadowed TelephonyManager. screenOffWithHomeLockOn runs this chain and hands back the overlay
 * service's controller. shown tells whether the overlay is currently added.
 */
package tordarix.myphotoapplock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import com.zenlevia.lockpattern.LockPatternUtils;

import java.io.File;
import java.io.FileOutputStream;

/** Home lock: Setting's switch, MyHomeLockService, ScreenReceiver, HomeLockService's overlay. */
@RunWith(RobolectricTestRunner.class)
public class HomeLockTest {
    Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // theme 2 (New_Face_Theme_Activity's keys)
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("password", "1234").putInt("lock_theme", 2).commit();
    }

    @Test
    public void screenOffShowsTheThemesOverlayAndTheRightPinRemovesIt() throws Exception {
        ServiceController<HomeLockService> lock = screenOffWithHomeLockOn();
        HomeLockService service = lock.get();
        assertTrue(shown(service));
        // img_three_new exists only in theme 2's layout, so this shows that theme was inflated.
        assertNotNull(service.pagerview.findViewById(R.id.img_three_new));

        // Four nines are wrong, so the service keeps running.
        type(service, R.id.img_nine, R.id.img_nine, R.id.img_nine, R.id.img_nine);
        assertFalse(shadowOf(service).isStoppedBySelf());
        // 1, 2, 3, 4 is right, so the service stops itself.
        type(service, R.id.img_one, R.id.img_two, R.id.img_three_new, R.id.img_four);
        assertTrue(shadowOf(service).isStoppedBySelf());
        lock.destroy(); // the system ends the stopped service
        assertFalse(shown(service));
    }

    @Test
    public void theme2ShowsItsOwnBackgroundWhenOnlyThatOneExists() throws Exception {
        // AsyncTasks run at once on the calling thread, so the background is loaded before the
        // check.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        File own = new File(Environment.getExternalStorageDirectory(), "Android/data/" + app.getPackageName() + "/Background/lock2_bg.jpg");
        // mkdirs returns true only if the directory did not exist yet, so lock2_bg.jpg is the only
        // background there.
        assertTrue(own.getParentFile().mkdirs());
        try (FileOutputStream out = new FileOutputStream(own)) {
            // A 30 × 20 JPEG; its width of 30 identifies it on the view later.
            Bitmap.createBitmap(30, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 70, out);
        }
        HomeLockService service = screenOffWithHomeLockOn().get();
        shadowOf(Looper.getMainLooper()).idle();
        Drawable background = service.pagerview.findViewById(R.id.rll_main_rnd).getBackground();
        assertTrue(background instanceof BitmapDrawable);
        assertEquals(30, ((BitmapDrawable) background).getBitmap().getWidth());
    }

    @Test
    public void aScreenOffStartsTheOverlayOnceWhenTheServiceIsStartedTwice() throws Exception {
        Setting setting = Robolectric.buildActivity(Setting.class).setup().get();
        setting.findViewById(R.id.tbHomeLock).performClick();
        // Two starts with ids 1 and 2; the checks below show that one screen off still starts the
        // overlay only once.
        Robolectric.buildService(MyHomeLockService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1).startCommand(0, 2);
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(HomeLockService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void theRightPatternOnTheme8sOverlayOpensTheHomeScreen() throws Exception {
        PreferenceManager.getDefaultSharedPreferences(app).edit().putInt("lock_theme", 8).commit();
        // Saves "1236", the digits stored for cells 0, 1, 2, 5.
        LockPatternUtils.saveToPreferences(app, "1236");
        HomeLockService service = screenOffWithHomeLockOn().get();
        View pattern = service.pagerview.findViewById(R.id.lock_pattern_view);
        // No activity window lays out the overlay, so it is measured and laid out by hand at 1080
        // × 1920 to give the pattern view a size.
        service.pagerview.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        service.pagerview.layout(0, 0, 1080, 1920);
        int[] cells = {0, 1, 2, 5};
        for (int i = 0; i < cells.length; i++) {
            // Same centring as PatternLockTest.touch: a square grid, one third of the shorter side
            // per cell.
            float side = Math.min(pattern.getWidth(), pattern.getHeight()) / 3f;
            float x = (pattern.getWidth() - 3 * side) / 2 + side * (cells[i] % 3 + 0.5f);
            float y = (pattern.getHeight() - 3 * side) / 2 + side * (cells[i] / 3 + 0.5f);
            int action = i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
            pattern.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
            // ACTION_UP follows the last MOVE, on the same point, to end the pattern.
            if (i == cells.length - 1) pattern.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
        }
        assertTrue(shadowOf(service).isStoppedBySelf());
        // The right pattern stops the service and starts a CATEGORY_HOME intent.
        assertTrue(shadowOf(app).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
    }

    @Test
    public void aRingingCallStopsTheLockAndIdleBringsItBack() throws Exception {
        ServiceController<HomeLockService> lock = screenOffWithHomeLockOn();
        HomeLockService service = lock.get();
        // A ringing call makes the overlay service get stopped, which the stopped-service queue
        // reports.
        shadowOf(service.tManager).setCallState(TelephonyManager.CALL_STATE_RINGING, "5550100");
        assertEquals(HomeLockService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        // Destroying it, as the system would after the stop, removes the overlay.
        lock.destroy();
        assertFalse(shown(service));
        // Empties the started-service queue, so the next check sees only the restart.
        while (shadowOf(app).getNextStartedService() != null) {
        }

        // Going back to idle after that ringing call starts HomeLockService again.
        shadowOf(service.tManager).setCallState(TelephonyManager.CALL_STATE_IDLE, null);
        Intent again = shadowOf(app).getNextStartedService();
        assertEquals(HomeLockService.class.getName(), again.getComponent().getClassName());
        HomeLockService back = Robolectric.buildService(HomeLockService.class, again).create().get();
        assertTrue(shown(back));

        // a later call, here an outgoing one, leaves the lock alone
        while (shadowOf(app).getNextStartedService() != null) {
        }
        // An outgoing call, OFFHOOK then IDLE, starts nothing.
        shadowOf(service.tManager).setCallState(TelephonyManager.CALL_STATE_OFFHOOK, "5550100");
        shadowOf(service.tManager).setCallState(TelephonyManager.CALL_STATE_IDLE, null);
        assertNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void withOnlyTheLockScreenSwitchOnScreenOffOpensTheStarterAndNoOverlay() throws Exception {
        WhatsAppFakeMainActivity main = Robolectric.buildActivity(WhatsAppFakeMainActivity.class).setup().get();
        // This switch starts MyHomeLockService, whose started intent the next line runs.
        main.findViewById(R.id.main_lock_screen).performClick();
        Robolectric.buildService(MyHomeLockService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(app).getNextStartedService());
        // the lock screen on top of the home screen (Robolectric hands back the latest first)
        assertEquals(StarterActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // The earlier start, handed back second, is an ACTION_MAIN intent.
        assertEquals(Intent.ACTION_MAIN, shadowOf(app).getNextStartedActivity().getAction());

        // switched off (home lock off too), a screen off leaves the app in front alone
        main.findViewById(R.id.main_lock_screen).performClick();
        // Empties the queue so the final null check only looks at starts after the switch-off.
        while (shadowOf(app).getNextStartedActivity() != null) {
        }
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    /** Turns home lock on in Setting, runs the services it starts and sends screen off. */
    ServiceController<HomeLockService> screenOffWithHomeLockOn() throws Exception {
        Setting setting = Robolectric.buildActivity(Setting.class).setup().get();
        setting.findViewById(R.id.tbHomeLock).performClick();
        // Runs the service Setting started, so that its screen-off handling takes effect.
        Robolectric.buildService(MyHomeLockService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        shadowOf(Looper.getMainLooper()).idle();
        // Left in the started list while it runs, as the system keeps it (stopService reports it).
        Intent overlay = shadowOf(app).peekNextStartedService();
        assertEquals(HomeLockService.class.getName(), overlay.getComponent().getClassName());
        // Creates and starts the overlay service from that intent, with start id 1.
        return Robolectric.buildService(HomeLockService.class, overlay).create().startCommand(0, 1);
    }

    /** Whether the service's lock view is among the windows added through WindowManager. */
    static boolean shown(HomeLockService service) {
        // Reads the windows added through the service's WindowManager from Robolectric's shadow of
        // it.
        return ((ShadowWindowManagerImpl) Shadow.extract(service.wm)).getViews().contains(service.pagerview);
    }

    static void type(HomeLockService service, int... keys) {
        for (int key : keys) {
            // Looks up keys on the overlay view, since the service has no activity of its own.
            service.pagerview.findViewById(key).performClick();
        }
    }
}
