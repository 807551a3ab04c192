/*
 * Robolectric tests for the app lock. MyAppLockService watches which package is in front, read
 * from the shadowed task list and usage stats that inFront sets, and starts the chosen theme's
 * lock screen over a locked package. The right PIN on that screen finishes it and removes the
 * package from the static MyAppLockService.locked_list. Package broadcasts reach the install
 * receiver, which may start InstallNewAppDialogActivity, and its buttons decide what gets stored.
 * The service's static fields outlive a test, so setUp clears them, and tearDown destroys any
 * service a test started.
 */
package applock.suport.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.preference.PreferenceManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import tordarix.myphotoapplock.Applock3;
import tordarix.myphotoapplock.Applock4;
import tordarix.myphotoapplock.Applock5;
import tordarix.myphotoapplock.Applock6;
import tordarix.myphotoapplock.Applock7;
import tordarix.myphotoapplock.ApplockActivity1;
import tordarix.myphotoapplock.CameraView;
import tordarix.myphotoapplock.InstallNewAppDialogActivity;
import tordarix.myphotoapplock.R;
import tordarix.myphotoapplock.Setting;
import tordarix.myphotoapplock.StarterActivity;
import tordarix.myphotoapplock.WhatsAppFakeMainActivity;
import utils.ThemeModel;

/** App lock: MyAppLockService, the theme's lock screen, AppInstallReciever and its dialog. */
@RunWith(RobolectricTestRunner.class)
public class AppLockTest {
    /**
     * LOCKED is the package the tests lock. NEW_APP is the package the broadcasts report as
     * installed or removed.
     */
    static final String LOCKED = "com.whatsapp";
    static final String NEW_APP = "com.example.game";

