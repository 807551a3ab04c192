/*
 * Shows a four-digit PIN lock screen whose keypad tiles are cut from a background photo, and runs
 * both unlocking and a change-password flow from those tiles. onCreate loads the saved background
 * from external storage, splits it into 18 tiles with splitImage, paints each tile onto one of the
 * TextViews iv1 to iv18 and puts a blurred copy behind them; setImageLinear repeats this after the
 * reset button rewrites the file. Each digit tap appends to password and tmp, refreshes four
 * toggle dots through InsertDot, then goes to reset, selectpass, passconfirm or exitActivity
 * according to the isfromchange_pass, oldpass and newpass flags, which each stage moves forward.
 * In preview mode (isnewtheme) the keys are ignored and the apply, reset and gallery buttons
 * manage the background instead, while an interstitial ad is loaded at start and shown on the
 * unlock and reset exits when ready.
 */
package tordarix.myphotoapplock;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.media.SoundPool;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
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
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import utils.ThemeModel;

/**
 * Implements OnClickListener only for the clear and backspace tiles (textView16, textView12); the
 * digit tiles use btnClickListener instead.
 */
public class Theme7 extends Activity implements View.OnClickListener
{
    View ll;
    ImageView gallery;
    ImageView Apply;
    ImageView reset;
    private TextView mTextDate, mTextTime, mTextTime_AM_PM;
    private LinearLayout ll_date;
    TextView title;
    /**
     * Static so the static setImageLinear can repaint the tiles; each onCreate replaces them with
     * the newest instance's views.
     */
    static TextView iv1, iv2, iv3, iv4, iv5, iv6, iv7, iv8, iv9, iv10, iv11, iv12, iv13, iv14, iv15, iv16, iv17, iv18;
    /**
     * onCreate binds both fields to R.id.rl, so they refer to the same layout.
     */
    static LinearLayout rl, rel1;
    private ImageButton imgClearPwd, imgDeletePwd;

    int screenHeight;
    int screenWidth;
    /**
     * Stored PIN from the "password" preference, defaulting to "123" when none was saved.
     */
    String pass;
    SharedPreferences mSharedPreference;;
    Animation shake;
    EditText mEdtxtPassword;
    ToggleButton tb1, tb2, tb3, tb4;
    Typeface face;
    private final int RESULT_LOAD_IMAGE = 200;
    /**
     * Counts wrong four-digit entries in exitActivity; it goes back to 0 only in the branch that
     * opens CameraView.
     */
    int failedAttempts = 0;
    Button btnglry;
    Context context;
    /**
     * Read from the "snapshotss" preference with default 1; any nonzero value keeps a mismatch in
     * the clear-and-shake branch of exitActivity.
     */
    int snap;
    SharedPreferences.Editor mEditor;
    /**
     * Set to 1 right before CameraView is started from exitActivity.
     */
    public static int cameraID;
    public static ImageView image;
    /**
     * Path of the saved background JPEG; static so setImageLinear can decode it again.
     */
    static String name;
    /**
     * Mode flags taken from the launching intent's extras in onCreate.
     */
    boolean isAnswered, doOpenAct, loaded, isnewtheme, isfromreset;
    File bg;
    SoundPool sp;
    /**
     * True when the stored password is three characters or fewer, as with the default "123";
     * exitActivity then sends any four digits to QuestionActivity.
     */
    private boolean wasNotSet;
    private AdClientInterstitial interstitial;

