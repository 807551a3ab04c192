package tordarix.myphotoapplock;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.media.SoundPool;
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
import android.view.ViewTreeObserver;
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
import java.util.Locale;
import java.util.Map;

import utils.ThemeModel;

public class Round_Round_Activity extends Activity implements View.OnClickListener {
    /**
     * Static value set to 1 just before CameraView is started after repeated wrong codes; this
     * class does not read it back.
     */
    public static int cameraID;
    public static ImageView image;
    public static boolean isBlack = true;
    /**
     * Static so setImageLinear can change the background without an instance; it stays null until
     * onCreate has run.
     */
    static LinearLayout rll_main_rnd;
    ImageView Apply;
    File bg;
    /**
     * Read from the intent with a default of true when extras exist, but stays false when the
     * intent has no extras; when true, a correct code opens the next screen and Apply sets the
     * lock service's theme number.
     */
    boolean doOpenAct;
    File eightImageFile;
    String eightImagePath;
    File fiveImageFile;
    String fiveImagePath;
    File fourImageFile;
    String fourImagePath;
    Typeface face;
    ImageView gallery;
    ImageView imageeight;
    ImageView imageseven;
    private ImageButton imgClearPwd;
    private ImageButton imgDeletePwd;
    ImageView imgfive;
    ImageView imgfour;
    ImageView imgnine;
    ImageView imgone;
    ImageView imgsix;
    ImageView imgthree;
    ImageView imgtwo;
    ImageView imgzero;
    private AdClientInterstitial interstitial;
    boolean isAnswered;
    boolean isPhoto;
    /**
     * When true, exitActivity saves whatever four-digit code is typed as the new password instead
     * of checking it against the stored one.
     */
    boolean isfromreset;
    /**
     * Theme-editing mode: digit keys open the gallery instead of entering digits, and the Apply,
     * reset and gallery controls are shown.
     */
    boolean isnewtheme;
    LinearLayout lin;
    View ll;
    boolean loaded;
    SharedPreferences.Editor mEditor;
    EditText mEdtxtPassword;
    SharedPreferences mSharedPreference;
    private TextView mTextDate;
    private TextView mTextTime;
    private TextView mTextTime_AM_PM;
    /**
     * Default key picture, used by setimage for keys with no saved file and by the reset button to
     * clear every key.
     */
    Bitmap mask1;
    /**
     * Set by selectpass once a candidate new password is in temp_pass; the next four digits must
     * match it.
     */
    boolean newpass;
    File nineImageFile;
    String ninePath;
    Bitmap newSingle;
    /**
     * Set by reset once the old password is verified; the next four digits become the candidate
     * new password.
     */
    boolean oldpass;
    DisplayMetrics displayMetrics;
    private BitmapFactory.Options options;
    File oneImageFile;
    String oneImagePath;
    /**
     * Stored password from preferences, "123" when none is saved; exitActivity overwrites it with
     * the typed code in reset mode.
     */
    String pass;
    ImageView reset;
    String selectedpath;
    File sevenImageFile;
    String sevenImagePath;
    Animation shake;
    File sixImageFile;
    String sixImagePath;
    /**
     * Snapshot setting from preferences with default 1; the camera branch of exitActivity can only
     * run when it is 0.
     */
    int snap;
    SoundPool sp;
    File threeImageFile;
    String threeImagePath;
    ToggleButton tb1;
    ToggleButton tb2;
    ToggleButton tb3;
    ToggleButton tb4;
    TextView title;
    TextView txt_eight;
    TextView txt_five;
    TextView txt_four;
    TextView txt_nine;
    TextView txt_one;
    TextView txt_seven;
    TextView txt_six;
    TextView txt_three;
    TextView txt_two;
    TextView txt_zero;
    File twoImageFile;
    String twoImagePath;
    File zeroImageFile;
    String zeroImagePath;
    /**
     * Request code for a key picture from the gallery; the background picture uses 1000 instead,
     * so onActivityResult can tell them apart.
     */
    private final int RESULT_LOAD_IMAGE = 1;
    private LinearLayout ll_date;
    /**
     * True when the stored password has three characters or fewer, which covers the "123" default;
     * the first four-digit code is then sent to QuestionActivity as a new password.
     */
    private boolean wasNotSet;
    /**
     * Number of wrong codes seen by exitActivity; set back to 0 when the camera branch runs.
     */
    int failedAttempts = 0;

