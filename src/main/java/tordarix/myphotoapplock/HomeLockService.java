/*
 * Shows a full-screen lock overlay through WindowManager as soon as the service is created, and
 * removes it when the service is destroyed. A stored theme number picks the layout: a four-digit
 * keypad with toggle dots, a keypad of masked photo tiles, or one of two pattern grids. Digit taps
 * build a shared password string, which is compared with the "password" preference once four
 * characters are entered. Drawn patterns are compared with the sequence LockPatternUtils loads
 * from preferences. A match opens the home screen and calls stopSelf, whose onDestroy removes the
 * overlay. For themes 0 and 1 the keypad wiring happens in AsyncTask callbacks, so their listeners
 * are attached only after onCreate returns.
 */
package tordarix.myphotoapplock;

import android.app.ActivityManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.IBinder;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.zenlevia.lockpattern.LockPatternUtils;
import com.zenlevia.lockpattern.LockPatternView;
import com.zenlevia.lockpattern.LockpatternDotView;
import com.zenlevia.lockpattern.VerifyLockPatternActivity;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * Runs as a started service that cannot be bound. The instance is itself the click listener for
 * backspace and clear and the listener for both pattern views, so keypad and pattern callbacks
 * arrive on the same object depending on the theme chosen in onCreate.
 */
public class HomeLockService extends Service implements View.OnClickListener, LockPatternView.OnPatternListener, LockpatternDotView.OnPatternListener {

    /**
     * Initial value of mCurrentStatus. A wrong pattern moves it to VERIFY_STATUS_ERROR, and
     * nothing in this class sets it back.
     */
    public static final int VERIFY_STATUS_READY = 1001;
    /**
     * Used here only as the log tag in onPatternDetected1.
     */
    private static final String TAG = "VerifyLockPatternActivity";
    public static final int VERIFY_STATUS_ERROR = 1002;
    public static boolean RESET_PASSWORD_BY_PATTERN = false;
    /**
     * Static, and set to true only when theme 2 is built in onCreate. Nothing in this class clears
     * it, so it stays true once that theme has been shown.
     */
    public static boolean check = false;
    TextView apply;
    Button actionButton;
    File backgroundFile;
    SharedPreferences.Editor edit;
    File zeroThumbFile;
    File oneThumbFile;
    File twoThumbFile;
    File threeThumbFile;
    File fourThumbFile;
    File fiveThumbFile;
    File sixThumbFile;
    File sevenThumbFile;
    File eightThumbFile;
    File nineThumbFile;
    Typeface face;
    IntentFilter filter;
    Boolean flag2;
    boolean homeloc;
    ImageButton imgClearPwd;
    ImageButton imgDeletePwd;
    LayoutInflater inflate;
    Intent launchIntent;
    ListenToPhoneState listener;
    LinearLayout dotsLayout;
    LinearLayout ll_date;
    SharedPreferences.Editor mEditor;
    EditText mEdtxtPassword;
    private BroadcastReceiver mReceiver;
    SharedPreferences mSharedPreference;
    TextView mTextDate;
    TextView mTextTime;
    TextView mTextTime_AM_PM;
    ActivityManager manager;
    Bitmap mask1;
    Bitmap newSingle;
    private BitmapFactory.Options options;
    String zeroThumbPath;
    String oneThumbPath;
    String twoThumbPath;
    String threeThumbPath;
    String fourThumbPath;
    String fiveThumbPath;
    String sixThumbPath;
    String sevenThumbPath;
    String eightThumbPath;
    String nineThumbPath;
    String packName;
    public static boolean isLauncher;
    /**
     * Static copy of the "lock_theme" preference, overwritten by each onCreate, so it holds the
     * theme of the most recently created lock screen rather than a per-instance value.
     */
    public static int theme_no;
    View pagerview;
    String pass;

    SharedPreferences prefs;

    RelativeLayout relativeLayout;

    Animation shake;
    int snap;

    String style;
    TextView plainText;
    TextView zeroText, oneText, twoText, threeText, fourText, fiveText, sixText, sevenText, eightText, nineText;

    /**
     * Static. stopBackground sets it to false, and nothing in this class sets it to true.
     */
    public static boolean isRunning = false;
    public static ArrayList<String> locked_list = null;
    public static String pack;
    TelephonyManager tManager;
    ToggleButton tb1, tb2, tb3, tb4;
    TextView title;


    WindowManager wm;

