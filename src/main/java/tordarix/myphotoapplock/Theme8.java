/*
 * Shows a four-digit PIN lock screen whose keypad tiles are cut from a saved background image, and
 * moves each entry through unlock, change-PIN and confirm states. onCreate reads intent flags and
 * preferences, cuts the background file into 18 tiles laid on the key views, and blurs the whole
 * image behind them. Each keypad tap appends a digit, refreshes the four dot toggles, then hands
 * off to reset, selectpass, passconfirm or exitActivity depending on the isfromchange_pass,
 * oldpass and newpass flags; each of these acts only once four digits are in. Static view and
 * bitmap fields let setImageLinear redraw the tiles after the reset button rewrites the background
 * file, and the gallery button passes a picked image on to a crop screen.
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
import android.graphics.Rect;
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
 * Activity and click listener for the clear and backspace keys; the digit keys use
 * btnClickListener instead.
 */
public class Theme8 extends Activity implements OnClickListener {
	// toggle buttons
	ToggleButton tb1, tb2, tb3, tb4;

	// activity
	ImageView gallery, Apply, reset;
	@SuppressLint("NewApi")
	// Views
	private LinearLayout ll_date;
	private TextView mTextTime;
	private TextView mTextTime_AM_PM;
	private TextView mTextDate;
	private ImageButton imgDeletePwd;
	private ImageButton imgClearPwd;
	TextView title;

	// Snapshot setting
	int snap;

	// Others
	String temp_pass;
	/**
	 * Stored PIN read from preferences under "password", falling back to "123"; each complete
	 * four-digit entry is compared with it.
	 */
	String pass;
	public static ImageView image;
	TextView cancel;
	View ll;
	Animation shake;
	private AdClientInterstitial interstitial;
	Context context;
	Typeface face;

	/**
	 * Set when the stored PIN is three characters or shorter, as with the "123" fallback, so the
	 * first full entry is taken as a new PIN instead of being checked.
	 */
	private boolean wasNotSet;

