package tordarix.myphotoapplock;

import android.content.Context;

import java.util.ArrayList;

/**
 * GridView adapter showing asset images (DefaultBackground1): GridViewAdapter with the arguments
 * the other way round.
 */
public class BgsssAdapter extends GridViewAdapter {

    public BgsssAdapter(ArrayList<String> assetPaths, Context context) {
        // Swaps the arguments into GridViewAdapter's order; nothing else differs.
        super(context, assetPaths);
    }
}
