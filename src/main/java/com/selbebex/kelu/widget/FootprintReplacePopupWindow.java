/*
 * Full-screen, dimmed, animated picker popup with six content options (text, image, voice, vote,
 * music and video) plus a cancel item. All six options are wired to one caller listener. Cancel
 * and lifts outside the option panel close the popup through companion listeners. Picking an
 * option does not close it, so the caller's listener must dismiss it and can branch on the clicked
 * frame's id.
 */
package com.selbebex.kelu.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

import com.selbebex.kelu.R;

public class FootprintReplacePopupWindow extends PopupWindow {

	/**
	 * Package-visible so the outside-touch listener can find the option panel.
	 */
	View			contentView;
	
	/**
	 * The option frames are kept only to attach the listener; nothing in this class reads them
	 * afterwards.
	 */
	private FrameLayout textFl;
	private FrameLayout imageFl;
	private FrameLayout musicFl;
	private FrameLayout videoFl;
	private FrameLayout voteFl;
    private FrameLayout voiceFl;
	
	@SuppressWarnings("deprecation")
    public FootprintReplacePopupWindow(Context context,View.OnClickListener clickListener) {
    	super(context);
    	LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);  
    	contentView = inflater.inflate(R.layout.footprint_replace_popupwindow, null);
    	setContentView(contentView);
    	setWidth(LayoutParams.FILL_PARENT);
    	setHeight(LayoutParams.FILL_PARENT);
    	setFocusable(true);
    	setAnimationStyle(R.style.PopupAnimation);
    	setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(R.color.half_transparent)));   
    	
    	contentView.setOnTouchListener(new FootprintReplaceOutsideTouchListener(this));
    	textFl = (FrameLayout)contentView.findViewById(R.id.popupwindow_footprint_replace_text_fl);
    	imageFl = (FrameLayout)contentView.findViewById(R.id.popupwindow_footprint_replace_image_fl);
    	voiceFl = (FrameLayout)contentView.findViewById(R.id.popupwindow_footprint_replace_voice_fl);
        voteFl=(FrameLayout) contentView.findViewById(R.id.popupwindow_footprint_replace_vote_fl);
        musicFl=(FrameLayout) contentView.findViewById(R.id.popupwindow_footprint_replace_music_fl);
        videoFl=(FrameLayout) contentView.findViewById(R.id.popupwindow_footprint_replace_video_fl);
    	
    	// The same listener is attached to all six frames, so their view ids are the only way to
    	// tell the options apart.
    	textFl.setOnClickListener(clickListener);
    	imageFl.setOnClickListener(clickListener);
    	voiceFl.setOnClickListener(clickListener);
        voteFl.setOnClickListener(clickListener);
        musicFl.setOnClickListener(clickListener);
        videoFl.setOnClickListener(clickListener);
    	contentView.findViewById(R.id.popupwindow_footprint_replace_cancel_tv).setOnClickListener(new FootprintReplaceCancelListener(this));
	}

}
