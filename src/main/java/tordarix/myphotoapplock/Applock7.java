/*
 * Shows a four-digit PIN lock screen that guards the package named by MyAppLockService.pack. It
 * draws the clock and date once, cuts a background picture into a 3-by-6 grid whose pieces skin
 * the keypad tiles, and fills the layout with a blurred copy of the same picture. Digit tiles add
 * to the shared password string and tmp list through btnClickListener, which then redraws the four
 * toggle dots with InsertDot and checks the entry with exitActivity. A match removes that package
 * from MyAppLockService.locked_list and closes the screen. A miss clears the entry and shakes the
 * dots, and after repeated misses with the snapshotss setting at 0 it opens CameraView instead.
 */
package tordarix.myphotoapplock;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.media.SoundPool;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import applock.suport.act.MyAppLockService;

import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

/**
 * Implements View.OnClickListener only for the clear and backspace tiles; the digit tiles use the
 * separate btnClickListener built in the constructor.
 */
public class Applock7 extends Activity implements View.OnClickListener {
    private final int RESULT_LOAD_IMAGE = 200;
    boolean isnewtheme, isfromreset;
    public static boolean isBlack = true;
    SoundPool sp;
    String pass;
    SharedPreferences mSharedPreference;
    SharedPreferences.Editor mEditor;
    View ll;
    boolean doOpenAct;
    private LinearLayout ll_date;
    private ImageButton imgDeletePwd, imgClearPwd;
    private Button imgForgetPwd;
    Context context;
    /**
     * Comes from the snapshotss preference, which defaults to 1; only the value 0 lets repeated
     * misses open CameraView.
     */
    int snap;
    public static int cameraID;
    ToggleButton tb1, tb2, tb3, tb4;
    View.OnClickListener btnClickListener;

    Button btnglry;
    Animation shake;
    boolean loaded, isPhoto;
    int screenWidth, screenHeight;
    Bitmap DefaultBitmap;
    public static ImageView image;
    private TextView mTextTime, mTextDate, mTextTime_AM_PM;
    LinearLayout rl;
    TextView iv1, iv2, iv3, iv4, iv5, iv6, iv7, iv8, iv9, iv10, iv11, iv12,
            iv13, iv14, iv15, iv16, iv17, iv18, iv19, iv20, iv21;
    Typeface face;
    TextView title, txtAppName;
    EditText mEdtxtPassword;
    String temp_pass;
    private boolean wasNotSet;
    boolean isAnswered;
    /**
     * Counts mismatched four-digit entries since the last camera launch. As an instance field it
     * starts again at 0 whenever a new activity instance is created.
     */
    int wrongAttempts=0;

