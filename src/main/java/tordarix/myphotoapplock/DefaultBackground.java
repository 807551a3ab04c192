/*
 * Shows the images in the assets "background" folder in a grid. Tapping one decodes that asset,
 * writes it to all ten lock background files, and returns to Setting. The back icon returns to
 * Setting without writing anything. onCreate also sets ThemeModel.defaultBackground to true for
 * other screens to read.
 */
package tordarix.myphotoapplock;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

import utils.ThemeModel;

public class DefaultBackground extends Activity {
	ImageView db_back;
	GridView gridView;
	Context c;
	GridViewAdapter adp;
	AssetManager assetManager, asset;
	int theme;
	private DisplayMetrics metrics;
	int screenWidth;
	int screenHeight;
	static String packageName;
	Bitmap bmp;
	String[] names;

	LockThemeAdapter customGridAdapter;

	ArrayList<ThemeModel> gridArray = new ArrayList<ThemeModel>();
	static ArrayList<String> listPath; // list of file paths
	static String[] files;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_default_background);

		SharedPreferences sp = PreferenceManager
				.getDefaultSharedPreferences(getApplicationContext());
		theme = sp.getInt("lock_theme", 0);
		metrics = getApplicationContext().getResources().getDisplayMetrics();
		screenWidth = metrics.widthPixels;
		screenHeight = metrics.heightPixels;
		// This shared flag is set on every visit; nothing in this class clears it.
		ThemeModel.defaultBackground = true;
		TextView tv = (TextView) findViewById(R.id.textView1);
		assetManager = getResources().getAssets();
		packageName = getPackageName();
		asset = getAssets();

		try {

			// listPath is built from files in the same order, so grid position i shows files[i];
			// the click handler depends on that match.
			files = assetManager.list("background");
			listPath = new ArrayList<String>();
			for (String file : files) {
				listPath.add("background" + File.separator + file);
			}
			if (listPath != null) {
				gridView = (GridView) findViewById(R.id.dbPic);
				adp = new GridViewAdapter(this, listPath);
				gridView.setAdapter(adp);

			}
		} catch (Exception e) {

			e.printStackTrace();
		}

		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adpt, View view,
					int position, long id) {
				Intent i = new Intent(DefaultBackground.this,
						Setting.class);
				// Example: with files {"a.jpg", "b.jpg"}, tapping position 1 opens
				// "background/b.jpg".
				String name = files[position];
				try {
					InputStream inputStream = assetManager.open("background/"
							+ name);
					Bitmap bmp = BitmapFactory.decodeStream(inputStream);
					inputStream.close();
					// If the asset cannot be opened, the IOException is only logged. If it cannot
					// be decoded, decodeStream returns null and allThemeApply's empty catch
					// swallows the failure. In both cases Setting still opens with the backgrounds
					// unchanged.
					allThemeApply(bmp);
				} catch (IOException e) {
					e.printStackTrace();
				}
				startActivity(i);
				finish();

			}
		});
		
		db_back = (ImageView) findViewById(R.id.db_back);
		db_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Leaves without changing any background file.
				Intent i = new Intent(getApplicationContext(),
						Setting.class);
				startActivity(i);
				finish();
			}
		});

	}

	private String[] getImage() throws IOException {
		AssetManager assetManager = getAssets();
		return assetManager.list("background");

	}
	
	/**
	 * Writes the bitmap as JPEG at quality 70 to lock_bg.jpg, then lock1_bg.jpg through
	 * lock9_bg.jpg, in the Background folder. The first failure skips the remaining files, and the
	 * exception is dropped without a message.
	 */
	public void allThemeApply(Bitmap bitmap){
		try {
			File file = new File(Environment.getExternalStorageDirectory()
					+ "/Android/data/" + packageName + "/Background");
			if (!file.exists())
				file.mkdirs();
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
		}

		
	}

}
