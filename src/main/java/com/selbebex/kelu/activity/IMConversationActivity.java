/*
 * Runs the one-to-one chat screen between selfUid and peerUid. It loads stored messages into a
 * pull-to-refresh list, lets the user write text with emoji, stickers, photos, voice clips and
 * video, and hands each new message to KeluService for delivery. Every send takes the same route:
 * build a ShortMessage, save it through ShortMessageManager, update the channel row, append a
 * loading ImMessageItem with matching entries in shortMessageMap and progressMap, then start the
 * service with an SN under which the message object was stored in the application. imItems,
 * shortMessageMap and progressMap are shared with ConversationAdapter and must stay in step,
 * because rows find their messages and progress by row ID. onTouchEvent drives voice recording
 * through recordState, and onPause and onCreate save and restore an unsent draft in the channel
 * row.
 */
package com.selbebex.kelu.activity;

import android.content.BroadcastReceiver;
import android.content.ClipboardManager;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Vibrator;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.ContextMenu;
import android.view.KeyEvent;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.selbebex.kelu.R;
import com.selbebex.kelu.adapter.ConversationAdapter;
import com.selbebex.kelu.bean.ImMessageItem;
import com.selbebex.kelu.bean.UserInfo2;
import com.selbebex.kelu.database.IMChannelManager;
import com.selbebex.kelu.database.IMVideoManager;
import com.selbebex.kelu.database.ShortMessageManager;
import com.selbebex.kelu.database.UserFriendManager;
import com.selbebex.kelu.database.UserManager;
import com.selbebex.kelu.database.dao.ChatMessage;
import com.selbebex.kelu.database.dao.IMFootprintVote;
import com.selbebex.kelu.database.dao.MediaMessage;
import com.selbebex.kelu.database.dao.ShortMessage;
import com.selbebex.kelu.emoji.EmojiParser;
import com.selbebex.kelu.service.KeluService;
import com.selbebex.kelu.service.MainApplication;
import com.selbebex.kelu.util.BitmapUtils;
import com.selbebex.kelu.util.FileTypeUtil;
import com.selbebex.kelu.util.FileUtils2;
import com.selbebex.kelu.util.KeyboardUtils;
import com.selbebex.kelu.util.MD5Utils;
import com.selbebex.kelu.util.ScreenUtils;
import com.selbebex.kelu.util.ServerUrls;
import com.selbebex.kelu.util.SoundMeter;
import com.selbebex.kelu.util.StorageUtils;
import com.selbebex.kelu.util.StringUtils;
import com.selbebex.kelu.util.VoicePlayer;
import com.selbebex.kelu.view.emoji.ChatEmojiRelativeLayout;
import com.selbebex.kelu.view.emoji.EmojiEditText;
import com.selbebex.kelu.widget.CommonNoMsgLoadingDialog;
import com.selbebex.kelu.widget.ConfirmPopupWindow;
import com.selbebex.kelu.widget.NotificationHelper;
import com.selbebex.kelu.xiami.MusicPlayer;
import com.selbebex.kelu.xiami.FootprintMusicPlayer;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Timer;

/**
 * Activity for one conversation. It is also the click listener for the banner, input and
 * attachment buttons, and onClick dispatches on the view ID.
 */
