/*
 * Shows a four-digit PIN keypad over a background image read from the app's external "Background"
 * folder, with the date and time drawn once at creation. Each digit press appends to password,
 * mirrors it into the disabled EditText and updates four toggle dots. It is then routed by stage
 * flags, set from the launching intent and advanced by earlier entries, to one handler: reset
 * checks the old PIN, selectpass takes a new one, passconfirm confirms it, and exitActivity
 * unlocks, sets a first PIN or stores a reset PIN. In theme mode the keypad ignores digits, and
 * the apply, reset and gallery buttons pick the background instead; a gallery pick goes to
 * CropImageActivity through ThemeModel statics. An interstitial ad is built and loaded in
 * onCreate, shown on some success paths, and paused, resumed and destroyed with the activity.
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
import android.graphics.Color;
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
import android.view.animation.Animation.AnimationListener;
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
 * Most fields are shared state for the listeners below; password and tmp change together on every
 * digit, backspace and clear, so tmp's size always equals password's length.
 */
public class LockActivity_WithoutRound extends Activity implements OnClickListener{

    /**
     * Counts wrong PINs within exitActivity only; it is not persisted, so each new instance starts
     * again at zero.
     */
    int failedAttempts=0;
    TextView mTextDate,mTextTime,mTextTime_AM_PM;
    private LinearLayout ll_date;
    SharedPreferences.Editor mEditor;
    /**
     * Holds the first entry of a new PIN from selectpass so passconfirm can compare the second
     * entry against it; it stays null unless selectpass has run.
     */
    String temp_pass;
    private ImageButton imgClearPwd,imgDeletePwd;
    SoundPool sp;
    Animation shake;
    boolean loaded,isnewtheme;
    /**
     * Read from the "snapshotss" preference with default 1; exitActivity opens the camera only
     * when it is 0.
     */
    int snap;
    boolean isPhoto;
    ToggleButton tb1,tb2,tb3,tb4;
    EditText mEdtxtPassword;
    SharedPreferences mSharedPreference;
    private boolean wasNotSet;
    /**
     * Static so that setImageLinear can reach it without an instance; it holds the layout of
     * whichever instance ran onCreate last.
     */
    static LinearLayout rll_main_rnd;
    boolean isfromreset=false;
    /**
     * Stored PIN, or "123" when the "password" preference is absent.
     */
    String pass;
    boolean doOpenAct;
    File bg;
    public static int cameraID;
    public static boolean isBlack = true;
    ImageView Apply,reset,gallery,setting;
    boolean isAnswered;
    /**
     * Stage flags read by btnClickListener: isfromchange_pass routes to reset, then oldpass to
     * selectpass, then newpass to passconfirm, otherwise exitActivity. isfromchange_pass starts
     * true and is only overwritten when the intent carries extras.
     */
    boolean confirmpass=false,isfromchange_pass=true,oldpass,newpass;
    /**
     * Digits typed so far; its length drives InsertDot and every handler acts only at exactly
     * four.
     */
    String password ="";
    TextView txtAppName,title,cancel;
    String tag="main";
    Typeface face;
    /**
     * One entry per typed digit, used as the guard for backspace and clear so they do nothing on
     * an empty entry.
     */
    ArrayList<String> tmp=new ArrayList<String>();
    /**
     * Container of the four dots; it is shaken after a wrong or rejected entry.
     */
    View ll;
    private AdClientInterstitial interstitial;


    @SuppressLint("WrongConstant")
    @Override
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        // Keeps the display on while the lock screen is up.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        setContentView(R.layout.activity_lockactivity_without_round);
        // setUpAdClientInterstitial assigns the interstitial field, so it must run before load is
        // called.
        setUpAdClientInterstitial();
        interstitial.load() ;
        // Same file that the constructor call below decodes and that the reset button overwrites.
        bg=new File(Environment.getExternalStorageDirectory() + "/Android/data/"
                + getApplicationContext().getPackageName() + "/Background/lock1_bg.jpg");

