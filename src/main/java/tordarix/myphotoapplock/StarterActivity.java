/*
 * Runs at each start: first it copies the theme backgrounds from assets into the app's external
 * Background folder where they are missing. It then maps the saved lock_theme number to a lock
 * screen activity and starts it with doOpenAct set to true. Finally it finishes itself, so it does
 * not stay under the lock screen.
 */
package tordarix.myphotoapplock;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;

import com.zenlevia.lockpattern.VerifyLockPatternActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;

/**
 * The launcher (and what ScreenReceiver starts on screen off): writes each missing theme
 * background, then opens the lock screen of the chosen theme and finishes.
 */
public class StarterActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // This runs on the main thread before the lock screen starts, so the copies are done by
        // then.
        writeMissingBackgrounds();

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        Class<?> lockScreen;
        // Values 1 to 9 each pick a screen, for example 9 picks VerifyLockPatternDot. A value of
        // 0, an unset key, or any other number such as 12 opens LockActivity_Round.
        switch (prefs.getInt("lock_theme", 0)) {
            case 1:
                lockScreen = LockActivity_WithoutRound.class;
                break;
            case 2:
                lockScreen = New_Face_Theme_Activity.class;
                break;
            case 3:
                lockScreen = Heart_Activity.class;
                break;
            case 4:
                lockScreen = Round_Round_Activity.class;
                break;
            case 5:
                lockScreen = Them6.class;
                break;
            case 6:
                lockScreen = Theme7.class;
                break;
            case 7:
                lockScreen = Theme8.class;
                break;
            case 8:
                lockScreen = VerifyLockPatternActivity.class;
                break;
            case 9:
                lockScreen = VerifyLockPatternDot.class;
                break;
            default:
                lockScreen = LockActivity_Round.class;
                break;
        }
        Intent intent = new Intent(this, lockScreen);
        // VerifyLockPatternDot, for one, reads this extra to open the main screen after a right
        // pattern.
        intent.putExtra("doOpenAct", true);
        startActivity(intent);
        finish();
    }

    /**
     * Background/lock_bg.jpg (theme 0) and lock1_bg.jpg to lock9_bg.jpg, each from the file of
     * assets set/ at the theme's place in the sorted listing: the picture each theme's reset
     * button restores. Files already there are left as they are.
     */
    private void writeMissingBackgrounds() {
        File dir = new File(Environment.getExternalStorageDirectory() + "/Android/data/"
                + getPackageName() + "/Background");
        dir.mkdirs();
        try {
            String[] names = getAssets().list("set");
            // The asset listing has no set order, so sorting fixes which file each theme gets.
            Arrays.sort(names);
            // At most ten files are written, and fewer when set/ holds fewer assets.
            for (int n = 0; n < 10 && n < names.length; n++) {
                // Index 0 gives lock_bg.jpg and index 3 gives lock3_bg.jpg.
                File file = new File(dir, "lock" + (n == 0 ? "" : String.valueOf(n)) + "_bg.jpg");
                // Existing files are skipped, so a picture already in place stays.
                if (file.exists()) {
                    continue;
                }
                // One failed read ends the whole loop, so later themes are not written on this
                // run.
                InputStream in = getAssets().open("set/" + names[n]);
                OutputStream out = new FileOutputStream(file);
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                }
                out.close();
                in.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
