/*
 * Applies one parsed page to the activity's footprints list, posted to the UI handler by
 * OrganizationLocalFootprintListParseTask. A refresh first clears the list, then the new items are
 * appended. An empty result shows the empty layout and drops both footers. Otherwise the list goes
 * to the adapter and updateFooters picks the footer. Clearing unusedFlag last ends the request, so
 * the scroll listener may page again.
 */
package com.selbebex.kelu.activity;

import android.view.View;

import java.util.ArrayList;

class OrganizationLocalFootprintListUpdateTask implements Runnable {

	final OrganizationLocalFootprintListParseTask task;
	/**
	 * Footprint beans from FootprintJsonParser. A null or empty list adds nothing, so a refresh
	 * that returns nothing ends with an empty list.
	 */
	final ArrayList list;

	OrganizationLocalFootprintListUpdateTask(OrganizationLocalFootprintListParseTask task, ArrayList list) {
		this.task = task;
		this.list = list;
	}

	@Override
	public void run() {
		// This runs on the UI thread through the activity handler.
		task.parent.activity.listView
				.removeFooterView(task.parent.activity.listFooter);

		// 下拉刷新
		if (!task.parent.loadMore) {
			// A refresh clears the list before the new items are added. Paging keeps the existing
			// items.
			task.parent.activity.footprints.clear();
		}

		// 添加本次获取的足迹列表
		if (list != null && list.size() > 0) {
			task.parent.activity.footprints.addAll(list);
		}

		// 更新状态
		if (task.parent.activity.footprints.size() == 0) {
			task.parent.activity.noneFootprintLayout.setVisibility(View.VISIBLE);
			task.parent.activity.listView
					.removeFooterView(task.parent.activity.listFooter);
			task.parent.activity.listView
					.removeFooterView(task.parent.activity.listEndFooter);
		} else {
			task.parent.activity.noneFootprintLayout.setVisibility(View.GONE);
			task.parent.activity.footprintAdapter
					.setZoneFootprintList(task.parent.activity.footprints);
			task.parent.activity.footprintAdapter.notifyDataSetChanged();
			task.parent.activity.updateFooters();
		}

		// 表示当前请求处理结束
		task.parent.activity.unusedFlag = false;
	}
}
