/*
 * Loads a picture into a square cropper and, when Done is pressed, sends the cropped bitmap
 * wherever the static ThemeModel flags, set by the calling screen, point. The crop can become one
 * lock screen's background file, all ten background files, a saved file handed back to
 * WhatsAppFakeMainActivity, a named PNG key photo, or the image for the Them6, Theme7 or Theme8
 * screens. The save helpers read those same flags to choose file names, so each flag must be read
 * before it is cleared. Backgrounds go under external storage Android/data/<package>/Background as
 * JPEG at quality 70.
 */
package tordarix.myphotoapplock;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.applock.suport.BitmapCompression;
import com.edmodo.cropper.CropImageView;
import com.zenlevia.lockpattern.SetLockPatternActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Random;

import utils.ThemeModel;

public class CropImageActivity extends Activity {

	static Context c;
	CropImageView cropImageView;

	Button btnDone;

	Bitmap bmp;
	Uri selectedImageUri;

	private DisplayMetrics metrics;

	int screenWidth;
	int screenHeight;
	LinearLayout all;
	int theme;
	/**
	 * Set true only when the image comes through BitmapCompression.getCorrectlyOrientedImage in
	 * onCreate; it gates the theme6/7/8 branch of the Done handler.
	 */
	boolean iscrop;
	/**
	 * saveBitmapImage writes to this name; the numbered names match the literals used in
	 * saveBitmapImageForLock and allThemeApply.
	 */
	public static final String TEMP_FILE_NAME = "/lock_bg.jpg";
	public static final String TEMP_FILE_NAME1 = "/lock1_bg.jpg";
	public static final String TEMP_FILE_NAME2 = "/lock2_bg.jpg";
	public static final String TEMP_FILE_NAME3 = "/lock3_bg.jpg";
	public static final String TEMP_FILE_NAME4 = "/lock4_bg.jpg";
	public static final String TEMP_FILE_NAME5 = "/lock5_bg.jpg";
	public static final String TEMP_FILE_NAME6 = "/lock6_bg.jpg";
	public static final String TEMP_FILE_NAME7 = "/lock7_bg.jpg";
	public static final String TEMP_FILE_NAME8 = "/lock8_bg.jpg";
	public static final String TEMP_FILE_NAME9 = "/lock9_bg.jpg";

