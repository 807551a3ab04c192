/*
 * Supplies the four tabs of a ViewPager: positions 0 to 3 map, in the same order, to a fragment
 * from getItem and to a title from getPageTitle, and getCount caps positions at 4. The base class
 * asks getItem for a fragment only when it has none for that position and keeps it through the
 * FragmentManager.
 */
package tordarix.myphotoapplock.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import tordarix.myphotoapplock.R;
import tordarix.myphotoapplock.fragment.HotApps;
import tordarix.myphotoapplock.fragment.NewApps;
import tordarix.myphotoapplock.fragment.ToolsApps;
import tordarix.myphotoapplock.fragment.TrendingApps;

public class BackFragmentPagerAdapter extends FragmentPagerAdapter {

    /**
     * Held only to resolve tab titles from string resources.
     */
    private Context mContext;

    @SuppressLint("UseSparseArrays")
    public BackFragmentPagerAdapter(Context context, FragmentManager fm) {
        super(fm);
        mContext = context;
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                return new TrendingApps();
            case 1:
                return new NewApps();
            case 2:
                return new ToolsApps();
            case 3:
                return new HotApps();
            default:
                // The pager does not reach this branch, since getCount keeps positions within 0 to
                // 3; the same holds for the null title below.
                return null;

        }
    }


    @Override
    public CharSequence getPageTitle(int position) {
        switch (position) {
            case 0:
                return mContext.getString(R.string.trending);
            case 1:
                return mContext.getString(R.string.new_app);
            case 2:
                return mContext.getString(R.string.tools);
            case 3:
                return mContext.getString(R.string.hot);

            default:
                return null;
        }
    }

    @Override
    public int getCount() {
        return 4;
    }
}
