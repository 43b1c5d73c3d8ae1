/*
 * Lays out a footprint's images as a grid of square cells. Each image is handed to
 * ImageDisplayHelper.showImageOrGif together with its GIF and long-image mark views. The cell size
 * is fixed once in the constructor from the image count and the available width.
 */
package com.selbebex.kelu.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.selbebex.kelu.R;
import com.selbebex.kelu.util.ImageDisplayHelper;

import java.util.ArrayList;

public class ImageGridAdapter extends BaseListAdapter<com.selbebex.kelu.bean.FootprintImageInfo> {
	private SimpleDraweeView avatar;
	private ImageView gifMark;
	private ImageView longMark;
	private ImageDisplayHelper imageDisplayer;
	private boolean gifAutoAnimate;
	private int firstGifPosition = -1;
	private int itemWidth;
	private int itemHeight;
	public ImageGridAdapter(Activity activity,ArrayList<com.selbebex.kelu.bean.FootprintImageInfo> list,int width){
		super(activity);
		// The list is copied only when it is not null.
		if (list!=null) {
			items.addAll(list);
		}
        imageDisplayer = new ImageDisplayHelper(activity);
		// Two or four images use two columns and any other count uses three. For example, width
		// 900 gives 450 cells for 4 images and 300 for 3. An empty or null list leaves the size at
		// 0.
		if (list!=null&&list.size()>0) {
			int size=list.size();
			if (size==2 || size==4) {
				itemHeight=width/2;
				itemWidth=width/2;
			}else {
				itemHeight=width/3;
				itemWidth=width/3;
			}
		}
    }
	@Override
	public View bindView(int position, View convertView, ViewGroup parent) {
	    if (convertView==null) {
                convertView=inflater.inflate(R.layout.zone_footprint_item_imagegrid_img, null);
            }
            avatar=ViewFinder.get(convertView, R.id.img_show);
        gifMark=ViewFinder.get(convertView, R.id.img_show_gif_mark_iv);
        longMark=ViewFinder.get(convertView, R.id.img_show_long_mark_iv);
        com.selbebex.kelu.bean.FootprintImageInfo image = items.get(position);
		boolean isAutoAnimate=gifAutoAnimate;
        // The cell at firstGifPosition always animates, while other cells follow gifAutoAnimate;
        // the default of -1 matches no cell.
        if (firstGifPosition==position) {
            isAutoAnimate=true;
        }
        imageDisplayer.showImageOrGif(avatar, gifMark,null,longMark, image, itemWidth, itemHeight, isAutoAnimate);
	    return convertView;
	}
	 public void setGifAutoAnimate(boolean gifAutoAnimate) {
	        this.gifAutoAnimate = gifAutoAnimate;
	    }

	    public void setFirstGifPosition(int firstGifPosition) {
	        this.firstGifPosition = firstGifPosition;
	    }
}
