/*
 * Offers two ways to change the lock code, chosen by the lock theme number saved under
 * "lock_theme" (default 0). The reset image commits "forgatePass" as true and opens the
 * lock-screen activity for that theme with isfromchange_pass set. The forget image commits
 * "resetPasscode" as true and opens ByQuestionAnswerActivity with one boolean extra naming the
 * theme. Back goes to the home screen and closes this task's activities.
 */
package tordarix.myphotoapplock;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.RequiresApi;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class ForgateAndResetPassword extends Activity {
	ImageView forget,reset;
	SharedPreferences prefs;
	SharedPreferences myPrefs2;
	SharedPreferences.Editor edit;
	/**
	 * Static, and read by both click listeners when a click happens; onCreate replaces the initial
	 * 2 with the stored value.
	 */
	static int theme_no = 2;
	private Intent intent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_forgate_and_reset_password);
		prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		// One editor serves both listeners; commit() writes synchronously, so the flag is stored
		// before the next activity starts.
		edit = prefs.edit();
		theme_no = prefs.getInt("lock_theme",0);
		TextView txt=(TextView) findViewById(R.id.textView1);
		txt.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/AvenirLTStd-Medium.otf"));
		forget=(ImageView) findViewById(R.id.Forgate);

		reset=(ImageView) findViewById(R.id.reset);
		reset.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The flag is committed before any activity starts, whatever the theme number is.
				edit.putBoolean("forgatePass", true);
				edit.commit();
				// Theme numbers 0 to 7 each map to one lock activity, for example 4 to
				// Round_Round_Activity. The checks are separate but their values exclude each
				// other, so at most one activity starts. Any other number starts nothing and
				// leaves this screen open.
				if (theme_no == 0) {
					intent = new Intent(getApplicationContext(), LockActivity_Round.class);
					// Every branch sends the same extras: isAnswered and doOpenAct false, then the
					// sound, vibration and hide settings, which fall back to true, false and false
					// when unset.
					intent.putExtra("isAnswered", false);
					intent.putExtra("doOpenAct", false);
					intent.putExtra("s_flag", prefs.getBoolean("sound_chap", true));
					intent.putExtra("vib_flag", prefs.getBoolean("vib_chap", false));
					intent.putExtra("hide_flag", prefs.getBoolean("hide_chap", false));
					intent.putExtra("isfromchange_pass",true);
					edit.commit();
					startActivity(intent);
					finish();
				}
				if (theme_no == 1)
				{
					intent = new Intent(getApplicationContext(),LockActivity_WithoutRound.class);
					intent.putExtra("isAnswered", false);
					intent.putExtra("doOpenAct", false);
					intent.putExtra("s_flag", prefs.getBoolean("sound_chap", true));
					intent.putExtra("vib_flag", prefs.getBoolean("vib_chap", false));
					intent.putExtra("hide_flag", prefs.getBoolean("hide_chap", false));
					intent.putExtra("isfromchange_pass",true);
					startActivity(intent);
					finish();
				}

				if (theme_no == 2) {
					intent = new Intent(getApplicationContext(), New_Face_Theme_Activity.class);
					intent.putExtra("isAnswered", false);
					intent.putExtra("doOpenAct", false);
					intent.putExtra("s_flag", prefs.getBoolean("sound_chap", true));
					intent.putExtra("vib_flag", prefs.getBoolean("vib_chap", false));
					intent.putExtra("hide_flag", prefs.getBoolean("hide_chap", false));
					intent.putExtra("isfromchange_pass",true);
					startActivity(intent);
					finish();
				}

				if (theme_no == 3) {
					intent = new Intent(getApplicationContext(), Heart_Activity.class);
					intent.putExtra("isAnswered", false);
					intent.putExtra("doOpenAct", false);
					intent.putExtra("s_flag", prefs.getBoolean("sound_chap", true));
					intent.putExtra("vib_flag", prefs.getBoolean("vib_chap", false));
					intent.putExtra("hide_flag", prefs.getBoolean("hide_chap", false));
					intent.putExtra("isfromchange_pass",true);
					startActivity(intent);
					finish();
				}

				if (theme_no == 4) {
					intent = new Intent(getApplicationContext(), Round_Round_Activity.class);
					intent.putExtra("isAnswered", false);
					intent.putExtra("doOpenAct", false);
					intent.putExtra("s_flag", prefs.getBoolean("sound_chap", true));
					intent.putExtra("vib_flag", prefs.getBoolean("vib_chap", false));
					intent.putExtra("hide_flag", prefs.getBoolean("hide_chap", false));
					intent.putExtra("isfromchange_pass",true);
					startActivity(intent);
					finish();
				}
				if (theme_no == 5) {
					intent = new Intent(getApplicationContext(), Them6.class);
					intent.putExtra("isAnswered", false);
					intent.putExtra("doOpenAct", false);
					intent.putExtra("s_flag", prefs.getBoolean("sound_chap", true));
					intent.putExtra("vib_flag", prefs.getBoolean("vib_chap", false));
					intent.putExtra("hide_flag", prefs.getBoolean("hide_chap", false));
					intent.putExtra("isfromchange_pass",true);
					startActivity(intent);
					finish();
				}

				if (theme_no == 6) {
					intent = new Intent(getApplicationContext(), Theme7.class);
					intent.putExtra("isAnswered", false);
					intent.putExtra("doOpenAct", false);
					intent.putExtra("s_flag", prefs.getBoolean("sound_chap", true));
					intent.putExtra("vib_flag", prefs.getBoolean("vib_chap", false));
					intent.putExtra("hide_flag", prefs.getBoolean("hide_chap", false));
					intent.putExtra("isfromchange_pass",true);
					startActivity(intent);
					finish();
				}
				if (theme_no == 7) {
					intent = new Intent(getApplicationContext(), Theme8.class);
					intent.putExtra("isAnswered", false);
					intent.putExtra("doOpenAct", false);
					intent.putExtra("s_flag", prefs.getBoolean("sound_chap", true));
					intent.putExtra("vib_flag", prefs.getBoolean("vib_chap", false));
					intent.putExtra("hide_flag", prefs.getBoolean("hide_chap", false));
					intent.putExtra("isfromchange_pass",true);
					startActivity(intent);
					finish();
				}
			}
		});
		// The forget path always opens the same question screen; only the extra key depends on the
		// theme.
		forget.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v)
			{
				edit.putBoolean("resetPasscode", true);
				edit.commit();
				Intent forgotIntent=new Intent(ForgateAndResetPassword.this, ByQuestionAnswerActivity.class);
				// At most one key is set, for example theme 5 gives "tile_activity". Themes 7 and
				// 8 both set "theme_8", and any other number sends no theme extra.
				if (theme_no == 0) {
					forgotIntent.putExtra("isFromReset_round", true);

				}

				if (theme_no == 1) {
					forgotIntent.putExtra("isFromReset_without_round", true);

				}
				if (theme_no == 2)
				{
					forgotIntent.putExtra("new_face", true);
				}
				if (theme_no == 3) {
					forgotIntent.putExtra("hert_activity", true);
				}
				if (theme_no == 4) {
					forgotIntent.putExtra("round_round", true);
				}
				if (theme_no == 5) {
					forgotIntent.putExtra("tile_activity", true);
				}
				if (theme_no == 6) {
					forgotIntent.putExtra("theme_7", true);
				}
				if (theme_no == 7) {
					forgotIntent.putExtra("theme_8", true);
				}
				if (theme_no == 8) {
					forgotIntent.putExtra("theme_8", true);
				}
				startActivity(forgotIntent);
				finish();
			}
		});



	}
	/**
	 * finishAffinity needs API 16 (JELLY_BEAN), hence the annotation.
	 */
	@Override
	@RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
	public void onBackPressed() {
		// Starting the home launcher first hides the app, and finishAffinity then closes every
		// activity below this one in the same task.
		Intent homeIntent = new Intent(Intent.ACTION_MAIN);
		homeIntent.addCategory(Intent.CATEGORY_HOME);
		homeIntent.setFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
		startActivity(homeIntent);
		finishAffinity();
		super.onBackPressed();
	}

}
