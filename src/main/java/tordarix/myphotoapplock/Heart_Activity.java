/*
 * Shows a PIN lock screen whose ten digit keys are heart-shaped image views laid out around a
 * heart, and runs it in one of three modes chosen from the launching Intent. In unlock mode, taps
 * build a 4-digit entry that is checked against the "password" preference. In change-password
 * mode, it asks for the old PIN, then a new PIN, then a confirmation. In theme mode, tapping a key
 * picks a gallery image for that key, and Apply, reset and a background picker are shown. Key taps
 * append to the shared password buffer, and the mode flags choose which checker runs after each
 * tap. Custom key images are files named he_<digit>.png under the app's external data folder,
 * loaded by setimage and again in onResume; an interstitial ad is loaded at start and shown on
 * success paths.
 */
package tordarix.myphotoapplock;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.media.SoundPool;
import android.media.SoundPool.OnLoadCompleteListener;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.support.annotation.RequiresApi;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewTreeObserver;
import android.view.ViewTreeObserver.OnPreDrawListener;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import applock.suport.act.MyAppLockService;

import com.adclient.android.sdk.listeners.ClientAdListener;
import com.adclient.android.sdk.type.AdType;
import com.adclient.android.sdk.type.ParamsType;
import com.adclient.android.sdk.view.AbstractAdClientView;
import com.adclient.android.sdk.view.AdClientInterstitial;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import utils.ThemeModel;

/**
 * All entry state lives in plain fields and nothing is saved, so if the activity is recreated (for
 * example on rotation) onCreate runs again with the same Intent: the buffer is empty and the
 * change-password stage flags are back to their initial values.
 */
public class Heart_Activity extends Activity implements OnClickListener {
    Typeface face;
    TextView txt_zero, txt_one, txt_two, txt_three, txt_four, txt_five, txt_six, txt_seven, txt_eight, txt_nine;
    /**
     * Played on the dots row after a wrong entry; its end listener calls InsertDot, so the dots go
     * blank only when the shake finishes.
     */
    Animation shake;
    /**
     * The ten key views, one per digit; InitViewResources gives each the heart mask and a scaled
     * position, and btnClickListener maps each view id to its digit.
     */
    PanZoomViewDraw zero = null, one = null, two = null, three = null, four = null, five = null, six = null,
            seven = null, eight = null, nine = null;
    /**
     * Entry indicator dots; InsertDot checks the first N of them for an N-digit buffer.
     */
    ToggleButton tb1, tb2, tb3, tb4;
    boolean loaded;
    LinearLayout lin;
    View dotsLayout;
    /**
     * Files for the custom key images at p0..p9; whether each exists decides between the decoded
     * image and the default mask1 in setimage, and reset deletes them.
     */
    File f0, f1, f2, f3, f4, f5, f6, f7, f8, f9;
    EditText mEdtxtPassword;
    Bitmap mask1;
    /**
     * Digits entered so far, one string per tap, kept alongside password and cleared at the same
     * points.
     */
    ArrayList<String> tmp = new ArrayList<String>();
    /**
     * Request code for a per-key image pick; the background pick uses 1000, and onActivityResult
     * tells the two apart by this value.
     */
    private final int RESULT_LOAD_IMAGE = 1;
    /**
     * True when the stored password has 3 or fewer characters, such as the "123" default;
     * exitActivity then treats any 4-digit entry as a new PIN instead of comparing it.
     */
    private boolean wasNotSet;
    private BitmapFactory.Options options;
    ImageView Apply, reset, gallery;
    Cursor cursor;
    boolean isnewtheme;
    String filePathColumn[];
    Uri selectedImage;
    String selectedpath;
    /**
     * isfromchange_pass starts true and doOpenAct false; onCreate replaces them only when the
     * Intent has extras (with defaults false and true), so an Intent without extras opens in
     * old-password mode.
     */
    boolean isfromreset, isfromchange_pass = true, isAnswered, doOpenAct;
    ImageView imgzero, imgone, imgtwo, imgthree, imgfour, imgfive, imgsix, imageseven, imgnine, imageeight;

    Bitmap newSingle;
    boolean isPhoto = false;
    private AdClientInterstitial interstitial;
    DisplayMetrics displayMetrics;
    String pass;
    Editor mEditor;
    private TextView mTextDate;
    private TextView mTextTime;
    private TextView mTextTime_AM_PM;
    /**
     * Stage flags for changing the password: oldpass becomes true once the old PIN is verified,
     * and newpass once the first new entry is captured; btnClickListener tests them in that order.
     */
    boolean confirmpass = false, oldpass, newpass;

    String p0, p1, p2, p3, p4, p5, p6, p7, p8, p9;

    private LinearLayout ll_date;
    private ImageButton imgDeletePwd, imgClearPwd;
    /**
     * First entry of the new PIN, saved by selectpass and compared by passconfirm; exitActivity's
     * camera branch also compares against it, and in unlock mode it is normally still null, so
     * equals(null) is false.
     */
    String temp_pass;
    /**
     * The typed digits; every change is mirrored into mEdtxtPassword, and the checkers test that
     * view's text length, not this string.
     */
    String password = "";
    String tag = "main";
    /**
     * "snapshotss" preference, default 1; exitActivity opens CameraView after repeated failures
     * only when this is 0.
     */
    int snap;
    SoundPool soundPool;
    SharedPreferences mSharedPreference;
    TextView title;
    File bg;
    public static ImageView image;
    public static boolean isBlack = true;
    /**
     * Set to 1 just before CameraView is started from exitActivity.
     */
    public static int cameraID;
    /**
     * Static so the static setImageLinear can reach the layout; it holds the view from the latest
     * onCreate.
     */
    static LinearLayout rll_main_rnd;
    /**
     * Counts wrong unlock entries; incremented only in exitActivity's shake branch and reset when
     * the camera branch fires.
     */
    int failedAttempts = 0;

