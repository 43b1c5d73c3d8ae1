/*
 * Runs on the UI thread with a successfully parsed page from FootprintListParseTask and merges it
 * into the fragment's footprint list. It then ends the loading state as the failure task does: it
 * saves the refresh time, sends the finish broadcast and clears requesting.
 */
package com.selbebex.kelu.fragment;

import android.content.Intent;

import java.util.ArrayList;

class FootprintListUpdateTask implements Runnable {

    final ArrayList footprints;
    final FootprintListParseTask parent;
    
    FootprintListUpdateTask(FootprintListParseTask parent, ArrayList footprints) {
        super();
        this.parent = parent;
        this.footprints = footprints;
    }

    public void run() {
        parent.owner.fragment.notifyDataChanged();
        parent.owner.fragment.finishRefresh();
        // A pull-to-refresh rebuilds the list from scratch, while a paging load appends to the
        // items already there.
        if (parent.owner.refresh) {
            parent.owner.fragment.footprintDataList.clear();
            
            if (parent.owner.fragment.app.isNeedUpdate()) {
                parent.owner.fragment.addDemoFootprint();
            }
        }

        //2. 刷新日志
        if (footprints != null && footprints.size() > 0) {
            parent.owner.fragment.footprintDataList.addAll(footprints);
        }
        
        // A welcome footprint whose root message id is zero or less is moved to the top; removing
        // it first keeps it from appearing twice.
        if (parent.owner.fragment.welcomeFootprint != null) {
            if (parent.owner.fragment.welcomeFootprint.getRootMsgID() <= 0) {
                parent.owner.fragment.footprintDataList.remove(parent.owner.fragment.welcomeFootprint);
                parent.owner.fragment.footprintDataList.add(0, parent.owner.fragment.welcomeFootprint);
            }
        }
        parent.owner.fragment.footprintAdapter.setZoneFootprintList(parent.owner.fragment.footprintDataList);
        parent.owner.fragment.footprintAdapter.notifyDataSetChanged();

        parent.owner.fragment.updateListEnd();

        //3. 保存刷新时间
        parent.owner.fragment.app.saveRefreshMessageTime(System.currentTimeMillis());
        Intent intent = new Intent();
        intent.setAction("com.selbebex.kelu.finish.footprint.loading");
        parent.owner.fragment.activity.sendBroadcast(intent);
        parent.owner.fragment.requesting = false;
    }
}
