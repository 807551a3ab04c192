/*
 * Shows a four-digit PIN lock screen whose ten digit keys are masked image views, and also serves
 * as the editor for that keypad's look. The intent extras pick the mode. In theme editing, a key
 * tap opens the gallery to choose that key's picture. The other modes are changing the password
 * (old, new, confirm), resetting it, or plain unlocking. Each digit tap appends to the password
 * string and the tmp list, refreshes the four dot toggles through InsertDot, then hands off to
 * reset, selectpass, passconfirm or exitActivity according to the isfromchange_pass, oldpass and
 * newpass flags. Key pictures come from PNG files in the app's external data folder, and the
 * background from a JPEG there. An interstitial ad is loaded at start and shown after some
 * successful unlocks.
 */
package tordarix.myphotoapplock;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;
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
import java.util.List;
import java.util.Locale;
import java.util.Map;

import utils.ThemeModel;

/**
 * Acts as its own click listener for the backspace and clear buttons. The digit keys use the
 * separate btnClickListener field.
 */
public class New_Face_Theme_Activity extends Activity implements
		View.OnClickListener {
	private AdClientInterstitial interstitial;
	public static boolean isBlack = true;

	@Override
	@RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Keeps the display awake while the keypad is on screen.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.new_face_theme_layout);
		// setUpAdClientInterstitial creates the interstitial object, so it must run before load().
		// Loading this early gives the ad time to arrive before an unlock tries to show it.
		setUpAdClientInterstitial();
		interstitial.load();

		bg=new File(Environment.getExternalStorageDirectory()+"/Android/data/"+getApplicationContext().getPackageName()+"/Background/lock2_bg.jpg");
		// The background is whatever JPEG sits at this path, which is the same file the reset
		// button later overwrites.
		Bitmap bgBitmap= BitmapFactory.decodeFile(Environment.getExternalStorageDirectory()+"/Android/data/"+getPackageName()+"/Background/lock2_bg.jpg");
		BitmapDrawable background = new BitmapDrawable(bgBitmap);
		findViewById(R.id.rll_main_rnd).setBackground(background);

		Intent intent = getIntent();
		check = true;
		Apply = (ImageView) findViewById(R.id.apply);
		reset = (ImageView) findViewById(R.id.reset);
		gallery = (ImageView) findViewById(R.id.gallery);
		setting = (ImageView) findViewById(R.id.setting);
		rll_main_rnd = (LinearLayout) findViewById(R.id.rll_main_rnd);
		t0 = (TextView) findViewById(R.id.tzero);
		t1 = (TextView) findViewById(R.id.tone);
		t2 = (TextView) findViewById(R.id.ttwo);
		t3 = (TextView) findViewById(R.id.tthree);
		t4 = (TextView) findViewById(R.id.tfour);
		t5 = (TextView) findViewById(R.id.tfive);
		t6 = (TextView) findViewById(R.id.tsix);
		t7 = (TextView) findViewById(R.id.tseven);
		t8 = (TextView) findViewById(R.id.teight);
		t9 = (TextView) findViewById(R.id.tnine);

		// The flags are read only when extras exist. Otherwise the fields keep their initial
		// values, so isfromchange_pass stays true and the keypad opens in the old-password step.
		if (intent.getExtras() != null) {
			isAnswered = intent.getBooleanExtra("isAnswered", false);
			doOpenAct = intent.getBooleanExtra("doOpenAct", true);
			isfromreset = intent.getBooleanExtra("isfromreset_newface", false);
			isnewtheme = intent.getBooleanExtra("isnewtheme", false);
			isfromchange_pass = intent.getBooleanExtra("isfromchange_pass", false);
		}

		// In theme editing, settings is disabled, the apply, reset and gallery buttons appear, and
		// every key label becomes "+". The keys then pick pictures instead of entering digits.
		if (isnewtheme) {
			setting.setEnabled(false);
			Apply.setVisibility(View.VISIBLE);
			reset.setVisibility(View.VISIBLE);
			gallery.setVisibility(View.VISIBLE);

			t0.setText("+");
			t1.setText("+");
			t2.setText("+");
			t3.setText("+");
			t4.setText("+");
			t5.setText("+");
			t6.setText("+");
			t7.setText("+");
			t8.setText("+");
			t9.setText("+");
		}
		// Settings leaves for ForgateAndResetPassword and closes this screen.
		setting.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent(New_Face_Theme_Activity.this,
						ForgateAndResetPassword.class));
				finish();
			}
		});
		// The pool allows up to ten simultaneous streams on the music channel. loaded turns true
		// once any sample finishes loading.
		sp = new SoundPool(10, AudioManager.STREAM_MUSIC, 0);
		sp.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {

			@Override
			public void onLoadComplete(SoundPool soundPool, int sampleId,
					int status) {
				loaded = true;
			}
		});
		AssetManager mgr = getAssets();
		mSharedPreference = PreferenceManager
				.getDefaultSharedPreferences(this);
		face = Typeface.createFromAsset(mgr, "fonts/AvenirLTStd-Medium.otf");
		ll_date = (LinearLayout) findViewById(R.id.ll_date);
		mTextTime = (TextView) findViewById(R.id.rnd_theme_txt_time);
		mTextTime_AM_PM = (TextView) findViewById(R.id.rnd_theme_txt_AM_PM);
		mTextDate = (TextView) findViewById(R.id.rnd_theme_txt_date);
		title = (TextView) findViewById(R.id.rnd_theme_textview_titlelock);
		mTextTime.setTypeface(face);
		mTextDate.setTypeface(face);
		mTextTime_AM_PM.setTypeface(face);
		title.setTypeface(face);

		mEditor = mSharedPreference.edit();
		// snap defaults to 1 when nothing is stored, and exitActivity opens the camera only when
		// it is 0.
		snap = mSharedPreference.getInt("snapshotss", 1);

		DateFormat formatter = new SimpleDateFormat("EEE, MMMM dd",
				Locale.getDefault());
		String dateformat = formatter.format(Calendar.getInstance().getTime());

		mTextDate.setText(dateformat);
		Calendar now = Calendar.getInstance();
		// The time uses 12-hour "hh:mm", with the AM/PM marker formatted separately and
		// upper-cased for its own text view.
		DateFormat formatter_time = new SimpleDateFormat("hh:mm");
		DateFormat formatter_time_AM_PM = new SimpleDateFormat("aa");
		String timeformat = formatter_time.format(now.getTime());
		String Timeformat_AM_PM = formatter_time_AM_PM.format(
				now.getTime()).toUpperCase();
		mTextTime.setText(timeformat);
		mTextTime_AM_PM.setText(Timeformat_AM_PM);
		// When no password is stored, this falls back to the three-character "123".
		// InitViewResources treats any password of three characters or fewer as not yet set.
		pass = mSharedPreference.getString("password", "123");

		// Change-password mode hides the clock and date and asks for the current password first.
		if (isfromchange_pass) {
			title.setText("Please Enter Old Password");
			mTextTime.setVisibility(View.INVISIBLE);
			mTextTime_AM_PM.setVisibility(View.INVISIBLE);
			mTextDate.setVisibility(View.INVISIBLE);
		}
		mEditor = mSharedPreference.edit();
		mEdtxtPassword = (EditText) findViewById(R.id.lock_editText1);
		// The field is disabled so only the keypad fills it. Each digit handler copies the whole
		// password string into it.
		mEdtxtPassword.setEnabled(false);
		imgDeletePwd = (ImageButton) findViewById(R.id.ib_backspace);
		imgClearPwd = (ImageButton) findViewById(R.id.ib_clear);

		imgClearPwd.setOnClickListener(this);
		imgDeletePwd.setOnClickListener(this);
		InitViewResources();
		new AsyncTask<Void, Void, Void>() {
			Bitmap bmp;
			
			@Override
			protected void onPostExecute(Void result) {
				super.onPostExecute(result);
			}
			@Override
			protected Void doInBackground(Void... params) {
				if (Looper.myLooper() == null) {
					Looper.prepare();
				}
				return null;
			}
		}.execute();
		
		
		
	}

	private ImageButton imgDeletePwd,imgClearPwd;
	private Button imgForgetPwd;
	private TextView mTextTime, mTextDate, mTextTime_AM_PM;
	TextView txtAppName;
	public static ImageView image;
	File bg;
	String imagename;
	String pathtocopy;
	String tag = "main";
	static LinearLayout rll_main_rnd;
	private LinearLayout ll_date;
	ImageView setting;
	SharedPreferences mSharedPreference;
	private boolean wasNotSet;
	/**
	 * isfromchange_pass starts true and is overwritten only when the intent has extras. reset()
	 * clears it after the old password matches.
	 */
	boolean confirmpass, isPhoto, oldpass, newpass, isfromchange_pass = true;
	SharedPreferences.Editor mEditor;
	/**
	 * Shared by all ten digit keys. In theme mode, a key stores its own file stem (th_zero through
	 * th_nine) in ThemeModel.imagename and opens the image picker with RESULT_LOAD_IMAGE.
	 * Otherwise it appends its digit to both password and tmp and mirrors password into the edit
	 * text. In theme mode the dispatch below still runs, but password does not grow.
	 */
	View.OnClickListener btnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			switch (view.getId()) {
			case R.id.img_zero:
				if (isnewtheme) {
					ThemeModel.imagename = "th_zero";
					startActivityForResult(new Intent(Intent.ACTION_PICK,
							MediaStore.Images.Media.EXTERNAL_CONTENT_URI),
							RESULT_LOAD_IMAGE);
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
					startActivityForResult(new Intent(Intent.ACTION_PICK,
							MediaStore.Images.Media.EXTERNAL_CONTENT_URI),
							RESULT_LOAD_IMAGE);
				}
				if (!isnewtheme) {
					tmp.add("1");
					password += "1";
					mEdtxtPassword.setText(password);
				}

				break;
			case R.id.img_two:
				if (isnewtheme) {
					ThemeModel.imagename = "th_two";
					startActivityForResult(new Intent(Intent.ACTION_PICK,
							MediaStore.Images.Media.EXTERNAL_CONTENT_URI),
							RESULT_LOAD_IMAGE);
				}
				if (!isnewtheme) {
					tmp.add("2");
					password += "2";
					mEdtxtPassword.setText(password);
				}

				break;
			case R.id.img_three_new:
				if (isnewtheme) {
					ThemeModel.imagename = "th_three";
					startActivityForResult(new Intent(Intent.ACTION_PICK,
							MediaStore.Images.Media.EXTERNAL_CONTENT_URI),
							RESULT_LOAD_IMAGE);
				}
				if (!isnewtheme) {
					tmp.add("3");
					password += "3";
					mEdtxtPassword.setText(password);
				}

				break;
			case R.id.img_four:
				if (isnewtheme) {
					ThemeModel.imagename = "th_four";
					startActivityForResult(new Intent(Intent.ACTION_PICK,
							MediaStore.Images.Media.EXTERNAL_CONTENT_URI),
							RESULT_LOAD_IMAGE);
				}
				if (!isnewtheme) {
					tmp.add("4");
					password += "4";
					mEdtxtPassword.setText(password);
				}
				break;
			case R.id.img_five:
				if (isnewtheme) {
					ThemeModel.imagename = "th_five";
					startActivityForResult(new Intent(Intent.ACTION_PICK,
							MediaStore.Images.Media.EXTERNAL_CONTENT_URI),
							RESULT_LOAD_IMAGE);
				}
				if (!isnewtheme) {
					tmp.add("5");
					password += "5";
					mEdtxtPassword.setText(password);
				}

				break;

			case R.id.img_six:
				if (isnewtheme) {
					ThemeModel.imagename = "th_six";
					startActivityForResult(new Intent(Intent.ACTION_PICK,
							MediaStore.Images.Media.EXTERNAL_CONTENT_URI),
							RESULT_LOAD_IMAGE);
				}
				if (!isnewtheme) {
					tmp.add("6");
					password += "6";
					mEdtxtPassword.setText(password);
				}
				break;
			case R.id.img_seven:
				if (isnewtheme) {
					ThemeModel.imagename = "th_seven";
					startActivityForResult(new Intent(Intent.ACTION_PICK,
							MediaStore.Images.Media.EXTERNAL_CONTENT_URI),
							RESULT_LOAD_IMAGE);
				}
				if (!isnewtheme) {
					tmp.add("7");
					password += "7";
					mEdtxtPassword.setText(password);
				}
				break;
			case R.id.img_eight:
				if (isnewtheme) {
					ThemeModel.imagename = "th_eight";
					startActivityForResult(new Intent(Intent.ACTION_PICK,
							MediaStore.Images.Media.EXTERNAL_CONTENT_URI),
							RESULT_LOAD_IMAGE);
				}
				if (!isnewtheme) {
					tmp.add("8");
					password += "8";
					mEdtxtPassword.setText(password);
				}
				break;

			case R.id.img_nine:
				if (isnewtheme) {
					ThemeModel.imagename = "th_nine";
					startActivityForResult(new Intent(Intent.ACTION_PICK,
							MediaStore.Images.Media.EXTERNAL_CONTENT_URI),
							RESULT_LOAD_IMAGE);
				}
				if (!isnewtheme) {
					tmp.add("9");
					password += "9";

					mEdtxtPassword.setText(password);
				}
				break;
			default:
				break;
			}

			// The dots are refreshed before the mode handler runs. Handlers that clear the entry
			// either call InsertDot themselves or rely on the shake animation's end to do it.
			InsertDot();
			// The first matching flag wins. Tracing the change flow: the first four digits go to
			// reset(), which sets oldpass and clears isfromchange_pass. The next four go to
			// selectpass(), which sets newpass. The four after that go to passconfirm(). With all
			// flags false, entries go to exitActivity().
			if (isfromchange_pass) {
				reset();
			} else if (oldpass) {
				selectpass();
			} else if (newpass) {
				passconfirm();
			}

			else {
				exitActivity();
			}

		}
	};
	PanZoomViewDraw zero, one, two, three, four, five, six, seven, eight, nine;
	RelativeLayout rel;

	Bitmap mask1;
	Bitmap newSingle;

	/**
	 * Each pN is the PNG path for key N and fN its File. The stems match the ThemeModel.imagename
	 * values set in btnClickListener.
	 */
	String p0, p1, p2, p3, p4, p5, p6, p7, p8, p9;
	File f0, f1, f2, f3, f4, f5, f6, f7, f8, f9;

	/**
	 * Re-reads the stored password and sets wasNotSet when it has three characters or fewer. That
	 * makes the first four digits in unlock mode become a new password rather than a check.
	 */
	private void InitViewResources() {
		pass = mSharedPreference.getString("password", "123");
		mEditor = mSharedPreference.edit();
		if (pass.length() <= 3) {
			wasNotSet = true;
		}
		ImageButton zeroimg = (ImageButton) findViewById(R.id.th_one);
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
		// mask is the shape applied to every key. mask1 is the placeholder picture shown on keys
		// without a saved PNG. mask1 must be decoded before setimage() runs.
		Bitmap mask = BitmapFactory.decodeResource(getResources(),
				R.drawable.mask_2);
		mask1 = BitmapFactory.decodeResource(getResources(),
				R.drawable.hex_image);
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

		p0 = Environment.getExternalStorageDirectory() + "/Android/data/"
				+ getApplicationContext().getPackageName() + "/th_zero.png";
		f0 = new File(p0);

		p1 = Environment.getExternalStorageDirectory() + "/Android/data/"
				+ getApplicationContext().getPackageName() + "/th_one.png";
		f1 = new File(p1);

		p2 = Environment.getExternalStorageDirectory() + "/Android/data/"
				+ getApplicationContext().getPackageName() + "/th_two.png";
		f2 = new File(p2);

		p3 = Environment.getExternalStorageDirectory() + "/Android/data/"
				+ getApplicationContext().getPackageName() + "/th_three.png";
		f3 = new File(p3);

		p4 = Environment.getExternalStorageDirectory() + "/Android/data/"
				+ getApplicationContext().getPackageName() + "/th_four.png";
		f4 = new File(p4);

		p5 = Environment.getExternalStorageDirectory() + "/Android/data/"
				+ getApplicationContext().getPackageName() + "/th_five.png";
		f5 = new File(p5);

		p6 = Environment.getExternalStorageDirectory() + "/Android/data/"
				+ getApplicationContext().getPackageName() + "/th_six.png";
		f6 = new File(p6);

		p7 = Environment.getExternalStorageDirectory() + "/Android/data/"
				+ getApplicationContext().getPackageName() + "/th_seven.png";
		f7 = new File(p7);

		p8 = Environment.getExternalStorageDirectory() + "/Android/data/"
				+ getApplicationContext().getPackageName() + "/th_eight.png";
		f8 = new File(p8);

		p9 = Environment.getExternalStorageDirectory() + "/Android/data/"
				+ getApplicationContext().getPackageName() + "/th_nine.png";
		f9 = new File(p9);
		// setimage() needs both the fN files and mask1 built above.
		setimage();
		if(isnewtheme){
		// The apply button is wired only in theme mode. It sets MyAppLockService.theme_no to 2
		// when doOpenAct is true, and returns RESULT_OK either way.
		Apply.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (doOpenAct) {
					MyAppLockService.theme_no = 2;
					overridePendingTransition(0, 0);
					setResult(RESULT_OK);
				}
				setResult(RESULT_OK);
				finish();
			}
		});
		}
		// Restores the stock look. The steps are: decode the third entry in the assets "set"
		// listing, decode it again with a sample size from BitmapHelper for the screen width and
		// height minus 100, save it as a JPEG at quality 70 over the background file, show it, put
		// the placeholder on all keys, and delete every key PNG.
		reset.setOnClickListener(new View.OnClickListener() {

			@RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
			@Override
			public void onClick(View v) {
				BitmapFactory.Options options = new BitmapFactory.Options();
				options.inJustDecodeBounds = false;
				try {
				 File bg=new File(Environment.getExternalStorageDirectory()+"/Android/data/"+getPackageName()+"/Background/"+"lock2_bg.jpg");
					DisplayMetrics displaymetrics = new DisplayMetrics();
					getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
					int height = displaymetrics.heightPixels;
					int width = displaymetrics.widthPixels;
					BitmapFactory.Options options1=new BitmapFactory.Options();
					options1.inJustDecodeBounds=false;
					// Needs at least three entries under assets/set, or the index throws before
					// anything is written.
					InputStream in=getAssets().open("set/"+getAssets().list("set")[2]);
					Bitmap bm1=BitmapFactory.decodeStream(in,new Rect(0,0,0,0),options1);
					in.close();
					options1.inSampleSize=BitmapHelper.calculateInSampleSize(options1,width,height-100);
					options1.inJustDecodeBounds=false;
					in=getAssets().open("set/"+getAssets().list("set")[2]);
					bm1=BitmapFactory.decodeStream(in,new Rect(0,0,0,0),options1);
					in.close();
					FileOutputStream out=new FileOutputStream(bg);
					bm1.compress(Bitmap.CompressFormat.JPEG, 70, out);
					out.close();
					findViewById(R.id.rll_main_rnd).setBackground(new BitmapDrawable(bm1));
					Bitmap mask = BitmapFactory.decodeResource(getResources(), R.drawable.mask_2);
					mask1 = BitmapFactory.decodeResource(getResources(),	R.drawable.hex_image);
					zero.setImageBitmap(mask1);
					one.setImageBitmap(mask1);
					two.setImageBitmap(mask1);
					three.setImageBitmap(mask1);
					four.setImageBitmap(mask1);
					five.setImageBitmap(mask1);
					six.setImageBitmap(mask1);
					seven.setImageBitmap(mask1);
					eight.setImageBitmap(mask1);
					nine.setImageBitmap(mask1);

					// If any one key file exists, all ten deletes run. A delete of a missing file
					// simply does nothing.
					if (f0.exists() || f1.exists() || f2.exists() || f3.exists()
							|| f4.exists() || f5.exists() || f6.exists()
							|| f7.exists() || f8.exists() || f9.exists()) {

						f0.delete();
						f1.delete();
						f2.delete();
						f3.delete();
						f4.delete();
						f5.delete();
						f6.delete();
						f7.delete();
						f8.delete();
						f9.delete();

					}

				} catch (IOException e) {
					e.printStackTrace();
				}

			}
		});

		// Picks a picture with request code 1000. onActivityResult handles that code separately
		// from per-key picks.
		gallery.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				startActivityForResult(new Intent(Intent.ACTION_PICK,
						MediaStore.Images.Media.EXTERNAL_CONTENT_URI),
						1000);

			}
		});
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

		// The four toggles are the entry dots. ll is the row that shakes on a wrong or cleared
		// entry.
		tb1 = (ToggleButton) findViewById(R.id.tb1);
		tb2 = (ToggleButton) findViewById(R.id.tb2);
		tb3 = (ToggleButton) findViewById(R.id.tb3);
		tb4 = (ToggleButton) findViewById(R.id.tb4);

		ll = (LinearLayout) findViewById(R.id.ll_dots);
		shake = AnimationUtils.loadAnimation(getApplicationContext(),
				R.anim.shake);
		// Error paths clear the password without redrawing the dots. Refreshing on animation end
		// empties the dots once the shake finishes.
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

	private Cursor cursor;
	String selectedpath;

	/**
	 * Turns on the first n toggles for an entry of length n, from 0 to 4. For example, length 2
	 * checks tb1 and tb2 and unchecks tb3 and tb4. Longer lengths leave the dots unchanged.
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
		default:
			break;
		}
	}

	private Options options;

	/**
	 * For each key, decodes its PNG in ARGB_8888 when the file exists, otherwise falls back to the
	 * mask1 placeholder through setBitmap. Each decode replaces newSingle and options, so both
	 * fields only ever hold the last key's values.
	 */
	public void setimage() {
		if (f0.exists()) {
			options = new Options();
			options.inPreferredConfig = Bitmap.Config.ARGB_8888;
			newSingle = BitmapFactory.decodeFile(p0, options);
			zero.setImageBitmap(newSingle);
		} else
			zero.setBitmap(mask1);
		if (f1.exists()) {
			options = new Options();
			options.inPreferredConfig = Bitmap.Config.ARGB_8888;
			newSingle = BitmapFactory.decodeFile(p1, options);
			one.setImageBitmap(newSingle);
		} else
			one.setBitmap(mask1);
		if (f2.exists()) {
			options = new Options();
			options.inPreferredConfig = Bitmap.Config.ARGB_8888;
			newSingle = BitmapFactory.decodeFile(p2, options);
			two.setImageBitmap(newSingle);
		} else
			two.setBitmap(mask1);
		if (f3.exists()) {
			options = new Options();
			options.inPreferredConfig = Bitmap.Config.ARGB_8888;
			newSingle = BitmapFactory.decodeFile(p3, options);
			three.setImageBitmap(newSingle);
		} else
			three.setBitmap(mask1);
		if (f4.exists()) {
			options = new Options();
			options.inPreferredConfig = Bitmap.Config.ARGB_8888;
			newSingle = BitmapFactory.decodeFile(p4, options);
			four.setImageBitmap(newSingle);
		} else
			four.setBitmap(mask1);
		if (f5.exists()) {
			options = new Options();
			options.inPreferredConfig = Bitmap.Config.ARGB_8888;
			newSingle = BitmapFactory.decodeFile(p5, options);
			five.setImageBitmap(newSingle);
		} else
			five.setBitmap(mask1);
		if (f6.exists()) {
			options = new Options();
			options.inPreferredConfig = Bitmap.Config.ARGB_8888;
			newSingle = BitmapFactory.decodeFile(p6, options);
			six.setImageBitmap(newSingle);
		} else
			six.setBitmap(mask1);
		if (f7.exists()) {
			options = new Options();
			options.inPreferredConfig = Bitmap.Config.ARGB_8888;
			newSingle = BitmapFactory.decodeFile(p7, options);
			seven.setImageBitmap(newSingle);
		} else
			seven.setBitmap(mask1);

		if (f8.exists()) {
			options = new Options();
			options.inPreferredConfig = Bitmap.Config.ARGB_8888;
			newSingle = BitmapFactory.decodeFile(p8, options);
			eight.setImageBitmap(newSingle);
		} else
			eight.setBitmap(mask1);

		if (f9.exists()) {
			options = new Options();
			options.inPreferredConfig = Bitmap.Config.ARGB_8888;
			newSingle = BitmapFactory.decodeFile(p9, options);
			nine.setImageBitmap(newSingle);
		} else
			nine.setBitmap(mask1);
	}

	boolean loaded;
	SoundPool sp;
	Typeface face;
	TextView title, t0, t1, t2, t3, t4, t5, t6, t7, t8, t9;
	private Uri selectedImage;
	private String[] filePathColumn;
	/**
	 * Request code for per-key picture picks, checked in onActivityResult next to code 1000.
	 */
	private final int RESULT_LOAD_IMAGE = 1;
	int snap;
	ImageView gallery, Apply, reset, imageseven, imageeight, imgone, imgtwo,
			imgthree, imgfour, imgfive, imgzero, imgsix, imgnine;
	/**
	 * Set to 1 right before the camera activity is launched after repeated wrong entries.
	 */
	public static int cameraID;
	public static boolean check;

	/**
	 * Old-password step. It acts only once four characters are entered. On a match it clears the
	 * entry and dots and moves to the new-password step. On a mismatch it clears the entry and
	 * shakes, staying in this step.
	 */
	private void reset() {
		if (mEdtxtPassword.getText().length() == 4) {
			if (mEdtxtPassword.getText().toString().equals(pass)) {
				password = "";
				mEdtxtPassword.setText("");
				tmp.clear();
				InsertDot();

				oldpass = true;
				isfromchange_pass = false;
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
	 * First new-password entry. It keeps the four digits in temp_pass, clears the entry, and
	 * switches to the confirm step. There is no check against the old password or any pattern.
	 */
	private void selectpass() {
		if (mEdtxtPassword.getText().length() == 4) {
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

	String temp_pass;

	/**
	 * The lint suppression covers passing the raw 2000 as the toast duration.
	 */
	@SuppressLint("WrongConstant")
	private void passconfirm() {
		// On a match, the confirmed digits go to QuestionActivity as "pwd" together with
		// doOpenAct, and this screen closes. On a mismatch, newpass stays true and temp_pass is
		// kept, so the next four digits are another confirm attempt.
		if (mEdtxtPassword.getText().length() == 4) {
			if (mEdtxtPassword.getText().toString().equals(temp_pass)) {
				Intent i = new Intent(New_Face_Theme_Activity.this,
						QuestionActivity.class);
				i.putExtra("pwd", mEdtxtPassword.getText().toString().trim());
				i.putExtra("doOpenAct", doOpenAct);
				startActivity(i);
				finish();
			} else {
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
	 * Unlock step, run at four characters. The order matters. First, with no real password stored,
	 * the digits become a new password through QuestionActivity. Next, in reset mode, the digits
	 * are saved as the password with the "default" and "pin" flags. Only after those does a normal
	 * comparison against pass run.
	 */
	@SuppressLint("WrongConstant")
	private void exitActivity() {
		if (mEdtxtPassword.getText().length() == 4) {
			if (wasNotSet) {
				Intent i = new Intent(this, QuestionActivity.class);
				i.putExtra("pwd", mEdtxtPassword.getText().toString().trim());
				i.putExtra("doOpenAct", doOpenAct);
				startActivity(i);
				finish();
				return;
			}
			if (isfromreset) {

				// In reset mode any four digits are accepted. They are written with commit(), so
				// they are on disk before finish().
				pass = mEdtxtPassword.getText().toString();
				Intent i = new Intent(this, WhatsAppFakeMainActivity.class);
				startActivity(i);

				overridePendingTransition(0, 0);
				setResult(RESULT_OK);
				mEditor.putString("password", pass);
				mEditor.putBoolean("default", true);

				mEditor.putBoolean("pin", true);
				mEditor.commit();
				Toast.makeText(getApplicationContext(),
						"Your Password Reset To" + pass, 2000).show();
				if (interstitial != null && interstitial.isAdLoaded()) {
					interstitial.show();
				}
				finish();
				return;
			}

			// A matching entry returns RESULT_OK. The next activity opens only when doOpenAct is
			// true.
			if (mEdtxtPassword.getText().toString().equals(pass)) {
				if (doOpenAct) {
					Intent i = new Intent(this, WhatsAppFakeMainActivity.class);
					startActivity(i);
					overridePendingTransition(0, 0);
					if (interstitial != null && interstitial.isAdLoaded()) {
						interstitial.show();
					}
					setResult(RESULT_OK);
				}
				if (interstitial != null && interstitial.isAdLoaded()) {
					interstitial.show();
				}
				setResult(RESULT_OK);
				finish();

			}

			else {

				// too many wrong attempts: open the camera
				if (!mEdtxtPassword.getText().toString().equals(temp_pass)
						&& wrongAttempts >= 3 && snap == 0) {

					// With snap at 0, the first three wrong entries shake and raise wrongAttempts
					// to 3. The fourth wrong entry resets the count, launches CameraView with
					// request 999, and closes this screen. With snap at any other value, wrong
					// entries keep shaking.
					wrongAttempts = 0;
					cameraID = 1;
					startActivityForResult(new Intent(this,
							CameraView.class), 999);

					finish();

				} else {
					mEdtxtPassword.setText("");
					password = "";
					tmp.clear();
					ll.startAnimation(shake);
					wrongAttempts++;

				}
			}
		}
	}

	/**
	 * Kept per activity instance, so the count starts again at 0 whenever the screen is recreated.
	 */
	int wrongAttempts = 0;
	Animation shake;

	boolean isfromreset;
	boolean doOpenAct;

	boolean isAnswered;
	String pass;
	boolean isnewtheme;
	EditText mEdtxtPassword;
	View ll;
	ToggleButton tb1, tb2, tb3, tb4;
	/**
	 * password and tmp are kept in step. Each digit is appended to both, backspace drops the last
	 * of each, and clearing empties both. tmp is the one tested for emptiness.
	 */
	String password = "";
	ArrayList<String> tmp = new ArrayList<String>();

	@Override
	public void onBackPressed() {
		finish();
		super.onBackPressed();
	}

	/**
	 * Handles backspace and clear, and only when something has been entered.
	 */
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.ib_backspace:
			if (!tmp.isEmpty()) {
				// The ".$" regex removes the last character. The edit text is not updated here,
				// but the next digit's setText(password) brings it back in step.
				password = password.replaceFirst(".$", "");

				tmp.remove(tmp.size() - 1);

				InsertDot();
			}
			break;
		case R.id.ib_clear:
			if (!tmp.isEmpty()) {
				mEdtxtPassword.setText("");
				password = "";
				tmp.clear();
				// The dots are cleared right away and again when the shake ends.
				ll.startAnimation(shake);
				InsertDot();
			}
			break;

		}
	}

	/**
	 * Pauses the ad, then looks up the base activity of the top running task. It logs that package
	 * when it is not this app. get(0) assumes the task list is not empty.
	 */
	@Override
	protected void onPause() {
		if (interstitial != null) {
			interstitial.pause();
		}

		ActivityManager mActivityManager = (ActivityManager) getApplicationContext()
				.getSystemService(ACTIVITY_SERVICE);
		List<ActivityManager.RunningTaskInfo> RunningTask = mActivityManager
				.getRunningTasks(1);
		ActivityManager.RunningTaskInfo topTask = RunningTask.get(0);
		ComponentName baseActivity = topTask.baseActivity;
		String currentapp = baseActivity.getPackageName();

		if (!currentapp.contains(getPackageName())) {
			Log.d("asd", "ppp " + currentapp);
		}
		super.onPause();
	}
	@Override
	protected void onDestroy() {
		if (interstitial != null) {
			interstitial.destroy();
		}
		System.gc();
		super.onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);
		// A per-key pick stores the chosen URI in ThemeModel. It resolves the media DATA column
		// into selectedpath, which is null when the cursor has no row or lacks the column. It then
		// opens CropImageActivity marked as coming from the gallery. A cancelled pick or null data
		// does nothing.
		if (requestCode == RESULT_LOAD_IMAGE && resultCode == RESULT_OK
				&& null != data) {

			selectedImage = data.getData();
			filePathColumn = new String[] { MediaStore.Images.Media.DATA };

			cursor = getContentResolver().query(selectedImage, filePathColumn,
					null, null, null);

			ThemeModel.selectedImageUri = selectedImage;
			if (cursor != null) {
				int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
				selectedpath = cursor.moveToFirst() && columnIndex >= 0 ? cursor.getString(columnIndex) : null;
				cursor.close();
			}
			Intent i = new Intent(this, CropImageActivity.class);
			i.putExtra("isFromMain", true);
			i.putExtra("camera", "gallery");
			startActivity(i);
		}

		// A background pick does the same lookup but discards the path. It sets ThemeModel's
		// cropimg and locknewface flags before opening the crop screen.
		if (requestCode == 1000 && resultCode == RESULT_OK && null != data) {
			selectedImage = data.getData();
			filePathColumn = new String[] { MediaStore.Images.Media.DATA };

			cursor = this.getContentResolver().query(selectedImage,
					filePathColumn, null, null, null);
			if (cursor != null) {
				int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
				String yourRealPath = cursor.moveToFirst() && columnIndex >= 0 ? cursor.getString(columnIndex) : null;
				cursor.close();
			}
			ThemeModel.selectedImageUri = selectedImage;
			ThemeModel.cropimg = true;

			ThemeModel.locknewface = true;
			Intent i = new Intent(New_Face_Theme_Activity.this,
					CropImageActivity.class);
			startActivity(i);
		}

	}

	/**
	 * Works only after onCreate has assigned the static rll_main_rnd. Before that the call fails
	 * on a null layout.
	 */
	public static void setImageLinear(Bitmap bmp) {
		rll_main_rnd.setBackgroundDrawable(new BitmapDrawable(bmp));
	}

	/**
	 * Reloads every key PNG that exists, so a file that appears while another activity is in front
	 * shows on return. Unlike setimage, a missing file leaves the key's current picture in place
	 * rather than restoring the placeholder.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		if (interstitial != null) {
			interstitial.resume();
		}
		Options options = new Options();
		options.inPreferredConfig = Bitmap.Config.ARGB_8888;

		p0 = Environment.getExternalStorageDirectory() + "/Android/data/"
				+ getApplicationContext().getPackageName() + "/th_zero.png";
		if (new File(p0).exists()) {
			newSingle = BitmapFactory.decodeFile(p0, options);
			zero.setImageBitmap(newSingle);
		}

		p1 = Environment.getExternalStorageDirectory() + "/Android/data/"
				+ getApplicationContext().getPackageName() + "/th_one.png";
		if (new File(p1).exists()) {
			newSingle = BitmapFactory.decodeFile(p1, options);
			one.setImageBitmap(newSingle);
		}

		p2 = Environment.getExternalStorageDirectory() + "/Android/data/"
				+ getApplicationContext().getPackageName() + "/th_two.png";
		if (new File(p2).exists()) {
			newSingle = BitmapFactory.decodeFile(p2, options);
			two.setImageBitmap(newSingle);
		}

		p3 = Environment.getExternalStorageDirectory() + "/Android/data/"
				+ getApplicationContext().getPackageName() + "/th_three.png";
		if (new File(p3).exists()) {
			newSingle = BitmapFactory.decodeFile(p3, options);
			three.setImageBitmap(newSingle);
		}

		p4 = Environment.getExternalStorageDirectory() + "/Android/data/"
				+ getApplicationContext().getPackageName() + "/th_four.png";
		if (new File(p4).exists()) {
			newSingle = BitmapFactory.decodeFile(p4, options);
			four.setImageBitmap(newSingle);
		}

		p5 = Environment.getExternalStorageDirectory() + "/Android/data/"
				+ getApplicationContext().getPackageName() + "/th_five.png";
		if (new File(p5).exists()) {
			newSingle = BitmapFactory.decodeFile(p5, options);
			five.setImageBitmap(newSingle);
		}

		p6 = Environment.getExternalStorageDirectory() + "/Android/data/"
				+ getApplicationContext().getPackageName() + "/th_six.png";
		if (new File(p6).exists()) {
			newSingle = BitmapFactory.decodeFile(p6, options);
			six.setImageBitmap(newSingle);
		}

		p7 = Environment.getExternalStorageDirectory() + "/Android/data/"
				+ getApplicationContext().getPackageName() + "/th_seven.png";

		if (new File(p7).exists()) {
			newSingle = BitmapFactory.decodeFile(p7, options);
			seven.setImageBitmap(newSingle);
		}

		p8 = Environment.getExternalStorageDirectory() + "/Android/data/"
				+ getApplicationContext().getPackageName() + "/th_eight.png";
		if (new File(p8).exists()) {
			newSingle = BitmapFactory.decodeFile(p8, options);
			eight.setImageBitmap(newSingle);
		}
		p9 = Environment.getExternalStorageDirectory() + "/Android/data/"
				+ getApplicationContext().getPackageName() + "/th_nine.png";
		if (new File(p9).exists()) {
			newSingle = BitmapFactory.decodeFile(p9, options);
			nine.setImageBitmap(newSingle);
		}

	}

	/**
	 * Builds the interstitial's configuration map: placement key from a string resource,
	 * interstitial type, server address, blue background, centred text, a refresh interval of 30,
	 * and one custom parameter. It then attaches a listener that only logs each ad event.
	 */
	public void setUpAdClientInterstitial() {

		// Initialize new interstitial object.
		interstitial = new AdClientInterstitial(this);

		HashMap<ParamsType, Object> info = new HashMap<ParamsType, Object>();

		info.put(ParamsType.AD_PLACEMENT_KEY,
				getResources().getString(R.string.adclint_interstitial));

		info.put(ParamsType.ADTYPE, AdType.INTERSTITIAL.toString());
		info.put(ParamsType.AD_SERVER_URL, "http://appservestar.com/");
		info.put(ParamsType.VIEW_BACKGROUND, Color.parseColor("blue"));
		info.put(ParamsType.TEXT_ALIGN, "center"); // text align
		info.put(ParamsType.REFRESH_INTERVAL, 30); // refresh interval

		Map<String, String> customParams = new HashMap<String, String>(); // custom
																			// params
		customParams.put("param", "1234");
		info.put(ParamsType.CUSTOM, customParams);

		// set parameters
		interstitial.setConfiguration(info);

		interstitial.addClientAdListener(new ClientAdListener() {

			@Override
			public void onReceivedAd(AbstractAdClientView arg0) {

				Log.d("TestApp", "--> Ad received callback (interstitial).");

			}

			@Override
			public void onFailedToReceiveAd(AbstractAdClientView arg0) {
				Log.d("TestApp",
						"--> Ad failed to be received callback (interstitial).");
			}

			@Override
			public void onClickedAd(AbstractAdClientView arg0) {

				Log.d("TestApp",
						"--> Ad show ad screen callback (interstitial).");
			}

			@Override
			public void onLoadingAd(AbstractAdClientView arg0, String arg1) {
				// Logs whether the ad has finished loading each time the SDK reports loading
				// progress.
				if (interstitial.isAdLoaded()) {
					Log.d("TestApp", "--> Ad loaded (interstitial).");
				} else {
					Log.d("TestApp", "--> Ad not loaded (interstitial).");
				}
			}

			@Override
			public void onClosedAd(AbstractAdClientView arg0) {
				Log.d("TestApp", "--> Ad closed callback (interstitial).");
			}
		});
	}
}
