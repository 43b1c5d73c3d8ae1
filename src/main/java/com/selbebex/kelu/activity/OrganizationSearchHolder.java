/*
 * Reacts in afterTextChanged after each edit of the keyword field. The Editable itself, not a copy
 * of its text, goes to SearchTextRunnable through the activity handler.
 */
package com.selbebex.kelu.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * Searches again on each edit of the keyword: shows the typed keyword in the copy row and posts
 * the search to the activity handler.
 */
class OrganizationSearchHolder implements TextWatcher {

	final OrganizationSearchResultActivity activity;

	OrganizationSearchHolder(OrganizationSearchResultActivity activity) {
		this.activity = activity;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Trimming means a keyword of only spaces hides the copy row.
		String keyword = s.toString().trim();
		if (keyword.length() > 0) {
			activity.copyKeywordTextView.setText(keyword);
			activity.copyKeywordLayout.setVisibility(View.VISIBLE);
		} else {
			activity.copyKeywordLayout.setVisibility(View.GONE);
		}
		// The search is posted on every edit, even when the trimmed keyword is empty.
		activity.handler.post(new SearchTextRunnable(this, s));
	}
}
