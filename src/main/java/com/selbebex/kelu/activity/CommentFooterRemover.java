/*
 * Posted when a comment request fails, it removes the footer view that CommentLoadMoreListener
 * added while loading.
 */
package com.selbebex.kelu.activity;

class CommentFooterRemover implements Runnable{
	final CommentListResponseHandler handler;
	CommentFooterRemover(CommentListResponseHandler handler){
		this.handler = handler;
	}

	@Override
	public void run() {
		handler.activity.pullToRefreshList
				.removeFooterView(handler.activity.footerView);
		
	}
	
}
