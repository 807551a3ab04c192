package photostudio.galmerix;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import galmerix.adapter.AlbumListAdapter;
import photostudio.galmerix.media.MediaGalleryController;
import tordarix.myphotoapplock.R;
import tordarix.myphotoapplock.Setting;

/**
 * The gallery picker's album list (Setting's change background). Tapping an album opens its photos
 * in FolderImageActivity; back returns to Setting.
 */
public class PhotoDisplayActivity extends Activity {
    RecyclerView rvAlbums;
    AlbumListAdapter albumListAdapter;
    ImageLoader imageLoader;
    ImageView btnBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_display);

        imageLoader = ImageLoader.getInstance();
        // ImageLoader is a process-wide singleton and is set up only once; FolderImageActivity
        // uses the same instance without setting it up.
        if (!imageLoader.isInited()) {
            imageLoader.init(ImageLoaderConfiguration.createDefault(getApplicationContext()));
        }

        // Read again here, so the albums are current and nothing is left selected.
        new MediaGalleryController().loadGalleryPhotosAlbums(this);

        rvAlbums = (RecyclerView) findViewById(R.id.rvAlbums);
        rvAlbums.setLayoutManager(new LinearLayoutManager(this));
        albumListAdapter = new AlbumListAdapter(this, imageLoader);
        rvAlbums.setAdapter(albumListAdapter);
        // The load above runs on this thread, so the list is complete before it reaches the
        // adapter.
        albumListAdapter.addAll(MediaGalleryController.albumsSorted);

        btnBack = (ImageView) findViewById(R.id.album_back);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    /**
     * Opens the photo grid of the album (AlbumListAdapter's tap); FolderImageActivity finds it by
     * bucket name.
     */
    public void selectAlbumData(int position, String bucketName, int count, String coverPath) {
        // Only the bucket name is passed on; position, count and coverPath go unused.
        Intent intent = new Intent(this, FolderImageActivity.class);
        intent.putExtra("bucketName", bucketName);
        startActivity(intent);
        // This screen finishes so that back from the grid, which starts a new album list, leaves
        // no second copy on the stack.
        finish();
    }

    @Override
    public void onBackPressed() {
        // Back always goes to Setting, whatever screen started this one.
        startActivity(new Intent(this, Setting.class));
        finish();
    }
}
