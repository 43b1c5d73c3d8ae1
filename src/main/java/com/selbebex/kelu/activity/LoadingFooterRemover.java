/*
 * Posted when the server returns a false result for comments; takes the loading footer off the
 * list.
 */
package com.selbebex.kelu.activity;

class LoadingFooterRemover implements Runnable{
	final CommentListParser parser;
	LoadingFooterRemover(CommentListParser parser){
		this.parser = parser;
	}
	@Override
	public void run() {
		parser.handler.activity.pullToRefreshList
		.removeFooterView(parser.handler.activity.footerView);
		
	}
	
}
