/*
 * Lists photo album folders, each row showing the folder's first picture, its name, its picture
 * count and a tag icon. Thumbnails load through an ImageDisplayer whose placeholder bitmap is
 * decoded once in the constructor. The tag icon appears only on the row whose index equals
 * tagIndex, which the caller sets with setTagindex.
 */
package com.selbebex.kelu.adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.selbebex.kelu.R;
import com.selbebex.kelu.bean.AlbumBean;
import com.selbebex.kelu.util.ImageDisplayer;

import java.util.List;

/**
 * 文件夹( 相册夹) 列表适配器
 *
 */
public class PhotoAlbumDirAdapter extends BaseAdapter {

    protected Context context;
    protected List<AlbumBean> items;
    protected LayoutInflater inflater;
    /**
     * An int field starts at 0, so the first folder shows the tag until setTagindex is called.
     */
    private int tagIndex;
    private ImageDisplayer imageLoader;


    public PhotoAlbumDirAdapter(Context context, List<AlbumBean> items) {
        this.context = context;
        this.inflater = LayoutInflater.from(this.context);
        this.items = items;
        // The placeholder bitmap is decoded from the placeholder drawable.
        imageLoader = new ImageDisplayer(context, BitmapFactory.decodeResource(context.getResources(), R.drawable.default_footprint_image));
    }

    @Override
    public int getCount() {

        return items.size();
    }

    @Override
    public AlbumBean getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        if (view == null) {
            // Inflating against the parent with attachToRoot false applies its layout params
            // without adding the view, which the list does itself.
            view = LayoutInflater.from(context).inflate(R.layout.photo_ablun_list_dir_item,
                    viewGroup, false);
        }

        final AlbumBean folderBean = getItem(i);

        TextView albumName = ViewFinder.get(view, R.id.id_dir_item_name);
        TextView albumCount = ViewFinder.get(view, R.id.id_dir_item_count);
        ImageView image = ViewFinder.get(view, R.id.id_dir_item_image);
        ImageView imgTagShow = ViewFinder.get(view, R.id.img_tag_show);

        // Runs on every bind, because recycled rows still hold the previous folder's picture.
        imageLoader.doDisplay(image, folderBean.getFirstPicPath());

        albumName.setText(folderBean.getAlbumName());

        // A count of 12 is shown as "12张".
        albumCount.setText(folderBean.getPicCount() + "张");

        if (this.tagIndex == i) {
            imgTagShow.setVisibility(View.VISIBLE);
        } else {
            imgTagShow.setVisibility(View.GONE);
        }

        return view;
    }

    /**
     * Only stores the index. The icon moves when rows are next drawn.
     */
    public void setTagindex(int index) {
        this.tagIndex = index;
    }

}
