/*
 * List adapter for a photo wall of media messages. Each row's views come from ViewFinder's tag
 * cache and go to an image helper, which loads the image or GIF and sets the GIF and long-image
 * marks at a fixed square size.
 */
package com.selbebex.kelu.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.selbebex.kelu.R;
import com.selbebex.kelu.bean.MediaMessage;
import com.selbebex.kelu.util.ImageDisplayHelper;

public class PhotoWallAdapter extends BaseListAdapter<MediaMessage> {

    private ImageDisplayHelper photoWallLoader;
    /**
     * These fields hold the views of the row bound most recently, and every bindView call resets
     * them.
     */
    private SimpleDraweeView imageView;
    private ImageView gifMarkView;
    private ImageView longMarkView;

    private int itemWidth;
    private int itemHeight;

    public PhotoWallAdapter(Activity activity, int actWidth) {
        super(activity);
        photoWallLoader = new ImageDisplayHelper(activity);
        // Cells are square and a third of the given width, and integer division drops the
        // remainder: 1080 gives 360 by 360, and 1000 gives 333.
        itemWidth = actWidth / 3;
        itemHeight = itemWidth;
    }

    @Override public View bindView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.homepage_photowall_list_item, null);
        }
        imageView = (SimpleDraweeView) ViewFinder.get(convertView, R.id.img_show);
        gifMarkView = (ImageView) ViewFinder.get(convertView, R.id.img_show_gif_mark_iv);
        longMarkView = (ImageView) ViewFinder.get(convertView, R.id.img_show_long_mark_iv);
        MediaMessage media = items.get(position);
        // The null argument leaves that helper slot without a view for these rows.
        photoWallLoader.showPhotoWallImageOrGif(imageView, gifMarkView, null, longMarkView, media, this.itemWidth, this.itemHeight);
        return convertView;
    }

}
