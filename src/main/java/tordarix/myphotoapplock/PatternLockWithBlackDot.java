/*
 * Runs a two-step pattern setup for lock theme 9: the first pattern drawn is stored in a
 * SetLockPatternModel unless it is too short, and a second one must match it. mCurrentStatus moves
 * through the STATUS_ values as the pattern callbacks and buttons fire, and each change is pushed
 * to the SetLockPatternView through updateView1. The process button saves the pattern, records
 * theme 9 in preferences and MyAppLockService, opens another activity, and shows an interstitial
 * ad if one has loaded. Other buttons restore a bundled background image or pick one from the
 * gallery and pass it on for cropping.
 */
package tordarix.myphotoapplock;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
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

import com.adclient.android.sdk.listeners.ClientAdListener;
import com.adclient.android.sdk.type.AdType;
import com.adclient.android.sdk.type.ParamsType;
import com.adclient.android.sdk.view.AbstractAdClientView;
import com.adclient.android.sdk.view.AdClientInterstitial;
import com.zenlevia.lockpattern.LockPatternUtils;
import com.zenlevia.lockpattern.LockpatternDotView;
import com.zenlevia.lockpattern.SetLockPatternModel;
import com.zenlevia.lockpattern.SetLockPatternView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import utils.ThemeModel;

