/*
 * Shows a PIN lock screen with a four-dot indicator and a digit keypad, and runs several flows
 * through one digit listener: unlocking, first-time PIN setup, changing a PIN (old, new, confirm),
 * resetting a PIN, and previewing a background theme. Intent extras and stored preferences read in
 * onCreate decide the starting flow. Each digit press appends to password, tmp and the disabled
 * EditText, redraws the dots, then goes to reset, selectpass, passconfirm or exitActivity
 * according to the flags isfromchange_pass, oldpass and newpass, which those methods advance in
 * that order. The background is a file under the app's external data folder that can be replaced
 * from assets or from a gallery pick sent to a crop screen. An interstitial ad is loaded at start,
 * may be shown on unlock, and follows the activity's resume, pause and destroy.
 */
package tordarix.myphotoapplock;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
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
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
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

/**
 * Activity that is also the click listener for the clear and backspace buttons; the ten digit keys
 * use btnClickListener instead.
 */
public class LockActivity_Round extends Activity implements OnClickListener {

    public static boolean isBlack = true;
    /**
     * Static; exitActivity writes 1 here right before it starts CameraView.
     */
    public static int cameraID;
    public static ImageView image;
    /**
     * Static handle to the root layout, assigned in onCreate and used by the static
     * setImageLinear, so that method needs an instance to have been created first.
     */
    static LinearLayout rll_main_rnd;
    ImageView Apply;
    TextView cancel;
    Context context;
    /**
     * doOpenAct is true when extras exist without that key, but stays false when the intent has no
     * extras at all; isnewtheme turns on preview mode, where the keypad is ignored.
     */
    boolean doOpenAct, isnewtheme;
    Typeface face;

    ImageView gallery;
    boolean isAnswered, isPhoto;
    boolean loaded, isfromreset;
    /**
     * oldpass and newpass are the later steps of the change-PIN state machine; at most one of them
     * is true after reset or selectpass runs.
     */
    boolean oldpass, snapShot;
    SoundPool sp;
    String pass, temp_pass;
    boolean newpass;
    boolean resetPasscode;
    ImageView setting, reset;
    /**
     * Read from the snapshotss preference with 1 as default; only a stored 0 lets exitActivity
     * open the camera after failed attempts.
     */
    int snap;
    ToggleButton tb1, tb2, tb3, tb4;
    private ImageButton imgClearPwd;
    private ImageButton imgDeletePwd;
    private TextView mTextDate;
    private TextView mTextTime;
    private TextView mTextTime_AM_PM;
    EditText mEdtxtPassword;
    /**
     * Set when the stored PIN is three characters or fewer, which sends any four digits to
     * first-time setup in exitActivity.
     */
    private boolean wasNotSet;
    /**
     * Counts wrong entries in exitActivity since the last camera launch; it lives only in this
     * instance, so a new activity starts again at 0.
     */
    int failedAttempts = 0;

