/*
 * Shows one row per media-store image album in a RecyclerView. Each bind loads the cover thumbnail
 * through Universal Image Loader, counts the album's images with a MediaStore query, and sets the
 * bucket name in a font loaded from assets. addAll replaces the whole list and redraws it. A tap
 * on a row's linear layout reads the row index stored in its tag. It then hands the index, bucket
 * name, the count saved during binding and the cover path to the hosting PhotoDisplayActivity, so
 * the context passed in must be that activity for clicks to work.
 */
package galmerix.adapter;

import android.content.ContentResolver;
import android.content.Context;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;

import tordarix.myphotoapplock.R;

import photostudio.galmerix.PhotoDisplayActivity;
import photostudio.galmerix.media.ApplicationLoader;
import photostudio.galmerix.media.MediaGalleryController;

public class AlbumListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {


    ImageLoader imageLoader;
    int VIEW_TYPE = 0;
    Context acontext;
    /**
     * Holder from the latest onCreateViewHolder call; onCreateViewHolder returns it and onClick
     * reads the count text from it.
     */
    CellFeedViewHolder cellFeedViewHolder = null;
    int itemCount = 0;
    AssetManager assets;
    /**
     * Owned by the adapter: addAll copies the given entries in, so later changes to the caller's
     * list do not show here.
     */
    private ArrayList<MediaGalleryController.AlbumEntry> albumEntries = new ArrayList<MediaGalleryController.AlbumEntry>();
    int currentPosition;
    int selectedPhotoCount;


    public AlbumListAdapter(Context acontext, ImageLoader imageLoader) {

        this.imageLoader = imageLoader;
        this.acontext = acontext;

        assets = acontext.getAssets();

    }
    /**
     * Clears before adding, so an empty argument empties the list; notifyDataSetChanged then
     * rebinds every visible row.
     */
    public void addAll(ArrayList<MediaGalleryController.AlbumEntry> albumEntriesListNew)
    {

        albumEntries.clear();
        albumEntries.addAll(albumEntriesListNew);
        itemCount = albumEntries.size();

        notifyDataSetChanged();

    }

    @Override
    public int getItemCount() {
        return albumEntries.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        bindGridFeedItem(position, (CellFeedViewHolder)viewHolder);


    }

