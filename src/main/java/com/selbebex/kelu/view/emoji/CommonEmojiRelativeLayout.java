/*
 * Input panel whose emoji pages are built in code up front. onFinishInflate, skipped inside the
 * layout editor, takes the page lists from the EmojiPager singleton, and initViews then finds the
 * children and calls initEmojiPages. That method makes one five-column GridView per page, sends
 * each grid adapter's clicks to an EmojiClickListener for this layout, wraps the grids in
 * ListPagerAdapter and styles the indicator. The adapter keeps every page view for its whole life.
 */
package com.selbebex.kelu.view.emoji;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.GridView;
import android.widget.RelativeLayout;

import com.selbebex.kelu.R;
import com.selbebex.kelu.emoji.EmojiItem;
import com.selbebex.kelu.emoji.EmojiPager;
import com.selbebex.kelu.util.ScreenUtils;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.List;

public class CommonEmojiRelativeLayout extends RelativeLayout {

    EmojiEditText inputEdit;
    private View inputButton;
    private View postButton;
    private View emojiContainer;
    private ViewPager emojiPager;
    private CirclePageIndicator pageIndicator;
    private ArrayList<ArrayList<EmojiItem>> emojiList = new ArrayList<ArrayList<EmojiItem>>();
    private Context context;

    public CommonEmojiRelativeLayout(Context context) {
        super(context);
        this.context = context;
    }

    public CommonEmojiRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public CommonEmojiRelativeLayout(Context context, AttributeSet attrs,
                                     int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
    }

    private void initViews() {
        inputButton = findViewById(R.id.common_emoji_input_btn);
        inputEdit = (EmojiEditText) findViewById(R.id.common_emoji_input_et);
        postButton = findViewById(R.id.common_emoji_input_post_btn);
        emojiContainer = findViewById(R.id.common_emoji_emoji_ll);
        emojiPager = (ViewPager) findViewById(R.id.common_emoji_emoji_viewpager);
        pageIndicator = (CirclePageIndicator) findViewById(R.id.common_emoji_emoji_indicator);
        initEmojiPages();
    }

    private void initEmojiPages() {
        List<View> views = new ArrayList<View>();
        for (int i = 0; i < emojiList.size(); i++) {
            GridView gridView = new GridView(context);
            EmojiGridAdapter adapter = new EmojiGridAdapter(context,
                    emojiList.get(i));
            adapter.setOnClickListener(new EmojiClickListener(this));
            // Item click and selection listeners are cleared because clicks are wired through
            // adapter.setOnClickListener above, and the transparent selector leaves a pressed cell
            // without highlight.
            gridView.setOnItemClickListener(null);
            gridView.setOnItemSelectedListener(null);
            gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
            gridView.setAdapter(adapter);
            gridView.setNumColumns(5);

            // The spacing and padding numbers all go through ScreenUtils.dip2px: 2 between
            // columns, 8 between rows, padding 25 at the sides and 20 at top and bottom.
            gridView.setHorizontalSpacing(ScreenUtils.dip2px(context, 2));
            gridView.setVerticalSpacing(ScreenUtils.dip2px(context, 8));

            gridView.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
            gridView.setCacheColorHint(0);
            LayoutParams params = new RelativeLayout.LayoutParams(
                    LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            gridView.setLayoutParams(params);
            gridView.setGravity(Gravity.CENTER);
            gridView.setPadding(ScreenUtils.dip2px(context, 25),
                    ScreenUtils.dip2px(context, 20),
                    ScreenUtils.dip2px(context, 25),
                    ScreenUtils.dip2px(context, 20));
            views.add(gridView);
        }
        ListPagerAdapter adapter = new ListPagerAdapter(views);
        emojiPager.setAdapter(adapter);
        pageIndicator.setViewPager(emojiPager);
        // Dot radius is 3 times the display density, e.g. 6 px at density 2.0, with no stroke and
        // the dots centred.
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
        // isInEditMode is true in the layout editor, where the singleton and child lookups are
        // skipped and every view field stays null.
        if (!isInEditMode()) {
            emojiList = EmojiPager.getInstance(getContext()).getEmojiList();
            initViews();
        }
    }

    /**
     * Pager adapter over a fixed list of prebuilt views; each view is its own page key, which
     * isViewFromObject checks by identity.
     */
    class ListPagerAdapter extends PagerAdapter {

        private List<View> views;

        public ListPagerAdapter(List<View> views) {
            super();
            this.views = views;
        }

        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView(views.get(position));
        }

        @Override
        public int getCount() {
            return views != null ? views.size() : 0;
        }

        @Override
        public int getItemPosition(Object object) {
            // PagerAdapter's default answer is POSITION_UNCHANGED, so notifyDataSetChanged does
            // not rebuild pages already shown.
            return super.getItemPosition(object);
        }

        @Override
        public Object instantiateItem(View container, int position) {
            ((ViewPager) container).addView(views.get(position));
            // The same stored view is added each time its page is instantiated and returned as the
            // key; destroyItem removes it again by position.
            return views.get(position);
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

    }

}
