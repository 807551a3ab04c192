package tordarix.myphotoapplock;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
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

import applock.suport.act.MyAppLockService;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import utils.ThemeModel;

public class Applock2 extends Activity implements View.OnClickListener {
    public static boolean isBlack = true;
    public static int cameraID;
    public static boolean check = false;
    public static ImageView image;
    File bg;
    String tag = "main";
    String selectedpath;
    boolean isPhoto;
    String imagename;
    SoundPool sp;
    int snap;
    String path0, path1, path2, path3, path4, path5, path6, path7, path8, path9;
    EditText mEdtxtPassword;
    private final int RESULT_LOAD_IMAGE = 1;
    String temp_pass;
    File file0, file1, file2, file3, file4, file5, file6, file7, file8, file9;
    View ll;
    int failedAttempts = 0;
    Animation shake;
    boolean loaded;
    // In theme mode a tap picks an image for the key, otherwise it enters a digit
    View.OnClickListener btnClickListener = new View.OnClickListener() {
        @SuppressWarnings("deprecation")
        @Override
        public void onClick(View v) {
            switch (v.getId()) {

                case R.id.img_zero:
                    if (isnewtheme) {
                        ThemeModel.imagename = "th_zero";
                        Intent photoPickerIntent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                        startActivityForResult(photoPickerIntent, RESULT_LOAD_IMAGE);
                    }
                    if (!isnewtheme) {
                        password += "0";
                        tmp.add("0");
                        mEdtxtPassword.setText(password);
                    }
                    break;
                case R.id.img_one:
                    if (isnewtheme) {
                        ThemeModel.imagename = "th_one";
                        Intent photoPickerIntent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                        startActivityForResult(photoPickerIntent, RESULT_LOAD_IMAGE);
                    } else {
                        tmp.add("1");
                        password += "1";
                        mEdtxtPassword.setText(password);
                    }
                    break;
                case R.id.img_two:
                    if (isnewtheme) {
                        ThemeModel.imagename = "th_two";
                        Intent photoPickerIntent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                        startActivityForResult(photoPickerIntent, RESULT_LOAD_IMAGE);
                    } else {
                        tmp.add("2");
                        password += "2";
                        mEdtxtPassword.setText(password);
                    }
                    break;
                case R.id.img_three_new:
                    if (isnewtheme) {
                        ThemeModel.imagename = "th_three";
                        Intent photoPickerIntent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                        startActivityForResult(photoPickerIntent, RESULT_LOAD_IMAGE);
                    } else {
                        tmp.add("3");
                        password += "3";
                        mEdtxtPassword.setText(password);
                    }
                    break;
                case R.id.img_four:
                    if (isnewtheme) {
                        ThemeModel.imagename = "th_four";
                        Intent photoPickerIntent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                        startActivityForResult(photoPickerIntent, RESULT_LOAD_IMAGE);
                    } else {
                        tmp.add("4");
                        password += "4";
                        mEdtxtPassword.setText(password);
                    }
                    break;
                case R.id.img_five:
                    if (isnewtheme) {
                        ThemeModel.imagename = "th_five";
                        Intent photoPickerIntent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                        startActivityForResult(photoPickerIntent, RESULT_LOAD_IMAGE);
                    } else {
                        tmp.add("5");
                        password += "5";
                        mEdtxtPassword.setText(password);
                    }
                    break;
                case R.id.img_six:
                    if (isnewtheme) {
                        ThemeModel.imagename = "th_six";
                        Intent photoPickerIntent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                        startActivityForResult(photoPickerIntent, RESULT_LOAD_IMAGE);
                    } else {
                        tmp.add("6");
                        password += "6";
                        mEdtxtPassword.setText(password);
                    }
                    break;
                case R.id.img_seven:
                    if (isnewtheme) {
                        ThemeModel.imagename = "th_seven";
                        Intent photoPickerIntent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                        startActivityForResult(photoPickerIntent, RESULT_LOAD_IMAGE);
                    } else {
                        tmp.add("7");
                        password += "7";
                        mEdtxtPassword.setText(password);
                    }
                    break;
                case R.id.img_eight:
                    if (isnewtheme) {
                        ThemeModel.imagename = "th_eight";
                        Intent photoPickerIntent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                        startActivityForResult(photoPickerIntent, RESULT_LOAD_IMAGE);
                    } else {
                        tmp.add("8");
                        password += "8";
                        mEdtxtPassword.setText(password);
                    }
                    break;
                case R.id.img_nine:
                    if (isnewtheme) {
                        ThemeModel.imagename = "th_nine";
                        Intent photoPickerIntent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                        startActivityForResult(photoPickerIntent, RESULT_LOAD_IMAGE);
                    } else {
                        tmp.add("9");
                        password += "9";
                        mEdtxtPassword.setText(password);
                    }
                    break;


            }
            InsertDot();
            exitActivity();
        }
    };
    SharedPreferences mSharedPreference;
    SharedPreferences.Editor mEditor;
    Typeface face;
    TextView text0, text1, text2, text3, text4, text5, text6, text7, text8, text9;
    ToggleButton tb1, tb2, tb3, tb4;
    RelativeLayout rel;
    ImageView imgone, imgtwo, imgthree, imgfour, imgfive, imgsix, imageseven, imageeight, imgnine, imgzero;
    PanZoomViewDraw zero = null, one = null, two = null, three = null, four = null, five = null,
            six = null, seven = null, eight = null, nine = null;
    String pass, pathtocopy;
    ArrayList<String> tmp = new ArrayList<String>();
    Bitmap mask1, newSingle;
    TextView title;
    private BitmapFactory.Options options;
    private ImageButton imgDeletePwd, imgClearPwd;
    private Button imgForgetPwd;
    private LinearLayout ll_date;
    TextView txtAppName;
    private TextView mTextDate, mTextTime, mTextTime_AM_PM;
    boolean oldpass, newpass, isnewtheme, confirmpass, isAnswered, doOpenAct, isfromreset, isfromchange_pass = true;
    private boolean wasNotSet;
    String password = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.new_face_theme_layout);
        Intent intent = getIntent();
        check = true;
        ImageView imageview = (ImageView) findViewById(R.id.setting);
        imageview.setVisibility(View.VISIBLE);
        imageview.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent i = new Intent(Applock2.this, ForgateAndResetPassword.class);
                startActivity(i);
                finish();
            }
        });
        text0 = (TextView) findViewById(R.id.tzero);
        text1 = (TextView) findViewById(R.id.tone);
        text2 = (TextView) findViewById(R.id.ttwo);
        text3 = (TextView) findViewById(R.id.tthree);
        text4 = (TextView) findViewById(R.id.tfour);
        text5 = (TextView) findViewById(R.id.tfive);
        text6 = (TextView) findViewById(R.id.tsix);
        text7 = (TextView) findViewById(R.id.tseven);
        text8 = (TextView) findViewById(R.id.teight);
        text9 = (TextView) findViewById(R.id.tnine);

        if (intent.getExtras() != null) {
            isAnswered = intent.getBooleanExtra("isAnswered", false);
            doOpenAct = intent.getBooleanExtra("doOpenAct", true);
            isfromreset = intent.getBooleanExtra("isfromreset_newface", false);
            isnewtheme = intent.getBooleanExtra("isnewtheme", false);
            isfromchange_pass = intent.getBooleanExtra("isfromchange_pass", false);
        }

        if (isnewtheme) {
            text0.setText("+");
            text1.setText("+");
            text2.setText("+");
            text3.setText("+");
            text4.setText("+");
            text5.setText("+");
            text6.setText("+");
            text7.setText("+");
            text8.setText("+");
            text9.setText("+");
        }
        sp = new SoundPool(10, AudioManager.STREAM_MUSIC, 0);
        sp.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {

            @Override
            public void onLoadComplete(SoundPool soundPool, int sampleId,
                                       int status) {
                loaded = true;
            }
        });
        AssetManager mgr = getAssets();

        mSharedPreference = PreferenceManager.getDefaultSharedPreferences(this);


        mEditor = mSharedPreference.edit();
        snap = mSharedPreference.getInt("snapshotss", 1);

        face = Typeface.createFromAsset(mgr, "fonts/AvenirLTStd-Medium.otf");

        ll_date = (LinearLayout) findViewById(R.id.ll_date);
        mTextTime = (TextView) findViewById(R.id.rnd_theme_txt_time);
        mTextTime_AM_PM = (TextView) findViewById(R.id.rnd_theme_txt_AM_PM);
        mTextDate = (TextView) findViewById(R.id.rnd_theme_txt_date);
        title = (TextView) findViewById(R.id.rnd_theme_textview_titlelock);
        title.setTypeface(face);
        mTextTime.setTypeface(face);
        mTextDate.setTypeface(face);
        mTextTime_AM_PM.setTypeface(face);
        SimpleDateFormat mdformat = new SimpleDateFormat("EEE, MMMM dd", Locale.getDefault());
        String strDate = mdformat.format(Calendar.getInstance().getTime());
        mTextDate.setText(strDate);
        Calendar cal = Calendar.getInstance();
        SimpleDateFormat dateFormat = new SimpleDateFormat("hh:mm");
        SimpleDateFormat am_pmFormat = new SimpleDateFormat("aa");
        String time = dateFormat.format(cal.getTime());
        String am_pm = am_pmFormat.format(cal.getTime()).toUpperCase();
        mTextTime.setText(time);
        mTextTime_AM_PM.setText(am_pm);

        pass = mSharedPreference.getString("password", "123");

        mEditor = mSharedPreference.edit();
        mEdtxtPassword = (EditText) findViewById(R.id.lock_editText1);
        mEdtxtPassword.setEnabled(false);
        imgDeletePwd = (ImageButton) findViewById(R.id.ib_backspace);
        imgClearPwd = (ImageButton) findViewById(R.id.ib_clear);
        imgClearPwd.setOnClickListener(this);
        imgDeletePwd.setOnClickListener(this);
        InitViewResources();

        new AsyncTask<Void, Void, Void>() {
            Bitmap bmp;

            @Override
            protected Void doInBackground(Void... params) {
                if (Looper.myLooper() == null)
                    Looper.prepare();
                bg = new File(Environment.getExternalStorageDirectory() + "/Android/data/" + getApplicationContext().getPackageName() + "/Background/lock2_bg.jpg");
                if (bg.exists())
                    bmp = BitmapFactory.decodeFile(Environment.getExternalStorageDirectory() + "/Android/data/" + getPackageName() + "/Background/lock2_bg.jpg");

                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                if (bg.exists())
                    findViewById(R.id.rll_main_rnd).setBackground(new BitmapDrawable(bmp));
            }
        }.execute();
    }


    private void InitViewResources() {
        pass = mSharedPreference.getString("password", "123");
        mEditor = mSharedPreference.edit();
        if ((pass.length() <= 3))
            wasNotSet = true;
        ImageButton hehexa = (ImageButton) findViewById(R.id.th_one);

        zero = (PanZoomViewDraw) findViewById(R.id.img_zero);
        one = (PanZoomViewDraw) findViewById(R.id.img_one);
        two = (PanZoomViewDraw) findViewById(R.id.img_two);
        three = (PanZoomViewDraw) findViewById(R.id.img_three_new);
        four = (PanZoomViewDraw) findViewById(R.id.img_four);
        five = (PanZoomViewDraw) findViewById(R.id.img_five);
        six = (PanZoomViewDraw) findViewById(R.id.img_six);
        seven = (PanZoomViewDraw) findViewById(R.id.img_seven);
        eight = (PanZoomViewDraw) findViewById(R.id.img_eight);
        nine = (PanZoomViewDraw) findViewById(R.id.img_nine);
        rel = (RelativeLayout) findViewById(R.id.relativeLayout1);

        Bitmap mask = BitmapFactory.decodeResource(getResources(), R.drawable.mask_2);
        mask1 = BitmapFactory.decodeResource(getResources(), R.drawable.hex_image);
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

        path0 = Environment.getExternalStorageDirectory() + "/Android/data/"
                + getApplicationContext().getPackageName() + "/th_zero.png";
        file0 = new File(path0);
        path1 = Environment.getExternalStorageDirectory() + "/Android/data/"
                + getApplicationContext().getPackageName() + "/th_one.png";
        file1 = new File(path1);
        path2 = Environment.getExternalStorageDirectory() + "/Android/data/"
                + getApplicationContext().getPackageName() + "/th_two.png";
        file2 = new File(path2);
        path3 = Environment.getExternalStorageDirectory() + "/Android/data/"
                + getApplicationContext().getPackageName() + "/th_three.png";
        file3 = new File(path3);
        path4 = Environment.getExternalStorageDirectory() + "/Android/data/"
                + getApplicationContext().getPackageName() + "/th_four.png";
        file4 = new File(path4);
        path5 = Environment.getExternalStorageDirectory() + "/Android/data/"
                + getApplicationContext().getPackageName() + "/th_five.png";
        file5 = new File(path5);
        path6 = Environment.getExternalStorageDirectory() + "/Android/data/"
                + getApplicationContext().getPackageName() + "/th_six.png";
        file6 = new File(path6);
        path7 = Environment.getExternalStorageDirectory() + "/Android/data/"
                + getApplicationContext().getPackageName() + "/th_seven.png";
        file7 = new File(path7);
        path8 = Environment.getExternalStorageDirectory() + "/Android/data/"
                + getApplicationContext().getPackageName() + "/th_eight.png";
        file8 = new File(path8);
        path9 = Environment.getExternalStorageDirectory() + "/Android/data/"
                + getApplicationContext().getPackageName() + "/th_nine.png";
        file9 = new File(path9);
        setimage();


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
        ll = (LinearLayout) findViewById(R.id.ll_dots);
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
                InsertDot();
            }
        });
    }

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

    public void setimage() {
        if (file0.exists()) {
            options = new BitmapFactory.Options();
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
            newSingle = BitmapFactory.decodeFile(path0, options);
            zero.setImageBitmap(newSingle);
        } else {
            zero.setBitmap(mask1);
        }
        if (file1.exists()) {
            options = new BitmapFactory.Options();
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
            newSingle = BitmapFactory.decodeFile(path1, options);
            one.setImageBitmap(newSingle);
        } else {
            one.setBitmap(mask1);
        }
        if (file2.exists()) {
            options = new BitmapFactory.Options();
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
            newSingle = BitmapFactory.decodeFile(path2, options);
            two.setImageBitmap(newSingle);
        } else {
            two.setBitmap(mask1);
        }
        if (file3.exists()) {
            options = new BitmapFactory.Options();
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
            newSingle = BitmapFactory.decodeFile(path3, options);
            three.setImageBitmap(newSingle);
        } else {
            three.setBitmap(mask1);
        }
        if (file4.exists()) {
            options = new BitmapFactory.Options();
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
            newSingle = BitmapFactory.decodeFile(path4, options);
            four.setImageBitmap(newSingle);
        } else {
            four.setBitmap(mask1);
        }
        if (file5.exists()) {
            options = new BitmapFactory.Options();
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
            newSingle = BitmapFactory.decodeFile(path5, options);
            five.setImageBitmap(newSingle);
        } else {
            five.setBitmap(mask1);
        }
        if (file6.exists()) {
            options = new BitmapFactory.Options();
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
            newSingle = BitmapFactory.decodeFile(path6, options);
            six.setImageBitmap(newSingle);
        } else {
            six.setBitmap(mask1);
        }
        if (file7.exists()) {
            options = new BitmapFactory.Options();
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
            newSingle = BitmapFactory.decodeFile(path7, options);
            seven.setImageBitmap(newSingle);
        } else {
            seven.setBitmap(mask1);
        }
        if (file8.exists()) {
            options = new BitmapFactory.Options();
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
            newSingle = BitmapFactory.decodeFile(path8, options);
            eight.setImageBitmap(newSingle);
        } else {
            eight.setBitmap(mask1);
        }
        if (file9.exists()) {
            options = new BitmapFactory.Options();
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
            newSingle = BitmapFactory.decodeFile(path9, options);
            nine.setImageBitmap(newSingle);
        } else {
            nine.setBitmap(mask1);
        }
    }



    private void exitActivity() {
        if (mEdtxtPassword.getText().length() != 4) {
            return;
        }
        if (mEdtxtPassword.getText().toString().equals(pass)) {
            if (MyAppLockService.class == null || MyAppLockService.pack == null || MyAppLockService.locked_list == null) {
                return;
            }
            MyAppLockService.locked_list.remove(MyAppLockService.pack);
            finishAffinity();
        } else if (!mEdtxtPassword.getText().toString().equals(pass) && failedAttempts >= 3 && snap == 0) {
            // Too many wrong attempts: take a snapshot of the intruder
            failedAttempts = 0;
            Intent intent = new Intent(this, CameraView.class);
            startActivityForResult(intent, 999);
            finish();
        } else {
            mEdtxtPassword.setText("");
            password = "";
            tmp.clear();
            ll.startAnimation(shake);
            failedAttempts++;
        }
    }

    @Override
    public void onBackPressed() {

        if (isnewtheme) {
            setResult(RESULT_CANCELED);
            finish();
            super.onBackPressed();
            return;
        }
        finishAffinity();
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.ib_clear:

                if (tmp.isEmpty()) {
                    return;
                }

                mEdtxtPassword.setText("");
                password = "";
                tmp.clear();
                InsertDot();
                break;
            case R.id.ib_backspace:

                if (tmp.isEmpty()) {
                    return;
                }

                password = password.replaceFirst(".$", "");
                tmp.remove(tmp.size() - 1);
                InsertDot();
                break;
        }

    }

    @Override
    protected void onPause() {
        // Close the lock screen when another app's task comes to the front
        ActivityManager am = (ActivityManager) getApplicationContext().getSystemService(ACTIVITY_SERVICE);
        String currentApp = am.getRunningTasks(1).get(0).baseActivity.getPackageName();
        if (!currentApp.contains(getPackageName())) {
            Log.d("asd", "ppp " + currentApp);
            finishAffinity();
        }
        super.onPause();

    }


    @Override
    protected void onDestroy() {
        sp.release();
        System.gc();
        super.onDestroy();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == RESULT_LOAD_IMAGE && resultCode == RESULT_OK && null != data) {
            Uri selectedImage = data.getData();
            String[] filePathColumn = {MediaStore.Images.Media.DATA};
            Cursor cursor = getContentResolver().query(selectedImage,
                    filePathColumn, null, null, null);
            cursor.moveToFirst();
            ThemeModel.selectedImageUri = selectedImage;
            int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
            selectedpath = cursor.getString(columnIndex);
            cursor.close();
            Intent intent = new Intent(this, CropImageActivity.class);
            intent.putExtra("isFromMain", true);
            intent.putExtra("camera", "gallery");
            startActivity(intent);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();


        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;


        String pathtocopy = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Android/data/" + getApplicationContext().getPackageName() + "/th_zero.png";
        File file = new File(pathtocopy);
        if (file.exists()) {
            newSingle = BitmapFactory.decodeFile(pathtocopy, options);
            zero.setImageBitmap(newSingle);
        }
        pathtocopy = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Android/data/" + getApplicationContext().getPackageName() + "/th_one.png";
        file = new File(pathtocopy);
        if (file.exists()) {
            newSingle = BitmapFactory.decodeFile(pathtocopy, options);
            one.setImageBitmap(newSingle);
        }
        pathtocopy = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Android/data/" + getApplicationContext().getPackageName() + "/th_two.png";
        file = new File(pathtocopy);
        if (file.exists()) {
            newSingle = BitmapFactory.decodeFile(pathtocopy, options);
            two.setImageBitmap(newSingle);
        }
        pathtocopy = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Android/data/" + getApplicationContext().getPackageName() + "/th_three.png";
        file = new File(pathtocopy);
        if (file.exists()) {
            newSingle = BitmapFactory.decodeFile(pathtocopy, options);
            three.setImageBitmap(newSingle);
        }
        pathtocopy = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Android/data/" + getApplicationContext().getPackageName() + "/th_four.png";
        file = new File(pathtocopy);
        if (file.exists()) {
            newSingle = BitmapFactory.decodeFile(pathtocopy, options);
            four.setImageBitmap(newSingle);
        }
        pathtocopy = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Android/data/" + getApplicationContext().getPackageName() + "/th_five.png";
        file = new File(pathtocopy);
        if (file.exists()) {
            newSingle = BitmapFactory.decodeFile(pathtocopy, options);
            five.setImageBitmap(newSingle);
        }
        pathtocopy = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Android/data/" + getApplicationContext().getPackageName() + "/th_six.png";
        file = new File(pathtocopy);
        if (file.exists()) {
            newSingle = BitmapFactory.decodeFile(pathtocopy, options);
            six.setImageBitmap(newSingle);
        }
        pathtocopy = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Android/data/" + getApplicationContext().getPackageName() + "/th_seven.png";
        file = new File(pathtocopy);
        if (file.exists()) {
            newSingle = BitmapFactory.decodeFile(pathtocopy, options);
            seven.setImageBitmap(newSingle);
        }
        pathtocopy = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Android/data/" + getApplicationContext().getPackageName() + "/th_eight.png";
        file = new File(pathtocopy);
        if (file.exists()) {
            newSingle = BitmapFactory.decodeFile(pathtocopy, options);
            eight.setImageBitmap(newSingle);
        }
        pathtocopy = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Android/data/" + getApplicationContext().getPackageName() + "/th_nine.png";
        file = new File(pathtocopy);
        if (file.exists()) {
            newSingle = BitmapFactory.decodeFile(pathtocopy, options);
            nine.setImageBitmap(newSingle);
        }


    }


}
