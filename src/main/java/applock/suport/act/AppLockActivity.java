/*
 * Shows a four-digit PIN lock screen with a clock, a date and a row of dots. onCreate reads
 * preferences and fills the clock, then starts two AsyncTasks: one whose onPostExecute calls
 * InitViewResources to wire the keypad, dots and shake animation, and one that loads a background
 * image from external storage. Each digit press appends to both password and tmp, redraws the dots
 * with InsertDot, and calls exitActivity, which checks the entry against the stored "password"
 * preference once four digits are in. Backspace and clear edit the same two fields, so they must
 * stay in step.
 */
package applock.suport.act;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.annotation.RequiresApi;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import tordarix.myphotoapplock.CameraView;
import tordarix.myphotoapplock.ForgateAndResetPassword;
import tordarix.myphotoapplock.R;

public class AppLockActivity extends Activity implements View.OnClickListener {

    private LinearLayout ll_date;
    private TextView mTextTime, mTextTime_AM_PM, mTextDate;

    SharedPreferences prefs;
    SharedPreferences.Editor edit;
    Typeface face;
    int snap;

    LinearLayout ll;

    boolean loaded;
    SharedPreferences mSharedPreference;
    SharedPreferences.Editor mEditor;
    ToggleButton tb1, tb2, tb3, tb4;
    private EditText mEdtxtPassword;
    SoundPool sp;
    /**
     * Counts wrong four-digit entries since the last reset; it only returns to zero when the
     * camera route is taken.
     */
    int failedAttempts = 0;

    public static ImageView image;
    public static boolean isBlack = true;
    public static int cameraID;
    int theme_no;
    ImageButton imgClearPwd, imgDeletePwd;
    Animation shake;
    /**
     * The stored PIN, compared with the typed text as an exact string.
     */
    String pass;
    ArrayList<Bitmap> blist = new ArrayList<>();

