/*
 * Chat input panel in which a bottom strip switches between one emoji page set and the installed
 * sticker packages. After inflation, initViews finds the children, fills the strip with a null
 * entry for emojis followed by the packages from StickerPackageLoader, shows the emoji page and
 * styles the indicator. Each strip tap goes to selectPage, which shows the emoji pager, a sticker
 * pager for a package the current user has enabled, or an info panel whose use button records the
 * package. The package-private fields are shared with the listener classes, which change the same
 * visibilities.
 */
package com.selbebex.kelu.view.emoji;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selbebex.kelu.R;
import com.selbebex.kelu.emoji.StickerPackage;
import com.selbebex.kelu.emoji.StickerPackageLoader;
import com.selbebex.kelu.util.BitmapUtils;
import com.selbebex.kelu.util.PreferenceHelper;
import com.selbebex.kelu.widget.HorizontalListView;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;

public class ChatEmojiRelativeLayout extends RelativeLayout {

    EmojiEditText emojiInput;
    EmojiViewPager emojiPager;
    StickerViewPager stickerPager;
    View stickerInfoLayout;
    private ImageView stickerIcon;
    private TextView stickerName;
    private TextView stickerDesc;
    private TextView stickerUseText;
    CirclePageIndicator pageIndicator;
    HorizontalListView bottomList;

    private View.OnClickListener stickerClickListener;
    private BottomListAdapter bottomAdapter;
    Context context;

    public ChatEmojiRelativeLayout(Context context) {
        super(context);
        this.context = context;
    }

    public ChatEmojiRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public ChatEmojiRelativeLayout(Context context, AttributeSet attrs,
                                   int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
    }

    private void initViews() {
        emojiInput = (EmojiEditText) findViewById(R.id.chat_emoji_input_et);
        emojiPager = (EmojiViewPager) findViewById(R.id.chat_emoji_viewpager);
        stickerPager = (StickerViewPager) findViewById(R.id.chat_sticker_viewpager);
        stickerPager.setVisibility(View.GONE);
        stickerInfoLayout = findViewById(R.id.chat_sticker_info_ll);
        stickerIcon = (ImageView) findViewById(R.id.chat_sticker_icon_img);
        stickerName = (TextView) findViewById(R.id.chat_sticker_name_tv);
        stickerDesc = (TextView) findViewById(R.id.chat_sticker_desc_tv);
        stickerUseText = (TextView) findViewById(R.id.chat_sticker_use_tv);
        pageIndicator = (CirclePageIndicator) findViewById(R.id.chat_emoji_indicator);
        bottomList = (HorizontalListView) findViewById(R.id.chat_bottom_horizontal_listview);
        // initBottomList calls selectPage(0), so pageIndicator and both pagers must already be
        // found; initIndicator then applies the dot styling.
        initBottomList();
        initIndicator();
    }

    /**
     * Shows the page for strip index position and hides the others; index 0 is the emoji set and
     * every other index is a sticker package from bottomAdapter.
     */
    final void selectPage(int position) {
        bottomList.setSelection(position);
        if (position == 0) {
            pageIndicator.setViewPager(emojiPager);
            emojiPager.setVisibility(VISIBLE);
            stickerPager.setVisibility(GONE);
            stickerInfoLayout.setVisibility(GONE);
            pageIndicator.setVisibility(VISIBLE);
        } else {
            // A package counts as enabled only when the stored user id is positive, the package is
            // not null and an SP_USER_STICKER entry exists under userId_packageId, e.g. user 42
            // and package id 7 give the key 42_7.
            int userId = PreferenceHelper.getInt(context, "SP_KELU", "SP_USER_UID");
            StickerPackage stickerPackage = (StickerPackage) bottomAdapter.getItem(position);
            String key = null;
            boolean hasSticker = false;
            if (userId > 0 && stickerPackage != null) {
                key = userId + "_" + stickerPackage.getStickerPackageID();
                if (PreferenceHelper.getString(context, "SP_USER_STICKER", key) != null) {
                    hasSticker = true;
                }
            }
            if (hasSticker) {
                stickerPager.init(context, (StickerPackage) bottomAdapter.getItem(position));
                pageIndicator.setViewPager(stickerPager);
                emojiPager.setVisibility(GONE);
                stickerPager.setVisibility(VISIBLE);
                stickerInfoLayout.setVisibility(GONE);
                pageIndicator.setVisibility(VISIBLE);
            } else {
                // Not enabled: only the info panel is shown, filled with the package details and a
                // use button; with a null package showStickerInfo leaves the panel's previous
                // contents.
                emojiPager.setVisibility(GONE);
                stickerPager.setVisibility(GONE);
                stickerInfoLayout.setVisibility(VISIBLE);
                pageIndicator.setVisibility(GONE);
                showStickerInfo(stickerPackage, userId);
            }
        }
    }

