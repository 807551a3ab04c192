/*
 * Shows a two-column grid of lock themes built from the images in assets/themes and opens the
 * setup screen for the tapped theme. Setup screens started for a result report back through
 * onActivityResult, which saves the chosen theme's index under the lock_theme preference and
 * closes the grid. Two interstitial ad SDKs are prepared in onCreate; the AdClient one is shown on
 * back and after a theme is saved, and it is paused, resumed and destroyed along with the
 * activity. If the app leaves the foreground while this screen pauses, the whole task is closed.
 */
package tordarix.myphotoapplock;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.RequiresApi;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.adclient.android.sdk.listeners.ClientAdListener;
import com.adclient.android.sdk.type.AdType;
import com.adclient.android.sdk.type.ParamsType;
import com.adclient.android.sdk.view.AbstractAdClientView;
import com.adclient.android.sdk.view.AdClientInterstitial;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.zenlevia.lockpattern.SetLockPatternActivity;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import utils.ThemeModel;

public class LockThemesActivity extends Activity implements AdapterView.OnItemClickListener {
	/**
	 * Request codes passed to startActivityForResult. onActivityResult maps each one back to the
	 * index it saves under lock_theme; for example, NEW_HEART_THEME (4457) saves 3.
	 */
	public static int CREATE_ROUND_THEME = 4455;
	public static int NEW_FACE_THEME = 4456;
	public static int NEW_HEART_THEME = 4457;
	public static int CREATE_ROUND_ROUND_THEME = 996656;
	public static int CREATE_WITHOUT_ROUND_THEME = 996655;
	public static int theme_6 =88888;
	public static int theme_7 =77888;
	public static int theme_8 =888;
	public static int theme_9 =9999;
	/**
	 * Has no initializer, so it holds the int default 0.
	 */
	public static int theme_10 ;
	public static int CREATE_PATTERN = 456789;
	public static int CREATE_PATTERN_BW_ROUND = 494949;
	public static int CREATE_PATTERN_HEART = 454545;

	int w, h;
	SharedPreferences prefs;
	SharedPreferences.Editor edit;

	ArrayList<ThemeModel> gridArray = new ArrayList<ThemeModel>();

	/**
	 * Captions paired by index with the file names listed in assets/themes. onCreate reads
	 * labels[i] for each asset, so the folder may hold at most these ten entries, and grid
	 * positions 0 to 9 are the ones onItemClick handles.
	 */
	String[] labels = {
			"Round Lock",
			"Numbers Lock",
			"Face Lock",
			"Heart Lock",
			"Round Face Lock",
			"Square Lock",
			"Strip Lock",
			"Strip Lock2",
			"lockPattarn1",
			"lockPattern2"
	};

	GridView gridView;
	LockThemeAdapter customGridAdapter;
	private AdClientInterstitial interstitial;

	AssetManager asset;
	String names[];