	private File mFileTemp;
	/**
	 * Set in onCreate and read by the static save helpers to build the Background path, so
	 * onCreate must run before any of them; a null value would turn into the text "null" inside
	 * the path.
	 */
	static String packageName;
	SharedPreferences pref;
	String ImagePath;
	/**
	 * Decides where both Back and Done go: true sends the user back to WhatsAppFakeMainActivity.
	 */
	Boolean isFromCrop = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.lay_crop_image);
		findById();
		SharedPreferences sp = PreferenceManager
				.getDefaultSharedPreferences(getApplicationContext());
		theme = sp.getInt("lock_theme", 0);
		metrics = getApplicationContext().getResources().getDisplayMetrics();
		screenWidth = metrics.widthPixels;
		screenHeight = metrics.heightPixels;
		packageName = getPackageName();

		isFromCrop = getIntent().getBooleanExtra("isFromCrop", false);

		// A URI left in ThemeModel wins over the temp file. With cropImage set, the URI text is
		// used directly as a file path; otherwise the image is loaded with orientation correction,
		// scaled against the screen height.
		if (ThemeModel.selectedImageUri != null) {
			selectedImageUri = ThemeModel.selectedImageUri;
			if (ThemeModel.cropImage) {
				bmp = BitmapFactory.decodeFile(selectedImageUri.toString());
				// copy makes a mutable ARGB_8888 bitmap, whatever config the decoder produced.
				bmp = bmp.copy(Bitmap.Config.ARGB_8888, true);
				ThemeModel.cropImage = false;
			} else {
				try {
					bmp = BitmapCompression.getCorrectlyOrientedImage(
							getApplicationContext(), selectedImageUri,
							screenHeight);
					iscrop = true;
					bmp = bmp.copy(Bitmap.Config.ARGB_8888, true);
				} catch (IOException e) {
					Toast.makeText(getApplicationContext(), "Error While Loading Image",
							2000).show();
				}
			}
		} else {
			// With no URI, the picture comes from temp.jpg, found at the external storage root
			// when it is mounted and in the app's files dir otherwise. It is decoded to fit the
			// screen, then rotated to match its orientation.
			if (Environment.MEDIA_MOUNTED.equals(Environment
					.getExternalStorageState())) {
				mFileTemp = new File(Environment.getExternalStorageDirectory(),
						"temp.jpg");
			} else {
				mFileTemp = new File(getFilesDir(), "temp.jpg");
			}

			bmp = BitmapCompression.decodeFile(mFileTemp, screenHeight,
					screenWidth);
			bmp = BitmapCompression.adjustImageOrientation(mFileTemp, bmp);
			bmp = bmp.copy(Bitmap.Config.ARGB_8888, true);

		}

		cropImageView.setImageBitmap(bmp);

		super.onCreate(savedInstanceState);
	}

	@Override
	public void onBackPressed() {
		// Backing out clears the hand-off flags, so the next crop goes where its own screen asks.
		ThemeModel.cropimg = ThemeModel.cropAndSetBackground = false;
		ThemeModel.lockRound = ThemeModel.lockwithoutRound = ThemeModel.locknewface = ThemeModel.lockheart = false;
		ThemeModel.lockRoundRound = ThemeModel.lockTheme6 = ThemeModel.lockTheme7 = ThemeModel.lockTheme8 = false;
		ThemeModel.patternLock = ThemeModel.patternLock1 = false;
		// Relaunches WhatsAppFakeMainActivity with NEW_TASK and CLEAR_TOP rather than just
		// closing, since that screen started this crop.
		if (isFromCrop) {
			finish();
			Intent i = new Intent(CropImageActivity.this,
					WhatsAppFakeMainActivity.class);
			i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(i);
		} else {
			finish();
		}
	}

	void findById() {
		cropImageView = (CropImageView) findViewById(R.id.cropImageView);

		// The crop window is locked to a square; 5:5 is a 1:1 ratio.
		cropImageView.setFixedAspectRatio(true);
		cropImageView.setAspectRatio(5, 5);

		Handler handler = new Handler();
		btnDone = (Button) findViewById(R.id.btnDone);

		btnDone.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The checks below are separate ifs, not else-ifs; the key-photo one runs only for
				// the photo screens' "isFromMain" crop. Any exception stops the remaining steps and
				// is reported with a toast.
				try {

				// Lock-screen crop: the bitmap is scaled so its longest side is 500 px. A square
				// crop therefore comes out at 500x500.
				if (ThemeModel.cropimg) {
					Bitmap bitmap = cropImageView.getCroppedImage();
					bitmap = getResizedBitmap(bitmap, 500);
					// This must run before the matching lock flag is cleared below, because
					// saveBitmapImageForLock picks the file name from that same flag.
					saveBitmapImageForLock(bitmap);
					// Only the first lock flag that is set gets served. Its screen receives the
					// bitmap through its static setImageLinear, and the check order matches
					// saveBitmapImageForLock.
					if (ThemeModel.lockRound) {
						LockActivity_Round.setImageLinear(bitmap);
						ThemeModel.lockRound = false;
					} else if (ThemeModel.lockwithoutRound) {
						LockActivity_WithoutRound.setImageLinear(bitmap);
						ThemeModel.lockwithoutRound = false;
					} else if (ThemeModel.locknewface) {
						New_Face_Theme_Activity.setImageLinear(bitmap);
						ThemeModel.locknewface = false;
					} else if (ThemeModel.lockheart) {
						Heart_Activity.setImageLinear(bitmap);
						ThemeModel.lockheart = false;
					} else if (ThemeModel.lockRoundRound) {
						Round_Round_Activity.setImageLinear(bitmap);
						ThemeModel.lockRoundRound = false;
					} else if (ThemeModel.lockTheme6) {
						Them6.setImageLinear(bitmap);
						ThemeModel.lockTheme6 = false;
					} else if (ThemeModel.lockTheme7) {
						Theme7.setImageLinear(bitmap);
						ThemeModel.lockTheme7 = false;
					} else if (ThemeModel.lockTheme8) {
						Theme8.setImageLinear(bitmap);
						ThemeModel.lockTheme8 = false;
					} else if (ThemeModel.patternLock) {
						SetLockPatternActivity.setImageLinear(bitmap);
						ThemeModel.patternLock = false;
					} else if (ThemeModel.patternLock1) {
						PatternLockWithBlackDot.setImageLinear(bitmap);
						ThemeModel.patternLock1 = false;
					}
					ThemeModel.cropimg = false;
					// finish() does not return, so the checks below still run during this same
					// click.
					finish();
					}
					 // Background for every lock screen: the crop is scaled to a longest side of
					 // 700 px, written to all ten files, and then Setting is opened.
					 if(ThemeModel.cropAndSetBackground){
							Bitmap bitmap = cropImageView.getCroppedImage();
							bitmap = getResizedBitmap(bitmap, 700);
							allThemeApply(bitmap);
							Intent intent = new Intent(
									CropImageActivity.this, Setting.class);
							startActivity(intent);
							ThemeModel.cropAndSetBackground=false;
							finish();
						}
					if (isFromCrop) {


						// The full-size crop is saved without resizing. It goes to lock_bg.jpg,
						// the same file the lockRound background uses, and the File is passed as
						// the Serializable extra "finalCrop".
						File file = saveBitmapImage(cropImageView
								.getCroppedImage());

						Intent i = new Intent(CropImageActivity.this,
								WhatsAppFakeMainActivity.class);
						i.putExtra("isFromCrop", true);
						i.putExtra("finalCrop", file);
						i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
						startActivity(i);
						finish();

					}

					if (New_Face_Theme_Activity.check && getIntent().getBooleanExtra("isFromMain", false)) {
						// The crop is parked in ThemeModel.bits; savephoto then swaps it for a 500
						// px copy before writing the PNG.
						ThemeModel.bits = cropImageView.getCroppedImage();
						savephoto(ThemeModel.imagename);
						finish();
					}
					if (iscrop) {
						// For each theme, the crop goes to the target screen through
						// ThemeModel.finalbitmap, and that screen is started with isnewtheme true.
						// The crop is then saved as the theme's background file.
						if (ThemeModel.theme6) {
							ThemeModel.finalbitmap = cropImageView
									.getCroppedImage();
							Intent intent = new Intent(CropImageActivity.this,
									Them6.class);
							intent.putExtra("isnewtheme", true);
							startActivity(intent);
							finish();
							// This has to come before ThemeModel.theme6 is reset, since
							// saveBitmapImageForTheme chooses lock5_bg.jpg from that flag. The same
							// holds for theme7 and theme8 below.
							saveBitmapImageForTheme(ThemeModel.finalbitmap);
							iscrop = false;
							ThemeModel.theme6 = false;
							finish();
						} else if (ThemeModel.theme7) {
							ThemeModel.finalbitmap = cropImageView
									.getCroppedImage();
							Intent intent = new Intent(CropImageActivity.this,
									Theme7.class);
							intent.putExtra("isnewtheme", true);
							startActivity(intent);
							saveBitmapImageForTheme(ThemeModel.finalbitmap);
							iscrop = false;
							ThemeModel.theme7 = false;
							finish();
						} else if (ThemeModel.theme8) {
							ThemeModel.finalbitmap = cropImageView
									.getCroppedImage();
							Intent intent = new Intent(CropImageActivity.this,
									Theme8.class);
							intent.putExtra("isnewtheme", true);
							startActivity(intent);
							saveBitmapImageForTheme(ThemeModel.finalbitmap);
							iscrop = false;
							ThemeModel.theme8 = false;
							finish();
						}
					}
				} catch (Exception e) {
					Toast.makeText(getApplicationContext(), "Error While Saveing Image",
							2000).show();
				}
			}
		});
	}

	/**
	 * Deletes any existing lock_bg.jpg, then writes the bitmap as JPEG at quality 70. Write errors
	 * are only printed, and the File is returned either way.
	 */
	public static File saveBitmapImage(Bitmap b) {
		File file = new File(Environment.getExternalStorageDirectory()
				+ "/Android/data/" + packageName + "/Background");
		if (!file.exists())
			file.mkdirs();
		file = new File(file, TEMP_FILE_NAME);
		if (file.exists()) {
			file.delete();
		}
		try (FileOutputStream out = new FileOutputStream(file)) {
			b.compress(Bitmap.CompressFormat.JPEG, 70, out);
			out.flush();

		} catch (Exception e) {
			e.printStackTrace();
		}

		return file;

	}

	/**
	 * Precondition: one of theme6, theme7 or theme8 must be set; they map to lock5_bg.jpg,
	 * lock6_bg.jpg and lock7_bg.jpg. With none set, file1 stays null and the exists() call throws
	 * NullPointerException, which the Done handler's catch turns into a toast.
	 */
	public static File saveBitmapImageForTheme(Bitmap b) {
		File file = new File(Environment.getExternalStorageDirectory()
				+ "/Android/data/" + packageName + "/Background");
		if (!file.exists())
			file.mkdirs();
		File file1 = null;
		if (ThemeModel.theme6) {
			file1 = new File(file, "/lock5_bg.jpg");
		} else if (ThemeModel.theme7) {
			file1 = new File(file, "/lock6_bg.jpg");
		} else if (ThemeModel.theme8) {
			file1 = new File(file, "/lock7_bg.jpg");
		}
		if (file1.exists()) {
			file1.delete();
		}
		try (FileOutputStream out = new FileOutputStream(file1)) {
			b.compress(Bitmap.CompressFormat.JPEG, 70, out);
			out.flush();

		} catch (Exception e) {
			e.printStackTrace();
		}

		return file1;

	}

	/**
	 * Writes the same bitmap to all ten lockN_bg.jpg names, so every lock screen shares one
	 * background. The first failure skips the remaining files and is reported with a toast.
	 */
	public void allThemeApply(Bitmap bitmap) {
		try {
			File file = new File(Environment.getExternalStorageDirectory()
					+ "/Android/data/" + packageName + "/Background");
			if (!file.exists())
				file.mkdirs();
			// Listed in the same order as the mapping in saveBitmapImageForLock: lockRound uses
			// lock_bg.jpg, and so on up to patternLock1 with lock9_bg.jpg.
			final File file1 = new File(file,"/lock_bg.jpg");
			final File file2 = new File(file,"/lock1_bg.jpg");
			final File file3 = new File(file,"/lock2_bg.jpg");
			final File file4 = new File(file,"/lock3_bg.jpg");
			final File file5 = new File(file,"/lock4_bg.jpg");
			final File file6 = new File(file,"/lock5_bg.jpg");
			final File file7 = new File(file,"/lock6_bg.jpg");
			final File file8 = new File(file,"/lock7_bg.jpg");
			final File file9 = new File(file,"/lock8_bg.jpg");
			final File file10 = new File(file,"/lock9_bg.jpg");

			
			
				FileOutputStream out = new FileOutputStream(file1);
				bitmap.compress(Bitmap.CompressFormat.JPEG, 70, out);
				out.flush();
				out.close();

				OutputStream out1 = new FileOutputStream(file2);
				bitmap.compress(Bitmap.CompressFormat.JPEG, 70, out1);
				out1.flush();
				out1.close();

				OutputStream out2 = new FileOutputStream(file3);
				bitmap.compress(Bitmap.CompressFormat.JPEG, 70, out2);
				out2.flush();
				out2.close();

				OutputStream out3 = new FileOutputStream(file4);
				bitmap.compress(Bitmap.CompressFormat.JPEG, 70, out3);
				out3.flush();
				out3.close();

				OutputStream out4 = new FileOutputStream(file5);
				bitmap.compress(Bitmap.CompressFormat.JPEG, 70, out4);
				out4.flush();
				out4.close();

				OutputStream out5 = new FileOutputStream(file6);
				bitmap.compress(Bitmap.CompressFormat.JPEG, 70, out5);
				out5.flush();
				out5.close();
				OutputStream out6 = new FileOutputStream(file7);
				bitmap.compress(Bitmap.CompressFormat.JPEG, 70, out6);
				out6.flush();
				out6.close();
				OutputStream out7 = new FileOutputStream(file8);
				bitmap.compress(Bitmap.CompressFormat.JPEG, 70, out7);
				out7.flush();
				out7.close();
				OutputStream out8 = new FileOutputStream(file9);
				bitmap.compress(Bitmap.CompressFormat.JPEG, 70, out8);
				out8.flush();
				out8.close();
				OutputStream out9 = new FileOutputStream(file10);
				bitmap.compress(Bitmap.CompressFormat.JPEG, 70, out9);
				out9.flush();
				out9.close();

				
			
		} catch (Exception e) {
			Toast.makeText(getApplicationContext(), "Error While Saveing Image",
					2000).show();
		}

	}

	/**
	 * Picks the file from the first lock flag that is set, in the same order as the Done dispatch,
	 * so the flag that gets the bitmap and the file name always agree. With no flag set, file1
	 * stays null and exists() throws NullPointerException.
	 */
	public File saveBitmapImageForLock(Bitmap b) {
		File file = new File(Environment.getExternalStorageDirectory()
				+ "/Android/data/" + packageName + "/Background");
		if (!file.exists())
			file.mkdirs();
		File file1 = null;
		if (ThemeModel.lockRound) {
			file1 = new File(file, "/lock_bg.jpg");
		} else if (ThemeModel.lockwithoutRound) {
			file1 = new File(file, "/lock1_bg.jpg");
		} else if (ThemeModel.locknewface) {
			file1 = new File(file, "/lock2_bg.jpg");
		} else if (ThemeModel.lockheart) {
			file1 = new File(file, "/lock3_bg.jpg");
		} else if (ThemeModel.lockRoundRound) {
			file1 = new File(file, "/lock4_bg.jpg");
		} else if (ThemeModel.lockTheme6) {
			file1 = new File(file, "/lock5_bg.jpg");
		} else if (ThemeModel.lockTheme7) {
			file1 = new File(file, "/lock6_bg.jpg");
		} else if (ThemeModel.lockTheme8) {
			file1 = new File(file, "/lock7_bg.jpg");
		} else if (ThemeModel.patternLock) {
			file1 = new File(file, "/lock8_bg.jpg");
		} else if (ThemeModel.patternLock1) {
			file1 = new File(file, "/lock9_bg.jpg");
		}
		if (file1.exists()) {
			file1.delete();
		}
		try (FileOutputStream out = new FileOutputStream(file1)) {
			b.compress(Bitmap.CompressFormat.JPEG, 70, out);
			out.flush();

		} catch (Exception e) {
			e.printStackTrace();
		}

		return file1;

	}

	@Override
	protected void onDestroy() {
		// Releases the keep-screen-on flag that onCreate added.
		this.getWindow().clearFlags(
				android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		super.onDestroy();

	};

	/**
	 * Writes ThemeModel.bits as a lossless PNG named imageName. It goes directly under
	 * Android/data/<package>, not the Background folder, and replaces any file with the same name.
	 * A failed write is printed and shown as a toast.
	 */
	private void savephoto(String imageName) {

		File Mediafile = new File(Environment.getExternalStorageDirectory()
				+ "/Android/data/"
				+ getApplicationContext().getPackageName());
		// Create the storage directory if it does not exist
		Mediafile.mkdirs();
		int oral = new Random().nextInt(100);
		File imageFile = new File(Mediafile, imageName + ".png");
		if (imageFile.exists()) {
			imageFile.delete();
		}

		try (FileOutputStream out = new FileOutputStream(imageFile)) {
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inPreferredConfig = Bitmap.Config.ARGB_8888;
			ThemeModel.bits=getResizedBitmap(ThemeModel.bits, 500);
			ThemeModel.bits.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.flush();

		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(getApplicationContext(), "Error While Saveing Image",
					2000).show();

		}

	}

	// Scales the bitmap so its longer side equals maxSize, keeping the aspect ratio
	public Bitmap getResizedBitmap(Bitmap image, int maxSize) {
		// A ratio above 1 fixes the width; anything else, square included, fixes the height.
		// Example: 1200x800 with maxSize 500 gives ratio 1.5, width 500 and height
		// (int)(500/1.5)=333.
		int width = image.getWidth();
		int height = image.getHeight();

		float bitmapRatio = (float) width / (float) height;
		if (bitmapRatio > 1) {
			width = maxSize;
			height = (int) (width / bitmapRatio);
		} else {
			height = maxSize;
			width = (int) (height * bitmapRatio);
		}
		return Bitmap.createScaledBitmap(image, width, height, true);
	}

}