    /**
     * Fills the info panel from the package and does nothing for null. The use button gets a
     * StickerClickListener carrying userId and the package, from which it builds the same key
     * selectPage checks.
     */
    final void showStickerInfo(final StickerPackage stickerPackage, final int userId) {
        if (stickerPackage != null) {
            int stickerPackageType = stickerPackage.getStickerPackageType();
            String stickerPackageID = stickerPackage.getStickerPackageID();
            String stickerPackageName = stickerPackage.getStickerPackageName();
            String stickerPackageDesc = stickerPackage.getStickerPackageDesc();
            String stickerPackageImage = stickerPackage.getStickerPackageImage();
            // Only type 1 packages load an icon, from the assets path sticker/<id>/<image>.png,
            // e.g. id p1 and image cover give sticker/p1/cover.png; other types keep the icon
            // shown before.
            if (stickerPackageType == 1) {
                String fileName = "sticker/" + stickerPackageID + "/" + stickerPackageImage + ".png";
                Bitmap bitmap = BitmapUtils.getBitmapFromAssetsFile(context, fileName);
                stickerIcon.setImageBitmap(bitmap);
            }
            stickerName.setText(stickerPackageName);
            stickerDesc.setText(stickerPackageDesc);
            stickerUseText.setOnClickListener(new StickerClickListener(this, userId, stickerPackageID, stickerPackage));
        }
    }

    private void initBottomList() {
        ArrayList<StickerPackage> list = new ArrayList<StickerPackage>();
        ArrayList<StickerPackage> stickerList = StickerPackageLoader
                .getStickerPackage(getContext());
        // The leading null entry is strip index 0, the emoji page, so package i of the loader's
        // list sits at index i + 1; a null or empty loader result leaves only the emoji entry.
        list.add(null);
        if (stickerList != null && stickerList.size() > 0) {
            list.addAll(stickerList);
        }
        bottomAdapter = new BottomListAdapter(getContext(), list);
        bottomList.setAdapter(bottomAdapter);
        bottomList.setOnItemClickListener(new ItemClickListener(this));
        selectPage(0);
        // On each global layout the listener re-marks the strip's selected child as selected, so
        // its highlight holds across relayouts.
        bottomList.getViewTreeObserver().addOnGlobalLayoutListener(
                new SelectedItemLayoutListener(this));
    }

    private void initIndicator() {
        // EmojiViewPager stores this listener and hands it to the grid adapters of pages it
        // instantiates afterwards.
        emojiPager.setOnClickListener(new EmojiPagerClickListener(this));
        float density = getResources().getDisplayMetrics().density;
        pageIndicator.setRadius(3 * density);
        pageIndicator.setPageColor(context.getResources().getColor(
                R.color.circlepageindicator_pagecolor));
        pageIndicator.setFillColor(context.getResources().getColor(
                R.color.circlepageindicator_fillcolor));
        pageIndicator.setStrokeWidth(0);
        pageIndicator.setCentered(true);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initViews();
    }

    /**
     * 设置贴纸点击事件监听
     */
    public void setOnStickerItemClickListener(OnClickListener clickListener) {
        this.stickerClickListener = clickListener;
        // A null listener is stored but not passed on, so the sticker pager keeps any listener it
        // already had; StickerViewPager hands the listener to grid adapters it creates afterwards.
        if (stickerClickListener != null) {
            stickerPager.setOnClickListener(stickerClickListener);
        }
    }

    /**
     * 设置根布局，传给贴纸页
     */
    public void setRootView(View view) {
        // Guards calls made before inflation has found the sticker pager.
        if (stickerPager != null) {
            stickerPager.setRootView(view);
        }
    }
}
