/*
 * Keeps playback and prompts in step with scrolling of the footprint list. It stops a video whose
 * row has scrolled away and shows the floating music header only while the playing music row is
 * off screen. Past about a fifth of the list it shows either the new-version vote tip or, once, a
 * post guide for new users.
 */
package com.selbebex.kelu.fragment;

import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;

import com.selbebex.kelu.R;
import com.selbebex.kelu.util.VideoPlayerManager;
import com.selbebex.kelu.widget.NewVersionVoteTipPopup;
import com.selbebex.kelu.widget.NewbieGuidePopup;
import com.selbebex.kelu.xiami.FootprintMusicPlayer;

class FootprintScrollListener implements AbsListView.OnScrollListener {

	final ZoneFootprintBrowseFragment fragment;

	FootprintScrollListener(ZoneFootprintBrowseFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		if (VideoPlayerManager.isPlay()) {
			// The player's position is compared with firstVisibleItem minus one or two; when
			// neither matches and at most two rows are visible, playback stops. For example, last
			// position 5, firstVisibleItem 9 and two visible rows give 8 and 7, so playback stops.
			if (firstVisibleItem - 1 != VideoPlayerManager.getLastPosition() && firstVisibleItem - 2 != VideoPlayerManager.getLastPosition()
					&& visibleItemCount <= 2) {
				VideoPlayerManager.stopCurrentPlaying();
			}
		}
		// A last position of -1 means no music is tracked. Otherwise the header hides while the
		// playing row counts as on screen and shows when it does not.
		if (FootprintMusicPlayer.getLastPosition() > -1) {
			if ((firstVisibleItem - 1 == FootprintMusicPlayer.getLastPosition() && visibleItemCount > 1)
					|| ((firstVisibleItem - 2 == FootprintMusicPlayer.getLastPosition()) && visibleItemCount <= 2)) {
				fragment.musicHeaderView.setVisibility(View.GONE);
			} else {
				fragment.musicHeaderView.setVisibility(View.VISIBLE);
			}
		} else {
			fragment.musicHeaderView.setVisibility(View.GONE);
		}
		// Integer division sets the threshold: totalItemCount 23 gives 23/5+1 = 5, so the prompts
		// start at firstVisibleItem 5.
		if (firstVisibleItem >= (totalItemCount / 5 + 1)) {
			if (fragment.app.isNewVersionVoteShow()) {

				try {
					NewVersionVoteTipPopup voteTipDialog = new NewVersionVoteTipPopup(fragment.activity);
					voteTipDialog.showAtLocation((View) fragment.rootLayout.findViewById(R.id.zone_footprint_browse_fl), Gravity.CENTER, 0,
							0);

					fragment.app.saveNewVersionVoteTipShow(false);
				} catch (Exception e) {
					Log.e("ZoneFootprintBrowseFragment", e.getLocalizedMessage());
				}
			} else {
				if (fragment.autoRefreshEnabled) {
					fragment.autoRefreshEnabled = false;
					//disable auto refresh

					int uid = fragment.app.getUid();

					if (fragment.app.isNewRegisterUser(uid)) {
						final boolean show = fragment.app.isFootprintPostGuide(uid);

						if (show) {
							fragment.app.setFootprintPostGuide(uid);
							FootprintPostGuideClickListener listener = new FootprintPostGuideClickListener(FootprintScrollListener.this);
							String btn_text = String.format("<font color='#646464'>%s</font>",
									fragment.getString(R.string.newbie_guide_footprint_post_tip));
							fragment.newbieGuideDialog = new NewbieGuidePopup(fragment.activity, R.drawable.newbie_guide_bg2, null,
									btn_text, fragment.getString(R.string.newbie_guide_btn_text2), R.drawable.newbie_guide_btn2_bg,
									listener);
							fragment.newbieGuideDialog.showAtLocation((View) fragment.rootLayout.findViewById(R.id.zone_footprint_browse_fl),
									Gravity.CENTER, 0, 0);
						}
					}
				}
			}
		}
	}
}
