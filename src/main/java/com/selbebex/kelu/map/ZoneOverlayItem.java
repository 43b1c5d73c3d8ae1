/*
 * Map overlay item that also carries the Zone it marks, so tap handlers can get the zone back from
 * the item. Its drawable constructor gives empty title and snippet and makes the given drawable
 * the marker.
 */
package com.selbebex.kelu.map;

import android.graphics.drawable.Drawable;
import android.os.Parcel;

import com.selbebex.kelu.bean.Zone;
import com.tencent.tencentmap.mapsdk.map.GeoPoint;
import com.tencent.tencentmap.mapsdk.map.OverlayItem;

public class ZoneOverlayItem extends OverlayItem
{
    private Zone mZoneBO;

    public ZoneOverlayItem(GeoPoint point, String title, String snippet)
    {
        super(point, title, snippet);
    }

    public ZoneOverlayItem(GeoPoint point, Drawable drawable)
    {
        super(point, "", "");
        setMarker(drawable);
    }

    public ZoneOverlayItem(Parcel in)
    {
        super(in);
    }

    public Zone getZoneBO()
    {
        return mZoneBO;
    }

    public void setZoneBO(Zone zoneBO)
    {
        mZoneBO = zoneBO;
    }

}
