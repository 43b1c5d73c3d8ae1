/*
 * Grid adapter for local videos. Position 0 is always a take-video tile, and every later position
 * shows a video's thumbnail and duration. Both tiles use click listeners set from outside, and the
 * video tile carries its LocalMedia as the view tag so the listener can tell which video was
 * tapped.
 */
package com.selbebex.kelu.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.selbebex.kelu.R;
import com.selbebex.kelu.bean.LocalMedia;
import com.selbebex.kelu.util.StringUtils;
import com.selbebex.kelu.util.VideoThumbCache;

public class VideoListAdapter extends BaseListAdapter<LocalMedia> {

    // 用于播放视频显示缩略图，图片加载相关helper
    VideoThumbCache thumbLoader = new VideoThumbCache();
    View.OnClickListener takeClickListener;
    View.OnClickListener videoClickListener;
    ImageView takeImage;
    ImageView videoImage;
    TextView durationText;

    public VideoListAdapter(Activity activity) {
        super(activity);
    }

    @Override public View bindView(int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.video_list_item, null);
        }
        takeImage = (ImageView) ViewFinder.get(convertView, R.id.video_item_take_img);
        videoImage = (ImageView) ViewFinder.get(convertView, R.id.video_item_img);
        durationText = (TextView) ViewFinder.get(convertView, R.id.video_item_tv);

        // All three views are hidden first because rows are recycled, so a row reused from slot 0
        // loses the take tile before it shows a video.
        takeImage.setVisibility(View.GONE);
        videoImage.setVisibility(View.GONE);
        durationText.setVisibility(View.GONE);
        if (position == 0) {
            takeImage.setVisibility(View.VISIBLE);
            takeImage.setOnClickListener(takeClickListener);
        } else {
            // Position 0 never reads items, so video rows use items from index 1 on.
            LocalMedia video = items.get(position);
            if (video != null) {
                videoImage.setVisibility(View.VISIBLE);
                durationText.setVisibility(View.VISIBLE);

                long duration = video.getDuration();
                durationText.setText(StringUtils.formatDuartion(duration));

                videoImage.setTag(video);
                videoImage.setOnClickListener(videoClickListener);
                // Thumbnails load asynchronously through the shared cache into the view tagged
                // just above.
                thumbLoader.showThumbByAsynctack(activity, video, videoImage);
            }
        }
        return convertView;
    }

    /**
     * Set both listeners before binding; rows bound earlier keep a null listener until they are
     * redrawn.
     */
    public void setOnTakeClickListener(
            View.OnClickListener onClickListener) {
        takeClickListener = onClickListener;
    }

    public void setOnVideoItemClickListener(
            View.OnClickListener onClick) {
        videoClickListener = onClick;
    }
}
