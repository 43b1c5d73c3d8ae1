/*
 * A full-screen, half-transparent popup with up to three image-source rows (a default one, camera
 * and albums) plus a cancel button. Each flag decides whether a row and its divider show, and each
 * shown row gets the caller's click listener, so the caller tells rows apart by view id. The
 * cancel button or a tap outside the bottom panel closes the popup, and only the outside tap calls
 * ImagePopupDismissListener. The popup also carries a string that the caller sets and reads.
 */
package com.selbebex.kelu.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.selbebex.kelu.R;

public class MultiImagePopupWindow extends PopupWindow {

	/**
	 * Package-visible so MultiImagePopupTouchListener can find the bottom panel in it.
	 */
	View contentView;

	private View cameraLayout;
	
	private View cameraDivider;
	
	private View albumsLayout;
	
	private View albumsDivider;
	
	private View defaultLayout;
	
	private TextView defaultTextView;
	
	private View defaultDivider;
	
	/**
	 * Held only for the caller; nothing in this class acts on it.
	 */
	private String voteImageLeftOrRight;
	
	/**
	 * Called by MultiImagePopupTouchListener just before an outside-tap dismissal.
	 */
	ImagePopupDismissListener dismissListener;
	
	@SuppressWarnings("deprecation")
	public MultiImagePopupWindow(Context context,
								 View.OnClickListener clickListener,
								 boolean defaultLayoutVisibility,
								 boolean cameraLayoutVisibility,
								 boolean albumsLayoutVisibility,
								 String defaultLayoutText) {
		super(context);

		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		contentView = inflater.inflate(R.layout.multiimage_popupwindow, null);
		setContentView(contentView);
		setWidth(LayoutParams.FILL_PARENT);
		setHeight(LayoutParams.FILL_PARENT);
		setFocusable(true);
		ColorDrawable dw = new ColorDrawable(context.getResources().getColor(R.color.half_transparent));
		// set BackgroundDrawable
		setBackgroundDrawable(dw);
		
		// Attached to the whole content view, so taps on the dimmed area around the panel reach
		// it.
		contentView.setOnTouchListener(new MultiImagePopupTouchListener(this));

		defaultLayout = contentView.findViewById(R.id.popupwindow_image_default_ll);
		defaultTextView = (TextView)contentView.findViewById(R.id.popupwindow_image_default_tv);
		defaultDivider = contentView.findViewById(R.id.popupwindow_image_default_divider);
		
		cameraLayout = contentView.findViewById(R.id.popupwindow_image_camera_ll);
		cameraDivider = contentView.findViewById(R.id.popupwindow_image_camera_divider);
		
		albumsLayout = contentView.findViewById(R.id.popupwindow_image_albums_ll);
		albumsDivider = contentView.findViewById(R.id.popupwindow_image_albums_divider);
	
		if(defaultLayoutVisibility){			
			defaultLayout.setVisibility(View.VISIBLE);	
			defaultDivider.setVisibility(View.VISIBLE);	
			defaultLayout.setOnClickListener(clickListener);
			// The caller's text is applied only when the default row is shown.
			defaultTextView.setText(defaultLayoutText);
		}else{
			// GONE takes the row and divider out of the layout, and a hidden row gets no click
			// listener.
			defaultLayout.setVisibility(View.GONE);
			defaultDivider.setVisibility(View.GONE);
		}	
		
		if(cameraLayoutVisibility){
			cameraLayout.setVisibility(View.VISIBLE);
			cameraLayout.setOnClickListener(clickListener);
			cameraDivider.setVisibility(View.VISIBLE);
		}else{
			cameraLayout.setVisibility(View.GONE);
			cameraDivider.setVisibility(View.GONE);
		}
		
		if(albumsLayoutVisibility){
			albumsLayout.setVisibility(View.VISIBLE);
			albumsDivider.setVisibility(View.VISIBLE);
			albumsLayout.setOnClickListener(clickListener);
		}else{
			albumsLayout.setVisibility(View.GONE);
			albumsDivider.setVisibility(View.GONE);
		}

		contentView.findViewById(R.id.popupwindow_cancel).setOnClickListener(new MultiImagePopupCancelListener(this));

	}

	public ImagePopupDismissListener getImagePopupDismissListener() {
		return dismissListener;
	}

	public String getVoteImageLeftOrRight() {
		return voteImageLeftOrRight;
	}

	/**
	 * Takes this class's own listener type, so it adds an overload beside PopupWindow's
	 * setOnDismissListener rather than replacing it.
	 */
	public void setOnDismissListener(ImagePopupDismissListener dismissListener) {
		this.dismissListener = dismissListener;
	}

	public void setVoteImageLeftOrRight(String voteImageLeftOrRight) {
		this.voteImageLeftOrRight = voteImageLeftOrRight;
	}
	
	public interface ImagePopupDismissListener{
		void onDismiss();
	}
}
