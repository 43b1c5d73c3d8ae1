/*
 * Binds one footprint-reply notice into a list row. initView looks up every child view, hides the
 * optional sections, then fills the header and up to three replies and picks the footprint preview
 * by the footprint's type. The init helpers read the notice set by the BaseNoticeItem constructor
 * and the view fields set in initView, so they only work after those lookups. Avatar, reply and
 * send clicks go to small listener classes that get this item and read its activity and notice.
 * Taps on the footprint preview or the more link land in this class's own onClick, which opens the
 * footprint detail.
 */
package com.selbebex.kelu.adapter;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.selbebex.kelu.R;
import com.selbebex.kelu.activity.FootprintDetail1Activity;
import com.selbebex.kelu.adapter.NoticeListAdapter.OnItemReplyListener;
import com.selbebex.kelu.bean.Comment;
import com.selbebex.kelu.bean.FootprintImageInfo;
import com.selbebex.kelu.bean.MusicInfo;
import com.selbebex.kelu.bean.Notice;
import com.selbebex.kelu.bean.VideoInfo;
import com.selbebex.kelu.service.MainApplication;
import com.selbebex.kelu.util.ImageResizeStyles;
import com.selbebex.kelu.util.StringUtils;
import com.selbebex.kelu.view.emoji.EmojiTextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * Notice list row for a reply on a footprint: a header, up to three replies, and a preview of the
 * footprint chosen by its type.
 */
public class FootprintReplyNoticeItem extends BaseNoticeItem implements View.OnClickListener {
    /**
     * Only set by the second constructor; the send button and reply-row clicks call it directly.
     */
    OnItemReplyListener replyListener;

    TextView deleteText; // 删除脚印通知文本
    TextView nicknameText;
    EmojiTextView contentText;
    TextView timeText;
    TextView moreText; // 查看更多回复

    SimpleDraweeView avatarImage; // 头像
    ImageButton sendButton;

    LinearLayout replyLayout; // 回复容器
    /**
     * Set again on every initReplyView call from the notice. Only its first three entries are
     * displayed.
     */
    ArrayList<Comment> replies;
    /**
     * Filled in order by initReplyView. A zone is made VISIBLE only when it holds a reply, and
     * zones past the reply count are hidden.
     */
    LinearLayout replyZone1, replyZone2, replyZone3; // 回复区域
    LinearLayout footprintLayout;
    EmojiTextView footprintText; // 足迹文本
    LinearLayout imageLayout; // 足迹图片集
    /**
     * Indexes 0 to 2 match the slot names img_footprint_item_1 to 3 looked up in initView.
     * gifMarks uses the same indexes.
     */
    SimpleDraweeView footprintImages[] = new SimpleDraweeView[3]; // 最多显示的图片数量为3张
    ImageView gifMarks[] = new ImageView[3]; // gif标签
    ImageButton voiceButton; // 播放足迹语音
    View musicLayout; // 音乐布局
    SimpleDraweeView musicCover; // 音乐封面
    View videoLayout; // 视频布局
    SimpleDraweeView videoImage; // 视频画面
    View unrecognizedLayout; // 未识别类型提示布局

    /**
     * Two-part HTML: the first argument is drawn in black, the second in grey (#a3a3a3).
     */
    String fontFormat = "<font color=#000>%s</font><font color=#a3a3a3>%s</font>";

    // [start] 构造方法
    public FootprintReplyNoticeItem(int position, Notice notice, Activity activity,
                                LayoutInflater inflater, View rootView, MainApplication application) {
        super(position, notice, activity, inflater, rootView, application);
    }

    public FootprintReplyNoticeItem(int position, Notice notice, Activity activity,
                                LayoutInflater inflater, View rootView, MainApplication application,
                                OnItemReplyListener replyListener) {
        super(position, notice, activity, inflater, rootView, application);
        this.replyListener = replyListener;
    }

    // [end] 构造方法

