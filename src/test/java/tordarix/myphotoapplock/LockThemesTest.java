/*
 * Walks from the unlocked main screen into the themes grid, opens the theme at position 1 in its
 * preview and presses Apply there. The preview's result is then handed back to the grid by hand.
 * The test checks that lock_theme now holds the clicked position and that the grid finishes.
 */
package tordarix.myphotoapplock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.GridView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;


/** The Lock themes grid opens a theme in preview, and Apply saves it as lock_theme. */
@RunWith(RobolectricTestRunner.class)
public class LockThemesTest {
    @Test
    public void themeOpenedInPreviewAndAppliedIsSavedAsLockTheme() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
        Activity main = StartAndPinTest.unlockToMainScreen();
        main.findViewById(R.id.main_lock_themes).performClick();
        Activity themes = Screens.next();
        GridView grid = themes.findViewById(R.id.gridView1);
        // The grid must hold exactly ten themes; position 1, clicked next, is the value expected
        // in lock_theme.
        assertEquals(10, grid.getAdapter().getCount());

        grid.performItemClick(null, 1, 1);
        Intent opened = shadowOf(app).getNextStartedActivity();
        Activity preview = Screens.follow(opened);
        assertTrue(preview instanceof LockActivity_WithoutRound);
        preview.findViewById(R.id.apply).performClick();
        assertTrue(preview.isFinishing());

        // Robolectric does not route the preview's result to the grid by itself, so it is
        // delivered here with the preview's result code and no data before the preference is read.
        shadowOf(themes).receiveResult(opened, shadowOf(preview).getResultCode(), null);
        assertEquals(1, prefs.getInt("lock_theme", 0));
        assertTrue(themes.isFinishing());
    }
}
