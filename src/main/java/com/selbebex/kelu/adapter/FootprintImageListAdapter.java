/*
 * Binds footprint images into a vertical list. Every row has the width given at construction and a
 * height worked out per image from its stored width and height. bindView sets the row's parent
 * layout height first, then passes the same width and height to ImageDisplayHelper, so the image
 * and its container agree. The position from setFirstGifPosition always animates, while other rows
 * follow gifAutoAnimate.
 */
package com.selbebex.kelu.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.facebook.drawee.view.SimpleDraweeView;
import com.selbebex.kelu.R;
import com.selbebex.kelu.database.dao.IMFootprintImage;
import com.selbebex.kelu.util.ImageDisplayHelper;

import java.util.ArrayList;

public class FootprintImageListAdapter extends BaseListAdapter<IMFootprintImage> {

	private RelativeLayout parentLayout;

	private int itemWidth;

	private int itemHeight;

	private SimpleDraweeView image;

	private ImageView gifMarkView;

	private RelativeLayout longMarkLayout;

	private int firstGifPosition = -1;

	private ImageDisplayHelper imageHelper;

	private boolean gifAutoAnimate;

	public FootprintImageListAdapter(Activity activity,
			ArrayList<IMFootprintImage> bos, int itemWidth) {
		super(activity);
		items.addAll(bos);

		imageHelper = new ImageDisplayHelper(activity);

		this.itemWidth = itemWidth;
	}

	@Override
	public View bindView(int position, View convertView, ViewGroup parent) {
		if (convertView == null)
			convertView = inflater
					.inflate(
							R.layout.zone_footprint_item_imagelist_img,
							null);

		parentLayout = ViewFinder.get(convertView, R.id.img_show_parent);
		image = ViewFinder.get(convertView, R.id.img_show);
		gifMarkView = ViewFinder.get(convertView, R.id.img_show_gif_mark_iv);
		longMarkLayout = ViewFinder
				.get(convertView, R.id.img_show_long_mark_rl);

		LinearLayout.LayoutParams parentLayoutParams = (LinearLayout.LayoutParams) parentLayout
				.getLayoutParams();

		IMFootprintImage bo = items.get(position);

		if (bo != null) {
			// A stored width or height of 0 would divide by zero in the ratio tests below, so such
			// images get a square row of itemWidth.
			if (bo.getWidth() == 0 || bo.getHeight() == 0) {
				// 图片原始宽或高没有--显示为正方形
				itemHeight = this.itemWidth;
				parentLayoutParams.height = this.itemWidth;
			} else {
				// Both ratios use integer division, so a ratio passes only when the true ratio is
				// below 3. Example with itemWidth 200: a 400x300 image gives 1 and 0, so the
				// height is 300*200/400 = 150. A 300x900 image gives 900/300 = 3, so the row falls
				// back to a 200 square.
				int width = bo.getWidth();
				int height = bo.getHeight();

				// 宽高相差不大(小于3倍):按原比例计算高度,否则显示正方形
				if (width / height < 3 && height / width < 3) {
					itemHeight = (height * this.itemWidth) / width;
				} else {
					itemHeight = this.itemWidth;
				}

				parentLayoutParams.height = itemHeight;
			}
		}

		parentLayout.setLayoutParams(parentLayoutParams);

		boolean isAutoAnim = gifAutoAnimate;
		if (firstGifPosition == position) {
			isAutoAnim = true;
		}
		imageHelper.showIMFootprintImageOrGif(image, gifMarkView,
				longMarkLayout, null, bo, itemWidth, itemHeight, isAutoAnim);

		return convertView;
	}

	public void setFirstGifPosition(int position) {
		this.firstGifPosition = position;
	}

	public void setGifAutoAnimate(boolean gifAutoAnimate) {
		this.gifAutoAnimate = gifAutoAnimate;
	}
}
