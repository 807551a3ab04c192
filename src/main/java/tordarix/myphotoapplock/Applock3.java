/*
 * Shows a lock screen whose ten heart-shaped keys enter a four-digit code, and in "new theme" mode
 * lets the user pick a picture for each key instead. onCreate sets up the clock, fonts and
 * background, then InitViewResources places the keys, loads their pictures and wires taps to
 * btnClickListener. In lock mode each tap appends a digit to password, refreshes the dots through
 * InsertDot and calls exitActivity, which acts once four digits are in. A matching code removes
 * MyAppLockService.pack from MyAppLockService.locked_list and closes the screen, while wrong codes
 * shake the dots and may open CameraView. In theme mode a tap stores the key's file name in
 * ThemeModel.imagename and opens the gallery; onActivityResult sends the pick to CropImageActivity
 * and onResume reloads any key pictures saved meanwhile.
 */
package tordarix.myphotoapplock;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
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
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import applock.suport.act.MyAppLockService;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import utils.ThemeModel;

public class Applock3 extends Activity implements View.OnClickListener {

	private LinearLayout ll_date;
	private TextView mTextTime, mTextTime_AM_PM;
	private TextView mTextDate;
	TextView txtAppName;
	EditText mEdtxtPassword;
	private ImageButton imgClearPwd;
	private ImageButton imgDeletePwd;

	String pass;
	String selectedpath;
	String temp_pass;

	boolean newpass = false;
	boolean oldpass = false;
	boolean confirmpass = false;
	boolean isPhoto;
	boolean isfromreset;
	boolean isfromchange_pass = true;
	boolean isnewtheme;

	String tag = "main";
	TextView title;
	public static int cameraID;

	PanZoomViewDraw zero, one, two, three, four, five, six, seven, eight, nine;
	public static ImageView image;
	ImageView imageeight, imageseven;
	ImageView imgzero, imgone, imgtwo, imgthree, imgfour, imgfive, imgsix, imgnine;
	TextView txt_zero,txt_one,txt_two,txt_three,txt_four,txt_five,txt_six,txt_seven,txt_eight,txt_nine;
	LinearLayout lin;

	Typeface face;
	File bg,zeroFile,oneFile,twoFile,threeFile,fourFile,fiveFile,sixFile,sevenFile,eightFile,nineFile;
	DisplayMetrics metrics;

	private BitmapFactory.Options options;
	Bitmap newSingle, mask1;
	SharedPreferences mSharedPreference;
	SharedPreferences.Editor mEditor;
	private boolean wasNotSet;
	int snap;
	boolean loaded;
	public static boolean isBlack = true;