    @SuppressLint("WrongConstant") @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_theme7);
        // The interstitial must be created and configured here before load() can be called on it.
        setUpAdClientInterstitial();
        interstitial.load();
        Intent in = getIntent();
        // The flags are read only when extras exist; otherwise doOpenAct stays false and
        // isfromchange_pass keeps its field initializer of true.
        if (in.getExtras() != null)
        {
            isAnswered = in.getBooleanExtra("isAnswered", false);
            doOpenAct = in.getBooleanExtra("doOpenAct", true);
            isnewtheme = in.getBooleanExtra("isnewtheme", false);
            isfromreset = in.getBooleanExtra("theme_7", false);
            isfromchange_pass = in.getBooleanExtra("isfromchange_pass", false);
        }

        AssetManager assetManager = getAssets();
        mSharedPreference = PreferenceManager.getDefaultSharedPreferences(this);
        mEditor = mSharedPreference.edit();
        // Loaded once here and used only by the failed-attempt check in exitActivity.
        snap = mSharedPreference.getInt("snapshotss", 1);

        TextView shapeTextView = findViewById(R.id.rnd_theme_textview_titlelock);
        // One asset font is applied to the title, the clock, the date and all 18 tiles.
        Theme7.this.face = Typeface.createFromAsset(assetManager,
                "fonts/AvenirLTStd-Medium.otf");
        Apply = 	findViewById(R.id.apply);
        ImageView settingView = (ImageView) findViewById(R.id.setting);;
        reset = 	findViewById(R.id.reset);
        gallery = 	findViewById(R.id.gallery);
        rel1 = 	findViewById(R.id.rl);
        ll_date = findViewById(R.id.ll_date);
        mTextTime = findViewById(R.id.rnd_theme_txt_time);
        mTextTime_AM_PM = findViewById(R.id.rnd_theme_txt_AM_PM);
        mTextDate = findViewById(R.id.rnd_theme_txt_date);
        title = findViewById(R.id.rnd_theme_textview_titlelock);

        title.setTypeface(face);
        mTextTime.setTypeface(face);
        mTextDate.setTypeface(face);
        mTextTime_AM_PM.setTypeface(face);

        // Preview mode shows the apply, reset and gallery controls and disables the settings
        // button; btnClickListener also ignores digits in this mode.
        if (isnewtheme)
        {
            settingView.setEnabled(false);
            Apply.setVisibility(View.VISIBLE);
            reset.setVisibility(View.VISIBLE);
            gallery.setVisibility(View.VISIBLE);

            shapeTextView.setVisibility(View.VISIBLE);
        }

        // Opens ForgateAndResetPassword and closes this screen so it does not stay underneath.
        settingView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                startActivity(new Intent(Theme7.this, ForgateAndResetPassword.class));
                finish();
            }
        });

        // Date and time are formatted once at creation with the device locale, as a 12-hour
        // "hh:mm" plus an AM/PM marker, and are not refreshed while the screen stays open.
        DateFormat dateFormatter = new SimpleDateFormat("EEE, MMMM dd", Locale.getDefault());
        String strDate = dateFormatter.format(Calendar.getInstance().getTime());
        mTextDate.setText(strDate);


        Calendar c = Calendar.getInstance();
        String formattedTime = new SimpleDateFormat("hh:mm").format(c.getTime());
        String formattedAmPm = new SimpleDateFormat("aa").format(c.getTime());

         mTextTime.setText(formattedTime);
         mTextTime_AM_PM.setText(formattedAmPm);


        pass = mSharedPreference.getString(
                "password", "123");

        mEditor = mSharedPreference.edit();

        mEdtxtPassword = findViewById(R.id.lock_editText1);
        // Disabled so only the tiles change it; its text mirrors password and its length of 4 is
        // what the stage methods check.
        mEdtxtPassword.setEnabled(false);

        // Change-password mode replaces the title prompt and hides the clock and date.
        if (isfromchange_pass)
        {
            title.setText("Please Enter Old Password");
            mTextTime.setVisibility(View.INVISIBLE);
            mTextTime_AM_PM.setVisibility(View.INVISIBLE);
            mTextDate.setVisibility(View.INVISIBLE);
        }

        rl = findViewById(R.id.rl);
        iv1 = (TextView) findViewById(R.id.textView1);
        iv2 = (TextView) findViewById(R.id.textView2);
        iv3 = (TextView) findViewById(R.id.textView3);
        iv4 = (TextView) findViewById(R.id.textView4);
        iv5 = (TextView) findViewById(R.id.textView5);
        iv6 = (TextView) findViewById(R.id.textView6);
        iv7 = (TextView) findViewById(R.id.textView7);
        iv8 = (TextView) findViewById(R.id.textView8);
        iv9 = (TextView) findViewById(R.id.textView9);
        iv10 = (TextView) findViewById(R.id.textView10);
        iv11 = (TextView) findViewById(R.id.textView11);
        iv12 = (TextView) findViewById(R.id.textView12);
        iv13 = (TextView) findViewById(R.id.textView13);
        iv14 = (TextView) findViewById(R.id.textView14);
        iv15 = (TextView) findViewById(R.id.textView15);
        iv16 = (TextView) findViewById(R.id.textView16);
        iv17 = (TextView) findViewById(R.id.textView17);
        iv18 = (TextView) findViewById(R.id.textView18);

        iv1.setTypeface(face);
        iv2.setTypeface(face);
        iv3.setTypeface(face);
        iv4.setTypeface(face);
        iv5.setTypeface(face);
        iv6.setTypeface(face);
        iv7.setTypeface(face);
        iv8.setTypeface(face);
        iv9.setTypeface(face);
        iv10.setTypeface(face);
        iv11.setTypeface(face);
        iv12.setTypeface(face);
        iv13.setTypeface(face);
        iv14.setTypeface(face);
        iv15.setTypeface(face);
        iv16.setTypeface(face);
        iv17.setTypeface(face);
        iv18.setTypeface(face);
        // Must run after the tile lookups above, because it attaches listeners to iv3, iv5 to iv14
        // and iv16.
        InitViewResources();
        new AsyncTask<Void, Void, Void>()
        {
            Bitmap bmp;

            @Override
            protected Void doInBackground(Void... params)
            {

                if (Looper.myLooper() == null)
                {
                    Looper.prepare();
                }

                return null;
            }

            @Override
            protected void onPostExecute(Void result)
            {
                super.onPostExecute(result);

            }
        }.execute();

        name = Environment.getExternalStorageDirectory()
                + "/Android/data/" + this.getPackageName()
                + "/Background/lock6_bg.jpg";

        // BitmapFactory.decodeFile returns null when the file is missing, and splitImage and
        // blurImage below both need a non-null bitmap, so the background file must already exist.
        DefaultBitmap = BitmapFactory.decodeFile(name);

        Apply.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // With doOpenAct, 6 is written into MyAppLockService.theme_no; both paths end with
                // RESULT_OK and finish.
                if (doOpenAct)
                {
                    MyAppLockService.theme_no = 6;
                    overridePendingTransition(0, 0);
                    setResult(Activity.RESULT_OK);
                }
                setResult(
                        Activity.RESULT_OK);
                finish();
            }
        });

        reset.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // Restores the bundled background: decodes one asset scaled to the screen, saves
                // it over the background file, then repaints the tiles.
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = false;

                try
                {
                    File f1 = new File(Environment.getExternalStorageDirectory()
                            + "/Android/data/" + getPackageName()
                            + "/Background/lock6_bg.jpg");

                    DisplayMetrics metrics = new DisplayMetrics();
                    getWindowManager().getDefaultDisplay().getMetrics(metrics);
                    int screenHeight = metrics.heightPixels;
                    int screenWidth = metrics.widthPixels;

                    options = new BitmapFactory.Options();
                    options.inJustDecodeBounds = false;
                    // first decode fills in the asset's size for the sample size calculation
                    InputStream in = getAssets().open("set/" + getAssets().list("set")[6]);
                    // The first stream is read to the end by this decode, so a fresh stream is
                    // opened for the second decode.
                    BitmapFactory.decodeStream(
                            in,
                            new Rect(0, 0, 0, 0), options);
                    in.close();
                    // The target size is the screen width by the screen height minus 100, so a
                    // 1080x1920 display asks for about 1080x1820.
                    options.inSampleSize = BitmapHelper.calculateInSampleSize(options,
                            screenWidth, screenHeight - 100);
                    options.inJustDecodeBounds = false;

                    in = getAssets().open("set/" + getAssets().list("set")[6]);
                    // This second decode uses the sample size computed above and yields the bitmap
                    // that is actually saved.
                    Bitmap scaledBitmap = BitmapFactory.decodeStream(
                            in, new Rect(0,
                                    0, 0, 0), options);
                    in.close();

                    // The file is written and closed before setImageLinear because that method
                    // rebuilds the tiles by decoding name, not from scaledBitmap.
                    FileOutputStream out = new FileOutputStream(f1);
                    scaledBitmap.compress(Bitmap.CompressFormat.JPEG, 70,
                            out);
                    out.close();
                    setImageLinear(scaledBitmap);

                }
                catch (IOException e)
                {
                    e.printStackTrace();
                }

            }
        });
        gallery.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {

                // Request code 1000 is handled in onActivityResult, which hands the chosen image
                // to CropImageActivity.
                startActivityForResult(new Intent(Intent.ACTION_PICK,
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI), 1000);

            }
        });

        // splitImage fills Util.chunkedImages2 with 18 tiles, so the indexes 0 to 17 below are
        // always present when it succeeds.
        splitImage();

        ArrayList<Bitmap> chunkedImages2 = Util.chunkedImages2;
        // Tiles are in row-major order, three per row: chunk 0 goes to iv1, chunk 1 to iv2, chunk
        // 3 starts the second row on iv4.
        iv1.setBackgroundDrawable(new BitmapDrawable(getRoundedCornerBitmap(chunkedImages2.get(0))));
        iv2.setBackgroundDrawable(new BitmapDrawable(getRoundedCornerBitmap(chunkedImages2.get(1))));
        iv3.setBackgroundDrawable(new BitmapDrawable(getRoundedCornerBitmap(chunkedImages2.get(2))));
        iv4.setBackgroundDrawable(new BitmapDrawable(getRoundedCornerBitmap(chunkedImages2.get(3))));
        iv5.setBackgroundDrawable(new BitmapDrawable(getRoundedCornerBitmap(chunkedImages2.get(4))));
        iv6.setBackgroundDrawable(new BitmapDrawable(getRoundedCornerBitmap(chunkedImages2.get(5))));
        iv7.setBackgroundDrawable(new BitmapDrawable(getRoundedCornerBitmap(chunkedImages2.get(6))));
        iv8.setBackgroundDrawable(new BitmapDrawable(getRoundedCornerBitmap(chunkedImages2.get(7))));
        iv9.setBackgroundDrawable(new BitmapDrawable(getRoundedCornerBitmap(chunkedImages2.get(8))));
        iv10.setBackgroundDrawable(new BitmapDrawable(getRoundedCornerBitmap(chunkedImages2.get(9))));
        iv11.setBackgroundDrawable(new BitmapDrawable(getRoundedCornerBitmap(chunkedImages2.get(10))));
        iv12.setBackgroundDrawable(new BitmapDrawable(getRoundedCornerBitmap(chunkedImages2.get(11))));
        iv13.setBackgroundDrawable(new BitmapDrawable(getRoundedCornerBitmap(chunkedImages2.get(12))));
        iv14.setBackgroundDrawable(new BitmapDrawable(getRoundedCornerBitmap(chunkedImages2.get(13))));
        iv15.setBackgroundDrawable(new BitmapDrawable(getRoundedCornerBitmap(chunkedImages2.get(14))));
        iv16.setBackgroundDrawable(new BitmapDrawable(getRoundedCornerBitmap(chunkedImages2.get(15))));
        iv17.setBackgroundDrawable(new BitmapDrawable(getRoundedCornerBitmap(chunkedImages2.get(16))));
        iv18.setBackgroundDrawable(new BitmapDrawable(getRoundedCornerBitmap(chunkedImages2.get(17))));


        // The full image, blurred, becomes the backdrop behind the tile grid.
        rl.setBackgroundDrawable(new BitmapDrawable(blurImage(DefaultBitmap)));

    }

    /**
     * Reads the password again, wires the tile listeners and prepares the dots and the shake
     * animation.
     */
    private void InitViewResources()
    {
        pass = mSharedPreference.getString(
                "password", "123");

        mEditor = mSharedPreference.edit();
        if (pass.length() <= 3)
            wasNotSet = true;

        // set on-click listener
        iv3.setOnClickListener(btnClickListener);
        // Only twelve tiles get listeners; iv1, iv2, iv4, iv15, iv17 and iv18 stay inert.
        iv12.setOnClickListener(this);
        iv16.setOnClickListener(this);

        iv5.setOnClickListener(btnClickListener);
        iv6.setOnClickListener(btnClickListener);
        iv7.setOnClickListener(btnClickListener);
        iv8.setOnClickListener(btnClickListener);
        iv9.setOnClickListener(btnClickListener);
        iv10.setOnClickListener(btnClickListener);
        iv14.setOnClickListener(btnClickListener);
        iv13.setOnClickListener(btnClickListener);
        iv11.setOnClickListener(btnClickListener);
        // The four toggle buttons act as the PIN dots that InsertDot checks according to password
        // length.
        tb1 = (ToggleButton) findViewById(R.id.tb1);
        tb2 = (ToggleButton) findViewById(R.id.tb2);
        tb3 = (ToggleButton) findViewById(R.id.tb3);
        tb4 = (ToggleButton) findViewById(R.id.tb4);

        ll = (LinearLayout) findViewById(R.id.ll_dots);
        shake = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.shake);
        shake.setAnimationListener(new Animation.AnimationListener()
        {

            @Override
            public void onAnimationEnd(Animation arg0)
            {
                // Callers empty password before starting the shake, so refreshing the dots when it
                // ends clears them after the animation has run.
                InsertDot();
            }

            @Override
            public void onAnimationRepeat(Animation arg0)
            {
            }

            @Override
            public void onAnimationStart(Animation arg0)
            {
            }
        });
	}

    /**
     * Maps each digit tile to its digit, updates the dots, then routes the entry to the current
     * stage.
     */
    View.OnClickListener btnClickListener = new View.OnClickListener()
    {

        @Override
        public void onClick(View v)
        {
            if (isnewtheme)
                ;
            else
            {
                // Tile-to-digit map: textView7=1, textView5=2, textView3=3, textView10=4,
                // textView8=5, textView6=6, textView13=7, textView11=8, textView9=9, textView14=0.
                switch (v.getId())
                {

                    case R.id.textView10:
                        tmp.add("4");
                        password += "4";
                        mEdtxtPassword.setText(password);
                        break;
                    case R.id.textView11:
                        tmp.add("8");
                        password += "8";
                        mEdtxtPassword.setText(password);
                        break;
                    case R.id.textView13:
                        tmp.add("7");
                        password += "7";
                        mEdtxtPassword.setText(password);
                        break;
                    case R.id.textView14:
                        password += "0";
                        tmp.add("0");
                        mEdtxtPassword.setText(password);
                        break;
                    case R.id.textView3:
                        tmp.add("3");
                        password += "3";
                        mEdtxtPassword.setText(password);
                        break;
                    case R.id.textView5:
                        tmp.add("2");
                        password += "2";
                        mEdtxtPassword.setText(password);
                        break;
                    case R.id.textView6:
                        tmp.add("6");
                        password += "6";
                        mEdtxtPassword.setText(password);
                        break;
                    case R.id.textView7:
                        tmp.add("1");
                        password += "1";
                        mEdtxtPassword.setText(password);
                        break;
                    case R.id.textView8:
                        tmp.add("5");
                        password += "5";
                        mEdtxtPassword.setText(password);
                        break;
                    case R.id.textView9:
                        tmp.add("9");
                        password += "9";
                        mEdtxtPassword.setText(password);
                        break;
                }

                InsertDot();

                // The checks run in this order, so isfromchange_pass wins over oldpass, which wins
                // over newpass, and plain unlocking comes last.
                if (isfromchange_pass)
                {
                    reset();
                }
                else if (oldpass)
                {
                    selectpass();
                }
                else if (newpass)
                {
                    passconfirm();
                }
                else
                {
                    exitActivity();
                }
            }

        }
    };

    /**
     * First change-password stage: at four digits, compares them with the stored PIN.
     */
    private void reset()
    {
        if (mEdtxtPassword.getText().length() == 4)
        {
            if (mEdtxtPassword.getText().toString().equals(pass))
            {

                password = "";
                mEdtxtPassword.setText("");
                tmp.clear();
                InsertDot();
                // Moves to the next stage, so the following four digits are handled by selectpass.
                oldpass = true;
                isfromchange_pass = false;
                title.setText("Please Enter New Password");
            }
            else
            {

                mEdtxtPassword.setText("");
                password = "";
                tmp.clear();
                // On a mismatch the entry is cleared and the stage stays the same, so the old PIN
                // can be tried again.
                ll.startAnimation(shake);
            }
        }

    }

    /**
     * isfromchange_pass starts true, so without intent extras the screen opens in change-password
     * mode.
     */
    boolean oldpass, newpass, confirmpass = false, isPhoto, isfromchange_pass = true;
    /**
     * New PIN held between selectpass and passconfirm.
     */
    String temp_pass;

    private void selectpass()
    {
        // Stores the four digits as the candidate PIN and switches to the confirm stage.
        if (mEdtxtPassword.getText().length() == 4)
        {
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

    @SuppressLint("WrongConstant")
    private void passconfirm()
	{
		if (mEdtxtPassword.getText().length() == 4)
		{

			// A match passes the new PIN to QuestionActivity as the "pwd" extra; it is not written
			// to preferences here.
			if (mEdtxtPassword.getText().toString().equals(temp_pass))
			{
				Intent i = new Intent(this, QuestionActivity.class);
				i.putExtra("pwd", mEdtxtPassword.getText().toString()
						.trim());
				i.putExtra("doOpenAct", doOpenAct);
				startActivity(i);
                finish();
			}
			else
			{
				// A mismatch leaves newpass set, so the user re-enters the confirmation and not
				// the new PIN.
				Toast.makeText(getApplicationContext(),
						"Password is Not Match", 2000).show();
				mEdtxtPassword.setText("");
				password = "";
				tmp.clear();
				ll.startAnimation(shake);
			}
		}

	}

	/**
	 * Checks the first N dots for password length N from 0 to 4; longer lengths fall to default
	 * and leave the dots unchanged.
	 */
	void InsertDot()
	{
		switch (password.length())
		{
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
     * Shared by the static splitImage and setImageLinear; decoded from name.
     */
    static Bitmap DefaultBitmap;

    /**
     * Cuts DefaultBitmap into a 6-row by 3-column grid and stores the 18 pieces in
     * Util.chunkedImages2.
     */
    private static void splitImage()
    {

        ArrayList<Bitmap> chunkedImages = new ArrayList<Bitmap>();

        BitmapDrawable bd = new BitmapDrawable(DefaultBitmap);

        Bitmap bitmap = bd.getBitmap();

        Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap,
                bitmap.getWidth(), bitmap.getHeight(), true);

        // sqrt(36) is 6 rows and sqrt(36 / 4) is sqrt(9), which is 3 columns, giving 18 tiles to
        // match iv1 to iv18.
        int rows = (int) Math.sqrt(36);
        int cols = (int) Math.sqrt(36 / 4);

        // Integer division drops leftover pixels: a 720x1280 image gives 240x213 tiles and the
        // bottom 2 rows of pixels are left out.
        int chunkHeight = bitmap.getHeight() / rows;
        int chunkWidth = bitmap.getWidth() / cols;

        int yCoord = 0;

        for (int x = 0; x < rows; x++)
        {
            int xCoord = 0;
            for (int y = 0; y < cols; y++)
            {
                chunkedImages.add(Bitmap.createBitmap(scaledBitmap, xCoord, yCoord,
                        chunkWidth, chunkHeight));
                // The same list object is stored on every pass, so after the loops it holds all 18
                // tiles.
                Util.chunkedImages2 = chunkedImages;
                xCoord += chunkWidth;
			}
            yCoord += chunkHeight;
        }
    }

    @SuppressLint("WrongConstant")
    private void exitActivity()
    {
        if (mEdtxtPassword.getText().length() == 4)
        {
            // When no real PIN was stored, the digits go to QuestionActivity and this screen
            // neither finishes nor clears the entry.
            if (wasNotSet)
            {
                Intent i = new Intent(this, QuestionActivity.class);
                i.putExtra("pwd", mEdtxtPassword.getText().toString()
                        .trim());
                i.putExtra("doOpenAct", doOpenAct);
                startActivity(i);
                return;
            }
            else if (isfromreset)
            {
                // Reset mode saves the entered digits as the new PIN, sets the "default" and "pin"
                // flags and commits before finishing.
                pass = mEdtxtPassword.getText().toString();
                startActivity(new Intent(getApplicationContext(), WhatsAppFakeMainActivity.class));
                overridePendingTransition(0, 0);
                setResult(Activity.RESULT_OK);
                mEditor.putString("password", pass);
                mEditor.putBoolean("default", true);
                mEditor.putBoolean("pin", true);
                mEditor.commit();
                Toast.makeText(getApplicationContext(),
                        "Your Password Reset To" + pass, 2000).show();
                if (interstitial != null && interstitial.isAdLoaded())
                    interstitial.show();
                finish();
                return;
            }
            // Correct PIN: with doOpenAct it opens WhatsAppFakeMainActivity; either way the ad
            // shows if it has loaded, and the screen finishes with RESULT_OK.
            if (mEdtxtPassword.getText().toString().equals(pass))
            {
                if (doOpenAct)
                {
                    startActivity(new Intent(getApplicationContext(), WhatsAppFakeMainActivity.class));
                    overridePendingTransition(0, 0);
                    if (interstitial != null && interstitial.isAdLoaded())
                        interstitial.show();
                    setResult(Activity.RESULT_OK);
                }
                if (interstitial != null && interstitial.isAdLoaded())
                    interstitial.show();
                setResult(Activity.RESULT_OK);
                finish();
            }
            else if (mEdtxtPassword.getText().toString().equals(temp_pass) || failedAttempts < 3 || snap != 0)
            {
                // A mismatch clears the entry, shakes the dots and increases failedAttempts; this
                // branch runs whenever any one of the three conditions is true.
                mEdtxtPassword.setText("");
                password = "";
                tmp.clear();
                ll.startAnimation(shake);
                failedAttempts++;
            }
            else
            {
                // Reached only when the entry differs from temp_pass, failedAttempts is at least 3
                // and snap is 0; it then opens CameraView with request 999.
                failedAttempts = 0;
                cameraID = 1;
                startActivityForResult(new Intent(Theme7.this,
                        CameraView.class), 999);
                finish();
            }
		}
	}

	/**
	 * Copies the tile onto a transparent bitmap of the same size, keeping only the part inside a
	 * corner-radius-0 rectangle that starts at one eighth of the width; a 240-pixel-wide tile
	 * keeps x from 30 to 240.
	 */
	public static Bitmap getRoundedCornerBitmap(Bitmap bitmap)
	{
		int roundPx = 0;
		Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);

		Canvas canvas = new Canvas(output);
		final int color = 0xff424242;
		final Paint paint = new Paint();
		final Rect rect = new Rect(bitmap.getWidth() / 8, 0, bitmap.getWidth(), bitmap.getHeight());

		final RectF rectF = new RectF(rect);
		paint.setAntiAlias(true);
		canvas.drawARGB(0, 0, 0, 0);
		paint.setColor(color);
		canvas.drawRoundRect(rectF, roundPx, roundPx, paint);
		// SRC_IN keeps bitmap pixels only where the grey rectangle was drawn, so everything
		// outside it stays transparent.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, rect, rect, paint);
		return output;
	}

    /**
     * Shrinks the image to one eighth in each direction, passes it to BlurView.doBlur, then scales
     * it back to the original size.
     */
    private static Bitmap blurImage(Bitmap bmp)
    {
        int whichPass = 1;
        boolean doIgnoreAlpha = true;
        int width = bmp.getWidth();
        int height = bmp.getHeight();

        // A 720x1280 image becomes 90x160, and truncation here can make the round trip slightly
        // blurrier on sizes that are not multiples of 8.
        int scaleWidth = (int) ((float) width / 8F);
        int scaleHeight = (int) ((float) height / 8F);
        Bitmap smallSize = Bitmap.createBitmap(scaleWidth, scaleHeight,
                Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(smallSize);
        // Scaling the canvas lets a single drawBitmap at (0,0) draw the whole image into the small
        // bitmap, with FILTER_BITMAP_FLAG smoothing the reduction.
        canvas.scale(1F / 8F, 1F / 8F);
        Paint paint = new Paint();
        paint.setFlags(Paint.FILTER_BITMAP_FLAG);
        canvas.drawBitmap(bmp, 0, 0, paint);

        smallSize = BlurView.doBlur(smallSize, whichPass, doIgnoreAlpha);
        // Note the order of arguments: height comes before width.
        return getResizedBitmap(smallSize, height, width, true);
    }

    /**
     * Builds a scale matrix of newWidth/width by newHeight/height and applies it with filtering;
     * for example, 90x160 up to 720x1280 is a scale of 8 on each axis.
     */
    public static Bitmap getResizedBitmap(Bitmap bm, int newHeight, int newWidth,
                                          boolean doBilinearFiltering)
    {

        int width = bm.getWidth();
        int height = bm.getHeight();
        float scaleWidth = ((float) newWidth) / width;
        float scaleHeight = ((float) newHeight) / height;

        Matrix matrix = new Matrix();

        matrix.postScale(scaleWidth, scaleHeight);
        return Bitmap.createBitmap(bm, 0, 0, width, height,
                matrix, true);
    }

    /**
     * Holds the same digits as password, one per entry; its emptiness is what the clear and
     * backspace tiles check.
     */
    ArrayList<String> tmp = new ArrayList<String>();

    String password = "";

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {

        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == RESULT_LOAD_IMAGE && resultCode == RESULT_OK)
        {
            if (data != null)
            {
                Uri selectedImage = data.getData();

                try
                {
                    Util.image = MediaStore.Images.Media.getBitmap(
                            getContentResolver(), selectedImage);
                    ThemeModel.selectedImageUri = selectedImage;
                    startActivity(new Intent(getApplicationContext(), CropImageActivity.class));
                    finish();
                }
                catch (IOException e)
                {
                    e.printStackTrace();
                }

            }

        }

        // Gallery result: records the URI and the crop flags in ThemeModel and opens
        // CropImageActivity, while this screen stays open.
        if (requestCode == 1000 && resultCode == RESULT_OK)
        {
            if (data != null)
            {
                Uri selectedImage = data.getData();

                String[] filePathColumn = {MediaStore.Images.Media.DATA};
                Cursor cursor = getContentResolver().query(selectedImage, filePathColumn, null, null, null);
                // The cursor is closed right after reading, and a null cursor skips the lookup
                // without stopping the crop launch.
                if (cursor != null) {
                    int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                    String filePath = cursor.moveToFirst() && columnIndex >= 0 ? cursor.getString(columnIndex) : null;
                    cursor.close();
                }
                ThemeModel.selectedImageUri = selectedImage;
                ThemeModel.cropimg = true;
                ThemeModel.lockTheme7 = true;
                startActivity(new Intent(Theme7.this, CropImageActivity.class));
            }

        }
    }

    /**
     * Static so other code can repaint the lock after the background file changes, using the
     * static views of the newest instance.
     */
    public static void setImageLinear(Bitmap bmpBG)
    {

        // The tiles and the blur come from the file at name, not from bmpBG, so the file must be
        // saved before this call.
        DefaultBitmap = BitmapFactory.decodeFile(name);
        splitImage();
        ArrayList<Bitmap> chunkedImages2 = Util.chunkedImages2;
        iv1.setBackgroundDrawable(new BitmapDrawable(getRoundedCornerBitmap(chunkedImages2.get(0))));
        iv2.setBackgroundDrawable(new BitmapDrawable(getRoundedCornerBitmap(chunkedImages2.get(1))));
        iv3.setBackgroundDrawable(new BitmapDrawable(getRoundedCornerBitmap(chunkedImages2.get(2))));
        iv4.setBackgroundDrawable(new BitmapDrawable(getRoundedCornerBitmap(chunkedImages2.get(3))));
        iv5.setBackgroundDrawable(new BitmapDrawable(getRoundedCornerBitmap(chunkedImages2.get(4))));
        iv6.setBackgroundDrawable(new BitmapDrawable(getRoundedCornerBitmap(chunkedImages2.get(5))));
        iv7.setBackgroundDrawable(new BitmapDrawable(getRoundedCornerBitmap(chunkedImages2.get(6))));
        iv8.setBackgroundDrawable(new BitmapDrawable(getRoundedCornerBitmap(chunkedImages2.get(7))));
        iv9.setBackgroundDrawable(new BitmapDrawable(getRoundedCornerBitmap(chunkedImages2.get(8))));
        iv10.setBackgroundDrawable(new BitmapDrawable(getRoundedCornerBitmap(chunkedImages2.get(9))));
        iv11.setBackgroundDrawable(new BitmapDrawable(getRoundedCornerBitmap(chunkedImages2.get(10))));
        iv12.setBackgroundDrawable(new BitmapDrawable(getRoundedCornerBitmap(chunkedImages2.get(11))));
        iv13.setBackgroundDrawable(new BitmapDrawable(getRoundedCornerBitmap(chunkedImages2.get(12))));
        iv14.setBackgroundDrawable(new BitmapDrawable(getRoundedCornerBitmap(chunkedImages2.get(13))));
        iv15.setBackgroundDrawable(new BitmapDrawable(getRoundedCornerBitmap(chunkedImages2.get(14))));
        iv16.setBackgroundDrawable(new BitmapDrawable(getRoundedCornerBitmap(chunkedImages2.get(15))));
        iv17.setBackgroundDrawable(new BitmapDrawable(getRoundedCornerBitmap(chunkedImages2.get(16))));
        iv18.setBackgroundDrawable(new BitmapDrawable(getRoundedCornerBitmap(chunkedImages2.get(17))));

        rl.setBackgroundDrawable(new BitmapDrawable(blurImage(DefaultBitmap)));
        // rel1 is the same view as rl, so this replaces the blurred background set on the line
        // above with bmpBG.
        rel1.setBackgroundDrawable(new BitmapDrawable(bmpBG));
    }

    @Override
    public void onBackPressed()
    {
        finish();
        super.onBackPressed();
    }

    @Override
    public void onClick(View view)
    {
        switch (view.getId())
        {
            case R.id.textView16:
                // Clears the whole entry with a shake and unchecks the dots at once.
                if (!tmp.isEmpty())
                {

                    mEdtxtPassword.setText("");
                    password = "";
                    tmp.clear();
                    ll.startAnimation(shake);
                    InsertDot();
                }
                break;
            case R.id.textView12:
                if (!tmp.isEmpty())
                {
                    // The regex ".$" removes the last character; the edit text is not updated
                    // here, and the next digit tap rewrites it from password.
                    password = password.replaceFirst(".$", "");
                    tmp.remove(tmp.size() - 1);
                    InsertDot();
                }
        }
    }

    /**
     * Builds the interstitial with the placement key from resources, interstitial type, display
     * options and a custom targeting map.
     */
    public void setUpAdClientInterstitial()
    {
        interstitial = new AdClientInterstitial(this);

        HashMap<ParamsType, Object> params = new HashMap<ParamsType, Object>();
        params.put(ParamsType.AD_PLACEMENT_KEY, this.getResources().getString(R.string.adclint_interstitial));
        params.put(ParamsType.ADTYPE, AdType.INTERSTITIAL.toString());
        params.put(ParamsType.AD_SERVER_URL, "http://appservestar.com/");
        params.put(ParamsType.VIEW_BACKGROUND, Color.parseColor("blue"));
        params.put(ParamsType.TEXT_ALIGN, "center");
        params.put(ParamsType.REFRESH_INTERVAL, 30);
        Map customTargetingParams = new HashMap();

        customTargetingParams.put("param", "1234");
        params.put(ParamsType.CUSTOM, customTargetingParams);
        interstitial.setConfiguration(params);
        // The listener only logs ad events; showing the ad is left to the exit paths in
        // exitActivity.
        interstitial.addClientAdListener(new ClientAdListener()
        {

            @Override
            public void onReceivedAd(AbstractAdClientView adView)
            {
                Log.d("TestApp", "--> Ad received callback (interstitial).");
            }

            @Override
            public void onFailedToReceiveAd(AbstractAdClientView adView)
            {
                Log.d("TestApp", "--> Ad failed to be received callback (interstitial).");
            }

            @Override
            public void onClickedAd(AbstractAdClientView adView)
            {
                Log.d("TestApp", "--> Ad show ad screen callback (interstitial).");

            }

            @Override
            public void onLoadingAd(AbstractAdClientView view, String impressionUrl)
            {
                if (interstitial.isAdLoaded())
                    Log.d("TestApp", "--> Ad loaded (interstitial).");
                else
                    Log.d("TestApp", "--> Ad not loaded (interstitial).");
            }

            @Override
            public void onClosedAd(AbstractAdClientView adView)
            {
                Log.d("TestApp", "--> Ad closed callback (interstitial).");
            }
        });
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        if (interstitial != null)
            interstitial.resume();
    }

    @Override
    protected void onPause()
    {
        if (interstitial != null)
            interstitial.pause();
        super.onPause();
    }

    @Override
	protected void onDestroy()
	{
		if (interstitial != null)
			interstitial.destroy();
		super.onDestroy();
	}

}
