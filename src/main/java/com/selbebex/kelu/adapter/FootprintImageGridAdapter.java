/*
 * Binds footprint images into a grid, sizing every cell from the screen width and the image count
 * fixed at construction. bindView reuses or inflates a cell and looks up its image and mark views.
 * It then hands the image to ImageDisplayHelper with the cell size and an animate flag.
 * setFirstGifPosition and setGifAutoAnimate change that flag for later binds.
 */
package com.selbebex.kelu.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.selbebex.kelu.R;
import com.selbebex.kelu.database.dao.IMFootprintImage;
import com.selbebex.kelu.util.ImageDisplayHelper;

import java.util.ArrayList;

public class FootprintImageGridAdapter extends BaseListAdapter<IMFootprintImage> {

	private int itemWidth;

	private int itemHeight;

	private SimpleDraweeView image;

	private ImageView gifMarkView;

	private ImageView longMarkView;

	private int firstGifPosition = -1;

	private ImageDisplayHelper imageHelper;

	private boolean gifAutoAnimate;

	public FootprintImageGridAdapter(Activity activity,
			ArrayList<IMFootprintImage> bos, int screenWidth) {
		super(activity);
		items.addAll(bos);

		imageHelper = new ImageDisplayHelper(activity);

		if (bos != null) {
			if (bos.size() > 0) {
				int count = bos.size();
				// Example with screenWidth 1080: two or four images give 540-pixel square cells,
				// and any other count gives 360. An empty list leaves both sizes at 0.
				if (count == 2 || count == 4) {
					// 2张或4张时按一半宽度显示
					itemHeight = screenWidth / 2;
					itemWidth = screenWidth / 2;
				} else {
					// 其它显示为正方形
					itemHeight = screenWidth / 3;
					itemWidth = screenWidth / 3;
				}
			}
		}

	}

	@Override
	public View bindView(int position, View convertView, ViewGroup parent) {
		if (convertView == null)
			convertView = inflater
					.inflate(
							R.layout.zone_footprint_item_imagegrid_img,
							null);
		image = ViewFinder.get(convertView, R.id.img_show);
		gifMarkView = ViewFinder.get(convertView, R.id.img_show_gif_mark_iv);
		longMarkView = ViewFinder
				.get(convertView, R.id.img_show_long_mark_iv);

		IMFootprintImage bo = items.get(position);

		// The position set by setFirstGifPosition animates regardless of gifAutoAnimate. The
		// default of -1 matches no position, so every other cell follows gifAutoAnimate.
		boolean isAutoAnim = gifAutoAnimate;
		if (firstGifPosition == position) {
			isAutoAnim = true;
		}
		imageHelper.showIMFootprintImageOrGif(image, gifMarkView, null,
				longMarkView, bo, itemWidth, itemHeight, isAutoAnim);

		return convertView;
	}

	public void setFirstGifPosition(int position) {
		this.firstGifPosition = position;
	}

	public void setGifAutoAnimate(boolean gifAutoAnimate) {
		this.gifAutoAnimate = gifAutoAnimate;
	}
}
