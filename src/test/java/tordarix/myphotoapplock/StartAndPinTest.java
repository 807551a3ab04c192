/*
 * Drives the lock app's start, PIN, main-screen, password and snapshot flows through real views
 * under Robolectric. Each test writes the default shared preferences (theme, PIN, answer),
 * launches or follows a screen, presses its digit keys or fills its fields, then checks the next
 * started activity, whether the old screen finishes and what the preferences now hold. type and
 * answer are the shared input helpers. unlockToMainScreen is static and package-visible, so other
 * test classes in the package can reach the main screen the same way.
 */
package tordarix.myphotoapplock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.hardware.Camera;
import android.os.Environment;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.SurfaceView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ToggleButton;

import applock.suport.act.MyAppLockService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowSurfaceView;

import java.io.File;
import java.time.Duration;

/** The start, the two round PIN screens, the main screen, change and forgotten password and snapshots, run from the launcher through the real views. */
@RunWith(RobolectricTestRunner.class)
public class StartAndPinTest {
    /**
     * Indexed by digit value: type maps '3' to '3' - '0' = 3, which is KEYS[3], R.id.ib_three.
     */
    private static final int[] KEYS = {R.id.ib_zero, R.id.ib_one, R.id.ib_two, R.id.ib_three, R.id.ib_four,
            R.id.ib_five, R.id.ib_six, R.id.ib_seven, R.id.ib_eight, R.id.ib_nine};