public class IMConversationActivity extends KeluBaseActivity implements
        View.OnClickListener {

    /**
     * Own and peer user IDs, set by readExtras from SELF_UID and PEER_UID; either stays 0 when its
     * extra is missing. peerUid 1 gets special handling in this class: no homepage button, no
     * not-friend tip, and the plain post button instead of the voice and more buttons.
     */
    int selfUid, peerUid;

    /**
     * Looked up in onCreate and may be null. In that case loadConversation asks KeluService with
     * ACTION 6 to query this uid.
     */
    private UserInfo2 selfUser;

    /**
     * Peer profile used for the title and the homepage button. When it is null, onCreate and
     * loadConversation start an ACTION 6 query for peerUid.
     */
    UserInfo2 peerUser;

    MainApplication app;

    PullToRefreshListView messageList;

    ConversationAdapter conversationAdapter;

    /**
     * Rows in list order. Each row's ID keys shortMessageMap, and a row can stand for a group of
     * ShortMessages, as its IDList shows. Replaced as a whole by loadConversation and after
     * deletes.
     */
    ArrayList<ImMessageItem> imItems;

    /**
     * Row ID to the ShortMessages that row shows. The field is reassigned in several places, so
     * every reassignment must also be passed to conversationAdapter.setShortMessageMap.
     */
    HashMap<Long, ArrayList<ShortMessage>> shortMessageMap;

    /**
     * Upload progress per row ID. It is created once in onCreate and handed to the adapter by
     * reference in loadConversation, so entries put here later, starting at 0 for each outgoing
     * row, are seen by the adapter without handing it over again.
     */
    HashMap<Long, Integer> progressMap;

    ShortMessageManager messageStore;

    private IMChannelManager channelStore;

    private ChatMessage imChannel;

    UserManager userDatabase;

    private View backLayout;

    private ImageButton tipButton;

    private ImageView rightImage;

    private TextView titleText, tipText;

    private View tipLayout;

    ConfirmPopupWindow inputDialog;

    /**
     * Holds one pair. The key is the row position in imItems and the value is the index of the
     * chosen message inside that row's group. onCreateContextMenu and onContextItemSelected both
     * read slot 0.
     */
    SparseIntArray selectedPosition = new SparseIntArray(1);

    /**
     * Reset to -1 each time loadConversation runs.
     */
    long pendingMsgId = -1;

    boolean loading = false;

    View inputLayout;

    View emojiInputLayout;

    EmojiEditText inputEditText;

    ImageView emojiButton;

    View emojiLayout;

    /**
     * 表情贴图FooterView
     */
    private ChatEmojiRelativeLayout emojiFooter;

    View.OnClickListener avatarClickListener;

    private View.OnClickListener repostClickListener;

    private View.OnLongClickListener longClickListener;

    private View.OnTouchListener listTouchListener;

    ImageView moreButton;

    View moreContainer;

    private View photoButton;

    private View albumsButton;

    private String photoPath;

    private View musicButton, orgButton;

    private View videoButton;

    ImageView voiceButton;

    View voiceRecordButton;

    int unreadCount = 0;

    ImageView postButton;

    private int screenWidth;

    CommonNoMsgLoadingDialog stickerPanel;

    private View.OnClickListener upgradeListener;

    int voiceLength;

    private String voicePath;

    boolean voiceTooShort = false;

    private boolean recording = false;

    //声音记录功能
    private final int maxVoiceTicks = 50;
    private final int maxVoiceSeconds = 60;
    /**
     * Main-thread Handler created in onCreate. Panel toggles, scrolls and recording hints are
     * posted through it, most of them 200 ms later.
     */
    Handler handler;
    View voiceTipLayout;
    View recordingLayout;
    View loadingLayout;
    View tooShortLayout;
    private View cancelLayout;

    private ImageView cancelImage;
    private ImageView volumeMiniImage;
    private ImageView volumeMediumImage;
    private ImageView volumeMaxImage;

    TextView voiceTipText;
    View moreLayout;
    /**
     * Repeating one-second timer created when a recording reaches maxVoiceTicks seconds. Every
     * release cancels it and sets it to null, so the next long recording can create a new one.
     */
    Timer countdownTimer;
    Handler volumeHandler;
    private AsyncHttpClient httpClient;

    /**
     * Voice-recording phase used by onTouchEvent: 1 is idle, 2 is recording, and 3 is the
     * countdown after maxVoiceTicks seconds. When 4 is seen, the recording is stopped and sent at
     * once.
     */
    int recordState = 1;
    SoundMeter voiceRecorder;

    /**
     * Start time in milliseconds. It also names the .amr file, so each recording gets its own
     * timestamped path.
     */
    private long recordStartTime;
    private long recordEndTime;

    private BroadcastReceiver messageReceiver;

    /**
     * Posted 300 ms after a recording starts and removed by stopVoiceRecord.
     */
    Runnable refreshRunnable = new AmplitudeUpdateRunnable(this);

    // 对方客户端版本状态
    private final int versionSame = 0;
    /**
     * Values for versionState that updateFriendState compares in its switch. versionSame is also
     * the field's starting value.
     */
    private final int versionPeerOlder = 1;
    private final int versionPeerNewer = 2;
    private int versionState = 0;

    /**
     * Truncates the amplitude to int and shows one, two or three level images. 0 to 3 shows mini
     * only, 4 to 7 shows mini and medium, and 10 to 11 shows all three. 8 and 9 leave the images
     * as they were. Anything else, including negatives and values of 12 or more, shows mini only.
     * Example: 6.9 becomes 6 and shows mini and medium.
     */
    private void updateVolumeLevel(double amplitude){
        switch ((int) amplitude) {
            case 0:
            case 1:
            case 2:
            case 3:
                this.volumeMiniImage.setVisibility(View.VISIBLE);
                this.volumeMediumImage.setVisibility(View.GONE);
                this.volumeMaxImage.setVisibility(View.GONE);
                break;
            case 4:
            case 5:
            case 6:
            case 7:
                this.volumeMiniImage.setVisibility(View.VISIBLE);
                this.volumeMediumImage.setVisibility(View.VISIBLE);
                this.volumeMaxImage.setVisibility(View.GONE);
                break;
            case 8:
            case 9:
                break;
            case 10:
            case 11:
                this.volumeMiniImage.setVisibility(View.VISIBLE);
                this.volumeMediumImage.setVisibility(View.VISIBLE);
                this.volumeMaxImage.setVisibility(View.VISIBLE);
                break;
            default:
                this.volumeMiniImage.setVisibility(View.VISIBLE);
                this.volumeMediumImage.setVisibility(View.GONE);
                this.volumeMaxImage.setVisibility(View.GONE);
        }

    }

    /**
     * Starts writing to path and schedules the first amplitude update 300 ms later;
     * stopVoiceRecord undoes both.
     */
    private void startVoiceRecord(String path){
        voiceRecorder.start(path);
        handler.postDelayed(refreshRunnable, 300);
    }

    /**
     * Sends one outgoing message. Type 3 is an image at url with the given pixel size, and type 2
     * is voice from voicePath and voiceLength. Any other type is text from the input box, with
     * url, width and height ignored. Each failed check shows a toast and returns before anything
     * is stored, so the database, list and service are reached only for a valid message.
     */
    private void sendMessage(int type, String url, int width, int height) {

        ShortMessage item = new ShortMessage();

        item.setPeerID(peerUid);

        item.setSelfID(selfUid);

        item.setPostTime(new Date());

        item.setIsRead(true);

        // Every send path in this class uses direction 0 and marks the message read.
        item.setMsgDirection(0);

        boolean fileReady;

        if (type == 3) {
            fileReady = false;

            if (url != null) {
                File imageFile = new File(url);
                // Only an existing, non-empty file is accepted. The width and height from the
                // caller are stored unchanged.
                if (imageFile != null && imageFile.exists()
                        && imageFile.length() > 0) {
                    item.setMsgType(3);
                    item.setImageUrl(url);
                    item.setMessage(getString(R.string.str_im_image));
                    item.setWidth(width);
                    item.setHeight(height);
                    fileReady = true;
                }
            }

            if (!fileReady) {
                app.showToast(R.string.im_conversation_file_not_exist_image_tip,
                        false);
                return;
            }
        } else if (type == 2) {
            fileReady = false;
            if (voicePath != null) {
                File voiceFile = new File(voicePath);
                // The voice file must be longer than 1000 bytes. An existing 0-byte file shows the
                // recording-permission tip and is deleted. A 1 to 1000 byte file, or a missing
                // file, falls through to the file-missing tip and is kept.
                if (voiceFile != null && voiceFile.exists()
                        && voiceFile.length() > 1000) {
                    item.setMsgType(2);
                    item.setVoiceUrl(voicePath);
                    item.setVoiceLength(voiceLength);
                    item.setMessage(getString(R.string.str_im_audio));
                    fileReady = true;
                } else if(voiceFile != null && voiceFile.exists() && voiceFile.length() == 0){
                    app.showToast(R.string.voice_record_permission_tip, false);
                    voiceFile.delete();
                    return;
                }
            }

            if (!fileReady) {
                app.showToast(R.string.im_conversation_file_not_exist_voice_tip,
                        false);
                return;
            }
        } else {
            // This check applies only to the text branch. Image, voice, video and sticker sends
            // are saved without a network test.
            if (!app.isNetworkAvailable()) { // 无网络状态下，不保存信息
                app.showToast(R.string.str_network_error, false);
                return;
            }
            String content = inputEditText.getText().toString();
            content.trim();

            // Rejects an empty box. The next check also rejects text made only of spaces and
            // newlines, and clears the box in that case. Example: "  \n " trims and strips to
            // length 0.
            if (content.length() <= 0) {
                app.showToast(R.string.str_text_none_tip, false);
                return;
            }

            if (content.trim().replaceAll("\\n", "").length() <= 0) {
                inputEditText.setText("");
                app.showToast(R.string.str_text_none_tip, false);
                return;
            }

            // The length limit is checked on the raw input, before emoji parsing.
            if (EmojiParser.isExceedMaxLength(content)) {
                app.showToast(R.string.input_max_length_tip, false);
                return;
            }

            // The stored text is EmojiParser's parsed form of the input. The box is cleared only
            // after every check has passed, so a rejected message stays editable.
            item.setMessage(EmojiParser.getInstance(getApplicationContext())
                    .parseEmoji(content));

            item.setMsgType(1);
            inputEditText.setText("");
            // Forces type to 1 so the list row built below carries the text type whatever value
            // the caller passed.
            type = 1;
        }

        item.setIsRead(true);

        item.setStatus(2);

        // 保存到数据库
        messageStore.sendMsg(item);
        // Points the channel row for this pair at the new message and its post time.
        channelStore.updateIMChannel(item, selfUid, peerUid, item.getPostTime());

        // 列表显示
        long itemID = item.get_ID();

        ImMessageItem liItem = new ImMessageItem();

        liItem.setPeerID(peerUid);

        liItem.setSelfID(selfUid);

        liItem.setPostTime(new Date());

        liItem.setMsgDirection(0);

        liItem.setMsgType(type);

        // The row starts in loading state at progress 0. Both maps get an entry under itemID
        // before the adapter is notified, so the new row can find its message and progress.
        liItem.setLoading(true);

        liItem.setRepost(false);

        liItem.setIDList(itemID + "");
        liItem.setId(itemID);

        ArrayList<ShortMessage> messages = new ArrayList<ShortMessage>();
        messages.add(item);
        shortMessageMap.put(itemID, messages);

        progressMap.put(itemID, 0);
        imItems.add(liItem);
        conversationAdapter.notifyDataSetChanged();

        // Scrolls to the new bottom row 200 ms later.
        handler.postDelayed(new ConversationScrollToBottomRunnable(this), 200);

        // 启动服务发送信息到服务器
        // 需要把Object保存来，然后通过SN来获取
        long SN = app.getSn();
        app.saveObject(SN, item);

        // ACTION 3 with IM_ITEM_ID and SN lets KeluService reach the saved row and the object
        // stored under SN. IM_IS_REPOST false sets this send apart from a repost.
        Intent service = new Intent(this, KeluService.class);
        service.putExtra("ACTION", 3);
        service.putExtra("IM_ITEM_ID", itemID);
        service.putExtra("IM_IS_REPOST", false);
        service.putExtra("SN", SN);

        startService(service);

    }

    /**
     * Posts the vote for msgId with the current uid and dynamic key. The reply goes to
     * VotePeoplesResponseHandler, which receives msgId and vote as well.
     */
    private void voteMessage(long msgId, int vote) {
        RequestParams params = new RequestParams();
        params.put("uid", app.getUid());
        params.put("userKey", app.getDynamicKey());
        params.put("msgID", msgId);
        params.put("vote", vote);
        httpClient.post(this, ServerUrls.voteMsgUrl, params,
                new VotePeoplesResponseHandler(this, msgId, vote));
    }

    /**
     * Posts a voter query for msgId. VoteSupportResponseHandler receives voteEntry and msgId to
     * handle the reply.
     */
    private void queryVoters(long msgId, IMFootprintVote voteEntry) {
        RequestParams params = new RequestParams();
        params.put("uid", app.getUid());
        params.put("userKey", app.getDynamicKey());
        params.put("msgID", msgId);
        httpClient.post(this, ServerUrls.queryMsgVotedPeoplesUrl, params,
                new VoteSupportResponseHandler(this, voteEntry, msgId));
    }

    /**
     * Static bridges from here to sendStickerMessage: each calls the matching private method on
     * the given activity, so classes outside this one can reach those methods.
     */
    static void callUpdateVolumeLevel(IMConversationActivity activity, double amplitude) {
        activity.updateVolumeLevel(amplitude);
    }

    static void callVoteMessage(IMConversationActivity activity, long msgId, int vote) {
        activity.voteMessage(msgId, vote);
    }

    static void callQueryVoters(IMConversationActivity activity, long msgId, IMFootprintVote voteEntry) {
        activity.queryVoters(msgId, voteEntry);
    }

    static void callSendVideoMessage(IMConversationActivity activity, String coverUrl, int coverWidth,
                                     int coverHeight, String videoUrl) {
        activity.sendVideoMessage(coverUrl, coverWidth, coverHeight, videoUrl);
    }

    static void callSendStickerMessage(IMConversationActivity activity, String packageId, String stickerId) {
        activity.sendStickerMessage(packageId, stickerId);
    }

    private void sendVideoMessage(String coverUrl, int coverWidth,
                                  int coverHeight, String videoUrl) {
        ShortMessage item = new ShortMessage();
        item.setPeerID(peerUid);
        item.setSelfID(selfUid);
        item.setPostTime(new Date());
        item.setIsRead(true);
        item.setMsgDirection(0);
        item.setMsgType(11);
        item.setMessage("[小视频分享]");
        item.setIsRead(true);
        item.setStatus(2);
        // 保存到数据库
        messageStore.sendMsg(item);

        // 保存小视频下载信息
        IMVideoManager videoManager = IMVideoManager.getInstance(app);
        MediaMessage mediaMessage = new MediaMessage();
        mediaMessage.setCover("file://" + coverUrl);
        mediaMessage.setCoverWidth(coverWidth);
        mediaMessage.setCoverHeight(coverHeight);
        mediaMessage.setSmsID(item.get_ID());
        mediaMessage.setVideo(videoUrl);
        videoManager.saveIMVideo(mediaMessage);

        channelStore.updateIMChannel(item, selfUid, peerUid, item.getPostTime());
        // 列表显示
        long itemID = item.get_ID();

        ImMessageItem liItem = new ImMessageItem();

        liItem.setPeerID(peerUid);

        liItem.setSelfID(selfUid);

        liItem.setPostTime(new Date());

        liItem.setMsgDirection(0);

        liItem.setMsgType(11);

        liItem.setLoading(true);

        liItem.setRepost(false);

        liItem.setIDList(itemID + "");
        liItem.setId(itemID);

        ArrayList<ShortMessage> messages = new ArrayList<ShortMessage>();
        messages.add(item);
        shortMessageMap.put(itemID, messages);

        progressMap.put(itemID, 0);
        imItems.add(liItem);
        conversationAdapter.notifyDataSetChanged();

        handler.postDelayed(new ScrollListToBottomRunnable(this), 200);

        // 启动服务发送信息到服务器
        long SN = app.getSn();
        app.saveObject(SN, item);

        Intent service = new Intent(this, KeluService.class);
        service.putExtra("ACTION", 3);
        service.putExtra("IM_ITEM_ID", itemID);
        service.putExtra("IM_IS_REPOST", false);
        service.putExtra("SN", SN);

        startService(service);
    }

    /**
     * Sends a type 6 sticker made of packageId and stickerId, with no message text set. The save,
     * row and map steps match sendMessage, but the service is started with ACTION 45 instead of 3.
     */
    private void sendStickerMessage(String packageId, String stickerId) {
        ShortMessage item = new ShortMessage();
        item.setPeerID(peerUid);

        item.setSelfID(selfUid);

        item.setPostTime(new Date());

        item.setIsRead(true);

        item.setMsgDirection(0);

        item.setMsgType(6);

        item.setStickerID(stickerId);
        item.setStickerPackageID(packageId);

        item.setStatus(2);

        // 保存到数据库
        messageStore.sendMsg(item);

        channelStore.updateIMChannel(item, selfUid, peerUid, item.getPostTime());

        // 列表显示
        long itemID = item.get_ID();

        ImMessageItem liItem = new ImMessageItem();

        liItem.setPeerID(peerUid);

        liItem.setSelfID(selfUid);

        liItem.setPostTime(new Date());

        liItem.setMsgDirection(0);

        liItem.setMsgType(6);

        liItem.setLoading(true);

        liItem.setRepost(false);

        liItem.setIDList(itemID + "");
        liItem.setId(itemID);

        ArrayList<ShortMessage> messages = new ArrayList<ShortMessage>();
        messages.add(item);
        shortMessageMap.put(itemID, messages);

        progressMap.put(itemID, 0);
        imItems.add(liItem);
        conversationAdapter.notifyDataSetChanged();

        handler.postDelayed(new ScrollListToLatestRunnable(this), 200);

        // 启动服务发送信息到服务器

        long SN = app.getSn();
        app.saveObject(SN, item);

        Intent service = new Intent(this, KeluService.class);
        service.putExtra("ACTION", 45);
        service.putExtra("IM_ITEM_ID", itemID);
        service.putExtra("IM_IS_REPOST", false);
        service.putExtra("SN", SN);

        startService(service);
    }

    /**
     * Binds views and listeners. It needs setContentView and readExtras to have run already, since
     * the homepage button depends on peerUid, and it creates the click listeners that
     * loadConversation later hands to the adapter.
     */
    private void initViews() {
        // 录音界面
        initVoiceViews();
        this.tipLayout = this.findViewById(R.id.im_msg_dialog_tip_rl);
        this.tipText = (TextView) this.findViewById(R.id.im_msg_tip_tv);
        this.tipButton = (ImageButton) this
                .findViewById(R.id.im_msg_tip_btn);

        this.messageList = (PullToRefreshListView) this
                .findViewById(R.id.im_msg_dialog_list_lv);
        // The list starts in always-scroll transcript mode. refreshMessages and the voice button
        // switch it between this and disabled.
        this.messageList.getRefreshableView().setTranscriptMode(
                ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
        messageList.getRefreshableView().setScrollingCacheEnabled(false);
        // The list and the input box get their own touch listeners, separate from the activity's
        // onTouchEvent.
        listTouchListener = new DismissPopupTouchListener(this);
        messageList.getRefreshableView().setOnTouchListener(listTouchListener);

        inputLayout = this.findViewById(R.id.chat_input_ll);

        emojiInputLayout = this.findViewById(R.id.chat_emoji_input_ll);

        inputEditText = (EmojiEditText) this
                .findViewById(R.id.chat_emoji_input_et);
        inputEditText.setOnClickListener(this);
        inputEditText.setOnTouchListener(new InputFocusTouchListener(this));

        postButton = (ImageView) this.findViewById(R.id.chat_input_post_btn);

        moreButton = (ImageView) this.findViewById(R.id.chat_more_input_btn);
        moreButton.setOnClickListener(this);

        emojiButton = (ImageView) this.findViewById(R.id.chat_emoji_input_btn);
        emojiButton.setOnClickListener(this);

        emojiLayout = this.findViewById(R.id.chat_emoji_rl);
        emojiFooter = (ChatEmojiRelativeLayout) findViewById(R.id.im_msg_dialog_footer_rl);
        // The sticker footer gets the root layout and reports sticker taps through
        // StickerClickListener.
        emojiFooter.setRootView(findViewById(R.id.im_msg_dialog_ll));
        emojiFooter.setOnStickerItemClickListener(new StickerClickListener(this));

        voiceButton = (ImageView) this.findViewById(R.id.chat_input_voice_btn);
        voiceButton.setOnClickListener(this);

        voiceRecordButton = this
                .findViewById(R.id.chat_input_voice_record_btn);

        moreContainer = findViewById(R.id.chat_container_more_ll);
        this.moreLayout = findViewById(R.id.chat_more_ll);
        int width = ScreenUtils.getWidth(this) / 4;

        new LinearLayout.LayoutParams(width, width);
        photoButton = findViewById(R.id.chat_photo_btn);
        photoButton.setOnClickListener(this);

        albumsButton = findViewById(R.id.chat_albums_btn);
        albumsButton.setOnClickListener(this);

        videoButton = findViewById(R.id.chat_video_btn);
        videoButton.setOnClickListener(this);

        musicButton = findViewById(R.id.chat_music_btn);
        musicButton.setOnClickListener(this);

        orgButton = findViewById(R.id.chat_org_btn);
        orgButton.setOnClickListener(this);

        titleText = (TextView) this.findViewById(R.id.activity_banner_title_tv);

        backLayout = this.findViewById(R.id.activity_banner_back_img_ll);

        rightImage = (ImageView) this.findViewById(R.id.activity_banner_right_img);
        rightImage.setImageResource(R.drawable.activity_banner_homepage_img);
        // The homepage button is made visible for every peer except 1. For peer 1 it keeps the
        // visibility set in the layout.
        if (peerUid != 1) {
            rightImage.setVisibility(View.VISIBLE);
        }

        backLayout.setOnClickListener(this);
        postButton.setOnClickListener(this);
        rightImage.setOnClickListener(this);

        // Clears notifications through NotificationHelper with ID 3 when the screen opens.
        NotificationHelper.clearNotification(this, 3);

        // These three listeners must exist before loadConversation passes them to the adapter.
        this.longClickListener = new TagStoreLongClickListener(this);

        this.avatarClickListener = new RepostConfirmClickListener(this);

        this.repostClickListener = new RepostButtonClickListener(this);
    }

    /**
     * One ImMessageReceiver handles send results, incoming messages, user and version queries,
     * likes, upload progress, friend and blacklist changes, organization invites, video sends and
     * screen-on. onDestroy unregisters it.
     */
    private void registerReceivers() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.selbebex.kelu.im.send.succeed");
        filter.addAction("com.selbebex.kelu.im.send.failed");
        filter.addAction("com.selbebex.kelu.im.received.msg");
        filter.addAction("com.selbebex.kelu.query.user.succeed");
        filter.addAction("com.selbebex.kelu.check.version.success");
        filter.addAction("com.selbebex.kelu.footprint.like.success");
        filter.addAction("com.selbebex.kelu.footprint.like.fail");
        filter.addAction("com.selbebex.kelu.footprint.like.time.out");
        filter.addAction("com.selbebex.kelu.upload.file.source.im.progress");
        filter.addAction("com.selbebex.kelu.new.friend");
        filter.addAction("com.selbebex.kelu.blackfriend.report.success");
        filter.addAction("com.selbebex.kelu.blackfriend.success");
        filter.addAction("com.selbebex.kelu.recover.friend.success");
        filter.addAction("com.selbebex.kelu.delfriend.success");
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction("com.selbebex.kelu.invite.friend.into.organization.succeed");
        filter.addAction("com.selbebex.kelu.im.send.video");
        this.messageReceiver = new ImMessageReceiver(this);
        registerReceiver(messageReceiver, filter);
    }

    /**
     * Appends messages newer than the current last row. Auto-scroll stays on only when the last
     * visible position is at or past imItems.size(), meaning the bottom was in view. Otherwise
     * transcript mode is disabled so new rows do not move the list. Afterwards, all messages and
     * the channel for this pair are marked read.
     */
    final void refreshMessages() {
        // Auto scroll to last message
        int pos = this.messageList.getRefreshableView()
                .getLastVisiblePosition();
        boolean scrollToBottom;
        if (pos >= imItems.size()) {
            this.messageList.getRefreshableView().setTranscriptMode(
                    ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
            scrollToBottom = true;
        } else {
            this.messageList.getRefreshableView().setTranscriptMode(
                    ListView.TRANSCRIPT_MODE_DISABLED);
            scrollToBottom = false;
        }

        // The last row, or null for an empty list, anchors the query. It is then removed and the
        // query results appended, so that row is taken from the returned list rather than the old
        // one.
        ImMessageItem liItem = null;
        if (this.imItems != null && this.imItems.size() >= 1) {
            liItem = this.imItems.get(this.imItems.size() - 1);
        }
        SparseArray<Object> array = this.messageStore.getIMItemSparseArray(
                this.selfUid, this.peerUid, liItem);

        // The store returns the new rows under key 1 and their row-ID-to-messages map under key 2.
        ArrayList<ImMessageItem> lists = (ArrayList<ImMessageItem>) array.get(1);
        HashMap<Long, ArrayList<ShortMessage>> ms = (HashMap<Long, ArrayList<ShortMessage>>) array
                .get(2);

        if (liItem != null) {
            this.imItems.remove(liItem);
        }
        this.imItems.addAll(lists);
        this.shortMessageMap.putAll(ms);

        this.conversationAdapter.setIMItemList(this.imItems);
        this.conversationAdapter.setShortMessageMap(this.shortMessageMap);

        this.conversationAdapter.notifyDataSetChanged();
        // set messages as read
        this.messageStore.setMsgListRead(selfUid, peerUid);

        // and set chat as read
        channelStore.setIMChannelChatRead(selfUid, peerUid);

        // auto scroll to bottom
        if (scrollToBottom) {
            // Scrolls only when the user was already at the bottom.
            handler.postDelayed(new ScrollToBottom(this), 200);
        }
    }

    /**
     * 隐藏表情键盘
     */
    final void hideEmojiKeyboard() {
        // The keyboard is hidden at once, and the panels 200 ms later.
        handler.postDelayed(new HideInputPanels(this), 200);
        KeyboardUtils.hideKeyboard(this, inputEditText, 0);
    }

    private void initVoiceViews() {
        this.voiceTipLayout = this.findViewById(R.id.im_msg_dialog_voice_tip_ll);
        this.recordingLayout = this.findViewById(R.id.voice_record_recording_ll);
        this.loadingLayout = this.findViewById(R.id.voice_record_loading_ll);
        this.tooShortLayout = this.findViewById(R.id.voice_record_time_too_short_ll);
        this.cancelLayout = this.findViewById(R.id.voice_record_cancel_ll);
        this.cancelImage = (ImageView) this.findViewById(R.id.voice_record_cancel_img);
        this.volumeMiniImage = (ImageView)this.findViewById(R.id.voice_record_img_volume_mini);
        this.volumeMediumImage = (ImageView)this.findViewById(R.id.voice_record_img_volume_medium);
        this.volumeMaxImage = (ImageView)this.findViewById(R.id.voice_record_img_volume_max);
        this.voiceTipText = (TextView) this.findViewById(R.id.voice_record_tip_tv);

        // volumeHandler is created here, once the voice views it works with have been bound.
        this.volumeHandler = new VoiceRecordTimeHandler(this);
    }

    /**
     * Sets the tip bar and the input controls from friendship and the peer's version string. A
     * non-friend, unless the peer is 1, gets the add-friend tip, which takes priority over any
     * version tip. A friend gets the voice and more buttons, and everyone else gets the plain post
     * button. Also builds upgradeListener, which loadConversation passes to the adapter.
     */
    final void updateFriendState() {
        upgradeListener = new CheckVersionClickListener(this);
        String userVersion = app.getUserVersion(peerUid);
        boolean versionDiffers;
        // 以本地支持的消息类型列表长度与对方的比较，判断双方版本新旧
        if (userVersion != null && "1,2,3,4,5,6,7,8,9,10,11".length() < userVersion.length()) {
            versionState = versionPeerNewer;
            versionDiffers = true;
        } else if (userVersion != null && "1,2,3,4,5,6,7,8,9,10,11".length() > userVersion.length()) {
            versionState = versionPeerOlder;
            versionDiffers = true;
        } else {
            versionState = versionSame;
            versionDiffers = false;
        }
        // Friendship comes from the local friend table, and the peer with uid 1 never gets the
        // add-friend tip.
        boolean friend = UserFriendManager.getInstance(app).isFriend(selfUid, peerUid);
        if (!friend && peerUid != 1) {
            tipLayout.setVisibility(View.VISIBLE);
            tipText.setText(R.string.im_conversation_tip_not_friend_tip);
            tipButton.setVisibility(View.VISIBLE);
            tipButton.setImageResource(R.drawable.recommend_addbtn_icon3);
            tipButton.setOnClickListener(new AddFriendClickListener(this));
        } else {
            tipLayout.setVisibility(View.GONE);
            // The version tip is shown only to friends or the peer 1. An older peer gets a tip
            // with no button, and a newer peer gets the check-version button wired to
            // upgradeListener.
            if (versionDiffers) {
                switch (versionState) {
                    case versionPeerOlder:
                        tipLayout.setVisibility(View.VISIBLE);
                        tipText.setText(R.string.im_conversation_tip_old_version_tip2);
                        tipButton.setVisibility(View.GONE);
                        break;
                    case versionPeerNewer:
                        tipLayout.setVisibility(View.VISIBLE);
                        tipText.setText(R.string.im_conversation_tip_old_version_tip);
                        tipButton.setImageResource(R.drawable.actionbar_menu_check_version_icon);
                        tipButton.setOnClickListener(upgradeListener);
                        break;
                    default:
                        break;
                }
            }
        }
        // Friends see the voice and more buttons with the post button hidden. Non-friends and peer
        // 1 see only the post button. In both cases the voice record button starts hidden.
        if (friend && peerUid != 1) {
            emojiInputLayout.setVisibility(View.VISIBLE);
            emojiButton.setVisibility(View.VISIBLE);
            inputEditText.setVisibility(View.VISIBLE);
            postButton.setVisibility(View.GONE);
            moreButton.setVisibility(View.VISIBLE);
            voiceButton.setVisibility(View.VISIBLE);
            voiceRecordButton.setVisibility(View.GONE);
        } else {
            emojiInputLayout.setVisibility(View.VISIBLE);
            emojiButton.setVisibility(View.VISIBLE);
            inputEditText.setVisibility(View.VISIBLE);
            postButton.setVisibility(View.VISIBLE);
            moreButton.setVisibility(View.GONE);
            voiceButton.setVisibility(View.GONE);
            voiceRecordButton.setVisibility(View.GONE);
        }
        // The watcher receives the friend flag that set up the buttons above.
        inputEditText.addTextChangedListener(new SendButtonTextWatcher(this, friend));
    }

    /**
     * Queries the peer's client version with the current uid, key, SN and this app's version code.
     * Only peers with uid above 100000 are queried.
     */
    private void queryPeerVersion() {
        long queryUserVersionTime = app.getQueryUserVersionTime(peerUid);
        long currentTimeMillis = System.currentTimeMillis();
        // 每小时最多查询一次对方版本
        if ((queryUserVersionTime == 0L || currentTimeMillis - queryUserVersionTime >= 3600000L) && peerUid > 100000) {
            RequestParams params = new RequestParams();
            params.put("uid", app.getUid());
            params.put("userKey", app.getDynamicKey());
            params.put("version", 1);
            params.put("sn", app.getSn());
            params.put("targetUid", peerUid);
            params.put("versioncode", app.getApkVersionCode());
            params.put("osType", "Android");
            httpClient.post(this, StringUtils.utf8Encode(ServerUrls.queryUserVersion), params,
                    new QueryUserVersionHandler(this));
        }
    }

    /**
     * Builds the list from the store. It starts user queries through KeluService when either
     * profile is missing, marks the conversation read, loads the latest page, creates a new
     * adapter wired to the shared maps and listeners, and posts a scroll to the bottom. It
     * replaces imItems and shortMessageMap, so rows appended before it runs are dropped.
     */
    final void loadConversation() {
        pendingMsgId = -1;
        // A missing own profile is queried only when the network is up, and the toast is the only
        // feedback otherwise. The peer branch below follows the same rule but also sets the title
        // when the profile is present.
        if (selfUser == null) {
            if (!app.isNetworkAvailable()) {
                app.showToast(R.string.str_network_error, false);
            } else {
                ArrayList<Integer> uidList = new ArrayList<>();
                uidList.add(Integer.valueOf(selfUid));
                Intent intent = new Intent(this, KeluService.class);
                intent.putExtra("ACTION", 6);
                intent.putExtra("QUERY_UID_LIST", uidList);
                startService(intent);
            }
        }
        if (peerUser != null) {
            String nickname = peerUser.getNickname();
            titleText.setText(nickname);
        } else if (!app.isNetworkAvailable()) {
            app.showToast(R.string.str_network_error, false);
        } else {
            ArrayList<Integer> uidList = new ArrayList<>();
            uidList.add(Integer.valueOf(peerUid));
            Intent intent = new Intent();
            intent.setClass(this, KeluService.class);
            intent.putExtra("ACTION", 6);
            intent.putExtra("QUERY_UID_LIST", uidList);
            startService(intent);
        }
        // The conversation is marked read before loading, so the rows built below come from read
        // messages.
        messageStore.setMsgListRead(selfUid, peerUid);
        channelStore.setIMChannelChatRead(selfUid, peerUid);
        // Loads from offset 0L with no anchor and a count argument of 20. Key 1 holds the rows and
        // key 2 the message map, as in refreshMessages.
        SparseArray<Object> array = messageStore.getIMItemSparseArray(selfUid, peerUid, 0L, null, 20);
        imItems = (ArrayList<ImMessageItem>) array.get(1);
        shortMessageMap = (HashMap<Long, ArrayList<ShortMessage>>) array.get(2);
        conversationAdapter = new ConversationAdapter(this, app);
        conversationAdapter.setIMItemList(imItems);
        conversationAdapter.setShortMessageMap(shortMessageMap);
        conversationAdapter.setUserSelf(selfUser);
        conversationAdapter.setUserPeer(peerUser);
        conversationAdapter.setProgressMap(progressMap);
        conversationAdapter.setOnLongClickListener(longClickListener);
        // The activity itself is the context-menu listener, so long presses reach
        // onCreateContextMenu and onContextItemSelected.
        conversationAdapter.setOnCreateContextMenuListener(this);
        conversationAdapter.setOnRePostClickListener(repostClickListener);
        conversationAdapter.setOnUpgradeListener(upgradeListener);
        conversationAdapter.setOnClickVoteListener(new VoteClickCallback(this));
        conversationAdapter.setOnQueryVoteInfoListener(new VoteInfoCallback(this));
        messageList.setAdapter(conversationAdapter);
        // Pull-to-refresh is handled by OnPullRefreshListener.
        messageList.setOnRefreshListener(new OnPullRefreshListener(this));
        handler.postDelayed(new ScrollToBottomTranscript(this), 200);
    }

    /**
     * Reads the two uids from the launch extras. A missing bundle or key leaves the field at 0.
     */
    private void readExtras() {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            if (extras.containsKey("SELF_UID")) {
                selfUid = extras.getInt("SELF_UID");
            }
            if (extras.containsKey("PEER_UID")) {
                peerUid = extras.getInt("PEER_UID");
            }
        }
    }

    /**
     * Cancels the pending amplitude update, stops the recorder and hides all three level images.
     */
    private void stopVoiceRecord() {
        handler.removeCallbacks(refreshRunnable);
        voiceRecorder.stop();
        volumeMiniImage.setVisibility(View.GONE);
        volumeMediumImage.setVisibility(View.GONE);
        volumeMaxImage.setVisibility(View.GONE);
    }

    /**
     * Handles results only when resultCode is RESULT_OK, and only then calls super. Request 200
     * carries album picks, 201 a camera shot into photoPath, and 301 a finished music pick.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 200: {
                    // Each selected path is sent as its own image message, in list order.
                    ArrayList<String> selectedImages = data.getStringArrayListExtra("SELECTED_IMAGES_LIST");
                    if (selectedImages != null) {
                        for (int index = 0; index < selectedImages.size(); index++) {
                            String imagePath = selectedImages.get(index);
                            String fileType = FileTypeUtil.getFileType(imagePath);
                            // A GIF is copied unchanged into the image directory under its MD5, so
                            // the same file picked twice reuses one copy. Its size is read from
                            // the copied file's bounds.
                            if (fileType != null && fileType.equalsIgnoreCase("gif")) {
                                // GIF 直接复制原文件
                                String fileMD5 = MD5Utils.getFileMD5(new File(imagePath));
                                String targetPath = StorageUtils.IM_IMAGE_DIR + File.separatorChar + fileMD5;
                                File targetFile = new File(targetPath);
                                if (targetFile == null || !targetFile.exists()) {
                                    FileUtils2.copyFile(imagePath, targetPath);
                                }
                                // Without dimensions the GIF is not sent.
                                BitmapFactory.Options options = BitmapUtils.getOptions(targetPath);
                                if (options != null) {
                                    sendMessage(3, targetPath, options.outWidth, options.outHeight);
                                } else {
                                    app.showToast("无法获取图片宽高,不能发送.", false);
                                }
                            } else {
                                // Any other image is decoded by handleImage and re-saved under an
                                // MD5 name. The decoded bitmap's size is what gets sent, and a
                                // null bitmap skips the file silently.
                                Bitmap bitmap = BitmapUtils.handleImage(imagePath);
                                if (bitmap != null) {
                                    int width = bitmap.getWidth();
                                    int height = bitmap.getHeight();
                                    sendMessage(3, FileUtils2.saveBitmap2MD5File(bitmap, imagePath,
                                            StorageUtils.IM_IMAGE_DIR), width, height);
                                }
                            }
                        }
                    }
                    break;
                }
                case 201:
                    // photoPath was set in onClick before the camera started. It is replaced by
                    // the MD5-named copy, which is then sent.
                    if (photoPath != null) {
                        Bitmap bitmap = BitmapUtils.handleImage(photoPath);
                        if (bitmap != null) {
                            int width = bitmap.getWidth();
                            int height = bitmap.getHeight();
                            photoPath = FileUtils2.saveBitmap2MD5File(bitmap, photoPath, StorageUtils.IM_IMAGE_DIR);
                            sendMessage(3, photoPath, width, height);
                        }
                    }
                    break;
                case 301:
                    // Refreshes only when the music result is for this conversation's peer.
                    if (data.getIntExtra("USER_ID", 0) == peerUid) {
                        refreshMessages();
                    }
                    break;
                default:
                    break;
            }
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Routes taps by view ID. Most panel changes are posted 200 ms later through handler, and the
     * attachment buttons open activities whose results come back in onActivityResult when opened
     * for a result.
     */
    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.activity_banner_back_img_ll:
                KeyboardUtils.hideKeyboard(this, inputEditText, 0);
                this.finish();
                break;
            // 进入好友详情
            case R.id.activity_banner_right_img:
                if (peerUser != null) {
                    Intent intent = new Intent();
                    intent.setClass(this, HomePageActivity.class);
                    intent.putExtra("USERBO", peerUser);
                    startActivity(intent);
                }
                break;
            // The more button cycles three ways. With the container hidden it shows the panel and
            // blocks input focus. With the container shown but the inner layout hidden it shows
            // the layout. Otherwise it hides the panel and gives focus back to the input box. The
            // emoji panel is always closed first.
            case R.id.chat_more_input_btn:
                emojiLayout.setVisibility(View.GONE);
                handler.postDelayed(new HideInputAndPanel(this), 200);
                emojiButton.setImageResource(R.drawable.common_emoji_btn_bg);
                if (moreContainer.getVisibility() == View.GONE) {
                    inputEditText.setFocusable(false);
                    moreButton.setImageResource(R.drawable.chat_more_btn_selected_bg);
                    handler.postDelayed(new HideKeyboardTask(this), 200);
                } else if (moreLayout.getVisibility() == View.GONE) {
                    moreButton.setImageResource(R.drawable.chat_more_btn_selected_bg);
                    moreLayout.setVisibility(View.VISIBLE);
                    inputEditText.setFocusable(false);
                } else {
                    moreButton.setImageResource(R.drawable.chat_more_btn_bg);
                    handler.postDelayed(new HideMorePanelRunnable(this), 200);
                    inputEditText.setFocusable(true);
                    inputEditText.setFocusableInTouchMode(true);
                    inputEditText.requestFocus();
                    inputEditText.requestFocusFromTouch();
                }
                break;
            // Toggles the emoji panel, showing the keyboard icon while it is open, after closing
            // the more layout and focusing the input. The voice panel is hidden in either case.
            case R.id.chat_emoji_input_btn:
                inputEditText.setFocusable(true);
                inputEditText.setFocusableInTouchMode(true);
                inputEditText.requestFocus();
                inputEditText.requestFocusFromTouch();
                moreButton.setImageResource(R.drawable.chat_more_btn_bg);
                moreLayout.setVisibility(View.GONE);
                if (emojiLayout.getVisibility() == View.VISIBLE) {
                    emojiButton.setImageResource(R.drawable.common_emoji_btn_bg);
                    handler.postDelayed(new HideEmojiPanelRunnable(this), 200);
                } else {
                    emojiButton.setImageResource(R.drawable.common_keyboard_btn_bg);
                    handler.postDelayed(new ShowInputPanelTask(this), 200);
                    KeyboardUtils.hideKeyboard(this, inputEditText, 0);
                }
                handler.postDelayed(new HideVoicePanelTask(this), 200);
                break;
            // The post button always sends text; sendMessage reads the input box itself.
            case R.id.chat_input_post_btn:
                sendMessage(1, "", 0, 0);
                break;
            // Switches between voice and keyboard input. The bottom-scroll transcript mode is kept
            // only in the first branch.
            case R.id.chat_input_voice_btn:
                if (voiceRecordButton.getVisibility() == View.VISIBLE) {
                    messageList.getRefreshableView().setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
                    messageList.getRefreshableView().setSelection(messageList.getRefreshableView().getBottom());
                    handler.postDelayed(new ShowVoiceInputMode(this), 200);
                } else {
                    messageList.getRefreshableView().setTranscriptMode(ListView.TRANSCRIPT_MODE_DISABLED);
                    handler.postDelayed(new ShowKeyboardMode(this), 200);
                    KeyboardUtils.hideKeyboard(this, inputEditText, 0);
                }
                break;
            // Opens the album picker with a limit of 6 images, and the result returns as request
            // 200.
            case R.id.chat_albums_btn: {
                handler.postDelayed(new HideStickerPanelRunnable(this), 200);
                Intent picIntent = new Intent();
                picIntent.setClass(this, PhotoListActivity.class);
                picIntent.putExtra("SELECT_IMAGE_LIMIT", 6);
                startActivityForResult(picIntent, 200);
                break;
            }
            // The photo is written to a timestamped .jpg in the IM image directory, passed through
            // the "output" extra of the image-capture intent. onActivityResult reads the same
            // photoPath for request 201.
            case R.id.chat_photo_btn: {
                handler.postDelayed(new ResetInputPanelRunnable(this), 200);
                String fileName = System.currentTimeMillis() + ".jpg";
                this.photoPath = StorageUtils.IM_IMAGE_DIR + File.separator + fileName;
                final Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
                intent.putExtra("output", Uri.fromFile(new File(photoPath)));

                startActivityForResult(intent, 201);
                break;
            }
            case R.id.chat_music_btn: {
                handler.postDelayed(new ResetMorePanel(this), 200);
                Intent musicIntent = new Intent();
                musicIntent.setClass(this, SearchMusicActivity.class);
                musicIntent.putExtra("SEARCH_MUSIC_SOURCE", "SEARCH_MUSIC_SOURCE_IM");
                musicIntent.putExtra("PEER_UID", peerUid);
                startActivityForResult(musicIntent, 301);
                break;
            }
            // The video picker is started without a result request, so nothing comes back through
            // onActivityResult. The organization invite below is started the same way.
            case R.id.chat_video_btn: {
                handler.postDelayed(new ResetMorePanel(this), 200);
                Intent vintent = new Intent();
                vintent.setClass(this, VideoListActivity.class);
                vintent.putExtra("VIDEO_SOURCE", "VIDEO_SOURCE_IM");
                vintent.putExtra("PEER_UID", peerUid);
                startActivity(vintent);
                break;
            }
            case R.id.chat_org_btn: {
                handler.postDelayed(new ResetInputPanelRunnable(this), 200);
                final Intent orgIntent = new Intent();
                orgIntent.setClass(this, ChooseOrganizationInviteActivity.class);
                orgIntent.putExtra("PEER_UID", peerUid);
                startActivity(orgIntent);
                break;
            }
            default:
                break;

        }
    }

    /**
     * Runs the copy or delete command for the row at selectedPosition's key. The message index
     * inside a group is its value.
     */
    @Override
    public boolean onContextItemSelected(MenuItem item) {
        int index = 0;
        int position = selectedPosition.keyAt(0);
        ImMessageItem liItem = imItems.get(position);
        long id = liItem.getId();
        boolean handled;
        if (liItem == null) {
            handled = false;
        } else {
            int msgType = liItem.getMsgType();
            switch (item.getItemId()) {
                case R.id.im_list_content_context_copy:
                    // Copy works only for text rows. It joins every message in the row's IDList
                    // from the store with newlines, and the last one gets none. Example: three
                    // messages a, b, c become "a\nb\nc".
                    if (msgType == 1) {
                        ClipboardManager clipboard = (ClipboardManager) getSystemService("clipboard");
                        StringBuffer buffer = new StringBuffer();
                        ArrayList<ShortMessage> messages = messageStore.getIMItemData(liItem.getIDList());
                        int size = messages.size();
                        for (; index < size; index++) {
                            buffer.append(messages.get(index).getMessage());
                            if (index != size - 1) {
                                buffer.append("\n");
                            }
                        }
                        clipboard.setText(buffer.toString());
                    }
                    break;
                // Stops every player before deleting, so no deleted clip keeps playing.
                case R.id.im_list_content_context_delete: {
                    MusicPlayer.stopPlayMusic();
                    FootprintMusicPlayer.stopPlayMusic();
                    VoicePlayer.stopCurrentAudioPlaying();
                    // Every type except image (3) and video (11) deletes the whole group. The
                    // channel row is updated only when the last row goes, and the rows and map are
                    // then rebuilt from the store from the remaining items.
                    if (msgType != 3 && msgType != 11) {
                        messageStore.deleteShortMessageByID(liItem.getIDList(), liItem.getPeerID());
                        if (position == imItems.size() - 1) {
                            ShortMessage latest = messageStore.getLatestShortMessageByID(selfUid, peerUid);
                            channelStore.updateIMChannel(latest, selfUid, peerUid, liItem.getPostTime());
                        }
                        imItems.remove(position);
                        shortMessageMap.remove(Long.valueOf(id));
                        SparseArray<Object> array = messageStore.getIMItemSparseArray(selfUid, peerUid, imItems);
                        imItems = (ArrayList<ImMessageItem>) array.get(1);
                        shortMessageMap = (HashMap<Long, ArrayList<ShortMessage>>) array.get(2);
                        conversationAdapter.setIMItemList(imItems);
                        conversationAdapter.setShortMessageMap(shortMessageMap);
                        conversationAdapter.notifyDataSetChanged();
                        break;
                    }
                    // An image or video row holding one message is deleted as a whole, exactly
                    // like the branch above.
                    ArrayList<ShortMessage> messages = shortMessageMap.get(id);
                    if (messages.size() == 1) {
                        messageStore.deleteShortMessageByID(liItem.getIDList(), liItem.getPeerID());
                        if (position == imItems.size() - 1) {
                            ShortMessage latest = messageStore.getLatestShortMessageByID(selfUid, peerUid);
                            channelStore.updateIMChannel(latest, selfUid, peerUid, liItem.getPostTime());
                        }
                        imItems.remove(position);
                        shortMessageMap.remove(Long.valueOf(id));
                        SparseArray<Object> array = messageStore.getIMItemSparseArray(selfUid, peerUid, imItems);
                        imItems = (ArrayList<ImMessageItem>) array.get(1);
                        shortMessageMap = (HashMap<Long, ArrayList<ShortMessage>>) array.get(2);
                        conversationAdapter.setIMItemList(imItems);
                        conversationAdapter.setShortMessageMap(shortMessageMap);
                        conversationAdapter.notifyDataSetChanged();
                        break;
                    }
                    // 分组内只删除选中的那一条
                    int subIndex = selectedPosition.valueAt(0);
                    ShortMessage message = messages.get(subIndex);
                    messageStore.deleteMsgByID(message.get_ID(), liItem.getPeerID());
                    // Removing the last message of the group updates the channel from the newest
                    // stored message. The map keeps the shortened list under the same row ID.
                    if (subIndex == messages.size() - 1) {
                        ShortMessage latest = messageStore.getLatestShortMessageByID(selfUid, peerUid);
                        channelStore.updateIMChannel(latest, selfUid, peerUid, liItem.getPostTime());
                    }
                    messages.remove(message);
                    shortMessageMap.put(id, messages);
                    conversationAdapter.setShortMessageMap(shortMessageMap);
                    conversationAdapter.notifyDataSetChanged();
                    break;
                }
                default:
                    break;
            }
            // super runs whenever the row is present, even after this method has handled the item.
            handled = super.onContextItemSelected(item);
        }
        return handled;
    }

    /**
     * Sets up in a fixed order. Stores and progressMap come first, then readExtras, because the
     * user and channel lookups need the uids. The layout precedes initViews, and initViews
     * precedes updateFriendState and the draft restore, since both use its views. Receivers are
     * registered last.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        app = (MainApplication) getApplication();
        httpClient = app.getHttpClient();
        setGestureEnabled(false);
        screenWidth = ScreenUtils.getWidth(app);
        handler = new Handler();
        messageStore = ShortMessageManager.getInstance(app);
        channelStore = IMChannelManager.getInstance(app);
        progressMap = new HashMap<>();
        voiceRecorder = new SoundMeter();
        readExtras();
        setContentView(R.layout.im_dialog_input_box);
        userDatabase = UserManager.getInstance(getApplicationContext());
        selfUser = userDatabase.getUserById(selfUid);
        peerUser = userDatabase.getUserById(peerUid);
        imChannel = channelStore.getIMChannelByUID(selfUid, peerUid);
        // A missing peer profile is queried right away here, and loadConversation queries again if
        // it is still missing when that runs.
        if (peerUser == null) {
            ArrayList<Integer> uidList = new ArrayList<>();
            uidList.add(Integer.valueOf(peerUid));
            Intent intent = new Intent();
            intent.setClass(this, KeluService.class);
            intent.putExtra("ACTION", 6);
            intent.putExtra("QUERY_UID_LIST", uidList);
            startService(intent);
        }
        initViews();
        updateFriendState();
        // 恢复草稿
        if (imChannel != null && imChannel.getCache() != null && !"".equals(imChannel.getCache())) {
            // Restores the saved draft, puts the cursor at its end and shows the keyboard 200 ms
            // later.
            inputEditText.setText(imChannel.getCache());
            inputEditText.setSelection(inputEditText.getText().toString().length());
            handler.postDelayed(new ShowSoftInputTask(this), 200);
        }
        // Posted rather than run directly, so it runs after onCreate returns.
        handler.post(new RefreshConversationTask(this));
        registerReceivers();
    }

    /**
     * Text rows get the menu with copy, and all other types get the second menu. Nothing is
     * inflated when the stored position is past the end of imItems or that row is null.
     */
    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        MenuInflater menuInflater = getMenuInflater();
        int position = selectedPosition.keyAt(0);
        if (imItems.size() > position) {
            ImMessageItem liItem = imItems.get(position);
            if (liItem != null) {
                if (liItem.getMsgType() == 1) {
                    menuInflater.inflate(R.menu.im_list_content_context_menu, menu);
                } else {
                    menuInflater.inflate(R.menu.im_list_content_context_menu2, menu);
                }
                super.onCreateContextMenu(menu, v, menuInfo);
            }
        }
    }

    /**
     * Unregisters the receiver added in registerReceivers.
     */
    @Override
    protected void onDestroy() {
        if (messageReceiver != null) {
            unregisterReceiver(messageReceiver);
        }
        super.onDestroy();
    }

    /**
     * Back with the more layout open only hides the panels and consumes the key. Otherwise the
     * activity finishes and the key still goes to super.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (moreLayout.getVisibility() == View.VISIBLE) {
                hideEmojiKeyboard();
                return true;
            }
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Clears the current chat peer in the application, which onResume sets to peerUid. It then
     * stops all playback, ends the analytics page and saves or clears the draft.
     */
    @Override
    public void onPause() {
        super.onPause();
        app.setNowChatPeerID(0);
        MusicPlayer.stopPlayMusic();
        FootprintMusicPlayer.stopPlayMusic();
        VoicePlayer.stopCurrentAudioPlaying();
        MobclickAgent.onPageEnd("IMConversationActivity");
        MobclickAgent.onPause(this);
        hideEmojiKeyboard();
        // 保存未发送的输入为草稿
        String content = inputEditText.getText().toString().trim();
        // Non-empty input is saved in emoji-parsed form on the channel row. If no row exists yet,
        // an outgoing text row with an empty message and the current time is created.
        if (content.length() > 0) {
            String parsed = EmojiParser.getInstance(getApplicationContext()).parseEmoji(content);
            imChannel = channelStore.getIMChannelByUID(selfUid, peerUid);
            if (imChannel == null) {
                imChannel = new ChatMessage();
                imChannel.setType(1);
                imChannel.setSelfID(selfUid);
                imChannel.setPeerID(peerUid);
                imChannel.setIsRead(true);
                imChannel.setPostTime(new Date());
                imChannel.setMessage("");
                imChannel.setMsgType(1);
                imChannel.setMsgDirection(0);
            }
            imChannel.setCache(parsed);
            imChannel.setCacheTime(new Date());
            channelStore.updateIMChannel(imChannel);
        } else if (imChannel != null) {
            String cache = imChannel.getCache();
            if (cache != null && !"".equals(cache)) {
                imChannel.setCache("");
                imChannel.setCacheTime(imChannel.getPostTime());
                channelStore.updateIMChannel(imChannel);
            }
        }
    }

    /**
     * Records peerUid as the peer currently in view, and onPause resets it to 0.
     */
    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("IMConversationActivity");
        MobclickAgent.onResume(this);
        app.setNowChatPeerID(peerUid);
    }

    /**
     * Runs the throttled peer version query each time the screen starts.
     */
    @Override
    protected void onStart() {
        super.onStart();
        queryPeerVersion();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Handles voice recording when the record button is visible and external storage exists. A
     * press below the record button's top edge and between its left edge and the voice button
     * starts recording. Releasing sends the clip, unless the finger is over the cancel area. From
     * maxVoiceTicks seconds on, a vibration and a countdown timer start. A finger above the record
     * button shows the cancel area, which is highlighted while the finger is inside it.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean result;
        if (!Environment.getExternalStorageDirectory().exists()) {
            app.showToast("No SDCard", false);
            result = false;
        } else if (voiceRecordButton.getVisibility() != View.VISIBLE) {
            result = false;
        } else {
            // Window positions of the voice button, record button and cancel area are taken fresh
            // on every event and compared with the event's coordinates.
            int[] voiceButtonLocation = new int[2];
            voiceButton.getLocationInWindow(voiceButtonLocation);
            int voiceButtonLeft = voiceButtonLocation[0];
            int[] recordButtonLocation = new int[2];
            voiceRecordButton.getLocationInWindow(recordButtonLocation);
            int recordButtonTop = recordButtonLocation[1];
            int recordButtonLeft = recordButtonLocation[0];
            int[] cancelLocation = new int[2];
            cancelLayout.getLocationInWindow(cancelLocation);
            int cancelTop = cancelLocation[1];
            int cancelLeft = cancelLocation[0];
            int action = event.getAction();
            // 按下录音按钮，开始录音
            if (action == MotionEvent.ACTION_DOWN && recordState == 1) {
                // Storage is checked again before a press starts a recording.
                if (!Environment.getExternalStorageDirectory().exists()) {
                    app.showToast("No SDCard", false);
                    return false;
                }
                if (event.getY() > recordButtonTop && event.getX() > recordButtonLeft
                        && event.getX() < voiceButtonLeft) {
                    voiceRecordButton.setPressed(true);
                    voiceTipLayout.setVisibility(View.VISIBLE);
                    loadingLayout.setVisibility(View.VISIBLE);
                    recordingLayout.setVisibility(View.GONE);
                    tooShortLayout.setVisibility(View.GONE);
                    // The loading hint shows first, and the recording hint is posted for 300 ms
                    // later.
                    handler.postDelayed(new ShowRecordingHintRunnable(this), 300);
                    cancelImage.setVisibility(View.GONE);
                    recordStartTime = System.currentTimeMillis();
                    // Example: a press at 1700000000000 ms records to
                    // IM_AUDIO_DIR/1700000000000.amr.
                    voicePath = StorageUtils.IM_AUDIO_DIR + File.separator + recordStartTime + ".amr";
                    startVoiceRecord(voicePath);
                    recordState = 2;
                }
            }
            // This block also runs for the ACTION_DOWN that just set state 2, and its length is
            // then 0.
            if (recordState == 2) {
                recordEndTime = System.currentTimeMillis();
                // Whole seconds, rounded down. Example: 2999 ms gives 2, and 999 ms gives 0, which
                // the release branch treats as too short.
                voiceLength = (int) ((recordEndTime - recordStartTime) / 1000L);
                // maxVoiceTicks is 50 seconds. Below it, a release ends and sends the recording.
                // At 50 or more the countdown phase starts. maxVoiceSeconds (60) is not read in
                // this method.
                if (voiceLength < maxVoiceTicks) {
                    // Moves only refresh voiceLength. A release or cancel stops the recorder,
                    // returns to state 1, and then either discards or sends.
                    if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                        if (countdownTimer != null) {
                            countdownTimer.cancel();
                            countdownTimer = null;
                        }
                        voiceRecordButton.setPressed(false);
                        stopVoiceRecord();
                        recordState = 1;
                        // Releasing inside the cancel area's window rectangle deletes the file
                        // without sending.
                        if (event.getY() >= cancelTop && event.getY() <= cancelLayout.getHeight() + cancelTop
                                && event.getX() >= cancelLeft
                                && event.getX() <= cancelLayout.getWidth() + cancelLeft) {
                            // 在取消区域松开，放弃录音
                            voiceTipLayout.setVisibility(View.GONE);
                            cancelLayout.setVisibility(View.GONE);
                            voiceTipText.setText(R.string.voice_record_release_end);
                            File file = new File(voicePath);
                            if (file.exists()) {
                                file.delete();
                            }
                        } else {
                            // Under one second, the too-short view shows and the file is deleted.
                            // The views are hidden 500 ms later, and the method returns false
                            // early.
                            if (voiceLength < 1) {
                                voiceTooShort = true;
                                loadingLayout.setVisibility(View.GONE);
                                recordingLayout.setVisibility(View.GONE);
                                voiceTipText.setText(R.string.voice_record_release_end);
                                tooShortLayout.setVisibility(View.VISIBLE);
                                File file = new File(voicePath);
                                if (file.exists()) {
                                    file.delete();
                                }
                                handler.postDelayed(new HideRecordingViewsRunnable(this), 500);
                                return false;
                            }
                            recordingLayout.setVisibility(View.GONE);
                            voiceTipLayout.setVisibility(View.GONE);
                            // sendMessage reads voicePath and voiceLength, which are set above.
                            sendMessage(2, "", 0, 0);
                        }
                    }
                } else if (voiceLength >= maxVoiceTicks) {
                    // 接近时长上限，振动提示并开始倒计时
                    if (((AudioManager) getSystemService("audio")).getRingerMode() != AudioManager.RINGER_MODE_SILENT) {
                        ((Vibrator) app.getSystemService("vibrator")).vibrate(300L);
                    }
                    // Entering state 3 stops this block from running again. The vibration is
                    // skipped in silent mode, and the task runs at once and then every second.
                    recordState = 3;
                    countdownTimer = new Timer(true);
                    CountdownTimerTask countdownTask = new CountdownTimerTask(this);
                    countdownTimer.schedule(countdownTask, 0L, 1000L);
                }
            }
            // Release in the countdown phase behaves like the normal release but has no minimum
            // length. This block can handle the same event that just switched to state 3.
            if (recordState == 3 && (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)) {
                if (countdownTimer != null) {
                    countdownTimer.cancel();
                    countdownTimer = null;
                }
                voiceRecordButton.setPressed(false);
                stopVoiceRecord();
                recordState = 1;
                if (event.getY() >= cancelTop && event.getY() <= cancelLayout.getHeight() + cancelTop
                        && event.getX() >= cancelLeft
                        && event.getX() <= cancelLayout.getWidth() + cancelLeft) {
                    voiceTipLayout.setVisibility(View.GONE);
                    cancelLayout.setVisibility(View.GONE);
                    voiceTipText.setText(R.string.voice_record_release_end);
                    File file = new File(voicePath);
                    if (file.exists()) {
                        file.delete();
                    }
                } else {
                    recordingLayout.setVisibility(View.GONE);
                    voiceTipLayout.setVisibility(View.GONE);
                    voiceTipText.setText(R.string.voice_record_release_end);
                    sendMessage(2, "", 0, 0);
                }
            }
            // State 4 sends the clip at whatever point the finger is, returns false, and skips the
            // cancel-area display.
            if (recordState == 4) {
                recordState = 1;
                stopVoiceRecord();
                voiceRecordButton.setPressed(false);
                recordingLayout.setVisibility(View.GONE);
                voiceTipLayout.setVisibility(View.GONE);
                voiceTipText.setText(R.string.voice_record_release_end);
                sendMessage(2, "", 0, 0);
                result = false;
            } else {
                // Above the record button's top edge, the cancel area is shown, and it gets the
                // focused background and shake animation while the finger is inside it. Below that
                // edge it is hidden and its background cleared.
                if (event.getY() < recordButtonTop) {
                    // 手指移出录音按钮，显示取消区域
                    Animation animation = AnimationUtils.loadAnimation(this, R.anim.cancel_record);
                    Animation animation2 = AnimationUtils.loadAnimation(this, R.anim.cancel_record);
                    cancelLayout.setVisibility(View.VISIBLE);
                    cancelLayout.setBackgroundResource(R.drawable.footprint_voice_popupwindow_recording_cancel_bg);
                    if (event.getY() >= cancelTop && event.getY() <= cancelLayout.getHeight() + cancelTop
                            && event.getX() >= cancelLeft
                            && event.getX() <= cancelLayout.getWidth() + cancelLeft) {
                        cancelLayout.setBackgroundResource(R.drawable.footprint_voice_popupwindow_recording_cancel_focused_bg);
                        cancelImage.startAnimation(animation);
                        cancelImage.startAnimation(animation2);
                    }
                } else {
                    cancelLayout.setVisibility(View.GONE);
                    cancelLayout.setBackgroundResource(0);
                }
                // The event also goes to the activity's default handling, whose value is returned.
                result = super.onTouchEvent(event);
            }
        }
        return result;
    }
}
