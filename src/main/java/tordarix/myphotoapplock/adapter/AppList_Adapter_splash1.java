/*
 * Binds three parallel string lists (links, icon URLs, names) to grid cells: each cell shows a
 * name and an icon loaded with Glide, and a tap opens that cell's link through an ACTION_VIEW
 * intent. All three lists are read at the same adapter position, so they have to stay the same
 * length.
 */
package tordarix.myphotoapplock.adapter;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

import tordarix.myphotoapplock.R;

public class AppList_Adapter_splash1 extends RecyclerView.Adapter<AppList_Adapter_splash1.MyViewHolder> {

    ArrayList<String> dLink = new ArrayList<>();
    ArrayList<String> dName = new ArrayList<>();
    ArrayList<String> dIcon = new ArrayList<>();

    private static LayoutInflater inflater = null;
    SparseBooleanArray mSparseBooleanArray;
    private Context context;
    int width;

    /**
     * Keeps the caller's list objects themselves, so whatever those lists hold at bind time is
     * what the cells show.
     */
    public AppList_Adapter_splash1(Context context, ArrayList<String> dLink, ArrayList<String> dIcon, ArrayList<String> dName) {
        this.context = context;
        this.dLink = dLink;
        this.dName = dName;
        this.dIcon = dIcon;

        mSparseBooleanArray = new SparseBooleanArray(this.dLink.size());

    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View app_panel_layout = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_appstore_splash, parent, false);
        return new MyViewHolder(app_panel_layout);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {

        holder.txtname.setText(dName.get(position));
        // Selecting the name lets it scroll when the cell layout uses marquee ellipsizing;
        // otherwise the text just stays truncated.
        holder.txtname.setSelected(true);

        // Shows the launcher icon until the remote image arrives, then cross-fades to it.
        Glide.with(context).load(dIcon.get(position))
                .placeholder(R.mipmap.ic_launcher)
                .crossFade()
                .into(holder.imgIcon);


        // The listener is replaced on every bind, so a recycled cell opens the link of the item it
        // currently shows, picked by the position captured here.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Uri uri = Uri.parse(dLink.get(position));
                Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);

                try {
                    context.startActivity(goToMarket);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(context, "You don't have Google Play installed",
                            Toast.LENGTH_LONG).show();
                }

            }
        });

        System.gc();
    }

    @Override
    public int getItemCount() {
        // Counts by the link list, so the name and icon lists need at least as many entries or
        // get(position) throws during binding.
        return dLink.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder{

        public ImageView imgIcon;
        public TextView txtname;
        public int position = getAdapterPosition();

        public MyViewHolder(View view) {
            super(view);
            imgIcon = (ImageView) view.findViewById(R.id.imglogo);
            txtname = (TextView) view.findViewById(R.id.txtname);

        }

    }
}
