/*
 * Restores the like button one second after a tap, when LikeFootprintClickListener's handler post
 * runs. It hides the animated like image, shows the liked background and re-enables the button
 * that the tap disabled.
 */
package com.selbebex.kelu.adapter;

import android.view.View;

import com.selbebex.kelu.R;

class LikeAnimationResetTask implements Runnable {
    final LikeFootprintClickListener owner;

    LikeAnimationResetTask(LikeFootprintClickListener likeFootprintViewListener) {
        this.owner = likeFootprintViewListener;
    }

    @Override
    public void run() {
        owner.holder.likeImage.setVisibility(View.GONE);
        owner.holder.likeButton.setBackgroundResource(R.drawable.im_detail_invite_has_liked);
        owner.holder.likeButton.setClickable(true);
    }
}
