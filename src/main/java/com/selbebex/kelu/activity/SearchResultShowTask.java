/*
 * Runs on the UI thread after a successful user search. It dismisses the progress dialog, then
 * opens SearchUserResultActivity with the uid list, the isEnd flag and the search text, or shows a
 * not-found toast when no uid came back.
 */
package com.selbebex.kelu.activity;

import android.content.Intent;

import java.util.ArrayList;

class SearchResultShowTask implements Runnable {

	final SelectionParseTask task;
	final ArrayList uidList;
	final boolean isEnd;

	SearchResultShowTask(SelectionParseTask task, ArrayList uidList,
			boolean isEnd) {
		this.task = task;
		this.uidList = uidList;
		this.isEnd = isEnd;
	}

	public void run() {
		if (null != task.handler.activity.progressDialog) {
			task.handler.activity.progressDialog.dismiss();
		}
		// A null list and an empty list both count as no result.
		if (null != uidList && 0 < uidList.size()) {
			// 跳转到搜索结果页面
			Intent intent = new Intent();
			intent.setClass(task.handler.activity, SearchUserResultActivity.class);
			intent.putExtra("USER_ID_LIST", uidList);
			intent.putExtra("isEnd", isEnd);
			// The nickname is read from the search box when the result is shown, not when the
			// request was sent.
			intent.putExtra("NICKNAME", task.handler.activity.searchEdit.getText()
					.toString());
			task.handler.activity.startActivity(intent);
		} else {
			task.handler.activity.app.showToast("未搜索到相关用户,请检查是否输入错误.", false);
		}
	}

}
