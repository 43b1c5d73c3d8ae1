/*
 * Renders a zone's history as a vertical timeline, where each ZoneHistory row shows a formatted
 * date plus text chosen by its operate type. Expired and reactive rows show a single summary line.
 * Named and renamed rows show the author, an action phrase, the zone name and the description. The
 * list is set from outside through setZoneHistoryBOList and may be null, in which case the adapter
 * reports zero rows. Rows are recycled through a view holder stored as the view's tag, so each of
 * the four branches sets the visibility of all six optional text views.
 */
package com.selbebex.kelu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selbebex.kelu.R;
import com.selbebex.kelu.bean.ZoneHistory;
import com.selbebex.kelu.service.MainApplication;
import com.selbebex.kelu.util.DateUtils;

import java.util.ArrayList;

public class ZoneHistoryAdapter extends BaseAdapter {

    private Context context;
    /**
     * Null until setZoneHistoryBOList is called; getCount, getItem and getView each check for null
     * before use.
     */
    private ArrayList<ZoneHistory> zoneHistoryList;

    public ZoneHistoryAdapter(Context context, MainApplication application) {
        this.context = context;
    }

    @Override
    public int getCount() {
        int count = 0;
        if(zoneHistoryList != null){
            count = zoneHistoryList.size();
        }
        return count;
    }

    @Override
    public Object getItem(int position) {
        // Returns null when there is no list; with a list, a position outside it throws, because
        // ArrayList.get checks bounds.
        Object obj = null;
        if(zoneHistoryList != null){
            obj = zoneHistoryList.get(position);
        }
        return obj;
    }