public class PatternLockWithBlackDot extends Activity implements LockpatternDotView.OnPatternListener,
        View.OnClickListener {
    private static final String TAG = "LockPatternActivity";
    /**
     * The FIRST_ values cover drawing the first pattern and the SECOND_ values cover the
     * confirming one; any of them may be passed to updateView1.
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
     * reset sets the status back to this value.
     */
    private int mCurrentStatus = STATUS_FIRST_READY;
    private SetLockPatternModel mModel = null;
    private SetLockPatternView mView = null;
    /**
     * Static so that setImageLinear, which is static, can reach it; it holds the layout found by
     * the most recently created instance.
     */
    static LinearLayout rl;
    private AdClientInterstitial interstitial;
    SharedPreferences prefs;
    SharedPreferences.Editor edit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mModel = new SetLockPatternModel();
        setUpAdClientInterstitial();
        // Loading starts as soon as the activity is created, so the ad may be ready by the time
        // the pattern is saved.
        interstitial.load();

        mView = new SetLockPatternView(this);
        rl = (LinearLayout) findViewById(R.id.rl);
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        edit = prefs.edit();
        // Clears any stored pattern, so the first pattern detected is handled as the first entry.
        reset();

    }

    /**
     * The model's stored pattern decides the step: when it is null, the sequence becomes the first
     * pattern unless the model finds it too short. Otherwise the sequence is compared with the
     * stored one. A mismatch clears the drawing but keeps the stored pattern, so only the second
     * step is retried.
     */
    private void dealLockPattern(Context c, List<LockpatternDotView.Cell> pattern) {
        String sequence = LockPatternUtils.convertToSequence1(pattern);
        // init the first profile if no profile.
        if (null == mModel.getLockPattern()) {
            if (mModel.isTooShort(sequence)) {
                mCurrentStatus = STATUS_TOO_SHORT;
                Log.d(TAG, "is too short.");
                mView.clearPattern1();
                return;
            }
            mModel.setLockPattern(sequence);
            mCurrentStatus = STATUS_FIRST_OK;
            Log.d(TAG, "first pattern is ok.");
        } else {
            // use profile 1 to validate.
            if (mModel.getLockPattern().equals(sequence)) {
                mCurrentStatus = STATUS_SECOND_OK;
                Log.d(TAG, "pattern is matched and saved.");
            } else {
                mView.clearPattern1();
                mCurrentStatus = STATUS_SECOND_NOT_MATCHED;
                Log.d(TAG, "pattern is not matched.");
            }
        }
    }

    @SuppressLint("WrongConstant")
    @Override
    public void onClick(View v) {
        // Only FIRST_OK moves on to SECOND_READY; in any other status the view is just redrawn
        // with the current one.
        if (v.getId() == R.id.next) {
            if (mCurrentStatus == STATUS_FIRST_OK) {
                mCurrentStatus = STATUS_SECOND_READY;
            }
            mView.updateView1(mCurrentStatus);
        } else if (v.getId() == R.id.process_btn) {
            // Stores whatever pattern the model holds at this moment.
            LockPatternUtils.saveToPreferences(this, mModel.getLockPattern());


            MyAppLockService.theme_no = 9;
            overridePendingTransition(0, 0);
            setResult(RESULT_OK);

            // The same theme number is written to the static field above and to the lock_theme
            // preference.
            edit.putInt("lock_theme", 9);
            // commit writes synchronously, so the value is stored before the activity finishes.
            edit.commit();
            Toast.makeText(PatternLockWithBlackDot.this, "Theme Applied", Toast.LENGTH_LONG).show();

            startActivity(new Intent(getApplicationContext(), WhatsAppFakeMainActivity.class));

            // When no ad has finished loading, nothing is shown and the activity just finishes.
            if (interstitial != null) {
                if (interstitial.isAdLoaded()) {
                    interstitial.show();
                }
            }

            finish();
        } else if (v.getId() == R.id.cancel_btn) {
            // During FIRST_OK, cancel restarts the first step; in any other status it leaves for
            // another activity.
            if (mCurrentStatus == STATUS_FIRST_OK) {
                reset();
            } else {
                startActivity(new Intent(getApplicationContext(), WhatsAppFakeMainActivity.class));
                finish();
            }
        } else if (v.getId() == R.id.cancel_btn) {
            if (mCurrentStatus == STATUS_FIRST_OK) {
                reset();
            } else {
                startActivity(new Intent(this,WhatsAppFakeMainActivity.class));
                finish();
            }
        } else if (v.getId() == R.id.reset) {
            try {
                // Rebuilds the background from the entry at index 9 of the asset folder listing,
                // saves it as a JPEG at quality 70 to this file and shows it. Any failure is
                // caught and leaves the background as it was.
                File file = new File(Environment.getExternalStorageDirectory() + "/Android/data/" + getPackageName() + "/Background/lock9_bg.jpg");
                DisplayMetrics metrics = new DisplayMetrics();
                getWindowManager().getDefaultDisplay()
                        .getMetrics(metrics);
                int screenHeight = metrics.heightPixels;
                int screenWidth = metrics.widthPixels;

                BitmapFactory.Options opti = new BitmapFactory.Options();
                opti.inJustDecodeBounds = false;
                InputStream in = getAssets().open("set/" + getAssets().list("set")[9]);
                BitmapFactory.decodeStream(in, new Rect(0, 0, 0, 0), opti);
                in.close();
                // The sample size comes from BitmapHelper, using the options from the first decode
                // and the screen size with 100 pixels taken off the height.
                opti.inSampleSize = BitmapHelper.calculateInSampleSize(opti, screenWidth, screenHeight - 100);
                opti.inJustDecodeBounds = false;

                in = getAssets().open("set/" + getAssets().list("set")[9]);
                Bitmap scaledBitmap = BitmapFactory.decodeStream(in, new Rect(0, 0, 0, 0), opti);
                in.close();
                FileOutputStream out = new FileOutputStream(file);
                scaledBitmap.compress(Bitmap.CompressFormat.JPEG, 70, out);
                out.close();


                setImageLinear(scaledBitmap);
            } catch (Exception e) {


            }

        } else if (v.getId() == R.id.gallery) {
            // The request code 1000 is the one onActivityResult checks for.
            startActivityForResult(new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI), 1000);
        } else if (v.getId() == R.id.retry) {

            reset();

        }


    }

    @Override
    public void onBackPressed() {
        // Back goes to LockThemesActivity rather than returning to the caller.
        startActivity(new Intent(this, LockThemesActivity.class));
        finish();
    }

    private void reset() {
        // The status is set before the view update so the view shows the first step again.
        mCurrentStatus = STATUS_FIRST_READY;
        mModel.setLockPattern(null);
        mView.updateView1(mCurrentStatus);
    }

    /**
     * Sets RESULT_OK or RESULT_CANCELED, then finishes.
     */
    public void closeActivity(boolean isOK) {
        if (isOK) {
            setResult(RESULT_OK);
        } else {
            setResult(RESULT_CANCELED);
        }
        finish();
    }

    @Override
    public void onPatternStart() {
        Log.d(TAG, "onPatternStart");
        // A stroke moves READY to STARTED in whichever step is current; any other status is kept.
        if (mCurrentStatus == STATUS_FIRST_READY) {
            mCurrentStatus = STATUS_FIRST_STARTED;
        } else if (mCurrentStatus == STATUS_SECOND_READY) {
            mCurrentStatus = STATUS_SECOND_STARTED;
        }
        mView.updateView1(mCurrentStatus);
    }

    @Override
    public void onPatternCleared() {
        Log.d(TAG, "onPatternCleared");
    }

    @Override
    public void onPatternCellAdded1(List<LockpatternDotView.Cell> pattern) {
    }

    @Override
    public void onPatternDetected1(List<LockpatternDotView.Cell> pattern) {
        // The status is decided first, then the view is updated to match it.
        dealLockPattern(PatternLockWithBlackDot.this, pattern);
        mView.updateView1(mCurrentStatus);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles only a successful gallery pick that returned data.
        if (requestCode == 1000 && resultCode == RESULT_OK && null != data) {
            Uri selectedImage = data.getData();
            String[] filePathColumn = {MediaStore.Images.Media.DATA};
            Cursor cursor = getContentResolver().query(selectedImage, filePathColumn, null, null, null);
            if (cursor != null) {
                int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                String picturePath = cursor.moveToFirst() && columnIndex >= 0 ? cursor.getString(columnIndex) : null;
                cursor.close();
            }
            // The picked Uri and two flags go to CropImageActivity through ThemeModel static
            // fields instead of intent extras.
            ThemeModel.selectedImageUri = selectedImage;
            ThemeModel.cropimg = true;
            ThemeModel.patternLock1 = true;
            startActivity(new Intent(this, CropImageActivity.class));
        }
    }

    /**
     * Any failure, such as rl being null, is caught and the background stays unchanged.
     */
    public static void setImageLinear(Bitmap b) {
        try {
            rl.setBackgroundDrawable(new BitmapDrawable(b));
        } catch (Exception e) {
        }
    }

    /**
     * Builds the interstitial with the placement key from a string resource, the interstitial ad
     * type, a blue background, centered text, a refresh interval of 30 and a custom parameter map.
     * The listener only logs each callback.
     */
    public void setUpAdClientInterstitial() {
        interstitial = new AdClientInterstitial(PatternLockWithBlackDot.this);

        HashMap configuration = new HashMap();
        configuration.put(ParamsType.AD_PLACEMENT_KEY, getResources().getString(R.string.adclint_interstitial));
        configuration.put(ParamsType.ADTYPE, AdType.INTERSTITIAL.toString());
        configuration.put(ParamsType.AD_SERVER_URL, "http://appservestar.com/");

        configuration.put(ParamsType.VIEW_BACKGROUND, Color.parseColor("blue"));
        configuration.put(ParamsType.TEXT_ALIGN, "center");

        configuration.put(ParamsType.REFRESH_INTERVAL, 30);

        Map customParams = new HashMap();
        customParams.put("param", "1234");
        configuration.put(ParamsType.CUSTOM, customParams);
        interstitial.setConfiguration(configuration);
        interstitial.addClientAdListener(new ClientAdListener() {
            @Override
            public void onReceivedAd(AbstractAdClientView view) {
                Log.d("TestApp", "--> Ad received callback (interstitial).");
            }

            @Override
            public void onFailedToReceiveAd(AbstractAdClientView view) {
                Log.d("TestApp", "--> Ad failed to be received callback (interstitial).");
            }

            @Override
            public void onClickedAd(AbstractAdClientView view) {
                Log.d("TestApp", "--> Ad show ad screen callback (interstitial).");
            }

            @Override
            public void onLoadingAd(AbstractAdClientView view, String url) {
                // Logs whether the ad has loaded yet at this callback.
                if (interstitial.isAdLoaded()) {
                    Log.d("TestApp", "--> Ad loaded (interstitial).");
                } else {
                    Log.d("TestApp", "--> Ad not loaded (interstitial).");
                }
            }

            @Override
            public void onClosedAd(AbstractAdClientView view) {
                Log.d("TestApp", "--> Ad closed callback (interstitial).");
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (interstitial != null) {
            // The ad is resumed after super.onResume, and below it is paused and destroyed before
            // the matching super calls.
            interstitial.resume();
        }
    }

    @Override
    protected void onPause() {
        if (interstitial != null) {
            interstitial.pause();
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Destroy the object instance.
        if (interstitial != null) {
            interstitial.destroy();
        }
        super.onDestroy();
    }
}
