/*
 * Shows the photos of one folder as a grid of Glide thumbnails, each with a checkbox. The entry
 * list is static, so every instance and any other class see the same data. In single-pick mode
 * (Util.isMaxSelect false), checking a box puts the Uri into ThemeModel, starts CropImageActivity
 * and finishes the host activity. In multi-pick mode it adds the Uri to Util.uri up to a limit and
 * updates the counter label in FolderImageActivity. Unchecking removes the Uri and lowers the
 * counters, and the context must be an Activity because it is cast to one.
 */
package galmerix.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

import tordarix.myphotoapplock.CropImageActivity;
import tordarix.myphotoapplock.R;

import photostudio.galmerix.FolderImageActivity;
import photostudio.galmerix.media.AndroidUtilites;
import photostudio.galmerix.media.ApplicationLoader;
import photostudio.galmerix.media.MediaGalleryController;

import utils.ThemeModel;

public class PhotoListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {


    /**
     * Static and shared: addAll on any instance replaces the entries that every instance shows.
     */
    public static ArrayList<MediaGalleryController.PhotoEntry> photoEntries = new ArrayList<MediaGalleryController.PhotoEntry>();

    ImageLoader imageLoader;
    int VIEW_TYPE = 0;
    CellFeedViewHolder cellFeedViewHolder = null;

    int selectedCount;
    Context acontext;
    int currentPosition = 0;
    int itemCount = 0;
    static boolean isActionMultiplePick;


    public PhotoListAdapter(Context acontext,ImageLoader imageLoader) {

        this.imageLoader = imageLoader;
        this.acontext = acontext;

    }
    public void addAll(ArrayList<MediaGalleryController.PhotoEntry> photoEntriesNew)
    {

        photoEntries.clear();
        photoEntries.addAll(photoEntriesNew);
        itemCount = photoEntries.size();
        notifyDataSetChanged();

    }

    @Override
    public int getItemCount() {
        return photoEntries.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {

        final CellFeedViewHolder holder= (CellFeedViewHolder)viewHolder;
        bindGridFeedItem(position, holder);

        // The old listener is removed before restoring the checked state, so reusing a recycled
        // row does not fire the callback and add or remove a Uri.
        holder.imgQueueMultiSelected.setOnCheckedChangeListener(null);
        holder.imgQueueMultiSelected.setChecked(photoEntries.get(position).isSelected());
        holder.imgQueueMultiSelected.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The flag goes to the holder's current adapter position, while the Uri is read
                // from the position captured when the row was bound.
                photoEntries.get(holder.getAdapterPosition()).setSelected(isChecked);
                Uri imageUri = Uri.parse(photoEntries.get(position).path);
                if (isChecked){
                    // Single-pick: the first check stores the Uri and crop flags in ThemeModel,
                    // opens CropImageActivity and closes this screen.
                    if (!Util.isMaxSelect) {
                        ThemeModel.cropAndSetBackground = true;
                        ThemeModel.cropImage = true;
                        ThemeModel.selectedImageUri = imageUri;
                        Intent intent = new Intent(acontext, CropImageActivity.class);
                        acontext.startActivity(intent);
                        ((Activity) acontext).finish();

                    } else {
                        // In multi-pick mode, at most 10 Uris are added, with Util.multiPickCount
                        // counting them.
                        if (Util.multiPickCount < 10) {

                            // Example: with 9 Uris picked, this check adds the tenth and raises
                            // multiPickCount to 10; the next check goes to the limit branch.
                            Util.uri.add(imageUri);
                            Util.multiPickCount++;
                            Toast.makeText(acontext, "Maximum ckecked", 2000).show();
                            Util.selected++;
                            FolderImageActivity.selectedIm.setText(String.valueOf(Util.selected));

                        } else {
                            // The toast appends the current count, for example "Maximum Select
                            // limit10".
                            Toast.makeText(acontext, "Maximum Select limit" + Util.multiPickCount,
                                    2000).show();
                            // The data flag and the checkbox are both cleared, so the photo
                            // does not show as picked.
                            photoEntries.get(holder.getAdapterPosition()).setSelected(false);
                            buttonView.setChecked(false);
                        }
                    }
                }
                else {
                    // In single-pick mode the counter goes down only if the Uri was in the list.
                    if (!Util.isMaxSelect) {
                        if (Util.uri.contains(imageUri))
                            Util.selected--;

                        Util.uri.remove(imageUri);
                    } else {
                        // A check rejected at the limit comes back here through setChecked(false);
                        // its Uri was never added, so no counter is lowered.
                        if (Util.uri.contains(imageUri)) {
                            Toast.makeText(acontext, "Maximum Unckeckedt", 2000).show();
                            Util.uri.remove(imageUri);
                            Util.multiPickCount--;
                            Util.selected--;
                            FolderImageActivity.selectedIm.setText(String.valueOf(Util.selected));
                        }
                    }

                }
            }
        });

    }


    private void bindGridFeedItem(int position, CellFeedViewHolder holder) {

        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageOnLoading(android.R.color.transparent)
                .cacheInMemory(true).cacheOnDisc(true).considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565).build();

        // Glide loads the thumbnail, first at a tenth of its size, center-cropped with no fade,
        // and shows mask_3 while loading and on error.
        Glide.with(acontext).load(photoEntries.get(position).thumbPath)
                .placeholder(R.drawable.mask_3).thumbnail(0.1f).dontAnimate().centerCrop().error(R.drawable.mask_3).into(holder.ivPhoto);

        holder.imgQueueMultiSelected.setTag(position);

    }

    @SuppressLint("InlinedApi")
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {


        CellFeedViewHolder viewHolder = null;
        View outView = null;
        // Only type 0 is built; for any other type, or if inflating throws, the holder kept from
        // an earlier call is returned.
        if (viewType == 0) {
            try {
                // Inflated with the application context rather than the parent's.
                outView = LayoutInflater.from(ApplicationLoader.applicationContext).inflate(R.layout.row_video_grid, viewGroup, false);
                viewHolder = new CellFeedViewHolder(outView);
                cellFeedViewHolder = viewHolder;

                viewHolder.flGridCell = (android.widget.FrameLayout) outView.findViewById(R.id.flGridCell);
                // full width, height of a third of the screen width
                LinearLayout.LayoutParams llBoxParam = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, AndroidUtilites.getScreenWidth() /3);
                viewHolder.flGridCell.setLayoutParams(llBoxParam);

                viewHolder.ivPhoto = (ImageView) outView.findViewById(R.id.ivPhoto);
                // The checkbox also gets the adapter as click listener, but selection is handled
                // by the change listener set in onBindViewHolder.
                viewHolder.imgQueueMultiSelected = (CheckBox) outView.findViewById(R.id.checkBox1);

                viewHolder.imgQueueMultiSelected.setOnClickListener(this);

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
    @SuppressLint("ShowToast")

    public void onClick(View view) {
    }

    /**
     * Fields are set by onCreateViewHolder after construction.
     */
    public static class CellFeedViewHolder extends RecyclerView.ViewHolder {

        android.widget.FrameLayout flGridCell;
        ImageView ivPhoto;
        CheckBox imgQueueMultiSelected;
        TextView selectedIm;

        public CellFeedViewHolder(View outView) {
            super(outView);
        }

    }

}