    View.OnClickListener btnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // In preview mode digit presses do nothing at all, so no flow can advance.
            if (!isnewtheme) {
                switch (v.getId()) {
                    case R.id.ib_one:

                        // Each case keeps three records in step: tmp gets the digit, password gets
                        // it appended, and the EditText is rewritten from password; the step
                        // methods below read the EditText, not password.
                        tmp.add("1");
                        password = password + "1";
                        mEdtxtPassword.setText(password);
                        break;

                    case R.id.ib_two:

                        tmp.add("2");
                        password = password + "2";
                        mEdtxtPassword.setText(password);
                        break;

                    case R.id.ib_three:

                        tmp.add("3");
                        password = password + "3";
                        mEdtxtPassword.setText(password);
                        break;

                    case R.id.ib_four:

                        tmp.add("4");
                        password = password + "4";
                        mEdtxtPassword.setText(password);
                        break;

                    case R.id.ib_five:

                        tmp.add("5");
                        password = password + "5";
                        mEdtxtPassword.setText(password);
                        break;

                    case R.id.ib_six:

                        tmp.add("6");
                        password = password + "6";
                        mEdtxtPassword.setText(password);
                        break;

                    case R.id.ib_seven:

                        tmp.add("7");
                        password = password + "7";
                        mEdtxtPassword.setText(password);
                        break;

                    case R.id.ib_eight:

                        tmp.add("8");
                        password = password + "8";
                        mEdtxtPassword.setText(password);
                        break;

                    case R.id.ib_nine:

                        tmp.add("9");
                        password = password + "9";
                        mEdtxtPassword.setText(password);
                        break;

                    case R.id.ib_zero:

                        password = password + "0";
                        tmp.add("0");
                        mEdtxtPassword.setText(password);
                        break;

                }
                // Dots are redrawn before the step runs, so the fourth dot shows filled while a
                // wrong entry's shake plays; the shake's end listener later redraws them empty.
                InsertDot();

                // The flags are tested in this order, so one step runs per press: old-PIN check,
                // new-PIN capture, confirmation, otherwise plain unlock or first-time setup.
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
        }
    };
    boolean confirmpass = false;

    /**
     * Starts true and is only overwritten when the launching intent carries extras, so an intent
     * without extras opens the change-PIN flow asking for the old password.
     */
    boolean isfromchange_pass = true;
    /**
     * Digits typed so far; cleared whenever an entry is accepted or rejected.
     */
    String password = "";
    String tag = "main";
    /**
     * edit comes from prefs and mEditor from mSharedPreference; both are the default shared
     * preferences, one obtained through the application context and one through this activity.
     */
    SharedPreferences.Editor edit;
    SharedPreferences mSharedPreference;
    SharedPreferences.Editor mEditor;
    SharedPreferences prefs;
    Animation shake;
    private AdClientInterstitial interstitial;
    TextView title;

    /**
     * Holds one element per typed digit; backspace and clear test its emptiness to decide whether
     * anything can be removed.
     */
    ArrayList<String> tmp = new ArrayList<String>();

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @SuppressLint("WrongConstant")
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        prefs = PreferenceManager
                .getDefaultSharedPreferences(getApplicationContext());
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_lockactivity_round);

        // The ad is configured before load is requested, and loading starts here so it may be
        // ready by the time an entry is accepted.
        setUpAdClientInterstitial();
        interstitial.load();

        // decodeFile returns null when lock_bg.jpg is absent or unreadable.
        findViewById(R.id.rll_main_rnd).setBackground(new BitmapDrawable(BitmapFactory.decodeFile(Environment
                .getExternalStorageDirectory() + "/Android/data/" + getPackageName() + "/Background/lock_bg.jpg")));

        Intent getintent = getIntent();
        // Extras are read only when present; otherwise each flag keeps its field default.
        if (getintent.getExtras() != null) {
            isAnswered = getintent.getBooleanExtra("isAnswered", false);
            doOpenAct = getintent.getBooleanExtra("doOpenAct", true);
            isnewtheme = getintent.getBooleanExtra("isnewtheme", false);
            isfromchange_pass = getintent.getBooleanExtra("isfromchange_pass", false);
            isfromreset = getintent.getBooleanExtra("isFromReset_round_reset", false);

        }

        edit = prefs.edit();
        snap = prefs.getInt("snapshotss", 1);
        // Read here and set back to false only in exitActivity's reset branch.
        resetPasscode = prefs.getBoolean("resetPasscode", false);

        Apply = (ImageView) findViewById(R.id.apply);
        reset = (ImageView) findViewById(R.id.reset);

        rll_main_rnd = (LinearLayout) findViewById(R.id.rll_main_rnd);

        gallery = (ImageView) findViewById(R.id.gallery);
        setting = (ImageView) findViewById(R.id.setting);


        // Leaves the lock screen for ForgateAndResetPassword and finishes this one.
        setting.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {


                startActivity(new Intent(LockActivity_Round.this, ForgateAndResetPassword.class));

                finish();

            }
        });

        // Preview mode shows the apply, reset and gallery controls and disables the settings
        // button.
        if (isnewtheme) {
            setting.setEnabled(false);
            Apply.setVisibility(View.VISIBLE);
            reset.setVisibility(View.VISIBLE);
            gallery.setVisibility(View.VISIBLE);
        }

        sp = new SoundPool(10, AudioManager.STREAM_MUSIC, 0);

        // loaded becomes true once any sample in this pool finishes loading.
        sp.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
            @Override
            public void onLoadComplete(SoundPool sound, int sampleId, int status) {
                loaded = true;
            }
        });


        AssetManager am = getAssets();
        mSharedPreference = PreferenceManager.getDefaultSharedPreferences(this);

        // The asset font is applied to the clock, date and title.
        face = Typeface.createFromAsset(am, "fonts/AvenirLTStd-Medium.otf");

        mTextTime = (TextView) findViewById(R.id.rnd_theme_txt_time);
        mTextTime_AM_PM = (TextView) findViewById(R.id.rnd_theme_txt_AM_PM);
        mTextDate = (TextView) findViewById(R.id.rnd_theme_txt_date);
        title = (TextView) findViewById(R.id.rnd_theme_textview_titlelock);

        mTextTime.setTypeface(face);
        mTextDate.setTypeface(face);
        mTextTime_AM_PM.setTypeface(face);
        title.setTypeface(face);

        mTextDate.setText(new SimpleDateFormat("EEE, MMMM dd", Locale.getDefault())
                .format(Calendar.getInstance().getTime()));

        // The clock is filled once here and not refreshed while the screen stays open; hh is a
        // 12-hour field, so 14:05 shows as 02:05 with PM from the aa pattern in an English locale.
        final Calendar c = Calendar.getInstance();
        String curTime = new SimpleDateFormat("hh:mm").format(c.getTime());
        String curTime_AM_PM = new SimpleDateFormat("aa")
                .format(c.getTime());
        mTextTime.setText(curTime);
        mTextTime_AM_PM.setText(curTime_AM_PM);

        // Stored PIN, or 123 when none is saved; InitViewResources reads it again.
        pass = mSharedPreference.getString("password", "123");

        // The change-PIN flow hides the clock and date and asks for the old PIN first.
        if (isfromchange_pass) {
            title.setText("Please Enter Old Password");
            mTextTime.setVisibility(View.INVISIBLE);
            mTextTime_AM_PM.setVisibility(View.INVISIBLE);
            mTextDate.setVisibility(View.INVISIBLE);
        }

        // Confirms the previewed background; with doOpenAct it also sets MyAppLockService.theme_no
        // to 0 and turns off the transition, then finishes with RESULT_OK either way.
        Apply.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                if (doOpenAct) {
                    MyAppLockService.theme_no = 0;
                    overridePendingTransition(0, 0);
                    setResult(RESULT_OK);

                }
                setResult(RESULT_OK);
                finish();
            }


        });

        // Restores the default background: decodes the first file listed in the assets folder set,
        // writes it over lock_bg.jpg as JPEG at quality 70, and shows it.
        reset.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                Options bmOptions = new Options();
                bmOptions.inJustDecodeBounds = false;
                try {
                    File filepath = new File(Environment
                            .getExternalStorageDirectory()
                            + "/Android/data/"
                            + getPackageName()
                            + "/Background/lock_bg.jpg");

                    // Check Wallpaper Size according to display

                    DisplayMetrics displayMetrics = new DisplayMetrics();
                    getWindowManager().getDefaultDisplay().getMetrics(
                            displayMetrics);
                    // Screen size in pixels sets the downsampling target for the second decode.
                    int height = displayMetrics.heightPixels;
                    int width = displayMetrics.widthPixels;

                    Options dbo = new Options();
                    dbo.inJustDecodeBounds = false;
                    InputStream in = getAssets().open("set/" + getAssets().list("set")[0]);
                    // This first decode is a full decode that also fills dbo's outWidth and
                    // outHeight for calculateInSampleSize; the stream is then closed and the asset
                    // opened again, since a read stream cannot be decoded twice.
                    Bitmap bp = BitmapFactory.decodeStream(in,
                            new Rect(0, 0, 0, 0), dbo);
                    in.close();
                    // Target size is the display width by the display height less 100 pixels; the
                    // returned value becomes inSampleSize for the second decode.
                    dbo.inSampleSize = BitmapHelper.calculateInSampleSize(
                            dbo, width, height - 100);

                    dbo.inJustDecodeBounds = false;

                    in = getAssets().open("set/" + getAssets().list("set")[0]);
                    Bitmap bp1 = BitmapFactory.decodeStream(in, new Rect(
                            0, 0, 0, 0), dbo);
                    in.close();

                    // Overwrites the same file onCreate loads, so the restored background also
                    // appears on later launches.
                    FileOutputStream out = new FileOutputStream(
                            filepath);
                    bp1.compress(Bitmap.CompressFormat.JPEG, 70, out);
                    out.close();
                    findViewById(R.id.rll_main_rnd)
                            .setBackground(
                                    new BitmapDrawable(bp1));

                } catch (IOException e) {
                    // Only IOException is handled here; an empty set folder makes list(...)[0]
                    // throw ArrayIndexOutOfBoundsException, which passes through.
                    e.printStackTrace();
                }

            }
        });

        gallery.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Request code 1000 is the one onActivityResult matches for the picked image.
                startActivityForResult(
                        new Intent(Intent.ACTION_PICK,
                                android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI),
                        1000);
            }
        });

        mEditor = mSharedPreference.edit();

        mEdtxtPassword = (EditText) findViewById(R.id.lock_editText1);
        // Disabled so only the on-screen keypad changes its text.
        mEdtxtPassword.setEnabled(false);

        imgDeletePwd = (ImageButton) findViewById(R.id.ib_backspace);

        imgClearPwd = (ImageButton) findViewById(R.id.ib_clear);
        // Clear and backspace go to this activity's onClick rather than btnClickListener.
        imgClearPwd.setOnClickListener(this);
        imgDeletePwd.setOnClickListener(this);

        InitViewResources();

        // The task does nothing on the main thread; its background step only prepares a Looper for
        // its worker thread when that thread has none.
        AsyncTask<Void, Void, Void> asyncTask = new AsyncTask<Void, Void, Void>() {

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
            }
        };
        asyncTask.execute();

    }

    /**
     * Reloads the PIN, decides wasNotSet, wires the ten digit keys to btnClickListener, finds the
     * dot toggles and the dot row, and loads the shake animation with a listener.
     */
    private void InitViewResources() {

        pass = mSharedPreference.getString("password", "123");

        mEditor = mSharedPreference.edit();

	/*
     * A stored password shorter than four digits (the "123" default)
	 * means no password has been set yet
	 */

        if (pass.length() <= 3) {
            // It is only ever set to true, never cleared, within this activity.
            wasNotSet = true;
        }

        ImageView btnOne = (ImageView) findViewById(R.id.ib_one);
        ImageButton btnTwo = (ImageButton) findViewById(R.id.ib_two);
        ImageButton btnThree = (ImageButton) findViewById(R.id.ib_three);
        ImageButton btnFour = (ImageButton) findViewById(R.id.ib_four);
        ImageButton btnFive = (ImageButton) findViewById(R.id.ib_five);
        ImageButton btnSix = (ImageButton) findViewById(R.id.ib_six);
        ImageButton btnSeven = (ImageButton) findViewById(R.id.ib_seven);
        ImageButton btnEight = (ImageButton) findViewById(R.id.ib_eight);
        ImageButton btnNine = (ImageButton) findViewById(R.id.ib_nine);
        ImageButton btnZero = (ImageButton) findViewById(R.id.ib_zero);

        btnZero.setOnClickListener(btnClickListener);
        btnOne.setOnClickListener(btnClickListener);
        btnTwo.setOnClickListener(btnClickListener);
        btnThree.setOnClickListener(btnClickListener);
        btnFour.setOnClickListener(btnClickListener);
        btnFive.setOnClickListener(btnClickListener);
        btnSix.setOnClickListener(btnClickListener);
        btnSeven.setOnClickListener(btnClickListener);
        btnEight.setOnClickListener(btnClickListener);
        btnNine.setOnClickListener(btnClickListener);

        // Four toggle buttons act as the entry dots, in order from first to fourth digit.
        tb1 = (ToggleButton) findViewById(R.id.tb1);
        tb2 = (ToggleButton) findViewById(R.id.tb2);
        tb3 = (ToggleButton) findViewById(R.id.tb3);
        tb4 = (ToggleButton) findViewById(R.id.tb4);

        ll = (LinearLayout) findViewById(R.id.ll_dots);

        shake = AnimationUtils.loadAnimation(getApplicationContext(),
                R.anim.shake);

        shake.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation arg0) {
            }

            @Override
            public void onAnimationRepeat(Animation arg0) {
            }

            @Override
            public void onAnimationEnd(Animation arg0) {

                // Runs after the shake, when the rejecting code has already emptied password, so
                // all four dots uncheck only once the animation ends.
                InsertDot();

            }
        });
    }

    /**
     * For a password of length 2, tb1 and tb2 become checked and tb3 and tb4 unchecked; a length
     * above 4 matches no case and leaves the dots unchanged.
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

        }
    }


    /**
     * Dot row found in InitViewResources; only startAnimation is called on it.
     */
    View ll;


    /**
     * First step of the change-PIN flow: after four digits it compares the entry with the stored
     * PIN, and on a match clears the entry and sets oldpass so the next four digits go to
     * selectpass.
     */
    private void reset() {

        // wait until four digits have been entered


        if (mEdtxtPassword.getText().length() != 4) {

            return;
        }
        if (mEdtxtPassword.getText().toString().equals(pass)) {
            password = "";
            mEdtxtPassword.setText("");
            tmp.clear();
            InsertDot();

            oldpass = true;
            isfromchange_pass = false;
            title.setText("Please Enter New Password");


        } else {

            // Wrong old PIN: the entry is cleared and shaken and the state stays the same, so the
            // user retries this step with no attempt count.
            mEdtxtPassword.setText("");
            password = "";
            tmp.clear();
            ll.startAnimation(shake);


        }

    }


    /**
     * Second step: stores any four digits in temp_pass without comparing them, clears the entry
     * and switches to newpass so the next entry goes to passconfirm.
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
     * Third step: compares the new entry with temp_pass; on a match it passes the PIN to
     * QuestionActivity as the pwd extra together with doOpenAct and finishes, writing nothing to
     * preferences itself.
     */
    @SuppressLint("WrongConstant")
    private void passconfirm() {

        // wait until four digits have been entered


        if (mEdtxtPassword.getText().length() != 4) {

            return;
        }
        if (mEdtxtPassword.getText().toString().equals(temp_pass)) {
            Intent intent = new Intent(LockActivity_Round.this,
                    QuestionActivity.class);
            intent.putExtra("pwd", mEdtxtPassword.getText().toString().trim());
            intent.putExtra("doOpenAct", doOpenAct);
            startActivity(intent);
            finish();
        } else {
            Toast toast = Toast.makeText(getApplicationContext(),
                    "Password is Not Match",
                    2000);
            toast.show();
            mEdtxtPassword.setText("");
            password = "";
            tmp.clear();
            ll.startAnimation(shake);

        }

    }

    /**
     * Plain lock-screen path: after four digits it either starts first-time setup, saves a reset
     * PIN, unlocks on a match, or counts a failure and may open the camera.
     */
    @SuppressLint("WrongConstant")
    private void exitActivity() {

        if (mEdtxtPassword.getText().length() != 4) {

            return;
        }
        // no password set yet
        if (wasNotSet) {

            // Any four digits start QuestionActivity with them as pwd; the ad shows only if it has
            // loaded, and the return skips the checks below.
            Intent intent = new Intent(LockActivity_Round.this, QuestionActivity.class);
            intent.putExtra("pwd", mEdtxtPassword.getText().toString().trim());
            intent.putExtra("doOpenAct", doOpenAct);
            startActivity(intent);
            if (interstitial != null && interstitial.isAdLoaded()) {
                interstitial.show();
            }
            finish();
            return;
        }

        // password already set and is being reset

        if (isfromreset) {

            // The typed digits become the new PIN without comparison; they are written with
            // default and pin set true, and resetPasscode is cleared through the other editor,
            // both with synchronous commits.
            pass = mEdtxtPassword.getText().toString();

            overridePendingTransition(0, 0);
            setResult(RESULT_OK);

            mEditor.putString("password", pass);
            mEditor.putBoolean("default", true);
            mEditor.putBoolean("pin", true);
            mEditor.commit();


            Toast toast = Toast.makeText(getApplicationContext(),
                    "Your Password Reset To" + pass, 2000);
            toast.show();

            edit.putBoolean("resetPasscode", false);
            edit.commit();

            finish();
        }

        // when we want to open app then do it

        if (mEdtxtPassword.getText().toString().equals(pass)) {

            // A correct PIN opens WhatsAppFakeMainActivity only when doOpenAct is true; in every
            // match the activity finishes with RESULT_OK.
            if (doOpenAct) {

                startActivity(new Intent(getApplicationContext(), WhatsAppFakeMainActivity.class));
                overridePendingTransition(0, 0);
                if (interstitial != null && interstitial.isAdLoaded()) {
                    interstitial.show();
                }
                setResult(RESULT_OK);
            }
            if (interstitial != null && interstitial.isAdLoaded()) {
                interstitial.show();
            }
            setResult(RESULT_OK);
            finish();
        }

        // after repeated wrong attempts with snapshots enabled, open the camera

        if (!mEdtxtPassword.getText().toString().equals(pass)
                && failedAttempts >= 3 && snap == 0) {

            // Counter trace: wrong entries one to three raise failedAttempts from 0 to 3 below, so
            // the fourth wrong entry in a row lands here when snap is 0, resets the counter and
            // launches CameraView with request code 999.
            failedAttempts = 0;
            cameraID = 1;
            startActivityForResult(new Intent(this, CameraView.class), 999);
            finish();
            return;

        }
        // Wrong entry not sent to the camera: cleared, shaken, and counted.
        mEdtxtPassword.setText("");
        password = "";
        tmp.clear();
        ll.startAnimation(shake);
        failedAttempts++;

    }

    @Override
    public void onBackPressed() {

        // The default back handling already finishes the activity; finish is called again after
        // it.
        super.onBackPressed();
        finish();
    }


    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.ib_backspace:
                if (!tmp.isEmpty()) {
                    // The regex .$ drops the last character, so 123 becomes 12, and tmp loses its
                    // last element in step; the EditText keeps its text until the next digit press
                    // rewrites it from password.
                    password = password.replaceFirst(".$", "");
                    tmp.remove(tmp.size() - 1);
                    InsertDot();
                }
                break;

            case R.id.ib_clear:
                // Clear acts only when a digit has been typed, and then also shakes the dot row.
                if (!tmp.isEmpty()) {
                    mEdtxtPassword.setText("");
                    password = "";
                    tmp.clear();
                    ll.startAnimation(shake);
                    InsertDot();
                }
                break;
        }
    }


    /**
     * Scales the bitmap to a radius by radius square unless it already is one, then keeps only the
     * pixels inside a triangle with fixed vertices (75,0), (0,180) and (180,180); with radius 100,
     * part of that triangle lies outside the 100 by 100 output and is cut off.
     */
    public static Bitmap getRoundedCroppedBitmap(Bitmap bitmap, int radius) {
        Bitmap finalBitmap;
        if (bitmap.getWidth() != radius || bitmap.getHeight() != radius)
            finalBitmap = Bitmap.createScaledBitmap(bitmap, radius, radius,
                    false);
        else
            finalBitmap = bitmap;
        Bitmap output = Bitmap.createBitmap(finalBitmap.getWidth(),
                finalBitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);


        final Paint paint = new Paint();
        final Rect rect = new Rect(0, 0, finalBitmap.getWidth(),
                finalBitmap.getHeight());


        Point p1 = new Point(75, 0);
        Point p2 = new Point(0, 180);
        Point p3 = new Point(180, 180);

        Path path = new Path();
        path.moveTo(p1.x, p1.y);
        path.lineTo(p2.x, p2.y);
        path.lineTo(p3.x, p3.y);
        path.lineTo(p1.x, p1.y);
        path.close();


        // The canvas starts fully transparent; the triangle is filled first, and SRC_IN then draws
        // bitmap pixels only where that fill exists, so the fill color affects only coverage, not
        // the visible color.
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(Color.parseColor("#BAB399"));
        canvas.drawPath(path, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(finalBitmap, rect, rect, paint);
        return output;
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Handles only the gallery pick from request code 1000 when it returned RESULT_OK with
        // data.
        if (requestCode == 1000 && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                Uri selectedImage = data.getData();
                String[] filePathColumn = {MediaStore.Images.Media.DATA};

                Cursor cursor = LockActivity_Round.this.getContentResolver().query(
                        selectedImage, filePathColumn, null, null, null);
                if (cursor != null) {
                    int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                    String picturePath = cursor.moveToFirst() && columnIndex >= 0 ? cursor.getString(columnIndex) : null;
                    cursor.close();
                }

                // The picked Uri reaches CropImageActivity through static ThemeModel fields rather
                // than extras, with cropimg and lockRound set true alongside it.
                ThemeModel.selectedImageUri = selectedImage;
                ThemeModel.cropimg = true;
                ThemeModel.lockRound = true;
                startActivity(new Intent(LockActivity_Round.this,
                        CropImageActivity.class));
            }
        }
    }

    /**
     * Precondition: onCreate must have assigned rll_main_rnd, otherwise this static call has no
     * layout to use.
     */
    public static void setImageLinear(Bitmap bitmap) {

        rll_main_rnd.setBackgroundDrawable(new BitmapDrawable(bitmap));
    }

    /**
     * Scales to a width of maxSize with height from the aspect ratio: a 400 by 200 image with
     * maxSize 100 has ratio 2.0 and becomes 100 by 50.
     */
    public Bitmap getResizedBitmap(Bitmap image, int maxSize) {
        int width = image.getWidth();
        int height = image.getHeight();

        float bitmapRatio = (float) width / (float) height;
        if (bitmapRatio > 0) {
            width = maxSize;
            height = (int) (width / bitmapRatio);
        } else {
            height = maxSize;
            width = (int) (height * bitmapRatio);
        }
        return Bitmap.createScaledBitmap(image, width, height, true);
    }

    public void setUpAdClientInterstitial() {
        // The configuration map keyed by ParamsType is applied with setConfiguration here, before
        // onCreate calls load.
        interstitial = new AdClientInterstitial(this);

        HashMap<ParamsType, Object> conf = new HashMap<>();
        conf.put(ParamsType.AD_PLACEMENT_KEY, getResources().getString(R.string.adclint_interstitial));
        conf.put(ParamsType.ADTYPE, AdType.INTERSTITIAL.toString());
        conf.put(ParamsType.AD_SERVER_URL, "http://appservestar.com/");
        conf.put(ParamsType.VIEW_BACKGROUND, Color.parseColor("blue"));
        conf.put(ParamsType.TEXT_ALIGN, "center");
        conf.put(ParamsType.REFRESH_INTERVAL, 30);
        Map<String, Object> customs = new HashMap<>();
        customs.put("param", "1234");
        conf.put(ParamsType.CUSTOM, customs);

        interstitial.setConfiguration(conf);
        // Each callback only writes to the log; none changes the activity's state.
        interstitial.addClientAdListener(new ClientAdListener() {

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
                // Logs whether the interstitial reports itself loaded at this callback.
                if (interstitial.isAdLoaded()) {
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

    @Override
    protected void onResume() {
        super.onResume();
        // Resumes the ad alongside the activity, guarded in case setup has not run.
        if (interstitial != null) {
            interstitial.resume();
        }
    }

    @Override
    protected void onPause() {
        ActivityManager am = (ActivityManager) getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
        // Reads the base activity's package of the top running task and only logs it when it
        // differs from this app's package.
        @SuppressLint("NewApi") String runningActivity = am.getRunningTasks(1).get(0).baseActivity.getPackageName();
        if (!runningActivity.contains(getPackageName())) {
            Log.d("asd", "ppp " + runningActivity);
        }
        // The ad is paused before the activity's own pause handling runs.
        if (interstitial != null) {
            interstitial.pause();
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Requests garbage collection and destroys the ad before the activity's own destroy
        // handling.
        System.gc();
        if (interstitial != null) {
            interstitial.destroy();
        }
        super.onDestroy();
    }

}
