/*
 * Shows a PIN lock screen with a twelve-key pad whose tiles are cut from a background picture, and
 * checks a four-digit entry against the password kept in default shared preferences. onCreate
 * loads the picture from external storage or the bundled assets, splitImage cuts it into twelve
 * tiles that getRoundedCornerBitmap rounds, and blurImage makes the blurred backdrop. Digit taps
 * go through btnClickListener, which appends to password and tmp, redraws the four dots with
 * InsertDot and calls exitActivity once four digits are in. A match unlocks the app named by
 * MyAppLockService.pack, repeated misses can open CameraView, and another app's task coming
 * forward closes the screen.
 */
package tordarix.myphotoapplock;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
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
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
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
import java.util.Date;
import java.util.Locale;

import utils.ThemeModel;

public class Applock5 extends Activity implements OnClickListener {
    int screenHeight;
    int screenWidth;
    Context context;
    EditText mEdtxtPassword;
    SharedPreferences mSharedPreference;
    SharedPreferences.Editor mEditor;
    boolean isPhoto;
    private ImageButton imgForgetPwd,imgClearPwd,imgDeletePwd;
    LinearLayout rl;
    Button btnglry;
    boolean isnewtheme;
    public static ImageView image;
    Bitmap DefaultBitmap;
    Typeface face;
    /**
     * Read from the "snapshotss" preference with default 1; only the value 0 lets repeated wrong
     * entries open CameraView.
     */
    int snap;
    SoundPool sp;
    boolean loaded;
    String pass,temp_pass;
    TextView title,txtAppName;
    TextView iv1,iv2,iv3,iv4,iv5,iv6,iv7,iv8,iv9,iv10,iv11,iv12;
    ToggleButton tb1,tb2,tb3,tb4;
    /**
     * Played on ll, the dot row, after a wrong or cleared entry; its end listener redraws the dots
     * from password.
     */
    Animation shake;
    View ll;
    private boolean wasNotSet;
    /**
     * Only isfromchange_pass is initialized to true; isfromreset starts false, and both are
     * overwritten from the intent when it carries extras.
     */
    boolean isfromreset,isfromchange_pass = true;

    /**
     * Request code that onActivityResult matches for a picked gallery image.
     */
    private final int RESULT_LOAD_IMAGE = 200;
    private LinearLayout ll_date;
    private TextView mTextTime, mTextTime_AM_PM, mTextDate;
    public static int cameraID;
    public static boolean isBlack=true;
    boolean isAnswered,doOpenAct;