    Application app;
    SharedPreferences prefs;
    /**
     * Set only by tests that run MyAppLockService, so tearDown can tell whether there is a service
     * to destroy.
     */
    ServiceController<MyAppLockService> service;
    /**
     * Raised on each inFront call, so each usage entry added later ends later than the ones before
     * it and never ties with them.
     */
    long clock;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        prefs = PreferenceManager.getDefaultSharedPreferences(app);
        // Robolectric runs every test in one JVM, so these statics would otherwise carry one
        // test's list and package into the next.
        MyAppLockService.locked_list = null;
        MyAppLockService.pack = null;
        MyAppLockService.reloadLockedList = false;
        ThemeModel.locked_list1 = null;
    }

    @After
    public void tearDown() {
        if (service != null) {
            service.destroy(); // ends the service's polling thread
        }
    }

    @Test
    public void lockedAppInFrontOpensTheThemesLockScreenAndTheRightPinLetsItThrough() throws Exception {
        // Theme 4 picks Applock4 as the lock screen, which the check after inFront(LOCKED)
        // confirms.
        prefs.edit().putString("password", "1234").putInt("lock_theme", 4).commit();
        // Stores LOCKED where the service builds its list from, as the locked_list assertion below
        // shows.
        new AppDBHelper(app).insertApp(LOCKED, 1);
        // The launcher goes in front first, so the service sees the home screen before the locked
        // app comes up.
        inFront("com.android.launcher3");
        WhatsAppFakeMainActivity main = Robolectric.buildActivity(WhatsAppFakeMainActivity.class).setup().get();
        // Clicking the main screen's app-lock switch starts the service; the next line takes that
        // started intent.
        main.findViewById(R.id.main_app_lock).performClick();
        // startCommand(0, 1) passes flags 0 and start id 1, as the system would for the first
        // start.
        service = Robolectric.buildService(MyAppLockService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
        // The service loads the locked list when it sees the home screen.
        for (int i = 0; i < 50 && MyAppLockService.locked_list == null; i++) {
            Thread.sleep(100);
        }
        assertEquals(Collections.singletonList(LOCKED), MyAppLockService.locked_list);

        // Puts the locked package on top, which should make the service start the theme's lock
        // screen.
        inFront(LOCKED);
        Intent lock = awaitStartedActivity();
        assertEquals(Applock4.class.getName(), lock.getComponent().getClassName());

        Applock4 screen = Robolectric.buildActivity(Applock4.class, lock).setup().get();
        // Four nines do not match "1234", so the screen stays open and LOCKED stays in the list.
        type(screen, R.id.img_ninieer, R.id.img_ninieer, R.id.img_ninieer, R.id.img_ninieer);
        assertFalse(screen.isFinishing());
        assertTrue(MyAppLockService.locked_list.contains(LOCKED));
        // 1, 2, 3, 4 matches the stored PIN, so the screen finishes and LOCKED leaves the list,
        // letting the app through.
        type(screen, R.id.img_oner, R.id.img_twor, R.id.img_threer, R.id.img_fourr);
        assertTrue(screen.isFinishing());
        assertFalse(MyAppLockService.locked_list.contains(LOCKED));
    }

    @Test
    public void serviceLocksTheAppInFrontWhenItsOwnTaskListIsEmpty() throws Exception {
        // Only the theme is needed here; no PIN is typed.
        prefs.edit().putInt("lock_theme", 4).commit();
        // The list is preset, so the service does not have to load it from the database first.
        MyAppLockService.locked_list = new ArrayList<String>(Collections.singletonList(LOCKED));
        inFront(LOCKED);
        // newer releases list only the caller's own tasks, and the app has none open
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(new ArrayList<ActivityManager.RunningTaskInfo>());
        // Only create() is called, with no startCommand, and the lock screen still appears, so
        // creating the service is enough to start its polling.
        service = Robolectric.buildService(MyAppLockService.class).create();
        Intent lock = awaitStartedActivity();
        assertEquals(Applock4.class.getName(), lock.getComponent().getClassName());
        // pack records the package that the started lock screen guards.
        assertEquals(LOCKED, MyAppLockService.pack);
    }

    @Test
    public void clearOnTheRoundAppLockScreenEmptiesThePin() {
        prefs.edit().putString("password", "1234").commit();
        MyAppLockService.pack = LOCKED;
        MyAppLockService.locked_list = new ArrayList<String>(Collections.singletonList(LOCKED));
        // The lockPattern extra is set the same way lockIntent sets it.
        ApplockActivity1 screen = Robolectric.buildActivity(ApplockActivity1.class,
                new Intent(app, ApplockActivity1.class).putExtra("lockPattern", true)).setup().get();
        // 2 and 5 come before clear; if clear did not empty the PIN, the first four digits would
        // be 2, 5, 1, 2 and not 1, 2, 3, 4.
        type(screen, R.id.ib_two, R.id.ib_five, R.id.ib_clear, R.id.ib_one, R.id.ib_two, R.id.ib_three, R.id.ib_four);
        assertTrue(screen.isFinishing());
        assertFalse(MyAppLockService.locked_list.contains(LOCKED));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void heartAppLockScreenShowsItsOwnBackgroundAndTakesAPinWithZero() throws Exception {
        // The PIN ends in 0, so the zero key gets pressed.
        prefs.edit().putString("password", "1230").commit();
        Robolectric.buildActivity(StarterActivity.class).setup(); // writes each theme's background
        // Empties the queue of StarterActivity's own starts, so they are not mistaken for later
        // ones.
        drainStartedActivities();
        // delete() returns true only if the file existed, which shows StarterActivity wrote it.
        // The test then expects theme 3's own picture with theme 1's file gone.
        assertTrue(new File(Environment.getExternalStorageDirectory(), "Android/data/" + app.getPackageName() + "/Background/lock1_bg.jpg").delete());
        guard(LOCKED);
        Applock3 screen = Robolectric.buildActivity(Applock3.class, lockIntent(Applock3.class)).setup().get();
        Drawable background = null;
        // Each pass idles the main looper, so the AsyncTask's posted result can set the background
        // before the check; it gives up after about 5 s.
        for (int i = 0; i < 50 && !(background instanceof BitmapDrawable); i++) { // set by an AsyncTask
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
            background = screen.findViewById(R.id.rll_main_rnd).getBackground();
        }
        assertTrue("theme 3's background shown", background instanceof BitmapDrawable);
        // Compares centre pixels with the file at index 3 of the sorted assets under set/.
        assertEquals(themePicture(3), centre(((BitmapDrawable) background).getBitmap()));

        // 1, 2, 3, 0 matches the stored "1230".
        type(screen, R.id.img_one, R.id.img_two, R.id.img_three, R.id.img_zero);
        assertTrue(screen.isFinishing());
        assertFalse(MyAppLockService.locked_list.contains(LOCKED));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void tileAppLockScreensShowTheThemesPictureOnTheirKeysBeforeAnyBackgroundIsSaved() throws Exception {
        // guard sets pack and the list before the screens are built, so each screen has a guarded
        // package.
        guard(LOCKED);
        Class<?>[] screens = {Applock5.class, Applock6.class, Applock7.class};
        // Matches screens by index: Applock5's key is imageView1, and Applock6's and Applock7's
        // keys are textView1.
        int[] keys = {R.id.imageView1, R.id.textView1, R.id.textView1};
        for (int t = 0; t < screens.length; t++) {
            // asSubclass narrows Class<?> to the Activity type that buildActivity takes.
            Activity screen = Robolectric.buildActivity(screens[t].asSubclass(Activity.class), lockIntent(screens[t])).setup().get();
            Bitmap tile = ((BitmapDrawable) screen.findViewById(keys[t]).getBackground()).getBitmap();
            // a point in the tile's upper half, so the whole tile is drawn, not only its lower part
            assertEquals(screens[t].getSimpleName(), themePicture(5 + t), tile.getPixel(tile.getWidth() / 2, tile.getHeight() / 4));
        }
    }

    @Test
    public void fourthWrongPinWithSnapshotsOnOpensOneSnapshotScreen() throws Exception {
        // "snapshotss" 0 turns snapshots on, as the test name says.
        prefs.edit().putString("password", "1234").putInt("snapshotss", 0).commit();
        guard(LOCKED);
        AppLockActivity screen = Robolectric.buildActivity(AppLockActivity.class, lockIntent(AppLockActivity.class)).setup().get();
        // Waits up to 5 s for shake to be set, which happens once the keys are ready.
        for (int i = 0; i < 50 && screen.shake == null; i++) { // its keys are set up by an AsyncTask
            Thread.sleep(100);
        }
        // Four wrong PINs of 9999 against "1234"; only the fourth finishes the screen.
        for (int attempt = 1; attempt <= 4; attempt++) {
            type(screen, R.id.ib_nine, R.id.ib_nine, R.id.ib_nine, R.id.ib_nine);
        }
        assertTrue(screen.isFinishing());
        // Each getNextStartedActivity call takes one intent off the queue; the null after
        // CameraView shows exactly one snapshot screen was started.
        assertEquals(CameraView.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void newAppIsOfferedWhenAskedAndLockStoresIt() throws Exception {
        Setting setting = Robolectric.buildActivity(Setting.class).setup().get();
        // Clicking this switch in Setting turns on the new-app offer; draining then drops whatever
        // Setting itself started.
        setting.findViewById(R.id.tbnewApp).performClick();
        drainStartedActivities();

        // Lock stores the app with App lock off (no service list) too, and the dialog's screen closes
        String[] apps = {NEW_APP, LOCKED};
        for (int i = 0; i < apps.length; i++) {
            String pkg = apps[i];
            // First pass: list null. Second pass: an empty list. Only the second one can take
            // LOCKED in.
            MyAppLockService.locked_list = i == 0 ? null : new ArrayList<String>(); // then as the running service holds it
            // packageIntent names the manifest receiver, so the broadcast reaches it despite its
            // package: data.
            app.sendBroadcast(packageIntent(Intent.ACTION_PACKAGE_ADDED, pkg));
            // Idles the main looper so the receiver runs and starts the dialog activity before the
            // check.
            shadowOf(Looper.getMainLooper()).idle();
            Intent ask = shadowOf(app).getNextStartedActivity();
            assertEquals(InstallNewAppDialogActivity.class.getName(), ask.getComponent().getClassName());
            Activity dialog = Robolectric.buildActivity(InstallNewAppDialogActivity.class, ask).setup().get();
            // btn_pos is the Lock button on the dialog the activity shows.
            ShadowDialog.getLatestDialog().findViewById(R.id.btn_pos).performClick();
            assertTrue(dialog.isFinishing());
        }

        // Both packages are stored, in install order, whatever the service list held.
        assertEquals(Arrays.asList(NEW_APP, LOCKED), new AppDBHelper(app).getLockedApps());
        // The first pass found the list null and added nothing; the second added LOCKED to the
        // empty list.
        assertEquals(Collections.singletonList(LOCKED), MyAppLockService.locked_list);
    }

    @Test
    public void newAppIsNotOfferedWhenNotAskedAndNoStoresNothing() throws Exception {
        // "newapp" has not been set, so the install brings up no dialog.
        app.sendBroadcast(packageIntent(Intent.ACTION_PACKAGE_ADDED, NEW_APP));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(app).getNextStartedActivity());

        prefs.edit().putBoolean("newapp", true).commit();
        MyAppLockService.locked_list = new ArrayList<String>();
        app.sendBroadcast(packageIntent(Intent.ACTION_PACKAGE_ADDED, NEW_APP));
        shadowOf(Looper.getMainLooper()).idle();
        Activity dialog = Robolectric.buildActivity(InstallNewAppDialogActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        // btn_neg declines, so nothing is stored in the database or added to the list.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_neg).performClick();
        assertTrue(dialog.isFinishing());
        assertTrue(new AppDBHelper(app).getLockedApps().isEmpty());
        assertTrue(MyAppLockService.locked_list.isEmpty());
    }

    @Test
    public void uninstallRemovesTheLockedApp() {
        prefs.edit().putBoolean("newapp", true).commit();
        new AppDBHelper(app).insertApp(NEW_APP, 1);
        new AppDBHelper(app).insertApp(LOCKED, 1);
        // Removing NEW_APP must leave the other stored package in place.
        app.sendBroadcast(packageIntent(Intent.ACTION_PACKAGE_REMOVED, NEW_APP));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Collections.singletonList(LOCKED), new AppDBHelper(app).getLockedApps());
    }

    /** Puts the package in front: its task on top and the latest usage stats. */
    void inFront(String pkg) {
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        // The same component is both top and base, so the package counts as the running task's.
        task.topActivity = task.baseActivity = new ComponentName(pkg, pkg + ".Main");
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
        UsageStats stats = new UsageStats();
        stats.mPackageName = pkg;
        // The entry begins 1 s ago and ends 10 minutes plus clock in the future, e.g. 600001 ms
        // ahead on the first call and 600002 on the second.
        stats.mBeginTimeStamp = System.currentTimeMillis() - 1000;
        stats.mEndTimeStamp = System.currentTimeMillis() + 600000 + ++clock;
        // Added at INTERVAL_DAILY, the interval this entry is stored under in the shadow.
        shadowOf((UsageStatsManager) app.getSystemService(Context.USAGE_STATS_SERVICE)).addUsageStats(UsageStatsManager.INTERVAL_DAILY, stats);
    }

    /** The service guards pkg: it is in the locked list and the lock screen is over it. */
    static void guard(String pkg) {
        MyAppLockService.pack = pkg;
        // A fresh mutable list, because a right PIN removes the package from it.
        MyAppLockService.locked_list = new ArrayList<String>(Collections.singletonList(pkg));
    }

    /** How MyAppLockService starts a lock screen. */
    Intent lockIntent(Class<?> screen) {
        return new Intent(app, screen).putExtra("lockPattern", true);
    }

    /** The colour in the middle of theme n's own picture (assets set/, as StarterActivity writes it). */
    int themePicture(int n) throws IOException {
        String[] names = app.getAssets().list("set");
        // Sorted so that index n picks the same file whatever order list() returns.
        Arrays.sort(names);
        return centre(BitmapFactory.decodeStream(app.getAssets().open("set/" + names[n])));
    }

    static int centre(Bitmap bitmap) {
        // Integer division picks the middle pixel; for a 30 × 20 bitmap that is (15, 10).
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }

    static void type(Activity screen, int... keys) {
        for (int key : keys) {
            // Clicks in order, as a user taps the keys one after another.
            screen.findViewById(key).performClick();
        }
    }

    /**
     * The system's package broadcast, sent to the receiver the manifest routes it to (Robolectric
     * registers manifest receivers by action only, so an intent with data reaches them by name).
     */
    Intent packageIntent(String action, String pkg) {
        // The package: URI carries the package name the receiver reads; a uid extra goes with it,
        // as on a real package broadcast.
        Intent intent = new Intent(action, Uri.parse("package:" + pkg)).putExtra(Intent.EXTRA_UID, 10123);
        // Takes the first receiver the manifest routes this action to; get(0) throws if there is
        // none.
        ResolveInfo receiver = app.getPackageManager().queryBroadcastReceivers(intent, 0).get(0);
        return intent.setClassName(app, receiver.activityInfo.name);
    }

    /** The next activity the app starts, waited for up to 5 s (the service starts it from its thread). */
    Intent awaitStartedActivity() throws InterruptedException {
        Intent started = null;
        // Polls up to 50 times, 100 ms apart; returns null if nothing was started in about 5 s.
        for (int i = 0; i < 50 && started == null; i++) {
            Thread.sleep(100);
            started = shadowOf(app).getNextStartedActivity();
        }
        return started;
    }

    void drainStartedActivities() {
        // Each call removes one queued intent, so the empty loop ends once the queue is empty.
        while (shadowOf(app).getNextStartedActivity() != null) {
        }
    }
}