    private void bindGridFeedItem(final int position, final CellFeedViewHolder cellFeedViewHolder) {

        // Transparent placeholder while loading, memory and disk caching, EXIF-based rotation,
        // power-of-two downsampling, and RGB_565, which stores 2 bytes per pixel instead of the 4
        // of ARGB_8888.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageOnLoading(android.R.color.transparent)
                .cacheInMemory(true).cacheOnDisc(true).considerExifParams(true)
                .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
                .bitmapConfig(Bitmap.Config.RGB_565).build();
        // String.valueOf turns a null thumbPath into the text "null" instead of throwing.
        imageLoader.displayImage(String.valueOf(albumEntries.get(position).coverPhoto.thumbPath),cellFeedViewHolder.ivPhoto,options);

        int numberOfImage;
        // The count is queried again on every bind, on the UI thread.
        numberOfImage = photoCountByAlbum(albumEntries.get(position).bucketName);
        // Saved on the entry so onClick can pass the same count without querying again.
        albumEntries.get(position).setPhotoCount(numberOfImage);
        // onClick parses this count back from tv_imae.
        cellFeedViewHolder.numberOfimage.setText(String.valueOf(numberOfImage));

        cellFeedViewHolder.tvBucketName.setText(albumEntries.get(position).bucketName);
        cellFeedViewHolder.tvBucketName.setTypeface(Typeface.createFromAsset(assets, "fonts/AvenirLTStd-Medium.otf"));

        // onClick turns this tag back into the index of the entry.
        cellFeedViewHolder.ll_album.setTag(position);

        String name = albumEntries.get(position).bucketName;

        // Alternates backgrounds by index: rows 0, 2, 4 get list_thumb_1 and rows 1, 3, 5 get
        // list_thumb_2.
        if ((position % 2) == 0) {
            cellFeedViewHolder.ll_album.setBackgroundDrawable(acontext.getResources()
                    .getDrawable(R.drawable.list_thumb_1));
        } else {
            cellFeedViewHolder.ll_album.setBackgroundDrawable(acontext.getResources()
                    .getDrawable(R.drawable.list_thumb_2));
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        CellFeedViewHolder viewHolder = null;
        View outView = null;
        // Only view type 0 is built; for any other type, or if inflating throws, the holder kept
        // from an earlier call is returned, which is null on the first call.
        if (viewType == 0) {
            try {
                outView = LayoutInflater.from(ApplicationLoader.applicationContext).inflate(R.layout.item_album_list, viewGroup, false);
                viewHolder = new CellFeedViewHolder(outView);
                cellFeedViewHolder = viewHolder;

                viewHolder.ivPhoto = (ImageView) outView.findViewById(R.id.iv_coverphoto);
                viewHolder.tvBucketName = (TextView) outView.findViewById(R.id.tv_bucketname);
                viewHolder.numberOfimage = (TextView) outView.findViewById(R.id.tv_imae);
                viewHolder.ll_album = (LinearLayout) outView.findViewById(R.id.linear);

                // Every row shares this adapter as its click listener; onClick tells rows apart by
                // the tag set in bindGridFeedItem.
                viewHolder.ll_album.setOnClickListener(this);

            } catch (Exception e) {

            }
        }

        return cellFeedViewHolder;

    }

    @Override
    public int getItemViewType(int position) {

        return VIEW_TYPE;

    }

    @Override
    public void onClick(View view) {

        int id = view.getId();

        selectedPhotoCount = Integer.parseInt(cellFeedViewHolder.numberOfimage.getText().toString());


        switch (id) {

            // The tag holds the row index; for row 3 the entry at index 3 supplies the bucket
            // name, the count stored during binding and the cover path, passed with the index to
            // PhotoDisplayActivity.
            case R.id.linear:

                ((PhotoDisplayActivity) acontext).selectAlbumData(
                        Integer.parseInt(String.valueOf(view.getTag())), albumEntries
                                .get(Integer.parseInt(String.valueOf(view
                                        .getTag()))).bucketName,
                        albumEntries.get(
                                Integer.parseInt(String.valueOf(view.getTag())))
                                .getPhotoCount(), String.valueOf(albumEntries.get(
                                Integer.parseInt(String.valueOf(view.getTag())))
                                .coverPhoto.thumbPath));

                break;

            default:
                break;

        }

    }

    /**
     * Counts the images whose BUCKET_DISPLAY_NAME equals albumName, so two folders with the same
     * display name are counted together; the all-column projection and the date sort do not change
     * the count.
     */
    private int photoCountByAlbum(String albumName) {

        try {
            ContentResolver cr = acontext.getContentResolver();
            String[] projection = null;
            String selection = MediaStore.Images.Media.BUCKET_DISPLAY_NAME
                    + " = ?";
            String[] selectionArgs = new String[]{albumName};
            String sortOrder = MediaStore.Images.Media.DATE_TAKEN + " DESC";
            Cursor imagecursor = cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, selection, selectionArgs, sortOrder);
            // The cursor is closed on both paths; no rows, a null cursor or any exception all give
            // 0.
            if (imagecursor.getCount() > 0) {
                int count = imagecursor.getCount();
                imagecursor.close();
                return count;
            }
            imagecursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return 0;
    }

    /**
     * Fields are filled by onCreateViewHolder after construction, not by the constructor.
     */
    public static class CellFeedViewHolder extends RecyclerView.ViewHolder {
        ImageView ivPhoto;
        TextView tvBucketName;
        TextView numberOfimage;
        LinearLayout ll_album;


        public CellFeedViewHolder(View outView) {
            super(outView);
        }

    }

}
