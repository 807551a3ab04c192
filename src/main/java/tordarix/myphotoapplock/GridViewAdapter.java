package tordarix.myphotoapplock;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * GridView adapter showing asset images, one cell per asset path (DefaultBackground). Cells are a
 * third of the screen wide and half again as tall.
 */
public class GridViewAdapter extends BaseAdapter {
    Context context;
    ArrayList<String> assetPaths;
    int cellWidth;

    public GridViewAdapter(Context context, ArrayList<String> assetPaths) {
        this.context = context;
        this.assetPaths = assetPaths;
        // The cell width is fixed when the adapter is built.
        cellWidth = context.getResources().getDisplayMetrics().widthPixels / 3;
    }

    @Override
    public int getCount() {
        return assetPaths.size();
    }

    @Override
    public Object getItem(int position) {
        return assetPaths.get(position);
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
            imageView.setLayoutParams(new AbsListView.LayoutParams(
                    AbsListView.LayoutParams.MATCH_PARENT, cellWidth * 3 / 2));
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setPadding(4, 4, 4, 4);
        } else {
            imageView = (ImageView) convertView;
        }
        // Decodes again on every bind; a null bitmap leaves the cell empty.
        imageView.setImageBitmap(decodeAsset(assetPaths.get(position)));
        return imageView;
    }

    /**
     * Decodes the asset sampled down by powers of two while it stays at least a cell wide; null when
     * it cannot be read.
     */
    Bitmap decodeAsset(String path) {
        try {
            BitmapFactory.Options bounds = new BitmapFactory.Options();
            // The first pass reads only the size, allocating no pixels; the stream is opened again
            // for the real decode because the first one has been consumed.
            bounds.inJustDecodeBounds = true;
            InputStream in = context.getAssets().open(path);
            BitmapFactory.decodeStream(in, null, bounds);
            in.close();

            BitmapFactory.Options options = new BitmapFactory.Options();
            // width only: any height is enough
            options.inSampleSize = BitmapHelper.calculateInSampleSize(bounds, cellWidth, 0);
            in = context.getAssets().open(path);
            Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
            in.close();
            return bitmap;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