    @SuppressWarnings("deprecation")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_them6);
        Intent intent=getIntent();
        // Extras are read only when the intent has any. Without them the fields keep their initial
        // values, so doOpenAct is false and isfromchange_pass true. An intent with extras but
        // lacking these keys gives doOpenAct true and isfromchange_pass false instead.
        if (intent.getExtras()!=null){
            isAnswered=intent.getBooleanExtra("isAnswered", false);
            doOpenAct=intent.getBooleanExtra("doOpenAct", true);
            isnewtheme=intent.getBooleanExtra("isnewtheme", false);
            isfromreset=intent.getBooleanExtra("isFromReset_without_round_reset", false);
            isfromchange_pass=intent.getBooleanExtra("isfromchange_pass", false);
        }

        ImageView setting = (ImageView) findViewById(R.id.setting);
        setting.setVisibility(View.VISIBLE);

        setting.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Leaves the lock screen for the reset screen, and finish removes this one so back
                // does not return to it.
                startActivity(new Intent(Applock5.this,ForgateAndResetPassword.class));
                finish();
            }


        });

        AssetManager assets = getAssets();

        mSharedPreference = PreferenceManager.getDefaultSharedPreferences(this);
        mEditor = mSharedPreference.edit();


        snap = mSharedPreference.getInt("snapshotss", 1);

        face = Typeface.createFromAsset(assets,"fonts/AvenirLTStd-Medium.otf");

        ll_date= (LinearLayout) findViewById(R.id.ll_date);
        mTextTime = (TextView) findViewById(R.id.rnd_theme_txt_time);
        mTextTime_AM_PM = (TextView) findViewById(R.id.rnd_theme_txt_AM_PM);
        mTextDate = (TextView) findViewById(R.id.rnd_theme_txt_date);
        title = (TextView) findViewById(R.id.rnd_theme_textview_titlelock);
        title.setTypeface(face);
        mTextTime.setTypeface(face);
        mTextDate.setTypeface(face);
        mTextTime_AM_PM.setTypeface(face);

        SimpleDateFormat df = new SimpleDateFormat("EEE, MMMM dd", Locale.getDefault());
        Date date = Calendar.getInstance().getTime();
        String format = df.format(date);

        mTextDate.setText(format);

        final Calendar c = Calendar.getInstance();
        // Time and date are formatted once here and are not refreshed while the screen stays open;
        // at 14:05 the hh:mm and aa patterns give "02:05" and "PM".
        SimpleDateFormat df2 = new SimpleDateFormat("hh:mm");
        SimpleDateFormat df3 = new SimpleDateFormat("aa");
        String time = df2.format(c.getTime());
        String am_pm = df3.format(c.getTime());

        mTextTime.setText(time);
        mTextTime_AM_PM.setText(am_pm);

        // The "123" default is used when no password is stored; exitActivity compares only
        // four-character entries, so a match needs a stored value of four characters.
        pass = mSharedPreference.getString("password", "123");
        mEditor = mSharedPreference.edit();

        mEdtxtPassword = (EditText) findViewById(R.id.lock_editText1);
        // Disabled so the field only reflects taps on the tiles; it is the value exitActivity
        // reads.
        mEdtxtPassword.setEnabled(false);
        
        rl = (LinearLayout) findViewById(R.id.rel1);
        iv1 = (TextView) findViewById(R.id.imageView1);
        iv2 = (TextView) findViewById(R.id.imageView2);
        iv3 = (TextView) findViewById(R.id.imageView3);
        iv4 = (TextView) findViewById(R.id.imageView4);
        iv5 = (TextView) findViewById(R.id.imageView5);
        iv6 = (TextView) findViewById(R.id.imageView6);
        iv7 = (TextView) findViewById(R.id.ImageView7);
        iv8 = (TextView) findViewById(R.id.ImageView8);
        iv9 = (TextView) findViewById(R.id.ImageView9);
        iv10 = (TextView) findViewById(R.id.ImageView10);
        iv11 = (TextView) findViewById(R.id.ImageView11);
        iv12 = (TextView) findViewById(R.id.ImageView12);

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

        InitViewResources();

        new AsyncTask<Void, Void, Void>() {
            Bitmap bmp;
            @Override
            protected Void doInBackground(Void... params) {

                if (null == Looper.myLooper()) {
                    Looper.prepare();
                }

                return null;

            }
            @Override
            protected void onPostExecute(Void result) {
                super.onPostExecute(result);
            }

        }.execute();
        // decodeFile yields null when the saved background is absent or unreadable, which triggers
        // the asset fallback below.
        DefaultBitmap = BitmapFactory.decodeFile(Environment.getExternalStorageDirectory()+
                "/Android/data/"+this.getPackageName()+"/Background/lock5_bg.jpg");
        if (DefaultBitmap == null) { // none saved yet: the theme's own picture, the one its reset saves
            try {
                // Takes the sixth name that list returns for the set folder, so the folder must
                // hold at least six entries and the pick follows the order list returns them in.
                InputStream picture = getAssets().open("set/" + getAssets().list("set")[5]);
                DefaultBitmap = BitmapFactory.decodeStream(picture);
                picture.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // splitImage publishes its tiles through Util.chunkedImages2, which is read right after,
        // so it must run once DefaultBitmap is settled.
        splitImage();
        ArrayList<Bitmap> list = Util.chunkedImages2;
        // Tiles come in row-major order, so iv1 to iv3 get the top row of the picture and iv10 to
        // iv12 the bottom row.
        iv1.setBackgroundDrawable(new BitmapDrawable(getRoundedCornerBitmap(list.get(0))));
        iv2.setBackgroundDrawable(new BitmapDrawable(getRoundedCornerBitmap(list.get(1))));
        iv3.setBackgroundDrawable(new BitmapDrawable(getRoundedCornerBitmap(list.get(2))));
        iv4.setBackgroundDrawable(new BitmapDrawable(getRoundedCornerBitmap(list.get(3))));
        iv5.setBackgroundDrawable(new BitmapDrawable(getRoundedCornerBitmap(list.get(4))));
        iv6.setBackgroundDrawable(new BitmapDrawable(getRoundedCornerBitmap(list.get(5))));
        iv7.setBackgroundDrawable(new BitmapDrawable(getRoundedCornerBitmap(list.get(6))));
        iv8.setBackgroundDrawable(new BitmapDrawable(getRoundedCornerBitmap(list.get(7))));
        iv9.setBackgroundDrawable(new BitmapDrawable(getRoundedCornerBitmap(list.get(8))));
        iv10.setBackgroundDrawable(new BitmapDrawable(getRoundedCornerBitmap(list.get(9))));
        iv11.setBackgroundDrawable(new BitmapDrawable(getRoundedCornerBitmap(list.get(10))));
        iv12.setBackgroundDrawable(new BitmapDrawable(getRoundedCornerBitmap(list.get(11))));
        // The whole picture, blurred, becomes the backdrop behind the tiles.
        rl.setBackgroundDrawable(new BitmapDrawable(blurImage(DefaultBitmap)));

    }

    private void InitViewResources() {
        pass = mSharedPreference.getString("password", "123");
        mEditor = mSharedPreference.edit();

        // wasNotSet marks a stored value of three characters or fewer, which includes the default.
        if (pass.length() <= 3){
            this.wasNotSet = true;
        }

        // iv10 and iv12 go to this activity's onClick for clear and backspace; the other ten tiles
        // are digits handled by btnClickListener.
        iv10.setOnClickListener(this);
        iv12.setOnClickListener(this);
        iv1.setOnClickListener(btnClickListener);
        iv2.setOnClickListener(btnClickListener);
        iv3.setOnClickListener(btnClickListener);
        iv4.setOnClickListener(btnClickListener);
        iv5.setOnClickListener(btnClickListener);
        iv6.setOnClickListener(btnClickListener);
        iv7.setOnClickListener(btnClickListener);
        iv8.setOnClickListener(btnClickListener);
        iv9.setOnClickListener(btnClickListener);
        iv11.setOnClickListener(btnClickListener);
        tb1 = (ToggleButton) this.findViewById(R.id.tb1);
        tb2 = (ToggleButton) this.findViewById(R.id.tb2);
        tb3 = (ToggleButton) this.findViewById(R.id.tb3);
        tb4 = (ToggleButton) this.findViewById(R.id.tb4);
        ll = (LinearLayout)findViewById(R.id.ll_dots);
        shake = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.shake);
        shake.setAnimationListener(new AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // After a wrong entry btnClickListener has already lit all four dots; this
                // callback clears them once the shake ends, since exitActivity has emptied
                // password by then.
                InsertDot();
            }
        });
    }

    /**
     * password holds the digits typed so far and drives both the dots and the text field; tmp
     * keeps one entry per digit and serves for the emptiness checks in clear and backspace.
     */
    String password = "";
    ArrayList<String> tmp = new ArrayList<String>();
    View.OnClickListener btnClickListener=new  OnClickListener() {
        public void onClick(View v) {
            switch (v.getId())
            {
                case R.id.imageView1:
                    tmp.add("1");
                    password = password+"1";
                    mEdtxtPassword.setText(password);
                    break;
                case R.id.imageView2:
                    tmp.add("2");
                    password = password+"2";
                    mEdtxtPassword.setText(password);
                    break;
                case R.id.imageView3:
                    tmp.add("3");
                    password = password+"3";
                    mEdtxtPassword.setText(password);

                    break;
                case R.id.imageView4:
                    tmp.add("4");
                    password = password+"4";
                    mEdtxtPassword.setText(password);
                    break;
                case R.id.imageView5:
                    tmp.add("5");
                    password = password+"5";
                    mEdtxtPassword.setText(password);
                    break;
                case R.id.imageView6:
                    tmp.add("6");
                    password = password+"6";
                    mEdtxtPassword.setText(password);
                    break;
                case R.id.ImageView7:
                    tmp.add("7");
                    password = password+"7";
                    mEdtxtPassword.setText(password);
                    break;
                case R.id.ImageView8:
                    tmp.add("8");
                    password = password+"8";
                    mEdtxtPassword.setText(password);
                    break;
                case R.id.ImageView9:
                    tmp.add("9");
                    password = password+"9";
                    mEdtxtPassword.setText(password);
                    break;
                case R.id.ImageView11:
                    password = password + "0";
                    tmp.add("0");
                    mEdtxtPassword.setText(password);
                    break;
            }
            // InsertDot runs before exitActivity, so the fourth dot lights even when that entry is
            // then rejected.
            InsertDot();
            exitActivity();
        }
    };

    void InsertDot()
    {
        // Each case lights as many dots as digits entered, e.g. length 2 checks tb1 and tb2;
        // lengths above four match no case and leave the dots unchanged.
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
     * Counts wrong four-digit entries for this activity instance only; a new instance starts again
     * at zero.
     */
    int failedAttempts = 0;

    private void exitActivity() {
        // Nothing is checked until exactly four characters are in the field.
        if (mEdtxtPassword.getText().length() != 4) {
            return;
        }

        boolean isExactPass = mEdtxtPassword.getText().toString()
                .equals(pass);
        if (isExactPass) {
            if (MyAppLockService.class != null) {

                // Unlocking needs both static fields of MyAppLockService set: the current package
                // is removed from locked_list and the screen closes. If either is null, the screen
                // stays open with the entry in place.
                if (MyAppLockService.pack != null) {
                    if (MyAppLockService.locked_list != null) {
                        MyAppLockService.locked_list.remove(MyAppLockService.pack);
                        finish();
                    }
                }
            }
        } else if (!mEdtxtPassword.getText().toString().equals(pass)
                && this.failedAttempts >= 3 && snap == 0) {
            // too many wrong attempts: take a snapshot of the intruder
            this.failedAttempts = 0;
            // The count is tested before the increment below, so with snap 0 the fourth wrong
            // entry in a row opens CameraView: misses one to three move the counter 0 to 1 to 2 to
            // 3, and the next finds 3. With any other snap value misses keep counting and only
            // shake.
            startActivityForResult(new Intent(
                            Applock5.this, CameraView.class),
                    999);
            finish();
        } else {
            // Clearing password and tmp along with the field lets the next tap start a fresh
            // four-digit entry.
            mEdtxtPassword.setText("");
            password = "";
            tmp.clear();

            ll.startAnimation(shake);

            this.failedAttempts++;
        }
    }
    @Override
    public void onBackPressed() {
        // When shown for a theme choice, back returns RESULT_CANCELED to the caller; otherwise
        // finishAffinity also closes the activities below this one in its task.
        if (isnewtheme){
            setResult(RESULT_CANCELED);
            finish();
            super.onBackPressed();
        } else{
            finishAffinity();
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ImageView10:
                // Clear acts only when at least one digit is typed; the shake's end callback then
                // repeats InsertDot on an already empty password.
                if (tmp.isEmpty()==false) {
                    mEdtxtPassword.setText("");
                    password = "";
                    tmp.clear();

                    ll.startAnimation(shake);

                    InsertDot();
                }
                break;
            case R.id.ImageView12:
                if (tmp.isEmpty()==false) {
                    // The ".$" pattern drops the last character, e.g. "127" becomes "12". The text
                    // field is not touched here; the next digit tap rewrites it from password.
                    password = password.replaceFirst(".$","");
                    tmp.remove(tmp.size()-1);
                    InsertDot();
                }
                break;
        }
    }

    @Override
    protected void onPause() {
        ActivityManager am = (ActivityManager) getApplicationContext()
                .getSystemService(Context.ACTIVITY_SERVICE);
        // getRunningTasks(1) returns the top task, and its baseActivity tells which app's task is
        // now in front.
        ComponentName componentInfo = am.getRunningTasks(1).get(0).baseActivity;
        String p = componentInfo.getPackageName();
        // If that package name does not contain this app's package name, another app has come
        // forward and finishAffinity closes the lock screen; any name that includes this one
        // passes the test.
        if (p.contains(this.getPackageName())) {
        } else {
            Log.d("asd","ppp "+p);
            finishAffinity();
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        System.gc();
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a successful pick with request code RESULT_LOAD_IMAGE and a data intent is handled;
        // the bitmap goes to Util.image and the URI to ThemeModel.selectedImageUri before
        // CropImageActivity starts.
        if (requestCode == RESULT_LOAD_IMAGE && resultCode == RESULT_OK && null != data) {
            Uri selectedImage = data.getData();
            try {
                    Util.image = MediaStore.Images.Media.getBitmap(getContentResolver(), selectedImage);
                    ThemeModel.selectedImageUri=selectedImage;
                    startActivity(new Intent(getApplicationContext(), CropImageActivity.class));
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    // Cuts the background into a grid of 4 rows by 3 columns for the key tiles
    private void splitImage() {

        // 16 is only an initial capacity; the loops add twelve tiles.
        ArrayList<Bitmap> chunkedImages = new ArrayList<Bitmap>(16);

        BitmapDrawable bitmapDrawable = new BitmapDrawable(DefaultBitmap);
        Bitmap bi = bitmapDrawable.getBitmap();

        // A same-size scaled copy is the source the tiles are cut from.
        Bitmap bm = Bitmap.createScaledBitmap(bi, bi.getWidth(), bi.getHeight(), true);

        int rows, cols;
        // rows is 4 and cols is 3, giving twelve tiles. For a 1080×1920 picture each tile is 360
        // wide and 480 high; integer division drops any leftover pixels at the right and bottom
        // edges.
        rows = (int) Math.sqrt(16);
        cols = (int) Math.sqrt(9);
        int chunkHeight = bi.getHeight() / rows;
        int chunkWidth = bi.getWidth() / cols;

        int yCoord = 0;
        for (int x = 0; x < rows; x++) {
            int xCoord = 0;
            for (int y = 0; y < cols; y++) {
                // Tiles are added left to right along a row, then row by row, which fixes the
                // index order onCreate relies on.
                chunkedImages.add(Bitmap.createBitmap(bm, xCoord, yCoord, chunkWidth, chunkHeight));
                // The shared list is assigned on every pass and holds all twelve tiles once the
                // loops finish.
                Util.chunkedImages2=chunkedImages;
                xCoord += chunkWidth;
            }
            yCoord += chunkHeight;
        }
    }

    private Bitmap getCircleBitmap(final Bitmap bitmap) {
        final Bitmap output = Bitmap.createBitmap(bitmap.getWidth(),
                bitmap.getHeight(), Config.ARGB_8888);
        final Canvas canvas = new Canvas(output);

        final int color = Color.RED;
        final Paint paint = new Paint();
        final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        final RectF rectF = new RectF(rect);

        paint.setAntiAlias(true);
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(color);
        canvas.drawOval(rectF, paint);

        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rect, paint);
        bitmap.recycle();

        return output;
    }
    /**
     * Masks a tile to a rounded rectangle inset on its left and top only. For a 360×480 tile the
     * rect runs from (24, 24) to (360, 480) with corner radius 36, and the 24-pixel strips on the
     * left and top stay transparent, leaving a gap between neighbouring tiles.
     */
    public static Bitmap getRoundedCornerBitmap(Bitmap bitmap) {

        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(),bitmap.getHeight(),
                Config.ARGB_8888);
        Canvas canvas = new Canvas(output);

        int color = 0xff424242;
        Paint paint = new Paint();
        Rect rect = new Rect(bitmap.getWidth()/15,
                bitmap.getWidth()/15,
                bitmap.getWidth(),
                bitmap.getHeight());
        RectF rectF = new RectF(rect);
        // The division is on ints before the float conversion, so the radius is a whole number,
        // e.g. a width of 365 gives 36.
        float roundPx = bitmap.getWidth()/10;

        paint.setAntiAlias(true);
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(color);
        canvas.drawRoundRect(rectF, roundPx, roundPx, paint);

        // SRC_IN keeps source pixels only where the gray shape is opaque, so the colour itself
        // never shows; drawing rect onto rect keeps each pixel in its place.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rect, paint);

        return output;
    }
    /**
     * Blurs cheaply by shrinking to one eighth per side, blurring the small copy with
     * BlurView.doBlur and scaling the result back up, which softens it further. A 1080×1920
     * picture becomes a 135×240 overlay.
     */
    private Bitmap blurImage(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();

        // Each side must be at least 8 pixels, as createBitmap rejects a zero width or height.
        Bitmap overlay = Bitmap.createBitmap(width / 8, height / 8, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(overlay);
        // Scaling the canvas lets the full-size bitmap be drawn into the small overlay, and
        // FILTER_BITMAP_FLAG smooths the reduction.
        canvas.scale(1 / 8f, 1 / 8f);
        Paint paint = new Paint();
        paint.setFlags(Paint.FILTER_BITMAP_FLAG);
        canvas.drawBitmap(bitmap, 0, 0, paint);

        bitmap = BlurView.doBlur(overlay, 1, true);
        // Height comes before width in getResizedBitmap's parameters, matching the order passed
        // here.
        return getResizedBitmap(bitmap, height, width, true);
    }
    /**
     * Scales to the requested size through a matrix built from the bitmap's actual size; e.g.
     * 135×240 to 1080×1920 gives a factor of 8 on both axes, and createBitmap is called with
     * filtering on.
     */
    public Bitmap getResizedBitmap(Bitmap bm, int newHeight, int newWidth, boolean filter) {
        int width = bm.getWidth();
        int height = bm.getHeight();
        float scaleWidth = ((float) newWidth) / width;
        float scaleHeight = ((float) newHeight) / height;
        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);
        return Bitmap.createBitmap(
                bm, 0, 0, width, height, matrix, true);
    }
}
