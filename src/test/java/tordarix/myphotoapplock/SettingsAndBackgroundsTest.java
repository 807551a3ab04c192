/*
 * Starts at WhatsAppFakeMainActivity and walks into Setting, the themes grid, the album and photo
 * pickers, the crop screen and the snapshot viewer. Along the way it checks preferences, started
 * and stopped services, and the JPEG files written under the Background folder. setUp resets the
 * statics these flows share (ThemeModel flags, galmerix selection state, the sorted album list and
 * the fake MediaStore), then registers MediaStorePictures so that gallery queries see only the
 * pictures each test writes. Navigation goes through click, which idles the main looper before
 * Screens.next collects the started activities.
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
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.CheckBox;
import android.widget.GridView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import applock.suport.act.MyAppLockService;
import com.applock.suport.BitmapCompression;
import photostudio.galmerix.FolderImageActivity;
import photostudio.galmerix.PhotoDisplayActivity;
import photostudio.galmerix.media.MediaGalleryController;
import utils.ThemeModel;

/** Settings' switches, backgrounds and snapshots, from the main screen as a person goes. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SettingsAndBackgroundsTest {
    /**
     * The ten background files, one per theme, that both the default background and the change
     * background flows must overwrite.
     */
    private static final String[] THEME_FILES = {"lock_bg.jpg", "lock1_bg.jpg", "lock2_bg.jpg", "lock3_bg.jpg",
            "lock4_bg.jpg", "lock5_bg.jpg", "lock6_bg.jpg", "lock7_bg.jpg", "lock8_bg.jpg", "lock9_bg.jpg"};

    private Application app;
    private SharedPreferences prefs;
    private File background;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        prefs = PreferenceManager.getDefaultSharedPreferences(app);
        // Backgrounds and the snapShot subfolder are read from here, under the app's external data
        // folder.
        background = new File(Environment.getExternalStorageDirectory(), "Android/data/" + app.getPackageName() + "/Background");
        ThemeModel.cropimg = ThemeModel.cropImage = ThemeModel.cropAndSetBackground = ThemeModel.lockRound = false;
        ThemeModel.theme6 = ThemeModel.theme7 = ThemeModel.theme8 = New_Face_Theme_Activity.check = false;
        ThemeModel.selectedImageUri = null;
        // The galmerix selection state is static and shared between screens, so it is reset to
        // start with nothing selected.
        galmerix.adapter.Util.isMaxSelect = false;
        galmerix.adapter.Util.multiPickCount = galmerix.adapter.Util.selected = 0;
        galmerix.adapter.Util.uri.clear();
        MediaGalleryController.albumsSorted = new ArrayList<>();
        MediaStorePictures.files.clear();
        MediaStorePictures.orientation = 0;
        // Registered after the list is cleared, so each test starts with no MediaStore rows until
        // picture adds them.
        Robolectric.setupContentProvider(MediaStorePictures.class, MediaStore.AUTHORITY);
    }

    /** Writes a JPEG of one colour; listed, MediaStore has a row for it (id: its place in the list). */
    private File picture(File file, int color, boolean listed, int width, int height) throws IOException {
        file.getParentFile().mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Saved as JPEG at quality 90, which shifts colours slightly; assertColor allows for
            // that.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // Unlisted files exist only on disk, for backgrounds and snapshots that need no MediaStore
        // row.
        if (listed) {
            MediaStorePictures.files.add(file);
        }
        return file;
    }

    private File picture(File file, int color, boolean listed) throws IOException {
        // Uses 60 by 60 unless a test needs another size.
        return picture(file, color, listed, 60, 60);
    }

    /** The colour at the middle of a stored picture. */
    private static int middle(File file) {
        Bitmap bitmap = BitmapFactory.decodeFile(file.getPath());
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }

    private static void assertColor(int expected, File file) {
        assertTrue(file + " is missing", file.exists());
        int actual = middle(file);
        String message = file.getName() + " " + Integer.toHexString(actual);
        // Each channel must differ by less than 20, e.g. blue 0000ff read back as 0202f8 passes
        // with differences of 2, 2 and 7.
        assertTrue(message, Math.abs(Color.red(expected) - Color.red(actual)) < 20
                && Math.abs(Color.green(expected) - Color.green(actual)) < 20
                && Math.abs(Color.blue(expected) - Color.blue(actual)) < 20);
    }

    private static Activity click(Activity activity, int id) throws ClassNotFoundException {
        activity.findViewById(id).performClick();
        // Idles first so that activities started from posted work are queued before Screens.next
        // collects them.
        ShadowLooper.idleMainLooper();
        return Screens.next();
    }

    private Setting openSettings() throws ClassNotFoundException {
        // Opens the main screen directly instead of going through the launcher.
        Activity main = Screens.follow(new Intent(app, WhatsAppFakeMainActivity.class));
        return (Setting) click(main, R.id.main_settings);
    }

    @Test
    public void settingsSwitchesStoreTheirPrefs() throws Exception {
        // lock_theme 3 is used at the end, where change password must open Heart_Activity.
        prefs.edit().putInt("lock_theme", 3).commit();
        Setting setting = openSettings();
        ShadowApplication device = shadowOf(app);
        // Drops the services started while opening, so the next service seen comes from the
        // switch.
        device.clearStartedServices();

        setting.findViewById(R.id.tbHomeLock).performClick();
        assertTrue(prefs.getBoolean("tbHomeLock_check", false));
        assertEquals(MyHomeLockService.class.getName(), device.getNextStartedService().getComponent().getClassName());
        setting.findViewById(R.id.tbHomeLock).performClick();
        // Turning it off again stores false, starts nothing and stops the home lock service.
        assertFalse(prefs.getBoolean("tbHomeLock_check", true));
        assertNull(device.getNextStartedService()); // App lock is off
        assertEquals(MyHomeLockService.class.getName(), device.getNextStoppedService().getComponent().getClassName());
        // With App lock and Lock screen on, off starts the app lock and keeps the home lock service.
        prefs.edit().putBoolean("whatsapp", true).putBoolean("lockScreen", true).commit();
        // The first click turns the switch back on; the service it starts is cleared so that only
        // the off click is checked.
        setting.findViewById(R.id.tbHomeLock).performClick();
        device.clearStartedServices();
        setting.findViewById(R.id.tbHomeLock).performClick();
        assertEquals(MyAppLockService.class.getName(), device.getNextStartedService().getComponent().getClassName());
        assertNull(device.getNextStoppedService());

        setting.findViewById(R.id.tbsnapPt).performClick();
        setting.findViewById(R.id.tbnewApp).performClick();
        setting.findViewById(R.id.invisiblePatt).performClick();
        // Each preference is read with a default opposite to the expected value, so a key that was
        // never written fails the check.
        assertEquals(0, prefs.getInt("snapshotss", 1));
        assertTrue(prefs.getBoolean("newapp", false));
        assertTrue(prefs.getBoolean("invisiblePattern", false));

        // Opened again, the switches show what is stored (snapshots on is stored 0).
        Setting again = Robolectric.buildActivity(Setting.class).setup().get();
        // A freshly built Setting takes its switch states only from the stored preferences.
        assertTrue(((android.widget.ToggleButton) again.findViewById(R.id.tbsnapPt)).isChecked());
        assertFalse(((android.widget.ToggleButton) again.findViewById(R.id.tbHomeLock)).isChecked());

        // Change password opens the saved theme's lock screen to set a new PIN.
        again.findViewById(R.id.lncp).performClick();
        Intent changePin = device.getNextStartedActivity();
        assertEquals(Heart_Activity.class.getName(), changePin.getComponent().getClassName());
        assertTrue(changePin.getBooleanExtra("isfromchange_pass", false));
    }

    @Test
    public void defaultBackgroundIsWrittenForEveryTheme() throws Exception {
        // The pick grid has one item per file in the assets background folder.
        DefaultBackground1 pick = (DefaultBackground1) click(openSettings(), R.id.lndb);
        GridView grid = pick.findViewById(R.id.dbPic);
        assertEquals(app.getAssets().list("background").length, grid.getAdapter().getCount());

        grid.performItemClick(null, 1, 1);
        // The grid item is an asset path; the centre colour of that picture is what every theme
        // file must now hold.
        Bitmap chosen = BitmapFactory.decodeStream(app.getAssets().open(grid.getAdapter().getItem(1).toString()));
        int color = chosen.getPixel(chosen.getWidth() / 2, chosen.getHeight() / 2);
        for (String name : THEME_FILES) {
            assertColor(color, new File(background, name));
        }
        // Picking a default background also returns to Setting.
        assertTrue(Screens.next() instanceof Setting);
    }

    @Test
    public void changeBackgroundCropsAPhotoForEveryTheme() throws Exception {
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        // Two pictures in one folder form one album of two photos: id 0 is the blue sea and id 1
        // the yellow sand.
        picture(new File(pictures, "Holiday/sea.jpg"), Color.BLUE, true);
        picture(new File(pictures, "Holiday/sand.jpg"), Color.YELLOW, true);

        PhotoDisplayActivity albums = (PhotoDisplayActivity) click(openSettings(), R.id.lncb);
        RecyclerView albumList = albums.findViewById(R.id.rvAlbums);
        assertEquals(1, albumList.getAdapter().getItemCount());
        albumList.getChildAt(0).findViewById(R.id.linear).performClick();

        FolderImageActivity photos = (FolderImageActivity) Screens.next();
        ShadowLooper.idleMainLooper();
        RecyclerView photoGrid = photos.findViewById(R.id.rvPhotos);
        assertEquals(2, photoGrid.getAdapter().getItemCount());
        // Ticking the second photo's box opens the crop straight away on the yellow picture.
        photoGrid.getChildAt(1).findViewById(R.id.checkBox1).performClick();

        Activity crop = Screens.next();
        ShadowLooper.idleMainLooper();
        // Done on the crop returns to Setting, and all ten theme files must then be yellow.
        assertTrue(click(crop, R.id.btnDone) instanceof Setting);
        for (String name : THEME_FILES) {
            assertColor(Color.YELLOW, new File(background, name));
        }
    }

    @Test
    public void multiPickUnticksAPhotoPastTheTenth() throws Exception {
        File album = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Holiday");
        // Eleven photos in one album, one more than the ten that may be kept.
        for (int i = 0; i < 11; i++) {
            picture(new File(album, i + ".jpg"), Color.BLUE, true);
        }
        // Turns on the capped multi-pick mode before the album screens open.
        galmerix.adapter.Util.isMaxSelect = true;
        PhotoDisplayActivity albums = (PhotoDisplayActivity) click(openSettings(), R.id.lncb);
        ((RecyclerView) albums.findViewById(R.id.rvAlbums)).getChildAt(0).findViewById(R.id.linear).performClick();
        FolderImageActivity photos = (FolderImageActivity) Screens.next();
        RecyclerView photoGrid = photos.findViewById(R.id.rvPhotos);
        CheckBox box = null;
        for (int i = 0; i < 11; i++) {
            // Scrolling first makes the RecyclerView bind that position's holder, since only rows
            // on screen have views to find.
            photoGrid.scrollToPosition(i);
            ShadowLooper.idleMainLooper();
            box = photoGrid.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.checkBox1);
            box.performClick();
        }
        assertEquals(10, galmerix.adapter.Util.uri.size());
        // The eleventh tick is undone: ten Uris are held and the last box ends unchecked.
        assertFalse(box.isChecked());
    }

    /** The crop screen for the picture with MediaStore id, picked from the gallery in theme's preview. */
    private Activity themeGalleryCrop(int theme, String id) throws ClassNotFoundException {
        Activity main = Screens.follow(new Intent(app, WhatsAppFakeMainActivity.class));
        LockThemesActivity themes = (LockThemesActivity) click(main, R.id.main_lock_themes);
        ((GridView) themes.findViewById(R.id.gridView1)).performItemClick(null, theme, theme);
        Activity preview = Screens.next();

        preview.findViewById(R.id.gallery).performClick();
        // The picker intent must be ACTION_PICK; its result is given to the preview as a
        // MediaStore item Uri built from id.
        Intent pick = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(preview).receiveResult(pick, Activity.RESULT_OK,
                new Intent().setData(Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id)));
        Activity crop = Screens.next();
        ShadowLooper.idleMainLooper();
        return crop;
    }

    @Test
    public void themePreviewGalleryBackgroundGoesThroughTheCrop() throws Exception {
        picture(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera/red.jpg"), Color.RED, true);
        // An unlisted green lock1_bg.jpg stands for another theme's background, which a crop for
        // theme 0 must leave alone.
        File other = picture(new File(background, "lock1_bg.jpg"), Color.GREEN, false);
        // Theme 0's crop writes lock_bg.jpg, as the red check below expects.
        Activity crop = themeGalleryCrop(0, "0");
        crop.findViewById(R.id.btnDone).performClick();
        assertTrue(crop.isFinishing());
        assertColor(Color.RED, new File(background, "lock_bg.jpg"));
        assertColor(Color.GREEN, other);
    }

    @Test
    public void backOnTheCropLeavesTheNextCropToItsOwnScreen() throws Exception {
        File camera = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera");
        picture(new File(camera, "yellow.jpg"), Color.YELLOW, true);
        picture(new File(camera, "cyan.jpg"), Color.CYAN, true);
        // Both green files must survive the two abandoned crops below.
        File round = picture(new File(background, "lock_bg.jpg"), Color.GREEN, false);
        File heart = picture(new File(background, "lock3_bg.jpg"), Color.GREEN, false);

        // Setting's change background, then Back
        PhotoDisplayActivity albums = (PhotoDisplayActivity) click(openSettings(), R.id.lncb);
        ((RecyclerView) albums.findViewById(R.id.rvAlbums)).getChildAt(0).findViewById(R.id.linear).performClick();
        FolderImageActivity photos = (FolderImageActivity) Screens.next();
        ShadowLooper.idleMainLooper();
        ((RecyclerView) photos.findViewById(R.id.rvPhotos)).getChildAt(0).findViewById(R.id.checkBox1).performClick();
        // Back on the crop opened from Setting's change background must write nothing.
        Screens.next().onBackPressed();
        // Round's gallery background, then Back
        themeGalleryCrop(0, "0").onBackPressed();

        // A third crop, from theme 1 with the cyan picture, must write only lock1_bg.jpg, showing
        // that neither earlier Back left its crop target in place.
        themeGalleryCrop(1, "1").findViewById(R.id.btnDone).performClick();
        assertColor(Color.CYAN, new File(background, "lock1_bg.jpg"));
        assertColor(Color.GREEN, round);
        assertColor(Color.GREEN, heart);
    }

    @Test
    public void galleryPictureIsSampledDownAndTurnedUpright() throws Exception {
        picture(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera/wide.jpg"),
                Color.RED, true, 400, 200);
        // Every row now reports 90 degrees, so the picture should come back turned upright.
        MediaStorePictures.orientation = 90;
        Bitmap upright = BitmapCompression.getCorrectlyOrientedImage(app,
                Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "0"), 100);
        // 400x200 sampled by 4 keeps the longer side at 100; MediaStore's 90 degrees stands it up.
        assertEquals(50, upright.getWidth());
        assertEquals(100, upright.getHeight());
    }

    @Test
    public void snapshotGridOpensAPictureAndDeletesIt() throws Exception {
        // Snapshots are kept in the snapShot subfolder of Background and have no MediaStore rows.
        File snaps = new File(background, "snapShot");
        picture(new File(snaps, "snap1.jpg"), Color.RED, false);
        picture(new File(snaps, "snap2.jpg"), Color.BLUE, false);

        SnapGallary gallery = (SnapGallary) click(openSettings(), R.id.lnsnap);
        GridView grid = gallery.findViewById(R.id.gridView1);
        assertEquals(2, grid.getAdapter().getCount());
        // The item's path is read before the click so that its deletion can be checked afterwards.
        File second = new File(grid.getAdapter().getItem(1).toString());
        grid.performItemClick(null, 1, 1);

        MyimageActivity viewer = (MyimageActivity) Screens.next();
        ShadowLooper.idleMainLooper();
        // The viewer opens at the clicked position, page 1.
        assertEquals(1, ((ViewPager) viewer.findViewById(R.id.pager)).getCurrentItem());
        // imageButton1 deletes the shown picture and returns to a gallery that now holds one item.
        SnapGallary after = (SnapGallary) click(viewer, R.id.imageButton1);
        assertFalse(second.exists());
        assertEquals(1, ((GridView) after.findViewById(R.id.gridView1)).getAdapter().getCount());
    }

    @Test
    public void snapshotViewerSamplesALargePictureDown() throws Exception {
        // A 1600 by 1600 picture, which the viewer is expected to scale down.
        picture(new File(background, "snapShot/large.jpg"), Color.RED, false, 1600, 1600);
        SnapGallary gallery = (SnapGallary) click(openSettings(), R.id.lnsnap);
        ((GridView) gallery.findViewById(R.id.gridView1)).performItemClick(null, 0, 0);

        MyimageActivity viewer = (MyimageActivity) Screens.next();
        // Reads the viewer's images list directly; its first view holds the bitmap as shown.
        Bitmap shown = ((BitmapDrawable) viewer.images.get(0).getDrawable()).getBitmap();
        assertTrue(shown.getWidth() + " px", shown.getWidth() < 1600);
    }
}