    private Application app;
    /**
     * The application's default preferences, the same store unlockToMainScreen writes, so
     * assertions read what the screens saved.
     */
    private SharedPreferences prefs;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        prefs = PreferenceManager.getDefaultSharedPreferences(app);
        // reloadLockedList is static and keeps its value across tests in one JVM; clearing it lets
        // the switch test show that the app-lock switch is what sets it.
        MyAppLockService.reloadLockedList = false;
    }

    /**
     * One click per character; only '0' to '9' are valid, since any other character gives an index
     * outside KEYS (for example 'a' - '0' = 49) and throws ArrayIndexOutOfBoundsException.
     */
    static void type(Activity screen, String digits) {
        for (char c : digits.toCharArray()) {
            screen.findViewById(KEYS[c - '0']).performClick();
        }
    }

    /**
     * Fills the field, clicks the ok view and returns what Screens.next yields; the
     * forgotten-password test expects null here when a wrong answer starts no screen.
     */
    static Activity answer(Activity screen, int field, int ok, String text) throws ClassNotFoundException {
        ((EditText) screen.findViewById(field)).setText(text);
        screen.findViewById(ok).performClick();
        return Screens.next();
    }

    private void savePin(int theme, String pin, String answer) {
        // commit writes synchronously, so the values are stored before the next screen is launched
        // and reads them.
        prefs.edit().putInt("lock_theme", theme).putString("password", pin).putString("answer", answer).commit();
    }

    /** The main screen as a user reaches it: the launcher's lock screen, then the saved PIN. */
    static Activity unlockToMainScreen() throws ClassNotFoundException {
        // The PIN is committed before the launch, so typing "1234" is expected to unlock to the
        // main screen instead of going to the question screen as it does on a first start.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putString("password", "1234").commit();
        type(Screens.launch(), "1234");
        return Screens.next();
    }

    @Test
    public void firstStartSetsPinThroughQuestionAndOpensMainScreen() throws Exception {
        Activity lock = Screens.launch();
        assertTrue(lock instanceof LockActivity_Round);
        // A first launch is expected to have written a non-empty background image under
        // Android/data/<package>/Background in external storage.
        assertTrue(new File(Environment.getExternalStorageDirectory(), "Android/data/" + app.getPackageName() + "/Background/lock9_bg.jpg").length() > 0);

        type(lock, "1234");
        Activity question = Screens.next();
        assertTrue(question instanceof QuestionActivity);
        // The set-mode lock screen is expected to close itself once the question screen opens.
        assertTrue(lock.isFinishing());
        assertTrue(answer(question, R.id.question_answer, R.id.question_ok, "Rex") instanceof WhatsAppFakeMainActivity);
        assertEquals("1234", prefs.getString("password", null));
        assertEquals("Rex", prefs.getString("answer", null));
        // The "pin" flag is expected to turn true once a PIN and an answer are saved.
        assertTrue(prefs.getBoolean("pin", false));

        // the other themes that take a first PIN close their set-mode screen too
        prefs.edit().clear().putInt("lock_theme", 1).commit();
        lock = Screens.launch();
        type(lock, "1234");
        assertTrue(Screens.next() instanceof QuestionActivity);
        assertTrue(lock.isFinishing());
        prefs.edit().clear().putInt("lock_theme", 4).commit();
        lock = Screens.launch();
        // Theme 4 uses the photo keys PhotoThemesTest.KEYS[theme - 2]; the indices 0, 1, 2, 3
        // enter 1234, as the forgotten-password test shows where 3, 2, 1, 0 saves "4321".
        PhotoThemesTest.press(lock, PhotoThemesTest.KEYS[2], 0, 1, 2, 3);
        assertTrue(lock.isFinishing());
    }

    @Test
    public void laterStartOpensChosenThemeWhereWrongPinClearsDotsAndRightPinOpensMainScreen() throws Exception {
        // Indexed by theme: theme 0 is expected to open LockActivity_Round and theme 1
        // LockActivity_WithoutRound.
        Class<?>[] screens = {LockActivity_Round.class, LockActivity_WithoutRound.class};
        for (int theme = 0; theme < 2; theme++) {
            savePin(theme, "1234", "Rex");
            Activity lock = Screens.launch();
            assertEquals(screens[theme], lock.getClass());

            type(lock, "9999");
            // Advances the main looper one second so the delayed clearing of the dots after a
            // wrong PIN has run before the first and fourth toggles are checked.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            assertFalse(((ToggleButton) lock.findViewById(R.id.tb1)).isChecked());
            assertFalse(((ToggleButton) lock.findViewById(R.id.tb4)).isChecked());
            // A wrong PIN must start no activity.
            assertNull(shadowOf(app).getNextStartedActivity());

            type(lock, "1234");
            assertTrue(Screens.next() instanceof WhatsAppFakeMainActivity);
            assertTrue(lock.isFinishing());
        }
    }

    @Test
    public void mainScreenSwitchesStoreTheirPrefsAndStartTheServices() throws Exception {
        Activity main = unlockToMainScreen();
        main.findViewById(R.id.main_lock_screen).performClick();
        assertTrue(prefs.getBoolean("lockScreen", false));
        // The lock-screen switch is expected to start MyHomeLockService.
        assertEquals(MyHomeLockService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());

        main.findViewById(R.id.main_app_lock).performClick();
        assertTrue(prefs.getBoolean("whatsapp", false));
        // Turning the app lock on also raises the static reloadLockedList, which setUp cleared.
        assertTrue(MyAppLockService.reloadLockedList);
        assertEquals(MyAppLockService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());

        // A second click turns the app lock off again and is expected to stop the service.
        main.findViewById(R.id.main_app_lock).performClick();
        assertFalse(prefs.getBoolean("whatsapp", true));
        assertEquals(MyAppLockService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
    }

    @Test
    public void changePasswordAsksOldNewAndConfirmThenSavesTheNewPin() throws Exception {
        Activity main = unlockToMainScreen();
        main.findViewById(R.id.main_settings).performClick();
        Activity setting = Screens.next();
        setting.findViewById(R.id.lncp).performClick();
        Activity lock = Screens.next();
        assertTrue(lock instanceof LockActivity_Round);

        type(lock, "1111"); // a wrong old PIN is refused
        // After the refused entry, the right old PIN, then the new PIN and its confirmation.
        type(lock, "1234");
        type(lock, "5678");
        type(lock, "5678");
        Activity question = Screens.next();
        assertTrue(question instanceof QuestionActivity);
        answer(question, R.id.question_answer, R.id.question_ok, "Rex");
        // The question screen closes once the answer is given, and the new PIN replaces the old
        // one.
        assertTrue(question.isFinishing());
        assertEquals("5678", prefs.getString("password", null));
    }

    @Test
    public void forgotPasswordRefusesWrongAnswerAndRightAnswerResetsThePinOfTheTheme() throws Exception {
        for (int theme : new int[]{0, 1, 3, 4, 5, 6, 7}) {
            savePin(theme, "1234", "Rex");
            Activity lock = Screens.launch();
            lock.findViewById(R.id.setting).performClick();
            Activity forgot = Screens.next();
            assertTrue(forgot instanceof ForgateAndResetPassword);
            forgot.findViewById(R.id.Forgate).performClick();
            Activity question = Screens.next();
            assertTrue(question instanceof ByQuestionAnswerActivity);

            // A wrong answer starts no screen, so answer returns null and the question screen
            // stays open.
            assertNull(answer(question, R.id.answer_text, R.id.answer_ok, "Tom"));
            assertFalse(question.isFinishing());

            // "rex" against the saved "Rex": the test expects the check to accept the answer in a
            // different case.
            Activity reset = answer(question, R.id.answer_text, R.id.answer_ok, "rex");
            // The reset screen is expected to be the same class as the theme's lock screen.
            assertEquals(lock.getClass(), reset.getClass());
            // Themes 0 and 1 use digit keys; the photo themes pick PhotoThemesTest.KEYS[theme -
            // 2], so theme 3 uses KEYS[1] and theme 7 KEYS[5].
            if (theme < 2) {
                type(reset, "4321");
            } else {
                PhotoThemesTest.press(reset, PhotoThemesTest.KEYS[theme - 2], 3, 2, 1, 0);
            }
            assertEquals("4321", prefs.getString("password", null));
            assertEquals(WhatsAppFakeMainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
            // Draining the queue again must give null; a second start would mean the main screen
            // opened twice, and the message names the screen class.
            assertNull(reset.getClass().getSimpleName() + " opens the main screen once", shadowOf(app).getNextStartedActivity());
        }
    }

    @Test
    public void pictureFromAFilePickerOpensTheCropOnBothRoundScreens() throws Exception {
        File picture = PhotoThemesTest.filePicture(app.getExternalFilesDir(null));
        for (int theme = 0; theme < 2; theme++) {
            // Each pass opens the theme grid fresh, clicks the item at position theme, then hands
            // the picture to the gallery button of the screen that opens.
            Activity themes = Screens.follow(new Intent(app, LockThemesActivity.class));
            ((GridView) themes.findViewById(R.id.gridView1)).performItemClick(null, theme, theme);
            PhotoThemesTest.pickFile(Screens.next(), R.id.gallery, picture);
        }
    }

    @Test
    public void repeatedWrongPinsWithSnapshotsOnLeaveAPictureInSnapShot() throws Exception {
        savePin(0, "1234", "Rex");
        // Stores the snapshot setting the lock screen reads before a wrong PIN leads to a picture.
        prefs.edit().putInt("snapshotss", 0).commit();
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        // Clears the camera registry and adds one front-facing camera at id 0, so the camera
        // screen finds a front camera to open.
        ShadowCamera.clearCameraInfo();
        ShadowCamera.addCameraInfo(0, front);

        Activity lock = Screens.launch();
        for (int i = 0; i < 3; i++) {
            type(lock, "9999");
        }
        // Three wrong PINs in a row must start nothing yet.
        assertNull(shadowOf(app).getNextStartedActivity());
        type(lock, "9999"); // three failures counted, the next wrong PIN opens the camera
        Activity camera = Screens.next();
        assertTrue(camera instanceof CameraView);

        SurfaceView preview = camera.findViewById(R.id.camera_preview);
        ((ShadowSurfaceView.FakeSurfaceHolder) shadowOf(preview).getFakeSurfaceHolder()).emitSurfaceChanged(0, 480, 640);
        // listFiles returns null when the folder does not exist, so a missing snapShot folder
        // fails here with a NullPointerException rather than an assertion.
        File[] snaps = new File(Environment.getExternalStorageDirectory(), "Android/data/" + app.getPackageName() + "/Background/snapShot").listFiles();
        assertEquals(1, snaps.length);
        assertTrue(camera.isFinishing());
    }
}