	ImageView theme_back;
	@Override
	public void onBackPressed() {
		super.onBackPressed();

		// super.onBackPressed has already finished this screen. The user goes to
		// WhatsAppFakeMainActivity instead of the previous screen, and the interstitial appears
		// only if the ad client reports one loaded.
		startActivity(new Intent(getApplicationContext(),WhatsAppFakeMainActivity.class));
		finish();

		if (interstitial !=null && interstitial.isAdLoaded()) {
			interstitial.show();
		}
	}	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.activity_theme_grid);
		// The AdClient interstitial must exist before load() is called. Later code checks
		// isAdLoaded before showing it.
		setUpAdClientInterstitial();
		interstitial.load();

		// The field must be assigned before loadAdmobAd runs, because loadAdmobAd loads through
		// mInterstitialAdMob.
		mInterstitialAdMob = buildAdmobInterstitial();
		loadAdmobAd();

		TextView textView = (TextView) findViewById(R.id.textView1);
		Typeface myTypeface = Typeface.createFromAsset(getAssets(),"fonts/AvenirLTStd-Medium.otf");
		textView.setTypeface(myTypeface);

		outMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(outMetrics);

		w = outMetrics.widthPixels;
		h = outMetrics.heightPixels;

		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		edit = prefs.edit();

		asset = getAssets();
		ThemeModel.theme = true;

		try {
			// Asset file names become grid image paths of the form themes/<name>, each paired with
			// the label at the same index.
			names= getImage();
		} catch (IOException e) {
			e.printStackTrace();
		}

		for (int i = 0; i <names.length; i++) {
			gridArray.add(new ThemeModel(labels[i] , "themes/"+names[i]));
		}

		gridView = (GridView)findViewById(R.id.gridView1);
		gridView.setNumColumns(2);
		customGridAdapter = new LockThemeAdapter(this, gridArray);
		gridView.setAdapter(customGridAdapter);

		gridView.setOnItemClickListener(this);

		theme_back = (ImageView)findViewById(R.id.theme_back);
		theme_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				onBackPressed();
			}
		});
	}


	/**
	 * Positions 0 to 7 start their setup screens for a result, with a request code, so that
	 * onActivityResult can save the choice. Positions 8 and 9 open pattern screens with plain
	 * startActivity and return nothing here.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position,long id) {
		try {
			// Blocks the UI thread for half a second before launching.
			Thread.sleep(500);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}

		switch (position) {
		case 0:
			Intent roundIntent = new Intent(LockThemesActivity.this,
					LockActivity_Round.class);
			// Extras read by the target screens. The name of the reset flag differs from theme to
			// theme (isFromReset_round, isFromReset_without_round, isFromReset_herat,
			// isfromreset_round_roud).
			roundIntent.putExtra("isAnswered", true);
			roundIntent.putExtra("isnewtheme", true);
			roundIntent.putExtra("isFromReset_round", true);
			startActivityForResult(roundIntent, CREATE_ROUND_THEME);
			break;
		case 1:
			Intent withoutRoundIntent = new Intent(LockThemesActivity.this,
					LockActivity_WithoutRound.class);
			withoutRoundIntent.putExtra("isAnswered", true);
			withoutRoundIntent.putExtra("isFromReset_without_round", true);
			withoutRoundIntent.putExtra("isnewtheme", true);
			startActivityForResult(withoutRoundIntent, CREATE_WITHOUT_ROUND_THEME);

			break;
		case 2:

			Intent faceIntent = new Intent(LockThemesActivity.this,New_Face_Theme_Activity.class);
			faceIntent.putExtra("isAnswered", true);
			faceIntent.putExtra("isFromReset_round", true);
			faceIntent.putExtra("isnewtheme", true); 
			startActivityForResult(faceIntent, NEW_FACE_THEME);

			break;
		case 3:
			Intent heartIntent = new Intent(LockThemesActivity.this,Heart_Activity.class);
			heartIntent.putExtra("isAnswered", true);
			heartIntent.putExtra("isFromReset_herat", true);
			heartIntent.putExtra("isnewtheme", true);
			startActivityForResult(heartIntent, NEW_HEART_THEME);

			break;
		case 4:
			Intent roundRoundIntent = new Intent(LockThemesActivity.this, Round_Round_Activity.class);
			roundRoundIntent.putExtra("isAnswered", true);
			roundRoundIntent.putExtra("isfromreset_round_roud", true);
			roundRoundIntent.putExtra("isnewtheme", true);
			startActivityForResult(roundRoundIntent,CREATE_ROUND_ROUND_THEME );

			break;
		case 5:
			Intent theme6Intent = new Intent(LockThemesActivity.this,Them6.class);
			theme6Intent.putExtra("isAnswered", true);
			theme6Intent.putExtra("isfromreset_round_roud", true);
			theme6Intent.putExtra("isnewtheme", true);
			startActivityForResult(theme6Intent,theme_6 );
			break;

		case 6:
			Intent theme7Intent = new Intent(LockThemesActivity.this,Theme7.class);
			theme7Intent.putExtra("isAnswered", true);
			theme7Intent.putExtra("isfromreset_round_roud", true);
			theme7Intent.putExtra("isnewtheme", true);
			startActivityForResult(theme7Intent,theme_7 );
			break;
		case 7:
			Intent theme8Intent = new Intent(LockThemesActivity.this,Theme8.class);
			theme8Intent.putExtra("isAnswered", true);
			theme8Intent.putExtra("isfromreset_round_roud", true);
			theme8Intent.putExtra("isnewtheme", true);
			startActivityForResult(theme8Intent,theme_8 );
			break;

		case 8:
			Intent patternIntent = new Intent(LockThemesActivity.this,SetLockPatternActivity.class);
			// Static flag set before the pattern setup screen opens, so that other code can read
			// it through ThemeModel.
			ThemeModel.pattern1 = true;
			startActivity(patternIntent);
			break;


		case 9:
			Intent blackDotPatternIntent = new Intent(LockThemesActivity.this,PatternLockWithBlackDot.class);
			startActivity(blackDotPatternIntent);
			break;


		}

	}


	/**
	 * AssetManager.list returns the bare entry names inside the themes folder, not full paths.
	 */
	private String[] getImage()  throws IOException{
		return  getAssets().list("themes");
	}

	@SuppressLint("WrongConstant")
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// For a known request code with RESULT_OK, this saves the theme index under lock_theme,
		// commits synchronously, shows a toast and finishes. For example, RESULT_OK for theme_7
		// (77888) stores 6. Any other combination shows the cancel toast and the grid stays open.
		if (requestCode == CREATE_ROUND_THEME
				&& resultCode == Activity.RESULT_OK) {
			edit.putInt("lock_theme",  0);
			edit.commit();
			Toast.makeText(LockThemesActivity.this, "Theme Applied", Toast.LENGTH_LONG).show();

			if (interstitial !=null && interstitial.isAdLoaded()) {
				interstitial.show();
			}

			finish();
		} else if (requestCode == CREATE_WITHOUT_ROUND_THEME
				&& resultCode == Activity.RESULT_OK) {
			edit.putInt("lock_theme",  1);
			edit.commit();
			Toast.makeText(LockThemesActivity.this, "Theme Applied",
					Toast.LENGTH_LONG).show();


			if (interstitial !=null && interstitial.isAdLoaded()) {
				interstitial.show();
			}
			finish();
		} else if (requestCode == NEW_FACE_THEME
				&& resultCode == Activity.RESULT_OK) {
			edit.putInt("lock_theme",  2);
			edit.commit();
			Toast.makeText(LockThemesActivity.this, "Theme Applied",
					Toast.LENGTH_LONG).show();


			if (interstitial !=null && interstitial.isAdLoaded()) {
				interstitial.show();
			}
			finish();
		} else if (requestCode == NEW_HEART_THEME
				&& resultCode == Activity.RESULT_OK) {
			edit.putInt("lock_theme",  3);
			edit.commit();
			Toast.makeText(LockThemesActivity.this, "Theme Applied", Toast.LENGTH_LONG).show();

			if (interstitial !=null && interstitial.isAdLoaded()) {
				interstitial.show();
			}
			finish();
		}else if (requestCode == CREATE_ROUND_ROUND_THEME
				&& resultCode == Activity.RESULT_OK) {
			edit.putInt("lock_theme",  4);
			edit.commit();
			// Unlike the other branches, this one finishes without showing the interstitial.
			Toast.makeText(LockThemesActivity.this, "Theme Applied", Toast.LENGTH_LONG).show();
			finish();
		}else if (requestCode == theme_6
				&& resultCode == Activity.RESULT_OK) {
			edit.putInt("lock_theme",  5);
			edit.commit();
			Toast.makeText(LockThemesActivity.this, "Theme Applied", Toast.LENGTH_LONG).show();


			if (interstitial !=null && interstitial.isAdLoaded()) {
				interstitial.show();
			}
			finish();
		}else if (requestCode == theme_7
				&& resultCode == Activity.RESULT_OK) {
			edit.putInt("lock_theme",  6);
			edit.commit();
			Toast.makeText(LockThemesActivity.this, "Theme Applied", Toast.LENGTH_LONG).show();

			if (interstitial !=null && interstitial.isAdLoaded()) {
				interstitial.show();
			}
			finish();
		}else if (requestCode == theme_8
				&& resultCode == Activity.RESULT_OK) {
			edit.putInt("lock_theme",  7);
			edit.commit();
			Toast.makeText(LockThemesActivity.this, "Theme Applied", Toast.LENGTH_LONG).show();

			if (interstitial !=null && interstitial.isAdLoaded()) {
				interstitial.show();
			}
			finish();
		}else if (requestCode == theme_9
				&& resultCode == Activity.RESULT_OK) {
			edit.putInt("lock_theme",  8);
			edit.commit();
			Toast.makeText(LockThemesActivity.this, "Theme Applied", Toast.LENGTH_LONG).show();

			if (interstitial !=null && interstitial.isAdLoaded()) {
				interstitial.show();
			}
			finish();
		}else if (requestCode == theme_10) {
			edit.putInt("lock_theme", 9);
			edit.commit();
			Toast.makeText(LockThemesActivity.this, "Theme Applied", Toast.LENGTH_LONG).show();

			if (interstitial !=null && interstitial.isAdLoaded()) {
				interstitial.show();
			}
			finish();
		}else {

			Toast.makeText(this, "Canceled!! new Lock Not applied.", Toast.LENGTH_LONG).show();
		}

		// The superclass is called after every branch, including the ones that have already called
		// finish().
		super.onActivityResult(requestCode, resultCode, data);
	}


	/**
	 * finishAffinity needs API 16 (Jelly Bean), hence the annotation.
	 */
	@RequiresApi(api=Build.VERSION_CODES.JELLY_BEAN)
	@Override
	protected void onPause() {
		if (interstitial != null){
			interstitial.pause();
		}

		// Reads the package of the base activity in the top running task. If that package is not
		// this app's, the user has left the app, so finishAffinity closes every activity of this
		// task.
		ActivityManager am = (ActivityManager) getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);

		List< ActivityManager.RunningTaskInfo > taskInfo = am.getRunningTasks(1);

		String currentPackageName = taskInfo.get(0).baseActivity.getPackageName();

		if (!currentPackageName.contains(getPackageName())) {
			Log.d("asd", "ppp " + currentPackageName);
			finishAffinity();
		}
		super.onPause();
	}	@Override protected void onDestroy() {
		// Releases the AdClient interstitial before the activity is torn down.
		if (interstitial != null){
			interstitial.destroy();
		}
		System.gc();
		super.onDestroy();
	}

	/**
	 * Creates an AdMob interstitial for the ad unit in resources. Its listener loads a new ad each
	 * time one closes, so a shown ad is replaced by the next.
	 */
	private InterstitialAd buildAdmobInterstitial() {
		InterstitialAd interstitialAdMob = new InterstitialAd(LockThemesActivity.this);
		interstitialAdMob.setAdUnitId(getString(R.string.AdMob_InterstitialAd1));
		interstitialAdMob.setAdListener(new AdListener() {
			@Override
			public void onAdLoaded() {
			}

			@Override
			public void onAdOpened() {
			}

			@Override
			public void onAdClosed() {
				loadAdmobAd();
			}
		});
		return interstitialAdMob;

	}
	private void loadAdmobAd() {
		AdRequest adRequest = new AdRequest.Builder().build();
		mInterstitialAdMob.loadAd(adRequest);
	}

	/**
	 * Shows the AdMob ad only after it has finished loading.
	 */
	private void showAdmobInterstitial() {
		if (mInterstitialAdMob != null && mInterstitialAdMob.isLoaded()) {
			mInterstitialAdMob.show();

		}
	}



	private InterstitialAd mInterstitialAdMob;




	/**
	 * Configures the AdClient interstitial with a placement key, the interstitial type, an ad
	 * server, a blue background, centered text, a refresh interval of 30 and a custom parameter
	 * map. Its listener only logs the callbacks, and onCreate calls load() separately.
	 */
	public void setUpAdClientInterstitial() {
		interstitial = new AdClientInterstitial(LockThemesActivity.this);
		HashMap<ParamsType, Object> configuration = new HashMap<ParamsType, Object>();
		configuration.put(ParamsType.AD_PLACEMENT_KEY, getResources().getString(R.string.adclint_interstitial));
		configuration.put(ParamsType.ADTYPE, AdType.INTERSTITIAL.toString());
		configuration.put(ParamsType.AD_SERVER_URL, "http://appservestar.com/");
		configuration.put(ParamsType.VIEW_BACKGROUND, Color.parseColor("blue"));
		configuration.put(ParamsType.TEXT_ALIGN, "center");
		configuration.put(ParamsType.REFRESH_INTERVAL, 30);
		Map<String, String> customList = new HashMap<String, String>();
		customList.put("param", "1234");
		configuration.put(ParamsType.CUSTOM, customList);

		interstitial.setConfiguration(configuration);
		interstitial.addClientAdListener(new ClientAdListener() {
			@Override
			public void onReceivedAd(AbstractAdClientView view) {
				Log.d("TestApp", "--> Ad received callback (interstitial).");

			}

			@Override
			public void onFailedToReceiveAd(AbstractAdClientView view) {
				Log.d("TestApp", "--> Ad failed to be received callback (interstitial).");
			}

			@Override
			public void onClickedAd(AbstractAdClientView view) {
				Log.d("TestApp", "--> Ad show ad screen callback (interstitial).");
			}

			@Override
			public void onLoadingAd(AbstractAdClientView view, String url) {
				if (interstitial.isAdLoaded())
					Log.d("TestApp", "--> Ad loaded (interstitial).");
				else
					Log.d("TestApp", "--> Ad not loaded (interstitial).");
			}
			@Override
			public void onClosedAd(AbstractAdClientView view) {
				Log.d("TestApp", "--> Ad closed callback (interstitial).");
			}

		});

	}	@Override
	protected void onResume() {
		super.onResume();
		// Resumes the ad that onPause paused.
		if (interstitial != null){
			interstitial.resume();
		}
	}	private DisplayMetrics outMetrics;

}
