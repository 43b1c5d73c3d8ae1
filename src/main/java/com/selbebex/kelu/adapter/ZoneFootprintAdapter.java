/*
 * List adapter for zone cards. Each row shows a zone's cover, name, city and its distance from the
 * app's current zone, and both the cover and the whole row open the zone's info screen. Zones come
 * in through setDriftingZoneList and grow through addAll, and distances are worked out from grid
 * coordinates held by the application.
 */
package com.selbebex.kelu.adapter;

import android.app.Activity;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.selbebex.kelu.R;
import com.selbebex.kelu.bean.Zone;
import com.selbebex.kelu.service.MainApplication;
import com.selbebex.kelu.util.StringUtils;

import java.math.BigDecimal;
import java.util.ArrayList;

public class ZoneFootprintAdapter extends BaseAdapter {
    /**
     * Package visible so that the zone click listeners can start activities from it.
     */
    Activity activity;
    private MainApplication app;
    private ArrayList<Zone> zones;

    class ZoneCardHolder {
        TextView cityView;
        SimpleDraweeView coverImage;
        TextView distanceView;
        TextView nameView;

        ZoneCardHolder() {
        }
    }

    public ZoneFootprintAdapter(Activity activity) {
        this.activity = activity;
        this.app = (MainApplication) this.activity.getApplication();
    }

    /**
     * Keeps the caller's list as is and does not refresh; null shows an empty list, and the caller
     * must call notifyDataSetChanged afterwards.
     */
    public void setDriftingZoneList(ArrayList<Zone> zones) {
        this.zones = zones;
    }

    @Override
    public int getCount() {
        return this.zones != null ? this.zones.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return this.zones != null ? this.zones.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return (long) position;
    }

    private String formatDistance(double distance) {
        // Distances within 1e-15 of zero print as "0" rather than "0.0".
        if (Math.abs(distance) <= 1.0E-15d) {
            return "0";
        }
        BigDecimal b = new BigDecimal(distance);
        // Rounding mode 4 is ROUND_HALF_UP at two decimals, applied to the exact binary value of
        // the double: 1.005 is stored just below 1.005, so it prints "1.0", and 2.5 prints "2.5",
        // not "2.50".
        return String.valueOf(b.setScale(2, 4).doubleValue());
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ZoneCardHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(this.activity).inflate(R.layout.zone_footprint_expand_zone_item, null);
            holder = new ZoneCardHolder();
            holder.coverImage = (SimpleDraweeView) convertView.findViewById(R.id.zone_footprint_expand_zone_cover_img);
            holder.nameView = (TextView) convertView.findViewById(R.id.zone_footprint_expand_zone_name_tv);
            holder.distanceView = (TextView) convertView.findViewById(R.id.zone_footprint_expand_zone_distance_tv);
            holder.cityView = (TextView) convertView.findViewById(R.id.tv_city);
            convertView.setTag(holder);
        } else {
            holder = (ZoneCardHolder) convertView.getTag();
        }
        // getView is reached only for positions under a positive getCount, so zones is non-null
        // here.
        Zone zone = this.zones.get(position);
        if (zone != null) {
            holder.coverImage.setImageURI(StringUtils.safeUri(zone.getZoneCover()));
            holder.coverImage.setOnClickListener(new ZoneCardClickListener(this, zone));
            holder.cityView.setText(zone.getCity());
            holder.nameView.setText(zone.getZoneName());
            long centerTileX = this.app.getZoneX();
            long centerTileY = this.app.getZoneY();
            // Each grid step counts as zone height times 0.001, so a height of 500 gives 0.5 per
            // step.
            double tileWidth = ((double) this.app.getZoneHeight()) * 0.001d;
            double distance;
            // When both zones share a column or a row, the distance is one axis difference times
            // the step; otherwise it is the straight line. With step 0.5 and offsets 3 and 4, that
            // is sqrt(1.5² + 2²) = 2.5.
            if (centerTileX == zone.getZoneX()) {
                distance = Math.abs(((double) (zone.getZoneY() - centerTileY)) * tileWidth);
            } else if (centerTileY == zone.getZoneY()) {
                distance = Math.abs(((double) (zone.getZoneX() - centerTileX)) * tileWidth);
            } else {
                distance = Math.sqrt(Math.pow(((double) (zone.getZoneY() - centerTileY)) * tileWidth, 2.0d) + Math.pow(((double) (zone.getZoneX() - centerTileX)) * tileWidth, 2.0d));
            }
            holder.distanceView.setText(this.activity.getString(R.string.zone_footprint_expand_zone_distance_text, formatDistance(distance)));
            convertView.setOnClickListener(new ZoneDetailClickListener(this, zone));
        } else {
            // A null zone shows the default background through a res: URI that names the
            // drawable's id; text and listeners from a recycled row stay as they were.
            Uri.Builder builder = new Uri.Builder();
            builder.scheme("res").path(String.valueOf(R.drawable.default_zone_bg));
            holder.coverImage.setImageURI(builder.build());
        }
        return convertView;
    }

    /**
     * Appends to the list passed in earlier, so setDriftingZoneList must first have been called
     * with a non-null list.
     */
    public void addAll(ArrayList<Zone> addZone) {
        this.zones.addAll(addZone);
        notifyDataSetChanged();
    }
}
