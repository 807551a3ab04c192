/*
 * Lists the image assets in the "background" asset folder in a grid and, when one is tapped, saves
 * it as the lock-screen background, then opens the Setting screen. listTexture fills the static
 * fileList (bare names) and listPath (folder-prefixed paths) in the same order before the adapter
 * is built, and the click handler reads both at the grid position. allThemeApply empties the
 * Android/data/<package>/Background folder on external storage and writes the chosen bitmap there
 * as ten identical JPEG files. The back image returns to Setting without touching those files.
 */
package tordarix.myphotoapplock;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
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

public class DefaultBackground1 extends AppCompatActivity{
	private Bitmap bitmapstick;
	Bitmap bmp;
	GridView gridView;
	LockThemeAdapter customGridAdapter;
	BgsssAdapter adp;
	/**
	 * Bare entry names from the asset folder, set by listTexture; static, so every instance of
	 * this screen shares the latest listing.
	 */
	private static String[] fileList;
	AssetManager asset;
	/**
	 * Paths such as "background/<name>", one per fileList entry and in the same order; listTexture
	 * replaces it with a new list on each call.
	 */
	static ArrayList<String> listPath;
	AssetManager assetManager;
	Context context;
	private DisplayMetrics metrics;
	int screenWidth, screenHeight;
	String names[];
	int theme;
	ImageView db_back;
	/**
	 * Set in onCreate, as DefaultBackground does; the storage paths are built from it.
	 */
	static	String packageName;
	static String[] files;
	/**
	 * Reused for each of the nine numbered copies written by allThemeApply.
	 */
	private OutputStream fileOutputStream;
	ArrayList<ThemeModel> gridArray = new ArrayList<ThemeModel>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_default_background1);
		packageName = getPackageName();
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		 theme = prefs.getInt("lock_theme",0);
		metrics = getApplicationContext().getResources().getDisplayMetrics();
		screenWidth = metrics.widthPixels;
		screenHeight = metrics.heightPixels;

		 ThemeModel.defaultBackground=true;

		TextView textView1=(TextView) findViewById(R.id.textView1);

		 // Must run before the adapter is created, because the adapter receives listPath and
		 // listTexture swaps in a new list object.
		 listTexture("background");

        gridView = (GridView) findViewById(R.id.dbPic);
		 BgsssAdapter adapter = new BgsssAdapter(listPath,this);
		gridView.setAdapter(adapter);

		// apply the chosen background
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {

				// The grid position indexes fileList and listPath directly because both were
				// filled in the same order.
				String currentItem = fileList[position];
				AssetManager assetManager = getAssets();

				Intent intent;
				try {
					InputStream ims = assetManager.open(listPath.get(position));
					 bitmapstick = BitmapFactory.decodeStream(ims);
					ims.close();


					// The path is rebuilt from the bare name, so it matches
					// listPath.get(position); for example, entry "x.jpg" opens "background/x.jpg".
					InputStream input = assetManager.open("background/"+fileList[position]);
					Bitmap b = BitmapFactory.decodeStream(input);
					input.close();
					// allThemeApply catches its own failures, so the navigation below runs whether
					// or not the files were written.
					allThemeApply(b);

				} catch (IOException ex) {
					ex.printStackTrace();

				}

				// finish() removes this picker, so pressing back in Setting does not return to it.
				intent = new Intent(DefaultBackground1.this, tordarix.myphotoapplock.Setting.class);
				startActivity(intent);
				finish();
			}
		});

		// The back image leaves the saved background files unchanged.
		db_back=(ImageView) findViewById(R.id.db_back);
		db_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				Intent intent;
				intent = new Intent(DefaultBackground1.this,tordarix.myphotoapplock.Setting.class);
				startActivity(intent);
				finish();
			}
		});

	}
	/**
	 * Lists the entries of the asset folder path, keeps the names in fileList and adds "path/name"
	 * to listPath for each one. If listing throws, the stack trace is printed and listPath stays
	 * empty, which gives the grid no items.
	 */
	private void listTexture(String path)
	{
		listPath=new ArrayList<String>();
		listPath.clear();
		AssetManager assetManager = getResources().getAssets();

		try {
			fileList = assetManager.list(path);
			// The null check keeps a null listing from throwing; in that case listPath stays
			// empty.
			if(fileList !=null)
			{
				for(int i=0; i<fileList.length; i++)
				{
					listPath.add(path+"/"+fileList[i]);
				}
			}
		}
		catch (IOException e) {
			e.printStackTrace();
		}
	}
	/**
	 * Writes bitmap as JPEG at quality 70 of 100, first to lock_bg.jpg and then to lock1_bg.jpg
	 * through lock9_bg.jpg, after deleting what the folder held. Any exception is swallowed. A
	 * failure partway keeps only the files written so far: if lock4_bg.jpg fails, lock_bg.jpg and
	 * lock1 to lock3 exist. A null bitmap throws at the first compress, so after the clearing step
	 * no files are written.
	 */
	public void allThemeApply(Bitmap bitmap)
	{
		try {
			// With packageName "a.b" the folder is <external storage>/Android/data/a.b/Background;
			// packageName must be set by onCreate before this runs.
			File dir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/Android/data/" + packageName+ "/Background");
			if (dir.isDirectory())
			{
				// File.delete removes only files and empty folders, and its result is not checked,
				// so a non-empty subfolder would stay.
				String[] children = dir.list();
				for (int i = 0; i < children.length; i++) {
					new File(dir, children[i]).delete();
				}
			}


			Bitmap icon =bitmapstick;

			File myDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/Android/data/" + packageName+ "/Background" );
			// mkdirs creates any missing parent folders too, which the first save needs.
			if (!myDir.exists()) {
				myDir.mkdirs();
			}
			File file = new File(myDir, "/" + "lock_bg.jpg");

			OutputStream output = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 70, output);
			output.flush();
			output.close();




			myDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/Android/data/" + packageName+ "/Background" );
			File file1 = new File(myDir, "/" + "lock1_bg.jpg");
			File file2 = new File(myDir, "/" + "lock2_bg.jpg");
			File file3 = new File(myDir, "/" + "lock3_bg.jpg");
			File file4 = new File(myDir, "/" + "lock4_bg.jpg");
			File file5 = new File(myDir, "/" + "lock5_bg.jpg");
			File file6 = new File(myDir, "/" + "lock6_bg.jpg");
			File file7 = new File(myDir, "/" + "lock7_bg.jpg");
			File file8 = new File(myDir, "/" + "lock8_bg.jpg");
			File file9 = new File(myDir, "/" + "lock9_bg.jpg");

			// Each copy is opened, written, flushed and closed before the next is opened, so at
			// most one stream is open at a time.
			fileOutputStream=new FileOutputStream(file1);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 70, fileOutputStream);
			fileOutputStream.flush();
			fileOutputStream.close();

			fileOutputStream=new FileOutputStream(file2);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 70, fileOutputStream);
			fileOutputStream.flush();
			fileOutputStream.close();

			fileOutputStream=new FileOutputStream(file3);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 70, fileOutputStream);
			fileOutputStream.flush();
			fileOutputStream.close();

			fileOutputStream=new FileOutputStream(file4);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 70, fileOutputStream);
			fileOutputStream.flush();
			fileOutputStream.close();

			fileOutputStream=new FileOutputStream(file5);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 70, fileOutputStream);
			fileOutputStream.flush();
			fileOutputStream.close();

			fileOutputStream=new FileOutputStream(file6);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 70, fileOutputStream);
			fileOutputStream.flush();
			fileOutputStream.close();

			fileOutputStream=new FileOutputStream(file7);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 70, fileOutputStream);
			fileOutputStream.flush();
			fileOutputStream.close();

			fileOutputStream=new FileOutputStream(file8);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 70, fileOutputStream);
			fileOutputStream.flush();
			fileOutputStream.close();

			fileOutputStream=new FileOutputStream(file9);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 70, fileOutputStream);
			fileOutputStream.flush();
			fileOutputStream.close();

		} catch (Exception e)
		{


		}
	}
}
