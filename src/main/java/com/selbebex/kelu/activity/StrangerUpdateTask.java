/*
 * Applies a parsed stranger list on the UI thread by replacing strangerList and calling
 * updateViews.
 */
package com.selbebex.kelu.activity;

import com.selbebex.kelu.bean.Stranger;

import java.util.ArrayList;

class StrangerUpdateTask implements Runnable {

    final StrangerParseTask parent;
    final ArrayList<Stranger> list;

    StrangerUpdateTask(StrangerParseTask parent, ArrayList<Stranger> list) {
        this.parent = parent;
        this.list = list;
    }

	@Override
	public void run() {
		// 更新UI
        if (parent.handler.activity.progressDialog != null) {
            parent.handler.activity.progressDialog.dismiss();
        }
        // A null or empty result keeps the previous strangerList. The dialog close and updateViews
        // still run either way.
        if (list != null && list.size() > 0) {
            parent.handler.activity.strangerList.clear();
            parent.handler.activity.strangerList.addAll(list);
        }
        parent.handler.activity.updateViews();
    }
}
