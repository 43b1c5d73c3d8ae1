/*
 * Applies a parsed page of comments to the activity's list after CommentListParser posts it.
 */
package com.selbebex.kelu.activity;

import com.selbebex.kelu.bean.Comment;

import java.util.ArrayList;

class CommentListApplier implements Runnable {
		
		final CommentListParser parser;
		final ArrayList<Comment> comments;
		CommentListApplier(CommentListParser parser, ArrayList<Comment> comments){
			this.parser = parser;
			this.comments = comments;
		}

		@Override
		public void run() {
			parser.handler.activity.pullToRefreshList
					.removeFooterView(parser.handler.activity.footerView);
			// A fresh load (append false) replaces the list, while a load-more keeps the existing
			// items and adds the new page after them.
			if(!parser.handler.append)
				parser.handler.activity.comments.clear();
			if (comments != null) {
				parser.handler.activity.comments.addAll(comments);
			}
			parser.handler.activity.commentAdapter
					.setCommentList(parser.handler.activity.comments);
			parser.handler.activity.commentAdapter.notifyDataSetChanged();
			// Example: a fresh load that returns no replies leaves size 0, so the no-reply view is
			// added as a footer.
			if (parser.handler.activity.comments.size() == 0) {
				parser.handler.activity.pullToRefreshList
						.addFooterView(parser.handler.activity.noReplyView);
			}

		}
	}
