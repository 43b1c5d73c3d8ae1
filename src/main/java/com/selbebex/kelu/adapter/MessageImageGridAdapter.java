/*
 * Lays out a grid of full-width image and video messages from a conversation. The constructor and
 * setList both walk the messages and build images, a list of ImageInfo taken from each image
 * message or from the stored cover of each video message. getView sizes each cell from the
 * message's dimensions and shows either a video cover with a play icon or an image in one of two
 * views. It also attaches play, gallery and optional context-menu handlers. Video details are
 * looked up through IMVideoManager by the message's _ID every time a cell is bound.
 */
package com.selbebex.kelu.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.selbebex.kelu.R;
import com.selbebex.kelu.activity.PhotoGalleryActivity;
import com.selbebex.kelu.bean.ImageInfo;
import com.selbebex.kelu.database.IMVideoManager;
import com.selbebex.kelu.database.dao.MediaMessage;
import com.selbebex.kelu.database.dao.ShortMessage;
import com.selbebex.kelu.util.BitmapUtils;
import com.selbebex.kelu.util.ImageDisplayHelper;
import com.selbebex.kelu.util.ScreenUtils;
import com.selbebex.kelu.util.StringUtils;
import com.selbebex.kelu.util.VideoPlayerManager;

import java.util.ArrayList;

/**
 * Grid of image and video messages. images is built in parallel and holds only the entries that
 * can be shown, so it is what the gallery receives.
 */
public class MessageImageGridAdapter extends BaseAdapter {
	ArrayList<ImageInfo> images;

	/**
	 * Rows indexed by getView's position. It may be null, and getCount then reports an empty grid.
	 */
	private ArrayList<ShortMessage> messages;
	/**
	 * Cell width in pixels, fixed in the constructor.
	 */
	private int imageWidth = 0;
	/**
	 * Height cap in pixels for image cells. Video covers are sized without it.
	 */
	private int imageHeight = 0;

	Activity activity;
	public View.OnCreateContextMenuListener contextMenuListener;
	private View.OnLongClickListener longClickListener;

	/**
	 * Key under which a row's position is stored in the SparseIntArray tag read by the
	 * context-menu handler.
	 */
	private int tagKey;

	private ImageDisplayHelper imageHelper;

	/**
	 * Decides whether a video cell that is not the one currently playing shows its play icon.
	 */
	private boolean showVideoPlay = false;

	/**
	 * Chooses between the SimpleDraweeView loaded through ImageDisplayHelper and a locally decoded
	 * bitmap in the plain ImageView.
	 */
	private boolean useRichImage = true;

	private IMVideoManager videoDao;

	ConversationAdapter.OnTouchListViewListener touchListener;

	public MessageImageGridAdapter(Activity activity, ArrayList<ShortMessage> messages, int tagKey, boolean showVideoPlay, boolean useRichImage) {
		super();
		this.activity = activity;
		this.messages = messages;
		this.tagKey = tagKey;
		// Full-width items: screen width minus 16dp of margins. Height is capped at screen height
		// minus 200dp.
		imageWidth = ScreenUtils.getWidth(activity) - ScreenUtils.dip2px(activity, 16.0F);
		imageHeight = ScreenUtils.getHeight(activity) - ScreenUtils.dip2px(activity, 200.0F);
		images = new ArrayList<ImageInfo>();
		// Fetched before the loop because video messages are resolved through it.
		videoDao = IMVideoManager.getInstance(this.activity.getApplicationContext());
		for (ShortMessage message : messages) {
			ImageInfo imageInfo = null;

			int msgType = message.getMsgType();
			// type 11: video message, shown by its cover image
			if (msgType == 11) {
				// Video records are keyed by the message's _ID. A video with no record gets no
				// entry in images.
				long smsID = message.get_ID();
				MediaMessage item = videoDao.getIMVideo(smsID);
				if (item != null) {
					imageInfo = new ImageInfo();
					imageInfo.setImageUrl(item.getCover());
					imageInfo.setHeight(item.getCoverHeight());
					imageInfo.setWidth(item.getCoverWidth());
					imageInfo.setGif(false);
				}
			} else {
				imageInfo = new ImageInfo();
				imageInfo.setImageUrl(message.getImageUrl());
				imageInfo.setHeight(message.getHeight());
				imageInfo.setWidth(message.getWidth());
				imageInfo.setGif(message.getIsGif());
			}
			if (imageInfo != null) {
				images.add(imageInfo);
			}
		}

		imageHelper = new ImageDisplayHelper(activity);
		this.showVideoPlay = showVideoPlay;
		this.useRichImage = useRichImage;
	}