        // BitmapFactory.decodeFile returns null when the file is missing or unreadable, leaving
        // the drawable without a bitmap.
        findViewById(R.id.rll_main_rnd)
                .setBackground(
                        new BitmapDrawable(BitmapFactory
                                .decodeFile(Environment
                                        .getExternalStorageDirectory()
                                        + "/Android/data/"
                                        + getPackageName()
                                        + "/Background/"
                                        + "lock1_bg.jpg")));

        Intent mIntent = getIntent();
        Bundle bundle = mIntent.getExtras();
        // Extras are read only when a bundle exists. Without one, isAnswered, doOpenAct,
        // isnewtheme and isfromreset keep false, and isfromchange_pass keeps its initial true.
        if (bundle != null) {

            isAnswered = mIntent.getBooleanExtra("isAnswered", false);
            doOpenAct = mIntent.getBooleanExtra("doOpenAct", true);
            isnewtheme=mIntent.getBooleanExtra("isnewtheme",false);
            isfromreset=mIntent.getBooleanExtra("isFromReset_without_round_reset",false);
            isfromchange_pass=mIntent.getBooleanExtra("isfromchange_pass",false);
        }


        setting=(ImageView)findViewById(R.id.setting);
        // Opens the forgot/reset screen and closes the lock so it is not left underneath.
        setting.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i=new Intent(LockActivity_WithoutRound.this, ForgateAndResetPassword.class);
                startActivity(i);
                finish();

            }
        });

        sp = new SoundPool(10, AudioManager.STREAM_MUSIC, 0);
        // Sets loaded once a sample finishes loading into the pool.
        sp.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
            @Override
            public void onLoadComplete(SoundPool sp, int sampleId, int status) {
                loaded = true;
            }
        });

        AssetManager mgr = getAssets();
        mSharedPreference = PreferenceManager.getDefaultSharedPreferences(LockActivity_WithoutRound.this);
        face = Typeface.createFromAsset(mgr, "fonts/AvenirLTStd-Medium.otf");

        rll_main_rnd=(LinearLayout)findViewById(R.id.rll_main_rnd);
        Apply=(ImageView)findViewById(R.id.apply);
        reset=(ImageView)findViewById(R.id.reset);
        gallery=(ImageView)findViewById(R.id.gallery);


        ll_date=(LinearLayout)findViewById(R.id.ll_date);
        mTextTime = (TextView)findViewById(R.id.rnd_theme_txt_time);
        mTextTime_AM_PM = (TextView)findViewById(R.id.rnd_theme_txt_AM_PM);
        mTextDate = (TextView)findViewById(R.id.rnd_theme_txt_date);
        title=(TextView)findViewById(R.id.rnd_theme_textview_titlelock);
        mTextTime.setTypeface(face);
        mTextDate.setTypeface(face);
        mTextTime_AM_PM.setTypeface(face);
        title.setTypeface(face);
        mEditor = mSharedPreference.edit();
        // Fetched here because exitActivity consults it on every wrong full entry.
        snap=mSharedPreference.getInt("snapshotss",1);
        SimpleDateFormat sdf = new SimpleDateFormat("EEE, MMMM dd",Locale.getDefault());
        String currentDate = sdf.format(Calendar.getInstance().getTime());
        mTextDate.setText(currentDate);
        Calendar calendar = Calendar.getInstance();
        // Twelve-hour clock split into digits and a marker; for example 14:07 shows "02:07" and
        // "PM". Neither is refreshed after creation.
        String strClock = new SimpleDateFormat("hh:mm").format(calendar.getTime());
        String strClock_AM_PM = new SimpleDateFormat("aa").format(calendar.getTime());
        mTextTime.setText(strClock);
        mTextTime_AM_PM.setText(strClock_AM_PM);
        // Read again in InitViewResources; both reads give the same stored value.
        pass = mSharedPreference.getString("password", "123");
        // In change-password mode the clock and date are hidden and the title asks for the current
        // PIN, which reset() then checks.
        if(isfromchange_pass){
            title.setText("Please Enter Old Password");
            mTextTime.setVisibility(View.INVISIBLE);
            mTextTime_AM_PM.setVisibility(View.INVISIBLE);
            mTextDate.setVisibility(View.INVISIBLE);

        }

        // Theme mode: the settings button is disabled and the three theme buttons appear, while
        // btnClickListener ignores digit presses.
        if(isnewtheme){
            setting.setEnabled(false);

            Apply.setVisibility(View.VISIBLE);
            reset.setVisibility(View.VISIBLE);
            gallery.setVisibility(View.VISIBLE);
        }
        // Both paths end with RESULT_OK and finish; only doOpenAct also sets
        // MyAppLockService.theme_no to 1 and suppresses the transition animation.
        Apply.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                if (doOpenAct) {

                    MyAppLockService.theme_no = 1;
                    overridePendingTransition(0, 0);
                    setResult(RESULT_OK);

                }
                setResult(RESULT_OK);
                finish();

            }
        });

        // Restores the default background by re-encoding the second entry of the "set" asset
        // folder into the background file, so the folder needs at least two entries.
        reset.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = false;
                try {

                        File bg=new File(Environment.getExternalStorageDirectory() + "/Android/data/"
                                +getPackageName() + "/Background/lock1_bg.jpg");

                        DisplayMetrics metrics = new DisplayMetrics();
                        getWindowManager().getDefaultDisplay().getMetrics(metrics);
                        int heightPixels = metrics.heightPixels;
                        int widthPixels = metrics.widthPixels;

                        BitmapFactory.Options o = new BitmapFactory.Options();
                        o.inJustDecodeBounds = false;
                        // This first pass decodes the full image only so that o receives its
                        // dimensions for the sample-size calculation.
                        InputStream in = getAssets().open("set/"+getAssets().list("set")[1]);
                        BitmapFactory.decodeStream(in, new Rect(0,0,0,0), o);
                        in.close();
                        // Sizes against the screen width and the height minus 100 pixels.
                        int sampleSize = BitmapHelper.calculateInSampleSize(o, widthPixels, heightPixels - 100);
                        options.inSampleSize = sampleSize;
                        options.inJustDecodeBounds = false;
                        in = getAssets().open("set/"+getAssets().list("set")[1]);
                        Bitmap img =BitmapFactory.decodeStream(in, new Rect(0,0,0,0), options);
                        in.close();
                        FileOutputStream out = new FileOutputStream(bg);
                        // JPEG at quality 70 overwrites the saved background, so later onCreate
                        // calls load the restored image.
                        img.compress(Bitmap.CompressFormat.JPEG, 70, out);
                        out.close();


                findViewById(R.id.rll_main_rnd)
                        .setBackground(
                                new BitmapDrawable(img));

                }catch (IOException e) {
                    // On any IOException the background and the saved file stay as they were.
                    e.printStackTrace();
                }

            }
        });

        gallery.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(
                        Intent.ACTION_PICK,
                        android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                // Request code 1000 is matched in onActivityResult.
                startActivityForResult(i, 1000);

            }
        });
        mEditor = mSharedPreference.edit();
        mEdtxtPassword = (EditText) findViewById(R.id.lock_editText1);
        // Disabled so that only the on-screen keypad changes the text.
        mEdtxtPassword.setEnabled(false);
        imgDeletePwd = (ImageButton) findViewById(R.id.ib_backspace);
        imgClearPwd = (ImageButton) findViewById(R.id.ib_clear);
        imgClearPwd.setOnClickListener(this);
        imgDeletePwd.setOnClickListener(this);
        InitViewResources();

        new AsyncTask<Void, Void, Void>(){
            @Override
            protected Void doInBackground(Void... voids) {
                // Prepares a Looper for the worker thread if it has none; the task returns nothing
                // and its onPostExecute only calls super.
                if (Looper.myLooper() == null)
                { Looper.prepare();
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);

            }
        }.execute();


    }

    private void InitViewResources() {
        // wasNotSet is true for any stored PIN of three or fewer characters; with the default
        // "123" it is true, so exitActivity treats the first full entry as a new PIN.
        pass = mSharedPreference.getString("password", "123");
        mEditor = mSharedPreference.edit();
        if(pass.length()<=3){
            wasNotSet = true;
        }
        ImageButton oneButton = (ImageButton) findViewById(R.id.ib_one);
        ImageButton twoButton = (ImageButton) findViewById(R.id.ib_two);
        ImageButton threeButton = (ImageButton) findViewById(R.id.ib_three);
        ImageButton fourButton = (ImageButton) findViewById(R.id.ib_four);
        ImageButton fiveButton = (ImageButton) findViewById(R.id.ib_five);
        ImageButton sixButton = (ImageButton) findViewById(R.id.ib_six);
        ImageButton sevenButton = (ImageButton) findViewById(R.id.ib_seven);
        ImageButton eightButton = (ImageButton) findViewById(R.id.ib_eight);
        ImageButton nineButton = (ImageButton) findViewById(R.id.ib_nine);
        ImageButton zeroButton = (ImageButton) findViewById(R.id.ib_zero);

        zeroButton.setOnClickListener(btnClickListener);
        oneButton.setOnClickListener(btnClickListener);
        twoButton.setOnClickListener(btnClickListener);
        threeButton.setOnClickListener(btnClickListener);
        fourButton.setOnClickListener(btnClickListener);
        fiveButton.setOnClickListener(btnClickListener);
        sixButton.setOnClickListener(btnClickListener);
        sevenButton.setOnClickListener(btnClickListener);
        eightButton.setOnClickListener(btnClickListener);
        nineButton.setOnClickListener(btnClickListener);
        tb1 = (ToggleButton) findViewById(R.id.tb1);
        tb2 = (ToggleButton) findViewById(R.id.tb2);
        tb3 = (ToggleButton) findViewById(R.id.tb3);
        tb4 = (ToggleButton) findViewById(R.id.tb4);
        ll = findViewById(R.id.ll_dots);

        shake = AnimationUtils.loadAnimation(getApplicationContext(),R.anim.shake);

        // When the shake ends, InsertDot runs again so the dots show the entry that was cleared
        // before the shake started.
        shake.setAnimationListener(new AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {}
            @Override
            public void onAnimationRepeat(Animation animation) {}
            @Override
            public void onAnimationEnd(Animation animation) {
                InsertDot();
            }
        });
    }

    /**
     * Each digit button appends its digit to both password and tmp and then mirrors password into
     * the text field; digits are ignored entirely in theme mode.
     */
    OnClickListener btnClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {

            if(!isnewtheme){

            switch (v.getId()) {
                case R.id.ib_eight:
                    tmp.add("8");
                    password += "8";
                    mEdtxtPassword.setText(password);
                    break;

                case R.id.ib_five:
                    tmp.add("5");
                    password += "5";
                    mEdtxtPassword.setText(password);
                    break;

                case R.id.ib_four:
                    tmp.add("4");
                    password += "4";
                    mEdtxtPassword.setText(password);
                    break;

                case R.id.ib_nine:
                    tmp.add("9");
                    password += "9";
                    mEdtxtPassword.setText(password);
                    break;

                case R.id.ib_one:
                    tmp.add("1");
                    password += "1";
                    mEdtxtPassword.setText(password);
                    break;

                case R.id.ib_seven:
                    tmp.add("7");
                    password += "7";
                    mEdtxtPassword.setText(password);
                    break;

                case R.id.ib_six:
                    tmp.add("6");
                    password += "6";
                    mEdtxtPassword.setText(password);
                    break;

                case R.id.ib_three:
                    tmp.add("3");
                    password += "3";
                    mEdtxtPassword.setText(password);
                    break;

                case R.id.ib_two:
                    tmp.add("2");
                    password += "2";
                    mEdtxtPassword.setText(password);
                    break;

                case R.id.ib_zero:
                    password += "0";
                    tmp.add("0");
                    mEdtxtPassword.setText(password);
                    break;
            }
            // Dots are updated before dispatch. At four digits each handler either clears the
            // entry or finishes the activity, so the length does not pass four.
            InsertDot();
            // A true isfromchange_pass takes priority over the later stages; reset() clears it
            // once the old PIN matches.
            if(isfromchange_pass){
                reset();
            }
            else {
                if (oldpass) {
                    selectpass();
                } else if (newpass) {
                    passconfirm();
                } else {
                    exitActivity();
                }
            }
            }

        }
    };

    /**
     * Checks dots from the left to match the entry length; for a length of 2, tb1 and tb2 are
     * checked and tb3 and tb4 are cleared. Lengths above 4 match no case and leave the dots as
     * they are.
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

        }
    }

    /**
     * Checks the current PIN in change-password mode. On a match it clears the entry and moves to
     * the new-PIN stage by setting oldpass and clearing isfromchange_pass. On a mismatch it clears
     * the entry and shakes, and the dots reset when the shake ends.
     */
    private void reset() {

        if (mEdtxtPassword.getText().length() == 4) {
            if (mEdtxtPassword.getText().toString().equals(pass)) {
                password = "";
                mEdtxtPassword.setText("");
                tmp.clear();
                InsertDot();
                oldpass=true;
                isfromchange_pass=false;
                title.setText("Please Enter New Password");
            } else {
                mEdtxtPassword.setText("");
                password = "";
                tmp.clear();
                ll.startAnimation(shake);
            }
        }
    }

    /**
     * Saves the first four-digit entry as temp_pass, clears the entry and moves to the confirm
     * stage; nothing is written to preferences here.
     */
    private void selectpass() {

        if (mEdtxtPassword.getText().length() == 4) {

            temp_pass = mEdtxtPassword.getText().toString();
            password = "";
            mEdtxtPassword.setText("");
            tmp.clear();
            InsertDot();
            oldpass=false;
            newpass=true;
            title.setText("Please Confirm Passowrd");
            newpass=true;
        }
    }

    @SuppressLint("WrongConstant")
    private void passconfirm() {
        // On a match the confirmed PIN goes to QuestionActivity as "pwd" together with doOpenAct,
        // and this activity closes without saving the PIN itself.
        if (mEdtxtPassword.getText().length() == 4) {
            if (mEdtxtPassword.getText().toString().equals(temp_pass)) {

                    Intent i = new Intent(LockActivity_WithoutRound.this, QuestionActivity.class);
                    i.putExtra("pwd", mEdtxtPassword.getText().toString().trim());
                    i.putExtra("doOpenAct", doOpenAct);
                    startActivity(i);
                finish();

            } else {



                // 2000 is passed directly as the toast duration, which is what the WrongConstant
                // suppression on this method covers.
                Toast.makeText(getApplicationContext(),"Password is Not Match",2000).show();
                mEdtxtPassword.setText("");
                password = "";
                tmp.clear();
                ll.startAnimation(shake);
            }
        }
    }

    @SuppressLint("WrongConstant")
    private void exitActivity()
    {
        // Branch order matters: first-time setup is checked first, then reset mode, and only then
        // the stored PIN.
        if (mEdtxtPassword.getText().length() == 4) {
            // First-time setup hands the typed PIN to QuestionActivity rather than comparing it
            // with pass.
            if (wasNotSet == true) {

                    Intent i = new Intent(LockActivity_WithoutRound.this, QuestionActivity.class);
                    i.putExtra("pwd", mEdtxtPassword.getText().toString().trim());
                    i.putExtra("doOpenAct", doOpenAct);
                    startActivity(i);
                    if (interstitial != null && interstitial.isAdLoaded()) {
                            interstitial.show();
                        }
                    finish();
                    return;

            } else if (isfromreset) {

                // Reset mode stores the typed PIN as the new password without comparing, with
                // "default" and "pin" both set to true, and commit writes it synchronously before
                // finish.
                pass = mEdtxtPassword.getText().toString();
                Intent i = new Intent(getApplicationContext(), WhatsAppFakeMainActivity.class);
                startActivity(i);
                overridePendingTransition(0, 0);
                setResult(Activity.RESULT_OK);
                mEditor.putString("password", pass);
                mEditor.putBoolean("default", true);
                mEditor.putBoolean("pin", true);
                mEditor.commit();
                    if (interstitial != null && interstitial.isAdLoaded()) {
                        interstitial.show();
                    }

                Toast.makeText(getApplicationContext(), "Your Password Reset To" + pass,2000).show();
                finish();
                return;

            }
            // Correct PIN: with doOpenAct the main activity is started first. In both cases
            // RESULT_OK is set and the lock finishes.
            if (mEdtxtPassword.getText().toString().equals(pass)) {

                if(doOpenAct)
                {

                    Intent intent = new Intent(getApplicationContext(), WhatsAppFakeMainActivity.class);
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
            }
            else if(!mEdtxtPassword.getText().toString().equals(temp_pass))
            {
                // after repeated failures with snapshots enabled, take a picture of the intruder
                if(failedAttempts>=3 && snap==0){
                    // With snap at 0, three wrong entries raise the counter to 3, and the fourth
                    // wrong entry opens CameraView with request code 999 and closes the lock; the
                    // counter restarts at 0.
                    failedAttempts=0;
                    LockActivity_Round.cameraID=1;
                    startActivityForResult(new Intent(LockActivity_WithoutRound.this,CameraView.class),999);
                    finish();
                }
                else {
                    mEdtxtPassword.setText("");
                    password = "";
                    tmp.clear();
                    ll.startAnimation(shake);
                    failedAttempts++;
                }
            }

            else {
                // Reached when the entry equals temp_pass; it is rejected and counted but never
                // triggers the camera.
                mEdtxtPassword.setText("");
                password = "";
                tmp.clear();
                ll.startAnimation(shake);
                failedAttempts++;
            }
        }


    }

    @Override
    public void onBackPressed() {

        // The superclass call already finishes the activity, so back simply closes the lock
        // screen.
        super.onBackPressed();
        finish();
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.ib_backspace:
                if (!tmp.isEmpty()) {
                    // Removes the last character with a regex anchored at the end. The EditText
                    // keeps its old text until the next digit press, which rewrites it from
                    // password.
                    password = password.replaceFirst(".$", "");
                    tmp.remove(tmp.size() - 1);
                    InsertDot();
                }
                break;

            case R.id.ib_clear:
                if (!tmp.isEmpty()) {
                    // Clears the entry and shakes, but only when something has been typed; the
                    // extra InsertDot updates the dots right away.
                    mEdtxtPassword.setText("");
                    password = "";
                    tmp.clear();
                    ll.startAnimation(shake);
                    InsertDot();
                }
                break;
        }
  }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles only a successful gallery pick from request 1000 that carries data.
        if (requestCode == 1000 && resultCode == RESULT_OK
                && null != data) {
            Uri selectedImage = data.getData();
            String[] filePathColumn = { MediaStore.Images.Media.DATA };
            Cursor cursor = getContentResolver().query(selectedImage,
                    filePathColumn, null, null, null);
            if (cursor != null) {
                int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                // Guards against an empty cursor or a missing DATA column before reading the path.
                String picturePath = cursor.moveToFirst() && columnIndex >= 0 ? cursor.getString(columnIndex) : null;
                cursor.close();
            }

            // The selected URI and the mode flags are handed to CropImageActivity through
            // ThemeModel statics, since no extras are put on the intent.
            ThemeModel.selectedImageUri=selectedImage;
            ThemeModel.cropimg=true;
            ThemeModel.lockwithoutRound=true;

            startActivity(new Intent(this,CropImageActivity.class));

        }
    }


    static public void setImageLinear(Bitmap bm)
    {

        // Uses the static layout from the last onCreate, so an instance must have been created
        // before this is called.
        rll_main_rnd.setBackgroundDrawable(new BitmapDrawable(bm));
    }


    /**
     * Scales using the width-to-height ratio. For a 400x200 bitmap and an argument of 300, the
     * ratio is 2 and the result is 300x150, so the argument becomes the output width.
     */
    public Bitmap getResizedBitmap(Bitmap bm, int newHeight1) {
        int width = bm.getWidth();
        int height = bm.getHeight();
        float ratio = (float) width / (float) height;
        if (ratio > 0) {
            width = newHeight1;
            newHeight1 = (int) (newHeight1 / ratio);
        }
        else {
            width = (int) (newHeight1 * ratio);
        }
        return Bitmap.createScaledBitmap(bm, width, newHeight1, true);
    }


    public void setUpAdClientInterstitial() {
        // create ad client interstitial
        interstitial = new AdClientInterstitial(this);

        // prepare params for zone ad
        HashMap<ParamsType, Object> params = new HashMap<>();

        // Placement key comes from a string resource; the other entries set the interstitial type,
        // server, blue background, centered text, a 30 refresh interval and a custom parameter
        // map.
        params.put(ParamsType.AD_PLACEMENT_KEY, getResources().getString(R.string.adclint_interstitial));
        params.put(ParamsType.ADTYPE, AdType.INTERSTITIAL.toString());
        params.put(ParamsType.AD_SERVER_URL, "http://appservestar.com/");
        params.put(ParamsType.VIEW_BACKGROUND, Color.parseColor("blue"));
        params.put(ParamsType.TEXT_ALIGN, "center");
        params.put(ParamsType.REFRESH_INTERVAL, 30);
        Map<String, String> custom = new HashMap<>();
        custom.put("param", "1234");
        params.put(ParamsType.CUSTOM, custom);

        interstitial.setConfiguration(params);
        // Every callback only writes to the log; showing the ad is left to the isAdLoaded checks
        // in exitActivity.
        interstitial.addClientAdListener(new  ClientAdListener () {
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
            public void onLoadingAd(AbstractAdClientView view, String s) {
                if (interstitial.isAdLoaded()) Log.d("TestApp", "--> Ad loaded (interstitial).");
                        else Log.d("TestApp", "--> Ad not loaded (interstitial).");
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
        // Null check guards against lifecycle calls made before setUpAdClientInterstitial has
        // assigned the field.
        if (interstitial != null)
            interstitial.resume();
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    protected void onPause() {
        if (interstitial != null)
            interstitial.pause();
        ActivityManager mActivityManager = (ActivityManager) getApplicationContext()
                .getSystemService(Context.ACTIVITY_SERVICE);
        // The base activity of the top running task tells which app is in front; contains is used
        // rather than equals, so any package name that includes this one counts as the app itself.
        String packageName = mActivityManager.getRunningTasks(1).get(0).baseActivity.getPackageName();
        // leaving for another app closes this task
        if (!packageName.contains(getPackageName())) {

            Log.d("asd", "ppp "+packageName);
            // Closes every activity of this task, not only the lock screen.
            finishAffinity();

        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Releases the ad before the activity goes away, then asks the runtime to collect garbage.
        if(interstitial != null)
            interstitial.destroy();
        System.gc();
        super.onDestroy();
    }

}
