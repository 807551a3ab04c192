/*
 * Shows a four-digit PIN pad whose ten round keys are placed on the first pre-draw from the screen
 * size, along with clock, date and optional custom background and key images from the app's
 * external data folder. Each key tap appends a digit to password, mirrors it into the disabled
 * field and the four dots, and calls exitActivity, which acts only at four digits. A match
 * releases MyAppLockService.pack or closes the whole task. A miss clears the input and shakes the
 * dots, and with snap at 0 repeated misses hand over to CameraView. Pausing behind another app's
 * task closes the screen.
 */
package tordarix.myphotoapplock;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import applock.suport.act.MyAppLockService;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * App-lock screen of theme 4 (round keys on round_round_layout), started by MyAppLockService for
 * a locked package. The right PIN lets that package through.
 */
public class Applock4 extends Activity {

    /**
     * Filled once in onCreate and not refreshed while the screen stays open.
     */
    private TextView mTextTime, mTextTime_AM_PM;
    private TextView mTextDate;
    EditText mEdtxtPassword;
    TextView title;

    /**
     * The saved PIN, read once in onCreate; exitActivity compares the four typed digits with it as
     * text.
     */
    String pass;
    /**
     * The digits typed so far, in tap order. It is emptied only after a wrong four-digit entry.
     */
    String password = "";
    /**
     * Checked before it is raised, so with snap at 0 the first three misses shake and the fourth
     * starts CameraView. Starting CameraView also resets it to 0.
     */
    int failedAttempts = 0;
    /**
     * Only 0 enables the camera branch; any other value, including the default 1, keeps every miss
     * on the shake path.
     */
    int snap;

    PanZoomViewDraw zero, one, two, three, four, five, six, seven, eight, nine;
    TextView txt_zero, txt_one, txt_two, txt_three, txt_four, txt_five, txt_six, txt_seven, txt_eight, txt_nine;
    LinearLayout lin;
    ToggleButton tb1, tb2, tb3, tb4;
    /**
     * The row of four dots that the shake plays on.
     */
    View ll;
    Animation shake;

