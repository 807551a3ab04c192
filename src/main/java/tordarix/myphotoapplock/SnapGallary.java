/*
 * Shows a grid of snapshot image files kept in this app's folder on external storage and opens one
 * when tapped. onCreate fills snapPaths from that folder before building the adapter, so the
 * adapter receives the complete list. A tap stores the position and starts MyimageActivity, and
 * back starts a new Setting screen.
 */
package tordarix.myphotoapplock;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;

import java.io.File;
import java.util.ArrayList;

import utils.ThemeModel;

public class SnapGallary extends Activity {
    GridView gridView;
    Context context;
    private imageAdapter imageAdapter;
    /**
     * Static, so the last listing outlives this activity instance for as long as the process
     * lives.
     */
    static File[] listFile;
    ArrayList<String> snapPaths = new ArrayList<>();
    ImageView theme_back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_snap_gallary);
        getFromSdcard();
        gridView = (GridView) findViewById(R.id.gridView1);
        imageAdapter = new imageAdapter(SnapGallary.this, snapPaths);
        gridView.setAdapter(imageAdapter);
        theme_back = (ImageView) findViewById(R.id.theme_back);
        theme_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(SnapGallary.this, Setting.class));
                finish();
            }
        });

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // The tapped grid position is passed through the static ThemeModel.position rather
                // than as an Intent extra, and the gallery then closes itself.
                ThemeModel.position = position;
                startActivity(new Intent(getApplicationContext(), MyimageActivity.class));
                finish();
            }
        });

    }

    /**
     * The path is the external storage root followed by Android/data, the package name and
     * Background/snapShot. If that is not a directory, or listFiles returns null on an I/O error,
     * snapPaths stays empty and the grid shows nothing. Otherwise every entry, including any
     * subfolders, is added in the unsorted order listFiles returns.
     */
    public void getFromSdcard() {
        File file = new File(new File(Environment.getExternalStorageDirectory() +
                File.separator + "Android/data"
                + File.separator + getPackageName() +
                File.separator + "Background/snapShot").toString());
        if (file.isDirectory()) {
            listFile = file.listFiles();
            if (listFile == null) {
                return;
            }

            for (File files : listFile
                    ) {
                snapPaths.add(files.getAbsolutePath());
            }


        }
    }
}