	/**
	 * Request code for the gallery pick started by each key in theme mode; onActivityResult
	 * handles only results carrying this code.
	 */
	private final int RESULT_LOAD_IMAGE = 1;
	boolean doOpenAct;
	boolean isAnswered;
	SoundPool sp;
	View ll;
	String zeroPath,onePath,twoPath,threePath,fourPath,fivePath,sixPath,sevenPath,eightPath,ninePath;
	/**
	 * Keeps the screen on while the lock is shown and reads the launch flags before
	 * InitViewResources, because the key listeners it wires branch on isnewtheme.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);


		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.heart_layout);


		metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		Intent mIntent = getIntent();
		New_Face_Theme_Activity.check=true;
		// The settings icon opens ForgateAndResetPassword and finishes this screen, so going back
		// from there does not return to the lock.
		ImageView s=(ImageView)findViewById(R.id.setting);
		s.setVisibility(View.VISIBLE);
		s.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(Applock3.this,ForgateAndResetPassword.class));
				finish();
			}
		});

		txt_zero=(TextView)findViewById(R.id.zerotxt);
		txt_one=(TextView)findViewById(R.id.onetxt);
		txt_two=(TextView)findViewById(R.id.twotxt);
		txt_three=(TextView)findViewById(R.id.threetxt);
		txt_four=(TextView)findViewById(R.id.fourtxt);
		txt_five=(TextView)findViewById(R.id.fivetxt);
		txt_six=(TextView)findViewById(R.id.sixtxt);
		txt_seven=(TextView)findViewById(R.id.seventxt);
		txt_eight=(TextView)findViewById(R.id.eighttxt);
		txt_nine=(TextView)findViewById(R.id.ninetxt);



		// The flags are read only when the intent has extras; without extras isfromchange_pass
		// keeps its default of true and every other flag stays false.
		if (mIntent.getExtras() != null) {
			isAnswered = mIntent.getBooleanExtra("isAnswered", false);
			doOpenAct = mIntent.getBooleanExtra("doOpenAct", true);
			isfromreset = mIntent.getBooleanExtra("isfromreset_heart", false);
			isfromchange_pass = mIntent.getBooleanExtra("isfromchange_pass", false);
			isnewtheme = mIntent.getBooleanExtra("isnewtheme", false);

		}
		// In theme mode every key label shows "+", marking it as a slot to fill with a picture
		// rather than a digit.
		if(isnewtheme)
		{
			txt_zero.setText("+");
			txt_one.setText("+");
			txt_two.setText("+");
			txt_three.setText("+");
			txt_four.setText("+");
			txt_five.setText("+");
			txt_six.setText("+");
			txt_seven.setText("+");
			txt_eight.setText("+");
			txt_nine.setText("+");
		}



		// Pool of at most 10 simultaneous streams on the music stream; loaded flips to true when a
		// sample finishes loading, and onDestroy releases the pool.
		sp = new SoundPool(10, AudioManager.STREAM_MUSIC, 0);
		sp.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
			@Override
			public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
				loaded = true;

			}
		});
		AssetManager am = getAssets();
		mSharedPreference = PreferenceManager.getDefaultSharedPreferences(this);
		mEditor = mSharedPreference.edit();
		// snap comes from the "snapshotss" preference with a default of 1; exitActivity opens
		// CameraView only when it is 0.
		snap = mSharedPreference.getInt("snapshotss", 1);

		face = Typeface.createFromAsset(am, "fonts/AvenirLTStd-Medium.otf");

		ll_date = (LinearLayout) findViewById(R.id.ll_date);

		mTextTime = (TextView) findViewById(R.id.rnd_theme_txt_time);
		mTextTime_AM_PM = (TextView) findViewById(R.id.rnd_theme_txt_AM_PM);
		mTextDate = (TextView) findViewById(R.id.rnd_theme_txt_date);
		title = (TextView) findViewById(R.id.rnd_theme_textview_titlelock);

		title.setTypeface(face);
		mTextTime.setTypeface(face);
		mTextDate.setTypeface(face);
		mTextTime_AM_PM.setTypeface(face);

		// The date shows the short weekday, full month name and two-digit day in the device
		// locale; the time below uses a 12-hour clock with AM/PM in its own view, and both are set
		// once, not updated while the screen stays open.
		String mydate = new SimpleDateFormat("EEE, MMMM dd", Locale.getDefault()).format(Calendar.getInstance()
				.getTime());
		mTextDate.setText(mydate);

		Calendar currentTime = Calendar.getInstance();

		String time = new SimpleDateFormat("hh:mm").format(currentTime.getTime());
		String am_pm = new SimpleDateFormat("aa").format(currentTime.getTime()).toUpperCase();
		mTextTime.setText("" + time);
		mTextTime_AM_PM.setText(am_pm);
		// The stored code the entry is compared with, defaulting to "123" when none is saved;
		// InitViewResources reads it again.
		pass = mSharedPreference.getString("password", "123");
		mEditor = mSharedPreference.edit();
		mEdtxtPassword = (EditText) findViewById(R.id.lock_editText1);
		// The field is disabled, so its text changes only through btnClickListener and
		// exitActivity; exitActivity reads its length and content, not the password field.
		mEdtxtPassword.setEnabled(false);
		InitViewResources();

		// Decodes the custom background off the UI thread; onPostExecute runs on the UI thread,
		// where the view can be changed.
		new AsyncTask<Void, Void, Void>() {
			Bitmap bmp;

			@Override
			protected Void doInBackground(Void... params) {
				if (Looper.myLooper() == null) {
					Looper.prepare();
				}
				bg = new File(Environment.getExternalStorageDirectory() + "/Android/data/"
						+ getApplicationContext().getPackageName() + "/Background/lock3_bg.jpg");
				if (bg.exists()) {
					bmp = BitmapFactory.decodeFile(Environment.getExternalStorageDirectory() + "/Android/data/"
							+ getPackageName() + "/Background/lock3_bg.jpg");
				}

				return null;
			}

			@Override
			protected void onPostExecute(Void result) {
				super.onPostExecute(result);
				// The file is checked again here; when it is missing bmp stays null and the
				// layout's own background is kept.
				if (bg.exists()) {
					findViewById(R.id.rll_main_rnd).setBackground(new BitmapDrawable(bmp));
				}
			}
		}.execute();



	}

	/**
	 * Sets up the keys, their picture files and the dot row; it must run after the date views and
	 * preferences are ready, and it calls setimage only after the ten file fields are filled in.
	 */
	private void InitViewResources() {
		pass = mSharedPreference.getString("password", "123");
		mEditor = mSharedPreference.edit();

		// A stored code of three characters or fewer, such as the "123" default, sets wasNotSet.
		if(pass.length() <= 3)
		{
			wasNotSet = true;
		}

		zero=(PanZoomViewDraw)findViewById(R.id.img_zero);
		one=(PanZoomViewDraw)findViewById(R.id.img_one);
		two=(PanZoomViewDraw)findViewById(R.id.img_two);
		three=(PanZoomViewDraw)findViewById(R.id.img_three);
		four=(PanZoomViewDraw)findViewById(R.id.img_four);
		five=(PanZoomViewDraw)findViewById(R.id.img_five);
		six=(PanZoomViewDraw)findViewById(R.id.img_six);
		seven=(PanZoomViewDraw)findViewById(R.id.img_seven);
		eight=(PanZoomViewDraw)findViewById(R.id.img_eight);
		nine=(PanZoomViewDraw)findViewById(R.id.img_niniee);
		lin=(LinearLayout)findViewById(R.id.hertlin);
		// Two drawables: mask is given to every key through setMask to shape it, and mask1 is the
		// placeholder picture setimage uses for keys without a saved image.
		final Bitmap mask=BitmapFactory.decodeResource(getResources(), R.drawable.heart_mask);
		 mask1=BitmapFactory.decodeResource(getResources(), R.drawable.mask_heart);
		lin.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {

			// Places the ten keys around the heart, scaled from a 720x608 reference layout
			@Override
			public boolean onPreDraw() {
				// Example on a 1080x1920 screen: height = 1920*608/1280 = 912 and width stays
				// 1080, so key zero gets left 1080*303/720 = 454 and top 912*85/608 = 127; each
				// key is sized to the mask bitmap, and its label gets the same params so it sits
				// on top of it.
				int height;
				int width;

				height = metrics.heightPixels;
				height = (height * 608) / 1280;
				width = metrics.widthPixels;
				int vdivid = 608;
				width = (width * 720) / 720;
				int hdivid = 720;
				FrameLayout.LayoutParams lpzero=new FrameLayout.LayoutParams(mask.getWidth(), mask.getHeight());
				lpzero.leftMargin=(width*303)/hdivid;
				lpzero.topMargin=(height*85)/vdivid;
				zero.setLayoutParams(lpzero);
				zero.setMask(mask);
				txt_zero.setLayoutParams(lpzero);

			FrameLayout.LayoutParams lpone=new FrameLayout.LayoutParams(mask.getWidth(), mask.getHeight());
			lpone.topMargin=(height*55)/vdivid;
			lpone.leftMargin=(width*425)/hdivid;
			one.setLayoutParams(lpone);
			one.setMask(mask);
				txt_one.setLayoutParams(lpone);
			FrameLayout.LayoutParams lptwo=new FrameLayout.LayoutParams(mask.getWidth(), mask.getHeight());
			lptwo.leftMargin=(width*503)/hdivid;
			lptwo.topMargin=(height*140)/vdivid;
			two.setLayoutParams(lptwo);
			two.setMask(mask);
				txt_two.setLayoutParams(lptwo);
			FrameLayout.LayoutParams lpthree=new FrameLayout.LayoutParams(mask.getWidth(), mask.getHeight());
			lpthree.leftMargin=(width*487)/hdivid;
			lpthree.topMargin=(height*255)/vdivid;
			three.setLayoutParams(lpthree);
			three.setMask(mask);
				txt_three.setLayoutParams(lpthree);
			FrameLayout.LayoutParams lpfour=new FrameLayout.LayoutParams(mask.getWidth(), mask.getHeight());
			lpfour.leftMargin=(width*408)/hdivid;
			lpfour.topMargin=(height*350)/vdivid;
			four.setLayoutParams(lpfour);
			four.setMask(mask);
				txt_four.setLayoutParams(lpfour);
			FrameLayout.LayoutParams lpfive=new FrameLayout.LayoutParams(mask.getWidth(), mask.getHeight());
			lpfive.leftMargin=(width*306)/hdivid;
			lpfive.topMargin=(height*440)/vdivid;
			five.setLayoutParams(lpfive);
			five.setMask(mask);
				txt_five.setLayoutParams(lpfive);
			FrameLayout.LayoutParams lpsix=new FrameLayout.LayoutParams(mask.getWidth(), mask.getHeight());
			lpsix.leftMargin=(width*206)/hdivid;
			lpsix.topMargin=(height*350)/vdivid;
			six.setLayoutParams(lpsix);
			six.setMask(mask);
				txt_six.setLayoutParams(lpsix);
			FrameLayout.LayoutParams lpseven=new FrameLayout.LayoutParams(mask.getWidth(), mask.getHeight());
			lpseven.leftMargin=(width*124)/hdivid;
			lpseven.topMargin=(height*255)/vdivid;
			seven.setLayoutParams(lpseven);
			seven.setMask(mask);
				txt_seven.setLayoutParams(lpseven);
			FrameLayout.LayoutParams lpeight=new FrameLayout.LayoutParams(mask.getWidth(), mask.getHeight());
			lpeight.leftMargin=(width*109)/hdivid;
			lpeight.topMargin=(height*140)/vdivid;
			eight.setLayoutParams(lpeight);
			eight.setMask(mask);
				txt_eight.setLayoutParams(lpeight);
			FrameLayout.LayoutParams lpnine=new FrameLayout.LayoutParams(mask.getWidth(), mask.getHeight());
			lpnine.leftMargin=(width*189)/hdivid;
			lpnine.topMargin=(height*55)/vdivid;
			nine.setLayoutParams(lpnine);
			nine.setMask(mask);
				txt_nine.setLayoutParams(lpnine);
				// The keys are placed once: setLayoutParams asks for a new layout, so the listener removes itself
				lin.getViewTreeObserver().removeOnPreDrawListener(this);
				return true;
			}
		});
		// Each key's picture lives at <external storage>/Android/data/<package>/he_<digit>.png;
		// the names match the ThemeModel.imagename values set in btnClickListener, so a picture
		// chosen for a key is looked up under that key's file.
		zeroPath=Environment.getExternalStorageDirectory() + "/Android/data/"
				+ getApplicationContext().getPackageName() + "/he_zero.png";
		zeroFile=new File(zeroPath);
		onePath=Environment.getExternalStorageDirectory() + "/Android/data/"
				+ getApplicationContext().getPackageName() + "/he_one.png";
		oneFile=new File(onePath);
		twoPath=Environment.getExternalStorageDirectory() + "/Android/data/"
				+ getApplicationContext().getPackageName() + "/he_two.png";
		twoFile=new File(twoPath);
		threePath=Environment.getExternalStorageDirectory() + "/Android/data/"
				+ getApplicationContext().getPackageName() + "/he_three.png";
		threeFile=new File(threePath);
		fourPath=Environment.getExternalStorageDirectory() + "/Android/data/"
				+ getApplicationContext().getPackageName() + "/he_four.png";
		fourFile=new File(fourPath);
		fivePath=Environment.getExternalStorageDirectory() + "/Android/data/"
				+ getApplicationContext().getPackageName() + "/he_five.png";
		fiveFile=new File(fivePath);
		sixPath=Environment.getExternalStorageDirectory() + "/Android/data/"
				+ getApplicationContext().getPackageName() + "/he_six.png";
		sixFile=new File(sixPath);
		sevenPath=Environment.getExternalStorageDirectory() + "/Android/data/"
				+ getApplicationContext().getPackageName() + "/he_seven.png";
		sevenFile=new File(sevenPath);
		eightPath=Environment.getExternalStorageDirectory() + "/Android/data/"
				+ getApplicationContext().getPackageName() + "/he_eight.png";
		eightFile=new File(eightPath);
		ninePath=Environment.getExternalStorageDirectory() + "/Android/data/"
				+ getApplicationContext().getPackageName() + "/he_nine.png";
		nineFile=new File(ninePath);

