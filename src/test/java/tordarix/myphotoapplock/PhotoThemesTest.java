/*
 * Each test starts from a cleared preference store holding PIN 1234, reset ThemeModel flags and a
 * faked running task based on the themes screen. Lock screens are reached either by launching from
 * the manifest through Screens or by clicking a theme in the themes grid. Key presses are clicks
 * on per-screen key ids. Picked photos come back as ACTION_PICK results, pass through
 * CropImageActivity and are checked as files in the app's external data folder. Colours on screen
 * are read by drawing the window into a bitmap, which needs native graphics mode.
 */
package tordarix.myphotoapplock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.ToggleButton;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Collections;

import utils.ThemeModel;

/** The photo and tile PIN lock screens (lock_theme 2 to 7) and the photos picked for their keys. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoThemesTest {
    /**
     * Index t is the screen opened by lock_theme t + 2, so SCREENS[0] pairs with 2 and SCREENS[5]
     * with 7; KEYS follows the same order.
     */
    static final Class<?>[] SCREENS = {New_Face_Theme_Activity.class, Heart_Activity.class,
            Round_Round_Activity.class, Them6.class, Theme7.class, Theme8.class};
    /** The keys 1, 2, 3 and 4 of each screen. */
    static final int[][] KEYS = {
            {R.id.img_one, R.id.img_two, R.id.img_three_new, R.id.img_four},
            {R.id.img_one, R.id.img_two, R.id.img_three, R.id.img_four},
            {R.id.img_oner, R.id.img_twor, R.id.img_threer, R.id.img_fourr},
            {R.id.imageView1, R.id.imageView2, R.id.imageView3, R.id.imageView4},
            {R.id.textView7, R.id.textView5, R.id.textView3, R.id.textView10},
            {R.id.textView1, R.id.textView2, R.id.textView3, R.id.textView4}};

    Application app;
    /**
     * The app's folder on external storage; theme backgrounds are read from its Background
     * subfolder and key photos from the folder itself.
     */
    File data;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        data = new File(Environment.getExternalStorageDirectory(), "Android/data/" + app.getPackageName());
        // the PIN as QuestionActivity saves it
        PreferenceManager.getDefaultSharedPreferences(app).edit().clear().putString("password", "1234")
                .putBoolean("default", true).putBoolean("pin", true).commit();
        // These ThemeModel fields are static, so they are reset to keep a picked Uri or crop flag
        // from an earlier test out of this one.
        ThemeModel.selectedImageUri = null;
        ThemeModel.cropImage = ThemeModel.cropimg = ThemeModel.cropAndSetBackground = false;
        ThemeModel.theme6 = ThemeModel.theme7 = ThemeModel.theme8 = false;
        // The activity manager is made to report a single running task whose base is
        // LockThemesActivity, so any running-task lookup by the screens sees that task.
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.baseActivity = new ComponentName(app, LockThemesActivity.class);
        shadowOf((ActivityManager) app.getSystemService(Application.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
    }

    @Test
    public void eachThemeOpensWithItsBackgroundAndUnlocksOnlyWithThePin() throws Exception {
        // Each pass stores lock_theme t + 2 and relaunches; for example, t = 3 stores 5 and
        // expects Them6 as the screen left shown.
        for (int t = 0; t < SCREENS.length; t++) {
            String name = SCREENS[t].getSimpleName();
            PreferenceManager.getDefaultSharedPreferences(app).edit().putInt("lock_theme", t + 2).commit();
            Activity lock = Screens.launch();
            assertEquals(SCREENS[t], lock.getClass());

            // The launch is expected to have written lockN_bg.jpg for the theme, e.g. lock5_bg.jpg
            // for t = 3; its centre colour must match the window pixel at (4, 4).
            Bitmap bg = BitmapFactory.decodeFile(new File(data, "Background/lock" + (t + 2) + "_bg.jpg").getPath());
            assertNotNull(name + " background written", bg);
            assertColour(name + " background", bg.getPixel(bg.getWidth() / 2, bg.getHeight() / 2), Screens.shot(lock).getPixel(4, 4));

            // Digits are key indices, so 3, 2, 1, 0 types 4321, the reverse of the stored 1234.
            press(lock, KEYS[t], 3, 2, 1, 0);
            assertFalse(name + " refuses 4321", lock.isFinishing());
            assertEquals(name, "", ((TextView) lock.findViewById(R.id.lock_editText1)).getText().toString());
            assertNotNull(name + " shakes", lock.findViewById(R.id.ll_dots).getAnimation());
            // Advances the main looper by one second so work posted with a delay after the wrong
            // PIN runs; drawing again then lets the fourth dot be read as cleared.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            Screens.shot(lock);
            assertFalse(name + " dots cleared", ((ToggleButton) lock.findViewById(R.id.tb4)).isChecked());
            // peek leaves the started-activity queue as it is, so the check after the right PIN
            // still finds the main screen's intent.
            assertNull(name + " opened nothing", shadowOf(app).peekNextStartedActivity());

            press(lock, KEYS[t], 0, 1, 2, 3);
            assertTrue(name + " unlocks with 1234", lock.isFinishing());
            // Taking the main screen's intent off the queue here leaves the queue empty for the
            // next theme's pass.
            assertEquals(WhatsAppFakeMainActivity.class.getName(),
                    shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void newFaceClearEmptiesThePinAndAForgotResetOpensTheMainScreenOnce() throws Exception {
        // The answer is stored as Rex but later typed as rex, so the reset flow must match the
        // answer without regard to case.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putInt("lock_theme", 2).putString("answer", "Rex").commit();
        Activity lock = Screens.launch();
        // Types 2 and 3 first; clear must remove them so that the following 1234 is the whole
        // entry.
        press(lock, KEYS[0], 1, 2);
        lock.findViewById(R.id.ib_clear).performClick();
        press(lock, KEYS[0], 0, 1, 2, 3);
        assertTrue("Clear, then 1234 unlocks", lock.isFinishing());
        assertEquals(WhatsAppFakeMainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        // The second launch takes the forgot-password path: the settings button, then Forgate,
        // then the security answer.
        lock = Screens.launch();
        lock.findViewById(R.id.setting).performClick();
        Screens.next().findViewById(R.id.Forgate).performClick();
        Activity reset = StartAndPinTest.answer(Screens.next(), R.id.answer_text, R.id.answer_ok, "rex");
        // After a right answer the reset flow shows the same theme's screen, where a new
        // four-digit PIN is typed.
        assertEquals(New_Face_Theme_Activity.class, reset.getClass());
        press(reset, KEYS[0], 3, 2, 1, 0);
        // Typing 4321 once replaces the stored password, with no second confirming entry.
        assertEquals("4321", PreferenceManager.getDefaultSharedPreferences(app).getString("password", null));
        assertEquals(WhatsAppFakeMainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // The queue holds just one main screen start, so the reset does not open it twice.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void keyPhotoPickedInPreviewIsSavedAndShownOnTheKey() throws Exception {
        // Writes two flat 300 by 200 PNG pictures and lists them in the fake MediaStore, so id 0
        // is red and id 1 is green.
        data.mkdirs();
        MediaStorePictures.files.clear();
        for (int color : new int[]{Color.RED, Color.GREEN}) {
            File photo = new File(data, "picked" + MediaStorePictures.files.size() + ".png");
            Bitmap picture = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
            picture.eraseColor(color);
            try (FileOutputStream out = new FileOutputStream(photo)) {
                picture.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            MediaStorePictures.files.add(photo);
        }
        // Registers the fake provider under the MediaStore authority so that queries and openFile
        // calls on MediaStore Uris reach the listed files.
        Robolectric.setupContentProvider(MediaStorePictures.class, MediaStore.AUTHORITY);
        // Key photo files of the first three screens, paired by index with each screen's key for
        // digit 1, the same ids as KEYS[t][0].
        String[] files = {"th_one.png", "he_one.png", "ro_one.png"};
        int[] keys = {R.id.img_one, R.id.img_one, R.id.img_oner};

        LockThemesActivity themes = Robolectric.buildActivity(LockThemesActivity.class).setup().get();
        for (int t = 0; t < 3; t++) {
            GridView grid = themes.findViewById(R.id.gridView1);
            // The started intent is built as SCREENS[t], so grid position t + 2 must open that
            // screen's preview.
            grid.performItemClick(null, t + 2, t + 2);
            ActivityController<?> preview = Robolectric.buildActivity(
                    SCREENS[t].asSubclass(Activity.class), shadowOf(app).getNextStartedActivity()).setup();
            View key = preview.get().findViewById(keys[t]);
            assertTrue(key.performClick());
            Intent pick = shadowOf(preview.get()).getNextStartedActivity();
            assertEquals(Intent.ACTION_PICK, pick.getAction());
            // Paused before the result arrives, as while a picker is on top; it is resumed only
            // after the crop, so the key is drawn again with the saved photo.
            preview.pause();
            // Answers the picker with id 0, the red picture.
            shadowOf(preview.get()).receiveResult(pick, Activity.RESULT_OK,
                    new Intent().setData(Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "0")));
            Activity crop = Screens.next();
            assertEquals(CropImageActivity.class, crop.getClass());
            crop.findViewById(R.id.btnDone).performClick();
            assertTrue(crop.isFinishing());

            Bitmap saved = BitmapFactory.decodeFile(new File(data, files[t]).getPath());
            assertNotNull(files[t] + " saved", saved);
            // Cropping the 300 by 200 picture must give a square file whose middle is still red.
            assertEquals("square crop", saved.getWidth(), saved.getHeight());
            assertColour(files[t], Color.RED, saved.getPixel(saved.getWidth() / 2, saved.getHeight() / 2));

            preview.resume();
            Bitmap screen = Screens.shot(preview.get());
            int[] at = new int[2];
            key.getLocationInWindow(at);
            // Samples at the key's horizontal centre and three quarters of its height, using
            // window coordinates, which match the shot because the shot draws the whole decor
            // view.
            int x = at[0] + key.getWidth() / 2, y = at[1] + key.getHeight() * 3 / 4;
            assertColour(files[t] + " on the key", Color.RED, screen.getPixel(x, y));

            // a gallery background afterwards leaves the key photo alone
            preview.get().findViewById(R.id.gallery).performClick();
            // The green picture (id 1) now goes through the gallery background picker and its
            // crop; the key photo file must stay red.
            pick = shadowOf(preview.get()).getNextStartedActivity();
            preview.pause();
            shadowOf(preview.get()).receiveResult(pick, Activity.RESULT_OK,
                    new Intent().setData(Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "1")));
            Screens.next().findViewById(R.id.btnDone).performClick();
            saved = BitmapFactory.decodeFile(new File(data, files[t]).getPath());
            assertColour(files[t] + " kept", Color.RED, saved.getPixel(saved.getWidth() / 2, saved.getHeight() / 2));
        }
    }

    /** A drag on a photo key pans its picture, and a tap on the key still types its digit. */
    @Test
    public void dragOnAPhotoKeyPansItsPictureAndATapStillTypesTheDigit() throws Exception {
        PreferenceManager.getDefaultSharedPreferences(app).edit().putInt("lock_theme", 2).commit();
        Activity lock = Screens.launch();
        PanZoomViewDraw key = lock.findViewById(KEYS[0][0]);
        // The photo is twice the key's laid-out width, so at first the key shows only its red left
        // half.
        int w = key.getWidth(), h = key.getHeight();
        Bitmap photo = Bitmap.createBitmap(2 * w, h, Bitmap.Config.ARGB_8888); // red, its right half green
        photo.eraseColor(Color.RED);
        Paint green = new Paint();
        green.setColor(Color.GREEN);
        new Canvas(photo).drawRect(w, 0, 2 * w, h, green);
        key.setImageBitmap(photo);
        int[] at = new int[2];
        key.getLocationInWindow(at);
        assertColour("left half", Color.RED, Screens.shot(lock).getPixel(at[0] + w / 2, at[1] + h * 3 / 4));

        // Moving from x = w/2 to x = -w/2 drags one key width to the left, which should bring the
        // green right half under the key's centre.
        touch(key, MotionEvent.ACTION_DOWN, w / 2f, h / 2f);
        touch(key, MotionEvent.ACTION_MOVE, -w / 2f, h / 2f);
        touch(key, MotionEvent.ACTION_UP, -w / 2f, h / 2f);
        assertColour("dragged to the right half", Color.GREEN, Screens.shot(lock).getPixel(at[0] + w / 2, at[1] + h * 3 / 4));

        // A down and an up at the same point, with no move between them, count as a tap and type
        // digit 1 into the PIN field.
        touch(key, MotionEvent.ACTION_DOWN, w / 2f, h / 2f);
        touch(key, MotionEvent.ACTION_UP, w / 2f, h / 2f);
        assertEquals("1", ((TextView) lock.findViewById(R.id.lock_editText1)).getText().toString());
    }

    /**
     * Builds one event in the view's own coordinates with equal down and event times and sends it
     * straight to the view. The event is recycled, and the main looper is idled so any posted
     * click or redraw runs before the next event.
     */
    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * A picture picked as a file:// Uri, as a file manager answers ACTION_PICK: its provider gives no
     * cursor, so no MediaStore path; every background and key picker still opens the crop on it.
     */
    @Test
    public void pictureFromAFilePickerOpensTheCropOnEveryBackgroundAndKey() throws Exception {
        // One plain 300 by 200 PNG is reused for every picker below.
        File picture = filePicture(data);
        Screens.launch(); // the start writes each theme's background
        LockThemesActivity themes = Robolectric.buildActivity(LockThemesActivity.class).setup().get();
        for (int t = 0; t < SCREENS.length; t++) {
            ((GridView) themes.findViewById(R.id.gridView1)).performItemClick(null, t + 2, t + 2);
            Activity preview = Robolectric.buildActivity(SCREENS[t].asSubclass(Activity.class),
                    shadowOf(app).getNextStartedActivity()).setup().get();
            pickFile(preview, R.id.gallery, picture);
            // Only the first three screens have photo keys, so only they get a key picker; the
            // other screens test the background picker alone.
            if (t < 3) {
                pickFile(preview, KEYS[t][0], picture);
            }
        }
    }

    /**
     * Static and public so other tests can reuse it; each call rewrites file.png in the given
     * folder.
     */
    public static File filePicture(File folder) throws Exception {
        folder.mkdirs();
        File file = new File(folder, "file.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** Clicks the screen's picker button, answers it with the file's Uri and crops the picture. */
    public static void pickFile(Activity screen, int button, File picture) throws ClassNotFoundException {
        screen.findViewById(button).performClick();
        Intent pick = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // The result carries a file Uri, not a MediaStore item, so the fake provider has no row
        // for it.
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        Activity crop = Screens.next();
        // The screen's class name is the failure message, naming the theme that did not reach the
        // crop.
        assertEquals(screen.getClass().getSimpleName(), CropImageActivity.class, crop.getClass());
        crop.findViewById(R.id.btnDone).performClick();
    }

    /**
     * Digits are indices into the key array, 0 for key 1 through 3 for key 4; each click must find
     * a click listener, or the assertion fails.
     */
    static void press(Activity screen, int[] keys, int... digits) {
        for (int d : digits) {
            assertTrue(screen.findViewById(keys[d]).performClick());
        }
    }

    static void assertColour(String what, int expected, int actual) {
        // Sums the channel differences and ignores alpha; the sum must stay under 40, e.g. red
        // ff0000 read as fc0a05 gives 3 + 10 + 5 = 18.
        int off = Math.abs(Color.red(expected) - Color.red(actual)) + Math.abs(Color.green(expected) - Color.green(actual))
                + Math.abs(Color.blue(expected) - Color.blue(actual));
        assertTrue(what + ": " + Integer.toHexString(actual) + " is not " + Integer.toHexString(expected), off < 40);
    }
}