    Typeface face;
    /**
     * Filled in onCreate before InitViewResources, because the pre-draw listener reads the screen
     * size from it.
     */
    DisplayMetrics metrics;
    /**
     * The fallback key picture for setimage. It is decoded before the setimage calls that use it.
     */
    Bitmap mask1;
    SharedPreferences mSharedPreference;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.round_round_layout);

        // Without this file the layout's own background stays.
        File bg = new File(Environment.getExternalStorageDirectory() + "/Android/data/"
                + getPackageName() + "/Background/lock4_bg.jpg");
        if (bg.exists()) {
            findViewById(R.id.rll_main_rnd).setBackground(
                    new BitmapDrawable(getResources(), BitmapFactory.decodeFile(bg.getPath())));
        }

        metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);

        ImageView s = (ImageView) findViewById(R.id.setting);
        s.setVisibility(View.VISIBLE);
        s.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The settings icon swaps the lock for ForgateAndResetPassword and closes this
                // screen.
                startActivity(new Intent(Applock4.this, ForgateAndResetPassword.class));
                finish();
            }
        });

        txt_zero = (TextView) findViewById(R.id.zerotxtr);
        txt_one = (TextView) findViewById(R.id.onetxtr);
        txt_two = (TextView) findViewById(R.id.twotxtr);
        txt_three = (TextView) findViewById(R.id.threetxtr);
        txt_four = (TextView) findViewById(R.id.fourtxtr);
        txt_five = (TextView) findViewById(R.id.fivetxtr);
        txt_six = (TextView) findViewById(R.id.sixtxtr);
        txt_seven = (TextView) findViewById(R.id.seventxtr);
        txt_eight = (TextView) findViewById(R.id.eighttxtr);
        txt_nine = (TextView) findViewById(R.id.ninetxtr);

        mSharedPreference = PreferenceManager.getDefaultSharedPreferences(this);
        snap = mSharedPreference.getInt("snapshotss", 1);

        face = Typeface.createFromAsset(getAssets(), "fonts/AvenirLTStd-Medium.otf");
        mTextTime = (TextView) findViewById(R.id.rnd_theme_txt_time);
        mTextTime_AM_PM = (TextView) findViewById(R.id.rnd_theme_txt_AM_PM);
        mTextDate = (TextView) findViewById(R.id.rnd_theme_txt_date);
        title = (TextView) findViewById(R.id.rnd_theme_textview_titlelock);
        title.setTypeface(face);
        mTextTime.setTypeface(face);
        mTextDate.setTypeface(face);
        mTextTime_AM_PM.setTypeface(face);

        mTextDate.setText(new SimpleDateFormat("EEE, MMMM dd", Locale.getDefault())
                .format(Calendar.getInstance().getTime()));
        Calendar currentTime = Calendar.getInstance();
        // hh gives a 12-hour clock; the AM/PM marker is upper-cased separately.
        mTextTime.setText(new SimpleDateFormat("hh:mm").format(currentTime.getTime()));
        mTextTime_AM_PM.setText(new SimpleDateFormat("aa").format(currentTime.getTime()).toUpperCase());

        // Falls back to "123" when no PIN preference exists.
        pass = mSharedPreference.getString("password", "123");
        mEdtxtPassword = (EditText) findViewById(R.id.lock_editText1);
        // Disabled so it cannot be typed into; only key taps change its text.
        mEdtxtPassword.setEnabled(false);
        InitViewResources();
    }

    private void InitViewResources() {
        zero = (PanZoomViewDraw) findViewById(R.id.img_zeror);
        one = (PanZoomViewDraw) findViewById(R.id.img_oner);
        two = (PanZoomViewDraw) findViewById(R.id.img_twor);
        three = (PanZoomViewDraw) findViewById(R.id.img_threer);
        four = (PanZoomViewDraw) findViewById(R.id.img_fourr);
        five = (PanZoomViewDraw) findViewById(R.id.img_fiver);
        six = (PanZoomViewDraw) findViewById(R.id.img_sixr);
        seven = (PanZoomViewDraw) findViewById(R.id.img_sevenr);
        eight = (PanZoomViewDraw) findViewById(R.id.img_eightr);
        nine = (PanZoomViewDraw) findViewById(R.id.img_ninieer);
        lin = (LinearLayout) findViewById(R.id.hertlin);
        // Every key and label is sized to this bitmap's width and height.
        final Bitmap mask = BitmapFactory.decodeResource(getResources(), R.drawable.mask_new_round);
        mask1 = BitmapFactory.decodeResource(getResources(), R.drawable.mask_round);
        lin.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {

            // Places the ten round keys as Round_Round_Activity does, scaled from a 720x608 reference.
            // Once is enough: setting layout params here asks for another pass, so a listener left
            // in place would lay the screen out again on every frame.
            @Override
            public boolean onPreDraw() {
                lin.getViewTreeObserver().removeOnPreDrawListener(this);
                // h is the 608/1280 share of the screen height. On 720x1280, h = 608 and w = 720,
                // so key one sits at (309, 53). On 1080x1920, h = 912 and key one sits at (463,
                // 79), because integer division truncates 463.5 and 79.5.
                int h = (metrics.heightPixels * 608) / 1280;
                int w = metrics.widthPixels;
                place(zero, txt_zero, mask, (308 * w) / 720, (233 * h) / 608);
                place(one, txt_one, mask, (309 * w) / 720, (53 * h) / 608);
                place(two, txt_two, mask, (429 * w) / 720, (97 * h) / 608);
                place(three, txt_three, mask, (493 * w) / 720, (212 * h) / 608);
                place(four, txt_four, mask, (471 * w) / 720, (334 * h) / 608);
                place(five, txt_five, mask, (373 * w) / 720, (420 * h) / 608);
                place(six, txt_six, mask, (245 * w) / 720, (420 * h) / 608);
                place(seven, txt_seven, mask, (146 * w) / 720, (334 * h) / 608);
                place(eight, txt_eight, mask, (124 * w) / 720, (212 * h) / 608);
                place(nine, txt_nine, mask, (188 * w) / 720, (97 * h) / 608);
                // Returning true lets the current frame draw.
                return true;
            }
        });

        // The key pictures chosen for theme 4 (Round_Round_Activity), else the plain round key
        setimage(zero, "ro_zero");
        setimage(one, "ro_one");
        setimage(two, "ro_two");
        setimage(three, "ro_three");
        setimage(four, "ro_four");
        setimage(five, "ro_five");
        setimage(six, "ro_six");
        setimage(seven, "ro_seven");
        setimage(eight, "ro_eight");
        setimage(nine, "ro_nine");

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
        ll = findViewById(R.id.ll_dots);

        shake = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.shake);
        shake.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                InsertDot(); // clear the input dots after the shake
            }
        });
    }

    void place(PanZoomViewDraw key, TextView txt, Bitmap mask, int left, int top) {
        // Key and label share one params object, so each label lies exactly over its key.
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(mask.getWidth(), mask.getHeight());
        lp.leftMargin = left;
        lp.topMargin = top;
        key.setLayoutParams(lp);
        key.setMask(mask);
        txt.setLayoutParams(lp);
    }

    void setimage(PanZoomViewDraw key, String name) {
        // Looks for name.png in the app's external data folder and decodes it as ARGB_8888 if
        // present; otherwise the key gets mask1.
        String path = Environment.getExternalStorageDirectory() + "/Android/data/"
                + getApplicationContext().getPackageName() + "/" + name + ".png";
        if (new File(path).exists()) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
            key.setImageBitmap(BitmapFactory.decodeFile(path, options));
        } else {
            key.setBitmap(mask1);
        }
    }

    // Checks one dot per entered digit
    void InsertDot() {
        // With password "12", tb1 and tb2 are checked and tb3 and tb4 cleared; with "", all four
        // clear.
        tb1.setChecked(password.length() >= 1);
        tb2.setChecked(password.length() >= 2);
        tb3.setChecked(password.length() >= 3);
        tb4.setChecked(password.length() >= 4);
    }

    View.OnClickListener btnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.img_zeror:
                    password = password + "0";
                    break;
                case R.id.img_oner:
                    password = password + "1";
                    break;
                case R.id.img_twor:
                    password = password + "2";
                    break;
                case R.id.img_threer:
                    password = password + "3";
                    break;
                case R.id.img_fourr:
                    password = password + "4";
                    break;
                case R.id.img_fiver:
                    password = password + "5";
                    break;
                case R.id.img_sixr:
                    password = password + "6";
                    break;
                case R.id.img_sevenr:
                    password = password + "7";
                    break;
                case R.id.img_eightr:
                    password = password + "8";
                    break;
                case R.id.img_ninieer:
                    password = password + "9";
                    break;
            }
            mEdtxtPassword.setText(password);
            // Dots update before the check, so a wrong fourth digit briefly shows all four filled
            // until the shake ends and they clear.
            InsertDot();
            exitActivity();
        }
    };

    private void exitActivity() {
        // The field mirrors password, so its length is the number of taps since the last reset.
        if (mEdtxtPassword.getText().length() != 4) {
            return;
        }
        if (mEdtxtPassword.getText().toString().equals(pass)) {
            // Both service fields are static; if either is null there is no package to release,
            // and every activity of this task is closed.
            if (MyAppLockService.pack == null || MyAppLockService.locked_list == null) {
                // no app is being guarded
                finishAffinity();
            } else {
                // let the guarded app through
                MyAppLockService.locked_list.remove(MyAppLockService.pack);
                finish();
            }
        } else if (failedAttempts >= 3 && snap == 0) {
            // repeated failures with snapshots on: take a picture of the intruder
            failedAttempts = 0;
            // The counter is reset first, so a later round of misses counts from zero.
            startActivityForResult(new Intent(this, CameraView.class), 999);
            finish();
        } else {
            // Clearing both the field and the buffer makes the next tap start a new PIN.
            mEdtxtPassword.setText("");
            password = "";
            ll.startAnimation(shake); // shake in place input dots
            failedAttempts++;
        }
    }

    @Override
    public void onBackPressed() {
        // finishAffinity also closes this task's activities beneath the lock screen, not just this
        // one.
        finishAffinity();
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        // Close the lock screen when another app's task comes to the front
        String pkName = ((ActivityManager) getApplicationContext().getSystemService(ACTIVITY_SERVICE))
                .getRunningTasks(1).get(0).baseActivity.getPackageName();
        // The check is a substring match, so a package name containing this app's package also
        // counts as its own.
        if (!pkName.contains(getPackageName())) {
            Log.d("asd", "ppp " + pkName);
            finishAffinity();
        }
        super.onPause();
    }
}
