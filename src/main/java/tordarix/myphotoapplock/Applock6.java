/*
 * Shows a four-digit PIN lock screen over a blurred copy of the theme's background picture, with
 * keypad keys cut from that same picture. onCreate loads the picture, splitImage cuts it into an
 * 18-piece grid kept in Util.chunkedImages2, and each piece becomes one key's background. Digit
 * keys append to password and tmp, then InsertDot redraws the four dots and exitActivity compares
 * the entry with the stored password once four characters are in. A match removes
 * MyAppLockService.pack from MyAppLockService.locked_list and closes the screen. When the
 * "snapshotss" preference is 0, repeated misses open CameraView instead.
 */
package tordarix.myphotoapplock;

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
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.view.View;
import android.view.View.OnClickListener;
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

import utils.ThemeModel;

public class Applock6 extends Activity implements View.OnClickListener {

	Animation shake;
	private Button imgForgetPwd;
	private ImageButton imgClearPwd;
	private ImageButton imgDeletePwd;
	ToggleButton dotIndicator1,dotIndicator2,dotIndicator3,dotIndicator4;
	public static boolean isBlack=true;
	private TextView mTextDate;
	private TextView mTextTime;
	private TextView mTextTime_AM_PM;
	TextView title;
	TextView cancel;
	TextView txtAppName;
	private LinearLayout ll_date;
	View dotsLayout;
	EditText mEdtxtPassword;
	SharedPreferences  mSharedPreference;
	SharedPreferences.Editor mEditor;
	LinearLayout rootLayout;
	Context context;
	String pass;
	SoundPool sp;
	/**
	 * Request code that onActivityResult matches before treating the result as a picked gallery
	 * image.
	 */
	private final int RESULT_LOAD_IMAGE=200;
	Typeface face;
	Bitmap DefaultBitmap;
	int screenHeight,screenWidth;
	public static int cameraID;
	public static ImageView image;
	Button btnglry;	
	boolean isAnswered;
	boolean doOpenAct;
	boolean isfromchange_pass=true;
	String temp_pass;
	boolean loaded;
	ImageView Apply;
	boolean isnewtheme;
	/**
	 * Copy of the "snapshotss" preference. Only 0 lets exitActivity open CameraView after repeated
	 * misses, and an unset preference reads as 1.
	 */
	int snap;
	boolean isfromreset,isPhoto;
	public Applock6() {}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_theme7);
		Intent intent = getIntent();
		if (intent.getExtras() != null) {
			isAnswered = intent.getBooleanExtra("isAnswered", false);
			// These flags are only read when the intent carries extras. Without extras doOpenAct
			// keeps Java's default false, so Apply then skips setting the theme number.
			doOpenAct = intent.getBooleanExtra("doOpenAct", true);
			isnewtheme=intent.getBooleanExtra("isnewtheme", false);
			isfromreset=intent.getBooleanExtra("isFromReset_without_round_reset", false);
			// Overwrites the field's initial true with false whenever extras exist but lack this
			// key.
			isfromchange_pass=intent.getBooleanExtra("isfromchange_pass", false);	
			
		}
		final ImageView settings=(ImageView)findViewById(R.id.setting);
		settings.setVisibility(View.VISIBLE);		
		settings.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				
				startActivity(new Intent(Applock6.this,ForgateAndResetPassword.class));
				finish();
			}
		});
		AssetManager assetmanager=this.getAssets();
		mSharedPreference=PreferenceManager.getDefaultSharedPreferences(this);
		mEditor=mSharedPreference.edit();
		snap=mSharedPreference.getInt("snapshotss", 1);
		face=Typeface.createFromAsset(assetmanager, "fonts/AvenirLTStd-Medium.otf");		
		Apply=(ImageView)findViewById(R.id.apply);
		ll_date=(LinearLayout) findViewById(R.id.ll_date);
		mTextTime = (TextView) findViewById(R.id.rnd_theme_txt_time);
		mTextTime_AM_PM = (TextView) findViewById(R.id.rnd_theme_txt_AM_PM);
		mTextDate = (TextView) findViewById(R.id.rnd_theme_txt_date);
		title=(TextView) findViewById(R.id.rnd_theme_textview_titlelock);
		title.setTypeface(face);
		mTextTime.setTypeface(face);
		mTextDate.setTypeface(face);
		mTextTime_AM_PM.setTypeface(face);
		// Date
		SimpleDateFormat dateFormatter = new SimpleDateFormat("EEE, MMMM dd", Locale.getDefault());
		String mDate = dateFormatter.format(Calendar.getInstance().getTime());
		
		mTextDate.setText(mDate);
		Calendar c = Calendar.getInstance();
		// "hh" gives 12-hour time, with the AM/PM marker shown in its own view. Date and time are
		// set once here, and nothing in this class refreshes them while the screen stays open.
		SimpleDateFormat df = new SimpleDateFormat("hh:mm");
		String time = df.format(c.getTime());
		
		SimpleDateFormat ap = new SimpleDateFormat("aa");
		String am_pm = ap.format(c.getTime());
		mTextTime.setText(time);
		mTextTime_AM_PM.setText(am_pm);
		// If no password is saved, the default has three characters. InitViewResources uses that
		// length to set wasNotSet, and a four-digit entry can never equal it.
		pass=mSharedPreference.getString("password", "123");
		mEditor=mSharedPreference.edit();
		mEdtxtPassword=(EditText) findViewById(R.id.lock_editText1);
		// Disabled so only the keypad handlers change the text that exitActivity reads.
		mEdtxtPassword.setEnabled(false);
		rootLayout=(LinearLayout)findViewById(R.id.rl);
		keypadLabel1=(TextView) findViewById(R.id.textView1);
		keypadLabel2=(TextView) findViewById(R.id.textView2);
		keypadLabel3=(TextView) findViewById(R.id.textView3);
		keypadLabel4=(TextView) findViewById(R.id.textView4);
		keypadLabel5=(TextView) findViewById(R.id.textView5);
		keypadLabel6=(TextView) findViewById(R.id.textView6);
		keypadLabel7=(TextView) findViewById(R.id.textView7);
		keypadLabel8=(TextView) findViewById(R.id.textView8);
		keypadLabel9=(TextView) findViewById(R.id.textView9);
		keypadLabel10=(TextView) findViewById(R.id.textView10);
		keypadLabel11=(TextView) findViewById(R.id.textView11);
		keypadLabel12=(TextView) findViewById(R.id.textView12);
		keypadLabel13=(TextView) findViewById(R.id.textView13);
		keypadLabel14=(TextView) findViewById(R.id.textView14);
		keypadLabel15=(TextView) findViewById(R.id.textView15);
		keypadLabel16=(TextView) findViewById(R.id.textView16);
		keypadLabel17=(TextView) findViewById(R.id.textView17);
		keypadLabel18=(TextView) findViewById(R.id.textView18);
		
		// Must run after the keypad labels above are found, because it registers click listeners
		// on them.
		InitViewResources();
		
		 new AsyncTask<Void, Void, Void>() {
			Bitmap bmp;
			@Override
	        protected Void doInBackground(Void... params) {
	            if(Looper.myLooper() == null)
	                Looper.prepare();
	            return null;
	        }
	        @Override
	        protected void onPostExecute(Void params) {
	            super.onPostExecute(params);
	        	
	        }        
			}.execute();
		 
		DefaultBitmap=BitmapFactory.decodeFile(Environment.getExternalStorageDirectory() + "/Android/data/" + this.getPackageName() + "/Background/lock6_bg.jpg");
		if (DefaultBitmap == null) { // none saved yet: the theme's own picture, the one its reset saves
			try {
				InputStream picture = getAssets().open("set/" + getAssets().list("set")[6]);
				DefaultBitmap = BitmapFactory.decodeStream(picture);
				picture.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		
		Apply.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					 // The theme number is only set when doOpenAct is true. RESULT_OK is returned
					 // and the activity finishes either way.
					 if (doOpenAct){
							MyAppLockService.theme_no = 6;
							Applock6.this.overridePendingTransition(0, 0);
							Applock6.this.setResult(RESULT_OK);						
						}		 
					 Applock6.this.setResult(RESULT_OK);						
	                	finish();
				}
			}); 
		// splitImage needs DefaultBitmap loaded and fills Util.chunkedImages2, so it must run
		// before the list is read below.
		splitImage();
		 // The list is row-major with three columns, so index i is row i/3, column i%3. For
		 // example, keypadLabel10 gets index 9, the first piece of the fourth row.
		 ArrayList<Bitmap> list = Util.chunkedImages2;
	    	keypadLabel1.setBackgroundDrawable(new  BitmapDrawable(getRoundedCornerBitmap(list.get(0))));
	    	keypadLabel2.setBackgroundDrawable(new  BitmapDrawable(getRoundedCornerBitmap(list.get(1))));
			keypadLabel3.setBackgroundDrawable(new  BitmapDrawable(getRoundedCornerBitmap(list.get(2))));
			keypadLabel4.setBackgroundDrawable(new  BitmapDrawable(getRoundedCornerBitmap(list.get(3))));
			keypadLabel5.setBackgroundDrawable(new  BitmapDrawable(getRoundedCornerBitmap(list.get(4))));
			keypadLabel6.setBackgroundDrawable(new  BitmapDrawable(getRoundedCornerBitmap(list.get(5))));
			keypadLabel7.setBackgroundDrawable(new  BitmapDrawable(getRoundedCornerBitmap(list.get(6))));
			keypadLabel8.setBackgroundDrawable(new  BitmapDrawable(getRoundedCornerBitmap(list.get(7))));
			keypadLabel9.setBackgroundDrawable(new  BitmapDrawable(getRoundedCornerBitmap(list.get(8))));
			keypadLabel10.setBackgroundDrawable(new  BitmapDrawable(getRoundedCornerBitmap(list.get(9))));
			keypadLabel11.setBackgroundDrawable(new  BitmapDrawable(getRoundedCornerBitmap(list.get(10))));
			keypadLabel12.setBackgroundDrawable(new  BitmapDrawable(getRoundedCornerBitmap(list.get(11))));
			keypadLabel13.setBackgroundDrawable(new  BitmapDrawable(getRoundedCornerBitmap(list.get(12))));
			keypadLabel14.setBackgroundDrawable(new  BitmapDrawable(getRoundedCornerBitmap(list.get(13))));
			keypadLabel15.setBackgroundDrawable(new  BitmapDrawable(getRoundedCornerBitmap(list.get(14))));
			keypadLabel16.setBackgroundDrawable(new  BitmapDrawable(getRoundedCornerBitmap(list.get(15))));
			keypadLabel17.setBackgroundDrawable(new  BitmapDrawable(getRoundedCornerBitmap(list.get(16))));
	    	keypadLabel18.setBackgroundDrawable(new  BitmapDrawable(getRoundedCornerBitmap(list.get(17))));
	 
		// The full picture, blurred, fills the root layout behind the keys cut from it.
		rootLayout.setBackgroundDrawable(new BitmapDrawable(blurImage(DefaultBitmap)));
	}

	private void InitViewResources() {	 
		  
		pass=mSharedPreference.getString("password", "123");
		mEditor=mSharedPreference.edit();
		
		// With the default three-character password this flag becomes true. A stored four-digit
		// password leaves it false.
		if (pass.length() <= 3) {
			wasNotSet = true;
		}
		// Labels 12 and 16 go to this activity's onClick for backspace and clear. The ten digit
		// labels below go to btnClickListener. Labels 1, 2, 4, 15, 17 and 18 get no listener and
		// act only as picture tiles.
		keypadLabel12.setOnClickListener(this);   

        keypadLabel16.setOnClickListener(this);     
        
        keypadLabel3.setOnClickListener(btnClickListener);        
        keypadLabel5.setOnClickListener(btnClickListener);
        keypadLabel6.setOnClickListener(btnClickListener);
        keypadLabel7.setOnClickListener(btnClickListener);
        keypadLabel8.setOnClickListener(btnClickListener);
        keypadLabel9.setOnClickListener(btnClickListener);
        keypadLabel10.setOnClickListener(btnClickListener);
        keypadLabel14.setOnClickListener(btnClickListener);
        keypadLabel13.setOnClickListener(btnClickListener);
        keypadLabel11.setOnClickListener(btnClickListener);   
        
        dotIndicator1=	(ToggleButton) findViewById(R.id.tb1);
        dotIndicator2=	(ToggleButton) findViewById(R.id.tb2);
        dotIndicator3=	(ToggleButton) findViewById(R.id.tb3);
        dotIndicator4=	(ToggleButton) findViewById(R.id.tb4);     
        dotsLayout=(LinearLayout) findViewById(R.id.ll_dots);
      
     // load the animation
 		shake = AnimationUtils.loadAnimation(this.getApplicationContext(),R.anim.shake);
 		shake.setAnimationListener(new Animation.AnimationListener() {
 			@Override
 			public void onAnimationStart(Animation animation) {
 			}
 			@Override
 			public void onAnimationRepeat(Animation animation) {
 			}
 			@Override
 			public void onAnimationEnd(Animation animation) {
 				// A clear or a failed check empties password before starting the shake, so
 				// redrawing here leaves all four dots unchecked once the animation finishes.
 				InsertDot();
 			}
 		});

	}
	 /**
	  * Maps keypad positions to digits. textView7, 5 and 3 are 1, 2 and 3. textView10, 8 and 6 are
	  * 4, 5 and 6. textView13, 11 and 9 are 7, 8 and 9. textView14 is 0. Each press appends the
	  * digit to both password and tmp and copies password into the text field.
	  */
	 View.OnClickListener btnClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				switch (view.getId()) {
				case R.id.textView10:
		            tmp.add("4");

					password += "4";
					mEdtxtPassword.setText(password);					
					break;
				case R.id.textView11:
		            tmp.add("8");
					password += "8";
					mEdtxtPassword.setText(password);					
					break;
				case R.id.textView13:
		            tmp.add("7");					
					password += "7";
					mEdtxtPassword.setText(password);					
					break;
				case R.id.textView14:					
					password += "0";
		            tmp.add("0");
					mEdtxtPassword.setText(password);					
					break;
				case R.id.textView3:
		            tmp.add("3");

					password += "3";
					mEdtxtPassword.setText(password);					
					break;
				case R.id.textView5:
		            tmp.add("2");					
					password += "2";
					mEdtxtPassword.setText(password);					
					break;
				case R.id.textView6:
		            tmp.add("6");
					password += "6";
					mEdtxtPassword.setText(password);					
					break;
				case R.id.textView7:
		            tmp.add("1");
					password += "1";
					mEdtxtPassword.setText(password);					
					break;
				case R.id.textView8:
		            tmp.add("5");
					password += "5";
					mEdtxtPassword.setText(password);					
					break;
				case R.id.textView9:
		            tmp.add("9");
					password += "9";
					mEdtxtPassword.setText(password);					
					break;
				}
				// Runs after every digit press. exitActivity returns at once unless the field now
				// holds exactly four characters.
				InsertDot();
				exitActivity();			
			}
		};
	/**
	 * One entry per digit typed, kept in step with password. Backspace and clear use it only to
	 * check that something has been entered.
	 */
	ArrayList<String> tmp = new ArrayList<String>();
	 private boolean wasNotSet;
	TextView keypadLabel1,keypadLabel2,keypadLabel3,keypadLabel4,keypadLabel5,keypadLabel6,keypadLabel7,keypadLabel8,keypadLabel9,keypadLabel10,keypadLabel11,keypadLabel12,keypadLabel13,keypadLabel14,keypadLabel15,keypadLabel16,keypadLabel17,keypadLabel18;
	String password="";

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

        case R.id.textView12:
            if (!tmp.isEmpty()) {
               	    
       		// The regex ".$" drops the final character, so "472" becomes "47". The text field is
       		// not touched here and is brought back in line with password at the next digit press.
       		password = password.replaceFirst(".$", "");
                
                tmp.remove(tmp.size() - 1);
            
                InsertDot();
            }
            break;
        case R.id.textView16:
            if (!tmp.isEmpty()) {
            	   // Unlike backspace, clear also empties the text field, so exitActivity never
            	   // sees the old digits.
            	   mEdtxtPassword.setText("");
                password = "";
           
                tmp.clear();

                dotsLayout.startAnimation(shake);

                InsertDot();

          
            }
       
            break;
	}

}
	
	 void InsertDot(){
			
			// Lengths above four match no case and leave the dots as they were.
			switch(password.length()){
			
			case 0:
				dotIndicator1.setChecked(false);
				dotIndicator2.setChecked(false);
				dotIndicator3.setChecked(false);
				dotIndicator4.setChecked(false);
				break;
			case 1:
				dotIndicator1.setChecked(true);
				dotIndicator2.setChecked(false);
				dotIndicator3.setChecked(false);
				dotIndicator4.setChecked(false);
				break;
			case 2:
				dotIndicator1.setChecked(true);
				dotIndicator2.setChecked(true);
				dotIndicator3.setChecked(false);
				dotIndicator4.setChecked(false);
				break;
			case 3:
				dotIndicator1.setChecked(true);
				dotIndicator2.setChecked(true);
				dotIndicator3.setChecked(true);
				dotIndicator4.setChecked(false);
				break;
			case 4:
				dotIndicator1.setChecked(true);
				dotIndicator2.setChecked(true);
				dotIndicator3.setChecked(true);
				dotIndicator4.setChecked(true);
				
				break;
				
			}
			
		}
	int failedAttempts=0;

	private void exitActivity() {
	        if (mEdtxtPassword.getText().length() != 4)
	            return;

	        // Compares the text field, not the password field, with the stored password read in
	        // onCreate.
	        if (mEdtxtPassword.getText().toString().equals(pass)) {	
	        	
			// The entry is only accepted when the service has both a current package and a locked
			// list. Otherwise nothing happens and the four digits stay entered.
			if (MyAppLockService.class != null && MyAppLockService.pack != null && MyAppLockService.locked_list != null) {
				MyAppLockService.locked_list.remove(MyAppLockService.pack);
				this.finish();
			}
		}
		else if (!mEdtxtPassword.getText().toString().equals(pass)) {
			// failedAttempts counts misses since the last reset. The first three misses raise it
			// to 3, so the fourth miss in a row opens CameraView when snap is 0. When snap is not
			// 0, every miss just clears the entry and shakes the dots.
			if(failedAttempts>=3 && snap==0){
				failedAttempts=0;
				startActivityForResult(new Intent(this, CameraView.class), 999);
				finish();
			
			}
			else
			{
		        mEdtxtPassword.setText("");
		        password = "";
		        tmp.clear();
		        dotsLayout.startAnimation(shake);
		        failedAttempts++;
			}
	        }

	}
	private void splitImage() {
		 ArrayList<Bitmap> chunkedImages = new ArrayList<Bitmap>();
	     BitmapDrawable bitmapDrawable = new BitmapDrawable( DefaultBitmap);
	     Bitmap b = bitmapDrawable.getBitmap();
	     Bitmap scaledBitmap = Bitmap.createScaledBitmap(b, b.getWidth(), b.getHeight(), true);

	     int rows,cols;
	     int chunkHeight,chunkWidth;
	     // Six rows by three columns gives the 18 pieces read in onCreate. A 1080x1920 picture
	     // gives pieces 360 wide and 320 high. Leftover pixels on the right and bottom edges are
	     // dropped when the size does not divide evenly.
	     rows = (int) Math.sqrt(36);
	     cols = (int) Math.sqrt(9);
	     chunkHeight = b.getHeight()/rows;
	     chunkWidth = b.getWidth()/cols;
	     int yCoord = 0;
	     for(int x=0; x<rows; x++){
	         int xCoord = 0;
	         for(int y=0; y<cols; y++){

	        	 chunkedImages.add(Bitmap.createBitmap(scaledBitmap, xCoord, yCoord, chunkWidth, chunkHeight));
	        	 // The same list object is assigned each time, so after the loops
	        	 // Util.chunkedImages2 holds all 18 pieces.
	        	 Util.chunkedImages2 = chunkedImages;
	             xCoord += chunkWidth;
	        
	         }
	         yCoord+= chunkHeight;
	     }
	}
	/**
	 * Returns a bitmap of the same size in which only the part right of the first eighth of the
	 * width keeps the source pixels. The grey rectangle acts as a mask, and SRC_IN keeps the
	 * source only where it was painted. With a corner radius of 0 the mask has square corners. A
	 * 360-wide piece keeps columns 45 to 359, and the left 45 pixels stay transparent.
	 */
	public static Bitmap getRoundedCornerBitmap(Bitmap bitmap) {
	    Bitmap output = Bitmap.createBitmap(bitmap.getWidth(),
	            bitmap.getHeight(), Bitmap.Config.ARGB_8888);
	    Canvas canvas = new Canvas(output);
	    final Paint paint = new Paint();
	    final Rect rect =new Rect(bitmap.getWidth() / 8, 0, bitmap.getWidth(), bitmap.getHeight());
	    final RectF rectF = new RectF(rect);
	    paint.setAntiAlias(true);
	    canvas.drawARGB(0, 0, 0, 0);
	    paint.setColor(0xFF424242);
	    canvas.drawRoundRect(rectF, 0,0, paint);
	    paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
	   
	    canvas.drawBitmap(bitmap, rect, rect, paint);
	    
	    
	    return output;
	}

	private Bitmap blurImage(Bitmap input) 
	{
	    int w = input.getWidth();
		int h = input.getHeight();

		// Blurring a copy shrunk by 8 in each direction is cheaper and spreads the blur further
		// once scaled back up. A 1080x1920 input is drawn at 135x240 before BlurView.doBlur runs.
		int scaleRatio = 8;

		Bitmap scaledBitmap = Bitmap.createBitmap(
				w / scaleRatio, h / scaleRatio,
				Bitmap.Config.ARGB_8888);

		Canvas canvas = new Canvas(scaledBitmap);
		canvas.scale(1 / (float) scaleRatio, 1 / (float) scaleRatio);
		Paint paint = new Paint();
		paint.setFlags(Paint.FILTER_BITMAP_FLAG);
		canvas.drawBitmap(input, 0, 0, paint);

		scaledBitmap = BlurView.doBlur(scaledBitmap, 1, true);
		// Scales the small blurred copy back to the input's width and height so it can fill the
		// same layout as the original.
		return  getResizedBitmap(scaledBitmap, w, h, true);

	
	}
	/**
	 * Stretches width and height independently, so the aspect ratio is not kept. With a 135x240
	 * input and a target of 1080x1920, both factors are 8.0. When blurImage's integer division has
	 * dropped pixels, for example 1081/8 = 135, the factor becomes 1081/135, about 8.007, so the
	 * result still comes back close to the original size.
	 */
	public Bitmap getResizedBitmap(Bitmap bm, int newWidth, int newHeight, boolean isNecessaryToKeepOrig) {
        int width = bm.getWidth();
        int height = bm.getHeight();

        float scaleWidth = ((float) newWidth) / width;
        float scaleHeight = ((float) newHeight) / height;

        // If you want to maintain proportion, you should define scaleWidth and
        // scaleHeight by same value.

        // CREATE A MATRIX FOR THE MANIPULATION
        Matrix matrix = new Matrix();

        // RESIZE THE BIT MAP
        matrix.postScale(scaleWidth, scaleHeight);

        // RECREATE THE NEW BITMAP
        return Bitmap.createBitmap(
                bm, 0, 0, width, height, matrix, true);
    }


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only handles gallery picks made with RESULT_LOAD_IMAGE that return data. The chosen
		// picture is kept in Util.image and its Uri in ThemeModel.selectedImageUri, and
		// CropImageActivity is then opened to work on it. A failed image load is only logged.
		if (requestCode == RESULT_LOAD_IMAGE &&  resultCode == RESULT_OK && null != data) {
			Uri selectedImage = data.getData();
			
			try {
				Util.image = MediaStore.Images.Media
			     	    .getBitmap(getContentResolver(), selectedImage);
				 ThemeModel.selectedImageUri  =  selectedImage ;  
				 startActivity(new Intent(getApplicationContext(),CropImageActivity.class));
			
			
			   		
	    	} catch (IOException e) {
				e.printStackTrace();
			}
			
		}
		
	
	
	}

	
	
}