    public Applock7() {
        // The listener is built before onCreate runs, but it only touches the views when a tile is
        // clicked, and by then onCreate has bound all of them.
        btnClickListener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // View ids do not follow the digits in order: textView8 through textView11 give 5
                // to 8, textView15 gives 9 and textView17 gives 0. Each branch appends the same
                // digit to both tmp and password and mirrors password into the disabled EditText.
                switch (v.getId()) {
                    case R.id.textView2:
                        tmp.add("2");
                        password = password + "2";
                        mEdtxtPassword.setText(password);
                        break;
                    case R.id.textView3:
                        tmp.add("3");
                        password = password + "3";
                        mEdtxtPassword.setText(password);
                        break;
                    case R.id.textView4:
                        tmp.add("4");
                        password = password + "4";
                        mEdtxtPassword.setText(password);
                        break;
                    case R.id.textView1:
                        tmp.add("1");
                        password = password + "1";
                        mEdtxtPassword.setText(password);
                        break;
                    case R.id.textView8:
                        tmp.add("5");
                        password = password + "5";
                        mEdtxtPassword.setText(password);
                        break;
                    case R.id.textView9:
                        tmp.add("6");
                        password = password + "6";
                        mEdtxtPassword.setText(password);
                        break;
                    case R.id.textView10:
                        tmp.add("7");
                        password = password + "7";
                        mEdtxtPassword.setText(password);
                        break;
                    case R.id.textView11:
                        tmp.add("8");
                        password = password + "8";
                        mEdtxtPassword.setText(password);
                        break;
                    case R.id.textView15:
                        tmp.add("9");
                        password = password + "9";
                        mEdtxtPassword.setText(password);
                        break;
                    case R.id.textView17:
                        password = password + "0";
                        tmp.add("0");
                        mEdtxtPassword.setText(password);
                        break;

                    // An unmapped id leaves the entry unchanged, but the dot refresh and the check
                    // below still run.
                    default:
                        break;
                }

                // Dots are redrawn before the check, so a fourth digit fills all four dots first;
                // on a miss, exitActivity then clears the entry and the shake's end handler
                // empties the dots again.
                InsertDot();
                exitActivity();
            }
        };
    }

    boolean isfromchange_pass = true;

    @SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_theme8);
        Intent in = getIntent();
        // Extras are read only when the intent has a bundle. Without one, isfromchange_pass keeps
        // its initializer value true, while with a bundle it defaults to false.
        if (in.getExtras() != null) {
            isAnswered = in.getBooleanExtra("isAnswered", false);
            doOpenAct = in.getBooleanExtra("doOpenAct", true);
            isnewtheme = in.getBooleanExtra("isnewtheme", false);
            isfromreset = in.getBooleanExtra("isFromReset_without_round_reset", false);
            isfromchange_pass = in.getBooleanExtra("isfromchange_pass", false);
        }
        final ImageView img = (ImageView) findViewById(R.id.setting);
        img.setVisibility(View.VISIBLE);
        img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent in = new Intent(Applock7.this, ForgateAndResetPassword.class);
                startActivity(in);
                finish();
            }
        });
        AssetManager mngr = getAssets();
        mSharedPreference = PreferenceManager.getDefaultSharedPreferences(this);
        mEditor = mSharedPreference.edit();
        snap = mSharedPreference.getInt("snapshotss", 1);


        face = Typeface.createFromAsset(mngr, "fonts/AvenirLTStd-Medium.otf");
        ll_date = (LinearLayout) findViewById(R.id.ll_date);
        mTextTime = (TextView) findViewById(R.id.rnd_theme_txt_time);
        mTextTime_AM_PM = (TextView) findViewById(R.id.rnd_theme_txt_AM_PM);
        mTextDate = (TextView) findViewById(R.id.rnd_theme_txt_date);

        title = (TextView) findViewById(R.id.rnd_theme_textview_titlelock);
        title.setTypeface(face);
        mTextTime.setTypeface(face);
        mTextDate.setTypeface(face);
        mTextTime_AM_PM.setTypeface(face);

        // The date and time are formatted once at creation and are never refreshed. At 14:05,
        // "hh:mm" gives "02:05" and "aa" gives the AM/PM marker "PM".
        String date = new SimpleDateFormat("EEE, MMMM dd", Locale.getDefault())
                .format(Calendar.getInstance().getTime());
        mTextDate.setText(date);
        Calendar c = Calendar.getInstance();
        SimpleDateFormat df = new SimpleDateFormat("hh:mm");
        String time = df.format(c.getTime());
        SimpleDateFormat df2 = new SimpleDateFormat("aa");
        String am_pm = df2.format(c.getTime());
        mTextTime.setText(time);
        mTextTime_AM_PM.setText(am_pm);
        // The stored PIN falls back to "123" when no password has been saved.
        pass = mSharedPreference.getString("password", "123");

        mEditor = mSharedPreference.edit();

        mEdtxtPassword = (EditText) findViewById(R.id.lock_editText1);
        // Disabling the field keeps typed input out of it, so only the keypad tiles can change the
        // entry.
        mEdtxtPassword.setEnabled(false);
        rl = (LinearLayout) findViewById(R.id.rel1);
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

        InitViewResources();

        new AsyncTask<Void, Void, Void>() {
            Bitmap bmp;

            @Override
            protected Void doInBackground(Void... params) {
                if (Looper.myLooper() == null)
                    Looper.prepare();
                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                super.onPostExecute(result);
            }

        }.execute();


        // Looks for a per-theme background saved under this package's folder on external storage;
        // decodeFile returns null when the file is missing or cannot be decoded.
        DefaultBitmap = BitmapFactory.decodeFile(Environment.getExternalStorageDirectory()
                + "/Android/data/" + getPackageName() + "/Background/lock7_bg.jpg");
        if (DefaultBitmap == null) { // none saved yet: the theme's own picture, the one its reset saves
            try {
                // Uses the entry at index 7 of the asset folder "set" as it is listed by
                // AssetManager.
                InputStream picture = getAssets().open("set/" + getAssets().list("set")[7]);
                DefaultBitmap = BitmapFactory.decodeStream(picture);
                picture.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        // Must run after DefaultBitmap has been chosen, because splitImage cuts that bitmap and
        // publishes the pieces in Util.chunkedImages2.
        splitImage();
        ArrayList<Bitmap> chunkedImage2 = Util.chunkedImages2;

        // Chunks come in row-major order, and tile ivN gets chunk N-1. iv6, iv13 and iv14 get no
        // piece, so chunks 5, 12 and 13 are never shown.
        iv1.setBackgroundDrawable(new BitmapDrawable(getRoundedCornerBitmap(chunkedImage2.get(0))));
        iv2.setBackgroundDrawable(new BitmapDrawable(getRoundedCornerBitmap(chunkedImage2.get(1))));
        iv3.setBackgroundDrawable(new BitmapDrawable(getRoundedCornerBitmap(chunkedImage2.get(2))));
        iv4.setBackgroundDrawable(new BitmapDrawable(getRoundedCornerBitmap(chunkedImage2.get(3))));
        iv5.setBackgroundDrawable(new BitmapDrawable(getRoundedCornerBitmap(chunkedImage2.get(4))));

        iv5.setAlpha(50);

        iv7.setBackgroundDrawable(new BitmapDrawable(getRoundedCornerBitmap(chunkedImage2.get(6))));
        iv8.setBackgroundDrawable(new BitmapDrawable(getRoundedCornerBitmap(chunkedImage2.get(7))));
        iv9.setBackgroundDrawable(new BitmapDrawable(getRoundedCornerBitmap(chunkedImage2.get(8))));

        iv10.setBackgroundDrawable(new BitmapDrawable(getRoundedCornerBitmap(chunkedImage2.get(9))));
        iv11.setBackgroundDrawable(new BitmapDrawable(getRoundedCornerBitmap(chunkedImage2.get(10))));
        iv12.setBackgroundDrawable(new BitmapDrawable(getRoundedCornerBitmap(chunkedImage2.get(11))));

        iv15.setBackgroundDrawable(new BitmapDrawable(getRoundedCornerBitmap(chunkedImage2.get(14))));
        iv16.setBackgroundDrawable(new BitmapDrawable(getRoundedCornerBitmap(chunkedImage2.get(15))));
        iv17.setBackgroundDrawable(new BitmapDrawable(getRoundedCornerBitmap(chunkedImage2.get(16))));
        iv18.setBackgroundDrawable(new BitmapDrawable(getRoundedCornerBitmap(chunkedImage2.get(17))));


        // The whole picture, passed through blurImage at full size, becomes the layout background
        // behind the tiles.
        rl.setBackgroundDrawable(new BitmapDrawable(blurImage(DefaultBitmap)));

    }

    /**
     * Rereads the stored PIN, wires the tile listeners, binds the four dot toggles and prepares
     * the shake animation used on a wrong or cleared entry.
     */
    private void InitViewResources() {

        pass = mSharedPreference.getString("password", "123");
        mEditor = mSharedPreference.edit();

        // True for the default "123" or any stored value of three characters or fewer.
        if (pass.length() <= 3) {
            wasNotSet = true;
        }


        // iv16 clears the whole entry and iv18 removes the last digit, both through this
        // activity's onClick; the other ten tiles enter digits.
        iv16.setOnClickListener(this);
        iv18.setOnClickListener(this);

        iv1.setOnClickListener(btnClickListener);
        iv2.setOnClickListener(btnClickListener);
        iv3.setOnClickListener(btnClickListener);
        iv4.setOnClickListener(btnClickListener);
        iv8.setOnClickListener(btnClickListener);
        iv9.setOnClickListener(btnClickListener);
        iv10.setOnClickListener(btnClickListener);
        iv11.setOnClickListener(btnClickListener);
        iv15.setOnClickListener(btnClickListener);
        iv17.setOnClickListener(btnClickListener);

        tb1 = (ToggleButton) findViewById(R.id.tb1);
        tb2 = (ToggleButton) findViewById(R.id.tb2);
        tb3 = (ToggleButton) findViewById(R.id.tb3);
        tb4 = (ToggleButton) findViewById(R.id.tb4);

        // The row of dots is the view that shakes.
        ll = (LinearLayout) findViewById(R.id.ll_dots);
        shake = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.shake); // loading an animation method
        shake.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            // Redrawing the dots when the shake ends, after the entry has already been emptied,
            // unchecks all four toggles.
            @Override
            public void onAnimationEnd(Animation animation) {
                InsertDot();

            }
        });

    }

    ArrayList<String> tmp = new ArrayList<String>();
    String password = "";

    /**
     * Checks the first N toggles for an entry of N digits, from 0 up to 4. For example, "57"
     * checks tb1 and tb2 and unchecks tb3 and tb4.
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

            // Longer entries leave the dots as they were.
            default:
                break;
        }
    }

    /**
     * Acts only once the field holds exactly four characters; a shorter entry returns without any
     * effect.
     */
    private void exitActivity() {
        // Compares the text of the EditText, which the digit listener keeps equal to password,
        // against the stored PIN.
        if (mEdtxtPassword.getText().length() == 4) {
            if (mEdtxtPassword.getText().toString().equals(pass)) {
                // Unlocking needs both the current package and the locked list to be set; if
                // either is null, a correct PIN leaves the screen open.
                if ((MyAppLockService.class != null) && (MyAppLockService.pack != null)
                        && (MyAppLockService.locked_list != null)) {

                    MyAppLockService.locked_list.remove(MyAppLockService.pack);
                    finish();
                }
            } else if (!mEdtxtPassword.getText().toString().equals(pass)) {

                // With snap at 0, the first three misses raise the counter from 0 to 3, and the
                // fourth wrong entry sees 3 and opens CameraView. Any other snap value means every
                // miss takes the else branch.
                if (wrongAttempts >= 3 && snap == 0) {
                    wrongAttempts = 0;
                    // Sets a static camera id on LockActivity_Round before opening CameraView,
                    // then finishes this screen.
                    LockActivity_Round.cameraID = 1;
                    startActivityForResult(new Intent(Applock7.this, CameraView.class), 999);

                    Applock7.this.finish();
                } else {
                    // Clears the field, the string and the digit list together so they stay in
                    // step for the next attempt.
                    mEdtxtPassword.setText("");
                    password = "";
                    tmp.clear();
                    ll.startAnimation(shake);

                    wrongAttempts++;
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Both actions check tmp first, so clearing or deleting on an empty entry does nothing,
        // including the shake.
        switch (v.getId()) {
            case R.id.textView16:
                if (!tmp.isEmpty()) {
                    mEdtxtPassword.setText("");
                    password = "";
                    tmp.clear();
                    ll.startAnimation(shake);
                    InsertDot();
                }
                break;
            case R.id.textView18:
                if (!tmp.isEmpty()) {
                    // The regex ".$" drops the last character, so "123" becomes "12", and tmp
                    // loses its last element to match.
                    password = password.replaceFirst(".$", "");
                    tmp.remove(tmp.size() - 1);
                    InsertDot();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Makes an ARGB_8888 copy of the bitmap by first painting an opaque shape of the same size,
     * then drawing the source with SRC_IN so it shows only where that shape was painted.
     */
    public static Bitmap getRoundedCornerBitmap(Bitmap bitmap) {
        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(),
                bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);

        final int color = 0xff424242;
        final Paint paint = new Paint();
        final Rect rect = new Rect(0, 0, bitmap.getWidth(),
                bitmap.getHeight());
        final RectF rectF = new RectF(rect);
        // With a radius of 0, drawRoundRect paints a plain rectangle, so the corners stay square
        // and every pixel of the source is kept.
        final float roundPx = 0;

        paint.setAntiAlias(true);
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(color);
        canvas.drawRoundRect(rectF, roundPx, roundPx, paint);

        // SRC_IN keeps the source's colour wherever the destination is already opaque, and the
        // whole canvas was filled just above.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rect, paint);

        return output;
    }

    /**
     * Cuts DefaultBitmap into rows by cols equal tiles, left to right and top to bottom, and
     * stores the list in Util.chunkedImages2 for onCreate to read.
     */
    private void splitImage() {
        ArrayList<Bitmap> chunkedImages = new ArrayList<Bitmap>();
        BitmapDrawable drawable = new BitmapDrawable(DefaultBitmap);
        Bitmap imageBitmap = drawable.getBitmap();
        imageBitmap = Bitmap.createScaledBitmap(imageBitmap, imageBitmap.getWidth(), imageBitmap.getHeight(), true);
        int rows, cols;
        int chunkHeight, chunkWidth;
        // The square roots give 3 rows and 6 columns, which makes 18 chunks.
        rows = (int) Math.sqrt(9);
        cols = (int) Math.sqrt(36);

        // Integer division drops any leftover pixels at the right and bottom edges. A 720x1280
        // image gives chunks of 120x426, and the last row starts at y 852 and ends at 1278, just
        // inside the image.
        chunkHeight = imageBitmap.getHeight() / rows;
        chunkWidth = imageBitmap.getWidth() / cols;

        int imageXCoord = 0, imageYCoord = 0;
        for (int row = 0; row < rows; row++) {
            for (int col = 0; col < cols; col++) {

                chunkedImages.add(Bitmap.createBitmap(imageBitmap,
                        imageXCoord, imageYCoord, chunkWidth, chunkHeight));
                // Each loop assigns the same list object, so Util.chunkedImages2 ends up holding
                // all 18 chunks.
                Util.chunkedImages2 = chunkedImages;
                imageXCoord += chunkWidth;
            }
            imageXCoord = 0;
            imageYCoord += chunkHeight;
        }
    }

    /**
     * Shrinks the image to an eighth of its size, hands that copy to BlurView.doBlur, then scales
     * the result back up to the original size. For example, 720x1280 goes down to 90x160 and back
     * up to 720x1280.
     */
    private Bitmap blurImage(Bitmap input) {
        Bitmap real = input;
        int width = Math.round(real.getWidth());
        int height = Math.round(real.getHeight());

        // the image is blurred at an eighth of its size
        float scaleFactor = 1 / (float) 8;

        // Create a transparent bitmap an eighth the size of the source
        Bitmap blur_bitmap = Bitmap.createBitmap((int) (width * scaleFactor),
                (int) (height * scaleFactor), Bitmap.Config.ARGB_8888);

        Canvas blur_canvas = new Canvas(blur_bitmap);
        // Scaling the canvas by the same eighth as the bitmap maps the full-size source onto the
        // small bitmap, drawn at 0,0.
        blur_canvas.scale(1 / (float) 8, 1 / (float) 8);
        Paint paint = new Paint();
        // bilinear filtering while downscaling
        paint.setFlags(Paint.FILTER_BITMAP_FLAG);
        blur_canvas.drawBitmap(real, 0, 0, paint);
        // The radius is applied to the small copy, and scaling it back up by eight spreads the
        // result across the full-size image.
        int blur_radius = 1;
        // Now make the blurred bitmap the same size as source bitmap
        // which will be drawn to UI instead.
        return getResizedBitmap(BlurView.doBlur(blur_bitmap, blur_radius, true), width, height, true);
    }

    /**
     * Builds the output with a scaling matrix, so its size is about newWidth by newHeight. For
     * example, going from 90 to 720 gives a factor of 8.0, and going from 160 to 1280 also gives
     * 8.0.
     */
    public Bitmap getResizedBitmap(Bitmap bm, int newWidth, int newHeight, boolean filter) {
        int width = bm.getWidth();
        int height = bm.getHeight();
        float scaleWidth = ((float) newWidth) / width;
        float scaleHeight = ((float) newHeight) / height;

        // create a matrix for the manipulation
        Matrix matrix = new Matrix();
        // resize the bit map
        matrix.postScale(scaleWidth, scaleHeight);
        // recreate the new Bitmap
        return Bitmap.createBitmap(bm, 0, 0,
                width, height, matrix, true);
    }
}