    /**
     * All ten digit buttons share this listener, which maps the button id to its digit. InsertDot
     * and exitActivity run after the switch, even for an id that matches no case.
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
            }
            // The dots are drawn before the check, so the fourth dot shows briefly; on a mismatch
            // exitActivity clears the entry, and the shake's end listener redraws the empty dots.
            InsertDot();
            exitActivity();
        }
    };

    boolean isPhoto = true;
    /**
     * The digit buttons in order 0 to 9, filled by InitViewResources.
     */
    ArrayList<ImageButton> list;
    /**
     * The typed digits as one string; tmp holds the same digits one per entry, so tmp.size()
     * equals password.length().
     */
    String password = "";
    ArrayList<String> tmp = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Passing 0 and 0 turns off the enter animation, so the lock screen appears at once.
        overridePendingTransition(0, 0);
        prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());

        setContentView(R.layout.activity_lockactivity_without_round);
        ImageView setting = (ImageView) findViewById(R.id.setting);
        setting.setVisibility(View.VISIBLE);
        setting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(AppLockActivity.this, ForgateAndResetPassword.class);
                startActivity(intent);
                finish();

            }
        });
        list = new ArrayList<ImageButton>();

        face = Typeface.createFromAsset(getAssets(), "fonts/AvenirLTStd-Medium.otf");
        edit = prefs.edit();
        // Only a "snapshotss" value of 0 turns on the camera route after failed attempts; the
        // default of 1 keeps it off.
        snap = prefs.getInt("snapshotss", 1);

        ll_date = (LinearLayout) findViewById(R.id.ll_date);
        mTextTime = (TextView) findViewById(R.id.rnd_theme_txt_time);
        mTextTime_AM_PM = (TextView) findViewById(R.id.rnd_theme_txt_AM_PM);
        mTextDate = (TextView) findViewById(R.id.rnd_theme_txt_date);
        TextView textView = (TextView) findViewById(R.id.rnd_theme_textview_titlelock);
        textView.setTypeface(face);
        mTextTime.setTypeface(face);
        mTextDate.setTypeface(face);
        mTextTime_AM_PM.setTypeface(face);


        // The date shows the short day name, the full month name and a two-digit day in the device
        // locale.
        SimpleDateFormat df = new SimpleDateFormat("EEE, MMMM dd", Locale.getDefault());
        String date = df.format(Calendar.getInstance().getTime());
        mTextDate.setText(date);
        Calendar c = Calendar.getInstance();
        // hh is the 12-hour clock, so 14:05 shows as "02:05", with "PM" coming separately from the
        // "aa" pattern.
        SimpleDateFormat sdf = new SimpleDateFormat("hh:mm");
        String time = sdf.format(c.getTime());
        SimpleDateFormat format = new SimpleDateFormat("aa");
        String am_pm = format.format(c.getTime());

        mTextTime.setText(time);
        mTextTime_AM_PM.setText(am_pm);
        Intent intent = getIntent();

        if (intent.getExtras() != null) {

            // Without the extra, the default keeps isPhoto true.
            isPhoto = intent.getBooleanExtra("isPhoto", true);

        }
        ll = (LinearLayout) findViewById(R.id.ll_dots);

        // Up to 10 streams on the music channel; the load listener sets loaded once a sample is
        // ready.
        sp = new SoundPool(10, AudioManager.STREAM_MUSIC, 0);

        sp.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {

            @Override
            public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
                loaded = true;
            }
        });


        mSharedPreference = PreferenceManager.getDefaultSharedPreferences(AppLockActivity.this);
        pass = mSharedPreference.getString("password", "176");

        // With no "password" preference the PIN becomes "123". That is three characters, so no
        // four-digit entry can equal it.
        pass = mSharedPreference.getString("password", "123");
        mEditor = mSharedPreference.edit();

        mEdtxtPassword = (EditText) findViewById(R.id.lock_editText1);
        // The field is disabled so that only the keypad changes its text.
        mEdtxtPassword.setEnabled(false);


        // doInBackground only prepares a Looper. onPostExecute runs on the main thread, so
        // InitViewResources binds the views after onCreate returns. Until then the keypad has no
        // listeners, and tb1 to tb4 and shake are null.
        new AsyncTask<Void, Void, Void>() {

            @Override
            protected Void doInBackground(Void... arg0) {

                if (Looper.myLooper() == null) {
                    Looper.prepare();
                }

                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                super.onPostExecute(result);
                InitViewResources();

            }
        }.execute();

        new AsyncTask<Void, Void, Void>() {
            Bitmap bmp;

            @Override
            protected Void doInBackground(Void... arg0) {

                if (Looper.myLooper() == null) {
                    Looper.prepare();
                }

                // Reads lock1_bg.jpg under Android/data/<package>/Background on external storage,
                // off the main thread; decodeFile gives null if the file can't be decoded.
                bmp = BitmapFactory.decodeFile(Environment.getExternalStorageDirectory() + "/Android/data/" + getPackageName() + "/Background/lock1_bg.jpg");
                return null;
            }

            // setBackground needs API 16, which this annotation marks.
            @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
            @Override
            protected void onPostExecute(Void result) {
                super.onPostExecute(result);


                findViewById(R.id.rll_main_rnd).setBackground(new BitmapDrawable(bmp));

            }
        }.execute();
    }

    /**
     * Checks the first n of the four dots, where n is password.length(); for "37", tb1 and tb2 are
     * checked. Lengths above 4 match no case and leave the dots as they are.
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


    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    private void exitActivity() {

        // Only acts when four characters are in the field.
        if (mEdtxtPassword.getText().length() == 4) {
            if (mEdtxtPassword.getText().toString().equals(pass)) {


                // With a correct PIN: if the service's pack or locked_list is null, apply_homelock
                // is saved as false and finishAffinity closes this task's activities. Otherwise
                // the current pack is removed from locked_list and only this activity finishes.
                if (MyAppLockService.class == null || MyAppLockService.pack == null || MyAppLockService.locked_list == null ) {
                    edit.putBoolean("apply_homelock", false);
                    edit.commit();
                    AppLockActivity.this.finishAffinity();
                } else {
                    MyAppLockService.locked_list.remove(MyAppLockService.pack);
                    AppLockActivity.this.finish();
                }


            } else if (mEdtxtPassword.getText().toString().equals(pass) == false && failedAttempts >= 3 && snap == 0) {
                failedAttempts = 0;
                Intent intent = new Intent(AppLockActivity.this, CameraView.class);
                startActivityForResult(intent, 999);
                AppLockActivity.this.finish();
            } else {
                // Clears the field, password and tmp together, then shakes the dots row.
                mEdtxtPassword.setText("");
                password = "";
                tmp.clear();
                ll.startAnimation(shake);
                failedAttempts++;
            }
        }
    }


    @Override
    public void onClick(View v) {
        // replaceFirst(".$", "") drops the last character, so "482" becomes "48". The field text
        // isn't changed here; the next digit press resets it from password.
        if (v.getId() == R.id.ib_backspace) {
            // The tmp checks keep backspace and clear from acting on an empty entry.
            if (!tmp.isEmpty()) {
                password = password.replaceFirst(".$", "");
                tmp.remove(tmp.size() - 1);
                InsertDot();
            }
        } else if (v.getId() == R.id.ib_clear) {
            if (!tmp.isEmpty()) {
                mEdtxtPassword.setText("");
                password = "";
                tmp.clear();
                InsertDot();
            }
        }
    }

    @Override
    public void onBackPressed() {

        // Starts the home screen before the default handling finishes this activity, so back leads
        // to the launcher.
        Intent i = new Intent(Intent.ACTION_MAIN);
        i.addCategory(Intent.CATEGORY_HOME);
        i.setFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
        startActivity(i);
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // Frees the SoundPool's native resources when the activity goes away.
        sp.release();
        super.onDestroy();
    }

    /**
     * Runs from the first AsyncTask's onPostExecute on the main thread. It reads pass again, binds
     * the ten digit buttons and the backspace and clear buttons to their listeners, then looks up
     * the dots and the shake animation.
     */
    void InitViewResources() {


        mSharedPreference = PreferenceManager.getDefaultSharedPreferences(this);
        pass = mSharedPreference.getString("password", "123");
        mEditor = mSharedPreference.edit();

        mEdtxtPassword = (EditText) findViewById(R.id.lock_editText1);
        mEdtxtPassword.setEnabled(false);

        ImageButton ib_one = (ImageButton) findViewById(R.id.ib_one);
        ImageButton ib_two = (ImageButton) findViewById(R.id.ib_two);
        ImageButton ib_three = (ImageButton) findViewById(R.id.ib_three);
        ImageButton ib_four = (ImageButton) findViewById(R.id.ib_four);
        ImageButton ib_five = (ImageButton) findViewById(R.id.ib_five);
        ImageButton ib_six = (ImageButton) findViewById(R.id.ib_six);
        ImageButton ib_seven = (ImageButton) findViewById(R.id.ib_seven);
        ImageButton ib_eight = (ImageButton) findViewById(R.id.ib_eight);
        ImageButton ib_nine = (ImageButton) findViewById(R.id.ib_nine);
        ImageButton ib_zero = (ImageButton) findViewById(R.id.ib_zero);

        // Added in digit order, so list.get(d) is the button for digit d.
        list.add(ib_zero);
        list.add(ib_one);
        list.add(ib_two);
        list.add(ib_three);
        list.add(ib_four);
        list.add(ib_five);
        list.add(ib_six);
        list.add(ib_seven);
        list.add(ib_eight);
        list.add(ib_nine);


        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                if (!pass.equalsIgnoreCase("null")) {
                    int passLength = pass.length();
                }

            }
        });

        imgDeletePwd = (ImageButton) findViewById(R.id.ib_backspace);
        imgClearPwd = (ImageButton) findViewById(R.id.ib_clear);
        imgDeletePwd.setOnClickListener(this);
        imgClearPwd.setOnClickListener(this);

        ib_zero.setOnClickListener(btnClickListener);
        ib_one.setOnClickListener(btnClickListener);
        ib_two.setOnClickListener(btnClickListener);
        ib_three.setOnClickListener(btnClickListener);
        ib_four.setOnClickListener(btnClickListener);
        ib_five.setOnClickListener(btnClickListener);
        ib_six.setOnClickListener(btnClickListener);
        ib_seven.setOnClickListener(btnClickListener);
        ib_eight.setOnClickListener(btnClickListener);
        ib_nine.setOnClickListener(btnClickListener);
        // The dots are assigned after the listeners are set, but all in one main-thread call, so
        // no click can reach InsertDot in between.
        tb1 = (ToggleButton) findViewById(R.id.tb1);
        tb2 = (ToggleButton) findViewById(R.id.tb2);
        tb3 = (ToggleButton) findViewById(R.id.tb3);
        tb4 = (ToggleButton) findViewById(R.id.tb4);


        // The same dots row onCreate found, looked up again here for the shake.
        ll = (LinearLayout) findViewById(R.id.ll_dots);


        // When the shake ends, the listener calls InsertDot so the dots match the now-empty entry.
        shake = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.shake);
        shake.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                InsertDot();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

    }
}
