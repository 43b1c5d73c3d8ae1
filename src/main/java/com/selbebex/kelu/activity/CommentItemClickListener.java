/*
 * Turns a tap on a comment row into a reply: the tapped Comment becomes the activity's reply
 * target and the reply hint is shown.
 */
package com.selbebex.kelu.activity;

import android.view.View;
import android.widget.AdapterView;

import com.selbebex.kelu.bean.Comment;

class CommentItemClickListener implements AdapterView.OnItemClickListener{
	final FootprintDetail1Activity activity;
	CommentItemClickListener(FootprintDetail1Activity activity){
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		Comment comment = (Comment) parent.getAdapter().getItem(position);
		// Comments whose reply author has the signed-in user's uid are skipped, so tapping your
		// own comment does nothing.
		if (comment != null
				&& comment.getReplyAuthor().getUid() != activity.app.getUid()) {
			activity.replyComment = comment;
			activity.showReplyHint();
		}
	}
	
}