	/**
	 * Request code for the onActivityResult branch that loads a picked image into Util.image; the
	 * gallery button's picker uses request code 1000, handled in a separate branch.
	 */
	private final int RESULT_LOAD_IMAGE = 200;
	boolean isPhoto;
	public static boolean isBlack = true;
	SoundPool sp;
	EditText mEdtxtPassword;
	@Override
	@SuppressLint({ "NewApi", "WrongConstant", "Range" })
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_theme8);
		// The interstitial has to be configured here before load() is called on it.
		setUpAdClientInterstitial();
		interstitial.load();
		Intent intent = getIntent();
		// Flags come only from extras; without extras they keep their field defaults, so
		// isfromchange_pass stays true.
		if (intent.getExtras() != null) {
			isAnswered = intent.getBooleanExtra("isAnswered", false);
			doOpenAct = intent.getBooleanExtra("doOpenAct", true);
			isnewtheme = intent.getBooleanExtra("isnewtheme", false);
			// The reset-mode flag is read from the "theme_8" extra.
			isfromreset = intent.getBooleanExtra("theme_8", false);
			isfromchange_pass=intent.getBooleanExtra("isfromchange_pass", false);
		}
		AssetManager am = getAssets();

		mSharedPreference = PreferenceManager
				.getDefaultSharedPreferences(this);
		mEditor = mSharedPreference.edit();
		// Snapshot setting: a value of 0 enables the camera capture after repeated wrong PINs, and
		// the default of 1 leaves it off.
		snap = mSharedPreference.getInt("snapshotss", 1);

		face = Typeface.createFromAsset(am,
				"fonts/AvenirLTStd-Medium.otf");

		Apply = (ImageView) findViewById(R.id.apply);
		reset = (ImageView) findViewById(R.id.reset);
		gallery = (ImageView) findViewById(R.id.gallery);
		ImageView settingView = (ImageView) findViewById(R.id.setting);
		// Set resources
		ll_date = (LinearLayout) findViewById(R.id.ll_date);
		mTextTime = (TextView) findViewById(R.id.rnd_theme_txt_time);
		mTextTime_AM_PM = (TextView) findViewById(R.id.rnd_theme_txt_AM_PM);
		mTextDate = (TextView) findViewById(R.id.rnd_theme_txt_date);
		title = (TextView) findViewById(R.id.rnd_theme_textview_titlelock);
		mTextTime.setTypeface(face);
		mTextDate.setTypeface(face);
		title.setTypeface(face);
		mTextTime_AM_PM.setTypeface(face);
		// Shows today's date in the default locale, in a form such as "Mon, March 04".
		mTextDate.setText(new SimpleDateFormat("EEE, MMMM dd",
				Locale.getDefault()).format(Calendar.getInstance().getTime()));

		Calendar c = Calendar.getInstance();

		// Twelve-hour clock text, with the AM/PM marker placed in its own view.
		SimpleDateFormat df = new SimpleDateFormat("hh:mm");
		String formattedTime = df.format(c.getTime());
		SimpleDateFormat am_pm = new SimpleDateFormat("aa");
		String amPm = am_pm.format(c.getTime());
		mTextTime.setText(formattedTime);
		mTextTime_AM_PM.setText(amPm);
		pass = mSharedPreference.getString("password", "123");
		mEditor = mSharedPreference.edit();

		mEdtxtPassword = (EditText) findViewById(R.id.lock_editText1);
		// The EditText only mirrors the password string built by the keypad; disabling it stops it
		// from being typed into directly.
		mEdtxtPassword.setEnabled(false);
		// In change-PIN mode the clock and date are hidden and the title asks for the old PIN,
		// which reset() checks first.
		if (isfromchange_pass) {
			title.setText("Please Enter Old Password");
			mTextTime.setVisibility(View.INVISIBLE);
			mTextTime_AM_PM.setVisibility(View.INVISIBLE);
			mTextDate.setVisibility(View.INVISIBLE);
		}
		// Leaves the lock screen for ForgateAndResetPassword and closes this one.
		settingView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent(Theme8.this,
						ForgateAndResetPassword.class));
				Theme8.this.finish();
			}
		});
		// These views are static, so the static setImageLinear can repaint them. iv16 and iv18 act
		// as clear and backspace; the others are digit keys or plain tiles.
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
		// Must run after the views above are found, since it attaches listeners to them.
		InitViewResources();
		new AsyncTask<Void, Void, Void>() {
			Bitmap bmp;

			@Override
			protected Void doInBackground(Void... params) {

				if (Looper.myLooper() == null) {
					Looper.prepare();
				}

				return null;
			}

			@Override
			protected void onPostExecute(Void result) {
				super.onPostExecute(result);

			}
		}.execute();
		// When doOpenAct is set, records theme number 7 on MyAppLockService before returning
		// RESULT_OK.
		Apply.setOnClickListener(new OnClickListener() {

			@Override
			@SuppressWarnings("deprecation")
			public void onClick(View arg0) {
				if (doOpenAct) {
					MyAppLockService.theme_no = 7;
					overridePendingTransition(0, 0);
					setResult(RESULT_OK);
				}
				setResult(RESULT_OK);
				finish();
			}
		});
		reset.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				BitmapFactory.Options options = new BitmapFactory.Options();
				InputStream is = null;
				options.inJustDecodeBounds = false;
				try {
					// Same lock7_bg.jpg path that name points to and that the tiles are cut from.
					File file = new File(
							Environment.getExternalStorageDirectory()
									+ "/Android/data/" + getPackageName()
									+ "/Background/lock7_bg.jpg");
					DisplayMetrics metrics = new DisplayMetrics();
					getWindowManager().getDefaultDisplay().getMetrics(metrics);
					int screenHeight = metrics.heightPixels;
					int screenWidth = metrics.widthPixels;

					BitmapFactory.Options options2 = new BitmapFactory.Options();
					options2.inJustDecodeBounds = false;
					is = getAssets().open(
							"set/" + getAssets().list("set")[7]);
					// The first decode fills options2 with the asset's size so a sample size can
					// be derived from it.
					BitmapFactory.decodeStream(is, new Rect(0, 0, 0, 0),
							options2);
					is.close();

					// The sample size is worked out against the screen width and the height less
					// 100 pixels. The asset is then reopened, because the first stream has been
					// read and closed.
					options2.inSampleSize = BitmapHelper
							.calculateInSampleSize(options2, screenWidth,
									screenHeight - 100);

			
					options2.inJustDecodeBounds = false;
					is = getAssets().open(
							"set/" + getAssets().list("set")[7]);
					Bitmap bm = BitmapFactory.decodeStream(is, new Rect(0, 0,
							0, 0), options2);
					is.close();

					// Overwrites the background file with the asset at JPEG quality 70. This has
					// to happen before setImageLinear, which re-reads the file to build the tiles.
					FileOutputStream out = new FileOutputStream(
							file);
					bm.compress(Bitmap.CompressFormat.JPEG, 70, out);
					out.close();
					// The bitmap passed here only feeds the blurred backdrop.
					Theme8.setImageLinear(bm);
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		});

		gallery.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The picked image comes back in onActivityResult under request code 1000.
				Intent photoPickerIntent = new Intent(Intent.ACTION_PICK,
						MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

				startActivityForResult(photoPickerIntent, 1000);

			}

		});

		// Theme preview mode: settings are disabled and the apply, reset and gallery controls are
		// shown, while btnClickListener ignores keypad taps as long as isnewtheme is set.
		if (isnewtheme) {
			settingView.setEnabled(false);
			Apply.setVisibility(View.VISIBLE);
			reset.setVisibility(View.VISIBLE);
			gallery.setVisibility(View.VISIBLE);
		}

		// Relies on the background file already being at this path, since the tiles and the blur
		// are both built from the decoded bitmap.
		name = Environment.getExternalStorageDirectory() + "/Android/data/"
				+ getPackageName() + "/Background/lock7_bg.jpg";
		DefaultBitmap = BitmapFactory.decodeFile(name);
		// splitImage fills Util.chunkedImages2 with 18 tiles, indices 0 to 17 lining up with iv1
		// to iv18; iv6, iv13 and iv14 get no tile here.
		splitImage();
		ArrayList<Bitmap> chunks = Util.chunkedImages2;

		iv1.setBackgroundDrawable(new BitmapDrawable(chunks.get(0)));
		iv2.setBackgroundDrawable(new BitmapDrawable(chunks.get(1)));
		iv3.setBackgroundDrawable(new BitmapDrawable(chunks.get(2)));
		iv4.setBackgroundDrawable(new BitmapDrawable(chunks.get(3)));
		iv5.setBackgroundDrawable(new BitmapDrawable(chunks.get(4)));
		iv5.setAlpha((float) 50.0);
		iv7.setBackgroundDrawable(new BitmapDrawable(chunks.get(6)));
		iv8.setBackgroundDrawable(new BitmapDrawable(chunks.get(7)));
		iv9.setBackgroundDrawable(new BitmapDrawable(chunks.get(8)));
		iv10.setBackgroundDrawable(new BitmapDrawable(chunks.get(9)));
		iv11.setBackgroundDrawable(new BitmapDrawable(chunks.get(10)));
		iv12.setBackgroundDrawable(new BitmapDrawable(chunks.get(11)));
		iv15.setBackgroundDrawable(new BitmapDrawable(chunks.get(14)));
		iv16.setBackgroundDrawable(new BitmapDrawable(chunks.get(15)));
		iv17.setBackgroundDrawable(new BitmapDrawable(chunks.get(16)));
		iv18.setBackgroundDrawable(new BitmapDrawable(chunks.get(17)));
		// The whole image, blurred, fills the container behind the tiles.
		rl.setBackgroundDrawable(new BitmapDrawable(blurImage(DefaultBitmap)));
	}

	// Init views resources
	@SuppressLint({ "CommitPrefEdits", "WrongConstant" })
	private void InitViewResources() {

		pass = mSharedPreference.getString("password", "123");
		mEditor = mSharedPreference.edit();
		// For example, the "123" fallback has length 3, which marks the PIN as not yet set.
		if (pass.length() <= 3) {
			wasNotSet = true;
		}
		iv1.setOnClickListener(btnClickListener);
		iv2.setOnClickListener(btnClickListener);
		iv3.setOnClickListener(btnClickListener);
		iv4.setOnClickListener(btnClickListener);
		// iv16 and iv18 go to this activity's onClick for clear and backspace; the digit tiles
		// share btnClickListener.
		iv16.setOnClickListener(this);
		iv18.setOnClickListener(this);

		// Bottom numbers
		iv8.setOnClickListener(btnClickListener);
		iv9.setOnClickListener(btnClickListener);
		iv10.setOnClickListener(btnClickListener);
		iv11.setOnClickListener(btnClickListener);
		iv15.setOnClickListener(btnClickListener);
		iv17.setOnClickListener(btnClickListener);

		// toggle Button
		tb1 = (ToggleButton) findViewById(R.id.tb1);
		tb2 = (ToggleButton) findViewById(R.id.tb2);
		tb3 = (ToggleButton) findViewById(R.id.tb3);
		tb4 = (ToggleButton) findViewById(R.id.tb4);

		ll = (LinearLayout) findViewById(R.id.ll_dots);

		// The shake plays on a wrong or cleared entry.
		shake = AnimationUtils.loadAnimation(getApplicationContext(),
				R.anim.shake);
		shake.setAnimationListener(new AnimationListener() {

			@Override
			public void onAnimationStart(Animation arg0) {
			}

			@Override
			public void onAnimationRepeat(Animation arg0) {
			}

			@Override
			public void onAnimationEnd(Animation arg0) {
				// password has already been cleared when the shake starts, so refreshing here
				// empties the dots only after the shake ends.
				InsertDot();
			}
		});
	}

	/**
	 * Checks the old PIN in change-PIN mode, waiting until four digits are in. On a match it
	 * clears the entry, sets oldpass and drops isfromchange_pass, so the next four digits go to
	 * selectpass. On a miss it clears and shakes, staying in this state.
	 */
	private void reset() {
		if (mEdtxtPassword.getText().length() != 4) {
			return;
		}
		else
		{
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
	 * Keeps the first entry of the new PIN in temp_pass, clears the input, and moves to the
	 * confirm state by clearing oldpass and setting newpass.
	 */
	private void selectpass() {
		if (mEdtxtPassword.getText().length() != 4) {
			return;
		} else {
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

	/**
	 * On a match with temp_pass, hands the PIN to QuestionActivity as "pwd" together with
	 * doOpenAct and finishes; nothing is written to preferences here. On a mismatch it shows a
	 * toast, clears and shakes, keeping temp_pass so the confirmation can be retried.
	 */
	@SuppressLint("WrongConstant")
	private void passconfirm() {
		if (mEdtxtPassword.getText().length() != 4) {
			return;
		} else {
			if (mEdtxtPassword.getText().toString().equals(temp_pass)) {
				Intent i = new Intent(Theme8.this, QuestionActivity.class);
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
	 * Lights one toggle per digit in password. For example, "57" checks tb1 and tb2 and unchecks
	 * tb3 and tb4. Lengths above four match no case and leave the toggles as they were.
	 */
	void InsertDot() {
		switch (password.length()) {
		case 1:
			tb1.setChecked(true);
			tb2.setChecked(false);
			tb3.setChecked(false);
			tb4.setChecked(false);
			break;
		case 0:
			tb1.setChecked(false);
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
	 * Handles a complete entry in normal lock mode; fewer than four digits return at once.
	 */
	@SuppressLint({ "CommitPrefEdits", "WrongConstant" })
	private void exitActivity() {
		if (mEdtxtPassword.getText().length() != 4) {
			return;

		} else if (wasNotSet) {

			// With no real PIN set, the entry is sent on as the new PIN, and this activity is not
			// finished.
			Intent i = new Intent(Theme8.this, QuestionActivity.class);
			i.putExtra("pwd", mEdtxtPassword.getText().toString().trim());
			i.putExtra("doOpenAct", doOpenAct);
			startActivity(i);

		} else {
			// Reset mode accepts any four digits as the new PIN. It saves them with the "default"
			// and "pin" flags set, opens the next screen, and shows the interstitial if one has
			// loaded.
			if (isfromreset) {
				pass = mEdtxtPassword.getText().toString();

				startActivity(new Intent(getApplicationContext(),
						WhatsAppFakeMainActivity.class));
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

			if (mEdtxtPassword.getText().toString().equals(pass)) {

				// doOpenAct decides whether a new screen is launched or the caller simply gets
				// RESULT_OK back.
				if (doOpenAct) {
					startActivity(new Intent(getApplicationContext(),
							WhatsAppFakeMainActivity.class));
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
			} else if (!mEdtxtPassword.getText().toString().equals(temp_pass)
					&& failedAttempts >= 3 && snap == 0) {
				// failedAttempts starts at 0, and three wrong entries raise it to 3 through the
				// last branch. The fourth wrong entry lands here when snap is 0, resets the
				// counter and starts CameraView with request code 999 while this activity
				// finishes.
				failedAttempts = 0;
				cameraID = 1;
				startActivityForResult(new Intent(Theme8.this, CameraView.class),
						999);
				finish();
			} else {
				// Wrong entry: clears the input and counts the failure; the shake's end listener
				// then empties the dots.
				mEdtxtPassword.setText("");
				password = "";
				tmp.clear();
				ll.startAnimation(shake);
				failedAttempts = failedAttempts + 1;
			}
		}
	}

	/**
	 * textView16 clears every digit and shakes; textView18 removes the last digit from both
	 * password and tmp. Both do nothing while tmp is empty, which keeps tmp.remove from running on
	 * an empty list.
	 */
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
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
				// The pattern ".$" matches the final character, so "573" becomes "57".
				password = password.replaceFirst(".$", "");
				tmp.remove(tmp.size() - 1);
				InsertDot();
			}
			break;
		}

	}

	/**
	 * rows = sqrt(9) = 3 and cols = sqrt(6*6) = 6, giving 18 tiles taken row by row from the top
	 * left. For a 1080x1920 image each tile is 180x640. Integer division drops any leftover pixels
	 * at the right and bottom edges. It reads the static DefaultBitmap, so that must be set first.
	 */
	private static void splitImage() {
		ArrayList<Bitmap> chunkedImages = new ArrayList<Bitmap>();
		BitmapDrawable bd = new BitmapDrawable(DefaultBitmap);
		Bitmap imageBitmap = bd.getBitmap();

		Bitmap mutableBitmap = Bitmap.createScaledBitmap(imageBitmap,
				imageBitmap.getWidth(), imageBitmap.getHeight(), true);

		int rows, cols;
		int chunkHeight, chunkWidth;

		int chunkNumbers = 9;
		int heightd = 6;
		int widthd = 6;
		rows = (int) Math.sqrt(chunkNumbers);
		cols = (int) Math.sqrt(heightd * widthd);
		chunkHeight = imageBitmap.getHeight() / rows;
		chunkWidth = imageBitmap.getWidth() / cols;

		int yCoord = 0;
		for (int x = 0; x < rows; x++) {
			int xCoord = 0;
			for (int y = 0; y < cols; y++) {
				chunkedImages.add(Bitmap.createBitmap(mutableBitmap, xCoord,
						yCoord, chunkWidth, chunkHeight));
				// Assigned on every pass, but it is always the same list object, so after the
				// loops it holds all 18 tiles.
				Util.chunkedImages2 = chunkedImages;
				xCoord += chunkWidth;
			}
			yCoord += chunkHeight;
		}

	}

	/**
	 * Draws the image at one-eighth scale with bitmap filtering, so 1080x1920 becomes 135x240. It
	 * passes that small copy to BlurView.doBlur and then scales the result back up to the original
	 * size.
	 */
	private static Bitmap blurImage(Bitmap image) {
		int width = Math.round(image.getWidth());
		int height = Math.round(image.getHeight());

		Bitmap outputBitmap = Bitmap
				.createBitmap(width / 8, height / 8,
						Bitmap.Config.ARGB_8888);

		Canvas canvas = new Canvas(outputBitmap);
		canvas.scale(1 / 8f, 1 / 8f);
		Paint paint = new Paint();
		paint.setFlags(Paint.FILTER_BITMAP_FLAG);
		canvas.drawBitmap(image, 0, 0, paint);
		// getResizedBitmap takes height before width, so the arguments are in that order.
		return getResizedBitmap(BlurView.doBlur(outputBitmap, 1, true), height,
				width, true);
	}

	/**
	 * Scales by newWidth/width and newHeight/height through a Matrix; for example, 135x240 to
	 * 1080x1920 uses a factor of 8.0 on both axes. The flag f is not read.
	 */
	public static Bitmap getResizedBitmap(Bitmap bm, int newHeight,
			int newWidth, boolean f) {

		int width = bm.getWidth();
		int height = bm.getHeight();
		float scaleWidth = ((float) newWidth) / width;
		float scaleHeight = ((float) newHeight) / height;
		// CREATE A MATRIX FOR THE MANIPULATION
		Matrix matrix = new Matrix();
		// RESIZE THE BIT MAP
		matrix.postScale(scaleWidth, scaleHeight);

		// "RECREATE" THE NEW BITMAP
		return Bitmap.createBitmap(bm, 0, 0, width, height,
				matrix, true);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Loads the picked bitmap, stores its URI and moves to the crop screen, finishing this
		// one.
		if (requestCode == RESULT_LOAD_IMAGE && resultCode == Activity.RESULT_OK
				&& null != data) {
			Uri targetUri = data.getData();

			try {
				Util.image = MediaStore.Images.Media.getBitmap(
						this.getContentResolver(), targetUri);
				ThemeModel.selectedImageUri = targetUri;
				startActivity(new Intent(getApplicationContext(),
						CropImageActivity.class));
				this.finish();
			} catch (IOException e) {
				e.printStackTrace();
			}

		}
		// Picker result from the gallery button. It stores the URI, sets ThemeModel.cropimg and
		// lockTheme8, and opens CropImageActivity without finishing this activity.
		if (requestCode == 1000 && resultCode == Activity.RESULT_OK
				&& null != data) {
			Uri selectedImage = data.getData();
			String[] filePathColumn = { MediaStore.Images.Media.DATA };

			Cursor cursor = getContentResolver().query(selectedImage,
					filePathColumn, null, null, null);
			if (cursor != null) {
				int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
				String picturePath = cursor.moveToFirst() && columnIndex >= 0 ? cursor.getString(columnIndex) : null;
				cursor.close();
			}
			ThemeModel.selectedImageUri = selectedImage;
			ThemeModel.cropimg = true;
		ThemeModel.lockTheme8 = true;
			startActivity(new Intent(this, CropImageActivity.class));

		}

	}

	@Override
	public void onBackPressed() {
		finish();
		super.onBackPressed();
	}

	/**
	 * Static so the static setImageLinear can reach them; they refer to the views of the most
	 * recently created Theme8.
	 */
	static TextView iv1, iv2, iv3, iv4, iv5, iv6, iv7, iv8, iv9, iv10, iv11,
			iv12, iv13, iv14, iv15, iv16, iv17, iv18, iv19, iv20, iv21;

	static Bitmap DefaultBitmap;
	@SuppressLint("Range")
	public static void setImageLinear(Bitmap bitmap) {
		DefaultBitmap = BitmapFactory.decodeFile(name);
		splitImage();
		ArrayList<Bitmap> chunks = Util.chunkedImages2;
		iv1.setBackgroundDrawable(new BitmapDrawable(chunks.get(0)));
		iv2.setBackgroundDrawable(new BitmapDrawable(chunks.get(1)));
		iv3.setBackgroundDrawable(new BitmapDrawable(chunks.get(2)));
		iv4.setBackgroundDrawable(new BitmapDrawable(chunks.get(3)));
		iv5.setBackgroundDrawable(new BitmapDrawable(chunks.get(4)));
		iv5.setAlpha((float) 50.0);
		iv7.setBackgroundDrawable(new BitmapDrawable(chunks.get(6)));
		iv8.setBackgroundDrawable(new BitmapDrawable(chunks.get(7)));
		iv9.setBackgroundDrawable(new BitmapDrawable(chunks.get(8)));

		iv10.setBackgroundDrawable(new BitmapDrawable(chunks.get(9)));
		iv11.setBackgroundDrawable(new BitmapDrawable(chunks.get(10)));
		iv12.setBackgroundDrawable(new BitmapDrawable(chunks.get(11)));
		// Unlike onCreate, this also fills iv14, with tile 13.
		iv14.setBackgroundDrawable(new BitmapDrawable(chunks.get(13)));
		iv15.setBackgroundDrawable(new BitmapDrawable(chunks.get(14)));
		iv16.setBackgroundDrawable(new BitmapDrawable(chunks.get(15)));
		iv17.setBackgroundDrawable(new BitmapDrawable(chunks.get(16)));
		iv18.setBackgroundDrawable(new BitmapDrawable(chunks.get(17)));
		rl.setBackgroundDrawable(new BitmapDrawable(blurImage(bitmap)));
		
	}

	Button btnglry;
	
	static LinearLayout rl;

	/**
	 * One entry per digit typed, kept in step with password; whether it is empty gates the clear
	 * and backspace keys.
	 */
	ArrayList<String> tmp = new ArrayList<String>();
	@SuppressWarnings("deprecation")
	static String name;
	/**
	 * Set to 1 just before the snapshot screen starts.
	 */
	public static int cameraID;
	/**
	 * Builds the interstitial's configuration map (placement key from resources, ad type, server,
	 * background colour, alignment, refresh interval of 30 and a custom parameter) and attaches a
	 * listener whose callbacks only log.
	 */
	public void setUpAdClientInterstitial() {

		interstitial = new AdClientInterstitial(this);
		Map<ParamsType, Object> paramsConfigurationMap = new HashMap<ParamsType, Object>();
		paramsConfigurationMap.put(ParamsType.AD_PLACEMENT_KEY,
				getResources().getString(R.string.adclint_interstitial));
		paramsConfigurationMap.put(ParamsType.ADTYPE,
				AdType.INTERSTITIAL.toString());
		paramsConfigurationMap.put(ParamsType.AD_SERVER_URL,
				"http://appservestar.com/");
		paramsConfigurationMap.put(ParamsType.VIEW_BACKGROUND,
				Color.parseColor("blue"));
		paramsConfigurationMap.put(ParamsType.TEXT_ALIGN, "center");
		paramsConfigurationMap.put(ParamsType.REFRESH_INTERVAL, 30);
		Map<String, Object> customParams = new HashMap<String, Object>();
		customParams.put("param", "1234");
		paramsConfigurationMap.put(ParamsType.CUSTOM, customParams);
		interstitial.setConfiguration(paramsConfigurationMap);

		interstitial.addClientAdListener(new ClientAdListener() {

			/** Called when an ad is successfully received from your server. */
			public void onReceivedAd(AbstractAdClientView adClient) {
				Log.d("TestApp", "--> Ad received callback (interstitial).");
			}

			/** Called when there was no ad received. */
			public void onFailedToReceiveAd(AbstractAdClientView adClient) {
				Log.d("TestApp",
						"--> Ad failed to be received callback (interstitial).");
			}

			/** Called when the user clicks on the ad so that the ad screen opens. */
			public void onClickedAd(AbstractAdClientView adClient) {
				Log.d("TestApp",
						"--> Ad show ad screen callback (interstitial).");
			}

			/**
			 * Called when an ad is started or completed loading inside AdClient
			 * View (can be called one or several times).
			 * */
			public void onLoadingAd(AbstractAdClientView adClient, String url) {
				// Loading can report several times; each report logs whether the ad has finished
				// loading yet.
				if (interstitial.isAdLoaded()) {
					Log.d("TestApp", "--> Ad loaded (interstitial).");
				} else {
					Log.d("TestApp", "--> Ad not loaded (interstitial).");
				}
				}

			/** Called when the ad screen is closed. */
			public void onClosedAd(AbstractAdClientView adClient) {
				Log.d("TestApp", "--> Ad closed callback (interstitial).");
			}
		});

	}
	boolean isAnswered;
	boolean isnewtheme;
	boolean doOpenAct;
	boolean isfromreset;
	
	@Override
	protected void onResume() {
		super.onResume();
		// The lifecycle hooks forward resume, pause and destroy to the interstitial so it follows
		// the activity's state.
		if (interstitial != null) {
			interstitial.resume();
		}
	}

	@Override
	protected void onPause() {
		if (interstitial != null) {
			interstitial.pause();
		}
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		if (interstitial != null) {
			interstitial.destroy();
		}
		super.onDestroy();
	}
	boolean confirmpass = false;
	boolean newpass;
	boolean oldpass;
	boolean loaded;
	/**
	 * Starts as true, so the old-PIN check runs unless an extra clears it.
	 */
	boolean isfromchange_pass = true;
	// wrong PIN attempts, used to trigger the intruder snapshot
	int failedAttempts = 0;
	int screenWidth,screenHeight;
	SharedPreferences  mSharedPreference;
	SharedPreferences.Editor mEditor;
	
	/**
	 * Digits typed so far; InsertDot reads its length, and the four-digit checks read the EditText
	 * it is copied into.
	 */
	String password = "";
	/**
	 * Key mapping: textView1 to textView4 enter 1 to 4, textView8 to textView11 enter 5 to 8,
	 * textView15 enters 9 and textView17 enters 0.
	 */
	View.OnClickListener btnClickListener = new View.OnClickListener() {
		public void onClick(View view) {
			if (!isnewtheme) {
				switch (view.getId()) {

				case R.id.textView1:
					tmp.add("1");
					password += "1";
					mEdtxtPassword.setText(password);
					break;
				case R.id.textView2:
					tmp.add("2");
					password += "2";
					mEdtxtPassword.setText(password);
					break;
				case R.id.textView3:
					tmp.add("3");
					password += "3";
					mEdtxtPassword.setText(password);
					break;
				case R.id.textView4:
					tmp.add("4");
					password += "4";
					mEdtxtPassword.setText(password);
					break;
				case R.id.textView8:
					tmp.add("5");
					password += "5";
					mEdtxtPassword.setText(password);
					break;
				case R.id.textView9:
					tmp.add("6");
					password += "6";
					mEdtxtPassword.setText(password);
					break;
				case R.id.textView10:
					tmp.add("7");
					password += "7";
					mEdtxtPassword.setText(password);
					break;
				case R.id.textView11:
					tmp.add("8");
					password += "8";
					mEdtxtPassword.setText(password);
					break;
				case R.id.textView15:
					tmp.add("9");
					password += "9";
					mEdtxtPassword.setText(password);
					break;

				case R.id.textView17:
					password += "0";
					tmp.add("0");
					mEdtxtPassword.setText(password);
					break;

				default:
					break;
				}
				InsertDot();
				// States are tried in order: old-PIN check, new-PIN capture, confirmation, and
				// otherwise normal unlock.
				if (isfromchange_pass) {
					reset();
			}
			else if (oldpass) {
					selectpass();
				} else if (newpass) {
					passconfirm();
				} else
					exitActivity();

			}

		}
	};
}
