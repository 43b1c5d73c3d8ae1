/*
 * ViewPager whose pages are emoji grids, one per inner list of the EmojiPager singleton's emoji
 * list. Both constructors load that list and install EmojiPageAdapter at once. setOnClickListener
 * is overridden to store the listener instead of registering a click on the pager itself, and the
 * adapter hands it to the grid adapter of each page it inflates from R.layout.im_emoji_grid.
 */
package com.selbebex.kelu.view.emoji;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;

import com.selbebex.kelu.R;
import com.selbebex.kelu.emoji.EmojiItem;
import com.selbebex.kelu.emoji.EmojiPager;

import java.util.ArrayList;

public class EmojiViewPager extends ViewPager {

    private EmojiPageAdapter pageAdapter;
    private ArrayList<ArrayList<EmojiItem>> emojiList = new ArrayList<ArrayList<EmojiItem>>();
    /**
     * Read in instantiateItem, so only pages instantiated after it is set receive it.
     */
    public OnClickListener clickListener;

    public EmojiViewPager(Context context) {
        super(context);
        init(context);
    }

    public EmojiViewPager(Context context, AttributeSet attr) {
        super(context, attr);
        init(context);
    }

    private void init(Context context) {
        emojiList = EmojiPager.getInstance(getContext()).getEmojiList();
        pageAdapter = new EmojiPageAdapter(context, emojiList);
        setAdapter(pageAdapter);
    }

    @Override
    public void setOnClickListener(OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public class EmojiPageAdapter extends PagerAdapter {

        private ArrayList<ArrayList<EmojiItem>> emojiList;
        private Context context;

        public EmojiPageAdapter(Context context,
                                ArrayList<ArrayList<EmojiItem>> emojiList) {
            super();
            this.context = context;
            this.emojiList = emojiList;
        }

        /**
         * Removes the grid that instantiateItem returned, which is also the page key.
         */
        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView((View) object);
        }

        @Override
        public int getCount() {
            // A null list yields no pages.
            return emojiList != null ? emojiList.size() : 0;
        }

        @Override
        public Object instantiateItem(View container, int position) {
            // Each call inflates a fresh grid with no parent; the pager adds it itself below.
            GridView gridView = (GridView) LayoutInflater.from(context)
                    .inflate(R.layout.im_emoji_grid, null);
            EmojiGridAdapter adapter = new EmojiGridAdapter(context,
                    emojiList.get(position));
            if (clickListener != null) {
                adapter.setOnClickListener(clickListener);
            }
            gridView.setAdapter(adapter);
            ((ViewPager) container).addView(gridView);
            return gridView;
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // A page matches its key only when both are the same grid object.
            return arg0 == arg1;
        }
    }

}
