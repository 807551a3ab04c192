/*
 * Shows a PIN lock screen whose twelve keypad tiles are cut from a saved background image, and
 * runs the unlock, change-PIN and reset-PIN flows from taps on those tiles. onCreate reads intent
 * flags and preferences and decodes the stored background. It splits that image into a 4-by-3 grid
 * with splitImage, masks each tile with getRoundedCornerBitmap, and sets a blurred copy behind the
 * pad. Each digit tap adds to password and is then passed, according to isfromchange_pass, oldpass
 * and newpass, to reset, selectpass, passconfirm or exitActivity; each of these acts only once
 * four digits are in. In theme-preview mode the keys do nothing, and the Apply, reset and gallery
 * buttons pick or restore the background. An interstitial ad is set up and loaded at start, shown
 * after a successful unlock or reset, and paused, resumed and destroyed with the activity.
 */
package tordarix.myphotoapplock;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuff.Mode;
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
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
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
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import utils.ThemeModel;

/**
 * Implements OnClickListener only for the clear and delete tiles; the digit tiles use
 * btnClickListener instead.
 */
@SuppressWarnings("deprecation")
public class Them6 extends Activity  implements OnClickListener  {

	 EditText mEdtxtPassword;
	private ImageButton imgClearPwd;
	private ImageButton imgDeletePwd;
	private Button imgForgetPwd;
	/**
	 * Stored PIN read from the preference key password, falling back to "123" when none was saved;
	 * it is read again in InitViewResources.
	 */
	String pass;
	/**
	 * First entry of a new PIN, held until passconfirm compares the second entry against it.
	 */
	String temp_pass;
	/**
	 * Decoded from the lock5_bg.jpg file named by name; static so the static splitting and repaint
	 * methods can reach it.
	 */
	static Bitmap DefaultBitmap;
	static String name;
	public static ImageView image;
	public static boolean isBlack = true;
	/**
	 * Digits typed so far; its length drives the dot indicators in InsertDot.
	 */
	String password = "";
	/**
	 * Set when the stored PIN is three characters or shorter, which includes the "123" default, so
	 * the first four digits go to QuestionActivity as a new PIN instead of being checked.
	 */
	private boolean wasNotSet;
	/**
	 * Holds one entry per typed digit, so the clear and delete tiles can tell whether anything has
	 * been typed.
	 */
	ArrayList<String> tmp = new ArrayList<String>();
	Context context;
	SharedPreferences.Editor mEditor;
	SharedPreferences mSharedPreference;
	/**
	 * Read from the preference snapshotss with a default of 1; the camera screen after repeated
	 * failures opens only when it is 0.
	 */
	int snap;
	/**
	 * Counted only on the unlock path in exitActivity, and set back to zero when the camera screen
	 * opens.
	 */
	int failedAttempts = 0;
	/**
	 * Reads as true when the intent has extras but lacks this key, because true is the default
	 * passed to getBooleanExtra.
	 */
	boolean doOpenAct;
	/**
	 * When true the screen is a theme preview: settings is disabled, Apply, reset and gallery are
	 * shown, and digit taps are ignored.
	 */
	boolean isnewtheme;
	public static int cameraID;
	int  			screenWidth;
	int  			screenHeight;
	/**
	 * Keypad tiles in a 4-by-3 grid: iv1 to iv9 are digits 1 to 9, iv10 clears, iv11 is 0 and iv12
	 * deletes the last digit. They are static so setImageLinear can repaint them.
	 */
	static TextView iv1,iv2,iv3,iv4,iv5,iv6,iv7,iv8,iv9,iv10,iv11,iv12;
	Vibrator vb;
	/**
	 * Request code checked in onActivityResult; the gallery button itself uses 1000.
	 */
	private static final int RESULT_LOAD_IMAGE = 200;
	/**
	 * Both are assigned the same R.id.rel1 layout, so a background set through one replaces a
	 * background set through the other.
	 */
	static LinearLayout rl, rel1;
	private LinearLayout ll_date;
	private TextView mTextDate, mTextTime, mTextTime_AM_PM ,title;
	View ll;
	Typeface face;
	/**
	 * Played on the dots after a wrong or cleared entry; its end listener redraws the dots.
	 */
	Animation shake;
	ImageView gallery,reset,Apply;
	TextView txtAppName;
	SoundPool sp;
	boolean isAnswered;
	/**
	 * oldpass is set once the old PIN is accepted and newpass once a new PIN is entered; together
	 * they move btnClickListener on to selectpass and then to passconfirm.
	 */
	boolean oldpass,newpass,isfromreset;
	Button btnglry;
	
	private AdClientInterstitial interstitial;
	boolean loaded;
	
