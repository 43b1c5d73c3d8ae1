/*
 * Builds a map overlay with one marker per zone, where each marker is a bitmap drawn from an
 * inflated layout. The zone constructor turns each zone's degree coordinates into integer
 * microdegrees and renders its marker. It wraps both in a ZoneOverlayItem and calls populate()
 * only after the list is full, so the base overlay reads the items through size() and
 * createItem(). The zone at the same X/Y as myZone gets the "my location" style, and every other
 * zone shows its own name. Taps on a marker or on empty map are passed to an optional
 * ZoneTapListener after the overlay's own handling.
 */
package com.selbebex.kelu.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.selbebex.kelu.R;
import com.selbebex.kelu.bean.Zone;
import com.tencent.tencentmap.mapsdk.map.GeoPoint;
import com.tencent.tencentmap.mapsdk.map.ItemizedOverlay;
import com.tencent.tencentmap.mapsdk.map.OverlayItem;

import java.util.ArrayList;
import java.util.List;

public class ZoneItemizedOverlay extends ItemizedOverlay
{
    /**
     * Used only by buildMarkerDrawable to inflate the marker layout; it stays null when the
     * Drawable constructor is used.
     */
    private Context context;

    /**
     * Reference zone whose zoneX/zoneY pick the "my location" marker style; when it is null the
     * zone constructor adds no items.
     */
    private Zone myZone;

    /**
     * Backing list for size(), createItem() and onTap(); an overlay index i is the position in
     * this list, and only the zone constructor fills it.
     */
    private List<ZoneOverlayItem> items = new ArrayList<ZoneOverlayItem>();

    private ZoneTapListener tapListener = null;

    /**
     * Optional callback set through setOnTapListener; both methods run after the overlay's own tap
     * handling.
     */
    public interface ZoneTapListener
    {
        public void onEmptyTap(GeoPoint point);

        public void onTap(ZoneOverlayItem item);
    }

    /**
     * Only hands the default marker to the base class: context and myZone stay null, the list
     * stays empty and populate() is not called here.
     */
    public ZoneItemizedOverlay(Drawable defaultMarker)
    {
        super(defaultMarker);

    }

    public ZoneItemizedOverlay(Context context, ArrayList<Zone> zones, Zone myZone)
    {
        super(context);
        this.context = context;
        setShadowEnable(false);
        this.myZone = myZone;
        // Both values are needed to build markers; if either is null the overlay stays empty, but
        // populate() still runs below.
        if (zones != null && myZone != null)
        {
            for (Zone zone : zones)
            {
                // Null entries are skipped, so list positions stay dense and can differ from
                // positions in the zones list.
                if (zone == null)
                {
                    continue;
                }
                // Degrees become integer microdegrees, e.g. 39.9042 * 1e6 = 39904200; the cast
                // truncates toward zero, so digits past the sixth decimal place are dropped.
                int latitude = (int) (zone.getNamedLatitude() * 1e6); // 纬度
                int longitude = (int) (zone.getNamedLongitude() * 1e6); // 经度

                GeoPoint point = new GeoPoint(latitude, longitude);

                // Both myZone and zone are non-null here, so buildMarkerDrawable goes past its
                // null guard and renders a bitmap marker.
                ZoneOverlayItem item = new ZoneOverlayItem(point, buildMarkerDrawable(zone));

                // Keeps the source zone on the item so tap listeners can get it back.
                item.setZoneBO(zone);
                item.setDragable(false);
                items.add(item);
            }
        }
        // Runs after the list is complete so the base overlay picks up every item through size()
        // and createItem().
        populate();
    }

    @Override
    protected OverlayItem createItem(int i)
    {
        return getZoneItem(i);
    }

    /**
     * No bounds check: an index outside 0..size()-1 throws IndexOutOfBoundsException from the
     * list.
     */
    protected ZoneOverlayItem getZoneItem(int i)
    {
        return items.get(i);
    }

    @Override
    public int size()
    {
        return items.size();
    }

    @Override
    public void onEmptyTap(GeoPoint point)
    {
        // The base class handles the tap first; the listener, if any, is told afterwards.
        super.onEmptyTap(point);
        if (tapListener != null)
        {
            tapListener.onEmptyTap(point);
        }
    }

    /**
     * The item is focused before the listener runs, so the callback sees it as the focused item;
     * returning true reports the tap as handled.
     */
    @Override
    protected boolean onTap(int i)
    {

        ZoneOverlayItem item = items.get(i);
        setFocus(item);

        if (tapListener != null)
        {
            tapListener.onTap(item);
        }
        return true;
    }

    /**
     * Replaces any earlier listener; passing null stops forwarding.
     */
    public void setOnTapListener(ZoneTapListener l)
    {
        tapListener = l;
    }

    /**
     * Renders the layout offscreen once and returns a snapshot, so later changes to the zone do
     * not change an existing marker.
     */
    private Drawable buildMarkerDrawable(Zone zone)
    {
        if (myZone == null || zone == null)
        {
            return null;
        }
        LayoutInflater inflater = LayoutInflater.from(context);

        View rootView = inflater.inflate(R.layout.map_zone_overlay, null);
        View zoneLocationRl = rootView.findViewById(R.id.map_zone_location_rl);
        TextView zoneNameTv = (TextView) rootView.findViewById(R.id.map_zone_name_tv);
        ImageView zoneLoactionImg = (ImageView) rootView.findViewById(R.id.map_zone_location_img);
        // Both coordinates must match; a zone that matches myZone on only one axis gets the normal
        // style and its own name.
        if (myZone.getZoneX() == zone.getZoneX() && myZone.getZoneY() == zone.getZoneY())
        {
            zoneLocationRl.setBackgroundResource(R.drawable.my_zone_location);
            zoneLoactionImg.setImageResource(R.drawable.my_zone_location_icon);
            zoneNameTv.setText(R.string.str_my_location);
        }
        else
        {
            zoneLocationRl.setBackgroundResource(R.drawable.zone_location);
            zoneLoactionImg.setImageResource(R.drawable.zone_location_icon);
            zoneNameTv.setText(zone.getZoneName());
        }
        // Drops any old cache so the bitmap taken below reflects the views just configured.
        rootView.destroyDrawingCache();
        // UNSPECIFIED in both directions lets the layout take its natural wrap size instead of a
        // size imposed by a parent.
        rootView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        // The view needs a layout of the measured size; without it the drawing cache would have no
        // area to draw.
        rootView.layout(0, 0, rootView.getMeasuredWidth(), rootView.getMeasuredHeight());
        rootView.buildDrawingCache();
        Bitmap bitmap = rootView.getDrawingCache();

        // The cached bitmap is wrapped as is and becomes the item's marker.
        Drawable markerDrawable = new BitmapDrawable(bitmap);

        return markerDrawable;
    }
}