	/**
	 * Passes the list, the start index and the calling activity's name to PhotoGalleryActivity.
	 */
	final void openGallery(ArrayList<ImageInfo> images, int position) {
		Intent intent = new Intent();
		intent.putExtra("HAS_SELECTED_IMAGES", images);
		intent.putExtra("HAS_CLICK_POSITION", position);
		intent.putExtra("PARENT_ACTIVITY", activity.getClass().getCanonicalName());

		intent.setClass(activity, PhotoGalleryActivity.class);
		activity.startActivity(intent);
	}

	@Override
	public int getCount() {
		return messages != null ? messages.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return messages != null ? messages.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ImageGridViewHolder holder;
		if (convertView == null) {
			// The holder is stored on the inflated root, so findViewById runs only when a cell is
			// first created.
			convertView = LayoutInflater.from(activity).inflate(R.layout.selectable_rounded_imageview_none_corner, null);
			holder = new ImageGridViewHolder();
			holder.videoPlayIcon = (ImageView) convertView.findViewById(R.id.im_conversation_image_grid_item_video_play_img);
			holder.imageView = (SimpleDraweeView) convertView.findViewById(R.id.im_conversation_image_grid_item_img);
			holder.imageView2 = (ImageView) convertView.findViewById(R.id.im_conversation_image_grid_item_img2);
			holder.gifMark = (ImageView) convertView.findViewById(R.id.im_conversation_image_grid_item_img_gif_mark_iv);
			holder.longMark = (ImageView) convertView.findViewById(R.id.im_conversation_image_grid_item_img_long_mark_iv);
			convertView.setTag(holder);
		} else {
			holder = (ImageGridViewHolder) convertView.getTag();
		}

		// The plain ImageView is hidden by default, so a recycled row does not show a stale
		// bitmap.
		holder.imageView2.setVisibility(View.GONE);

		ShortMessage sourceMessage = messages.get(position);
		if (sourceMessage != null) {
			holder.imageView.setVisibility(View.VISIBLE);
			ViewGroup.LayoutParams imageP = holder.imageView.getLayoutParams();
			ViewGroup.LayoutParams image2P = holder.imageView2.getLayoutParams();
			// Starts at the full cell width, so missing dimensions give a square cell.
			int onePicTiem = imageWidth;
			if (sourceMessage.getMsgType() == 11) {
				holder.videoPlayIcon.setVisibility(View.VISIBLE);
				holder.gifMark.setVisibility(View.GONE);
				holder.longMark.setVisibility(View.GONE);
				// smsID is compared against the playing item, while _ID is the key for the stored
				// video record.
				long smsID = sourceMessage.getSmsID();
				long ID = sourceMessage.get_ID();
				MediaMessage item = videoDao.getIMVideo(ID);
				if (item != null) {
					final String coverUrl = item.getCover();
					int imgWidth = item.getCoverWidth();
					int imgHeight = item.getCoverHeight();
					final String videoPath = item.getVideo();
					// The cover keeps its aspect ratio. For example, a 400x300 cover on a 1000px
					// width gives 750px. A zero dimension falls back to a square.
					if (imgWidth != 0 && imgHeight != 0) {
						// Multiplying before dividing keeps the integer result close to the true
						// ratio.
						imageP.height = onePicTiem * imgHeight / imgWidth;
					} else {
						imageP.height = onePicTiem;
					}
					holder.imageView.setLayoutParams(imageP);
					holder.imageView.setImageURI(StringUtils.safeUri(coverUrl));
					// The video that is currently playing hides its play icon.
					if (VideoPlayerManager.getLastItemID() != smsID) {
						holder.imageView.setVisibility(View.VISIBLE);
						if (showVideoPlay) {
							holder.videoPlayIcon.setVisibility(View.VISIBLE);
						} else {
							holder.videoPlayIcon.setVisibility(View.GONE);
						}
					} else {
						holder.videoPlayIcon.setVisibility(View.GONE);
					}
					// 设置播放点击事件
					final int videoWidth = imgWidth;
					final int videoHeight = imgHeight;
					// A new VideoClickListener on every bind carries this cell's video path and
					// cover size.
					holder.videoPlayIcon.setOnClickListener(new VideoClickListener(this, videoPath, videoWidth, videoHeight));
					// Clears any image-click listener left over from a recycled image row, so
					// tapping a video cover does nothing.
					holder.imageView.setOnClickListener(null);
				}
			} else {
				holder.videoPlayIcon.setVisibility(View.GONE);
				// With a zero width or height the image cell falls back to a square of imageWidth.
				if (sourceMessage.getWidth() != 0 && sourceMessage.getHeight() != 0) {
					// Height is scaled by aspect ratio and capped at imageHeight. For example,
					// 1000 * 2000 / 500 = 4000, clamped to the cap.
					onePicTiem = imageWidth * sourceMessage.getHeight() / sourceMessage.getWidth();
					if (onePicTiem > imageHeight) {
						onePicTiem = imageHeight;
						// Both views get the same height, so switching useRichImage does not
						// change the cell size.
						imageP.height = onePicTiem;
						image2P.height = onePicTiem;
					} else {
						imageP.height = onePicTiem;
						image2P.height = onePicTiem;
					}
				} else {
					imageP.height = onePicTiem;
					image2P.height = onePicTiem;
				}
				if (useRichImage) {
					holder.imageView.setVisibility(View.VISIBLE);
					holder.imageView2.setVisibility(View.GONE);
					// Rich mode loads through the helper with GIF and long-image marks. Otherwise
					// a local downscaled bitmap is used, with a colour placeholder.
					imageHelper.showShortMessageImageOrGif(holder.imageView, holder.gifMark, null, holder.longMark, sourceMessage, imageWidth, onePicTiem);
				} else {
					holder.imageView.setVisibility(View.GONE);
					holder.imageView2.setVisibility(View.VISIBLE);
					// Falls back to the colour resource whenever no bitmap comes back.
					Bitmap small = BitmapUtils.getSmallBitmap(sourceMessage.getImageUrl());
					if (small != null) {
						holder.imageView2.setImageBitmap(small);
					} else {
						holder.imageView2.setImageResource(R.color.default_footprint_image);
					}
				}
				// Layout params are applied after the heights are set, in both display modes.
				holder.imageView.setLayoutParams(imageP);
				holder.imageView2.setLayoutParams(image2P);

				// position indexes messages, but it is used as an index into images, which skips
				// videos with no record.
				holder.imageView.setOnClickListener(new ImageItemClickListener(this, position));
			}

			// The context menu is wired only when both listeners are set. The row position is
			// stored in the tag under tagKey for the menu handler.
			if (contextMenuListener != null && longClickListener != null) {
				activity.registerForContextMenu(holder.imageView);
				holder.imageView.setOnCreateContextMenuListener(contextMenuListener);
				// Replacing the image view's tag is harmless here because the holder lives on
				// convertView's tag, not on the image view.
				SparseIntArray intArray = new SparseIntArray(1);
				intArray.put(tagKey, position);
				holder.imageView.setTag(intArray);
				holder.imageView.setOnLongClickListener(longClickListener);
			}
		}
		return convertView;
	}

