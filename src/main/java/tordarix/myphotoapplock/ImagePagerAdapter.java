/*
 * Shows a fixed list of ImageViews as pager pages, adding each page's view to the container when
 * asked and removing it when destroyed.
 */
package tordarix.myphotoapplock;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.List;

class ImagePagerAdapter extends PagerAdapter {
	Context context;
	 ImageView imageView;
	/**
	 * Holds the position most recently built; the pager builds neighbouring pages ahead, so this
	 * can differ from the visible page.
	 */
	static int currentPosition;
	private List<ImageView> images;

	public ImagePagerAdapter(Context context) {
	}

	public	ImagePagerAdapter(List<ImageView> images) {
		this.images = images;

	}

	@Override

	public Object instantiateItem(ViewGroup container, int position) {

		imageView =images.get(position);
		currentPosition=position;

		container.addView(imageView);

		return imageView;

	}



	@Override

	public void destroyItem(ViewGroup container, int position, Object object)

	{
		container.removeView(images.get(position));
	}



	@Override

	public int getCount() {


		return images.size();

	}



	@Override

	public boolean isViewFromObject(View view, Object object) {

		// Identity comparison works because instantiateItem returns the page view itself as its
		// key.
		return (view == object);

	}

}
