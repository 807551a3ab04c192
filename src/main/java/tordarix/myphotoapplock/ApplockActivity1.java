/*
 * Shows a four-digit PIN lock screen over a locked app or the home screen, with a wallpaper from
 * external storage, the current date and time, a row of four dots and a keypad. Each digit press
 * adds to the typed string, redraws the dots through InsertDot and calls exitActivity, which
 * compares the entry with the stored password once four digits are in. A match either removes the
 * package from MyAppLockService's static locked list or, when the service fields are null, clears
 * the home-lock flag. A mismatch shakes the dots and counts a failure, and repeated failures with
 * snapshots on open CameraView. The keypad, dots and shake animation are only set up in
 * InitViewResources, which runs after onCreate returns.
 */
package tordarix.myphotoapplock;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import applock.suport.act.MyAppLockService;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

public class ApplockActivity1 extends Activity implements View.OnClickListener {
    Context context;
    SharedPreferences.Editor edit;
    SharedPreferences prefs;
    int theme_no;

    private EditText              mEdtxtPassword;
    SharedPreferences             mSharedPreference     ;
    private TextView              mTextTime             ;
    private TextView              mTextTime_AM_PM       ;
    private TextView              mTextDate             ;
    private LinearLayout ll_date;
    boolean loaded;

    public static ImageView image;
    SharedPreferences.Editor mEditor;
    ImageButton           imgDeletePwd;
    ImageButton           imgClearPwd;
    ToggleButton          tb4;
    ToggleButton          tb3;
    ToggleButton          tb2;
    ToggleButton          tb1;
    SoundPool sp;
    ImageView setting;
    Typeface face;
    Animation shake;
    public static boolean isBlack=true;
    public static int cameraID;
    boolean exit;
    ActivityManager manager;
    int snap;
    boolean homelockScreen;
    String pass;
    /**
     * Counts wrong four-digit entries for this instance; it is not saved, so each new lock screen
     * starts at zero, and it is reset when the camera is launched.
     */
    int failedAttempts =0;
    ArrayList<Bitmap> blist = new ArrayList<Bitmap>();
    LinearLayout ll;
    /**
     * Digits typed so far, kept in step with tmp (one element per digit) and shown in the disabled
     * EditText that exitActivity reads.
     */
    String password = "";
    /**
     * Backspace and clear test this list for emptiness rather than the password string, so each
     * digit must add exactly one element here.
     */
    ArrayList<String> tmp = new ArrayList<String>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Passing zero for both animations makes the lock screen appear and leave without a window
        // transition.
        overridePendingTransition(0, 0);
        prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());

        setContentView(R.layout.activity_lockactivity_round);

        // The wallpaper is read from the app's folder on external storage;
        // BitmapFactory.decodeFile returns null when the file is missing or can't be decoded.
        String bgPath = Environment.getExternalStorageDirectory() + "/Android/data/"
                + getPackageName() + "/Background/lock_bg.jpg";
        findViewById(R.id.rll_main_rnd).setBackground(new BitmapDrawable(BitmapFactory.decodeFile(bgPath)));
        edit=prefs.edit();
        // A value of 0 turns on the intruder snapshot branch in exitActivity; the default of 1
        // leaves it off.
        snap = prefs.getInt("snapshotss", 1);
        homelockScreen = prefs.getBoolean("apply_homelock", false);
        // When this screen serves as the home lock, the system keyguard is turned off first so it
        // does not stack on top of this PIN screen.
        if(homelockScreen) {
            disableKeyguard();
        }

        setting=(ImageView)findViewById(R.id.setting);
        setting.setVisibility(View.VISIBLE);

        setting.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The settings icon leaves the lock screen for the password reset screen, and
                // finish removes the lock screen from the back stack.
                startActivity(new Intent(ApplockActivity1.this,ForgateAndResetPassword.class));
                finish();
            }
        });
        face =Typeface.createFromAsset(getAssets(),
                "fonts/AvenirLTStd-Medium.otf");
        ll_date = (LinearLayout)findViewById(R.id.ll_date);
        mTextTime = (TextView) findViewById(R.id.rnd_theme_txt_time);
        final TextView tex_title=(TextView)findViewById(R.id.rnd_theme_textview_titlelock);
        tex_title.setTypeface(face);
        mTextTime_AM_PM = (TextView) findViewById(R.id.rnd_theme_txt_AM_PM);
        mTextDate = (TextView) findViewById(R.id.rnd_theme_txt_date);
        mTextTime.setTypeface(face);
        mTextDate.setTypeface(face);
        mTextTime_AM_PM.setTypeface(face);

        homeloc = prefs.getBoolean("homelock", false);

        mTextDate.setText(new SimpleDateFormat("EEE, MMMM dd", Locale.getDefault())
                .format(Calendar.getInstance().getTime()));
        Calendar calendar = Calendar.getInstance();

        // The "hh" pattern gives a 12-hour clock, so the AM/PM marker is formatted separately with
        // "aa"; both are set once here and not refreshed while the screen is open.
        String current_time = new SimpleDateFormat("hh:mm").format(calendar.getTime());
        String am_pm = new SimpleDateFormat("aa").format(calendar.getTime());

        mTextTime.setText(current_time);
        mTextTime_AM_PM.setText(am_pm);
        Intent intent = getIntent();
        if (intent.getExtras() != null) {
            // When the intent carries extras but no "isPhoto" key, the field falls back to true,
            // its own initial value.
            isPhoto = intent.getBooleanExtra("isPhoto", true);


        }

        ll = (LinearLayout) findViewById(R.id.ll_dots);

        // Up to 10 streams may play at once; the listener only records that a sample finished
        // loading.
        sp = new SoundPool(10, AudioManager.STREAM_MUSIC, 0);
        sp.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
            @Override
            public void onLoadComplete(SoundPool soundPool, int sampleId,
                                       int status) {
                loaded = true;
            }
        });

        mSharedPreference = PreferenceManager.getDefaultSharedPreferences(this);

        pass = mSharedPreference.getString("password", "176");

        // The PIN that exitActivity compares against; InitViewResources reads the same key again
        // when it runs.
        pass = mSharedPreference.getString("password", "123");
        mEditor = mSharedPreference.edit();
        mEdtxtPassword = (EditText) findViewById(R.id.lock_editText1);
        mEdtxtPassword.setEnabled(false);
        // The background step does no work, but onPostExecute runs on the UI thread after onCreate
        // has returned, so InitViewResources runs then. Until it does, the digit buttons have no
        // listeners and tb1 to tb4 and shake are still null.
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... voids) {
                if (Looper.myLooper() == null) {
                    Looper.prepare();
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                InitViewResources();

            }
        }.execute();

        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... voids) {
                if (Looper.myLooper() == null) {
                    Looper.prepare();
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);

            }
        }.execute();

    }


    /**
     * Lights one dot per typed digit, so a length of 2 checks tb1 and tb2 and clears tb3 and tb4.
     * A length above 4 matches no case and leaves the dots as they are. The toggles must already
     * be bound by InitViewResources.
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
     * Does nothing until exactly four characters are in the field. Every four-digit outcome either
     * finishes the activity or clears the entry, so input never grows past four digits.
     */
    private void exitActivity() {

        if (mEdtxtPassword.getText().length() == 4) {
            if (mEdtxtPassword.getText().toString().equals(pass)) {
                // With the service's package or list null, the screen is treated as the home lock:
                // the flag is cleared so it won't reappear, and finishAffinity closes every
                // activity in this task.
                if (MyAppLockService.class == null || MyAppLockService.pack == null || MyAppLockService.locked_list == null) {
                    edit.putBoolean("apply_homelock", false);
                    edit.commit();
                    finishAffinity();

                } else {

                    // Taking the package off the service's locked list lets that app through;
                    // finishing the lock screen then shows it.
                    MyAppLockService.locked_list.remove(MyAppLockService.pack);

                    finish();
                }
            } else if (!mEdtxtPassword.getText().toString().equals(pass) && failedAttempts>= 3 && snap == 0) {
                // repeated failures with snapshots enabled: take a picture of the intruder
                failedAttempts = 0;
                // Trace with snap 0: the first three wrong PINs fall to the else branch and raise
                // the counter to 3, so the fourth wrong PIN lands here. The counter is reset,
                // CameraView is started with request code 999, and the lock screen finishes.
                startActivityForResult(new Intent(ApplockActivity1.this, CameraView.class), 999);
                finish();
            } else {
                // The field, the string and the list are all cleared together so they stay in
                // step. The dots keep their lit state during the shake, and the animation's end
                // listener calls InsertDot, which then clears them because the entry is empty.
                mEdtxtPassword.setText("");
                password = "";
                tmp.clear();
                ll.startAnimation(shake);
                failedAttempts++;
            }
        } else {
            return;
        }
    }

    boolean homeloc = false;

    /**
     * Handles the ten digit buttons: each appends its digit to password and tmp and rewrites the
     * EditText with the whole string. After the switch, every click, including an unknown ID that
     * hits the default case, redraws the dots and runs the four-digit check.
     */
    View.OnClickListener btnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.ib_zero:
                    password = password + "0";
                    tmp.add("0");
                    mEdtxtPassword.setText(password);
                    break;

                case R.id.ib_one:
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
                default:
                    break;
            }
            InsertDot();
            exitActivity();
        }
    };
    boolean isPhoto = true;


    /**
     * Handles only backspace and clear, which InitViewResources registers to this activity.
     * Neither calls exitActivity, so shortening the entry never triggers a check.
     */
    @Override
    public void onClick(View view) {

        switch (view.getId()) {

            case R.id.ib_backspace:
                if (!tmp.isEmpty()) {

                    // The regex ".$" drops the last character, so "123" becomes "12". The EditText
                    // is not changed here; the next digit press rewrites it from the shortened
                    // string.
                    password = password.replaceFirst(".$", "");
                    tmp.remove(tmp.size() - 1);

                    InsertDot();
                }

                break;
            case R.id.ib_clear:
                // Clearing is skipped when nothing is typed, so an empty entry does not redraw the
                // dots.
                if (!tmp.isEmpty()) {
                    mEdtxtPassword.setText("");
                    password = "";
                    tmp.clear();
                    InsertDot();

                }


                break;
        }
    }

    ArrayList<ImageButton> list = new ArrayList<ImageButton>();

    /**
     * Binds the keypad, the backspace and clear buttons, the dot toggles and the shake animation,
     * and reads the password again. It must run before any key press because the click handlers
     * and InsertDot use these fields.
     */
    void InitViewResources() {

        mSharedPreference = PreferenceManager.getDefaultSharedPreferences(this);
        pass = mSharedPreference.getString("password", "123");
        mEditor = mSharedPreference.edit();
        mEdtxtPassword = (EditText) findViewById(R.id.lock_editText1);
        mEdtxtPassword.setEnabled(false);

        // keypad image
        ImageButton keypad_one = (ImageButton) findViewById(R.id.ib_one);
        ImageButton keypad_two = (ImageButton) findViewById(R.id.ib_two);
        ImageButton keypad_three = (ImageButton) findViewById(R.id.ib_three);
        ImageButton keypad_four = (ImageButton) findViewById(R.id.ib_four);
        ImageButton keypad_five = (ImageButton) findViewById(R.id.ib_five);
        ImageButton keypad_six = (ImageButton) findViewById(R.id.ib_six);
        ImageButton keypad_seven = (ImageButton) findViewById(R.id.ib_seven);
        ImageButton keypad_eight = (ImageButton) findViewById(R.id.ib_eight);
        ImageButton keypad_nine = (ImageButton) findViewById(R.id.ib_nine);

        ImageButton keypad_zero = (ImageButton) findViewById(R.id.ib_zero);
        // The buttons are added from zero to nine, so a button's index in the list equals its
        // digit.
        list.add(keypad_zero);
        list.add(keypad_one);
        list.add(keypad_two);
        list.add(keypad_three);
        list.add(keypad_four);
        list.add(keypad_five);
        list.add(keypad_six);
        list.add(keypad_seven);
        list.add(keypad_eight);
        list.add(keypad_nine);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!pass.equalsIgnoreCase("null"))
                    if (pass.length() == 4) {

                    }
            }
        });

        // keypad
        imgDeletePwd = (ImageButton) findViewById(R.id.ib_backspace);
        imgClearPwd = (ImageButton) findViewById(R.id.ib_clear);

        // Backspace and clear go to the activity's own onClick, while the digits go to
        // btnClickListener.
        imgDeletePwd.setOnClickListener(ApplockActivity1.this);
        imgClearPwd.setOnClickListener(ApplockActivity1.this);

        keypad_zero.setOnClickListener(btnClickListener);
        keypad_one.setOnClickListener(btnClickListener);
        keypad_two.setOnClickListener(btnClickListener);
        keypad_three.setOnClickListener(btnClickListener);
        keypad_four.setOnClickListener(btnClickListener);
        keypad_five.setOnClickListener(btnClickListener);
        keypad_six.setOnClickListener(btnClickListener);
        keypad_seven.setOnClickListener(btnClickListener);
        keypad_eight.setOnClickListener(btnClickListener);
        keypad_nine.setOnClickListener(btnClickListener);

        // keypad dot inflate
        tb1 = (ToggleButton) findViewById(R.id.tb1);
        tb2 = (ToggleButton) findViewById(R.id.tb2);
        tb3 = (ToggleButton) findViewById(R.id.tb3);
        tb4 = (ToggleButton) findViewById(R.id.tb4);

        // The dot row is looked up again here; the shake animation in exitActivity plays on it.
        ll = (LinearLayout) findViewById(R.id.ll_dots);

        shake = AnimationUtils.loadAnimation(getApplicationContext(),
                R.anim.shake);

        shake.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            // Redrawing the dots when the shake ends is what clears them after a wrong PIN,
            // because the entry was emptied before the animation started.
            @Override
            public void onAnimationEnd(Animation animation) {
                InsertDot();
            }
        });


    }
    // disables the system keyguard
    private void disableKeyguard() {
        // Uses the older KeyguardManager.KeyguardLock API; the lock object is created and used
        // only inside this method.
        KeyguardManager mKeyManager = (KeyguardManager) getSystemService(KEYGUARD_SERVICE);
        KeyguardManager.KeyguardLock mLock = mKeyManager.newKeyguardLock("IN");
        mLock.disableKeyguard();
    }

    @Override
    public void onBackPressed() {
        // Back sends the user to the home screen instead of the app behind the lock, then finishes
        // this activity.
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        startActivity(intent);
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // Releases the SoundPool created in onCreate before the activity is torn down.
        sp.release();
        super.onDestroy();
    }

}
