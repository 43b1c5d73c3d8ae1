package com.selbebex.kelu.activity;

import android.view.View;

import com.selbebex.kelu.bean.DoLikePerson;

import java.util.ArrayList;

/**
 * 更新请看我列表
 *
 */
class DoLikeListUpdateTask implements Runnable {

    /**
     * Owning parse task; the activity is reached through its parent chain.
     */
    final RecommendDoLikeParseTask outer;
    final ArrayList<DoLikePerson> list;

    DoLikeListUpdateTask(RecommendDoLikeParseTask outer, final ArrayList<DoLikePerson> list) {
        this.outer = outer;
        this.list = list;
    }

	/**
	 * Runs on the UI thread. A non-empty result replaces the whole list; an empty or null one
	 * shows the empty view.
	 */
	@Override
	public void run() {
        if (outer.parent.activity.progressDialog != null) {
            outer.parent.activity.progressDialog.dismiss();
        }
        if (list != null && list.size() > 0) {
            // The list is cleared before adding, so each result replaces the old entries rather
            // than adding to them.
            outer.parent.activity.personList.clear();
            outer.parent.activity.listView.setVisibility(View.VISIBLE);
            outer.parent.activity.emptyView.setVisibility(View.GONE);

            outer.parent.activity.personList.addAll(list);
            outer.parent.activity.adapter.setRecommendDoLikePersonList(outer.parent.activity.personList);
            outer.parent.activity.adapter.notifyDataSetChanged();



        } else {
            outer.parent.activity.listView.setVisibility(View.GONE);
            outer.parent.activity.emptyView.setVisibility(View.VISIBLE);

        }
    }
}