    /**
     * Shared by all ten keys. Outside theme mode a tap appends the key's digit to password and
     * copies it into mEdtxtPassword, whose length the step methods check. In theme mode no digit
     * is added, so the text stays shorter than four and the step methods called after the switch
     * do nothing.
     */
    View.OnClickListener btnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.img_eightr:
                    if (!isnewtheme) {
                        tmp.add("8");
                        password += "8";
                        mEdtxtPassword.setText(password);
                        break;
                    }
                    ThemeModel.imagename = "ro_eight";
                    // Theme mode: the key's base file name goes into ThemeModel.imagename before
                    // the gallery opens, and the chosen picture comes back through
                    // onActivityResult under RESULT_LOAD_IMAGE.
                    startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), RESULT_LOAD_IMAGE);
                    break;
                case R.id.img_fiver:
                    if (!isnewtheme) {
                        tmp.add("5");
                        password += "5";
                        mEdtxtPassword.setText(password);
                        break;
                    }
                    ThemeModel.imagename = "ro_five";

                    startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), RESULT_LOAD_IMAGE);
                    break;
                case R.id.img_fourr:
                    if (!isnewtheme) {
                        tmp.add("4");
                        password += "4";
                        mEdtxtPassword.setText(password);
                        break;
                    }
                    ThemeModel.imagename = "ro_four";

                    startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), RESULT_LOAD_IMAGE);
                    break;
                case R.id.img_ninieer:
                    if (!isnewtheme) {
                        tmp.add("9");
                        password += "9";
                        mEdtxtPassword.setText(password);
                        break;
                    }
                    ThemeModel.imagename = "ro_nine";

                    startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), RESULT_LOAD_IMAGE);
                    break;
                case R.id.img_oner:
                    if (!isnewtheme) {
                        tmp.add("1");
                        password += "1";
                        mEdtxtPassword.setText(password);
                        break;
                    }
                    ThemeModel.imagename = "ro_one";
                    startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), RESULT_LOAD_IMAGE);
                    break;
                case R.id.img_sevenr:
                    if (!isnewtheme) {
                        tmp.add("7");
                        password += "7";
                        mEdtxtPassword.setText(password);
                        break;
                    }
                    ThemeModel.imagename = "ro_seven";
                    startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), RESULT_LOAD_IMAGE);
                    break;
                case R.id.img_sixr:
                    if (!isnewtheme) {
                        tmp.add("6");
                        password += "6";
                        mEdtxtPassword.setText(password);
                        break;
                    }
                    ThemeModel.imagename = "ro_six";
                    startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), RESULT_LOAD_IMAGE);
                    break;
                case R.id.img_threer:
                    if (!isnewtheme) {
                        tmp.add("3");
                        password += "3";
                        mEdtxtPassword.setText(password);
                        break;
                    }
                    ThemeModel.imagename = "ro_three";
                    startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), RESULT_LOAD_IMAGE);
                    break;
                case R.id.img_twor:
                    if (!isnewtheme) {
                        tmp.add("2");
                        password += "2";
                        mEdtxtPassword.setText(password);
                        break;
                    }
                    ThemeModel.imagename = "ro_two";
                    startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), RESULT_LOAD_IMAGE);
                    break;
                case R.id.img_zeror:
                    // The zero key tests isnewtheme twice instead of breaking early, but the
                    // outcome matches the other keys: gallery in theme mode, digit otherwise.
                    if (isnewtheme) {
                        ThemeModel.imagename = "ro_zero";
                        startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), RESULT_LOAD_IMAGE);
                    }
                    if (!isnewtheme) {
                        password += "0";
                        tmp.add("0");
                        mEdtxtPassword.setText(password);
                        break;
                    }
                    break;
            }
            // Dots are drawn for the code including the new digit, so on the fourth digit all four
            // fill before the step method decides; a rejected code keeps them filled until the
            // shake animation ends and calls InsertDot again.
            InsertDot();
            // Steps are checked in this order: old password, new password, confirmation, and
            // otherwise a normal unlock. reset clears isfromchange_pass and sets oldpass, and
            // selectpass swaps oldpass for newpass, so a change moves down this chain one accepted
            // code at a time.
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
    boolean confirmpass = false;
    PanZoomViewDraw eight = null;
    PanZoomViewDraw five = null;
    PanZoomViewDraw four = null;
    /**
     * Starts as true and is overwritten only when the start intent carries extras, so a launch
     * with no extras begins at the old-password step.
     */
    boolean isfromchange_pass = true;
    PanZoomViewDraw nine = null;
    PanZoomViewDraw one = null;
    /**
     * Digits typed so far. InsertDot reads its length, while the step methods read mEdtxtPassword,
     * which holds the same text.
     */
    String password = "";
    PanZoomViewDraw seven = null;
    PanZoomViewDraw six = null;
    String tag = "main";
    PanZoomViewDraw three = null;
    /**
     * Candidate new password kept between selectpass and passconfirm; exitActivity also compares
     * the typed code against it.
     */
    String temp_pass;
    ArrayList<String> tmp = new ArrayList();
    PanZoomViewDraw two = null;
    PanZoomViewDraw zero = null;


    /**
     * Builds the screen: starts the ad load, sets the saved background, reads the mode flags from
     * the intent, switches labels to "+" in theme mode, fills clock and date, sets the title for a
     * password change, then calls InitViewResources to place and wire the keys. RequiresApi
     * matches View.setBackground, added in API 16.
     */
    @Override
    @SuppressLint("WrongConstant")
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.round_round_layout);
        // The ad is configured and starts loading at once, so it may be ready by the time a
        // correct code is entered.
        setUpAdClientInterstitial();
        interstitial.load();
        // The background lives at a fixed path under the app's external data folder; the reset
        // button writes a new image to the same file.
        this.bg = new File(Environment.getExternalStorageDirectory() + "/Android/data/" + getApplicationContext().getPackageName() + "/Background/lock4_bg.jpg");

        // decodeFile returns null when the file is missing or cannot be decoded, so a first run
        // gets a drawable with no bitmap instead of an exception.
        findViewById(R.id.rll_main_rnd).setBackground(new BitmapDrawable(BitmapFactory.decodeFile(Environment.getExternalStorageDirectory() + "/Android/data/" + getPackageName() + "/Background/lock4_bg.jpg")));
        this.displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(this.displayMetrics);
        Intent in = getIntent();
        New_Face_Theme_Activity.check = true;
        this.Apply = (ImageView) findViewById(R.id.apply);
        this.reset = (ImageView) findViewById(R.id.reset);
        this.gallery = (ImageView) findViewById(R.id.gallery);
        rll_main_rnd = (LinearLayout) findViewById(R.id.rll_main_rnd);
        this.txt_zero = (TextView) findViewById(R.id.zerotxtr);
        this.txt_one = (TextView) findViewById(R.id.onetxtr);
        this.txt_two = (TextView) findViewById(R.id.twotxtr);
        this.txt_three = (TextView) findViewById(R.id.threetxtr);
        this.txt_four = (TextView) findViewById(R.id.fourtxtr);
        this.txt_five = (TextView) findViewById(R.id.fivetxtr);
        this.txt_six = (TextView) findViewById(R.id.sixtxtr);
        this.txt_seven = (TextView) findViewById(R.id.seventxtr);
        this.txt_eight = (TextView) findViewById(R.id.eighttxtr);
        this.txt_nine = (TextView) findViewById(R.id.ninetxtr);
        ImageView img_setting = (ImageView) findViewById(R.id.setting);
        // Without extras every flag keeps its field default: isfromchange_pass true and the others
        // false.
        if (in.getExtras() != null) {
            this.isAnswered = in.getBooleanExtra("isAnswered", false);
            this.doOpenAct = in.getBooleanExtra("doOpenAct", true);
            this.isfromreset = in.getBooleanExtra("isfromreset_round_round", false);
            this.isnewtheme = in.getBooleanExtra("isnewtheme", false);
            this.isfromchange_pass = in.getBooleanExtra("isfromchange_pass", false);
        }
        if (this.isnewtheme) {
            // In theme mode the settings icon is disabled, and the Apply, reset and gallery
            // controls become visible.
            img_setting.setEnabled(false);
            this.Apply.setVisibility(View.VISIBLE);
            this.reset.setVisibility(View.VISIBLE);
            this.gallery.setVisibility(View.VISIBLE);
            // Each label shows "+" so every key reads as a picture slot instead of a digit.
            this.txt_zero.setText("+");
            this.txt_one.setText("+");
            this.txt_two.setText("+");
            this.txt_three.setText("+");
            this.txt_four.setText("+");
            this.txt_five.setText("+");
            this.txt_six.setText("+");
            this.txt_seven.setText("+");
            this.txt_eight.setText("+");
            this.txt_nine.setText("+");
        }
        img_setting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The settings icon opens the forgot and reset password screen and finishes this
                // one, so back does not return here.
                Round_Round_Activity.this.startActivity(new Intent(Round_Round_Activity.this, ForgateAndResetPassword.class));
                Round_Round_Activity.this.finish();
            }
        });
        AssetManager am = getAssets();
        this.mSharedPreference = PreferenceManager.getDefaultSharedPreferences(this);
        this.mEditor = this.mSharedPreference.edit();
        this.snap = this.mSharedPreference.getInt("snapshotss", 1);
        this.face = Typeface.createFromAsset(am, "fonts/AvenirLTStd-Medium.otf");
        this.ll_date = (LinearLayout) findViewById(R.id.ll_date);
        this.mTextTime = (TextView) findViewById(R.id.rnd_theme_txt_time);
        this.mTextTime_AM_PM = (TextView) findViewById(R.id.rnd_theme_txt_AM_PM);
        this.mTextDate = (TextView) findViewById(R.id.rnd_theme_txt_date);
        this.title = (TextView) findViewById(R.id.rnd_theme_textview_titlelock);
        this.mTextTime.setTypeface(this.face);
        this.mTextDate.setTypeface(this.face);
        this.mTextTime_AM_PM.setTypeface(this.face);
        this.title.setTypeface(this.face);
        SimpleDateFormat date_sdf = new SimpleDateFormat("EEE, MMMM dd", Locale.getDefault());
        this.mTextDate.setText(date_sdf.format(Calendar.getInstance().getTime()));
        Calendar cal = Calendar.getInstance();
        // "hh" gives a 12-hour clock; the AM/PM marker is formatted on its own with "aa",
        // uppercased, and put in a separate text view.
        String textTime = new SimpleDateFormat("hh:mm").format(cal.getTime());
        String text = new SimpleDateFormat("aa").format(cal.getTime()).toUpperCase();
        this.mTextTime.setText(textTime);
        this.mTextTime_AM_PM.setText(text);
        // pass is read again in InitViewResources, where its length decides whether a password
        // counts as set.
        this.pass = this.mSharedPreference.getString("password", "123");
        // A password change hides the clock and date and asks for the old password first.
        if (this.isfromchange_pass) {
            this.title.setText("Please Enter Old Password");
            this.mTextTime.setVisibility(View.INVISIBLE);
            this.mTextTime_AM_PM.setVisibility(View.INVISIBLE);
            this.mTextDate.setVisibility(View.INVISIBLE);
        }
        this.mEditor = this.mSharedPreference.edit();
        this.mEdtxtPassword = (EditText) findViewById(R.id.lock_editText1);
        // Disabled so the system keyboard does not open for it; only the ring keys change its
        // text.
        this.mEdtxtPassword.setEnabled(false);
        // Runs after preferences, displayMetrics and the EditText are ready, because the key
        // layout, setimage and the key listeners use them.
        InitViewResources();
        new AsyncTask<Void, Void, Void>() {
            Bitmap bmp;

            @Override
            protected Void doInBackground(Void... params) {
                if (Looper.myLooper() == null) {
                    Looper.prepare();
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                super.onPostExecute(result);
                Round_Round_Activity.this.bg.exists();
            }
        }.execute(new Void[0]);
    }

    /**
     * Finds the ten PanZoomViewDraw keys, registers a one-time pre-draw pass that positions them,
     * builds the ro_*.png paths, shows saved pictures through setimage, and attaches the Apply,
     * reset, gallery, key and shake listeners. It needs mSharedPreference and displayMetrics from
     * onCreate.
     */
    private void InitViewResources() {
        this.pass = this.mSharedPreference.getString("password", "123");
        this.mEditor = this.mSharedPreference.edit();
        // A stored "1234" has length 4 and counts as set; the default "123" does not.
        if (this.pass.length() <= 3) {
            this.wasNotSet = true;
        }
        this.zero = (PanZoomViewDraw) findViewById(R.id.img_zeror);
        this.one = (PanZoomViewDraw) findViewById(R.id.img_oner);
        this.two = (PanZoomViewDraw) findViewById(R.id.img_twor);
        this.three = (PanZoomViewDraw) findViewById(R.id.img_threer);
        this.four = (PanZoomViewDraw) findViewById(R.id.img_fourr);
        this.five = (PanZoomViewDraw) findViewById(R.id.img_fiver);
        this.six = (PanZoomViewDraw) findViewById(R.id.img_sixr);
        this.seven = (PanZoomViewDraw) findViewById(R.id.img_sevenr);
        this.eight = (PanZoomViewDraw) findViewById(R.id.img_eightr);
        this.nine = (PanZoomViewDraw) findViewById(R.id.img_ninieer);
        this.lin = (LinearLayout) findViewById(R.id.hertlin);
        // mask is handed to each key through setMask and fixes each key's size; mask1 is the
        // default picture. Both come from drawable resources, so their pixel size follows the
        // screen density.
        final Bitmap mask = BitmapFactory.decodeResource(getResources(), R.drawable.mask_new_round);
        this.mask1 = BitmapFactory.decodeResource(getResources(), R.drawable.mask_round);
        this.lin.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            // Places the ten round keys by scaling positions from a 720x1280 reference screen
            @Override
            public boolean onPreDraw() {
                // h maps the 608-pixel-tall key area of the 1280 reference onto the real screen
                // height. On a 1080x1920 screen h is 912, so key zero gets leftMargin 308*1080/720
                // = 462 and topMargin 233*912/608 = 349 after integer division.
                int h = (Round_Round_Activity.this.displayMetrics.heightPixels * 608) / 1280;
                // Multiplying and dividing by 720 leaves the width unchanged, so x positions scale
                // by width/720.
                int parentwidth = (Round_Round_Activity.this.displayMetrics.widthPixels * 720) / 720;
                FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(mask.getWidth(), mask.getHeight());
                lp.leftMargin = (308 * parentwidth) / 720;
                lp.topMargin = (233 * h) / 608;
                Round_Round_Activity.this.zero.setLayoutParams(lp);
                Round_Round_Activity.this.zero.setMask(mask);
                // The label gets the same LayoutParams object as its key, so the digit or "+" sits
                // exactly over the key picture.
                Round_Round_Activity.this.txt_zero.setLayoutParams(lp);
                lp = new FrameLayout.LayoutParams(mask.getWidth(), mask.getHeight());
                // Zero sits near the centre at (308,233); keys one to nine run clockwise from the
                // top at (309,53), each with its own coordinates on the 720 by 608 grid.
                lp.leftMargin = (309 * parentwidth) / 720;
                lp.topMargin = (53 * h) / 608;
                Round_Round_Activity.this.one.setLayoutParams(lp);
                Round_Round_Activity.this.one.setMask(mask);
                Round_Round_Activity.this.txt_one.setLayoutParams(lp);
                lp = new FrameLayout.LayoutParams(mask.getWidth(), mask.getHeight());
                lp.leftMargin = (429 * parentwidth) / 720;
                lp.topMargin = (97 * h) / 608;
                Round_Round_Activity.this.two.setLayoutParams(lp);
                Round_Round_Activity.this.two.setMask(mask);
                Round_Round_Activity.this.txt_two.setLayoutParams(lp);
                lp = new FrameLayout.LayoutParams(mask.getWidth(), mask.getHeight());
                lp.leftMargin = (493 * parentwidth) / 720;
                lp.topMargin = (212 * h) / 608;
                Round_Round_Activity.this.three.setLayoutParams(lp);
                Round_Round_Activity.this.three.setMask(mask);
                Round_Round_Activity.this.txt_three.setLayoutParams(lp);
                lp = new FrameLayout.LayoutParams(mask.getWidth(), mask.getHeight());
                lp.leftMargin = (471 * parentwidth) / 720;
                lp.topMargin = (334 * h) / 608;
                Round_Round_Activity.this.four.setLayoutParams(lp);
                Round_Round_Activity.this.four.setMask(mask);
                Round_Round_Activity.this.txt_four.setLayoutParams(lp);
                lp = new FrameLayout.LayoutParams(mask.getWidth(), mask.getHeight());
                lp.leftMargin = (373 * parentwidth) / 720;
                lp.topMargin = (420 * h) / 608;
                Round_Round_Activity.this.five.setLayoutParams(lp);
                Round_Round_Activity.this.five.setMask(mask);
                Round_Round_Activity.this.txt_five.setLayoutParams(lp);
                lp = new FrameLayout.LayoutParams(mask.getWidth(), mask.getHeight());
                lp.leftMargin = (245 * parentwidth) / 720;
                lp.topMargin = (420 * h) / 608;
                Round_Round_Activity.this.six.setLayoutParams(lp);
                Round_Round_Activity.this.six.setMask(mask);
                Round_Round_Activity.this.txt_six.setLayoutParams(lp);
                lp = new FrameLayout.LayoutParams(mask.getWidth(), mask.getHeight());
                lp.leftMargin = (146 * parentwidth) / 720;
                lp.topMargin = (334 * h) / 608;
                Round_Round_Activity.this.seven.setLayoutParams(lp);
                Round_Round_Activity.this.seven.setMask(mask);
                Round_Round_Activity.this.txt_seven.setLayoutParams(lp);
                lp = new FrameLayout.LayoutParams(mask.getWidth(), mask.getHeight());
                lp.leftMargin = (124 * parentwidth) / 720;
                lp.topMargin = (212 * h) / 608;
                Round_Round_Activity.this.eight.setLayoutParams(lp);
                Round_Round_Activity.this.eight.setMask(mask);
                Round_Round_Activity.this.txt_eight.setLayoutParams(lp);
                lp = new FrameLayout.LayoutParams(mask.getWidth(), mask.getHeight());
                lp.leftMargin = (188 * parentwidth) / 720;
                lp.topMargin = (97 * h) / 608;
                Round_Round_Activity.this.nine.setLayoutParams(lp);
                Round_Round_Activity.this.nine.setMask(mask);
                Round_Round_Activity.this.txt_nine.setLayoutParams(lp);
                // The keys are placed once: setLayoutParams asks for a new layout, so the listener removes itself
                Round_Round_Activity.this.lin.getViewTreeObserver().removeOnPreDrawListener(this);
                return true;
            }
        });
        // Each key's picture is expected at one of these paths; setimage, onResume and the reset
        // button use the same file names, and ThemeModel.imagename is set to the matching base
        // name before the gallery opens.
        this.zeroImagePath = Environment.getExternalStorageDirectory() + "/Android/data/" + getApplicationContext().getPackageName() + "/ro_zero.png";
        this.zeroImageFile = new File(this.zeroImagePath);
        this.oneImagePath = Environment.getExternalStorageDirectory() + "/Android/data/" + getApplicationContext().getPackageName() + "/ro_one.png";
        this.oneImageFile = new File(this.oneImagePath);
        this.twoImagePath = Environment.getExternalStorageDirectory() + "/Android/data/" + getApplicationContext().getPackageName() + "/ro_two.png";
        this.twoImageFile = new File(this.twoImagePath);
        this.threeImagePath = Environment.getExternalStorageDirectory() + "/Android/data/" + getApplicationContext().getPackageName() + "/ro_three.png";
        this.threeImageFile = new File(this.threeImagePath);
        this.fourImagePath = Environment.getExternalStorageDirectory() + "/Android/data/" + getApplicationContext().getPackageName() + "/ro_four.png";
        this.fourImageFile = new File(this.fourImagePath);
        this.fiveImagePath = Environment.getExternalStorageDirectory() + "/Android/data/" + getApplicationContext().getPackageName() + "/ro_five.png";
        this.fiveImageFile = new File(this.fiveImagePath);
        this.sixImagePath = Environment.getExternalStorageDirectory() + "/Android/data/" + getApplicationContext().getPackageName() + "/ro_six.png";
        this.sixImageFile = new File(this.sixImagePath);
        this.sevenImagePath = Environment.getExternalStorageDirectory() + "/Android/data/" + getApplicationContext().getPackageName() + "/ro_seven.png";
        this.sevenImageFile = new File(this.sevenImagePath);
        this.eightImagePath = Environment.getExternalStorageDirectory() + "/Android/data/" + getApplicationContext().getPackageName() + "/ro_eight.png";
        this.eightImageFile = new File(this.eightImagePath);
        this.ninePath = Environment.getExternalStorageDirectory() + "/Android/data/" + getApplicationContext().getPackageName() + "/ro_nine.png";
        this.nineImageFile = new File(this.ninePath);
        // setimage reads the File fields above and mask1, so it has to come after them.
        setimage();
        if (this.isnewtheme) {
            // Apply finishes with RESULT_OK in either case; with doOpenAct it first sets the lock
            // service's theme number to 4 and calls overridePendingTransition(0, 0).
            this.Apply.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (Round_Round_Activity.this.doOpenAct) {
                        MyAppLockService.theme_no = 4;
                        Round_Round_Activity.this.overridePendingTransition(0, 0);
                        Round_Round_Activity.this.setResult(RESULT_OK);
                    }
                    Round_Round_Activity.this.setResult(RESULT_OK);
                    Round_Round_Activity.this.finish();
                }
            });
        }
        // Restores the defaults: writes a new lock4_bg.jpg from the fifth entry of the "set" asset
        // folder, shows it, puts mask1 back on all ten keys and deletes the saved key pictures.
        this.reset.setOnClickListener(new View.OnClickListener() {
            @Override
            @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
            public void onClick(View v) {
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = false;
                try {
                    File def = new File(Environment.getExternalStorageDirectory() + "/Android/data/" + Round_Round_Activity.this.getPackageName() + "/Background/lock4_bg.jpg");

                    DisplayMetrics dm = new DisplayMetrics();
                    Round_Round_Activity.this.getWindowManager().getDefaultDisplay().getMetrics(dm);
                    int orig_height = dm.heightPixels;
                    int orig_width = dm.widthPixels;
                    BitmapFactory.Options opts = new BitmapFactory.Options();
                    opts.inJustDecodeBounds = false;
                    Rect re = new Rect(0, 0, 0, 0);
                    // Index 4 takes the fifth name in the order the asset manager lists them. A
                    // folder with fewer than five entries throws an index exception, which is not
                    // an IOException and so is not caught here.
                    InputStream in = Round_Round_Activity.this.getAssets().open("set/" + Round_Round_Activity.this.getAssets().list("set")[4]);
                    // This first decode is full, not bounds-only, but it still fills opts.outWidth
                    // and opts.outHeight, which calculateInSampleSize receives together with the
                    // target size.
                    BitmapFactory.decodeStream(in, re, opts);
                    in.close();
                    // The target is the screen width by the screen height less 100 pixels; for
                    // 1080x1920 that is 1080 by 1820.
                    opts.inSampleSize = BitmapHelper.calculateInSampleSize(opts, orig_width, orig_height - 100);
                    opts.inJustDecodeBounds = false;
                    in = Round_Round_Activity.this.getAssets().open("set/" + Round_Round_Activity.this.getAssets().list("set")[4]);
                    // The stream is opened a second time because the first one was read to the end
                    // and closed.
                    Bitmap map = BitmapFactory.decodeStream(in, re, opts);
                    in.close();
                    FileOutputStream out = new FileOutputStream(def);
                    // Saved as JPEG at quality 70 so onCreate finds it on the next start; if the
                    // Background folder does not exist, FileOutputStream throws and the catch
                    // below prints the trace before the view changes.
                    map.compress(Bitmap.CompressFormat.JPEG, 70, out);
                    out.close();
                    Round_Round_Activity.this.findViewById(R.id.rll_main_rnd).setBackground(new BitmapDrawable(map));
                    Round_Round_Activity.this.mask1 = BitmapFactory.decodeResource(Round_Round_Activity.this.getResources(), R.drawable.mask_round);
                    Round_Round_Activity.this.zero.setImageBitmap(Round_Round_Activity.this.mask1);
                    Round_Round_Activity.this.one.setImageBitmap(Round_Round_Activity.this.mask1);
                    Round_Round_Activity.this.two.setImageBitmap(Round_Round_Activity.this.mask1);
                    Round_Round_Activity.this.three.setImageBitmap(Round_Round_Activity.this.mask1);
                    Round_Round_Activity.this.four.setImageBitmap(Round_Round_Activity.this.mask1);
                    Round_Round_Activity.this.five.setImageBitmap(Round_Round_Activity.this.mask1);
                    Round_Round_Activity.this.six.setImageBitmap(Round_Round_Activity.this.mask1);
                    Round_Round_Activity.this.seven.setImageBitmap(Round_Round_Activity.this.mask1);
                    Round_Round_Activity.this.eight.setImageBitmap(Round_Round_Activity.this.mask1);
                    Round_Round_Activity.this.nine.setImageBitmap(Round_Round_Activity.this.mask1);
                    // delete on a missing file only returns false, so this test just decides
                    // whether deletion is tried; when it is, all ten files are deleted together.
                    if (Round_Round_Activity.this.zeroImageFile.exists() || Round_Round_Activity.this.oneImageFile.exists() || Round_Round_Activity.this.twoImageFile.exists() || Round_Round_Activity.this.threeImageFile.exists() || Round_Round_Activity.this.fourImageFile.exists() || Round_Round_Activity.this.fiveImageFile.exists() || Round_Round_Activity.this.sixImageFile.exists() || Round_Round_Activity.this.sevenImageFile.exists() || Round_Round_Activity.this.eightImageFile.exists() || Round_Round_Activity.this.nineImageFile.exists()) {
                        Round_Round_Activity.this.zeroImageFile.delete();
                        Round_Round_Activity.this.oneImageFile.delete();
                        Round_Round_Activity.this.twoImageFile.delete();
                        Round_Round_Activity.this.threeImageFile.delete();
                        Round_Round_Activity.this.fourImageFile.delete();
                        Round_Round_Activity.this.fiveImageFile.delete();
                        Round_Round_Activity.this.sixImageFile.delete();
                        Round_Round_Activity.this.sevenImageFile.delete();
                        Round_Round_Activity.this.eightImageFile.delete();
                        Round_Round_Activity.this.nineImageFile.delete();
                        return;
                    }
                    return;
                } catch (IOException e) {
                    e.printStackTrace();
                    return;
                }
            }
        });
        this.gallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request code 1000 marks a background picture, which onActivityResult handles
                // apart from key pictures.
                Round_Round_Activity.this.startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), 1000);
            }
        });
        this.zero.setOnClickListener(this.btnClickListener);
        this.one.setOnClickListener(this.btnClickListener);
        this.two.setOnClickListener(this.btnClickListener);
        this.three.setOnClickListener(this.btnClickListener);
        this.four.setOnClickListener(this.btnClickListener);
        this.five.setOnClickListener(this.btnClickListener);
        this.six.setOnClickListener(this.btnClickListener);
        this.seven.setOnClickListener(this.btnClickListener);
        this.eight.setOnClickListener(this.btnClickListener);
        this.nine.setOnClickListener(this.btnClickListener);
        this.tb1 = (ToggleButton) findViewById(R.id.tb1);
        this.tb2 = (ToggleButton) findViewById(R.id.tb2);
        this.tb3 = (ToggleButton) findViewById(R.id.tb3);
        this.tb4 = (ToggleButton) findViewById(R.id.tb4);
        this.ll = findViewById(R.id.ll_dots);
        // The shake plays on the dot row after a rejected code; its end listener redraws the dots
        // from the cleared password, which is how they empty after a wrong entry.
        this.shake = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.shake);
        this.shake.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                Round_Round_Activity.this.InsertDot();
            }
        });
    }

    /**
     * Checks the first n of the four dot toggles for a code of n digits, so "12" checks tb1 and
     * tb2 only. A length above four leaves the toggles unchanged.
     */
    void InsertDot() {
        switch (this.password.length()) {
            case 0:
                this.tb1.setChecked(false);
                this.tb2.setChecked(false);
                this.tb3.setChecked(false);
                this.tb4.setChecked(false);
                return;
            case 1:
                this.tb1.setChecked(true);
                this.tb2.setChecked(false);
                this.tb3.setChecked(false);
                this.tb4.setChecked(false);
                return;
            case 2:
                this.tb1.setChecked(true);
                this.tb2.setChecked(true);
                this.tb3.setChecked(false);
                this.tb4.setChecked(false);
                return;
            case 3:
                this.tb1.setChecked(true);
                this.tb2.setChecked(true);
                this.tb3.setChecked(true);
                this.tb4.setChecked(false);
                return;
            case 4:
                this.tb1.setChecked(true);
                this.tb2.setChecked(true);
                this.tb3.setChecked(true);
                this.tb4.setChecked(true);
                return;
            default:
                return;
        }
    }

    /**
     * First step of a password change, acting only at four digits. A match with the stored
     * password clears the entry, sets oldpass and clears isfromchange_pass, so the next code goes
     * to selectpass; a mismatch clears the entry and shakes the dots, staying on this step.
     */
    private void reset() {
        if (this.mEdtxtPassword.getText().length() == 4) {
            if (this.mEdtxtPassword.getText().toString().equals(this.pass)) {
                this.password = "";
                this.mEdtxtPassword.setText("");
                this.tmp.clear();
                InsertDot();
                this.oldpass = true;
                this.isfromchange_pass = false;
                this.title.setText("Please Enter New Password");
                return;
            }
            this.mEdtxtPassword.setText("");
            this.password = "";
            this.tmp.clear();
            this.ll.startAnimation(this.shake);
        }
    }

    /**
     * Second step: any four-digit code is kept in temp_pass as the candidate new password, the
     * entry is cleared, and the flags send the next code to passconfirm.
     */
    private void selectpass() {
        if (this.mEdtxtPassword.getText().length() == 4) {
            this.temp_pass = this.mEdtxtPassword.getText().toString();
            this.password = "";
            this.mEdtxtPassword.setText("");
            this.tmp.clear();
            InsertDot();
            this.oldpass = false;
            this.newpass = true;
            this.title.setText("Please Confirm Passowrd");
            this.newpass = true;
        }
    }

    /**
     * Third step: a code equal to temp_pass is passed to QuestionActivity as the "pwd" extra with
     * doOpenAct, and this screen finishes; this method writes nothing to preferences. A different
     * code shows a toast, clears the entry and shakes, so the user retries the confirmation
     * without entering the new code again.
     */
    @SuppressLint({"WrongConstant"})
    private void passconfirm() {
        if (this.mEdtxtPassword.getText().length() == 4) {
            if (this.mEdtxtPassword.getText().toString().equals(this.temp_pass)) {
                Intent i = new Intent(this, QuestionActivity.class);
                i.putExtra("pwd", this.mEdtxtPassword.getText().toString().trim());
                i.putExtra("doOpenAct", this.doOpenAct);
                startActivity(i);
                finish();
                return;
            }
            Toast.makeText(getApplicationContext(), "Password is Not Match", 2000).show();
            this.mEdtxtPassword.setText("");
            this.password = "";
            this.tmp.clear();
            this.ll.startAnimation(this.shake);
        }
    }

    /**
     * Normal unlock, acting only at four digits. With no real password stored, the code goes to
     * QuestionActivity as the new one. In reset mode the typed code is saved as the password with
     * the default and pin flags. Otherwise a matching code ends the screen with RESULT_OK, and a
     * wrong one is counted and shaken, or sends the user to CameraView.
     */
    @SuppressLint({"WrongConstant"})
    private void exitActivity() {

        if (this.mEdtxtPassword.getText().length() == 4) {
            if (this.wasNotSet) {
                Intent i = new Intent(this, QuestionActivity.class);
                i.putExtra("pwd", this.mEdtxtPassword.getText().toString().trim());
                i.putExtra("doOpenAct", this.doOpenAct);
                startActivity(i);
                finish();
            } else {
                if (this.isfromreset) {
                    // Reset mode starts the next screen before saving; commit writes at once, so
                    // the new password is stored before finish.
                    this.pass = this.mEdtxtPassword.getText().toString();
                    startActivity(new Intent(getApplicationContext(), WhatsAppFakeMainActivity.class));
                    overridePendingTransition(0, 0);
                    setResult(RESULT_OK);
                    this.mEditor.putString("password", this.pass);
                    this.mEditor.putBoolean("default", true);
                    this.mEditor.putBoolean("pin", true);
                    this.mEditor.commit();
                    Toast.makeText(getApplicationContext(), "Your Password Reset To" + this.pass, 2000).show();
                    // The ad is shown only if it has finished loading; otherwise the flow goes on
                    // without it.
                    if (this.interstitial != null && this.interstitial.isAdLoaded()) {
                        this.interstitial.show();
                    }
                    finish();
                    return;
                }
                if (this.mEdtxtPassword.getText().toString().equals(this.pass)) {
                    // Both the doOpenAct block and the lines after it call show when the ad is
                    // loaded, and both set RESULT_OK; without doOpenAct only the result goes back
                    // to the caller.
                    if (this.doOpenAct) {
                        startActivity(new Intent(getApplicationContext(), WhatsAppFakeMainActivity.class));
                        overridePendingTransition(0, 0);
                        if (this.interstitial!=null && this.interstitial.isAdLoaded()) {
                            this.interstitial.show();
                        }
                        setResult(RESULT_OK);
                    }
                    if (this.interstitial!=null &&this.interstitial.isAdLoaded()) {
                        this.interstitial.show();
                    }
                    setResult(RESULT_OK);
                    finish();
                } else if (this.mEdtxtPassword.getText().toString().equals(this.temp_pass) || this.failedAttempts < 3 || this.snap != 0) {
                    this.mEdtxtPassword.setText("");
                    this.password = "";
                    this.tmp.clear();
                    this.ll.startAnimation(this.shake);
                    this.failedAttempts++;
                } else {
                    // Reached only when the code differs from both pass and temp_pass,
                    // failedAttempts is at least 3 and snap is 0; the counter resets and
                    // CameraView opens with request 999 before this screen finishes.
                    this.failedAttempts = 0;
                    cameraID = 1;
                    startActivityForResult(new Intent(this, CameraView.class), 999);
                    finish();
                }
            }
        }
    }

    /**
     * For each key, decodes its saved ro_*.png as ARGB_8888 and shows it with setImageBitmap, or
     * hands it mask1 through setBitmap when no file exists. newSingle and options keep only the
     * last decode.
     */
    public void setimage() {
        if (this.zeroImageFile.exists()) {
            this.options = new BitmapFactory.Options();
            this.options.inPreferredConfig = Bitmap.Config.ARGB_8888;
            this.newSingle = BitmapFactory.decodeFile(this.zeroImagePath, this.options);
            this.zero.setImageBitmap(this.newSingle);
        } else {
            this.zero.setBitmap(this.mask1);
        }
        if (this.oneImageFile.exists()) {
            this.options = new BitmapFactory.Options();
            this.options.inPreferredConfig = Bitmap.Config.ARGB_8888;
            this.newSingle = BitmapFactory.decodeFile(this.oneImagePath, this.options);
            this.one.setImageBitmap(this.newSingle);
        } else {
            this.one.setBitmap(this.mask1);
        }
        if (this.twoImageFile.exists()) {
            this.options = new BitmapFactory.Options();
            this.options.inPreferredConfig = Bitmap.Config.ARGB_8888;
            this.newSingle = BitmapFactory.decodeFile(this.twoImagePath, this.options);
            this.two.setImageBitmap(this.newSingle);
        } else {
            this.two.setBitmap(this.mask1);
        }
        if (this.threeImageFile.exists()) {
            this.options = new BitmapFactory.Options();
            this.options.inPreferredConfig = Bitmap.Config.ARGB_8888;
            this.newSingle = BitmapFactory.decodeFile(this.threeImagePath, this.options);
            this.three.setImageBitmap(this.newSingle);
        } else {
            this.three.setBitmap(this.mask1);
        }
        if (this.fourImageFile.exists()) {
            this.options = new BitmapFactory.Options();
            this.options.inPreferredConfig = Bitmap.Config.ARGB_8888;
            this.newSingle = BitmapFactory.decodeFile(this.fourImagePath, this.options);
            this.four.setImageBitmap(this.newSingle);
        } else {
            this.four.setBitmap(this.mask1);
        }
        if (this.fiveImageFile.exists()) {
            this.options = new BitmapFactory.Options();
            this.options.inPreferredConfig = Bitmap.Config.ARGB_8888;
            this.newSingle = BitmapFactory.decodeFile(this.fiveImagePath, this.options);
            this.five.setImageBitmap(this.newSingle);
        } else {
            this.five.setBitmap(this.mask1);
        }
        if (this.sixImageFile.exists()) {
            this.options = new BitmapFactory.Options();
            this.options.inPreferredConfig = Bitmap.Config.ARGB_8888;
            this.newSingle = BitmapFactory.decodeFile(this.sixImagePath, this.options);
            this.six.setImageBitmap(this.newSingle);
        } else {
            this.six.setBitmap(this.mask1);
        }
        if (this.sevenImageFile.exists()) {
            this.options = new BitmapFactory.Options();
            this.options.inPreferredConfig = Bitmap.Config.ARGB_8888;
            this.newSingle = BitmapFactory.decodeFile(this.sevenImagePath, this.options);
            this.seven.setImageBitmap(this.newSingle);
        } else {
            this.seven.setBitmap(this.mask1);
        }
        if (this.eightImageFile.exists()) {
            this.options = new BitmapFactory.Options();
            this.options.inPreferredConfig = Bitmap.Config.ARGB_8888;
            this.newSingle = BitmapFactory.decodeFile(this.eightImagePath, this.options);
            this.eight.setImageBitmap(this.newSingle);
        } else {
            this.eight.setBitmap(this.mask1);
        }
        if (this.nineImageFile.exists()) {
            this.options = new BitmapFactory.Options();
            this.options.inPreferredConfig = Bitmap.Config.ARGB_8888;
            this.newSingle = BitmapFactory.decodeFile(this.ninePath, this.options);
            this.nine.setImageBitmap(this.newSingle);
            return;
        }
        this.nine.setBitmap(this.mask1);
    }

    /**
     * finish is called before super, so back always closes this screen, even in the middle of a
     * password change.
     */
    @Override
    public void onBackPressed() {
        finish();
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        v.getId();
    }

    /**
     * Pauses the ad, then reads the package of the base activity in the top running task and logs
     * it when it belongs to another app. On newer platforms getRunningTasks reports only the
     * caller's own tasks.
     */
    @Override
    protected void onPause() {
        if (this.interstitial != null) {
            this.interstitial.pause();
        }
        String currentapp = ((ActivityManager) getApplicationContext().getSystemService(ACTIVITY_SERVICE)).getRunningTasks(1).get(0).baseActivity.getPackageName();
        if (!currentapp.contains(getPackageName())) {
            Log.d("asd", "ppp " + currentapp);
        }
        super.onPause();
    }

    /**
     * Frees the interstitial and requests a garbage collection before the normal teardown.
     */
    @Override
    protected void onDestroy() {
        if (this.interstitial != null) {
            this.interstitial.destroy();
        }
        System.gc();
        super.onDestroy();
    }

    /**
     * Handles both gallery results; cancelled or empty results are ignored. A key picture stores
     * its URI and file path and opens CropImageActivity with the isFromMain and camera extras,
     * while ThemeModel.imagename still holds the name set when the key was tapped. A background
     * picture stores the URI and sets the cropimg and lockRoundRound flags before opening the same
     * crop screen.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == RESULT_LOAD_IMAGE && resultCode == RESULT_OK && data != null) {
            Uri selectedImage = data.getData();
            String[] filePathColumn = new String[]{MediaStore.Images.Media.DATA};
            Cursor cursor = getContentResolver().query(selectedImage, filePathColumn, null, null, null);
            ThemeModel.selectedImageUri = selectedImage;
            if (cursor != null) {
                int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                // The DATA column can be missing or empty for some providers, so a failed move or
                // a negative index leaves selectedpath null instead of throwing.
                this.selectedpath = cursor.moveToFirst() && columnIndex >= 0 ? cursor.getString(columnIndex) : null;
                cursor.close();
            }
            Intent intent = new Intent(Round_Round_Activity.this, CropImageActivity.class);
            intent.putExtra("isFromMain", true);
            intent.putExtra("camera", "gallery");
            Round_Round_Activity.this.startActivity(intent);
        }
        if (requestCode == 1000 && resultCode == RESULT_OK && data != null) {
            Uri selectedImage = data.getData();
            String[] filePathColumn = new String[]{MediaStore.Images.Media.DATA};
            Cursor cursor = getContentResolver().query(selectedImage, filePathColumn, null, null, null);
            if (cursor != null) {
                int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                if (cursor.moveToFirst() && columnIndex >= 0) cursor.getString(columnIndex);
                cursor.close();
            }
            ThemeModel.selectedImageUri = selectedImage;
            ThemeModel.cropimg = true;
            ThemeModel.lockRoundRound = true;
            Round_Round_Activity.this.startActivity(new Intent(Round_Round_Activity.this, CropImageActivity.class));
        }
    }

    /**
     * Replaces the background of the layout from the most recent onCreate; it throws
     * NullPointerException if no instance has run onCreate yet.
     */
    public static void setImageLinear(Bitmap bmp) {
        rll_main_rnd.setBackgroundDrawable(new BitmapDrawable(bmp));
    }

    /**
     * Reads every ro_*.png that exists again, so a picture cropped on another screen shows as soon
     * as this one returns. Unlike setimage, a missing file leaves the key's current picture in
     * place, so keys cleared by the reset button keep mask1; on first start this decodes the files
     * setimage has just shown.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (this.interstitial != null) {
            this.interstitial.resume();
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        String zero = Environment.getExternalStorageDirectory() + "/Android/data/" + getApplicationContext().getPackageName() + "/ro_zero.png";
        if (new File(zero).exists()) {
            this.newSingle = BitmapFactory.decodeFile(zero, options);
            this.zero.setImageBitmap(this.newSingle);
        }
        String one = Environment.getExternalStorageDirectory() + "/Android/data/" + getApplicationContext().getPackageName() + "/ro_one.png";
        if (new File(one).exists()) {
            this.newSingle = BitmapFactory.decodeFile(one, options);
            this.one.setImageBitmap(this.newSingle);
        }
        String two = Environment.getExternalStorageDirectory() + "/Android/data/" + getApplicationContext().getPackageName() + "/ro_two.png";
        if (new File(two).exists()) {
            this.newSingle = BitmapFactory.decodeFile(two, options);
            this.two.setImageBitmap(this.newSingle);
        }
        String three = Environment.getExternalStorageDirectory() + "/Android/data/" + getApplicationContext().getPackageName() + "/ro_three.png";
        if (new File(three).exists()) {
            this.newSingle = BitmapFactory.decodeFile(three, options);
            this.three.setImageBitmap(this.newSingle);
        }
        String four = Environment.getExternalStorageDirectory() + "/Android/data/" + getApplicationContext().getPackageName() + "/ro_four.png";
        if (new File(four).exists()) {
            this.newSingle = BitmapFactory.decodeFile(four, options);
            this.four.setImageBitmap(this.newSingle);
        }
        String five = Environment.getExternalStorageDirectory() + "/Android/data/" + getApplicationContext().getPackageName() + "/ro_five.png";
        if (new File(five).exists()) {
            this.newSingle = BitmapFactory.decodeFile(five, options);
            this.five.setImageBitmap(this.newSingle);
        }
        String six = Environment.getExternalStorageDirectory() + "/Android/data/" + getApplicationContext().getPackageName() + "/ro_six.png";
        if (new File(six).exists()) {
            this.newSingle = BitmapFactory.decodeFile(six, options);
            this.six.setImageBitmap(this.newSingle);
        }
        String seven = Environment.getExternalStorageDirectory() + "/Android/data/" + getApplicationContext().getPackageName() + "/ro_seven.png";
        if (new File(seven).exists()) {
            this.newSingle = BitmapFactory.decodeFile(seven, options);
            this.seven.setImageBitmap(this.newSingle);
        }
        String eight = Environment.getExternalStorageDirectory() + "/Android/data/" + getApplicationContext().getPackageName() + "/ro_eight.png";
        if (new File(eight).exists()) {
            this.newSingle = BitmapFactory.decodeFile(eight, options);
            this.eight.setImageBitmap(this.newSingle);
        }
        String nine = Environment.getExternalStorageDirectory() + "/Android/data/" + getApplicationContext().getPackageName() + "/ro_nine.png";
        if (new File(nine).exists()) {
            this.newSingle = BitmapFactory.decodeFile(nine, options);
            this.nine.setImageBitmap(this.newSingle);
        }
    }

    /**
     * Creates the interstitial and configures it with the placement key from string resources, the
     * interstitial ad type, a server address, display options, a refresh interval of 30 and a
     * custom parameter map. It must run before load() in onCreate and before any isAdLoaded check;
     * the listener only writes log lines.
     */
    public void setUpAdClientInterstitial() {
        this.interstitial = new AdClientInterstitial(this);
        HashMap<ParamsType, Object> paramsMap = new HashMap<>();
        paramsMap.put(ParamsType.AD_PLACEMENT_KEY, getResources().getString(R.string.adclint_interstitial));
        paramsMap.put(ParamsType.ADTYPE, AdType.INTERSTITIAL.toString());
        paramsMap.put(ParamsType.AD_SERVER_URL, "http://appservestar.com/");
        paramsMap.put(ParamsType.VIEW_BACKGROUND, Integer.valueOf(Color.parseColor("blue")));
        paramsMap.put(ParamsType.TEXT_ALIGN, "center");
        paramsMap.put(ParamsType.REFRESH_INTERVAL, Integer.valueOf(30));
        Map<String, String> customParamsMap = new HashMap();
        customParamsMap.put("param", "1234");
        paramsMap.put(ParamsType.CUSTOM, customParamsMap);
        this.interstitial.setConfiguration(paramsMap);
        this.interstitial.addClientAdListener(new ClientAdListener() {
            @Override
            public void onReceivedAd(AbstractAdClientView adClientView) {
                Log.d("TestApp", "--> Ad received callback (interstitial).");
            }

            @Override
            public void onFailedToReceiveAd(AbstractAdClientView adClientView) {
                Log.d("TestApp", "--> Ad failed to be received callback (interstitial).");
            }

            @Override
            public void onClickedAd(AbstractAdClientView adClientView) {
                Log.d("TestApp", "--> Ad show ad screen callback (interstitial).");
            }

            @Override
            public void onLoadingAd(AbstractAdClientView adClientView, String url) {
                // Whether the ad has finished loading is read from isAdLoaded at the time of this
                // callback.
                if (Round_Round_Activity.this.interstitial.isAdLoaded()) {
                    Log.d("TestApp", "--> Ad loaded (interstitial).");
                } else {
                    Log.d("TestApp", "--> Ad not loaded (interstitial).");
                }
            }

            @Override
            public void onClosedAd(AbstractAdClientView adClientView) {
                Log.d("TestApp", "--> Ad closed callback (interstitial).");
            }
        });
    }
}
