/*
 * Applies a parsed list of DoLikePerson entries to the owner activity's screen. It closes the
 * progress dialog, then either replaces the list contents and refreshes the adapter, or shows the
 * empty view.
 */
package com.selbebex.kelu.activity;

import android.view.View;

import com.selbebex.kelu.bean.DoLikePerson;

import java.util.ArrayList;

/**
 * 更新请看我列表
 *
 */
class DoLikeListUpdateTask implements Runnable {

    final RecommendDoLikeParseTask outer;
    final ArrayList<DoLikePerson> list;

    DoLikeListUpdateTask(RecommendDoLikeParseTask outer, final ArrayList<DoLikePerson> list) {
        this.outer = outer;
        this.list = list;
    }

	@Override
	public void run() {
        if (outer.parent.owner.progressDialog != null) {
            outer.parent.owner.progressDialog.dismiss();
        }
        // A null or empty result hides the list and shows emptyView, and leaves the existing
        // personList entries as they were.
        if (list != null && list.size() > 0) {
            // Clearing first makes the new result replace the earlier rows rather than append to
            // them.
            outer.parent.owner.personList.clear();
            outer.parent.owner.listView.setVisibility(View.VISIBLE);
            outer.parent.owner.emptyView.setVisibility(View.GONE);

            outer.parent.owner.personList.addAll(list);
            outer.parent.owner.adapter.setRecommendDoLikePersonList(outer.parent.owner.personList);
            outer.parent.owner.adapter.notifyDataSetChanged();



        } else {
            outer.parent.owner.listView.setVisibility(View.GONE);
            outer.parent.owner.emptyView.setVisibility(View.VISIBLE);

        }
    }
}