    public void initFootPrintImage() {
        // The footprint and its image list must both be non-null, since size() is called directly.
        // An empty list hides the image area.
        ArrayList<FootprintImageInfo> images = notice.getNoticeFootprint().getFootprintImageBOs();
        int imageNum = images.size();

        // 没有照片，隐藏图片区域
        if (imageNum == 0) {
            imageLayout.setVisibility(View.GONE);
        } else { // 有照片，显示图片区域
            imageLayout.setVisibility(View.VISIBLE);
            // Clamped to the three fixed image slots, e.g. 5 images gives count 3, and 2 images
            // gives count 2 with slot 3 hidden.
            int count;
            if (imageNum > 3) {
                count = 3;
            } else {
                count = imageNum;
            }
            // Loops over all three slots, not just count, so the unused ones get reset to GONE.
            for (int i = 0; i < 3; i++) {
                if (i < count) {
                    // Slots map to images by position, so slot i always shows the i-th image of
                    // the footprint.
                    FootprintImageInfo imageInfo = images.get(i);
                    if (imageInfo.isGif()) {
                        gifMarks[i].setVisibility(View.GONE);
                    } else {
                        gifMarks[i].setVisibility(View.GONE);
                    }
                    // 显示图片
                    footprintImages[i].setVisibility(View.VISIBLE);
                    // The small resize style is appended to the original image URL so the list
                    // loads a thumbnail rather than the full image.
                    Uri uri = StringUtils.safeUri(imageInfo.getOriginalImage() + ImageResizeStyles.getSmallResizeStyle());
                    footprintImages[i].setImageURI(uri);
                } else {
                    // 隐藏多余的图片布局
                    footprintImages[i].setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Null and empty text are both treated as no text.
     */
    public void initFootPrintText() {
        // The music and video branches of initView repeat this same null-or-empty test inline.
        String textContent = notice.getNoticeFootprint().getFootprintText();
        if (textContent == null || "".equals(textContent)) {
            // 没有文本，隐藏
            footprintText.setVisibility(View.GONE);
        } else {
            // 显示文本内容
            footprintText.setVisibility(View.VISIBLE);
            footprintText.setText(textContent);
        }
    }

    /**
     * Only toggles the button; no click handler is attached here.
     */
    public void initFootPrintVoice() {
        // Only null counts as no voice. The contents of the voice object are not checked.
        if (notice.getNoticeFootprint().getFootprintVoiceBO() == null) {
            // 没有语音，隐藏
            voiceButton.setVisibility(View.GONE);
        } else {
            // 显示语音控制按钮
            voiceButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * A new notice shows the "new" badge with an empty time; otherwise the badge is cleared and
     * the date is shown as month and day.
     */
    public void initHeadView() {
        // getSendUser() must be non-null, since its nickname and avatar are both read without a
        // check.
        nicknameText.setText(notice.getSendUser().getNickname());
        Date postTime = notice.getPosttime();
        // Cleared first so a reused view never keeps the previous row's date, whether it is new or
        // postTime is null.
        timeText.setText("");
        if (notice.isNew()) {
            // A new notice shows only the badge drawable with no text, because the time was
            // cleared just above.
            timeText.setBackgroundResource(R.drawable.ic_notice_msg_new_tip);
        } else {
            // Resource 0 removes any background left from a previous new-notice binding.
            timeText.setBackgroundResource(0);
            if (postTime != null) {
                // A month of 3 and a day of 5 give 03月05日. A new SimpleDateFormat is made on every
                // bind, and it uses the device's default locale and time zone.
                String formatTime = new SimpleDateFormat("MM月dd日").format(postTime);
                timeText.setText(formatTime);
            }
        }
        contentText.setText(notice.getExtraMsg());
        avatarImage.setImageURI(StringUtils.safeUri(notice.getSendUser().getAvatarNormal()));
        // A new listener is attached on every bind. It replaces the one left from the row's
        // earlier notice, so the tap opens the current sender.
        avatarImage.setOnClickListener(new FootprintReplyNoticeAvatarClickListener(this));
    }

    /**
     * Shows up to three replies. The "more" link appears once there are three or more, including
     * exactly three.
     */
    public void initReplyView() {
        // getReplies() must return a non-null list, since size() is called on it directly.
        replies = notice.getReplies();
        int replyCount = replies.size(); // 回复数量
        // Reset on every bind because the view may be reused.
        moreText.setVisibility(View.INVISIBLE); // 查看更多回复

        // 最多显示3条回复
        if (replyCount >= 3) {
            moreText.setVisibility(View.VISIBLE);
            // After this clamp, a notice with 7 replies shows three zones and the more link, the
            // same as one with exactly 3.
            replyCount = 3;
        }

        // 隐藏多余区域
        switch (replyCount) {
            case 0:
                replyZone1.setVisibility(View.GONE);
            case 1:
                replyZone2.setVisibility(View.GONE);
            case 2:
                replyZone3.setVisibility(View.GONE);
                break;
        }

        // 显示回复
        for (int i = 0; i < replyCount; i++) {
            Comment reply = replies.get(i);
            // i never exceeds 2 because replyCount was clamped to 3, so layout is always assigned
            // before it is used.
            LinearLayout layout = null;
            switch (i) {
                case 0:
                    layout = replyZone1;
                    break;
                case 1:
                    layout = replyZone2;
                    break;
                case 2:
                    layout = replyZone3;
                    break;
            }
            layout.setVisibility(View.VISIBLE);
            // The lookup runs on the reply zone, not the root, so each zone's own avatar and text
            // children are found under the same ids.
            SimpleDraweeView img = (SimpleDraweeView) layout.findViewById(R.id.im_notice_footprint_reply_item_id_img);
            EmojiTextView tv = (EmojiTextView) layout.findViewById(R.id.im_notice_footprint_reply_item_content_tv);
            String content;

            // A positive toUid means the reply targets another user, giving "name 回复了 target:
            // text". Otherwise it is "name: text".
            if (reply.getToUid() > 0) { // 给对方回复
                // For author A replying to target B with comment hi, the result is A in black, 回复了
                // in grey, B: in black and hi in grey.
                content = String.format(fontFormat, reply.getReplyAuthor().getNickname(), "回复了") + String.format(fontFormat, reply.getToUserName() + ": ", reply.getComment());
            } else {
                content = String.format(fontFormat, reply.getReplyAuthor().getNickname() + ": ", reply.getComment());
            }
            // The nickname and comment go into the HTML unescaped, so markup inside them is
            // interpreted by Html.fromHtml.
            tv.setText(Html.fromHtml(content));
            img.setImageURI(StringUtils.safeUri(reply.getReplyAuthor().getAvatarNormal()));
            // The zone and its avatar get separate listeners. The avatar one opens the reply
            // author's home page rather than the notice sender's.
            layout.setOnClickListener(new ReplyClickListener(this, reply));
            img.setOnClickListener(new FootprintReplyNoticeReplierClickListener(this, reply));
        }
    }

    @Override
    public View initView() {
        // A null rootView means no recycled row was passed in, so a fresh one is inflated.
        // Otherwise the recycled view is bound again.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.im_notice_list_item_fpreply_adapter, null);
        }
        nicknameText = ((TextView) ViewFinder.get(rootView, R.id.tv_username));
        contentText = ((EmojiTextView) ViewFinder.get(rootView, R.id.tv_content));
        timeText = ((TextView) ViewFinder.get(rootView, R.id.tv_time));
        moreText = ((TextView) ViewFinder.get(rootView, R.id.tv_findByfootprint));
        avatarImage = (SimpleDraweeView) ViewFinder.get(rootView, R.id.im_notice_footprint_reply_item_id_img);
        sendButton = (ImageButton) ViewFinder.get(rootView, R.id.btn_sendmsg);
        // A new listener is attached on each bind so it refers to this item and its current
        // notice.
        sendButton.setOnClickListener(new SendMessageClickListener(this));

        // 回复
        replyLayout = (LinearLayout) ViewFinder.get(rootView, R.id.layout_reply);
        replyZone1 = (LinearLayout) ViewFinder.get(rootView, R.id.zone_footprint_reply1);
        replyZone2 = (LinearLayout) ViewFinder.get(rootView, R.id.zone_footprint_reply2);
        replyZone3 = (LinearLayout) ViewFinder.get(rootView, R.id.zone_footprint_reply3);

        // 文本
        footprintText = (EmojiTextView) ViewFinder.get(rootView, R.id.zone_footprint_item_text_tv);
        // Each optional section starts hidden, so a recycled row shows nothing from its previous
        // notice until the type switch below turns on what applies.
        footprintText.setVisibility(View.GONE);

        // 图片
        imageLayout = (LinearLayout) ViewFinder.get(rootView, R.id.zone_footprint_item_image_ll);
        imageLayout.setVisibility(View.GONE);
        // Slot ids are looked up by name, so the layout must define img_footprint_item_1..3 and
        // img_footprint_item_gif_mark_1..3.
        for (int i = 0; i < 3; i++) {
            // getIdentifier resolves the id from its name at runtime and returns 0 when no such
            // name exists in the package.
            footprintImages[i] = (SimpleDraweeView) ViewFinder.get(rootView, activity.getResources().getIdentifier("img_footprint_item_" + (i + 1), "id", activity.getPackageName()));
            gifMarks[i] = (ImageView) ViewFinder.get(rootView, activity.getResources().getIdentifier("img_footprint_item_gif_mark_" + (i + 1), "id", activity.getPackageName()));
        }

        // 语音
        voiceButton = (ImageButton) ViewFinder.get(rootView, R.id.zone_footprint_item_voice_btn_operation);
        voiceButton.setVisibility(View.GONE);

        // 足迹
        footprintLayout = (LinearLayout) ViewFinder.get(rootView, R.id.zone_footprint);
        footprintLayout.setVisibility(View.GONE);
        // The footprint preview and the more link both route to this class's onClick, which opens
        // the footprint detail.
        footprintLayout.setOnClickListener(this);
        moreText.setOnClickListener(this);

        // 音乐
        musicLayout = ViewFinder.get(rootView, R.id.zone_footprint_item_music_ll);
        musicLayout.setVisibility(View.GONE);
        // musicCover and videoImage are not cleared. Only their GONE layouts keep an image from an
        // earlier notice out of view.
        musicCover = (SimpleDraweeView) ViewFinder.get(rootView, R.id.zone_footprint_item_music_cover_img);

        // 视频
        videoLayout = ViewFinder.get(rootView, R.id.zone_footprint_item_video_ll);
        videoLayout.setVisibility(View.GONE);
        videoImage = (SimpleDraweeView) ViewFinder.get(rootView, R.id.zone_footprint_item_video_img);

        // 未识别类型提示
        unrecognizedLayout = ViewFinder.get(rootView, R.id.zone_footprint_item_unrecognized_ll);

        // 删除提示
        deleteText = (TextView) ViewFinder.get(rootView, R.id.zone_footprint_item_del_tv);
        deleteText.setVisibility(View.GONE);

        // Reset here so only the default branch shows it.
        unrecognizedLayout.setVisibility(View.GONE);
        // The header and replies must be bound after all the views above are looked up.
        initHeadView();
        initReplyView();
        // getNoticeFootprint() must be non-null for every type, including deleted and unknown
        // ones, because getType() is read before the switch.
        int noticeType = notice.getNoticeFootprint().getType();
        // Types 0 to 3 show text, voice and images, 4 is a deleted footprint, 5 is text and images
        // without voice, 6 is music, 7 is video, and anything else shows the unrecognized hint.
        switch (noticeType) {
            case 0:
            case 1:
            case 2:
            case 3:
                footprintLayout.setVisibility(View.VISIBLE);
                initFootPrintText();
                initFootPrintVoice();
                initFootPrintImage();
                break;
            case 4: // 已删除的脚印
                // The footprint layout stays hidden for a deleted footprint, so the row cannot be
                // tapped to open it.
                deleteText.setVisibility(View.VISIBLE);
                // For a deleted footprint, the footprint text is passed to formatFootprintDelDes
                // and the returned string is rendered as HTML.
                String delString = StringUtils.formatFootprintDelDes(notice.getNoticeFootprint().getFootprintText());
                deleteText.setText(Html.fromHtml(delString));
                break;
            // Type 5 runs the type 0 to 3 steps without the voice call, so the voice button stays
            // hidden by the reset above.
            case 5:
                footprintLayout.setVisibility(View.VISIBLE);
                initFootPrintText();
                initFootPrintImage();
                break;
            case 6: {
                footprintLayout.setVisibility(View.VISIBLE);
                // With no music object, the footprint layout is still visible and tappable but
                // shows nothing, since every child section stays hidden by the reset.
                MusicInfo musicInfo = notice.getNoticeFootprint().getFootprintMusicBO();
                if (musicInfo != null) { // 显示音乐布局
                    musicLayout.setVisibility(View.VISIBLE);
                    musicCover.setImageURI(StringUtils.safeUri(musicInfo.getCoverUrl()));
                    // Text is only shown when music info exists. Without it the text stays hidden
                    // by the reset above.
                    String textContent = notice.getNoticeFootprint().getFootprintText();
                    if (textContent == null || "".equals(textContent)) {
                        // 没有文本，隐藏
                        footprintText.setVisibility(View.GONE);
                    } else {
                        // 显示文本内容
                        footprintText.setVisibility(View.VISIBLE);
                        footprintText.setText(textContent);
                    }
                } else { // 隐藏音乐布局
                    musicLayout.setVisibility(View.GONE);
                }
            }
            break;
            case 7: {
                footprintLayout.setVisibility(View.VISIBLE);
                // This works like the music case: a null video leaves the footprint layout visible
                // and tappable but empty.
                VideoInfo videoInfo = notice.getNoticeFootprint().getFootprintVideoBO();
                if (videoInfo != null) {
                    // 显示视频布局
                    videoLayout.setVisibility(View.VISIBLE);
                    // The same small resize style used for images is appended to the video cover
                    // URL.
                    videoImage.setImageURI(StringUtils.safeUri(videoInfo.getCover() + ImageResizeStyles.getSmallResizeStyle()));
                    String textContent = notice.getNoticeFootprint().getFootprintText();
                    if (textContent == null || "".equals(textContent)) {
                        // 没有文本，隐藏
                        footprintText.setVisibility(View.GONE);
                    } else {
                        // 显示文本内容
                        footprintText.setVisibility(View.VISIBLE);
                        footprintText.setText(textContent);
                    }
                } else { // 隐藏视频布局
                    videoLayout.setVisibility(View.GONE);
                }
            }
            break;
            default:
                // 提示不识别类型，无法展现脚印内容
                unrecognizedLayout.setVisibility(View.VISIBLE);
                break;
        }
        // The same rootView, inflated or recycled, is returned with every section set for this
        // notice.
        return rootView;
    }

    @Override
    public void onClick(View view) {
        // 跳转到脚印页面
        Intent intent = new Intent(activity, FootprintDetail1Activity.class);
        // Both ids come from this item's notice footprint, so the detail screen opens for the
        // footprint this row shows.
        intent.putExtra("FOOTPRINT_ID", notice.getNoticeFootprint().
                getFootprintID());
        intent.putExtra("FOOTPRINT_ROOT_MSG_ID", notice.getNoticeFootprint().
                getRootMsgID());
        activity.startActivity(intent);
    }
}
