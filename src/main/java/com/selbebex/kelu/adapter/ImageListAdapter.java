/*
 * Lays out a footprint's images one under another at full width. Each row's height is sized from
 * the image's own dimensions, and the image is drawn through ImageDisplayHelper.showImageOrGif.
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
import com.selbebex.kelu.util.ImageDisplayHelper;

import java.util.ArrayList;

public class ImageListAdapter extends BaseListAdapter<com.selbebex.kelu.bean.FootprintImageInfo> {
    private SimpleDraweeView avatar;
    private ImageView gifMark;
    private RelativeLayout longMark;
    private ImageDisplayHelper imageDisplayer;
    private boolean gifAutoAnimate;
    private int firstGifPosition = -1;
    private int itemWidth;
    private RelativeLayout itemParent;
    public ImageListAdapter(Activity activity,ArrayList<com.selbebex.kelu.bean.FootprintImageInfo> list,int width){
        super(activity);
        // The list is copied with addAll, so it must not be null.
        items.addAll(list);
        imageDisplayer = new ImageDisplayHelper(activity);
        this.itemWidth=width ;

    }
    /**
     * Height of the row bound most recently; bindView writes it and then passes it to the display
     * helper.
     */
    private int height;
    @Override
    public View bindView(int position, View convertView, ViewGroup parent) {
        if (convertView==null) {
            convertView=inflater.inflate(R.layout.zone_footprint_item_imagelist_img, null);
        }
        itemParent=ViewFinder.get(convertView, R.id.img_show_parent);
        avatar=ViewFinder.get(convertView, R.id.img_show);
        gifMark=ViewFinder.get(convertView, R.id.img_show_gif_mark_iv);
        longMark=ViewFinder.get(convertView, R.id.img_show_long_mark_rl);
        LinearLayout.LayoutParams lllp=(LinearLayout.LayoutParams) itemParent.getLayoutParams();
        com.selbebex.kelu.bean.FootprintImageInfo image = items.get(position);
        if (image==null) {
        }else if (image.getWidth() == 0 || image.getHeight() == 0) {
            height = itemWidth;
            lllp.height=itemWidth;
        } else {
            int bigW = image.getWidth();
            int bigH = image.getHeight();
            if (!image.isLongPic() && !image.isWidePic()) {
                // Keeps the aspect ratio by scaling the height with the width, multiplying before
                // dividing so integer division loses less. For example, an 800x600 image at width
                // 1000 gives 600*1000/800 = 750. Long or wide pictures get a square row instead.
                height = bigH * itemWidth / bigW;
            } else {
                // 特殊比例
                height = itemWidth;
            }
            lllp.height=height;
        }
        itemParent.setLayoutParams(lllp);
        boolean isAutoAnimate = gifAutoAnimate;
        // firstGifPosition forces animation for that row, whatever gifAutoAnimate says.
        if (firstGifPosition==position) {
            isAutoAnimate=true;
        }
        imageDisplayer.showImageOrGif(avatar, gifMark,longMark,null, image, itemWidth, height, isAutoAnimate);
        return convertView;
    }

    public void setGifAutoAnimate(boolean gifAutoAnimate) {
        this.gifAutoAnimate = gifAutoAnimate;
    }

    public void setFirstGifPosition(int firstGifPosition) {
        this.firstGifPosition = firstGifPosition;
    }
}
