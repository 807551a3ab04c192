/*
 * Builds and drives the lock screen for four different pattern-entry activities. Each constructor
 * takes one host activity, makes it full screen without a title, loads either the plain pattern
 * layout or the black-dot layout, hides the editing buttons and sets a background image from the
 * app's external data folder. The host then reports results through the matching updateView
 * variant, which shows a message on tip_textview and clears the grid. Wrong attempts are counted
 * in one field; when the stored "snapshotss" preference is 0, the wrong pattern after three
 * counted ones opens CameraView and finishes the host.
 */
package com.zenlevia.lockpattern;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import tordarix.myphotoapplock.CameraView;
import tordarix.myphotoapplock.LockPatternDot;
import tordarix.myphotoapplock.LockPatternVerify;
import tordarix.myphotoapplock.R;
import tordarix.myphotoapplock.VerifyLockPatternDot;

/**
 * Exactly one of the four host fields (mActivity, mLockPatternDot, mLockPatternVerify,
 * mVerifyLockPatternDot) is set, by whichever constructor ran, and the others stay null. Callers
 * must therefore use the updateView method that matches the constructor they used.
 */
public class VerifyLockPatternView {
	private ImageView Reset = null;
	private ImageView Retry = null;
	/**
	 * Counts wrong patterns since the last camera launch; it lives only as long as this object, so
	 * a new instance starts again from 0.
	 */
	int wrongAttempts=0;
	private ImageView cancel = null;
	private ImageView done = null;
	private ImageView gallery = null;
	private VerifyLockPatternActivity mActivity = null;
	private LockPatternVerify mLockPatternVerify= null;
	private VerifyLockPatternDot mVerifyLockPatternDot=null;
	private LockPatternDot mLockPatternDot= null;
	private LockPatternView mLockPatternView = null;
	/**
	 * Set only by the two dot-layout constructors, while mLockPatternView is set only by the two
	 * plain-layout ones; clearing is split into clearPattern and clearPattern1 for that reason.
	 */
	private LockpatternDotView mLockPatternDotView = null;
	private ImageView next = null;
	private TextView tip_textview = null;
	
	SharedPreferences prefs;
	SharedPreferences.Editor edit;
	/**
	 * Copy of the "snapshotss" preference, read once at construction; the default of 1 keeps the
	 * camera branch off and only 0 turns it on. Later preference changes are not seen by this
	 * instance.
	 */
	int snap;
	
