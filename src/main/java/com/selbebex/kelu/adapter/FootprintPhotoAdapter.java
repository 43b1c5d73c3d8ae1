/*
 * Grid adapter that shows a list of image items as thumbnails, each loaded by an image displayer
 * that falls back to a default footprint image. Rows are recycled through a holder kept in the
 * view tag. The whole list is swapped with updataList, which also refreshes the grid.
 */
package com.selbebex.kelu.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.selbebex.kelu.R;
import com.selbebex.kelu.bean.ImageItem;
import com.selbebex.kelu.util.ImageDisplayer;

import java.util.ArrayList;

/**
 * 足迹 图片 适配器
 */
public class FootprintPhotoAdapter extends BaseAdapter {

    private static final String TAG = FootprintPhotoAdapter.class.getCanonicalName();
    private Activity activity;
    private ArrayList<ImageItem> photos;
    private ImageDisplayer imageLoader;

    public FootprintPhotoAdapter(Activity activity) {
        this.activity = activity;
        photos = new ArrayList<ImageItem>();

        // Decodes the placeholder bitmap once per adapter.
        Bitmap defaultImg = BitmapFactory.decodeResource(activity.getResources(), R.drawable.default_footprint_image);
        imageLoader = new ImageDisplayer(activity, defaultImg);
    }

    @Override
    public int getCount() {
        return photos.size();
    }

    @Override
    public Object getItem(int position) {
        return photos.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are just positions, so an id no longer points to the same photo after the list
        // changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PhotoGridHolder holder;
        // A new row is inflated only when no recycled view is offered; otherwise the holder saved
        // in the tag is reused and findViewById is skipped.
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.album_photo_list_grid_item2, null);
            holder = new PhotoGridHolder();
            holder.photoView = (ImageView) convertView.findViewById(R.id.album_bucket_photo_iv);
            holder.selectView = convertView.findViewById(R.id.album_bucket_photo_select_rl);

            convertView.setTag(holder);
        } else {
            holder = (PhotoGridHolder) convertView.getTag();
        }
        ImageItem item = photos.get(position);
        String photo = item.getImagePath();

        // The displayer draws the default image until the photo at this path is loaded.
        imageLoader.doDisplay(holder.photoView, photo);

        return convertView;
    }

    /**
     * Keeps the caller's list itself rather than a copy, so later changes to that list show up
     * after the next refresh; passing null makes getCount throw.
     */
    public void updataList(ArrayList<ImageItem> photos) {
        this.photos = photos;
        notifyDataSetChanged();
    }

    class PhotoGridHolder {
        ImageView photoView;
        View selectView;
    }
}