	/**
	 * A null list only updates the flags and does not redraw. Otherwise images is rebuilt by the
	 * same rules used in the constructor.
	 */
	public void setList(ArrayList<ShortMessage> imList, int tagKey, boolean showVideoPlay, boolean useRichImage) {
		this.showVideoPlay = showVideoPlay;
		this.useRichImage = useRichImage;
		if (imList != null) {
			// tagKey is replaced only together with a non-null list.
			this.messages = imList;
			this.tagKey = tagKey;
			// The existing list object is cleared in place, so anything holding the same reference
			// sees the new contents.
			if (images != null) {
				images.clear();
			} else {
				images = new ArrayList<ImageInfo>();
			}
			for (ShortMessage message : imList) {
				ImageInfo imageInfo = null;

				int msgType = message.getMsgType();
				if (msgType == 11) {
					long smsID = message.get_ID();
					MediaMessage item = videoDao.getIMVideo(smsID);
					if (item != null) {
						imageInfo = new ImageInfo();
						imageInfo.setImageUrl(item.getCover());
						imageInfo.setHeight(item.getCoverHeight());
						imageInfo.setWidth(item.getCoverWidth());
						imageInfo.setGif(false);
					}
				} else {
					imageInfo = new ImageInfo();
					imageInfo.setImageUrl(message.getImageUrl());
					imageInfo.setHeight(message.getHeight());
					imageInfo.setWidth(message.getWidth());
					imageInfo.setGif(message.getIsGif());
				}
				if (imageInfo != null) {
					images.add(imageInfo);
				}
			}
			// The redraw happens only on this non-null branch, after images is rebuilt.
			notifyDataSetChanged();
		}
	}

	/**
	 * Takes effect on cells bound after this call.
	 */
	public void setOnCreateContextMenuListener(View.OnCreateContextMenuListener listener) {
		this.contextMenuListener = listener;
	}

	public void setOnLongClickListener(View.OnLongClickListener listener) {
		this.longClickListener = listener;
	}

	/**
	 * Views of one grid cell, cached so recycled cells skip the view lookups.
	 */
	static class ImageGridViewHolder {

		ImageView videoPlayIcon;
		SimpleDraweeView imageView;
		ImageView imageView2;
		ImageView gifMark;
		ImageView longMark;
	}

	public void setOnTouchListViewListener(ConversationAdapter.OnTouchListViewListener onTouchListener) {
		touchListener = onTouchListener;
	}

}