    int pressCount = 0;
    /**
     * Handles the ImageButton keypad of themes 0, 1 and the default layout. Each digit is appended
     * to both password and tmp, and the edit text is rewritten with the whole password. The dots
     * are then redrawn, and exitActivity decides whether four digits have been reached.
     */
    View.OnClickListener btnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.ib_zero:
                    password += "0";
                    tmp.add("0");
                    mEdtxtPassword.setText(password);
                    break;
                case R.id.ib_one:
                    tmp.add("1");
                    password += "1";
                    mEdtxtPassword.setText(password);
                    break;
                case R.id.ib_two:
                    tmp.add("2");
                    password += "2";
                    mEdtxtPassword.setText(password);
                    break;
                case R.id.ib_three:
                    tmp.add("3");
                    password += "3";
                    mEdtxtPassword.setText(password);
                    break;
                case R.id.ib_four:
                    tmp.add("4");
                    password += "4";
                    mEdtxtPassword.setText(password);
                    break;
                case R.id.ib_five:
                    tmp.add("5");
                    password += "5";
                    mEdtxtPassword.setText(password);
                    break;
                case R.id.ib_six:
                    tmp.add("6");
                    password += "6";
                    mEdtxtPassword.setText(password);
                    break;
                case R.id.ib_seven:
                    tmp.add("7");
                    password += "7";
                    mEdtxtPassword.setText(password);
                    break;
                case R.id.ib_eight:
                    tmp.add("8");
                    password += "8";
                    mEdtxtPassword.setText(password);
                    break;
                case R.id.ib_nine:
                    tmp.add("9");
                    password += "9";
                    mEdtxtPassword.setText(password);
                    break;

            }
            // Dots are updated before the check, so on a wrong fourth digit all four light
            // briefly. exitActivity then empties password and starts the shake, and the shake's
            // end listener calls InsertDot again, which turns all four off.
            InsertDot();
            exitActivity();
        }
    };

    /**
     * Same logic as btnClickListener, but keyed to the PanZoomViewDraw ids of theme 2. The three
     * key uses img_three_new, which matches the lookup in InitViewResources1.
     */
    View.OnClickListener btnClickListener1 = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.img_zero:
                    password += "0";
                    tmp.add("0");
                    mEdtxtPassword.setText(password);
                    break;
                case R.id.img_one:
                    tmp.add("1");
                    password += "1";
                    mEdtxtPassword.setText(password);
                    break;
                case R.id.img_two:
                    tmp.add("2");
                    password += "2";
                    mEdtxtPassword.setText(password);
                    break;
                case R.id.img_three_new:
                    tmp.add("3");
                    password += "3";
                    mEdtxtPassword.setText(password);
                    break;
                case R.id.img_four:
                    tmp.add("4");
                    password += "4";
                    mEdtxtPassword.setText(password);
                    break;
                case R.id.img_five:
                    tmp.add("5");
                    password += "5";
                    mEdtxtPassword.setText(password);
                    break;
                case R.id.img_six:
                    tmp.add("6");
                    password += "6";
                    mEdtxtPassword.setText(password);
                    break;
                case R.id.img_seven:
                    tmp.add("7");
                    password += "7";
                    mEdtxtPassword.setText(password);
                    break;
                case R.id.img_eight:
                    tmp.add("8");
                    password += "8";
                    mEdtxtPassword.setText(password);
                    break;
                case R.id.img_nine:
                    tmp.add("9");
                    password += "9";
                    mEdtxtPassword.setText(password);
                    break;

            }
            // As in btnClickListener, the dots are redrawn first and the entry checked second.
            // exitActivity acts only once the edit text holds four characters.
            InsertDot();
            exitActivity();
        }
    };

    private ImageView cancel_btn = null;
    /**
     * The ten tiles of the theme 2 keypad. They stay null until InitViewResources1 assigns them,
     * and setimage reads all ten.
     */
    PanZoomViewDraw eight = null;
    PanZoomViewDraw five = null;
    PanZoomViewDraw four = null;
    /**
     * Filled by InitViewResources or InitViewResources2 in digit order, so index 0 holds the zero
     * button and index 9 the nine button.
     */
    ArrayList<ImageButton> list = new ArrayList<ImageButton>();
    VerifyLockPatternActivity mActivity1 = new VerifyLockPatternActivity();
    private int mCurrentStatus = VERIFY_STATUS_READY;
    /**
     * Changed only by a wrong pattern: it starts at 10 and drops by one per miss with no lower
     * bound. After three wrong patterns it is 7.
     */
    private int mLeftTimes = 10;

    private LockPatternView mLockPatternView = null;

    private LockpatternDotView mLockpatternDotView = null;
    PanZoomViewDraw nine = null;
    PanZoomViewDraw one = null;
    /**
     * Digits entered so far. The keypad listeners append to it, and a wrong entry or a clear
     * empties it. InsertDot reads its length to decide how many dots to light.
     */
    String password = "";
    private ImageView process_btn = null;
    public boolean run = true;

    PanZoomViewDraw seven = null;
    PanZoomViewDraw six = null;
    private String tag = "main";
    PanZoomViewDraw three = null;
    private TextView tip_textview = null;
    /**
     * Holds one entry per digit in password. Backspace tests it to see whether there is anything
     * to remove, and it is cleared together with password.
     */
    ArrayList<String> tmp = new ArrayList<String>();
    PanZoomViewDraw two = null;
    PanZoomViewDraw zero = null;

    public static boolean flag = false;


    /**
     * Builds and attaches the whole lock screen in one pass. It reads the theme, starts listening
     * for call-state changes and prepares full-screen overlay parameters. Then, per theme, it
     * inflates a layout, fills in the clock, sets up password or pattern handling and adds the
     * view to the WindowManager. Every branch ends in one wm.addView of pagerview, so onDestroy
     * has exactly one view to remove.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        // The default shared preferences hold the theme, the password and the other flags read
        // below. mSharedPreference, fetched later in several branches, refers to the same default
        // preferences.
        prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        // The theme selects the branch below. A missing key gives 0, the round keypad, and any
        // value other than 0, 1, 2, 8 or 9 falls to the final else, which uses the same round
        // layout.
        theme_no = prefs.getInt("lock_theme", 0);
        tManager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
        // The listener is built with this service and registered for call-state changes before any
        // view exists. onDestroy unregisters it unless its callEnded flag is set.
        listener = new ListenToPhoneState(this);
        tManager.listen(listener, PhoneStateListener.LISTEN_CALL_STATE);
        wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        WindowManager.LayoutParams localLayoutParams = new WindowManager.LayoutParams();
        localLayoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        localLayoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        // TYPE_SYSTEM_ERROR places the view above ordinary application windows. MATCH_PARENT on
        // both axes, with FLAG_LAYOUT_IN_SCREEN and FLAG_FULLSCREEN, makes it cover the whole
        // display and hides the status bar while it is shown.
        localLayoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ERROR;
        localLayoutParams.flags = WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN | WindowManager.LayoutParams.FLAG_FULLSCREEN;
        inflate = (LayoutInflater) getBaseContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        int theme = theme_no;
        if (theme == 0) {
            // Theme 0: the round-button keypad. The setting icon is hidden, and the keypad
            // listeners are attached later, in the first AsyncTask's onPostExecute.
            pagerview = inflate.inflate(R.layout.activity_lockactivity_round, null);
            edit = prefs.edit();
            snap = prefs.getInt("snapshotss", 0);
            Typeface font = Typeface.createFromAsset(getAssets(), "fonts/AvenirLTStd-Medium.otf");
            ((TextView) pagerview.findViewById(R.id.rnd_theme_textview_titlelock)).setTypeface(font);
            ll_date = (LinearLayout) pagerview.findViewById(R.id.ll_date);
            mTextTime = (TextView) pagerview.findViewById(R.id.rnd_theme_txt_time);
            ((ImageView) pagerview.findViewById(R.id.setting)).setVisibility(View.GONE);
            mTextTime_AM_PM = (TextView) pagerview.findViewById(R.id.rnd_theme_txt_AM_PM);
            mTextDate = (TextView) pagerview.findViewById(R.id.rnd_theme_txt_date);
            mTextTime.setTypeface(font);
            mTextDate.setTypeface(font);
            mTextTime_AM_PM.setTypeface(font);
            homeloc = prefs.getBoolean("homelock", false);
            SimpleDateFormat currentDate = new SimpleDateFormat("EEE, MMMM dd", Locale.getDefault());
            mTextDate.setText(currentDate.format(Calendar.getInstance().getTime()));
            final Calendar c = Calendar.getInstance();
            // hh is the 12-hour clock and aa the AM/PM marker. At 14:05 in an English locale the
            // views show "02:05" and "PM". The text is set once here and is not refreshed by this
            // class.
            String hours = new SimpleDateFormat("hh:mm").format(c.getTime());
            String strAMPM = new SimpleDateFormat("aa").format(c.getTime());
            mTextTime.setText(hours);
            mTextTime_AM_PM.setText(strAMPM);
            dotsLayout = (LinearLayout) pagerview.findViewById(R.id.ll_dots);
            mSharedPreference = PreferenceManager.getDefaultSharedPreferences(HomeLockService.this);
            // Read here with an empty default. InitViewResources reads the same key again with
            // "123" as its default, and that later value is the one exitActivity compares against.
            pass = mSharedPreference.getString("password", "");
            mEditor = mSharedPreference.edit();
            mEdtxtPassword = (EditText) pagerview.findViewById(R.id.lock_editText1);
            mEdtxtPassword.setEnabled(false);
            // This task does no background work. It exists so that InitViewResources runs from
            // onPostExecute on the main thread, which happens only after onCreate has returned and
            // the view has been added.
            new AsyncTask<Void, Void, Void>() {

                @Override
                protected Void doInBackground(Void... params) {

                    // AsyncTask worker threads normally have no Looper. This prepares one on that
                    // thread if it is missing, without starting its loop.
                    if (Looper.myLooper() == null)
                        Looper.prepare();

                    return null;
                }

                @Override
                protected void onPostExecute(Void result) {
                    super.onPostExecute(result);
                    InitViewResources(pagerview);
                }
            }.execute();
            // Decodes the theme background off the main thread. The bitmap is set on rll_main_rnd
            // in onPostExecute, where touching views is allowed.
            new AsyncTask<Void, Void, Void>() {

                Bitmap bmp;

                @Override
                protected Void doInBackground(Void... params) {

                    if (Looper.myLooper() == null)
                        Looper.prepare();

                    // Each theme has its own background file under the app's directory in external
                    // storage. Themes 0 and the default use lock_bg.jpg, and themes 1, 2, 8 and 9
                    // use lock1_bg.jpg, lock2_bg.jpg, lock8_bg.jpg and lock9_bg.jpg. decodeFile
                    // returns null when the file is missing or cannot be decoded.
                    bmp = BitmapFactory
                            .decodeFile(
                                    Environment.getExternalStorageDirectory() + "/Android/data/" + getPackageName() + "/Background/lock_bg.jpg");

                    return null;
                }

                @Override
                protected void onPostExecute(Void result) {
                    super.onPostExecute(result);
                    pagerview.findViewById(R.id.rll_main_rnd).setBackground(new BitmapDrawable(bmp));

                }
            }.execute();
            // Called after both tasks are queued. Their onPostExecute callbacks run later on the
            // main thread and change the view that is already attached.
            wm.addView(pagerview, localLayoutParams);
        } else if (theme == 1) {
            // Theme 1: the keypad without round buttons, wired by InitViewResources2 once the
            // first task completes. Apart from the layout, the background file and the hidden
            // setting icon, it follows theme 0.
            pagerview = inflate.inflate(R.layout.activity_lockactivity_without_round, null);
            edit = prefs.edit();
            snap = prefs.getInt("snapshotss", 0);
            Typeface font = Typeface.createFromAsset(getAssets(), "fonts/AvenirLTStd-Medium.otf");
            ((TextView) pagerview.findViewById(R.id.rnd_theme_textview_titlelock)).setTypeface(font);
            ll_date = (LinearLayout) pagerview.findViewById(R.id.ll_date);
            mTextTime = (TextView) pagerview.findViewById(R.id.rnd_theme_txt_time);
            mTextTime_AM_PM = (TextView) pagerview.findViewById(R.id.rnd_theme_txt_AM_PM);
            mTextDate = (TextView) pagerview.findViewById(R.id.rnd_theme_txt_date);
            mTextTime.setTypeface(font);
            mTextDate.setTypeface(font);
            mTextTime_AM_PM.setTypeface(font);
            homeloc = prefs.getBoolean("homelock", false);
            SimpleDateFormat currentDate = new SimpleDateFormat("EEE, MMMM dd", Locale.getDefault());
            mTextDate.setText(currentDate.format(Calendar.getInstance().getTime()));
            final Calendar c = Calendar.getInstance();
            String hours = new SimpleDateFormat("hh:mm").format(c.getTime());
            String strAMPM = new SimpleDateFormat("aa").format(c.getTime());
            mTextTime.setText(hours);
            mTextTime_AM_PM.setText(strAMPM);
            dotsLayout = (LinearLayout) pagerview.findViewById(R.id.ll_dots);
            mSharedPreference = PreferenceManager.getDefaultSharedPreferences(HomeLockService.this);
            // Defaults to "123" when no password is stored. InitViewResources2 re-reads the key
            // with the same default.
            pass = mSharedPreference.getString("password", "123");
            System.out.println("sdfdsfsdfdsfsdfdsff11111111112222");
            mEditor = mSharedPreference.edit();
            mEdtxtPassword = (EditText) pagerview.findViewById(R.id.lock_editText1);
            mEdtxtPassword.setEnabled(false);
            new AsyncTask<Void, Void, Void>() {

                @Override
                protected Void doInBackground(Void... params) {

                    if (Looper.myLooper() == null)
                        Looper.prepare();

                    return null;
                }

                @Override
                protected void onPostExecute(Void result) {
                    super.onPostExecute(result);
                    InitViewResources2(pagerview);
                }
            }.execute();
            new AsyncTask<Void, Void, Void>() {

                Bitmap bmp;

                @Override
                protected Void doInBackground(Void... params) {

                    if (Looper.myLooper() == null)
                        Looper.prepare();

                    bmp = BitmapFactory
                            .decodeFile(
                                    Environment.getExternalStorageDirectory() + "/Android/data/" + getPackageName() + "/Background/lock1_bg.jpg");

                    return null;
                }

                @Override
                protected void onPostExecute(Void result) {
                    super.onPostExecute(result);
                    pagerview.findViewById(R.id.rll_main_rnd).setBackground(new BitmapDrawable(bmp));

                }
            }.execute();
            wm.addView(pagerview, localLayoutParams);
        } else if (theme == 2) {
            // Theme 2: the photo keypad. InitViewResources1 runs synchronously below and needs
            // mSharedPreference, which is why the preferences are fetched before that call.
            check = true;
            edit = prefs.edit();
            pagerview = inflate.inflate(R.layout.new_face_theme_layout, null);
            zeroText = (TextView) pagerview.findViewById(R.id.tzero);
            oneText = (TextView) pagerview.findViewById(R.id.tone);
            twoText = (TextView) pagerview.findViewById(R.id.ttwo);
            threeText = (TextView) pagerview.findViewById(R.id.tthree);
            fourText = (TextView) pagerview.findViewById(R.id.tfour);
            fiveText = (TextView) pagerview.findViewById(R.id.tfive);
            sixText = (TextView) pagerview.findViewById(R.id.tsix);
            sevenText = (TextView) pagerview.findViewById(R.id.tseven);
            eightText = (TextView) pagerview.findViewById(R.id.teight);
            nineText = (TextView) pagerview.findViewById(R.id.tnine);
            getAssets();
            mSharedPreference = PreferenceManager.getDefaultSharedPreferences(HomeLockService.this);
            Typeface font = Typeface.createFromAsset(getAssets(), "fonts/AvenirLTStd-Medium.otf");
            ((TextView) pagerview.findViewById(R.id.rnd_theme_textview_titlelock)).setTypeface(font);
            ll_date = (LinearLayout) pagerview.findViewById(R.id.ll_date);
            mTextTime = (TextView) pagerview.findViewById(R.id.rnd_theme_txt_time);
            mTextTime_AM_PM = (TextView) pagerview.findViewById(R.id.rnd_theme_txt_AM_PM);
            mTextDate = (TextView) pagerview.findViewById(R.id.rnd_theme_txt_date);
            title = (TextView) pagerview.findViewById(R.id.rnd_theme_textview_titlelock);
            mTextTime.setTypeface(font);
            mTextDate.setTypeface(font);
            mTextTime_AM_PM.setTypeface(font);
            mEditor = mSharedPreference.edit();
            snap = mSharedPreference.getInt("snapshotss", 0);
            SimpleDateFormat currentDate = new SimpleDateFormat("EEE, MMMM dd", Locale.getDefault());
            mTextDate.setText(currentDate.format(Calendar.getInstance().getTime()));
            final Calendar c = Calendar.getInstance();
            String hours = new SimpleDateFormat("hh:mm").format(c.getTime());
            String strAMPM = new SimpleDateFormat("aa").format(c.getTime()).toUpperCase();
            mTextTime.setText(hours);
            mTextTime_AM_PM.setText(strAMPM);
            pass = mSharedPreference.getString("password", "123");
            mEditor = mSharedPreference.edit();
            mEdtxtPassword = (EditText) pagerview.findViewById(R.id.lock_editText1);
            mEdtxtPassword.setEnabled(false);
            imgDeletePwd = (ImageButton) pagerview.findViewById(R.id.ib_backspace);
            imgClearPwd = (ImageButton) pagerview.findViewById(R.id.ib_clear);
            // Must follow the mSharedPreference assignment above, because InitViewResources1 reads
            // the password through that field without fetching it itself.
            InitViewResources1(pagerview);
            new AsyncTask<Void, Void, Void>() {

                Bitmap bmp;

                @Override
                protected Void doInBackground(Void... params) {

                    if (Looper.myLooper() == null)
                        Looper.prepare();

                    // backgroundFile is a field so that onPostExecute can test the file's
                    // existence again on the main thread.
                    backgroundFile = new File(Environment.getExternalStorageDirectory() + "/Android/data/"
                            + getApplicationContext().getPackageName() + "/Background/lock2_bg.jpg");
                    if (backgroundFile.exists()) {
                        bmp = BitmapFactory
                                .decodeFile(
                                        Environment.getExternalStorageDirectory() + "/Android/data/" + getPackageName() + "/Background/lock2_bg.jpg");

                    }


                    return null;
                }

                @Override
                protected void onPostExecute(Void result) {
                    super.onPostExecute(result);
                    // The background is replaced only when the file exists; otherwise the layout's
                    // own background stays.
                    if (backgroundFile.exists())
                        pagerview.findViewById(R.id.rll_main_rnd).setBackground(new BitmapDrawable(bmp));

                }
            }.execute();

            wm.addView(pagerview, localLayoutParams);
        } else if (theme == 8) {
            // Theme 8: a pattern grid. Unlike the keypad themes, the clock, listener and
            // background are set synchronously on the main thread, and the buttons used when
            // setting a new pattern are hidden.
            pagerview = inflate.inflate(R.layout.activity_set_lockpattern, null);
            mLockPatternView = (LockPatternView) pagerview.findViewById(R.id.lock_pattern_view);
            Typeface font = Typeface.createFromAsset(getAssets(), "fonts/AvenirLTStd-Medium.otf");
            ll_date = (LinearLayout) pagerview.findViewById(R.id.ll_date);
            mTextTime = (TextView) pagerview.findViewById(R.id.rnd_theme_txt_time);
            mTextTime_AM_PM = (TextView) pagerview.findViewById(R.id.rnd_theme_txt_AM_PM);
            mTextDate = (TextView) pagerview.findViewById(R.id.rnd_theme_txt_date);
            title = (TextView) pagerview.findViewById(R.id.rnd_theme_textview_titlelock);
            mTextTime.setTypeface(font);
            mTextDate.setTypeface(font);
            mTextTime_AM_PM.setTypeface(font);
            SimpleDateFormat currentDate = new SimpleDateFormat("EEE, MMMM dd", Locale.getDefault());
            mTextDate.setText(currentDate.format(Calendar.getInstance().getTime()));
            final Calendar c = Calendar.getInstance();
            String hours = new SimpleDateFormat("hh:mm").format(c.getTime());
            String strAMPM = new SimpleDateFormat("aa").format(c.getTime()).toUpperCase();
            mTextTime.setText(hours);
            mTextTime_AM_PM.setText(strAMPM);
            // Sends completed patterns to onPatternDetected, which compares them with the stored
            // sequence.
            mLockPatternView.setOnPatternListener(this);
            process_btn = ((ImageView) pagerview.findViewById(R.id.process_btn));
            process_btn.setVisibility(View.GONE);
            cancel_btn = ((ImageView) pagerview.findViewById(R.id.cancel_btn));
            cancel_btn.setVisibility(View.GONE);
            tip_textview = ((TextView) pagerview.findViewById(R.id.tip_textview));
            ImageView reset_pattern_btn = ((ImageView) pagerview.findViewById(R.id.reset));
            ((ImageView) pagerview.findViewById(R.id.next)).setVisibility(View.GONE);
            ImageView gallery = ((ImageView) pagerview.findViewById(R.id.gallery));
            reset_pattern_btn.setVisibility(View.GONE);
            gallery.setVisibility(View.GONE);
            LinearLayout rl = ((LinearLayout) pagerview.findViewById(R.id.rl));
            // Decoded on the main thread before the view is added. A missing or unreadable file
            // yields a null bitmap.
            Bitmap bmp = BitmapFactory
                    .decodeFile(
                            Environment.getExternalStorageDirectory() + "/Android/data/" + getPackageName() + "/Background/lock8_bg.jpg");
            rl.setBackgroundDrawable(new BitmapDrawable(bmp));
            wm.addView(pagerview, localLayoutParams);
        } else if (theme == 9) {
            // Theme 9: a pattern grid using the dot view, whose results go to onPatternDetected1.
            pagerview = inflate.inflate(R.layout.activity_pattern_lock_with_black_dot, null);
            edit = prefs.edit();
            // Writes checkPattern = true to the default preferences with a synchronous commit each
            // time this theme is shown.
            edit.putBoolean("checkPattern", true);
            edit.commit();
            mLockpatternDotView = (LockpatternDotView) pagerview.findViewById(R.id.lock_pattern_view);
            Typeface font = Typeface.createFromAsset(getAssets(), "fonts/AvenirLTStd-Medium.otf");
            ll_date = (LinearLayout) pagerview.findViewById(R.id.ll_date);
            mTextTime = (TextView) pagerview.findViewById(R.id.rnd_theme_txt_time);
            mTextTime_AM_PM = (TextView) pagerview.findViewById(R.id.rnd_theme_txt_AM_PM);
            mTextDate = (TextView) pagerview.findViewById(R.id.rnd_theme_txt_date);
            title = (TextView) pagerview.findViewById(R.id.rnd_theme_textview_titlelock);
            mTextTime.setTypeface(font);
            mTextDate.setTypeface(font);
            mTextTime_AM_PM.setTypeface(font);
            SimpleDateFormat currentDate = new SimpleDateFormat("EEE, MMMM dd", Locale.getDefault());
            mTextDate.setText(currentDate.format(Calendar.getInstance().getTime()));
            final Calendar c = Calendar.getInstance();
            String hours = new SimpleDateFormat("hh:mm").format(c.getTime());
            String strAMPM = new SimpleDateFormat("aa").format(c.getTime()).toUpperCase();
            mTextTime.setText(hours);
            mTextTime_AM_PM.setText(strAMPM);
            // Sends completed dot-view patterns to onPatternDetected1. tip_textview is found below
            // but is not written by that callback.
            mLockpatternDotView.setOnPatternListener(this);
            ((ImageView) pagerview.findViewById(R.id.reset)).setVisibility(View.GONE);
            ((ImageView) pagerview.findViewById(R.id.gallery)).setVisibility(View.GONE);
            ((ImageView) pagerview.findViewById(R.id.cancel_btn)).setVisibility(View.GONE);
            ((ImageView) pagerview.findViewById(R.id.next)).setVisibility(View.GONE);
            tip_textview = ((TextView) pagerview.findViewById(R.id.tip_textview));
            LinearLayout rl = ((LinearLayout) pagerview.findViewById(R.id.rl));
            Bitmap bmp = BitmapFactory
                    .decodeFile(
                            Environment.getExternalStorageDirectory() + "/Android/data/" + getPackageName() + "/Background/lock9_bg.jpg");
            rl.setBackgroundDrawable(new BitmapDrawable(bmp));
            wm.addView(pagerview, localLayoutParams);
        } else {
            pagerview = inflate.inflate(R.layout.activity_lockactivity_round, null);
            edit = prefs.edit();
            snap = prefs.getInt("snapshotss", 0);
            Typeface font = Typeface.createFromAsset(getAssets(), "fonts/AvenirLTStd-Medium.otf");
            ll_date = (LinearLayout) pagerview.findViewById(R.id.ll_date);
            mTextTime = (TextView) pagerview.findViewById(R.id.rnd_theme_txt_time);
            mTextTime_AM_PM = (TextView) pagerview.findViewById(R.id.rnd_theme_txt_AM_PM);
            mTextDate = (TextView) pagerview.findViewById(R.id.rnd_theme_txt_date);
            mTextTime.setTypeface(font);
            mTextDate.setTypeface(font);
            mTextTime_AM_PM.setTypeface(font);
            homeloc = prefs.getBoolean("homelock", false);
            SimpleDateFormat currentDate = new SimpleDateFormat("EEE, MMMM dd", Locale.getDefault());
            mTextDate.setText(currentDate.format(Calendar.getInstance().getTime()));
            final Calendar c = Calendar.getInstance();
            String hours = new SimpleDateFormat("hh:mm").format(c.getTime());
            String strAMPM = new SimpleDateFormat("aa").format(c.getTime());
            mTextTime.setText(hours);
            mTextTime_AM_PM.setText(strAMPM);
            dotsLayout = (LinearLayout) pagerview.findViewById(R.id.ll_dots);
            mSharedPreference = PreferenceManager.getDefaultSharedPreferences(HomeLockService.this);
            pass = mSharedPreference.getString("password", "");
            mEditor = mSharedPreference.edit();
            mEdtxtPassword = (EditText) pagerview.findViewById(R.id.lock_editText1);
            mEdtxtPassword.setEnabled(false);
            new AsyncTask<Void, Void, Void>() {

                @Override
                protected Void doInBackground(Void... params) {

                    if (Looper.myLooper() == null)
                        Looper.prepare();

                    return null;
                }

                @Override
                protected void onPostExecute(Void result) {
                    super.onPostExecute(result);
                    InitViewResources(pagerview);
                }
            }.execute();
            new AsyncTask<Void, Void, Void>() {

                Bitmap bmp;

                @Override
                protected Void doInBackground(Void... params) {

                    if (Looper.myLooper() == null)
                        Looper.prepare();

                    bmp = BitmapFactory
                            .decodeFile(
                                    Environment.getExternalStorageDirectory() + "/Android/data/" + getPackageName() + "/Background/lock_bg.jpg");

                    return null;
                }

                @Override
                protected void onPostExecute(Void result) {
                    super.onPostExecute(result);
                    pagerview.findViewById(R.id.rll_main_rnd).setBackground(new BitmapDrawable(bmp));

                }
            }.execute();
            wm.addView(pagerview, localLayoutParams);
        }
    }

    /**
     * Runs after stopSelf on a correct entry and removes the overlay added in onCreate. removeView
     * receives the same pagerview that was added, because pagerview is assigned once per onCreate.
     */
    public void onDestroy() {
        super.onDestroy();
        if (wm != null) {
            wm.removeView(pagerview);
        }
        // A ringing call that stopped the lock keeps its listener, which starts the lock again
        // when the call ends.
        if (!listener.callEnded)
            tManager.listen(listener, PhoneStateListener.LISTEN_NONE);
    }


    /**
     * Clears the static isRunning flag and calls stopForeground(true), which removes any
     * foreground notification. It does not stop the service.
     */
    void stopBackground() {
        isRunning = false;
        stopForeground(true);
    }

    /**
     * Checks the keypad entry once four characters are shown. A match opens the home screen and
     * stops the service; a mismatch clears the entry and shakes the dots. For example, with pass
     * "1234", entering 1, 2, 3, 5 reaches length four, "1235" fails equals, and the edit text,
     * password and tmp are emptied.
     */
    private void exitActivity() {
        // Entries of any length other than four are ignored, so a stored password can match only
        // if it is exactly four characters long.
        if (mEdtxtPassword.getText().length() != 4)
            return;
        else {
            if (mEdtxtPassword.getText().toString().equals(pass)) {
                // Starting an activity from a service context needs FLAG_ACTIVITY_NEW_TASK.
                // stopSelf then leads to onDestroy, which removes the overlay.
                Intent i = new Intent(Intent.ACTION_MAIN);
                i.addCategory(Intent.CATEGORY_HOME).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(i);
                stopSelf();
            } else {
                mEdtxtPassword.setText("");
                password = "";
                tmp.clear();
                // The dots stay lit while the shake plays. The animation's end listener then calls
                // InsertDot, which sees an empty password and unchecks all four.
                dotsLayout.startAnimation(shake);

            }
        }

    }

    /**
     * Wires the ImageButton keypad for theme 0 and the default layout. It reloads the password,
     * attaches btnClickListener to each digit and this service to backspace and clear, and binds
     * the four dot toggles and the shake animation. It runs from onPostExecute, so taps made
     * before it finishes have no listener.
     */
    void InitViewResources(View view) {
        mSharedPreference = PreferenceManager.getDefaultSharedPreferences(HomeLockService.this);
        // A missing "password" key falls back to "123", replacing the value onCreate read.
        pass = mSharedPreference.getString("password", "123");
        mEditor = mSharedPreference.edit();
        mEdtxtPassword = (EditText) view.findViewById(R.id.lock_editText1);
        mEdtxtPassword.setEnabled(false);

        // Get the widgets reference from XML layout
        final ImageButton one = (ImageButton) view.findViewById(R.id.ib_one);
        final ImageButton two = (ImageButton) view.findViewById(R.id.ib_two);
        final ImageButton three = (ImageButton) view.findViewById(R.id.ib_three);
        final ImageButton four = (ImageButton) view.findViewById(R.id.ib_four);
        final ImageButton five = (ImageButton) view.findViewById(R.id.ib_five);
        final ImageButton six = (ImageButton) view.findViewById(R.id.ib_six);
        final ImageButton seven = (ImageButton) view.findViewById(R.id.ib_seven);
        final ImageButton eight = (ImageButton) view.findViewById(R.id.ib_eight);
        final ImageButton nine = (ImageButton) view.findViewById(R.id.ib_nine);
        final ImageButton zero = (ImageButton) view.findViewById(R.id.ib_zero);
        list.add(zero);
        list.add(one);
        list.add(two);
        list.add(three);
        list.add(four);
        list.add(five);
        list.add(six);
        list.add(seven);
        list.add(eight);
        list.add(nine);

        imgDeletePwd = (ImageButton) view.findViewById(R.id.ib_backspace);
        imgClearPwd = (ImageButton) view.findViewById(R.id.ib_clear);


        // Backspace and clear go to this service's onClick, while the digits go to
        // btnClickListener.
        imgDeletePwd.setOnClickListener(this);
        imgClearPwd.setOnClickListener(this);


        view.findViewById(R.id.ib_zero).setOnClickListener(btnClickListener);
        view.findViewById(R.id.ib_one).setOnClickListener(btnClickListener);
        view.findViewById(R.id.ib_two).setOnClickListener(btnClickListener);
        view.findViewById(R.id.ib_three).setOnClickListener(btnClickListener);
        view.findViewById(R.id.ib_four).setOnClickListener(btnClickListener);
        view.findViewById(R.id.ib_five).setOnClickListener(btnClickListener);
        view.findViewById(R.id.ib_six).setOnClickListener(btnClickListener);
        view.findViewById(R.id.ib_seven).setOnClickListener(btnClickListener);
        view.findViewById(R.id.ib_eight).setOnClickListener(btnClickListener);
        view.findViewById(R.id.ib_nine).setOnClickListener(btnClickListener);


        // The four toggles are the entry dots. InsertDot checks the first N of them when N digits
        // have been entered.
        tb1 = (ToggleButton) view.findViewById(R.id.tb1);
        tb2 = (ToggleButton) view.findViewById(R.id.tb2);
        tb3 = (ToggleButton) view.findViewById(R.id.tb3);
        tb4 = (ToggleButton) view.findViewById(R.id.tb4);

        dotsLayout = (LinearLayout) view.findViewById(R.id.ll_dots);
        shake = AnimationUtils.loadAnimation(getApplicationContext(),
                R.anim.shake);

        // Only onAnimationEnd does any work. After the shake from a wrong entry it redraws the
        // dots, which turns them off because exitActivity has already emptied password.
        shake.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {


            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {

                InsertDot();

            }
        });
    }


    /**
     * Shows how many digits have been entered by checking that many toggles from the left. Lengths
     * 0 to 4 set all four toggles explicitly; any other length matches no case and leaves them as
     * they were. For example, after backspace turns "123" into "12", tb1 and tb2 are checked and
     * tb3 and tb4 unchecked.
     */
    void InsertDot() {
        switch (password.length()) {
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
            case 0:

                tb1.setChecked(false);
                tb2.setChecked(false);
                tb3.setChecked(false);
                tb4.setChecked(false);
                break;
        }
    }

    /**
     * Prepares the photo keypad of theme 2. Each digit is a PanZoomViewDraw that gets the shared
     * mask, a thumbnail path under the app's external storage directory and btnClickListener1.
     * setimage then fills each tile from its thumbnail or from the fallback image. The caller must
     * set mSharedPreference first.
     */
    private void InitViewResources1(View view) {
        pass = mSharedPreference.getString("password", "123");
        mEditor = mSharedPreference.edit();
        pass.length();
        ImageButton plainText = (ImageButton) view.findViewById(R.id.th_one);

        zero = (PanZoomViewDraw) view.findViewById(R.id.img_zero);
        one = (PanZoomViewDraw) view.findViewById(R.id.img_one);
        two = (PanZoomViewDraw) view.findViewById(R.id.img_two);
        three = (PanZoomViewDraw) view.findViewById(R.id.img_three_new);
        four = (PanZoomViewDraw) view.findViewById(R.id.img_four);
        five = (PanZoomViewDraw) view.findViewById(R.id.img_five);
        six = (PanZoomViewDraw) view.findViewById(R.id.img_six);
        seven = (PanZoomViewDraw) view.findViewById(R.id.img_seven);
        eight = (PanZoomViewDraw) view.findViewById(R.id.img_eight);
        nine = (PanZoomViewDraw) view.findViewById(R.id.img_nine);
        relativeLayout = (RelativeLayout) view.findViewById(R.id.relativeLayout1);
        // mask_2 is decoded once and shared by all ten tiles. mask1 is kept as a field because
        // setimage uses it for every digit whose thumbnail file is absent.
        Bitmap mask = BitmapFactory
                .decodeResource(getResources(), R.drawable.mask_2);
        mask1 = BitmapFactory
                .decodeResource(getResources(), R.drawable.hex_image);


        zero.setMask(mask);
        one.setMask(mask);
        two.setMask(mask);
        three.setMask(mask);
        four.setMask(mask);
        five.setMask(mask);
        six.setMask(mask);
        seven.setMask(mask);
        eight.setMask(mask);
        nine.setMask(mask);


        // Each path has the form external storage, then /Android/data/, then the package name,
        // then th_ and the digit word with .png. Both the path and a File are kept, so setimage
        // can test existence and then decode by path.
        zeroThumbPath = Environment.getExternalStorageDirectory() + "/Android/data/"
                + getApplicationContext().getPackageName() + "/"
                + "th_zero.png";
        zeroThumbFile = new File(zeroThumbPath);
        oneThumbPath = Environment.getExternalStorageDirectory() + "/Android/data/"
                + getApplicationContext().getPackageName() + "/"
                + "th_one.png";
        oneThumbFile = new File(oneThumbPath);
        twoThumbPath = Environment.getExternalStorageDirectory() + "/Android/data/"
                + getApplicationContext().getPackageName() + "/"
                + "th_two.png";
        twoThumbFile = new File(twoThumbPath);
        threeThumbPath = Environment.getExternalStorageDirectory() + "/Android/data/"
                + getApplicationContext().getPackageName() + "/"
                + "th_three.png";
        threeThumbFile = new File(threeThumbPath);
        fourThumbPath = Environment.getExternalStorageDirectory() + "/Android/data/"
                + getApplicationContext().getPackageName() + "/"
                + "th_four.png";
        fourThumbFile = new File(fourThumbPath);
        fiveThumbPath = Environment.getExternalStorageDirectory() + "/Android/data/"
                + getApplicationContext().getPackageName() + "/"
                + "th_five.png";
        fiveThumbFile = new File(fiveThumbPath);
        sixThumbPath = Environment.getExternalStorageDirectory() + "/Android/data/"
                + getApplicationContext().getPackageName() + "/"
                + "th_six.png";
        sixThumbFile = new File(sixThumbPath);
        sevenThumbPath = Environment.getExternalStorageDirectory() + "/Android/data/"
                + getApplicationContext().getPackageName() + "/"
                + "th_seven.png";
        sevenThumbFile = new File(sevenThumbPath);
        eightThumbPath = Environment.getExternalStorageDirectory() + "/Android/data/"
                + getApplicationContext().getPackageName() + "/"
                + "th_eight.png";
        eightThumbFile = new File(eightThumbPath);
        nineThumbPath = Environment.getExternalStorageDirectory() + "/Android/data/"
                + getApplicationContext().getPackageName() + "/"
                + "th_nine.png";
        nineThumbFile = new File(nineThumbPath);


        // Must run after the paths, files and ten tile fields above are assigned, since setimage
        // reads all of them.
        setimage();

        view.findViewById(R.id.img_zero).setOnClickListener(btnClickListener1);
        view.findViewById(R.id.img_one).setOnClickListener(btnClickListener1);
        view.findViewById(R.id.img_two).setOnClickListener(btnClickListener1);
        view.findViewById(R.id.img_three_new).setOnClickListener(btnClickListener1);
        view.findViewById(R.id.img_four).setOnClickListener(btnClickListener1);
        view.findViewById(R.id.img_five).setOnClickListener(btnClickListener1);
        view.findViewById(R.id.img_six).setOnClickListener(btnClickListener1);
        view.findViewById(R.id.img_seven).setOnClickListener(btnClickListener1);
        view.findViewById(R.id.img_eight).setOnClickListener(btnClickListener1);
        view.findViewById(R.id.img_nine).setOnClickListener(btnClickListener1);


        // Theme 2 uses the same four dot toggles and shake handling as the other keypad themes, so
        // InsertDot and exitActivity work unchanged.
        tb1 = (ToggleButton) view.findViewById(R.id.tb1);
        tb2 = (ToggleButton) view.findViewById(R.id.tb2);
        tb3 = (ToggleButton) view.findViewById(R.id.tb3);
        tb4 = (ToggleButton) view.findViewById(R.id.tb4);

        dotsLayout = (LinearLayout) view.findViewById(R.id.ll_dots);
        shake = AnimationUtils.loadAnimation(getApplicationContext(),
                R.anim.shake);

        shake.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {


            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {

                InsertDot();


            }
        });
    }

    /**
     * For each digit from zero to nine, loads that digit's thumbnail into its tile if the file
     * exists, and otherwise gives the tile mask1. The options and newSingle fields are reused, so
     * afterwards they hold the values from the last thumbnail that existed.
     */
    public void setimage() {
        if (zeroThumbFile.exists()) {
            // ARGB_8888 keeps the alpha channel of the PNG thumbnails.
            options = new BitmapFactory.Options();
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
            newSingle = BitmapFactory.decodeFile(zeroThumbPath, options);

            zero.setImageBitmap(newSingle);

        } else {
            zero.setBitmap(mask1);
        }
        if (oneThumbFile.exists()) {
            options = new BitmapFactory.Options();
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
            newSingle = BitmapFactory.decodeFile(oneThumbPath, options);

            one.setImageBitmap(newSingle);

        } else {
            one.setBitmap(mask1);
        }
        if (twoThumbFile.exists()) {
            options = new BitmapFactory.Options();
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
            newSingle = BitmapFactory.decodeFile(twoThumbPath, options);

            two.setImageBitmap(newSingle);

        } else {
            two.setBitmap(mask1);
        }
        if (threeThumbFile.exists()) {
            options = new BitmapFactory.Options();
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
            newSingle = BitmapFactory.decodeFile(threeThumbPath, options);

            three.setImageBitmap(newSingle);

        } else {
            three.setBitmap(mask1);
        }
        if (fourThumbFile.exists()) {
            options = new BitmapFactory.Options();
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
            newSingle = BitmapFactory.decodeFile(fourThumbPath, options);

            four.setImageBitmap(newSingle);

        } else {
            four.setBitmap(mask1);
        }
        if (fiveThumbFile.exists()) {
            options = new BitmapFactory.Options();
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
            newSingle = BitmapFactory.decodeFile(fiveThumbPath, options);

            five.setImageBitmap(newSingle);

        } else {
            five.setBitmap(mask1);
        }
        if (sixThumbFile.exists()) {
            options = new BitmapFactory.Options();
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
            newSingle = BitmapFactory.decodeFile(sixThumbPath, options);

            six.setImageBitmap(newSingle);

        } else {
            six.setBitmap(mask1);
        }
        if (sevenThumbFile.exists()) {
            options = new BitmapFactory.Options();
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
            newSingle = BitmapFactory.decodeFile(sevenThumbPath, options);

            seven.setImageBitmap(newSingle);

        } else {
            seven.setBitmap(mask1);
        }
        if (eightThumbFile.exists()) {
            options = new BitmapFactory.Options();
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
            newSingle = BitmapFactory.decodeFile(eightThumbPath, options);

            eight.setImageBitmap(newSingle);

        } else {
            eight.setBitmap(mask1);
        }
        if (nineThumbFile.exists()) {
            options = new BitmapFactory.Options();
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
            newSingle = BitmapFactory.decodeFile(nineThumbPath, options);

            nine.setImageBitmap(newSingle);

        } else {
            nine.setBitmap(mask1);
        }
    }

    /**
     * Handles only backspace and clear. Any other view using this listener falls through the
     * switch with no effect.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_backspace:
                // The tmp check avoids removing from an empty entry. password and tmp each lose
                // one digit, so they stay the same length.
                if (!tmp.isEmpty()) {
                    // The pattern ".$" matches the last character, so "123" becomes "12".
                    password = password.replaceFirst(".$", "");
                    tmp.remove(tmp.size() - 1);
                    InsertDot();
                }
                break;
            // Clear empties the edit text, password and tmp together and turns all dots off.
            case R.id.ib_clear:
                mEdtxtPassword.setText("");
                password = "";
                tmp.clear();
                InsertDot();
                break;
        }
    }

    /**
     * Returns null, so the service can only be started, not bound.
     */
    @Override
    public IBinder onBind(Intent arg0) {
        return null;
    }

    /**
     * Same wiring as InitViewResources, for the theme 1 layout. It is called from that theme's
     * onPostExecute.
     */
    void InitViewResources2(View view) {
        mSharedPreference = PreferenceManager.getDefaultSharedPreferences(HomeLockService.this);
        pass = mSharedPreference.getString("password", "123");
        mEditor = mSharedPreference.edit();
        mEdtxtPassword = (EditText) view.findViewById(R.id.lock_editText1);
        mEdtxtPassword.setEnabled(false);

        ImageButton one = (ImageButton) view.findViewById(R.id.ib_one);
        ImageButton two = (ImageButton) view.findViewById(R.id.ib_two);
        ImageButton three = (ImageButton) view.findViewById(R.id.ib_three);
        ImageButton four = (ImageButton) view.findViewById(R.id.ib_four);
        ImageButton five = (ImageButton) view.findViewById(R.id.ib_five);
        ImageButton six = (ImageButton) view.findViewById(R.id.ib_six);
        ImageButton seven = (ImageButton) view.findViewById(R.id.ib_seven);
        ImageButton eight = (ImageButton) view.findViewById(R.id.ib_eight);
        ImageButton nine = (ImageButton) view.findViewById(R.id.ib_nine);
        ImageButton zero = (ImageButton) view.findViewById(R.id.ib_zero);
        list.add(zero);
        list.add(one);
        list.add(two);
        list.add(three);
        list.add(four);
        list.add(five);
        list.add(six);
        list.add(seven);
        list.add(eight);
        list.add(nine);
        imgDeletePwd = (ImageButton) view.findViewById(R.id.ib_backspace);
        imgClearPwd = (ImageButton) view.findViewById(R.id.ib_clear);
        imgDeletePwd.setOnClickListener(this);
        imgClearPwd.setOnClickListener(this);
        view.findViewById(R.id.ib_zero).setOnClickListener(btnClickListener);
        view.findViewById(R.id.ib_one).setOnClickListener(btnClickListener);
        view.findViewById(R.id.ib_two).setOnClickListener(btnClickListener);
        view.findViewById(R.id.ib_three).setOnClickListener(btnClickListener);
        view.findViewById(R.id.ib_four).setOnClickListener(btnClickListener);
        view.findViewById(R.id.ib_five).setOnClickListener(btnClickListener);
        view.findViewById(R.id.ib_six).setOnClickListener(btnClickListener);
        view.findViewById(R.id.ib_seven).setOnClickListener(btnClickListener);
        view.findViewById(R.id.ib_eight).setOnClickListener(btnClickListener);
        view.findViewById(R.id.ib_nine).setOnClickListener(btnClickListener);
        tb1 = (ToggleButton) view.findViewById(R.id.tb1);
        tb2 = (ToggleButton) view.findViewById(R.id.tb2);
        tb3 = (ToggleButton) view.findViewById(R.id.tb3);
        tb4 = (ToggleButton) view.findViewById(R.id.tb4);
        dotsLayout = (LinearLayout) view.findViewById(R.id.ll_dots);
        shake = AnimationUtils.loadAnimation(getApplicationContext(),
                R.anim.shake);
        shake.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {


            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {

                InsertDot();
            }
        });
    }


    /**
     * Only completed patterns matter here. Cell-by-cell progress and clear events are ignored.
     */
    @Override
    public void onPatternCellAdded(List<LockPatternView.Cell> pattern) {
    }

    @Override
    public void onPatternCleared() {
    }

    /**
     * Unlocks theme 8 when the drawn pattern, turned into a sequence string by LockPatternUtils,
     * equals the one stored in preferences. A null stored pattern never matches. On a miss, the
     * status becomes VERIFY_STATUS_ERROR, mLeftTimes drops by one, the tip shows an error and the
     * grid is cleared for another try.
     */
    @Override
    public void onPatternDetected(List<LockPatternView.Cell> pattern) {
        String savedPattern = LockPatternUtils.convertToSequence(pattern);
        String storedPattern = LockPatternUtils.loadFromPreferences(this);

        if ((storedPattern != null) && (storedPattern.equals(savedPattern))) {
            Intent i = new Intent(Intent.ACTION_MAIN);
            i.addCategory(Intent.CATEGORY_HOME).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(i);
            stopSelf();
        } else {

            mCurrentStatus = VERIFY_STATUS_ERROR;
            mLeftTimes--;
            tip_textview.setText("Wrong Pattern!!!!");
            clearPattern();
        }
    }

    /**
     * Valid only for theme 8, the one branch that assigns mLockPatternView.
     */
    private void clearPattern() {
        mLockPatternView.clearPattern();
    }

    /**
     * Valid only for theme 9, the one branch that assigns mLockpatternDotView.
     */
    private void clearPattern1() {
        mLockpatternDotView.clearPattern();
    }

    /**
     * Starting a pattern changes nothing; the result is handled only once the pattern is complete.
     */
    @Override
    public void onPatternStart() {

    }

    @Override
    public void onPatternCellAdded1(List<LockpatternDotView.Cell> pattern) {

    }

    /**
     * Theme 9 counterpart of onPatternDetected. A match opens the home screen and stops the
     * service. A miss updates the status and mLeftTimes and clears the grid, but leaves the tip
     * text unchanged.
     */
    @Override
    public void onPatternDetected1(List<LockpatternDotView.Cell> pattern) {

        Log.d(TAG, "onPatternDetected:" + pattern);

        // convertToSequence1 is the variant for dot-view cells. Its result is compared with the
        // same single sequence that loadFromPreferences returns for theme 8.
        String savedPattern = LockPatternUtils.convertToSequence1(pattern);
        String storedPattern = LockPatternUtils.loadFromPreferences(this);

        if ((storedPattern != null) && (storedPattern.equals(savedPattern))) {
            Intent i = new Intent(Intent.ACTION_MAIN);
            i.addCategory(Intent.CATEGORY_HOME).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(i);
            stopSelf();
        } else {

            mCurrentStatus = VERIFY_STATUS_ERROR;
            mLeftTimes--;

            clearPattern1();
        }


    }

}
