/*
 * On long click, stores the view's SparseIntArray tag as the activity's selectedPosition and
 * returns false, leaving the long click unconsumed.
 */
package com.selbebex.kelu.activity;

import android.util.SparseIntArray;
import android.view.View;

class TagStoreLongClickListener implements View.OnLongClickListener
{
	final IMConversationActivity activity;

	TagStoreLongClickListener(IMConversationActivity activity)
	{
		this.activity = activity;
	}

	public boolean onLongClick(View v)
	{
		activity.selectedPosition = (SparseIntArray) v.getTag();
		return false;
	}
}