	@SuppressLint("WrongConstant")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_them6);
		// The interstitial object is created here and must exist before load is called on it.
		setUpAdClientInterstitial();
		interstitial.load();
		Intent intent = getIntent();
		// The flags are read only when extras exist, so without extras every field keeps its
		// declared value, including isfromchange_pass, which starts true.
		if (intent.getExtras() != null) {
			isAnswered = intent.getBooleanExtra("isAnswered", false);
			doOpenAct = intent.getBooleanExtra("doOpenAct", true);
			isnewtheme = intent.getBooleanExtra("isnewtheme", false);
			isfromreset = intent.getBooleanExtra("tile_from_reset", false);
			isfromchange_pass = intent.getBooleanExtra("isfromchange_pass", false);
		}
		AssetManager am = getAssets();
		mSharedPreference = PreferenceManager.getDefaultSharedPreferences(this);
		mEditor = mSharedPreference.edit();
		snap = mSharedPreference.getInt("snapshotss", 1);
		
		face=Typeface.createFromAsset(am,"fonts/AvenirLTStd-Medium.otf");
		Apply=(ImageView)findViewById(R.id.apply);
		reset=(ImageView)findViewById(R.id.reset);
		gallery=(ImageView)findViewById(R.id.gallery);
		rel1 = (LinearLayout) findViewById(R.id.rel1);

		ImageView imgbtnsettings=(ImageView)findViewById(R.id.setting);
		ll_date = (LinearLayout) findViewById(R.id.ll_date);
		mTextTime = (TextView) findViewById(R.id.rnd_theme_txt_time);
		mTextTime_AM_PM = (TextView) findViewById(R.id.rnd_theme_txt_AM_PM);
		mTextDate = (TextView) findViewById(R.id.rnd_theme_txt_date);
		title = (TextView) findViewById(R.id.rnd_theme_textview_titlelock);
		mTextTime.setTypeface(face);
		mTextDate.setTypeface(face);
		mTextTime_AM_PM.setTypeface(face);
		title.setTypeface(face);
		
		
		if(isnewtheme == true)
		{
			imgbtnsettings.setEnabled(false);
			Apply.setVisibility(View.VISIBLE);
			reset.setVisibility(View.VISIBLE);
			gallery.setVisibility(View.VISIBLE);
		}

		// A one-time flag from ThemeModel shows Apply and is cleared here so it is not applied
		// again.
		if(ThemeModel.themeFlag)
		{
			Apply.setVisibility(View.VISIBLE);
			ThemeModel.themeFlag=false;
		}

		// Settings opens ForgateAndResetPassword and closes this lock screen.
		imgbtnsettings.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				startActivity(new Intent(Them6.this, ForgateAndResetPassword.class)
						);
				finish();		
			
			}
		});

		SimpleDateFormat curFormater = new SimpleDateFormat("EEE, MMMM dd",Locale.getDefault());
		String dateStr = curFormater.format(Calendar.getInstance().getTime());
		mTextDate.setText(dateStr);

		Calendar c = Calendar.getInstance();

		// hh gives the 12-hour clock, so the AM or PM marker from aa is shown in its own view.
		SimpleDateFormat df = new SimpleDateFormat("hh:mm");
		String formattedTime = df.format(c.getTime());

		SimpleDateFormat ampm = new SimpleDateFormat("aa");
		String formattedAmPm = ampm.format(c.getTime());

		mTextTime.setText(formattedTime);
		mTextTime_AM_PM.setText(formattedAmPm);

		pass = mSharedPreference.getString("password", "123");
		// Change-PIN mode changes the title and hides the clock and date.
		if (isfromchange_pass) {
			title.setText("Please Enter Old Password");
			mTextTime.setVisibility(View.INVISIBLE);
			mTextTime_AM_PM.setVisibility(View.INVISIBLE);
			mTextDate.setVisibility(View.INVISIBLE);
		}

		mEditor = mSharedPreference.edit();
		mEdtxtPassword=(EditText)findViewById(R.id.lock_editText1);
		// Disabled so the field only mirrors digits set from tile taps and takes no keyboard
		// input.
		mEdtxtPassword.setEnabled(false);
		rl=(LinearLayout)findViewById(R.id.rel1);

		iv1=(TextView)findViewById(R.id.imageView1);
		iv2=(TextView)findViewById(R.id.imageView2);
		iv3=(TextView)findViewById(R.id.imageView3);
		iv4=(TextView)findViewById(R.id.imageView4);
		iv5=(TextView)findViewById(R.id.imageView5);
		iv6=(TextView)findViewById(R.id.imageView6);
		iv7=(TextView)findViewById(R.id.ImageView7);
		iv8=(TextView)findViewById(R.id.ImageView8);
		iv9=(TextView)findViewById(R.id.ImageView9);
		iv10=(TextView)findViewById(R.id.ImageView10);
		iv11=(TextView)findViewById(R.id.ImageView11);
		iv12=(TextView)findViewById(R.id.ImageView12);
		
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

		
		// Must follow the tile lookups above, because it attaches listeners to those views and
		// also finds the toggle dots.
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

		// The reset button writes this file; decodeFile returns null when it is absent, and
		// splitImage and blurImage below both need a decoded bitmap.
		name = Environment.getExternalStorageDirectory()+
				"/Android/data/"+getPackageName()+"/Background/lock5_bg.jpg";
		DefaultBitmap = BitmapFactory.decodeFile(name);





		Apply.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// With doOpenAct, records theme 5 in MyAppLockService.theme_no before returning
				// RESULT_OK.
				if(doOpenAct){
					MyAppLockService.theme_no = 5;
					overridePendingTransition(0, 0);
					setResult(RESULT_OK);
				}
				setResult(RESULT_OK);
				finish();
			}
		});



		// Restores the bundled default background, saves it as the lock background and repaints
		// the tiles.
		reset.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Options options = new Options();
				options.inJustDecodeBounds = false;
				Bitmap bitmap = null;
				try {

					File f = new File(Environment.getExternalStorageDirectory()+"/Android/data/"+getPackageName()+"/Background",
							"lock5_bg.jpg");
					
					DisplayMetrics metrics = new DisplayMetrics();
					getWindowManager().getDefaultDisplay().getMetrics(metrics);
					int Height = metrics.heightPixels;
					int Width = metrics.widthPixels;
					
					options = new Options();
					options.inJustDecodeBounds = false;
					// Uses the sixth name listed under the set asset folder; the stream is opened
					// twice because the first decode reads it to the end.
					InputStream in = getAssets().open("set/"+getAssets().list("set")[5]);
					// This decode also fills options.outWidth and outHeight, which the sample-size
					// step reads.
					bitmap = BitmapFactory.decodeStream(in, new Rect(0, 0, 0, 0), options);
					in.close();
					
					// The screen height is reduced by 100 pixels before
					// BitmapHelper.calculateInSampleSize, and the second decode uses the
					// inSampleSize it returns.
					options.inSampleSize= BitmapHelper.calculateInSampleSize(options, Width, Height - 100);
					options.inJustDecodeBounds = false;
					in = getAssets().open("set/"+getAssets().list("set")[5]);
					bitmap=BitmapFactory.decodeStream(in, new Rect(0, 0, 0, 0), options);
					in.close();
					
					// Overwrites lock5_bg.jpg at JPEG quality 70, so a later launch decodes this
					// image; setImageLinear then repaints the pad at once.
					FileOutputStream out = new FileOutputStream(f);
					bitmap.compress(Bitmap.CompressFormat.JPEG, 70,out);
					out.close();
					setImageLinear(bitmap);

				} catch (IOException e) {
					e.printStackTrace();
				}

			}
		});

		// Request code 1000 is handled by the second branch of onActivityResult.
		gallery.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivityForResult(new Intent(Intent.ACTION_PICK,
						android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI),1000);
			}
		});

		// Tiles come in row order: indexes 0 to 2 are the top row and go to iv1 to iv3, and
		// indexes 9 to 11 are the bottom row and go to iv10 to iv12.
		splitImage();
		ArrayList<Bitmap> temp = Util.chunkedImages2;
		iv1.setBackgroundDrawable(new BitmapDrawable(getRoundedCornerBitmap(temp.get(0))));
		iv2.setBackgroundDrawable(new BitmapDrawable(getRoundedCornerBitmap(temp.get(1))));
		iv3.setBackgroundDrawable(new BitmapDrawable(getRoundedCornerBitmap(temp.get(2))));
		iv4.setBackgroundDrawable(new BitmapDrawable(getRoundedCornerBitmap(temp.get(3))));
		iv5.setBackgroundDrawable(new BitmapDrawable(getRoundedCornerBitmap(temp.get(4))));
		iv6.setBackgroundDrawable(new BitmapDrawable(getRoundedCornerBitmap(temp.get(5))));
		iv7.setBackgroundDrawable(new BitmapDrawable(getRoundedCornerBitmap(temp.get(6))));
		iv8.setBackgroundDrawable(new BitmapDrawable(getRoundedCornerBitmap(temp.get(7))));
		iv9.setBackgroundDrawable(new BitmapDrawable(getRoundedCornerBitmap(temp.get(8))));
		iv10.setBackgroundDrawable(new BitmapDrawable(getRoundedCornerBitmap(temp.get(9))));
		iv11.setBackgroundDrawable(new BitmapDrawable(getRoundedCornerBitmap(temp.get(10))));
		iv12.setBackgroundDrawable(new BitmapDrawable(getRoundedCornerBitmap(temp.get(11))));

		rl.setBackgroundDrawable(new BitmapDrawable(blurImage(DefaultBitmap)));

	}

	protected void onPause() 
	{

		if(interstitial!=null){
			interstitial.pause();
			
		}
		// getRunningTasks(1) gives the current task; its base activity's package is logged only
		// when it is not this app's package.
		ActivityManager am = (ActivityManager) getApplicationContext().getSystemService(ACTIVITY_SERVICE);
		String baseActivity = am.getRunningTasks(1).get (0).baseActivity.getPackageName();
		if(!baseActivity.contains(getPackageName())){
			Log.d("asd", "ppp " + baseActivity);	
		}

		super.onPause();
	}

	private void InitViewResources() {

		pass = mSharedPreference.getString("password", "123");
		mEditor = mSharedPreference.edit();
		// The default "123" has length 3, so an install without a saved PIN counts as not set.
		if (pass.length() <= 3) {
			wasNotSet = true;
		}
		// The clear and delete tiles go to this activity's onClick, and the ten digit tiles go to
		// btnClickListener.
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

		this.tb1 = ((ToggleButton) findViewById(R.id.tb1));
		this.tb2 = ((ToggleButton) findViewById(R.id.tb2));
		this.tb3 = ((ToggleButton) findViewById(R.id.tb3));
		this.tb4 = ((ToggleButton) findViewById(R.id.tb4));

		ll = (LinearLayout) findViewById(R.id.ll_dots);

		shake = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.shake);
		shake.setAnimationListener(new AnimationListener() {


			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			// The dots are redrawn only when the shake ends, so a wrong entry shows full dots
			// during the shake and empty ones after it.
			@Override
			public void onAnimationEnd(Animation animation) {
				InsertDot();
			}
		});
	}

	boolean  confirmpass=false;
	/**
	 * Starts true, and onCreate replaces it only when the launching intent carries extras, so a
	 * launch without extras begins with the old-PIN check.
	 */
	boolean isfromchange_pass = true;

	/**
	 * Checks the old PIN during a change and acts only at exactly four digits. A match clears the
	 * entry and moves to the new-PIN stage by setting oldpass and clearing isfromchange_pass. A
	 * mismatch clears the entry and shakes the dots.
	 */
	private void reset() {

		if(mEdtxtPassword.getText().length() != 4)
		{
			return ;
		}else {

			if (mEdtxtPassword.getText().toString()
					.equals(pass)) {

				password = "";
				mEdtxtPassword.setText("");
				tmp.clear();
				InsertDot();
				oldpass=true;
				isfromchange_pass =false;
				title.setText("Please Enter New Password");

			}else {

				mEdtxtPassword.setText("");
				password = "";
				tmp.clear();
				ll.startAnimation(shake);

			}
		}

	}	
	/**
	 * Keeps the first four-digit entry of the new PIN in temp_pass, clears the pad, and moves to
	 * confirmation by turning oldpass off and newpass on.
	 */
	private void selectpass() {

		if(mEdtxtPassword.getText().length() != 4)
		{
			return;
		}else 
		{
			temp_pass = mEdtxtPassword.getText().toString();
			password = "";
			mEdtxtPassword.setText("");
			tmp.clear();
			InsertDot();
			oldpass=false;
			newpass=true;

			title.setText("Please Confirm Passowrd");
			newpass=true;
	
		}
		
	}


	/**
	 * Compares the confirming entry with temp_pass. On a match the PIN and doOpenAct go to
	 * QuestionActivity and this screen closes; no preference is written here. On a mismatch a
	 * toast is shown, the entry is cleared and the dots shake.
	 */
	@SuppressLint("WrongConstant")
	private void  passconfirm() {
		
		if (mEdtxtPassword.getText().length() != 4) {
			return;
		} else {

			if (mEdtxtPassword.getText().toString().equals(temp_pass)) {
				Intent intent = new Intent(this, QuestionActivity.class);
				intent.putExtra("pwd", mEdtxtPassword.getText().toString()
						.trim());
				intent.putExtra("doOpenAct", doOpenAct);
				startActivity(intent);
				finish();
			} else {
				// 2000 is passed straight in as the Toast duration, which the WrongConstant
				// suppression on this method allows.
				Toast.makeText(getApplicationContext(), "Password is Not Match",
						2000).show();
				mEdtxtPassword.setText("");
				password = "";
				tmp.clear();
				ll.startAnimation(shake);
				if (vb != null) {
					vb.vibrate(300);
				}
			}
		}
	}


	/**
	 * Checks tb1 to tb4 up to the number of typed digits; for example, three digits check tb1 to
	 * tb3 and uncheck tb4. Lengths above four fall to default and leave the dots unchanged.
	 */
	void InsertDot(){
		switch (password.length()) {

		case 0:
			this.tb1.setChecked(false);
			this.tb2.setChecked(false);
			this.tb3.setChecked(false);
			this.tb4.setChecked(false);
			break;
		case 1:
			this.tb1.setChecked(true);
			this.tb2.setChecked(false);
			this.tb3.setChecked(false);
			this.tb4.setChecked(false);
			break;

		case 2:
			this.tb1.setChecked(true);
			this.tb2.setChecked(true);
			this.tb3.setChecked(false);
			this.tb4.setChecked(false);
			break;

		case 3:
			this.tb1.setChecked(true);
			this.tb2.setChecked(true);
			this.tb3.setChecked(true);
			this.tb4.setChecked(false);
			break;

		case 4:
			this.tb1.setChecked(true);
			this.tb2.setChecked(true);
			this.tb3.setChecked(true);
			this.tb4.setChecked(true);
			break;


		default:
			break;
		}
	}

	OnClickListener btnClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			
			// Preview mode skips all handling, so taps neither add digits nor move to another
			// stage.
			if(isnewtheme == false)
			{
			switch (v.getId()) {

			case R.id.imageView1:
				tmp.add("1");
				password = password + "1";
				mEdtxtPassword.setText(password);
				break;
			case R.id.imageView2:
				tmp.add("2");
				password = password + "2";
				mEdtxtPassword.setText(password);
				break;
			case R.id.imageView3:
				tmp.add("3");
				password = password + "3";
				mEdtxtPassword.setText(password);
				break;
			case R.id.imageView4:
				tmp.add("4");
				password = password + "4";
				mEdtxtPassword.setText(password);
				break;
			case R.id.imageView5:
				tmp.add("5");
				password = password + "5";
				mEdtxtPassword.setText(password);
				break;
			case R.id.imageView6:
				tmp.add("6");
				password = password + "6";
				mEdtxtPassword.setText(password);
				break;
			case R.id.ImageView7:
				tmp.add("7");
				password = password + "7";
				mEdtxtPassword.setText(password);
				break;
			case R.id.ImageView8:
				tmp.add("8");
				password = password + "8";
				mEdtxtPassword.setText(password);
				break;
			case R.id.ImageView9:
				tmp.add("9");
				password = password + "9";
				mEdtxtPassword.setText(password);
				break;
			case R.id.ImageView11:
				password = password + "0";
				tmp.add("0");
				mEdtxtPassword.setText(password);
				break;
			}

			// The dots are updated before the stage check, so the fourth digit shows even when the
			// check then clears the entry.
			InsertDot();

			// Stages are tried in order: old PIN during a change, then new PIN, then confirmation,
			// otherwise a plain unlock. Each handler returns early until four digits are entered.
			if(isfromchange_pass){

				reset();
			}
			else if(oldpass){

				selectpass();
			}
			else if(newpass){
				passconfirm();
			}
			else{
				exitActivity();
			}
			}
		}
	};

	@Override
	public void onBackPressed() {
		// Finishing first closes the lock screen without any PIN check.
		finish();
		super.onBackPressed();
	}


	@SuppressLint("WrongConstant")
	private void exitActivity() {
		// Ignores entries shorter or longer than four digits, so typing continues until the
		// fourth.
		if (mEdtxtPassword.getText().length() != 4) {
			return;
		}

		// With no stored PIN, the entry becomes a new PIN through QuestionActivity, and this
		// screen is not finished.
		if (wasNotSet) {
			Intent intent = new Intent(this, QuestionActivity.class);
			intent.putExtra("pwd", mEdtxtPassword.getText().toString().trim());
			intent.putExtra("doOpenAct", doOpenAct);
			 startActivity(intent);
			 return;
		}
		else if(isfromreset)
		{
			// Reset mode saves the entry as the new PIN without comparing it, sets the default and
			// pin flags, and commits synchronously before finishing.
			pass=mEdtxtPassword.getText().toString();
			
			startActivity(new Intent(getApplicationContext(), WhatsAppFakeMainActivity.class));
			overridePendingTransition(0, 0);
			setResult(RESULT_OK);
			
			mEditor.putString("password", pass);
			mEditor.putBoolean("default", true);
			mEditor.putBoolean("pin", true);
			mEditor.commit();
			
			Toast.makeText(getApplicationContext(), "Your Password Reset To" + pass,
					2000).show();
			
			if(interstitial!=null){
				if (interstitial.isAdLoaded()) {

					interstitial.show();

				}
			}
			finish();
			return;
		}
		if (mEdtxtPassword.getText().toString().equals(pass)) {

			// The main screen is started only with doOpenAct; otherwise the caller just receives
			// RESULT_OK.
			if(doOpenAct){
			startActivity(new Intent(getApplicationContext(), WhatsAppFakeMainActivity.class));
			overridePendingTransition(0, 0);
			
			
			
			if(interstitial!=null){
				if (interstitial.isAdLoaded()) {

					interstitial.show();

				}
			}
			setResult(RESULT_OK);
			}
			if(interstitial!=null){
				if (interstitial.isAdLoaded()) {

					interstitial.show();

				}
			}
			
			setResult(RESULT_OK);
			finish();
		} else {

			// after three wrong attempts, open the camera screen when snapshots are on
			if (!mEdtxtPassword.getText().toString().equals(temp_pass)) {
				// failedAttempts is tested before it is incremented. With snapshots on (snap 0),
				// the first three wrong entries raise it to 1, 2 and 3, and the fourth opens
				// CameraView and resets the counter. temp_pass is set only in the change flow, so
				// on a plain unlock it is null and the outer test passes for every entry.
				if (failedAttempts >= 3) {
					if (snap == 0) {
						failedAttempts = 0;
						cameraID = 1;
						startActivityForResult(new Intent(this, CameraView.class), 999);
						finish();
						return;
					}
				}
			}
			// Outside the camera case, a wrong entry clears the pad and shakes the dots; the
			// shake's end listener then empties the dots.
			mEdtxtPassword.setText("");
			password = "";
			tmp.clear();
			ll.startAnimation(shake);
			failedAttempts++;
		}
	}

	public void onClick(View view) {
		switch (view.getId()) {

		case R.id.ImageView10:
			// Does nothing when no digit has been typed.
			if (!tmp.isEmpty()) {
				mEdtxtPassword.setText("");
				password = "";
				tmp.clear();
				ll.startAnimation(shake);
				InsertDot();
			}
			 break;

		case R.id.ImageView12:
			if (!tmp.isEmpty()) {
				// ".$" matches the last character, so "123" becomes "12"; tmp drops its last entry
				// to match.
				password = password.replaceFirst(".$", "");
				tmp.remove(tmp.size() - 1);
				InsertDot();
			}

			break;
		}
	}

	ToggleButton tb1;
	ToggleButton tb2;
	ToggleButton tb3;
	ToggleButton tb4;
	boolean isPhoto;

	@Override
	protected void onDestroy() {
		
		// The ad is destroyed before the superclass teardown runs.
		if(interstitial!=null){
			interstitial.destroy();
		}
		
		System.gc();
		super.onDestroy();

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) 
	{
		super.onActivityResult(requestCode, resultCode, data);
		// Request 200 loads the full image into Util.image, records its Uri in ThemeModel and
		// hands over to CropImageActivity, closing this screen; a read failure only prints the
		// stack trace.
		if(requestCode == RESULT_LOAD_IMAGE && resultCode==RESULT_OK && data!=null){
			Uri  selectedImage = data.getData();

			try {
				Util.image=MediaStore.Images.Media.getBitmap(this.getContentResolver(), selectedImage);



				ThemeModel.selectedImageUri = selectedImage;

				startActivity(new Intent(getApplicationContext(),CropImageActivity.class));
				finish();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}


		// Request 1000 comes from the gallery button. The Uri and the ThemeModel flags cropimg and
		// lockTheme6 are set before CropImageActivity starts, and this screen is not finished.
		if (requestCode == 1000 && resultCode == RESULT_OK && data != null) {
			Uri selectedImage = data.getData();

			String[] filePathColumn = { MediaStore.Images.Media.DATA };

			Cursor cursor = getContentResolver().query(selectedImage,
					filePathColumn, null, null, null);
			if (cursor != null) {
				int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
				// picturePath is null when the cursor has no row or no data column.
				String picturePath = cursor.moveToFirst() && columnIndex >= 0 ? cursor.getString(columnIndex) : null;
				cursor.close();
			}

			ThemeModel.selectedImageUri = selectedImage;
			ThemeModel.cropimg = true;
			ThemeModel.lockTheme6 =true;
			startActivity(new Intent(this, CropImageActivity.class));
		}

	}




	/**
	 * Cuts a new background into the twelve keypad tiles, stores them in Util.chunkedImages2, and
	 * repaints the tiles and the layout. It is static and uses the static views set in onCreate,
	 * so it works only after onCreate has run. rl gets the blurred DefaultBitmap first, then rel1,
	 * the same layout, gets the unblurred new bitmap, which is the one left showing.
	 */
	public static void setImageLinear(Bitmap bitmap)
	{




		BitmapDrawable drawable=new BitmapDrawable(bitmap);

		ArrayList<Bitmap> tempbitmap = new ArrayList<Bitmap>(16);

		BitmapDrawable bd = new BitmapDrawable(bitmap);
		Bitmap bitmap2 = bd.getBitmap();
		// Scaling to the bitmap's own size leaves its dimensions unchanged.
		Bitmap scaledBitmap1 = Bitmap.createScaledBitmap(bitmap2, bitmap2.getWidth(), bitmap2.getHeight(), true);
		int piecesNumber = 16;
		// rows is sqrt(16) = 4 and cols is sqrt(9) = 3, so twelve tiles are made, one per key.
		int rows = (int) Math.sqrt(piecesNumber);
		int cols = (int) Math.sqrt(9);
		int chunkHeight = bitmap2.getHeight() / rows;
		int chunkWidth = bitmap2.getWidth() / cols;
		int ySpan = 0;
		int xSpan = 0;

		for (int x = 0; x < rows; x++) 
		{
			xSpan = 0;
			for (int y = 0; y < cols; y++) 
			{
				tempbitmap.add(Bitmap.createBitmap(scaledBitmap1, xSpan, ySpan,chunkWidth, chunkHeight ));

				// The shared list is assigned on every pass; after the loops it holds all twelve
				// tiles.
				Util.chunkedImages2 = tempbitmap;   
				xSpan += chunkWidth;
			}
			ySpan += chunkHeight;
		}
		ArrayList<Bitmap> temp = Util.chunkedImages2;
		iv1.setBackgroundDrawable(new BitmapDrawable(getRoundedCornerBitmap(temp.get(0))));
			iv2.setBackgroundDrawable(new BitmapDrawable(getRoundedCornerBitmap(temp.get(1))));
			iv3.setBackgroundDrawable(new BitmapDrawable(getRoundedCornerBitmap(temp.get(2))));
			iv4.setBackgroundDrawable(new BitmapDrawable(getRoundedCornerBitmap(temp.get(3))));
			iv5.setBackgroundDrawable(new BitmapDrawable(getRoundedCornerBitmap(temp.get(4))));
			iv6.setBackgroundDrawable(new BitmapDrawable(getRoundedCornerBitmap(temp.get(5))));
			iv7.setBackgroundDrawable(new BitmapDrawable(getRoundedCornerBitmap(temp.get(6))));
			iv8.setBackgroundDrawable(new BitmapDrawable(getRoundedCornerBitmap(temp.get(7))));
			iv9.setBackgroundDrawable(new BitmapDrawable(getRoundedCornerBitmap(temp.get(8))));
			iv10.setBackgroundDrawable(new BitmapDrawable(getRoundedCornerBitmap(temp.get(9))));
			iv11.setBackgroundDrawable(new BitmapDrawable(getRoundedCornerBitmap(temp.get(10))));
			iv12.setBackgroundDrawable(new BitmapDrawable(getRoundedCornerBitmap(temp.get(11))));
			
			rl.setBackgroundDrawable(new BitmapDrawable(blurImage(DefaultBitmap)));
			rel1.setBackgroundDrawable(drawable);

	}




	/**
	 * Cuts DefaultBitmap into row-ordered tiles and stores them in Util.chunkedImages2 for
	 * onCreate to apply; DefaultBitmap must already be decoded.
	 */
	private static void splitImage() 
	{
		ArrayList<Bitmap> tempbitmap = new ArrayList<Bitmap>(16);

		BitmapDrawable bd = new BitmapDrawable(DefaultBitmap);
		Bitmap bitmap = bd.getBitmap();
		Bitmap scaledBitmap1 = Bitmap.createScaledBitmap(bitmap, bitmap.getWidth(), bitmap.getHeight(), true);
		int piecesNumber = 16;
		int rows = (int) Math.sqrt(piecesNumber);
		int cols = (int) Math.sqrt(9);
		// For a 720 by 1280 image each tile is 240 wide and 320 high. Integer division drops
		// leftover pixels, so a width not divisible by 3 leaves a thin strip at the right out of
		// every tile.
		int chunkHeight = bitmap.getHeight() / rows;
		int chunkWidth = bitmap.getWidth() / cols;
		int ySpan = 0;
		int xSpan = 0;

		for (int x = 0; x < rows; x++) 
		{
			xSpan = 0;
			for (int y = 0; y < cols; y++) 
			{
				tempbitmap.add(Bitmap.createBitmap(scaledBitmap1, xSpan, ySpan,chunkWidth, chunkHeight ));

				Util.chunkedImages2 = tempbitmap;   
				xSpan += chunkWidth;
			}
			ySpan += chunkHeight;
		}
		
	}



	/**
	 * Masks the bitmap to the oval that fits its bounds: the red oval sets the shape, and SRC_IN
	 * keeps bitmap pixels only where the oval was drawn. The input is recycled, so callers must
	 * not use it afterwards.
	 */
	private Bitmap getCircleBitmap(Bitmap bitmap) {
		final Bitmap outputB = Bitmap.createBitmap(bitmap.getWidth(),bitmap.getHeight(), Bitmap.Config.ARGB_8888);
		final Canvas canvas = new Canvas(outputB);
		final Paint paint = new Paint();
		final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());        
		final RectF rectF = new RectF(rect);
		paint.setAntiAlias(true);
		canvas.drawARGB(0, 0, 0, 0);
		paint.setColor(Color.RED);
		canvas.drawOval(rectF, paint);        
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, rect, rect, paint);        
		bitmap.recycle();        
		return outputB;
	}

	/**
	 * Returns a same-size copy under a rounded-rectangle mask whose top and left edges are inset
	 * by width/15 and whose corner radius is width/10. For a 240-pixel-wide tile the inset is 16
	 * and the radius 24, leaving a clear strip along the top and left. The grey fill only sets the
	 * shape; SRC_IN then keeps the tile pixels inside it.
	 */
	public static Bitmap getRoundedCornerBitmap(Bitmap bitmap) 
	{
		Bitmap output = Bitmap.createBitmap(bitmap.getWidth(),
				bitmap.getHeight(), Config.ARGB_8888);
		Canvas canvas = new Canvas(output);

		final Paint paint = new Paint();
		final Rect rect = new Rect(bitmap.getWidth()/15, bitmap.getWidth()/15, bitmap.getWidth(),
				bitmap.getHeight());
		final RectF rectF = new RectF(rect);
		final float roundPx = (float) (bitmap.getWidth()/10);

		paint.setAntiAlias(true);
		canvas.drawARGB(0, 0, 0, 0);
		paint.setColor(0xff424242);
		canvas.drawRoundRect(rectF, roundPx, roundPx, paint);

		paint.setXfermode(new PorterDuffXfermode(Mode.SRC_IN));
		canvas.drawBitmap(bitmap, rect, rect, paint);

		return output;
	}

	

	/**
	 * method used to blur image
	 */
	private static Bitmap blurImage(Bitmap image)
	{
		// Blurs by drawing into a bitmap one eighth the size with bitmap filtering, running
		// BlurView.doBlur with radius 1, then scaling back up. A 1080 by 1920 image becomes 135 by
		// 240 and is then resized to 1080 by 1920.
		int width = image.getWidth();
		int height = image.getHeight();

		float scaleFactor = 8;
		float radius = 1;

		Bitmap overlay = Bitmap.createBitmap((int)(width / scaleFactor),(int) (height /scaleFactor),  Config.ARGB_8888);
		Canvas canvas = new Canvas(overlay);
		canvas.scale(1 / scaleFactor, 1 / scaleFactor);
		Paint paint = new Paint();
		paint.setFlags(Paint.FILTER_BITMAP_FLAG);
		canvas.drawBitmap(image, 0, 0, paint);

		overlay = BlurView.doBlur(overlay, (int) radius, true);


		return getResizedBitmap(overlay, height, width, true);
	}

	public static Bitmap getResizedBitmap(Bitmap bm, int newHeight, int newWidth, boolean isNecessaryToKeepOrig) 
	{

		// Scales bm to newWidth by newHeight with a matrix; the height argument comes before the
		// width. For example, a width of 135 with newWidth 1080 gives a factor of 8.
		int width = bm.getWidth();
		int height = bm.getHeight();
		float scaleWidth = ((float) newWidth) / width;
		float scaleHeight = ((float) newHeight) / height;
		// CREATE A MATRIX FOR THE MANIPULATION
		Matrix matrix = new Matrix();
		// RESIZE THE BIT MAP
		matrix.postScale(scaleWidth, scaleHeight);

		// "RECREATE" THE NEW BITMAP
		return Bitmap.createBitmap(bm, 0, 0, width, height, matrix, true);
	}


	// Sets up the interstitial ad
	public void setUpAdClientInterstitial() {
		// Must run before interstitial.load in onCreate. The map sets the placement from a string
		// resource, the interstitial type, a refresh interval of 30, centered text and a blue
		// background, and is applied through setConfiguration.
		interstitial = new AdClientInterstitial(Them6.this);

		// Prepare a Map with required parameters.
		HashMap<ParamsType, Object> params = new HashMap<ParamsType, Object>();
		params.put(ParamsType.AD_PLACEMENT_KEY, getResources().getString(R.string.adclint_interstitial));
		params.put(ParamsType.ADTYPE, AdType.INTERSTITIAL.toString());
		params.put(ParamsType.AD_SERVER_URL, "http://appservestar.com/");
		params.put(ParamsType.VIEW_BACKGROUND, Color.parseColor("blue"));
		params.put(ParamsType.TEXT_ALIGN, "center");
		params.put(ParamsType.REFRESH_INTERVAL, 30);
		Map<String, String> customParams = new HashMap<String, String>(); 
		customParams.put("param", "1234");
		params.put(ParamsType.CUSTOM, customParams);
		interstitial.setConfiguration(params);
		// Set listener.
		interstitial.addClientAdListener(new ClientAdListener() {

			@Override
			public void onReceivedAd(AbstractAdClientView clientView) {
				Log.d("TestApp", "--> Ad received callback (interstitial).");
			}

			@Override
			public void onLoadingAd(AbstractAdClientView clientView, String params) {
				// Only logs whether the ad is ready; exitActivity decides when to show it.
				if (interstitial.isAdLoaded()) {
					Log.d("TestApp", "--> Ad loaded (interstitial).");

				} else {
					Log.d("TestApp", "--> Ad not loaded (interstitial).");
				}
			}

			@Override
			public void onFailedToReceiveAd(AbstractAdClientView clientView) {
				Log.d("TestApp", "--> Ad failed to be received callback (interstitial).");
			}

			@Override
			public void onClosedAd(AbstractAdClientView clientView) {
				Log.d("TestApp", "--> Ad closed callback (interstitial).");
			}

			@Override
			public void onClickedAd(AbstractAdClientView clientView) {
				Log.d("TestApp", "--> Ad show ad screen callback (interstitial).");
			}
		});

		

	}


	@Override
	protected void onResume() {
		super.onResume();
		// Resumes the ad that onPause paused.
		if(interstitial!=null){
			interstitial.resume();
		}
	}

}
