/*
 * Supplies one grid cell per ThemeModel. It inflates item_lock_theme only when no recycled view is
 * given, then fills the image from the asset at item.path and the text from item.label. The list
 * is kept by reference, so changes to it appear once the grid redraws.
 */
package tordarix.myphotoapplock;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import utils.ThemeModel;

/**
 * LockThemesActivity's grid: each theme's picture (its asset path) and label.
 */
public class LockThemeAdapter extends BaseAdapter {

    Context context;
    ArrayList<ThemeModel> data;

    public LockThemeAdapter(Context context, ArrayList<ThemeModel> data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, since the items have no id of their own.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Passing the parent with false gives the row the parent's layout params without
            // attaching it twice.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_lock_theme, parent, false);
        }
        ThemeModel item = data.get(position);
        ImageView image = (ImageView) convertView.findViewById(R.id.theme_image);
        try {
            InputStream in = context.getAssets().open(item.path);
            // The asset is decoded at full size on every bind.
            image.setImageBitmap(BitmapFactory.decodeStream(in));
            in.close();
        } catch (IOException e) {
            // If the asset cannot be opened, the image is left as it was, but the label below is
            // still set.
            e.printStackTrace();
        }
        ((TextView) convertView.findViewById(R.id.theme_label)).setText(item.label);
        return convertView;
    }
}
