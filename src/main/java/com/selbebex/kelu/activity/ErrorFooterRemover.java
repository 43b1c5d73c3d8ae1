/*
 * Posted when parsing a comment response throws; removes the loading footer from the comment list.
 */
package com.selbebex.kelu.activity;

class ErrorFooterRemover implements Runnable{
	final CommentListParser parser;
	ErrorFooterRemover(CommentListParser parser){
		this.parser = parser;
	}
	@Override
	public void run() {
		parser.handler.activity.pullToRefreshList
		.removeFooterView(parser.handler.activity.footerView);
		
	}
	
}
