package com.selbebex.kelu.activity;

import com.selbebex.kelu.service.MainApplication;
import com.selbebex.kelu.service.footprint.KeluResponseHandler;

import org.apache.http.Header;

/**
 * Moves comment-list parsing to the thread pool; append is true for load-more and false for a
 * fresh first page.
 */
class CommentListResponseHandler extends KeluResponseHandler {
		final FootprintDetail1Activity activity;
		final boolean append;
		CommentListResponseHandler(FootprintDetail1Activity activity,boolean append){
			this.activity= activity;
			this.append = append;
		}
		@Override
		public void keluOnFailure(int statusCode, Header[] headers, byte[] responseBody,
				Throwable error) {
			// The loading footer is removed on the UI thread when the request fails, and the next
			// load-more may start.
			activity.loadingReplies = false;
			activity.handler.post(new CommentFooterRemover(this));
		}
		@Override
		public void keluOnSuccess(int statusCode, Header[] headers, byte[] responseBody) {
			CommentListParser parser = new CommentListParser(this,statusCode,responseBody);
			MainApplication.getThreadPool().excute(parser);
		}
	}
