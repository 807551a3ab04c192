/*
 * Runs the set-pattern flow on a status value: grid events and button clicks change
 * mCurrentStatus, and each change goes to SetLockPatternView.updateView, which shows the matching
 * tip and buttons. The first drawing of at least four cells is kept in SetLockPatternModel; a
 * later drawing is compared with it, and Done stores the sequence through LockPatternUtils and
 * records theme 8. The reset and gallery buttons change the background instead, either from a
 * bundled asset or through CropImageActivity.
 */
package com.zenlevia.lockpattern;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import applock.suport.act.MyAppLockService;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import tordarix.myphotoapplock.BitmapHelper;
import tordarix.myphotoapplock.CropImageActivity;
import tordarix.myphotoapplock.LockThemesActivity;
import tordarix.myphotoapplock.R;
import tordarix.myphotoapplock.WhatsAppFakeMainActivity;
import utils.ThemeModel;

/**
 * Screen to set a two-step unlock pattern (draw, then confirm), choose a background and apply lock
 * theme 8. The LockPatternView twin of PatternLockWithBlackDot.
 */
public class SetLockPatternActivity extends Activity implements LockPatternView.OnPatternListener,
        View.OnClickListener {
    private static final String TAG = "SetLockPatternActivity";
    /**
     * Status values drive mView.updateView; PatternLockWithBlackDot uses the same values.
     */
    public static final int STATUS_FIRST_READY = 0x65; //101;
    public static final int STATUS_FIRST_STARTED = 0x66; //102;
    public static final int STATUS_TOO_SHORT = 0x67; //103;
    public static final int STATUS_FIRST_OK = 0x69; //105;
    public static final int STATUS_SECOND_READY = 0x6a; //106;
    public static final int STATUS_SECOND_STARTED = 0x6b; //107;
    public static final int STATUS_SECOND_NOT_MATCHED = 0x6c; //108;
    public static final int STATUS_SECOND_OK = 0x6d; //109;

    /**
     * Starts at the first step; reset() brings the status back there and empties the model.
     */
    private int mCurrentStatus = STATUS_FIRST_READY;
    private SetLockPatternModel mModel = null;
    private SetLockPatternView mView = null;
    /**
     * Static so setImageLinear can reach it from other classes; it holds the layout of the most
     * recently created instance.
     */
    static LinearLayout rl;
    SharedPreferences prefs;
    SharedPreferences.Editor edit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mModel = new SetLockPatternModel();
        mView = new SetLockPatternView(this);
        // Looked up only after SetLockPatternView has called setContentView; before that,
        // findViewById would have no layout to search.
        rl = (LinearLayout) findViewById(R.id.rl);
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        edit = prefs.edit();
        // Shows the first step and clears the model before any drawing.
        reset();
    }

    private void dealLockPattern(List<LockPatternView.Cell> pattern) {
        // A null model pattern means this is the first drawing; otherwise it is the confirmation.
        String sequence = LockPatternUtils.convertToSequence(pattern);
        if (null == mModel.getLockPattern()) {
            // Fewer than four digits, for example three cells joined, leaves the model empty, so
            // the next drawing again counts as the first.
            if (mModel.isTooShort(sequence)) {
                mCurrentStatus = STATUS_TOO_SHORT;
                Log.d(TAG, "is too short.");
                mView.clearPattern();
                return;
            }
            mModel.setLockPattern(sequence);
            mCurrentStatus = STATUS_FIRST_OK;
        } else {
            // Once the model holds a pattern, any finished drawing is compared with it, whether or
            // not Next was tapped.
            if (mModel.getLockPattern().equals(sequence)) {
                mCurrentStatus = STATUS_SECOND_OK;
            } else {
                mView.clearPattern();
                mCurrentStatus = STATUS_SECOND_NOT_MATCHED;
            }
        }
    }

    @SuppressLint("WrongConstant")
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.next) {
            // Next moves on only from FIRST_OK; in SECOND_READY, updateView also clears the grid
            // for the confirmation.
            if (mCurrentStatus == STATUS_FIRST_OK) {
                mCurrentStatus = STATUS_SECOND_READY;
            }
            mView.updateView(mCurrentStatus);
        } else if (v.getId() == R.id.process_btn) {
            // Done is shown only in the SECOND_OK step, so at this point the model holds the
            // confirmed sequence.
            LockPatternUtils.saveToPreferences(this, mModel.getLockPattern());

            MyAppLockService.theme_no = 8;
            overridePendingTransition(0, 0);
            setResult(RESULT_OK);

            // The theme number goes both to MyAppLockService.theme_no and to the lock_theme
            // preference.
            edit.putInt("lock_theme", 8);
            edit.commit();
            Toast.makeText(SetLockPatternActivity.this, "Theme Applied", Toast.LENGTH_LONG).show();

            startActivity(new Intent(getApplicationContext(), WhatsAppFakeMainActivity.class));
            finish();
        } else if (v.getId() == R.id.cancel_btn) {
            // After a first drawing, Cancel starts over; in any other step it leaves the screen.
            if (mCurrentStatus == STATUS_FIRST_OK) {
                reset();
            } else {
                startActivity(new Intent(getApplicationContext(), WhatsAppFakeMainActivity.class));
                finish();
            }
        } else if (v.getId() == R.id.reset) {
            try {
                // Restores the default background: entry 8 of assets/set, written to lock8_bg.jpg.
                File file = new File(Environment.getExternalStorageDirectory() + "/Android/data/" + getPackageName() + "/Background/lock8_bg.jpg");
                DisplayMetrics metrics = new DisplayMetrics();
                getWindowManager().getDefaultDisplay().getMetrics(metrics);
                int screenHeight = metrics.heightPixels;
                int screenWidth = metrics.widthPixels;

                BitmapFactory.Options opti = new BitmapFactory.Options();
                opti.inJustDecodeBounds = true;
                BitmapFactory.decodeStream(getAssets().open("set/" + getAssets().list("set")[8]), new Rect(0, 0, 0, 0), opti);
                // The asset is sampled against the screen size, less 100 pixels of height.
                opti.inSampleSize = BitmapHelper.calculateInSampleSize(opti, screenWidth, screenHeight - 100);
                opti.inJustDecodeBounds = false;

                Bitmap scaledBitmap = BitmapFactory.decodeStream(getAssets().open("set/" + getAssets().list("set")[8]), new Rect(0, 0, 0, 0), opti);
                // Written to the same file that SetLockPatternView loads when this screen opens,
                // so the restored default is shown next time too; any exception skips the
                // remaining steps and the preview keeps its background.
                scaledBitmap.compress(Bitmap.CompressFormat.JPEG, 70, new FileOutputStream(file));

                setImageLinear(scaledBitmap);
            } catch (Exception e) {
            }
        } else if (v.getId() == R.id.gallery) {
            // Request code 1000 is the one onActivityResult waits for.
            startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), 1000);
        } else if (v.getId() == R.id.retry) {
            reset();
        }
    }

    @Override
    public void onBackPressed() {
        // Back goes to LockThemesActivity rather than to the previous screen.
        startActivity(new Intent(this, LockThemesActivity.class));
        finish();
    }

    private void reset() {
        mCurrentStatus = STATUS_FIRST_READY;
        mModel.setLockPattern(null);
        mView.updateView(mCurrentStatus);
    }

    @Override
    public void onPatternStart() {
        // Only the ready steps advance; starting a drawing in any other step keeps that step's
        // status and so its tip.
        if (mCurrentStatus == STATUS_FIRST_READY) {
            mCurrentStatus = STATUS_FIRST_STARTED;
        } else if (mCurrentStatus == STATUS_SECOND_READY) {
            mCurrentStatus = STATUS_SECOND_STARTED;
        }
        mView.updateView(mCurrentStatus);
    }

    @Override
    public void onPatternCleared() {
    }

    @Override
    public void onPatternCellAdded(List<LockPatternView.Cell> pattern) {
    }

    @Override
    public void onPatternDetected(List<LockPatternView.Cell> pattern) {
        // dealLockPattern sets the new status first; updateView then shows it.
        dealLockPattern(pattern);
        mView.updateView(mCurrentStatus);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or missing data does nothing.
        if (requestCode == 1000 && resultCode == RESULT_OK && null != data) {
            Uri selectedImage = data.getData();
            // CropImageActivity reads the choice from ThemeModel; patternLock sends the crop here
            // and to lock8_bg.jpg.
            ThemeModel.selectedImageUri = selectedImage;
            ThemeModel.cropimg = true;
            ThemeModel.patternLock = true;
            startActivity(new Intent(this, CropImageActivity.class));
        }
    }

    /**
     * Static so CropImageActivity can set the preview background through the static rl layout.
     */
    public static void setImageLinear(Bitmap b) {
        try {
            rl.setBackgroundDrawable(new BitmapDrawable(b));
        } catch (Exception e) {
        }
    }
}
