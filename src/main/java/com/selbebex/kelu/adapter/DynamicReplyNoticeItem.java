/*
 * Renders one notice row that shows who liked a footprint, up to three replies to it, and a
 * preview of the footprint. initView inflates or reuses rootView and looks every view up into
 * fields. It then hides all optional footprint sections and fills the header, the liker line and
 * the replies, and only after that picks the footprint section by type. Taps leave through this
 * item's onClick for the preview and link, through NicknameSpan for liker names, and through
 * separate listener classes for avatars and reply rows. Rows are reused, so each init method sets
 * both the shown and the hidden state of the views it owns.
 */
package com.selbebex.kelu.adapter;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.selbebex.kelu.R;
import com.selbebex.kelu.activity.FootprintDetail1Activity;
import com.selbebex.kelu.bean.FootprintImageInfo;
import com.selbebex.kelu.bean.MusicInfo;
import com.selbebex.kelu.bean.VideoInfo;
import com.selbebex.kelu.bean.Notice;
import com.selbebex.kelu.bean.Comment;
import com.selbebex.kelu.bean.UserInfo2;
import com.selbebex.kelu.service.MainApplication;
import com.selbebex.kelu.util.ImageResizeStyles;
import com.selbebex.kelu.util.StringUtils;
import com.selbebex.kelu.view.emoji.EmojiTextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * 赞了动态、回复动态
 */
public class DynamicReplyNoticeItem extends BaseNoticeItem implements View.OnClickListener {
    /**
     * Shows either the formatted post date or, for a new notice, the badge background with empty
     * text.
     */
    TextView timeText;
    /**
     * Visible only when there are three or more replies. Tapping it runs this item's onClick.
     */
    TextView findByFootprintText;
    /**
     * The sender's avatar. Its click listener is replaced on every bind.
     */
    SimpleDraweeView avatar;
    /**
     * Holds one clickable NicknameSpan per shown liker, followed by a fixed suffix.
     */
    TextView likeListText;
    LinearLayout replyLayout;
    /**
     * Three fixed reply slots that initReplyView fills in order. Each slot must contain the avatar
     * id and the content id that it looks up.
     */
    LinearLayout reply1Layout;
    LinearLayout reply2Layout;
    LinearLayout reply3Layout;

    /**
     * 动态图片容器
     */
    LinearLayout imageLayout;
    /**
     * 最多显示3张图片，缓存起来，重用
     */
    SimpleDraweeView[] imageViews = new SimpleDraweeView[3];
    /**
     * gif标志
     */
    ImageView[] gifMarks = new ImageView[3];
    /**
     * 语音按钮
     */
    ImageButton voiceButton;

    /**
     * 动态正文
     */
    EmojiTextView contentText;
    /**
     * 动态主界面容器
     */
    LinearLayout footprintLayout;

    /**
     * 音乐动态容器
     */
    View musicLayout;
    /**
     * Cover for a type 6 footprint, loaded from the music object's cover URL with no resize style
     * appended.
     */
    SimpleDraweeView musicCover;

    /**
     * 视频动态容器
     */
    View videoLayout;
    /**
     * Cover for a type 7 footprint, loaded with the small resize style appended.
     */
    SimpleDraweeView videoImage;

    /**
     * 未识别动态容器
     */
    View unrecognizedLayout;
    /**
     * 删除的动态文字
     */
    TextView delText;

    /**
     * html文字格式
     */
    String fontFormat = "<font color=#000>%s</font><font color=#a3a3a3>%s</font>";

    /**
     * Called by NicknameSpan with this item's notice and the tapped liker.
     */
    NoticeListAdapter.OnItemReplyListener listener;

    /**
     * Leaves listener null, so a nickname tap or a reply tap on an item built this way reaches a
     * null listener.
     */
    public DynamicReplyNoticeItem(int whereFrom, Notice notice, Activity activity,
                                LayoutInflater inflater, View rootView, MainApplication application) {
        super(whereFrom, notice, activity, inflater, rootView, application);
    }


    /**
     * Only items built with this constructor have a listener for NicknameSpan to call.
     */
    public DynamicReplyNoticeItem(int whereFrom, Notice notice, Activity activity,
                                LayoutInflater inflater, View rootView, MainApplication application, NoticeListAdapter.OnItemReplyListener listener) {
        super(whereFrom, notice, activity, inflater, rootView, application);
        this.listener = listener;
    }

