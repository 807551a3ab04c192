/*
 * Shows the files in SnapGallary.listFile as full-screen pages in a ViewPager, opening on the page
 * in ThemeModel.position. Each file is decoded once in onCreate into its own ImageView. A delete
 * button removes the file under the most recent scroll position, tells the media scanner, and goes
 * back to SnapGallary. The back arrow and the back key also return to SnapGallary and finish this
 * activity.
 */
package tordarix.myphotoapplock;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.applock.suport.BitmapCompression;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import utils.ThemeModel;

public  class MyimageActivity extends Activity {
    int index;
    List<ImageView> images;
    ViewPager viewPager;
    int currentPosition;
    ImageView imageView;
    ImageButton deleteButton;
    int itemId;
     String imagePath;
  	Context context;
  	RelativeLayout flEditor;
  	TextView titleView;
  	Bitmap icon;
  			Matrix savedMatrix = new Matrix();

  			static final int NONE = 5;
  			static final int DRAG = 6;
  			static final int ZOOM = 7;
  			int mode = DRAG;

  			PointF start = new PointF();
  			PointF mid = new PointF();
  			float distance = 0f;
  			float[] lastEvent = null;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.activity_myimage);
        
        flEditor = (RelativeLayout) findViewById(R.id.shre);
        imageAdapter adapter = new imageAdapter(this);
        
        images = new ArrayList<ImageView>();
        
     
         deleteButton = (ImageButton) findViewById(R.id.imageButton1);
        
        // The adapter's count must not exceed SnapGallary.listFile's length, or the lookup below
        // throws.
        for (index = 0; index < adapter.getCount(); index++) {
            imageView = new ImageView(MyimageActivity.this);
            imageView.setScaleType(ImageView.ScaleType.CENTER);
            images.add(imageView);
           // imagePath is overwritten on each pass and ends up holding the last file's path.
           imagePath = SnapGallary.listFile[index].toString();
            // Decodes sampled down to the screen's size, so a large file does not cost its full
            // bitmap memory.
            imageView.setImageBitmap(BitmapCompression.decodeFile(new File(imagePath),
                    getResources().getDisplayMetrics().heightPixels, getResources().getDisplayMetrics().widthPixels));
        }
        
        ImagePagerAdapter pagerAdapter = new ImagePagerAdapter(images);
         viewPager = (ViewPager) findViewById(R.id.pager);
        viewPager.setAdapter(pagerAdapter);
       
        
        
        // Set before the listener is added below.
        viewPager.setCurrentItem(ThemeModel.position);
        
    	viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
 			

 			
 			public void onPageSelected(int position) {
 				
 			}
 			
 			// Called many times during a scroll with the index of the leftmost visible page. Each
 			// call replaces the delete listener, so a tap deletes the file for the last index
 			// reported.
 			public void onPageScrolled(int currentPosition, float arg1, int positionOffsetPixels) {
 				
 				final File fdelete = new File(SnapGallary.listFile[currentPosition].toString());
 				deleteButton.setOnClickListener(new View.OnClickListener() {
 					
 					@SuppressLint("ShowToast")
 					@Override
 					public void onClick(View v) {
 						
 						if (fdelete.exists()) {
 				            fdelete.delete();
 				            // The scan request for the deleted path lets the media store update
 				            // its entry for that file.
 				            Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
 							scanIntent.setData(Uri.fromFile(fdelete));
 							sendBroadcast(scanIntent);
 							// Reopens the gallery and finishes this activity.
 							startActivity(new Intent(MyimageActivity.this,SnapGallary.class));
 							finish();
 				        } else {
 				            Toast.makeText(getApplicationContext(), "file not Deleted ",2000).show();
 				        }
 					}
 				});
 				
 				
 				
 			}
 			
 			@Override
 			public void onPageScrollStateChanged(int arg0) {
 				
 			}
 		});
  		
  		
        
        ImageView button_back = (ImageView) findViewById(R.id.backpressedd111);
		              button_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				startActivity(new Intent(getApplicationContext(), SnapGallary.class));
				finish();
			}
		});
    }
    @Override
	public void onBackPressed() {
		// The task goes to the background first, then the gallery starts and this activity
		// finishes.
		moveTaskToBack(true);
		startActivity(new Intent(getApplicationContext(), SnapGallary.class));
		finish();
	}
    
    
 
}
