/*
 * Lists recently created zones with cover, name, distance from the user's own zone and a
 * passed-time string. Distance is computed from the zone grid coordinates in MainApplication,
 * scaled by the application's zone height divided by 1000. Rows are recycled through a tag-held
 * view holder.
 */
package com.selbebex.kelu.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.selbebex.kelu.R;
import com.selbebex.kelu.bean.ZoneSummary;
import com.selbebex.kelu.service.MainApplication;
import com.selbebex.kelu.util.StringUtils;

import java.util.ArrayList;

public class ZoneLatestAdapter extends BaseAdapter {

    private Activity activity;

    private ArrayList<ZoneSummary> zones;

    private MainApplication application;

    public ZoneLatestAdapter(Activity activity, ArrayList<ZoneSummary> zones) {
        this.activity = activity;
        this.zones = zones;
        // The application is cast to MainApplication here so getView can read the user's zone
        // position and zone height.
        application = (MainApplication) activity.getApplication();
    }

    @Override
    public int getCount() {
        return zones.size();
    }

    @Override
    public Object getItem(int position) {

        return zones.get(position);
    }

    @Override
    public long getItemId(int position) {

        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ZoneViewHolder viewHolder;
        // Views are found once per inflated row and kept in the tag, so recycled rows skip
        // findViewById.
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.zone_latest_created_list_item, null);
            viewHolder = new ZoneViewHolder();
            viewHolder.coverImage = (SimpleDraweeView) convertView.findViewById(R.id.zone_latest_created_zone_cover_img);
            viewHolder.nameView = (TextView) convertView.findViewById(R.id.zone_latest_created_zone_name_tv);
            viewHolder.distanceView = (TextView) convertView.findViewById(R.id.zone_latest_created_zone_distance_tv);
            viewHolder.passedTimeView = (TextView) convertView.findViewById(R.id.zone_latest_created_zone_passedtime_tv);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ZoneViewHolder) convertView.getTag();
        }

        ZoneSummary oneZone = zones.get(position);
        viewHolder.coverImage.setImageURI(StringUtils.safeUri(oneZone.getZoneCover()));
        viewHolder.nameView.setText(oneZone.getZoneName());

        long myX = application.getZoneX();
        long myY = application.getZoneY();
        // The 1000f literal makes the division floating point. A zone height of 500 gives 0.5 per
        // grid unit.
        float ratio = application.getZoneHeight() / 1000f;
        float distance;
        // With equal x and a y difference of 40 at ratio 0.5, the distance is 20. With a dx of 30
        // and dy of 40, it is sqrt(15² + 20²) = 25.
        if (myX == oneZone.getZoneX()) {
            // x 相同，只计算 y 方向距离
            distance = Math.abs((oneZone.getZoneY() - myY) * ratio);
        } else if (myY == oneZone.getZoneY()) {
            // y 相同，只计算 x 方向距离
            distance = Math.abs((oneZone.getZoneX() - myX) * ratio);

        } else {
            // 两点间直线距离：sqrt((x1-x2)^2 + (y1-y2)^2)
            distance = (float) Math.sqrt(Math.pow((oneZone.getZoneY() - myY)*ratio,2)+Math.pow((oneZone.getZoneX() - myX)*ratio,2));

        }

        // The float distance fills the zone_info_distance format string.
        viewHolder.distanceView.setText(activity.getString(R.string.zone_info_distance, distance));
        viewHolder.passedTimeView.setText(oneZone.getStrPassedTime());
        return convertView;
    }

    /**
     * Holds one row's views, stored in the row's tag by getView.
     */
    static class ZoneViewHolder {
        SimpleDraweeView coverImage;
        TextView nameView;
        TextView distanceView;
        TextView passedTimeView;
    }

}