    /**
     * Row IDs are just positions, so they do not stay attached to an item when the data changes.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ZoneHistoryViewHolder viewHolder = null;
        // Hidden fields use GONE, so they take no space and the row shrinks to the lines shown.
        final int VIEW_CAN_NULL = View.GONE;

        // Child views are looked up only for a freshly inflated row; a recycled convertView
        // already carries its holder in its tag.
        if(convertView == null){
            viewHolder = new ZoneHistoryViewHolder();
            // Inflating with a null parent means the root's layout params from XML are not
            // applied.
            convertView = LayoutInflater.from(context).inflate(R.layout.zone_history_list_adapter, null);
            viewHolder.itemLayout = convertView.findViewById(R.id.zone_history_list_item_ly);
            viewHolder.postTimeView = (TextView) convertView.findViewById(R.id.zone_history_list_posttime_tv);
            viewHolder.expiredDescView = (TextView) convertView.findViewById(R.id.zone_history_list_expired_desc_tv);
            viewHolder.authorNameView = (TextView) convertView.findViewById(R.id.zone_history_list_author_name_tv);
            viewHolder.findZoneDescView = (TextView) convertView.findViewById(R.id.zone_history_list_find_zone_desc_tv);
            viewHolder.firstNameDescView = (TextView) convertView.findViewById(R.id.zone_history_list_first_name_desc_tv);
            viewHolder.zoneNameView = (TextView) convertView.findViewById(R.id.zone_history_list_zone_name_tv);
            viewHolder.descriptionView = (TextView) convertView.findViewById(R.id.zone_history_list_description_tv);
            convertView.setTag(viewHolder);
        }else{
            viewHolder = (ZoneHistoryViewHolder) convertView.getTag();
        }

        if(zoneHistoryList != null){
            // Position is not bounds-checked here; this relies on the list view asking only for
            // positions below getCount.
            ZoneHistory item = zoneHistoryList.get(position);
            if(item != null){
                String userName = item.getUserName();
                String zoneDesc = item.getZoneDesc();
                // Operate types are matched case-insensitively, so "EXPIRED" and "expired" take
                // the same branch; the literal is the receiver, so a null type matches none of the
                // branches.
                if("expired".equalsIgnoreCase(item.getOperateType())){                // 区域到期了
                    // Expired rows show only the fixed expired message, with the author, action,
                    // name and description views hidden.
                    viewHolder.expiredDescView.setVisibility(View.VISIBLE);
                    viewHolder.authorNameView.setVisibility(VIEW_CAN_NULL);
                    viewHolder.findZoneDescView.setVisibility(VIEW_CAN_NULL);
                    viewHolder.firstNameDescView.setVisibility(VIEW_CAN_NULL);
                    viewHolder.zoneNameView.setVisibility(VIEW_CAN_NULL);
                    viewHolder.descriptionView.setVisibility(VIEW_CAN_NULL);
                    viewHolder.expiredDescView.setText(R.string.main_zone_history_expired);

                    // Timeline background: the last row gets the bottom segment and every earlier
                    // row gets the middle one; for example, with 3 items, positions 0 and 1 get
                    // middle and position 2 gets bottom.
                    int background = R.drawable.zone_history_timeline_bottom;
                    if(position < zoneHistoryList.size()-1){
                        background = R.drawable.zone_history_timeline_middle;
                    }
                    viewHolder.itemLayout.setBackgroundResource(background);

                    // In all four branches the post time is formatted with DateUtils' YMD pattern
                    // and given the history text colour.
                    String time = DateUtils.toString(item.getPostTime(), DateUtils.DATE_FORMAT_YMD_EN);
                    viewHolder.postTimeView.setText(time);
                    // Resources.getColor(int) resolves the colour without a theme.
                    int textColor = context.getResources().getColor(R.color.zone_name_history_text_color);
                    viewHolder.postTimeView.setTextColor(textColor);

                }
                else if("named".equalsIgnoreCase(item.getOperateType())){              // 首次标记
                    // A first naming shows all five text views, with the "name first" and "first
                    // named" phrases placed around the author and zone name.
                    viewHolder.expiredDescView.setVisibility(VIEW_CAN_NULL);
                    viewHolder.authorNameView.setVisibility(View.VISIBLE);
                    viewHolder.findZoneDescView.setVisibility(View.VISIBLE);
                    viewHolder.firstNameDescView.setVisibility(View.VISIBLE);
                    viewHolder.zoneNameView.setVisibility(View.VISIBLE);
                    viewHolder.descriptionView.setVisibility(View.VISIBLE);

                    int background = R.drawable.zone_history_timeline_bottom;
                    if(position < zoneHistoryList.size()-1){
                        background = R.drawable.zone_history_timeline_middle;
                    }
                    viewHolder.itemLayout.setBackgroundResource(background);

                    String time = DateUtils.toString(item.getPostTime(), DateUtils.DATE_FORMAT_YMD_EN);
                    viewHolder.postTimeView.setText(time);
                    int textColor = context.getResources().getColor(R.color.zone_name_history_text_color);
                    viewHolder.postTimeView.setTextColor(textColor);

                    viewHolder.authorNameView.setText(userName);
                    viewHolder.findZoneDescView.setText(R.string.zone_history_name_first);
                    viewHolder.firstNameDescView.setText(R.string.zone_history_name_first_named);
                    viewHolder.zoneNameView.setText(item.getZoneName());
                    // A null or empty description still goes through setText, which clears any
                    // text left over from a recycled row.
                    if(zoneDesc != null && zoneDesc.length() > 0){
                        viewHolder.descriptionView.setText(zoneDesc);
                    }else{
                        viewHolder.descriptionView.setText(item.getZoneDesc());
                    }
                }
                else if("renamed".equalsIgnoreCase(item.getOperateType())){             // 重命名
                    // Renames hide the "first named" phrase and show the rename phrase, so the row
                    // reads as author, action, zone name and description.
                    viewHolder.expiredDescView.setVisibility(VIEW_CAN_NULL);
                    viewHolder.authorNameView.setVisibility(View.VISIBLE);
                    viewHolder.findZoneDescView.setVisibility(View.VISIBLE);
                    viewHolder.firstNameDescView.setVisibility(VIEW_CAN_NULL);
                    viewHolder.zoneNameView.setVisibility(View.VISIBLE);
                    viewHolder.descriptionView.setVisibility(View.VISIBLE);

                    int background = R.drawable.zone_history_timeline_bottom;
                    if(position < zoneHistoryList.size()-1){
                        background = R.drawable.zone_history_timeline_middle;
                    }
                    viewHolder.itemLayout.setBackgroundResource(background);

                    String time = DateUtils.toString(item.getPostTime(), DateUtils.DATE_FORMAT_YMD_EN);
                    viewHolder.postTimeView.setText(time);
                    int textColor = context.getResources().getColor(R.color.zone_name_history_text_color);
                    viewHolder.postTimeView.setTextColor(textColor);

                    viewHolder.authorNameView.setText(userName);
                    viewHolder.findZoneDescView.setText(R.string.zone_history_rename);
                    viewHolder.zoneNameView.setText(item.getZoneName());
                    if(zoneDesc != null && zoneDesc.length() > 0){
                        viewHolder.descriptionView.setText(zoneDesc);
                    }else{
                        viewHolder.descriptionView.setText(item.getZoneDesc());
                    }
                }
                else if("reactive".equalsIgnoreCase(item.getOperateType())){          // 重新激活
                    // Reactivation reuses the single-line layout of the expired case, hiding the
                    // author and zone views.
                    viewHolder.expiredDescView.setVisibility(View.VISIBLE);
                    viewHolder.authorNameView.setVisibility(VIEW_CAN_NULL);
                    viewHolder.findZoneDescView.setVisibility(VIEW_CAN_NULL);
                    viewHolder.firstNameDescView.setVisibility(VIEW_CAN_NULL);
                    viewHolder.zoneNameView.setVisibility(VIEW_CAN_NULL);
                    viewHolder.descriptionView.setVisibility(VIEW_CAN_NULL);

                    int background = R.drawable.zone_history_timeline_bottom;
                    if(position < zoneHistoryList.size()-1){
                        background = R.drawable.zone_history_timeline_middle;
                    }
                    viewHolder.itemLayout.setBackgroundResource(background);

                    String time = DateUtils.toString(item.getPostTime(), DateUtils.DATE_FORMAT_YMD_EN);
                    viewHolder.postTimeView.setText(time);
                    int textColor = context.getResources().getColor(R.color.zone_name_history_text_color);
                    viewHolder.postTimeView.setTextColor(textColor);

                    // The "expired" branch sets its own text in this view, so a recycled row
                    // never keeps this one.
                    viewHolder.expiredDescView.setText
                            (context.getString(R.string.zone_history_reactive, userName));
                }
            }
        }
        return convertView;
    }


    /**
     * Stores the reference without copying it; the list view redraws only after
     * notifyDataSetChanged is called on this adapter.
     */
    public void setZoneHistoryBOList(ArrayList<ZoneHistory> list){
        this.zoneHistoryList = list;
    }



    /**
     * Holds the row's child views, looked up once at inflation, so getView skips findViewById on
     * recycled rows.
     */
    static class ZoneHistoryViewHolder {
        /**
         * Carries the timeline background drawable chosen per position.
         */
        View itemLayout;
        TextView postTimeView;
        TextView expiredDescView;
        TextView authorNameView;
        TextView findZoneDescView;
        TextView firstNameDescView;
        TextView zoneNameView;
        TextView descriptionView;
    }
}