	 private LinearLayout ln;
	 TextView mTextTime,mTextTime_AM_PM;
		TextView mTextDate;
	/**
	 * Plain pattern layout for VerifyLockPatternActivity. The activity itself is registered as the
	 * pattern listener, so drawn patterns go back to it, and it answers through updateView.
	 */
	public VerifyLockPatternView(VerifyLockPatternActivity activity) {
		mActivity = activity;
		prefs=PreferenceManager.getDefaultSharedPreferences(mActivity);
		edit=prefs.edit();
		snap=prefs.getInt("snapshotss",1);
		// The title feature has to be requested before setContentView below, because Android
		// rejects window features once content is set; every constructor keeps this order.
		mActivity.requestWindowFeature(Window.FEATURE_NO_TITLE);
		mActivity.getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		mActivity.setContentView(R.layout.activity_set_lockpattern);
		
		mLockPatternView = (LockPatternView) mActivity
				.findViewById(R.id.lock_pattern_view);
		mLockPatternView.setOnPatternListener(mActivity);
		done = (ImageView) mActivity.findViewById(R.id.process_btn);
		done.setVisibility(View.GONE);
		cancel = (ImageView) mActivity.findViewById(R.id.cancel_btn);
		cancel.setVisibility(View.GONE);
		tip_textview = (TextView) mActivity.findViewById(R.id.tip_textview);
		ln = (LinearLayout) mActivity.findViewById(R.id.rl);
		Reset = (ImageView) mActivity.findViewById(R.id.reset);
		gallery = (ImageView) mActivity.findViewById(R.id.gallery);
		Reset.setVisibility(View.GONE);
		gallery.setVisibility(View.GONE);
		next = (ImageView) mActivity.findViewById(R.id.next);
		next.setVisibility(View.GONE);
		// BitmapFactory.decodeFile returns null when the image is missing or unreadable, so the
		// background depends on a file present at Background/lock8_bg.jpg under the app's external
		// data folder.
		ln.setBackgroundDrawable(new BitmapDrawable(
				BitmapFactory.decodeFile(Environment.getExternalStorageDirectory()
						+ "/Android/data/" +mActivity.getPackageName() + "/Background/lock8_bg.jpg")));
	}
	/**
	 * Black-dot layout for LockPatternDot, paired with updateView3. Besides the grid it shows the
	 * date, the time and an AM/PM marker.
	 */
	public VerifyLockPatternView(LockPatternDot activity) {
		mLockPatternDot = activity;
		prefs=PreferenceManager.getDefaultSharedPreferences(mLockPatternDot);
		edit=prefs.edit();
		snap=prefs.getInt("snapshotss",1);
		mLockPatternDot.requestWindowFeature(Window.FEATURE_NO_TITLE);
		mLockPatternDot.getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		mLockPatternDot.setContentView(R.layout.activity_pattern_lock_with_black_dot);
		mLockPatternDotView = (LockpatternDotView) mLockPatternDot
				.findViewById(R.id.lock_pattern_view);

		// The font is loaded once from the app's assets and shared by the date, time, AM/PM and
		// tip text views.
		Typeface font = Typeface.createFromAsset(mLockPatternDot.getAssets(),
				"fonts/AvenirLTStd-Medium.otf");
		mTextTime = (TextView) mLockPatternDot.findViewById(R.id.rnd_theme_txt_time);
		mTextTime_AM_PM = (TextView) mLockPatternDot.findViewById(R.id.rnd_theme_txt_AM_PM);
		mTextDate = (TextView) mLockPatternDot.findViewById(R.id.rnd_theme_txt_date);
		mTextTime.setTypeface(font);
		mTextDate.setTypeface(font);
		mTextTime_AM_PM.setTypeface(font);
		// The date format uses the device locale, so day and month names appear in the user's
		// language.
		SimpleDateFormat sdfDate = new SimpleDateFormat("EEE, MMMM dd", Locale.getDefault());
		Date now = Calendar.getInstance().getTime();
		String strDate = sdfDate.format(now);
		mTextDate.setText(strDate);
		// The time is read only here, at construction, and this class never updates it, so the
		// clock shows the moment the screen was built.
		Calendar cal = Calendar.getInstance();
		// "hh" is the 12-hour clock, so 14:05 shows as "02:05"; "aa" below separately yields "PM",
		// which is upper-cased for its own view.
		SimpleDateFormat sdf = new SimpleDateFormat("hh:mm");
		String currentTime = sdf.format(cal.getTime());
		
		SimpleDateFormat amPmFormat = new SimpleDateFormat("aa");
		String amPmString = amPmFormat.format(cal.getTime()).toUpperCase();
		
		mTextTime.setText(currentTime);
		mTextTime_AM_PM.setText(amPmString);
		tip_textview = (TextView) mLockPatternDot.findViewById(R.id.tip_textview);
		tip_textview.setTypeface(font);
		mLockPatternDotView.setOnPatternListener(mLockPatternDot);
		done = (ImageView) mLockPatternDot.findViewById(R.id.process_btn);
		done.setVisibility(View.GONE);
		cancel = (ImageView) mLockPatternDot.findViewById(R.id.cancel_btn);
		cancel.setVisibility(View.GONE);
		tip_textview = (TextView) mLockPatternDot
				.findViewById(R.id.tip_textview);
		
		ln = (LinearLayout) mLockPatternDot.findViewById(R.id.rl);
		Reset = (ImageView) mLockPatternDot.findViewById(R.id.reset);
		gallery = (ImageView) mLockPatternDot.findViewById(R.id.gallery);
		Reset.setVisibility(View.GONE);
		gallery.setVisibility(View.GONE);
		next = (ImageView) mLockPatternDot.findViewById(R.id.next);
		next.setVisibility(View.GONE);
		ln.setBackgroundDrawable(new BitmapDrawable(
				BitmapFactory.decodeFile(Environment.getExternalStorageDirectory()
						+ "/Android/data/" +mLockPatternDot.getPackageName() + "/Background/lock9_bg.jpg")));
	}
	/**
	 * Plain-layout constructor for LockPatternVerify, paired with updateView1; like the first
	 * constructor, it uses lock8_bg.jpg.
	 */
	public VerifyLockPatternView(LockPatternVerify activity) {
		mLockPatternVerify = activity;
		prefs=PreferenceManager.getDefaultSharedPreferences(mLockPatternVerify);
		edit=prefs.edit();
		snap=prefs.getInt("snapshotss",1);
		mLockPatternVerify.requestWindowFeature(Window.FEATURE_NO_TITLE);
		mLockPatternVerify.getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		mLockPatternVerify.setContentView(R.layout.activity_set_lockpattern);
		
		// This layout holds a LockPatternView, so mLockPatternDotView stays null and only
		// clearPattern may be used.
		mLockPatternView = (LockPatternView) mLockPatternVerify
				.findViewById(R.id.lock_pattern_view);
		mLockPatternView.setOnPatternListener(mLockPatternVerify);
		done = (ImageView) mLockPatternVerify.findViewById(R.id.process_btn);
		done.setVisibility(View.GONE);
		cancel = (ImageView) mLockPatternVerify.findViewById(R.id.cancel_btn);
		cancel.setVisibility(View.GONE);
		tip_textview = (TextView) mLockPatternVerify
				.findViewById(R.id.tip_textview);
		Reset = (ImageView) mLockPatternVerify.findViewById(R.id.reset);
		next = (ImageView) mLockPatternVerify.findViewById(R.id.next);
		next.setVisibility(View.GONE);
		gallery = (ImageView) mLockPatternVerify.findViewById(R.id.gallery);
		Reset.setVisibility(View.GONE);
		gallery.setVisibility(View.GONE);
		ln = (LinearLayout) mLockPatternVerify.findViewById(R.id.rl);
		ln.setBackgroundDrawable(new BitmapDrawable(
				BitmapFactory.decodeFile(Environment.getExternalStorageDirectory()
						+ "/Android/data/" +mLockPatternVerify.getPackageName() + "/Background/lock8_bg.jpg")));
	}
	/**
	 * Dot-layout constructor for VerifyLockPatternDot, paired with updateView2. It mirrors the
	 * LockPatternDot constructor step for step, including lock9_bg.jpg.
	 */
	public VerifyLockPatternView(VerifyLockPatternDot activity) {
		mVerifyLockPatternDot = activity;
		prefs=PreferenceManager.getDefaultSharedPreferences(mVerifyLockPatternDot);
		edit=prefs.edit();
		snap=prefs.getInt("snapshotss",1);
		mVerifyLockPatternDot.requestWindowFeature(Window.FEATURE_NO_TITLE);
		mVerifyLockPatternDot.getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		mVerifyLockPatternDot.setContentView(R.layout.activity_pattern_lock_with_black_dot);
		
		Typeface font = Typeface.createFromAsset(mVerifyLockPatternDot.getAssets(),
				"fonts/AvenirLTStd-Medium.otf");
		mTextTime = (TextView) mVerifyLockPatternDot.findViewById(R.id.rnd_theme_txt_time);
		mTextTime_AM_PM = (TextView) mVerifyLockPatternDot.findViewById(R.id.rnd_theme_txt_AM_PM);
		mTextDate = (TextView) mVerifyLockPatternDot.findViewById(R.id.rnd_theme_txt_date);
		mTextTime.setTypeface(font);
		mTextDate.setTypeface(font);
		mTextTime_AM_PM.setTypeface(font);
		SimpleDateFormat sdfDate = new SimpleDateFormat("EEE, MMMM dd", Locale.getDefault());
		Date now = Calendar.getInstance().getTime();
		String strDate = sdfDate.format(now);
		mTextDate.setText(strDate);
		Calendar cal = Calendar.getInstance();
		SimpleDateFormat sdf = new SimpleDateFormat("hh:mm");
		String currentTime = sdf.format(cal.getTime());
		
		SimpleDateFormat amPmFormat = new SimpleDateFormat("aa");
		String amPmString = amPmFormat.format(cal.getTime()).toUpperCase();
		
		mTextTime.setText(currentTime);
		mTextTime_AM_PM.setText(amPmString);
		tip_textview = (TextView) mVerifyLockPatternDot.findViewById(R.id.tip_textview);
		tip_textview.setTypeface(font);
		
		
		mLockPatternDotView = (LockpatternDotView) mVerifyLockPatternDot
				.findViewById(R.id.lock_pattern_view);
		
		mLockPatternDotView.setOnPatternListener(mVerifyLockPatternDot);
		done = (ImageView) mVerifyLockPatternDot.findViewById(R.id.process_btn);
		done.setVisibility(View.GONE);
		cancel = (ImageView) mVerifyLockPatternDot.findViewById(R.id.cancel_btn);
		cancel.setVisibility(View.GONE);
		tip_textview = (TextView) mVerifyLockPatternDot.findViewById(R.id.tip_textview);
		
		ln = (LinearLayout) mVerifyLockPatternDot.findViewById(R.id.rl);
		Reset = (ImageView) mVerifyLockPatternDot.findViewById(R.id.reset);
		gallery = (ImageView) mVerifyLockPatternDot.findViewById(R.id.gallery);
		Reset.setVisibility(View.GONE);
		gallery.setVisibility(View.GONE);
		next = (ImageView) mVerifyLockPatternDot.findViewById(R.id.next);
		next.setVisibility(View.GONE);
		ln.setBackgroundDrawable(new BitmapDrawable(
				BitmapFactory.decodeFile(Environment.getExternalStorageDirectory()
						+ "/Android/data/" + mVerifyLockPatternDot.getPackageName() + "/Background/lock9_bg.jpg")));
	}
	/**
	 * Handles results for the VerifyLockPatternActivity host: 1001 shows the confirm prompt, 1002
	 * handles a wrong pattern, and any other code changes nothing.
	 */
	public void updateView(int what, int msg) {
		switch (what) {
		case 1001:
			tip_textview.setText("Conform Pattern !!!");
			break;
		case 1002:
			// The check runs before the count is raised. With snap at 0, the first three wrong
			// patterns take the else branch and move the count 0→1→2→3, so the fourth sees 3,
			// resets it to 0 and starts CameraView.
			if(snap==0&&wrongAttempts>=3)
			{
				wrongAttempts=0;
				// Request code 999 tags this launch. The host is finished right after, so the
				// camera screen takes its place and the grid is not cleared on this path.
				mActivity.startActivityForResult(new Intent(mActivity,
						CameraView.class), 999);
				mActivity.finish();
				
				tip_textview.setText("Wromg Pattern!!!");
			}
			else{
			tip_textview.setText("Wromg Pattern!!!");
			// Clearing the grid lets the user draw again at once; this plain-layout variant goes
			// through mLockPatternView.
			clearPattern();
			wrongAttempts++;
			}
			break;
		default:
			break;
		}
	}
	/**
	 * Same wrong-pattern logic for the LockPatternVerify host. It has no 1001 case, so only code
	 * 1002 has any effect.
	 */
	public void updateView1(int what, int msg) {
		switch (what) {
		case 1002:
			if(snap==0&&wrongAttempts>=3)
			{
				wrongAttempts=0;
				mLockPatternVerify.startActivityForResult(new Intent(mLockPatternVerify,
						CameraView.class), 999);
				tip_textview.setText("Wromg Pattern!!!");
				mLockPatternVerify.finish();
			}
			else{
			tip_textview.setText("Wromg Pattern!!!");
			clearPattern();
			wrongAttempts++;
			}
			break;
		default:
			break;
		}
	}
	/**
	 * Dot-layout variant, so it clears through mLockPatternDotView.
	 */
	public void updateView2(int what, int msg) {
		switch (what) {
		case 1002:
			if(snap==0&&wrongAttempts>=3)
			{
				// Resetting before the launch means that, if this host is shown again with the
				// same instance, three more counted wrong patterns are needed before the next
				// camera launch.
				wrongAttempts=0;
				mVerifyLockPatternDot.startActivityForResult(new Intent(mVerifyLockPatternDot,
						CameraView.class), 999);
				mVerifyLockPatternDot.finish();
				tip_textview.setText("Wromg Pattern!!!");
			}
			else{
			tip_textview.setText("Wromg Pattern!!!");
			clearPattern1();
			wrongAttempts++;
			}
			break;
		default:
			break;
		}
	}
	/**
	 * Wrong-pattern handling for the LockPatternDot host. It follows the same count-then-camera
	 * rule as updateView2 and also clears through the dot grid.
	 */
	public void updateView3(int what, int msg) {
		switch (what) {
		case 1002:
			if(snap==0&&wrongAttempts>=3)
			{
				wrongAttempts=0;
				mLockPatternDot.startActivityForResult(new Intent(mLockPatternDot,
						CameraView.class), 999);
				tip_textview.setText("Wromg Pattern!!!");
				mLockPatternDot.finish();
			}
			else{
			tip_textview.setText("Wromg Pattern!!!");
			clearPattern1();
			wrongAttempts++;
			}
			break;
		default:
			break;
		}
	}
	/**
	 * Works only after a plain-layout constructor, since those are the only ones that set
	 * mLockPatternView.
	 */
	private void clearPattern() {
		mLockPatternView.clearPattern();
	}
	/**
	 * Counterpart for the dot layouts; mLockPatternDotView is set only by the LockPatternDot and
	 * VerifyLockPatternDot constructors.
	 */
	private void clearPattern1() {
		mLockPatternDotView.clearPattern();
	}
}
