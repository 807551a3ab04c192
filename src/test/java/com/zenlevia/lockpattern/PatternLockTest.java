/*
 * Robolectric tests for the pattern lock themes. openFromLockThemes clicks a theme in
 * LockThemesActivity's grid and returns the set-pattern screen that click starts. press, lift and
 * draw turn cell numbers into touch events at cell centres of lock_pattern_view. After a pattern
 * is saved, Screens.launch opens the launcher lock screen and the tests draw on it, checking
 * stored preferences, what was started and whether the screen finishes. isBlank checks that the
 * view was cleared by comparing its pixels with a newly built view of the same class.
 */
package com.zenlevia.lockpattern;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.Arrays;

import applock.suport.act.MyAppLockService;
import tordarix.myphotoapplock.CameraView;
import tordarix.myphotoapplock.LockPatternDot;
import tordarix.myphotoapplock.LockPatternVerify;
import tordarix.myphotoapplock.LockThemesActivity;
import tordarix.myphotoapplock.PatternLockWithBlackDot;
import tordarix.myphotoapplock.PhotoThemesTest;
import tordarix.myphotoapplock.R;
import tordarix.myphotoapplock.Screens;
import tordarix.myphotoapplock.VerifyLockPatternDot;
import tordarix.myphotoapplock.WhatsAppFakeMainActivity;