    /**
     * Builds the screen: keeps it on, loads the ad, sets the saved background, reads the mode
     * flags from the Intent, sets up the clock texts and stored PIN, and then calls
     * InitViewResources. That call must stay after mSharedPreference and displayMetrics are set,
     * because it reads both.
     */
    @SuppressLint("WrongConstant")
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Keeps the display awake while the lock screen is in front.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.heart_layout);
        // The interstitial must be configured before load(); from here on interstitial is
        // non-null, which the null checks elsewhere rely on.
        setUpAdClientInterstitial();
        interstitial.load();

        // Same file as the background decoded on the next line and rewritten by the reset button;
        // if it is missing or unreadable, decodeFile returns null.
        bg = new File(Environment.getExternalStorageDirectory()
                + "/Android/data/" + this.getApplicationContext().getPackageName() + "/Background/lock3_bg.jpg");
        findViewById(R.id.rll_main_rnd).setBackground(new BitmapDrawable(BitmapFactory.decodeFile(Environment.getExternalStorageDirectory()
                + "/Android/data/" + this.getPackageName() + "/Background/lock3_bg.jpg")));
        // Screen size read once here and used later by the onPreDraw layout of the keys.
        displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        Intent intent = getIntent();
        New_Face_Theme_Activity.check = true;


        rll_main_rnd = (LinearLayout) findViewById(R.id.rll_main_rnd);
        Apply = (ImageView) findViewById(R.id.apply);
        reset = (ImageView) findViewById(R.id.reset);
        gallery = (ImageView) findViewById(R.id.gallery);
        ImageView setting = (ImageView) findViewById(R.id.setting);

        txt_zero = (TextView) findViewById(R.id.zerotxt);
        txt_one = (TextView) findViewById(R.id.onetxt);
        txt_two = (TextView) findViewById(R.id.twotxt);
        txt_three = (TextView) findViewById(R.id.threetxt);
        txt_four = (TextView) findViewById(R.id.fourtxt);
        txt_five = (TextView) findViewById(R.id.fivetxt);
        txt_six = (TextView) findViewById(R.id.sixtxt);
        txt_seven = (TextView) findViewById(R.id.seventxt);
        txt_eight = (TextView) findViewById(R.id.eighttxt);
        txt_nine = (TextView) findViewById(R.id.ninetxt);


        // The flags are read only when extras exist; otherwise they keep their field initializers
        // (see isfromchange_pass and doOpenAct).
        if (intent.getExtras() != null) {

            isAnswered = intent.getBooleanExtra("isAnswered", false);

            doOpenAct = intent.getBooleanExtra("doOpenAct", true);
            isfromreset = intent.getBooleanExtra("isfromreset_heart", false);
            isfromchange_pass = intent.getBooleanExtra("isfromchange_pass", false);
            isnewtheme = intent.getBooleanExtra("isnewtheme", false);

        }
        // Theme mode: settings is disabled, the edit controls are shown, and each key label
        // becomes "+". In this mode the key taps add no digits, so no checker ever reaches four
        // digits.
        if (isnewtheme == true) {
            setting.setEnabled(false);
            Apply.setVisibility(View.VISIBLE);
            reset.setVisibility(View.VISIBLE);

            gallery.setVisibility(View.VISIBLE);

            txt_zero.setText("+");
            txt_one.setText("+");
            txt_two.setText("+");
            txt_three.setText("+");
            txt_four.setText("+");
            txt_five.setText("+");
            txt_six.setText("+");
            txt_seven.setText("+");
            txt_eight.setText("+");
            txt_nine.setText("+");
        }

        // Settings leaves the lock screen for ForgateAndResetPassword and closes this activity, so
        // Back will not return here.
        setting.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                startActivity(new Intent(Heart_Activity.this, ForgateAndResetPassword.class));
                finish();
            }
        });

        // Up to 10 simultaneous streams on the music stream; loaded turns true when the pool
        // reports a finished load.
        soundPool = new SoundPool(10, AudioManager.STREAM_MUSIC, 0);
        soundPool.setOnLoadCompleteListener(new OnLoadCompleteListener() {

            @Override
            public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
                loaded = true;

            }
        });
        AudioManager mgr = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        mgr.getStreamVolume(AudioManager.STREAM_MUSIC);
        mgr.getStreamMaxVolume(AudioManager.STREAM_MUSIC);


        AssetManager assetManager = getAssets();
        mSharedPreference = PreferenceManager
                .getDefaultSharedPreferences(this);
        mEditor = mSharedPreference.edit();

        // Default 1 means intruder snapshots stay off unless the preference was stored as 0.
        snap = mSharedPreference.getInt("snapshotss", 1);


        face = Typeface.createFromAsset(assetManager,
                "fonts/AvenirLTStd-Medium.otf");

        ll_date = (LinearLayout) findViewById(R.id.ll_date);

        mTextTime = (TextView) findViewById(R.id.rnd_theme_txt_time);
        mTextTime_AM_PM = (TextView) findViewById(R.id.rnd_theme_txt_AM_PM);
        mTextDate = (TextView) findViewById(R.id.rnd_theme_txt_date);
        title = (TextView) findViewById(R.id.rnd_theme_textview_titlelock);

        mTextTime.setTypeface(face);
        mTextDate.setTypeface(face);
        mTextTime_AM_PM.setTypeface(face);
        title.setTypeface(face);

        //set Time and Date
        String date = new SimpleDateFormat("EEE, MMMM dd", Locale.getDefault()).format(Calendar
                .getInstance().getTime());
        mTextDate.setText(date);
        Calendar c = Calendar.getInstance();

        // 12-hour "hh:mm" with the AM/PM marker formatted separately and upper-cased into its own
        // view.
        String time = new SimpleDateFormat("hh:mm").format(c.getTime());
        String amPm = new SimpleDateFormat("aa").format(c.getTime()).toUpperCase();
        mTextTime.setText(time);
        mTextTime_AM_PM.setText(amPm);
        // Default "123" is shorter than 4 digits, which InitViewResources turns into wasNotSet =
        // true.
        pass = mSharedPreference.getString("password",
                "123");
        // Change-password mode hides the clock and prompts for the current PIN; btnClickListener
        // then routes 4-digit entries to reset().
        if (isfromchange_pass) {
            title.setText("Please Enter Old Password");
            mTextTime.setVisibility(View.INVISIBLE);
            mTextTime_AM_PM.setVisibility(View.INVISIBLE);
            mTextDate.setVisibility(View.INVISIBLE);
        }
        mEditor = mSharedPreference.edit();
        mEdtxtPassword = (EditText) findViewById(R.id.lock_editText1);
        // Disabled so only key taps change the text; it is the buffer whose length the checkers
        // gate on.
        mEdtxtPassword.setEnabled(false);

        InitViewResources();

        new AsyncTask<Void, Void, Void>() {
            Bitmap bmp;

            @Override
            protected void onPostExecute(Void result) {
                super.onPostExecute(result);
                bg.exists();
            }

            @Override
            protected Void doInBackground(Void... params) {
                if (Looper.myLooper() == null) {
                    Looper.prepare();
                }

                return null;
            }
        }.execute();


    }


    /**
     * Finds the ten keys, schedules their positioning for the first pre-draw pass, builds the
     * he_*.png paths, shows saved or default images, and wires the buttons, keys, dots and shake
     * animation. Order matters: p0..p9, f0..f9 and mask1 must be set before setimage runs, and the
     * keys must be found before listeners are attached.
     */
    private void InitViewResources() {

        pass = mSharedPreference
                .getString("password", "123");
        mEditor = mSharedPreference.edit();
        // Stored PINs of length 3 or less count as never set, so the first 4-digit unlock entry is
        // sent on as a new PIN.
        if (pass.length() <= 3) {
            wasNotSet = true;
        }

        zero = (PanZoomViewDraw) findViewById(R.id.img_zero);
        one = (PanZoomViewDraw) findViewById(R.id.img_one);
        two = (PanZoomViewDraw) findViewById(R.id.img_two);
        three = (PanZoomViewDraw) findViewById(R.id.img_three);
        four = (PanZoomViewDraw) findViewById(R.id.img_four);
        five = (PanZoomViewDraw) findViewById(R.id.img_five);
        six = (PanZoomViewDraw) findViewById(R.id.img_six);
        seven = (PanZoomViewDraw) findViewById(R.id.img_seven);
        eight = (PanZoomViewDraw) findViewById(R.id.img_eight);
        nine = (PanZoomViewDraw) findViewById(R.id.img_niniee);
        lin = (LinearLayout) findViewById(R.id.hertlin);

        // mask gives each key its heart shape and pixel size; mask1 is the default picture shown
        // on a key that has no saved image.
        final Bitmap mask = BitmapFactory.decodeResource(getResources(),
                R.drawable.heart_mask);
        mask1 = BitmapFactory.decodeResource(getResources(), R.drawable.mask_heart);
        ViewTreeObserver observer = lin.getViewTreeObserver();
        observer.addOnPreDrawListener(new OnPreDrawListener() {
            // Positions come from a 720x1280 reference design: the key area is 608/1280 of the
            // screen height, and the width is used as-is. For a 1080x1920 screen, height =
            // 1920*608/1280 = 912, and key zero gets left = 1080*303/720 = 454 and top =
            // 912*85/608 = 127 (integer division).
            public boolean onPreDraw() {
                int height = (displayMetrics.heightPixels) * 608
                        / 1280;
                int width = (displayMetrics.widthPixels) * 720 / 720;

                // Each key is sized to the mask bitmap's pixels and placed by margins. The same
                // params object goes to the matching TextView, so its "+" label sits exactly over
                // the key. Keys run clockwise round the heart: zero at the top centre, one to four
                // down the right side, five at the bottom point, and six to nine up the left side.
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                        mask.getWidth(), mask.getHeight());
                params.leftMargin = width * 303 / 720;
                params.topMargin = height * 85 / 608;
                zero.setLayoutParams(params);
                zero.setMask(mask);
                txt_zero.setLayoutParams(params);

                FrameLayout.LayoutParams params1 = new FrameLayout.LayoutParams(
                        mask.getWidth(), mask.getHeight());
                params1.leftMargin = width * 425 / 720;
                params1.topMargin = height * 55 / 608;
                one.setLayoutParams(params1);
                one.setMask(mask);
                txt_one.setLayoutParams(params1);

                FrameLayout.LayoutParams params2 = new FrameLayout.LayoutParams(
                        mask.getWidth(), mask.getHeight());
                params2.leftMargin = width * 503 / 720;
                params2.topMargin = height * 140 / 608;
                two.setLayoutParams(params2);
                two.setMask(mask);
                txt_two.setLayoutParams(params2);

                FrameLayout.LayoutParams params3 = new FrameLayout.LayoutParams(
                        mask.getWidth(), mask.getHeight());
                params3.leftMargin = width * 487 / 720;
                params3.topMargin = height * 255 / 608;
                three.setLayoutParams(params3);
                three.setMask(mask);
                txt_three.setLayoutParams(params3);

                FrameLayout.LayoutParams params4 = new FrameLayout.LayoutParams(
                        mask.getWidth(), mask.getHeight());
                params4.leftMargin = width * 408 / 720;
                params4.topMargin = height * 350 / 608;
                four.setLayoutParams(params4);
                four.setMask(mask);
                txt_four.setLayoutParams(params4);

                FrameLayout.LayoutParams params5 = new FrameLayout.LayoutParams(
                        mask.getWidth(), mask.getHeight());
                params5.leftMargin = width * 306 / 720;
                params5.topMargin = height * 440 / 608;
                five.setLayoutParams(params5);
                five.setMask(mask);
                txt_five.setLayoutParams(params5);

                FrameLayout.LayoutParams params6 = new FrameLayout.LayoutParams(
                        mask.getWidth(), mask.getHeight());
                params6.leftMargin = width * 206 / 720;
                params6.topMargin = height * 350 / 608;
                six.setLayoutParams(params6);
                six.setMask(mask);
                txt_six.setLayoutParams(params6);

                FrameLayout.LayoutParams params7 = new FrameLayout.LayoutParams(
                        mask.getWidth(), mask.getHeight());
                params7.leftMargin = width * 124 / 720;
                params7.topMargin = height * 255 / 608;
                seven.setLayoutParams(params7);
                seven.setMask(mask);
                txt_seven.setLayoutParams(params7);

                FrameLayout.LayoutParams params8 = new FrameLayout.LayoutParams(
                        mask.getWidth(), mask.getHeight());
                params8.leftMargin = width * 109 / 720;
                params8.topMargin = height * 140 / 608;
                eight.setLayoutParams(params8);
                eight.setMask(mask);
                txt_eight.setLayoutParams(params8);

                FrameLayout.LayoutParams params9 = new FrameLayout.LayoutParams(
                        mask.getWidth(), mask.getHeight());
                params9.leftMargin = width * 189 / 720;
                params9.topMargin = height * 55 / 608;
                nine.setLayoutParams(params9);
                nine.setMask(mask);
                txt_nine.setLayoutParams(params9);

                // The keys are placed once: setLayoutParams asks for a new layout, so the listener removes itself
                lin.getViewTreeObserver().removeOnPreDrawListener(this);
                return true;
            }
        });
        // Names match the ThemeModel.imagename values set in btnClickListener (he_zero ...
        // he_nine), and onResume rebuilds the same paths.
        p0 = Environment.getExternalStorageDirectory()
                + "/Android/data/"
                + this.getApplicationContext().getPackageName()
                + "/" + "he_zero.png";
        f0 = new File(p0);
        p1 = Environment.getExternalStorageDirectory()
                + "/Android/data/"
                + this.getApplicationContext().getPackageName()
                + "/" + "he_one.png";
        f1 = new File(p1);
        p2 = Environment.getExternalStorageDirectory()
                + "/Android/data/"
                + this.getApplicationContext().getPackageName()
                + "/" + "he_two.png";
        f2 = new File(p2);
        p3 = Environment.getExternalStorageDirectory()
                + "/Android/data/"
                + this.getApplicationContext().getPackageName()
                + "/" + "he_three.png";
        f3 = new File(p3);
        p4 = Environment.getExternalStorageDirectory()
                + "/Android/data/"
                + this.getApplicationContext().getPackageName()
                + "/" + "he_four.png";
        f4 = new File(p4);
        p5 = Environment.getExternalStorageDirectory()
                + "/Android/data/"
                + this.getApplicationContext().getPackageName()
                + "/" + "he_five.png";
        f5 = new File(p5);
        p6 = Environment.getExternalStorageDirectory()
                + "/Android/data/"
                + this.getApplicationContext().getPackageName()
                + "/" + "he_six.png";
        f6 = new File(p6);
        p7 = Environment.getExternalStorageDirectory()
                + "/Android/data/"
                + this.getApplicationContext().getPackageName()
                + "/" + "he_seven.png";
        f7 = new File(p7);
        p8 = Environment.getExternalStorageDirectory()
                + "/Android/data/"
                + this.getApplicationContext().getPackageName()
                + "/" + "he_eight.png";
        f8 = new File(p8);
        p9 = Environment.getExternalStorageDirectory()
                + "/Android/data/"
                + this.getApplicationContext().getPackageName()
                + "/" + "he_nine.png";
        f9 = new File(p9);

        // Needs f0..f9, p0..p9 and mask1 from the lines above; the keys show their images before
        // the first layout positions them.
        setimage();

        if (isnewtheme == true) {
            // Apply is wired only in theme mode. Both branches set RESULT_OK and finish; with
            // doOpenAct the static MyAppLockService.theme_no is also set to 3 and the transition
            // animation is turned off.
            Apply.setOnClickListener(new View.OnClickListener() {

                public void onClick(View v) {

                    if (doOpenAct) {
                        MyAppLockService.theme_no = 3;

                        overridePendingTransition(0, 0);
                        setResult(Activity.RESULT_OK);

                    }
                    setResult(Activity.RESULT_OK);

                    finish();

                }
            });
        }
        // Restores the defaults: the fourth entry of the "set" asset folder (index 3, in the order
        // AssetManager.list returns) becomes the background and is saved as lock3_bg.jpg. Each key
        // gets mask1 again, and any he_*.png files are deleted.
        reset.setOnClickListener(new View.OnClickListener() {

            @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
            public void onClick(View v) {
                Bitmap image3 = null;
                BitmapFactory.Options options = null;
                options = new BitmapFactory.Options();
                options.inJustDecodeBounds = false;
                try {

                    File file = new File(Environment.getExternalStorageDirectory()
                            + "/Android/data/" + getPackageName() + "/Background/lock3_bg.jpg");
                    DisplayMetrics metrics = new DisplayMetrics();
                    getWindowManager().getDefaultDisplay().getMetrics(metrics);
                    int height = metrics.heightPixels;
                    int width = metrics.widthPixels;
                    options = new BitmapFactory.Options();
                    options.inJustDecodeBounds = false;
                    // The first decode fills options with the asset's dimensions so
                    // BitmapHelper.calculateInSampleSize can pick a sample size for a target of
                    // the screen width and the screen height minus 100 pixels.
                    InputStream in = getAssets().open("set/" + getAssets().list("set")[3]);
                    BitmapFactory.decodeStream(in, new Rect(0, 0, 0, 0), options);
                    in.close();
                    options.inSampleSize = BitmapHelper.calculateInSampleSize(options, width, height - 100);
                    options.inJustDecodeBounds = false;
                    in = getAssets().open("set/" + getAssets().list("set")[3]);
                    image3 = BitmapFactory.decodeStream(in, new Rect(0, 0, 0, 0), options);
                    in.close();
                    FileOutputStream out = new FileOutputStream(file);
                    // Saved as JPEG at quality 70 over the background file, so the next onCreate
                    // loads this default.
                    image3.compress(Bitmap.CompressFormat.JPEG, 70, out);
                    out.close();
                    findViewById(R.id.rll_main_rnd).setBackground(new BitmapDrawable(image3));
                    mask1 = BitmapFactory.decodeResource(getResources(), R.drawable.mask_heart);
                    zero.setImageBitmap(mask1);
                    one.setImageBitmap(mask1);
                    two.setImageBitmap(mask1);
                    three.setImageBitmap(mask1);
                    four.setImageBitmap(mask1);
                    five.setImageBitmap(mask1);
                    six.setImageBitmap(mask1);
                    seven.setImageBitmap(mask1);
                    eight.setImageBitmap(mask1);
                    nine.setImageBitmap(mask1);

                    // If any custom key file exists, all ten deletes are attempted; File.delete on
                    // a missing file just returns false.
                    if (f0.exists() || f1.exists() || f2.exists() || f3.exists() || f4.exists()
                            || f5.exists() || f6.exists() || f7.exists() || f8.exists() || f9.exists()) {
                        f0.delete();
                        f1.delete();
                        f2.delete();
                        f3.delete();
                        f4.delete();
                        f5.delete();
                        f6.delete();
                        f7.delete();
                        f8.delete();
                        f9.delete();

                    }

                } catch (IOException e) {

                    e.printStackTrace();
                }
            }
        });
        // Background pick uses request code 1000, which onActivityResult handles separately from
        // the per-key picks.
        gallery.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                //Create an intent, with the content type as image and the action to be performed as pick
                Intent intent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                //Start the intent for the result the intent will return the image object which u have choosen
                startActivityForResult(intent, 1000);
            }
        });
        // All ten keys share one listener, which tells them apart by view id.
        zero.setOnClickListener(btnClickListener);
        one.setOnClickListener(btnClickListener);
        two.setOnClickListener(btnClickListener);
        three.setOnClickListener(btnClickListener);
        four.setOnClickListener(btnClickListener);
        five.setOnClickListener(btnClickListener);
        six.setOnClickListener(btnClickListener);
        seven.setOnClickListener(btnClickListener);
        eight.setOnClickListener(btnClickListener);
        nine.setOnClickListener(btnClickListener);


        tb1 = (ToggleButton) findViewById(R.id.tb1);
        tb2 = (ToggleButton) findViewById(R.id.tb2);
        tb3 = (ToggleButton) findViewById(R.id.tb3);
        tb4 = (ToggleButton) findViewById(R.id.tb4);
        // The shake runs on this row, so the dots move together while the wrong entry is rejected.
        dotsLayout = (LinearLayout) findViewById(R.id.ll_dots);

        shake = AnimationUtils.loadAnimation(getApplicationContext(),
                R.anim.shake);
        // Wrong-entry paths clear password before starting the shake, so InsertDot here sees
        // length 0 and unchecks every dot once the animation ends.
        shake.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationEnd(Animation animation) {
                InsertDot();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationStart(Animation animation) {
            }
        });
    }
    /**
     * Handles every key tap. Outside theme mode, it appends the key's digit to password and tmp
     * and mirrors it to the EditText; in theme mode, it stores the key's file name in
     * ThemeModel.imagename and opens the gallery with RESULT_LOAD_IMAGE. It then updates the dots
     * and runs exactly one checker, chosen by the mode flags. Each checker returns at once unless
     * the buffer has exactly 4 characters.
     */
    OnClickListener btnClickListener = new OnClickListener() {
        @Override
        public void onClick(final View v) {
            switch (v.getId()) {
                case R.id.img_zero:

                    // Key zero tests theme mode first while the other keys test it second; the
                    // flag does not change between the two tests, so the effect is the same.
                    if (isnewtheme) {
                        ThemeModel.imagename = "he_zero";
                        Intent photoPickerIntent = new Intent(Intent.ACTION_PICK,
                                MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                        startActivityForResult(photoPickerIntent, RESULT_LOAD_IMAGE);
                    }
                    if (!isnewtheme) {
                        password += "0";
                        tmp.add("0");
                        mEdtxtPassword.setText(password);
                    }
                    break;
                case R.id.img_one:
                    if (!isnewtheme) {
                        tmp.add("1");
                        password += "1";
                        mEdtxtPassword.setText(password);
                    }
                    if (isnewtheme) {
                        ThemeModel.imagename = "he_one";
                        Intent photoPickerIntent = new Intent(Intent.ACTION_PICK,
                                MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                        startActivityForResult(photoPickerIntent, RESULT_LOAD_IMAGE);
                    }
                    break;
                case R.id.img_two:

                    if (!isnewtheme) {
                        tmp.add("2");
                        password += "2";
                        mEdtxtPassword.setText(password);
                    }
                    if (isnewtheme) {
                        ThemeModel.imagename = "he_two";
                        Intent photoPickerIntent = new Intent(Intent.ACTION_PICK,
                                MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                        startActivityForResult(photoPickerIntent, RESULT_LOAD_IMAGE);
                    }
                    break;
                case R.id.img_three:

                    if (!isnewtheme) {
                        tmp.add("3");
                        password += "3";
                        mEdtxtPassword.setText(password);
                    }
                    if (isnewtheme) {
                        ThemeModel.imagename = "he_three";
                        Intent photoPickerIntent = new Intent(Intent.ACTION_PICK,
                                MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                        startActivityForResult(photoPickerIntent, RESULT_LOAD_IMAGE);
                    }
                    break;
                case R.id.img_four:

                    if (!isnewtheme) {
                        tmp.add("4");
                        password += "4";
                        mEdtxtPassword.setText(password);
                    }
                    if (isnewtheme) {
                        ThemeModel.imagename = "he_four";
                        Intent photoPickerIntent = new Intent(Intent.ACTION_PICK,
                                MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                        startActivityForResult(photoPickerIntent, RESULT_LOAD_IMAGE);
                    }
                    break;
                case R.id.img_five:

                    if (!isnewtheme) {
                        tmp.add("5");
                        password += "5";
                        mEdtxtPassword.setText(password);
                    }
                    if (isnewtheme) {
                        ThemeModel.imagename = "he_five";
                        Intent photoPickerIntent = new Intent(Intent.ACTION_PICK,
                                MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                        startActivityForResult(photoPickerIntent, RESULT_LOAD_IMAGE);
                    }
                    break;
                case R.id.img_six:

                    if (!isnewtheme) {
                        tmp.add("6");
                        password += "6";
                        mEdtxtPassword.setText(password);
                    }
                    if (isnewtheme) {
                        ThemeModel.imagename = "he_six";
                        Intent photoPickerIntent = new Intent(Intent.ACTION_PICK,
                                MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                        startActivityForResult(photoPickerIntent, RESULT_LOAD_IMAGE);
                    }
                    break;
                case R.id.img_seven:

                    if (!isnewtheme) {
                        tmp.add("7");
                        password += "7";
                        mEdtxtPassword.setText(password);
                    }
                    if (isnewtheme) {
                        ThemeModel.imagename = "he_seven";
                        Intent photoPickerIntent = new Intent(Intent.ACTION_PICK,
                                MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                        startActivityForResult(photoPickerIntent, RESULT_LOAD_IMAGE);
                    }
                    break;
                case R.id.img_eight:

                    if (!isnewtheme) {
                        tmp.add("8");
                        password += "8";
                        mEdtxtPassword.setText(password);
                    }
                    if (isnewtheme) {
                        ThemeModel.imagename = "he_eight";
                        Intent photoPickerIntent = new Intent(Intent.ACTION_PICK,
                                MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                        startActivityForResult(photoPickerIntent, RESULT_LOAD_IMAGE);
                    }
                    break;
                case R.id.img_niniee:

                    if (!isnewtheme) {
                        tmp.add("9");
                        password += "9";
                        mEdtxtPassword.setText(password);
                    }
                    if (isnewtheme) {
                        ThemeModel.imagename = "he_nine";
                        Intent photoPickerIntent = new Intent(Intent.ACTION_PICK,
                                MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                        startActivityForResult(photoPickerIntent, RESULT_LOAD_IMAGE);
                    }
                    break;

                default:
                    break;
            }
            // Runs before the checker so the fourth dot shows for a 4-digit entry; checkers that
            // accept the entry clear the buffer and call InsertDot again.
            InsertDot();

            // Priority order: old-PIN check, then new-PIN capture, then confirmation, then plain
            // unlock. reset() clears isfromchange_pass and sets oldpass, and selectpass clears
            // oldpass and sets newpass, so each stage hands the next tap to the following branch.
            if (isfromchange_pass) {
                reset();
            } else if (oldpass) {
                selectpass();
            } else if (newpass) {
                passconfirm();
            } else {
                exitActivity();
            }


        }
    };


    /**
     * Checks the first N dots for an N-character buffer, e.g. "57" leaves tb1 and tb2 checked and
     * tb3, tb4 unchecked. Lengths above 4 fall to the default case and leave the dots as they
     * were.
     */
    void InsertDot() {
        switch (password.length()) {
            case 0:
                tb1.setChecked(false);
                tb2.setChecked(false);
                tb3.setChecked(false);
                tb4.setChecked(false);
                break;
            case 1:
                tb1.setChecked(true);
                tb2.setChecked(false);
                tb3.setChecked(false);
                tb4.setChecked(false);
                break;
            case 2:
                tb1.setChecked(true);
                tb2.setChecked(true);
                tb3.setChecked(false);
                tb4.setChecked(false);
                break;
            case 3:
                tb1.setChecked(true);
                tb2.setChecked(true);
                tb3.setChecked(true);
                tb4.setChecked(false);
                break;
            case 4:
                tb1.setChecked(true);
                tb2.setChecked(true);
                tb3.setChecked(true);
                tb4.setChecked(true);
                break;

            default:
                break;
        }
    }

    /**
     * First change-password stage. A 4-digit entry equal to the stored PIN clears the buffer and
     * sets oldpass and isfromchange_pass so the next taps go to selectpass. Any other 4-digit
     * entry is cleared and the dots shake, and the user stays on this stage.
     */
    private void reset() {
        if (mEdtxtPassword.getText().length() != 4) {
            return;
        }

        if (mEdtxtPassword.getText().toString().equals(pass)) {
            oldpass = true;
            password = "";
            mEdtxtPassword.setText("");
            tmp.clear();
            InsertDot();
            isfromchange_pass = false;
            title.setText("Please Enter New Password");
        } else {
            mEdtxtPassword.setText("");
            password = "";
            tmp.clear();
            dotsLayout.startAnimation(shake);
        }
    }

    /**
     * Second stage: any 4 digits are taken as the new PIN, with no comparison, and kept in
     * temp_pass. oldpass goes false and newpass true, so passconfirm handles the next entry.
     */
    private void selectpass() {

        if (mEdtxtPassword.getText().length() == 4) {
            temp_pass = mEdtxtPassword.getText().toString();
            password = "";
            mEdtxtPassword.setText("");
            tmp.clear();
            InsertDot();
            oldpass = false;
            newpass = true;
            title.setText("Please Confirm Passowrd");
            newpass = true;
        }
    }

    /**
     * Last stage: a 4-digit entry equal to temp_pass is passed as "pwd" (with doOpenAct) to
     * QuestionActivity, and this screen closes without writing the preference itself. On a
     * mismatch the buffer is cleared and the dots shake; newpass stays true, so the user retries
     * against the same temp_pass.
     */
    @SuppressLint("WrongConstant")
    private void passconfirm() {

        if (mEdtxtPassword.getText().length() != 4) {
            return;
        }
        if (mEdtxtPassword.getText().toString().equals(temp_pass)) {
            Intent intent = new Intent(this, QuestionActivity.class);
            intent.putExtra("pwd", mEdtxtPassword.getText().toString().trim());
            intent.putExtra("doOpenAct", doOpenAct);
            startActivity(intent);
            finish();
        } else {
            Toast.makeText(getApplicationContext(), "Password is Not Match", 2000).show();
            mEdtxtPassword.setText("");
            password = "";
            tmp.clear();
            dotsLayout.startAnimation(shake);

        }
    }

    /**
     * Unlock check, run only for exactly 4 digits, in this order: a never-set PIN goes to
     * QuestionActivity; reset mode saves the entry as the new PIN; a match with the stored PIN
     * unlocks; repeated failures with snapshots on open CameraView; anything else is counted as a
     * failure and shaken.
     */
    @SuppressLint("WrongConstant")
    private void exitActivity() {
        if (mEdtxtPassword.getText().length() != 4) {
            return;
        }

        // A never-set PIN sends the entry on as the new PIN. This branch returns without finish(),
        // so this screen stays under QuestionActivity.
        if (wasNotSet) {
            Intent intent = new Intent(this, QuestionActivity.class);
            intent.putExtra("pwd", mEdtxtPassword.getText().toString().trim());
            intent.putExtra("doOpenAct", doOpenAct);
            startActivity(intent);
            if (interstitial != null && interstitial.isAdLoaded()) {
                interstitial.show();
            }

            return;
        }
        // Reset mode accepts any 4 digits as the new PIN and stores it with the "default" and
        // "pin" flags. commit() writes synchronously before the toast and finish.
        if (isfromreset) {
            pass = mEdtxtPassword.getText().toString();
            Intent intent = new Intent(getApplicationContext(),
                    WhatsAppFakeMainActivity.class);
            startActivity(intent);
            overridePendingTransition(0, 0);
            setResult(Activity.RESULT_OK);
            mEditor.putString("password", pass);
            mEditor.putBoolean("default", true);
            mEditor.putBoolean("pin", true);
            mEditor.commit();
            Toast.makeText(getApplicationContext(), "Your Password Reset To" + pass, 2000)
                    .show();
            if (interstitial != null && interstitial.isAdLoaded()) {
                interstitial.show();
            }
            finish();
            return;
        }

        // A correct PIN sets RESULT_OK and closes the screen; the next screen is started only when
        // doOpenAct is true, otherwise the caller just receives the result.
        if (mEdtxtPassword.getText().toString().equals(pass)) {
            if (doOpenAct) {
                Intent intent = new Intent(getApplicationContext(),
                        WhatsAppFakeMainActivity.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                if (interstitial != null && interstitial.isAdLoaded()) {
                    interstitial.show();
                }
                setResult(Activity.RESULT_OK);
            }
            if (interstitial != null && interstitial.isAdLoaded()) {
                interstitial.show();
            }

            setResult(Activity.RESULT_OK);
            finish();
        } else if (!mEdtxtPassword.getText().toString().equals(temp_pass)
                && failedAttempts >= 3 && snap == 0) {
            failedAttempts = 0;
            cameraID = 1;
            Intent i = new Intent(Heart_Activity.this, CameraView.class);
            startActivityForResult(i, 999);
            finish();
        } else {
            mEdtxtPassword.setText("");
            password = "";
            tmp.clear();
            dotsLayout.startAnimation(shake);
            failedAttempts++;
        }
    }

    /**
     * Sets each key's picture: the saved he_<digit>.png decoded as ARGB_8888 so its alpha is kept,
     * or the default mask1 through PanZoomViewDraw.setBitmap when no file exists. decodeFile
     * returns null for an unreadable file, and that null is what the key receives.
     */
    public void setimage() {

        options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        if (f0.exists()) {
            newSingle = BitmapFactory.decodeFile(p0, options);
            zero.setImageBitmap(newSingle);

        } else {
            zero.setBitmap(mask1);

        }
        if (f1.exists()) {


            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
            newSingle = BitmapFactory.decodeFile(p1, options);
            one.setImageBitmap(newSingle);
        } else {
            one.setBitmap(mask1);
        }
        if (f2.exists()) {


            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
            newSingle = BitmapFactory.decodeFile(p2, options);
            two.setImageBitmap(newSingle);
        } else {
            two.setBitmap(mask1);
        }

        if (f3.exists()) {


            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
            newSingle = BitmapFactory.decodeFile(p3, options);
            three.setImageBitmap(newSingle);
        } else {
            three.setBitmap(mask1);
        }
        if (f4.exists()) {


            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
            newSingle = BitmapFactory.decodeFile(p4, options);
            four.setImageBitmap(newSingle);
        } else {
            four.setBitmap(mask1);
        }

        if (f5.exists()) {


            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
            newSingle = BitmapFactory.decodeFile(p5, options);
            five.setImageBitmap(newSingle);
        } else {
            five.setBitmap(mask1);
        }
        if (f6.exists()) {


            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
            newSingle = BitmapFactory.decodeFile(p6, options);
            six.setImageBitmap(newSingle);
        } else {
            six.setBitmap(mask1);
        }
        if (f7.exists()) {


            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
            newSingle = BitmapFactory.decodeFile(p7, options);
            seven.setImageBitmap(newSingle);
        } else {
            seven.setBitmap(mask1);
        }
        if (f8.exists()) {


            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
            newSingle = BitmapFactory.decodeFile(p8, options);
            eight.setImageBitmap(newSingle);
        } else {
            eight.setBitmap(mask1);
        }
        if (f9.exists()) {


            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
            newSingle = BitmapFactory.decodeFile(p9, options);
            nine.setImageBitmap(newSingle);
        } else {
            nine.setBitmap(mask1);
        }

    }

    /**
     * Back closes the lock screen; a caller that started it for a result gets RESULT_CANCELED
     * unless a result was set earlier.
     */
    @Override
    public void onBackPressed() {
        finish();
        super.onBackPressed();
    }

    /**
     * Only the tb1 id is matched, and its case takes no action; the digit keys use
     * btnClickListener instead.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tb1:
                break;
        }
    }

    /**
     * Pauses the ad, then logs the package of the front task's base activity when it is not this
     * app. On API 21 and later, getRunningTasks returns only the caller's own tasks.
     */
    @Override
    protected void onPause() {
        if (interstitial != null) {

            interstitial.pause();

        }
        ActivityManager am = (ActivityManager) getApplicationContext()
                .getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> taskInfo = am.getRunningTasks(1);
        String packageName = taskInfo.get(0).baseActivity.getPackageName();

        if (!packageName.contains(getPackageName())) {
            Log.d("asd", "ppp " + packageName);
        }
        super.onPause();
    }

    /**
     * Releases the ad before the activity goes away; System.gc only asks the runtime to collect.
     */
    @Override
    protected void onDestroy() {
        if (interstitial != null) {

            interstitial.destroy();

        }
        System.gc();
        super.onDestroy();
    }

    /**
     * Handles both gallery picks; canceled picks and picks without data are ignored. Request 1 is
     * a key image: the URI goes into ThemeModel.selectedImageUri, and CropImageActivity is opened
     * with isFromMain and camera="gallery". The target key is the ThemeModel.imagename set on the
     * tap. Request 1000 is the background image.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == RESULT_LOAD_IMAGE && resultCode == RESULT_OK && null != data) {
            /**
             * Get the Image from data
             */
            selectedImage = data.getData();
            filePathColumn = new String[]{MediaStore.Images.Media.DATA};
            /**
             * Get the cursor
             */
            cursor = getContentResolver().query(
                    selectedImage,
                    filePathColumn, null, null, null);

            ThemeModel.selectedImageUri = selectedImage;
            /**
             * Read the path from the first row, when the picker's provider has one
             */
            if (cursor != null) {
                int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                selectedpath = cursor.moveToFirst() && columnIndex >= 0 ? cursor.getString(columnIndex) : null;
                cursor.close();
            }

            Intent i = new Intent(Heart_Activity.this, CropImageActivity.class);
            i.putExtra("isFromMain", true);
            i.putExtra("camera", "gallery");
            startActivity(i);
        }
        // The background pick sets the ThemeModel.cropimg and ThemeModel.lockheart flags before
        // opening CropImageActivity with no extras; the path read from the cursor is discarded.
        if (requestCode == 1000 && resultCode == RESULT_OK && null != data) {
            selectedImage = data.getData();
            filePathColumn = new String[]{MediaStore.Images.Media.DATA};
            cursor = getContentResolver().query(
                    selectedImage,
                    filePathColumn, null, null, null);
            if (cursor != null) {
                int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                if (cursor.moveToFirst() && columnIndex >= 0) cursor.getString(columnIndex);
                cursor.close();
            }
            ThemeModel.selectedImageUri = selectedImage;
            ThemeModel.cropimg = true;
            ThemeModel.lockheart = true;

            final Intent i = new Intent(Heart_Activity.this, CropImageActivity.class);

            startActivity(i);

        }
    }


    /**
     * Static so it can be called without an instance; it needs a prior onCreate to have stored the
     * layout in rll_main_rnd.
     */
    public static void setImageLinear(Bitmap b) {
        rll_main_rnd.setBackgroundDrawable(new BitmapDrawable(b));

    }

    /**
     * Resumes the ad and redraws every key whose he_*.png file exists, which picks up images saved
     * while another screen was in front, such as after cropping. Unlike setimage, keys without a
     * file keep their current picture instead of being set to mask1.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (interstitial != null) {

            interstitial.resume();

        }

        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        String p = Environment.getExternalStorageDirectory()
                + "/Android/data/"
                + this.getApplicationContext().getPackageName()
                + "/" + "he_zero" + ".png";
        File f = new File(p);
        if (f.exists()) {
            newSingle = BitmapFactory.decodeFile(p, options);
            zero.setImageBitmap(newSingle);

        }
        p = Environment.getExternalStorageDirectory()
                + "/Android/data/"
                + this.getApplicationContext().getPackageName()
                + "/" + "he_one" + ".png";
        f = new File(p);
        if (f.exists()) {
            newSingle = BitmapFactory.decodeFile(p, options);
            one.setImageBitmap(newSingle);

        }
        p = Environment.getExternalStorageDirectory()
                + "/Android/data/"
                + this.getApplicationContext().getPackageName()
                + "/" + "he_two" + ".png";
        f = new File(p);
        if (f.exists()) {
            newSingle = BitmapFactory.decodeFile(p, options);
            two.setImageBitmap(newSingle);

        }
        p = Environment.getExternalStorageDirectory()
                + "/Android/data/"
                + this.getApplicationContext().getPackageName()
                + "/" + "he_three" + ".png";
        f = new File(p);
        if (f.exists()) {
            newSingle = BitmapFactory.decodeFile(p, options);
            three.setImageBitmap(newSingle);

        }
        p = Environment.getExternalStorageDirectory()
                + "/Android/data/"
                + this.getApplicationContext().getPackageName()
                + "/" + "he_four" + ".png";
        f = new File(p);
        if (f.exists()) {
            newSingle = BitmapFactory.decodeFile(p, options);
            four.setImageBitmap(newSingle);

        }
        p = Environment.getExternalStorageDirectory()
                + "/Android/data/"
                + this.getApplicationContext().getPackageName()
                + "/" + "he_five" + ".png";
        f = new File(p);
        if (f.exists()) {
            newSingle = BitmapFactory.decodeFile(p, options);
            five.setImageBitmap(newSingle);

        }
        p = Environment.getExternalStorageDirectory()
                + "/Android/data/"
                + this.getApplicationContext().getPackageName()
                + "/" + "he_six" + ".png";
        f = new File(p);
        if (f.exists()) {
            newSingle = BitmapFactory.decodeFile(p, options);
            six.setImageBitmap(newSingle);

        }
        p = Environment.getExternalStorageDirectory()
                + "/Android/data/"
                + this.getApplicationContext().getPackageName()
                + "/" + "he_seven" + ".png";
        f = new File(p);
        if (f.exists()) {
            newSingle = BitmapFactory.decodeFile(p, options);
            seven.setImageBitmap(newSingle);

        }
        p = Environment.getExternalStorageDirectory()
                + "/Android/data/"
                + this.getApplicationContext().getPackageName()
                + "/" + "he_eight" + ".png";
        f = new File(p);
        if (f.exists()) {
            newSingle = BitmapFactory.decodeFile(p, options);
            eight.setImageBitmap(newSingle);

        }
        p = Environment.getExternalStorageDirectory()
                + "/Android/data/"
                + this.getApplicationContext().getPackageName()
                + "/" + "he_nine" + ".png";
        f = new File(p);
        if (f.exists()) {
            newSingle = BitmapFactory.decodeFile(p, options);
            nine.setImageBitmap(newSingle);

        }
    }

    /**
     * Creates the interstitial and gives it its configuration: the placement key from the string
     * resources, the interstitial ad type, the server URL, a blue background, centred text, a
     * refresh interval of 30 and one custom parameter. It must run before load() in onCreate. The
     * listener only logs each ad event.
     */
    public void setUpAdClientInterstitial() {

        interstitial = new AdClientInterstitial(
                Heart_Activity.this);
        // Define configuration.
        HashMap<ParamsType, Object> config = new HashMap<ParamsType, Object>();
        config.put(ParamsType.AD_PLACEMENT_KEY, getResources().getString(R.string.adclint_interstitial));
        config.put(ParamsType.ADTYPE, AdType.INTERSTITIAL.toString());
        config.put(ParamsType.AD_SERVER_URL, "http://appservestar.com/");
        config.put(ParamsType.VIEW_BACKGROUND, Color.parseColor("blue"));
        config.put(ParamsType.TEXT_ALIGN, "center");
        config.put(ParamsType.REFRESH_INTERVAL, 30);
        Map<String, String> customParams = new HashMap<String, String>();
        customParams.put("param", "1234");
        config.put(ParamsType.CUSTOM, customParams);
        interstitial.setConfiguration(config);
        interstitial.addClientAdListener(new ClientAdListener() {

            @Override
            public void onReceivedAd(AbstractAdClientView adClientView) {
                Log.d("TestApp",
                        "--> Ad received callback (interstitial).");
            }

            @Override
            public void onFailedToReceiveAd(AbstractAdClientView adClientView) {
                Log.d("TestApp",
                        "--> Ad failed to be received callback (interstitial).");
            }

            @Override
            public void onClickedAd(AbstractAdClientView adClientView) {
                Log.d("TestApp",
                        "--> Ad show ad screen callback (interstitial).");
            }

            @Override
            public void onLoadingAd(AbstractAdClientView adClientView,
                                    String referer) {
                // The loading callback logs whether isAdLoaded already reports an ad at that
                // point.
                if (interstitial.isAdLoaded()) {
                    Log.d("TestApp",
                            "--> Ad loaded (interstitial).");
                } else {
                    Log.d("TestApp",
                            "--> Ad not loaded (interstitial).");
                }
            }

            @Override
            public void onClosedAd(AbstractAdClientView adClientView) {
                Log.d("TestApp",
                        "--> Ad closed callback (interstitial).");

            }
        });

    }

}
