/*
 * Fills a grid with snapshot files. Each cell is a square ImageView a third of the screen wide,
 * showing the file at its path decoded to cell size by BitmapCompression. The constructor that
 * takes only a Context copies the absolute paths of SnapGallary.listFile once. Later changes to
 * that list only appear in a new adapter.
 */
package tordarix.myphotoapplock;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.applock.suport.BitmapCompression;

import java.io.File;
import java.util.ArrayList;

/**
 * GridView adapter showing snapshot files by path (SnapGallary). Built with only a Context it holds
 * the files of SnapGallary.listFile, one item each (MyimageActivity counts its pages with it).
 */
public class imageAdapter extends BaseAdapter {
    Context context;
    ArrayList<String> paths;
    int cellWidth;

    public imageAdapter(Context context, ArrayList<String> paths) {
        this.context = context;
        this.paths = paths;
        // Integer division, so a 1080-pixel-wide screen gives 360-pixel cells.
        cellWidth = context.getResources().getDisplayMetrics().widthPixels / 3;
    }

    public imageAdapter(Context context) {
        // The list starts empty, so a null listFile gives zero items.
        this(context, new ArrayList<String>());
        if (SnapGallary.listFile != null) {
            for (File file : SnapGallary.listFile) {
                paths.add(file.getAbsolutePath());
            }
        }
    }

    @Override
    public int getCount() {
        return paths.size();
    }

    @Override
    public Object getItem(int position) {
        return paths.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView imageView;
        if (convertView == null) {
            imageView = new ImageView(context);
            // A height equal to cellWidth makes the cells square, while the width fills the grid
            // column.
            imageView.setLayoutParams(new AbsListView.LayoutParams(
                    AbsListView.LayoutParams.MATCH_PARENT, cellWidth));
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setPadding(4, 4, 4, 4);
        } else {
            imageView = (ImageView) convertView;
        }
        // The file is decoded again on every bind, so a recycled view always gets the bitmap for
        // its new position.
        imageView.setImageBitmap(BitmapCompression.decodeFile(new File(paths.get(position)),
                cellWidth, cellWidth));
        return imageView;
    }
}