    /**
     * Shows up to the first three footprint images in the cached slots; slots past the image count
     * are hidden so a reused row shows no stale pictures.
     */
    @SuppressWarnings("deprecation")
    public void initFootPrintImage() {
        // The footprint and its image list must be non-null, because size() is called on the list
        // directly.
        ArrayList<FootprintImageInfo> images = notice.getNoticeFootprint().getFootprintImageBOs();
        // An empty list hides the whole image container instead of leaving three empty slots.
        int len = images.size();
        if (len == 0) {
            imageLayout.setVisibility(View.GONE);
        } else {
            imageLayout.setVisibility(View.VISIBLE);
            if (len > 3) {
                len = 3;
            }
            // Loops over all three slots, not just len, so every slot is set to visible or gone on
            // each bind.
            for (int i = 0; i < 3; i++) {
                boolean visible = i < len;
                if (visible) {
                    // List index i maps straight to slot i, so the first three images fill the
                    // slots in order.
                    FootprintImageInfo image = images.get(i);
                    if (image.isGif()) {
                        gifMarks[i].setVisibility(View.GONE);
                    } else {
                        gifMarks[i].setVisibility(View.GONE);
                    }
                    // Loads a small resized copy: the resize style string is appended to the
                    // original image URL.
                    String url = image.getOriginalImage() + ImageResizeStyles.getSmallResizeStyle();
                    imageViews[i].setVisibility(View.VISIBLE);
                    Uri imagePath = StringUtils.safeUri(url);
                    imageViews[i].setImageURI(imagePath);
                } else {
                    imageViews[i].setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Null and empty text are treated the same and hide the body view.
     */
    public void initFootPrintText() {
        String text = notice.getNoticeFootprint().getFootprintText();
        if (text == null || "".equals(text)) {
            contentText.setVisibility(View.GONE);
        } else {
            contentText.setVisibility(View.VISIBLE);
            contentText.setText(text);
        }
    }

    /**
     * 初始化语音
     */
    public void initFootPrintVoice() {
        // Only whether a voice object exists is checked; its contents are not read here.
        if (notice.getNoticeFootprint().getFootprintVoiceBO() == null) {
            voiceButton.setVisibility(View.GONE);
        } else {
            voiceButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 设置头像、评论时间
     */
    public void initHeadView() {
        // The new-notice badge replaces the date. Text is cleared first so a reused row never
        // keeps an old date next to the badge.
        Date date = notice.getPosttime();
        timeText.setText("");

        if (notice.isNew()) {
            timeText.setBackgroundResource(R.drawable.ic_notice_msg_new_tip);
        } else {
            // A resource id of 0 removes the badge background left from an earlier bind.
            timeText.setBackgroundResource(0);
            if (date != null) {
                // Built on every call with the default locale and time zone. It gives a two-digit
                // month and day with the 月 and 日 suffixes and no year.
                SimpleDateFormat sdf = new SimpleDateFormat("MM月dd日");
                timeText.setText(sdf.format(date));
            }
        }
        // getSendUser must return a non-null user. The avatar is loaded from its normal avatar
        // URL.
        avatar.setImageURI(StringUtils.safeUri(notice.getSendUser().getAvatarNormal()));
        // Each bind replaces any earlier listener with a new AvatarClickListener built with this
        // item.
        avatar.setOnClickListener(new AvatarClickListener(this));
    }

    /**
     * 赞列表，点击昵称可回复
     */
    public void initPraiseListView() {
        // Reset before appending, since append would otherwise add to the names from a previous
        // bind.
        likeListText.setText("");
        likeListText.setVisibility(View.VISIBLE);
        // LinkMovementMethod is needed for the NicknameSpan clicks to fire.
        likeListText.setMovementMethod(LinkMovementMethod.getInstance());
        // getDoLikeUsers must return a non-null list, because its size is read directly.
        ArrayList<UserInfo2> doLikeUsers = notice.getDoLikeUsers();
        int len = doLikeUsers.size();
        // At most three names are shown. With 5 likers the text reads "A,B,C等,对此印迹点赞".
        if (len > 3) {
            len = 3;
        }
        //将几个赞的人，添加进likeListText
        for (int i = 0; i < len; i++) {
            String text;
            // The comma goes only between names. For two likers the text is "A,B对此印迹点赞".
            if (i + 1 < len) {
                text = doLikeUsers.get(i).getNickname() + ",";
            } else {
                text = doLikeUsers.get(i).getNickname();
            }
            SpannableString spanText = new SpannableString(text);
            // The whole nickname, comma included, is one clickable span bound to that user.
            spanText.setSpan(new NicknameSpan(doLikeUsers.get(i)), 0, text.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            likeListText.append(spanText);
        }
        // Three or more likers get the "等" suffix. No likers hides the line.
        if (len >= 3) {
            likeListText.append("等,对此印迹点赞");
        } else {
            if (len > 0) {
                likeListText.append("对此印迹点赞");
            } else {
                likeListText.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 初始化回复列表
     */
    public void initReplyView() {
        // getReplies must return a non-null list. Only its first three entries are ever read.
        ArrayList<Comment> replies = notice.getReplies();
        int len = replies.size();
        // The "view footprint" link shows only when there are at least three replies, and the list
        // is capped at three.
        findByFootprintText.setVisibility(View.INVISIBLE);
        if (len >= 3) {
            len = 3;
            findByFootprintText.setVisibility(View.VISIBLE);
        }
        // Fall-through is deliberate: 0 replies hides all three rows, 1 hides rows 2 and 3, 2
        // hides row 3, 3 hides none.
        switch (len) {
            case 0:
                reply1Layout.setVisibility(View.GONE);
            case 1:
                reply2Layout.setVisibility(View.GONE);
            case 2:
                reply3Layout.setVisibility(View.GONE);
        }

        for (int i = 0; i < len; i++) {
            LinearLayout replyLayout = null;

            // This switch covers indexes 0 to 2, which is every value i can take after len is
            // capped at 3, so replyLayout is never null below.
            switch (i) {
                case 0:
                    replyLayout = reply1Layout;
                    break;

                case 1:
                    replyLayout = reply2Layout;
                    break;

                case 2:
                    replyLayout = reply3Layout;
                    break;
            }
            // Rows that are used are made visible again, undoing a hide from an earlier bind of
            // this view.
            replyLayout.setVisibility(View.VISIBLE);
            // The avatar id is the same id used for the header avatar, so the lookup must be
            // scoped to this reply row and not to rootView.
            SimpleDraweeView imageView = (SimpleDraweeView) replyLayout.findViewById(R.id.im_notice_footprint_reply_item_id_img);
            EmojiTextView contentTextView = (EmojiTextView) replyLayout.findViewById(R.id.im_notice_footprint_reply_item_content_tv);
            Comment reply = replies.get(i);

            String text = "";
            // A positive target uid formats as "author 回复了 target: comment". Otherwise it is
            // "author: comment".
            if (reply.getToUid() > 0) {
                //（谁回复了：TA的讯息）
                text += String.format(fontFormat, htmlEncode(reply.getReplyAuthor().getNickname()), "回复了");
                // User text is HTML-escaped before Html.fromHtml, so markup in nicknames or
                // comments shows literally and cannot change the font tags.
                text += String.format(fontFormat, htmlEncode(reply.getToUserName() + ": "), htmlEncode(reply.getComment()));
            } else {
                //(谁：讯息内容)
                text = String.format(fontFormat, htmlEncode(reply.getReplyAuthor().getNickname() + ": "), htmlEncode(reply.getComment()));
            }
            // Each fontFormat pair renders its first part in black (#000) and its second in grey.
            // For A replying to B with "hi", the result is A in black, 回复了 in grey, "B: " in black
            // and hi in grey.
            Spanned html = Html.fromHtml(text);
            contentTextView.setText(html);
            imageView.setImageURI(StringUtils.safeUri(reply.getReplyAuthor().getAvatarNormal()));
            replyLayout.setOnClickListener(new ReplyAuthorClickListener(this, reply));
            // The avatar gets its own ReplyAvatarClickListener, separate from the row's
            // ReplyAuthorClickListener, and both are built with the same reply.
            imageView.setOnClickListener(new ReplyAvatarClickListener(this, reply));
        }
    }

    /**
     * Passes null through. String.format then prints it as the text "null".
     */
    private static String htmlEncode(String s) {
        return s == null ? null : TextUtils.htmlEncode(s);
    }

    /**
     * 加载布局，然后初始化里面的数据
     */
    @Override
    public View initView() {
        // Inflates only when there is no view to reuse. Below, every optional section is reset to
        // hidden so the type switch starts from a clean state.
        if (rootView == null) {
            // Inflated with a null parent, so no container layout params are applied at inflation
            // time.
            rootView = inflater
                    .inflate(
                            R.layout.im_notice_list_item_fpreplydynamic_adapter, null);
        }

        // Every view is looked up again on each bind, even when rootView is reused, so the fields
        // always point into the row being bound.
        timeText = (TextView) ViewFinder.get(rootView, R.id.tv_time);
        findByFootprintText = (TextView) ViewFinder.get(rootView, R.id.tv_findByfootprint);
        avatar = (SimpleDraweeView) ViewFinder.get(rootView, R.id.im_notice_footprint_reply_item_id_img);
        replyLayout = (LinearLayout) ViewFinder.get(rootView, R.id.layout_reply);
        likeListText = (TextView) ViewFinder.get(rootView, R.id.tv_likelist);
        reply1Layout = (LinearLayout) ViewFinder.get(rootView, R.id.zone_footprint_reply1);
        reply2Layout = (LinearLayout) ViewFinder.get(rootView, R.id.zone_footprint_reply2);
        reply3Layout = (LinearLayout) ViewFinder.get(rootView, R.id.zone_footprint_reply3);
        contentText = (EmojiTextView) ViewFinder.get(rootView, R.id.zone_footprint_item_text_tv);
        contentText.setVisibility(View.GONE);
        imageLayout = (LinearLayout) ViewFinder.get(rootView, R.id.zone_footprint_item_image_ll);
        imageLayout.setVisibility(View.GONE);
        // Slot views are looked up by name, img_footprint_item_1..3 and
        // img_footprint_item_gif_mark_1..3. The layout must define these ids.
        for (int i = 0; i < 3; i++) {
            imageViews[i] = (SimpleDraweeView) ViewFinder.get(
                    rootView,
                    activity.getResources().getIdentifier("img_footprint_item_" + (i + 1), "id", activity.getPackageName())
            );
            gifMarks[i] = (ImageView) ViewFinder.get(
                    rootView,
                    activity.getResources().getIdentifier("img_footprint_item_gif_mark_" + (i + 1), "id", activity.getPackageName())
            );
        }
        // The voice button starts hidden, and only initFootPrintVoice, which runs for types 0 to
        // 3, can show it.
        voiceButton = (ImageButton) ViewFinder.get(rootView, R.id.zone_footprint_item_voice_btn_operation);
        voiceButton.setVisibility(View.GONE);

        // Hidden here and shown by the type switch for every known type except 4.
        footprintLayout = (LinearLayout) ViewFinder.get(rootView,
                R.id.zone_footprint);
        footprintLayout.setVisibility(View.GONE);
        footprintLayout.setOnClickListener(this);

        findByFootprintText.setOnClickListener(this);

        // Music and video sections start hidden. Each is shown only for its own type and only when
        // its object is non-null.
        musicLayout = ViewFinder.get(rootView, R.id.zone_footprint_item_music_ll);
        musicLayout.setVisibility(View.GONE);
        musicCover = (SimpleDraweeView) ViewFinder.get(rootView,
                R.id.zone_footprint_item_music_cover_img);
        videoLayout = ViewFinder.get(rootView, R.id.zone_footprint_item_video_ll);
        videoLayout.setVisibility(View.GONE);

        videoImage = (SimpleDraweeView) ViewFinder.get(rootView,
                R.id.zone_footprint_item_video_img);

        // Shown only by the default branch of the type switch.
        unrecognizedLayout = ViewFinder.get(rootView,
                R.id.zone_footprint_item_unrecognized_ll);
        delText = (TextView) ViewFinder.get(rootView, R.id.zone_footprint_item_del_tv);
        delText.setVisibility(View.GONE);
        unrecognizedLayout.setVisibility(View.GONE);

        // These three run for every footprint type before the switch. The switch depends on the
        // resets above, because it only ever makes sections visible.
        initHeadView();
        initPraiseListView();
        initReplyView();
        // Types 0–3 show text, voice and images. Type 4 shows only the deletion text. Type 5 shows
        // text and images without voice. Type 6 shows music and type 7 shows video. Any other type
        // shows the unrecognized layout.
        switch (notice.getNoticeFootprint().getType()) {
            case 0:
            case 1:
            case 2:
            case 3:
                footprintLayout.setVisibility(View.VISIBLE);
                initFootPrintText();
                initFootPrintVoice();
                initFootPrintImage();
                break;
            case 4:
                delText.setVisibility(View.VISIBLE);
                // The deletion description is built from the footprint text and then parsed as
                // HTML.
                delText.setText(Html.fromHtml(StringUtils.formatFootprintDelDes(notice.getNoticeFootprint()
                        .getFootprintText())));
                break;
            case 5:
                footprintLayout.setVisibility(View.VISIBLE);
                initFootPrintText();
                initFootPrintImage();
                break;
            case 6:
                footprintLayout.setVisibility(View.VISIBLE);
                MusicInfo musicBO = notice.getNoticeFootprint().getFootprintMusicBO();
                // Without a music object the music section stays hidden, and the body text is not
                // set either.
                if (musicBO != null) {
                    musicLayout.setVisibility(View.VISIBLE);
                    // Unlike images and the video cover, the music cover has no small resize style
                    // appended.
                    musicCover.setImageURI(StringUtils.safeUri(musicBO.getCoverUrl()));
                    // Uses the same null-or-empty rule as initFootPrintText, applied only when a
                    // music object exists.
                    String text = notice.getNoticeFootprint()
                            .getFootprintText();
                    if (text == null || "".equals(text)) {
                        contentText.setVisibility(View.GONE);
                    } else {
                        contentText.setVisibility(View.VISIBLE);
                        contentText.setText(text);
                    }
                } else {
                    musicLayout.setVisibility(View.GONE);
                }
                break;
            case 7:
                footprintLayout.setVisibility(View.VISIBLE);
                VideoInfo videoBO = notice.getNoticeFootprint().getFootprintVideoBO();
                // Without a video object the video section and the body text both stay hidden.
                if (videoBO != null) {
                    videoLayout.setVisibility(View.VISIBLE);
                    // The small resize style is appended to the video cover URL, the same way it
                    // is for footprint images.
                    videoImage.setImageURI(StringUtils.safeUri(videoBO
                            .getCover() + ImageResizeStyles.getSmallResizeStyle()));
                    String text = notice.getNoticeFootprint().getFootprintText();
                    if (text == null || "".equals(text)) {
                        contentText.setVisibility(View.GONE);
                    } else {
                        contentText.setVisibility(View.VISIBLE);
                        contentText.setText(text);
                    }
                } else {
                    videoLayout.setVisibility(View.GONE);
                }

                break;
            default:
                unrecognizedLayout.setVisibility(View.VISIBLE);
                break;
        }

        // The same view is returned whether it was reused or newly inflated.
        return rootView;
    }

    /**
     * Tapping the footprint area or the "view footprint" link opens the footprint detail with its
     * id and root message id.
     */
    @Override
    public void onClick(View view) {
        Intent intent = new Intent(activity, FootprintDetail1Activity.class);
        intent.putExtra("FOOTPRINT_ID", notice
                .getNoticeFootprint().getFootprintID());
        intent.putExtra("FOOTPRINT_ROOT_MSG_ID",
                notice.getNoticeFootprint().getRootMsgID());
        activity.startActivity(intent);
    }

    /**
     * One span per shown liker. At click time it reads listener, notice and application from the
     * enclosing item.
     */
    private class NicknameSpan extends ClickableSpan {
        UserInfo2 user;

        public NicknameSpan(UserInfo2 user) {
            super();
            this.user = user;
        }

        @Override
        public void onClick(View view) {
            // Tapping your own nickname, or a span with a null user, does nothing.
            if (user != null && user.getUid() != application.getUid()) {
                // The reply target is the tapped liker, paired with this item's notice.
                listener.onItemReply(notice, user);
            }
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // Fixed ARGB colour with no underline, so names look like plain coloured text, not
            // links.
            ds.setColor(0xff3e637c);
            ds.setUnderlineText(false);
        }
    }
}
