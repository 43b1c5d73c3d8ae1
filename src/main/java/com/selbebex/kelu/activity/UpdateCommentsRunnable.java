/*
 * Posted to the activity handler by ParseCommentsRunnable. It merges one parsed page into
 * activity.comments, then rebuilds the parallel loadingFlags list so each index matches a comment,
 * and finally refreshes the adapter and the empty state.
 */
package com.selbebex.kelu.activity;

import com.selbebex.kelu.bean.Comment;

import java.util.ArrayList;
import java.util.Iterator;

/*
    把解析出的回复更新到列表
    第一次下载时先清空，然后附加新数据，并重建每条的加载标记
*/
class UpdateCommentsRunnable implements Runnable{
    final ParseCommentsRunnable task;
    final ArrayList comments;
    UpdateCommentsRunnable(ParseCommentsRunnable task, ArrayList comments){
        this.task = task;
        this.comments = comments;
    }

    @Override
    public void run() {
        // The refresh indicator is completed whether or not the page held any comments.
        task.callback.activity.scrollToBottom();
        if (task.callback.activity.listView != null) {
            task.callback.activity.listView.onRefreshComplete();
        }

        // maxReplyId is read when this runs on the handler; 0 means the first page, so the old
        // list is replaced instead of extended.
        if (task.callback.activity.maxReplyId == 0) {
            // 第一次下载
            task.callback.activity.comments.clear();
        }
        // 附加数据到后面
        if (comments != null && comments.size() > 0) {
            task.callback.activity.comments.addAll(comments);
        }

        // Rebuilt from scratch so its size always equals comments.size(); ids above zero give
        // false, zero or below give true, e.g. ids 12, 0, 15 give false, true, false.
        task.callback.activity.loadingFlags.clear();
        for (Iterator iterator = task.callback.activity.comments.iterator(); iterator.hasNext();) {

            Comment comment = (Comment) iterator.next();
            if (comment.getCommentID() > 0) {
                task.callback.activity.loadingFlags.add(false);
            } else {
                task.callback.activity.loadingFlags.add(true);
            }
        }


        // Notified only after both lists are rebuilt, so the adapter sees matching comments and
        // flags.
        task.callback.activity.adapter.notifyDataSetChanged();
        // 更新空闲状态
        task.callback.activity.updateEmptyState();
        task.callback.activity.focusInput();
    }
};