		// Must run after the ten file fields above are set, since it reads them to choose between
		// a saved picture and the placeholder.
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
		// The four toggle buttons are the entry dots; InsertDot checks the first N of them for N
		// digits entered.
		tb1 = (ToggleButton) findViewById(R.id.tb1);
		tb2 = (ToggleButton) findViewById(R.id.tb2);
		tb3 = (ToggleButton) findViewById(R.id.tb3);
		tb4 = (ToggleButton) findViewById(R.id.tb4);

		// The dot row is the view that shakes on a wrong code.
		ll = (LinearLayout) findViewById(R.id.ll_dots);

		// Animation
		shake = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.shake);

		// exitActivity empties password before starting the shake, so the InsertDot call when the
		// animation ends sees length 0 and unchecks all four dots; until then the dots stay filled
		// while they shake.
		shake.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {

				InsertDot(); // then clear input dots after animation ends

			}
		});

	}
	Animation shake;
	ToggleButton tb1, tb2, tb3, tb4;

	// Checks one dot per entered digit
	void InsertDot() {

		// Lengths above four match no case and leave the dots as they were.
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
	 * Every key shares this listener and is told apart by view id. In lock mode a tap appends the
	 * key's digit to password and tmp and mirrors password into the EditText. In theme mode the
	 * tap instead records the key's file name in ThemeModel.imagename and opens the gallery
	 * picker, leaving password unchanged.
	 */
	View.OnClickListener btnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {

			switch (v.getId()) {
			case R.id.img_zero:
				if (!isnewtheme)
				{
					password=password+"0";

					tmp.add("0");
					mEdtxtPassword.setText(password);
				}
				if(isnewtheme)
				{
					ThemeModel.imagename="he_zero";
					Intent photoPickerIntent = new Intent(Intent.ACTION_PICK,
							MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
					startActivityForResult(photoPickerIntent, RESULT_LOAD_IMAGE);
				}

				break;

			case R.id.img_one:
				if (!isnewtheme)
				{
					tmp.add("1");
					password=password+"1";
					mEdtxtPassword.setText(password);
				}
				if(isnewtheme)
				{
					ThemeModel.imagename="he_one";
					Intent photoPickerIntent = new Intent(Intent.ACTION_PICK,
							MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
					startActivityForResult(photoPickerIntent, RESULT_LOAD_IMAGE);
				}

				break;
			case R.id.img_two:
				if (!isnewtheme)
				{
					tmp.add("2");
					password=password+"2";
					mEdtxtPassword.setText(password);
				}
				if(isnewtheme)
				{
					ThemeModel.imagename="he_two";

					Intent photoPickerIntent = new Intent(Intent.ACTION_PICK,
							MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
					startActivityForResult(photoPickerIntent, RESULT_LOAD_IMAGE);
				}

				break;
			case R.id.img_three:
				if (!isnewtheme)
				{
					tmp.add("3");
					password=password+"3";
					mEdtxtPassword.setText(password);
				}
				if(isnewtheme)
				{
					ThemeModel.imagename="he_three";
					Intent photoPickerIntent = new Intent(Intent.ACTION_PICK,
							MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
					startActivityForResult(photoPickerIntent, RESULT_LOAD_IMAGE);
				}

				break;
			case R.id.img_four:
				if (!isnewtheme)
				{
					tmp.add("4");
					password=password+"4";
					mEdtxtPassword.setText(password);

				}
				if(isnewtheme)
				{
					ThemeModel.imagename="he_four";
					Intent photoPickerIntent = new Intent(Intent.ACTION_PICK,
							MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
					startActivityForResult(photoPickerIntent, RESULT_LOAD_IMAGE);
				}

				break;
			case R.id.img_five:
				if (!isnewtheme)
				{
					tmp.add("5");
					password=password+"5";
					mEdtxtPassword.setText(password);
				}
				if(isnewtheme)
				{
					ThemeModel.imagename="he_five";
					Intent photoPickerIntent = new Intent(Intent.ACTION_PICK,
							MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
					startActivityForResult(photoPickerIntent, RESULT_LOAD_IMAGE);
				}

				break;
			case R.id.img_six:
				if (!isnewtheme)
				{
					tmp.add("6");
					password=password+"6";
					mEdtxtPassword.setText(password);
				}
				if(isnewtheme)
				{
					ThemeModel.imagename="he_six";
					Intent photoPickerIntent = new Intent(Intent.ACTION_PICK,
							MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
					startActivityForResult(photoPickerIntent, RESULT_LOAD_IMAGE);
				}

				break;
			case R.id.img_seven:
				if (!isnewtheme)
				{
					tmp.add("7");
					password=password+"7";
					mEdtxtPassword.setText(password);
				}
				if(isnewtheme)
				{
					ThemeModel.imagename="he_seven";
					Intent photoPickerIntent = new Intent(Intent.ACTION_PICK,
							MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
					startActivityForResult(photoPickerIntent, RESULT_LOAD_IMAGE);
				}
				break;
			case R.id.img_eight:
				if (!isnewtheme)
				{
					tmp.add("8");
					password=password+"8";
					mEdtxtPassword.setText(password);
				}
				if(isnewtheme)
				{
					ThemeModel.imagename="he_eight";
					Intent photoPickerIntent = new Intent(Intent.ACTION_PICK,
							MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
					startActivityForResult(photoPickerIntent, RESULT_LOAD_IMAGE);
				}
				break;
			case R.id.img_niniee:
				if (!isnewtheme)
				{
					tmp.add("9");
					password=password+"9";
					mEdtxtPassword.setText(password);
				}
				if(isnewtheme)
				{
					ThemeModel.imagename="he_nine";
					Intent photoPickerIntent = new Intent(Intent.ACTION_PICK,
							MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
					startActivityForResult(photoPickerIntent, RESULT_LOAD_IMAGE);
				}

				break;
			}

			// Both run after every tap, in both modes; in theme mode password does not grow, so
			// the EditText text stays as it was and exitActivity returns early unless it already
			// holds four characters.
			InsertDot();
			exitActivity();
		}};

	/**
	 * Holds the same digits as password, one entry per tap; exitActivity clears both together on a
	 * wrong code.
	 */
	ArrayList<String> tmp = new ArrayList<String>();
	String password = "";

	/**
	 * Does nothing until exactly four characters are entered, then takes one of three outcomes:
	 * unlock, intruder photo, or reset and shake.
	 */
	private void exitActivity() {
		if (mEdtxtPassword.getText().length() != 4) {
			return;
		}
		if (mEdtxtPassword.getText().toString().equals(pass)) {

			// The locked package is removed from the service's list and the screen closed only
			// when both static fields are non-null; otherwise the screen stays open with the four
			// digits still entered.
			if(MyAppLockService.class!=null){

				if(MyAppLockService.pack!=null){

					if(MyAppLockService.locked_list!=null){
						MyAppLockService.locked_list.remove(MyAppLockService.pack);

						finish();
					}
				}
			}

		} else if (!mEdtxtPassword.getText().toString().equals(pass) && failedAttempts >=3 && snap == 0) {
			// Reached on the fourth wrong code in a row when snapshots are enabled (snap == 0):
			// the first three wrong codes raise failedAttempts 0→1→2→3, and the fourth finds it at
			// 3. The counter is reset and LockActivity_Round.cameraID is set to 1 before
			// CameraView is launched; this screen finishes right after launching it.
			failedAttempts = 0;

			LockActivity_Round.cameraID = 1;
			startActivityForResult(new Intent(this, CameraView.class), 999);
			finish();

		} else {
			// A wrong code with fewer than three earlier failures, or with snapshots turned off,
			// clears the entry and both digit stores before the shake, so the dots are reset when
			// it ends. When snap is not 0 the counter keeps rising.
			mEdtxtPassword.setText("");
			password="";
			tmp.clear();
			ll.startAnimation(shake); // shake in place input dots

			failedAttempts++;
		}
	}

	/**
	 * Counts wrong four-digit codes since this screen was created or since the last CameraView
	 * launch.
	 */
	int failedAttempts = 0;

	/**
	 * Only reads the view id and does nothing with it; key taps go through btnClickListener
	 * instead.
	 */
	@Override
	public void onClick(View v) {
		v.getId();
	}

	/**
	 * For each key, decodes its saved PNG as ARGB_8888 and shows it with setImageBitmap, or falls
	 * back to the mask1 placeholder through setBitmap when the file is absent. The shared options
	 * and newSingle fields are reused, so newSingle ends up holding the last picture decoded.
	 */
	public void setimage() {

		if(zeroFile.exists())
		{
			options = new BitmapFactory.Options();
			options.inPreferredConfig = Bitmap.Config.ARGB_8888;
			newSingle = BitmapFactory.decodeFile(zeroPath, options);
			zero.setImageBitmap(newSingle);
		}
		else
			zero.setBitmap(mask1);

		if(oneFile.exists())
		{
			options = new BitmapFactory.Options();
			options.inPreferredConfig = Bitmap.Config.ARGB_8888;
			newSingle = BitmapFactory.decodeFile(onePath, options);
			one.setImageBitmap(newSingle);
		}
		else
			one.setBitmap(mask1);

		if(twoFile.exists())
		{
			options = new BitmapFactory.Options();
			options.inPreferredConfig = Bitmap.Config.ARGB_8888;
			newSingle = BitmapFactory.decodeFile(twoPath, options);
			two.setImageBitmap(newSingle);
		}
		else
			two.setBitmap(mask1);

		if(threeFile.exists())
		{
			options = new BitmapFactory.Options();
			options.inPreferredConfig = Bitmap.Config.ARGB_8888;
			newSingle = BitmapFactory.decodeFile(threePath, options);
			three.setImageBitmap(newSingle);
		}
		else
			three.setBitmap(mask1);

		if(fourFile.exists())
		{
			options = new BitmapFactory.Options();
			options.inPreferredConfig = Bitmap.Config.ARGB_8888;
			newSingle = BitmapFactory.decodeFile(fourPath, options);
			four.setImageBitmap(newSingle);
		}
		else
			four.setBitmap(mask1);

		if(fiveFile.exists())
		{
			options = new BitmapFactory.Options();
			options.inPreferredConfig = Bitmap.Config.ARGB_8888;
			newSingle = BitmapFactory.decodeFile(fivePath, options);
			five.setImageBitmap(newSingle);
		}
		else
			five.setBitmap(mask1);

		if(sixFile.exists())
		{
			options = new BitmapFactory.Options();
			options.inPreferredConfig = Bitmap.Config.ARGB_8888;
			newSingle = BitmapFactory.decodeFile(sixPath, options);
			six.setImageBitmap(newSingle);
		}
		else
			six.setBitmap(mask1);

		if(sevenFile.exists())
		{
			options = new BitmapFactory.Options();
			options.inPreferredConfig = Bitmap.Config.ARGB_8888;
			newSingle = BitmapFactory.decodeFile(sevenPath, options);
			seven.setImageBitmap(newSingle);
		}
		else
			seven.setBitmap(mask1);

		if(eightFile.exists())
		{
			options = new BitmapFactory.Options();
			options.inPreferredConfig = Bitmap.Config.ARGB_8888;
			newSingle = BitmapFactory.decodeFile(eightPath, options);
			eight.setImageBitmap(newSingle);
		}
		else
			eight.setBitmap(mask1);

		if(nineFile.exists())
		{
			options = new BitmapFactory.Options();
			options.inPreferredConfig = Bitmap.Config.ARGB_8888;
			newSingle = BitmapFactory.decodeFile(ninePath, options);
			nine.setImageBitmap(newSingle);
		}
		else
			nine.setBitmap(mask1);

	}
	/**
	 * In theme mode the caller receives RESULT_CANCELED. In lock mode finishAffinity closes every
	 * activity in this task's affinity, not just this screen.
	 */
	@Override
	public void onBackPressed() {

		if(isnewtheme)
		{
			setResult(Activity.RESULT_CANCELED);
			finish();
			super.onBackPressed();
		}
		else
		{
			finishAffinity();
			super.onBackPressed();
		}


	}

	/**
	 * Looks at the base activity of the most recent running task; when its package does not
	 * contain this app's package name, every activity with this affinity is closed. get(0) needs
	 * getRunningTasks to return at least one task.
	 */
	@Override
	protected void onPause() {
		String pkName=((ActivityManager) getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE)).getRunningTasks(1).get(0).baseActivity.getPackageName();
		if(!pkName.contains(getPackageName())) {
			Log.d("asd", "ppp " + pkName);
			finishAffinity();
		}
		super.onPause();
	}

	/**
	 * Releases the SoundPool created in onCreate before the activity is torn down.
	 */
	@Override
	protected void onDestroy() {
		sp.release();
		System.gc();

		super.onDestroy();

	}

	/**
	 * Handles only a successful gallery pick with data. It resolves the chosen URI to a file path
	 * through the MediaStore DATA column, keeps that path in selectedpath and the URI in
	 * ThemeModel.selectedImageUri, then opens CropImageActivity marked as coming from the gallery.
	 * The cursor is used without a null or empty check, so the query must return at least one row.
	 */
	@Override
	protected void onActivityResult(final int requestCode, int resultCode,
									Intent data) {

		super.onActivityResult(requestCode, resultCode, data);

		if (requestCode == RESULT_LOAD_IMAGE && resultCode == RESULT_OK && null != data) {

			Uri uri = data.getData();
			String[] projection = { MediaStore.Images.Media.DATA };
			Cursor c = getContentResolver().query(uri, projection, null, null,null);
			c.moveToFirst();
			ThemeModel.selectedImageUri=data.getData();
			selectedpath=c.getString(c.getColumnIndex(projection[0]));
			c.close();
			Intent intent = new Intent(Applock3.this,CropImageActivity.class);
			intent.putExtra("isFromMain", true);
			intent.putExtra("camera", "gallery");
			startActivity(intent);

		}

	}




	/**
	 * Runs on every return to the screen, including after CropImageActivity, and shows the saved
	 * picture for each key whose file now exists. Unlike setimage it leaves keys without a file
	 * unchanged instead of resetting them to the placeholder. The local path strings shadow the
	 * key fields, so the views are reached through this.
	 */
	@Override
	protected void onResume() {
		super.onResume();

		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inPreferredConfig = Bitmap.Config.ARGB_8888;
		String zero = Environment.getExternalStorageDirectory() + "/Android/data/"
				+ getApplicationContext().getPackageName() + "/he_zero.png";
		File zeroFile = new File(zero);
		if(zeroFile.exists())
		{
			newSingle = BitmapFactory.decodeFile(zero, options);
			this.zero.setImageBitmap(newSingle);
		}

		String one = Environment.getExternalStorageDirectory() + "/Android/data/"
				+ getApplicationContext().getPackageName() + "/he_one.png";
		File oneFile = new File(one);
		if(oneFile.exists())
		{
			newSingle = BitmapFactory.decodeFile(one, options);
			this.one.setImageBitmap(newSingle);
		}

		String two = Environment.getExternalStorageDirectory() + "/Android/data/"
				+ getApplicationContext().getPackageName() + "/he_two.png";
		File twoFile = new File(two);
		if(twoFile.exists())
		{
			newSingle = BitmapFactory.decodeFile(two, options);
			this.two.setImageBitmap(newSingle);
		}

		String three = Environment.getExternalStorageDirectory() + "/Android/data/"
				+ getApplicationContext().getPackageName() + "/he_three.png";
		File threeFile = new File(three);
		if(threeFile.exists())
		{
			newSingle = BitmapFactory.decodeFile(three, options);
			this.three.setImageBitmap(newSingle);
		}

		String four = Environment.getExternalStorageDirectory() + "/Android/data/"
				+ getApplicationContext().getPackageName() + "/he_four.png";
		File fourFile = new File(four);
		if(fourFile.exists())
		{
			newSingle = BitmapFactory.decodeFile(four, options);
			this.four.setImageBitmap(newSingle);
		}

		String five = Environment.getExternalStorageDirectory() + "/Android/data/"
				+ getApplicationContext().getPackageName() + "/he_five.png";
		File fiveFile = new File(five);
		if(fiveFile.exists())
		{
			newSingle = BitmapFactory.decodeFile(five, options);
			this.five.setImageBitmap(newSingle);
		}

		String six = Environment.getExternalStorageDirectory() + "/Android/data/"
				+ getApplicationContext().getPackageName() + "/he_six.png";
		File sixFile = new File(six);
		if(sixFile.exists())
		{
			newSingle = BitmapFactory.decodeFile(six, options);
			this.six.setImageBitmap(newSingle);
		}

		String seven = Environment.getExternalStorageDirectory() + "/Android/data/"
				+ getApplicationContext().getPackageName() + "/he_seven.png";
		File sevenFile = new File(seven);
		if(sevenFile.exists())
		{
			newSingle = BitmapFactory.decodeFile(seven, options);
			this.seven.setImageBitmap(newSingle);
		}

		String eight = Environment.getExternalStorageDirectory() + "/Android/data/"
				+ getApplicationContext().getPackageName() + "/he_eight.png";
		File eightFile = new File(eight);
		if(eightFile.exists())
		{
			newSingle = BitmapFactory.decodeFile(eight, options);
			this.eight.setImageBitmap(newSingle);
		}

		String nine = Environment.getExternalStorageDirectory() + "/Android/data/"
				+ getApplicationContext().getPackageName() + "/he_nine.png";
		File nineFile = new File(nine);
		if(nineFile.exists())
		{
			newSingle = BitmapFactory.decodeFile(nine, options);
			this.nine.setImageBitmap(newSingle);
		}


	}

}