/**
 * A pattern is set from Lock themes (positions 8 and 9) and unlocks the pattern lock
 * screens. Patterns are drawn with MotionEvents on lock_pattern_view; cells are numbered 0 to 8
 * row by row.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PatternLockTest {
    /**
     * RIGHT is saved as "1236", one digit above each cell number; WRONG also has four cells but
     * leaves row 0 after cell 0.
     */
    private static final int[] RIGHT = {0, 1, 2, 5};
    private static final int[] WRONG = {0, 3, 6, 7};

    private SharedPreferences prefs;

    @Before
    public void setUp() {
        prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        MyAppLockService.pack = null;
        MyAppLockService.locked_list = null;
        // theme_no is static too, so it is reset along with pack and the list.
        MyAppLockService.theme_no = 0;
    }

    @Test
    public void theme8PatternIsSetAndUnlocksTheLauncherLock() throws Exception {
        setAndUnlock(8, SetLockPatternActivity.class, VerifyLockPatternActivity.class);
    }

    @Test
    public void theme9PatternIsSetAndUnlocksTheLauncherLock() throws Exception {
        setAndUnlock(9, PatternLockWithBlackDot.class, VerifyLockPatternDot.class);
    }

    private void setAndUnlock(int theme, Class<?> setScreen, Class<?> lockScreen) throws Exception {
        Activity set = openFromLockThemes(theme);
        assertEquals(setScreen, set.getClass());
        // The pattern is drawn once, confirmed after Next, and only a matching second drawing
        // makes Done visible.
        draw(set, RIGHT);
        set.findViewById(R.id.next).performClick();
        draw(set, RIGHT);
        View done = set.findViewById(R.id.process_btn);
        assertEquals(View.VISIBLE, done.getVisibility());
        done.performClick();
        // Done saves the theme's grid position as "lock_theme".
        assertEquals(theme, prefs.getInt("lock_theme", -1));
        assertEquals("1236", LockPatternUtils.loadFromPreferences(set));
        // The screen started after Done is the app's main activity.
        assertEquals(WhatsAppFakeMainActivity.class, Screens.next().getClass());

        // With "lock_theme" set, launching the app's launcher activity leads to that theme's lock
        // screen.
        Activity lock = Screens.launch();
        assertEquals(lockScreen, lock.getClass());
        draw(lock, RIGHT);
        assertTrue(lock.isFinishing());
        assertEquals(WhatsAppFakeMainActivity.class, Screens.next().getClass());
    }

    /** A first drawing under 4 cells, and a confirmation that differs, never reach Done. */
    @Test
    public void tooShortOrUnmatchedPatternIsRefused() throws Exception {
        for (int theme : new int[] {8, 9}) {
            Activity set = openFromLockThemes(theme);
            TextView tip = set.findViewById(R.id.tip_textview);
            // Three cells are below the minimum of four, so Next stays hidden.
            draw(set, new int[] {0, 1, 2});
            assertEquals("Connect at least 4 dots, try again", tip.getText().toString());
            assertEquals(View.GONE, set.findViewById(R.id.next).getVisibility());

            draw(set, RIGHT);
            set.findViewById(R.id.next).performClick();
            // WRONG as the confirmation does not match RIGHT; the tip changes, Done stays hidden
            // and nothing is saved.
            draw(set, WRONG);
            assertEquals("Patterns do not match, try again", tip.getText().toString());
            assertEquals(View.GONE, set.findViewById(R.id.process_btn).getVisibility());
            assertTrue(isBlank(set));
            assertFalse(set.isFinishing());
            assertNull(LockPatternUtils.loadFromPreferences(set));
        }
    }

    /**
     * A wrong pattern on either launcher lock is reported, cleared, and opens nothing; with
     * snapshots on (Settings' "snapshotss" 0) the fourth wrong one takes a snapshot.
     */
    @Test
    public void wrongPatternIsReportedAndCleared() throws Exception {
        // The pattern is saved directly, so no set screen is needed.
        LockPatternUtils.saveToPreferences(RuntimeEnvironment.getApplication(), "1236");
        prefs.edit().putInt("snapshotss", 0).commit();
        for (int theme : new int[] {8, 9}) {
            prefs.edit().putInt("lock_theme", theme).commit();
            Activity lock = Screens.launch();
            // While the finger is still down the drawn pattern shows; it is only checked and
            // cleared after lift.
            press(lock, WRONG);
            assertFalse(isBlank(lock));
            lift(lock, WRONG);
            assertEquals("Wromg Pattern!!!", ((TextView) lock.findViewById(R.id.tip_textview)).getText().toString());
            assertTrue(isBlank(lock));
            assertFalse(lock.isFinishing());
            assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
            // Three more wrong patterns make four in all; the fourth finishes the screen and
            // starts CameraView.
            for (int i = 0; i < 3; i++) {
                draw(lock, WRONG);
            }
            assertTrue(lock.isFinishing());
            assertEquals(CameraView.class.getName(),
                    shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
        }
    }

    /** The app-lock screens let the guarded app through on the saved pattern. */
    @Test
    public void appLockScreensLetTheGuardedAppThrough() throws Exception {
        LockPatternUtils.saveToPreferences(RuntimeEnvironment.getApplication(), "1236");
        for (Class<?> screen : Arrays.asList(LockPatternVerify.class, LockPatternDot.class)) {
            // Reset on each pass, because the right pattern in the previous pass removed the
            // guarded package.
            MyAppLockService.pack = "com.guarded.app";
            MyAppLockService.locked_list = new ArrayList<String>(Arrays.asList("com.guarded.app", "com.other"));
            Activity lock = Screens.follow(new Intent(RuntimeEnvironment.getApplication(), screen)
                    .putExtra("lockPattern", true));
            draw(lock, WRONG);
            assertTrue(MyAppLockService.locked_list.contains("com.guarded.app"));
            draw(lock, RIGHT);
            // Only the guarded package leaves the list; "com.other" stays locked.
            assertEquals(Arrays.asList("com.other"), MyAppLockService.locked_list);
            assertTrue(lock.isFinishing());
        }
    }

    /** A background picked as a file:// Uri (no MediaStore row behind it) still goes to the crop. */
    @Test
    public void dotPatternBackgroundFromAFilePickerOpensTheCrop() throws Exception {
        Activity set = openFromLockThemes(9);
        PhotoThemesTest.pickFile(set, R.id.gallery, PhotoThemesTest.filePicture(set.getExternalFilesDir(null)));
    }

    /** Lock themes, as the main screen opens it, then the grid item of the theme. */
    private static Activity openFromLockThemes(int position) throws Exception {
        Activity themes = Screens.follow(new Intent(RuntimeEnvironment.getApplication(), LockThemesActivity.class));
        GridView grid = themes.findViewById(R.id.gridView1);
        // The item view comes from the grid's adapter, and the position doubles as its id.
        grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
        return Screens.next();
    }

    private static void draw(Activity activity, int[] cells) {
        press(activity, cells);
        lift(activity, cells);
    }

    /** Puts the finger on the first cell and drags it over the others. */
    private static void press(Activity activity, int[] cells) {
        // ACTION_DOWN on the first cell, then ACTION_MOVE over each of the rest, so the view links
        // the cells in order.
        touch(activity, MotionEvent.ACTION_DOWN, cells[0]);
        for (int i = 1; i < cells.length; i++) {
            touch(activity, MotionEvent.ACTION_MOVE, cells[i]);
        }
    }

    private static void lift(Activity activity, int[] cells) {
        // ACTION_UP on the last cell ends the pattern where the drag stopped.
        touch(activity, MotionEvent.ACTION_UP, cells[cells.length - 1]);
    }

    private static void touch(Activity activity, int action, int cell) {
        // Idles first so pending layout runs; a view that is not laid out has zero size and fails
        // the check below.
        shadowOf(Looper.getMainLooper()).idle();
        View view = activity.findViewById(R.id.lock_pattern_view);
        // The grid is a square of three cells on the shorter side, centred. On 1080 × 1920 the
        // side is 360, and cell 5 (column 2, row 1) gets x = 900 and y = 420 + 540 = 960.
        float side = Math.min(view.getWidth(), view.getHeight()) / 3f;
        assertTrue("pattern view is laid out", side > 0);
        float x = (view.getWidth() - 3 * side) / 2 + side * (cell % 3 + 0.5f);
        float y = (view.getHeight() - 3 * side) / 2 + side * (cell / 3 + 0.5f);
        long now = SystemClock.uptimeMillis();
        // Down time and event time are both now; metaState is 0.
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    /** Whether the pattern view shows no drawn pattern, as a fresh one does. */
    private static boolean isBlank(Activity activity) {
        View view = activity.findViewById(R.id.lock_pattern_view);
        // Builds a new view of the same kind as the one on screen, so the two draw the same grid.
        View fresh = view instanceof LockPatternView ? new LockPatternView(activity) : new LockpatternDotView(activity);
        // Lays the new view out at the same size, so the two bitmaps can be compared pixel by
        // pixel.
        fresh.layout(0, 0, view.getWidth(), view.getHeight());
        return render(view).sameAs(render(fresh));
    }

    private static Bitmap render(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }
}
