/*
 * Finds the album named by the bucketName extra in the static MediaGalleryController.albumsSorted,
 * loading the albums first if that list is empty. Its photos then fill a three-column
 * PhotoListAdapter grid. The static selectedIm is set up here from the shared Util.selected and
 * Util.isMaxSelect so the adapter can update it. Back never pops the stack; it starts
 * PhotoDisplayActivity, which reloads the albums, and closes this screen.
 */
package photostudio.galmerix;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

import galmerix.adapter.PhotoListAdapter;
import galmerix.adapter.Util;
import photostudio.galmerix.media.MediaGalleryController;
import tordarix.myphotoapplock.R;

/**
 * The photo grid of one album (extra "bucketName"). Ticking a photo hands it to CropImageActivity
 * (PhotoListAdapter); back returns to the album list.
 */
public class FolderImageActivity extends Activity {
    /** The count of photos picked in multi-pick mode, which PhotoListAdapter updates. */
    public static TextView selectedIm;
    RecyclerView rvPhotos;
    PhotoListAdapter photoListAdapter;
    ImageView btnBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_folder_image);

        String bucketName = getIntent().getStringExtra("bucketName");
        // The static list is empty if no load has run in this process or the last query failed;
        // loading here gives the lookup something to search.
        if (MediaGalleryController.albumsSorted.isEmpty()) {
            new MediaGalleryController().loadGalleryPhotosAlbums(this);
        }
        // Starts as an empty list, so an unknown bucket name shows an empty grid rather than
        // failing.
        ArrayList<MediaGalleryController.PhotoEntry> photos =
                new ArrayList<MediaGalleryController.PhotoEntry>();
        for (MediaGalleryController.AlbumEntry entry : MediaGalleryController.albumsSorted) {
            // TextUtils.equals treats two nulls as equal, so a missing extra matches an album
            // whose bucket name is null.
            if (TextUtils.equals(entry.bucketName, bucketName)) {
                photos = entry.photos;
                break;
            }
        }

        ((TextView) findViewById(R.id.tv_album_name)).setText(bucketName);
        selectedIm = (TextView) findViewById(R.id.selectedIm);
        selectedIm.setText(String.valueOf(Util.selected));
        // The counter shows only in multi-pick mode.
        selectedIm.setVisibility(Util.isMaxSelect ? View.VISIBLE : View.GONE);

        rvPhotos = (RecyclerView) findViewById(R.id.rvPhotos);
        rvPhotos.setLayoutManager(new GridLayoutManager(this, 3));
        photoListAdapter = new PhotoListAdapter(this, ImageLoader.getInstance());
        rvPhotos.setAdapter(photoListAdapter);
        photoListAdapter.addAll(photos);

        btnBack = (ImageView) findViewById(R.id.photo_back);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    @Override
    public void onBackPressed() {
        startActivity(new Intent(this, PhotoDisplayActivity.class));
        finish();
    }
}
