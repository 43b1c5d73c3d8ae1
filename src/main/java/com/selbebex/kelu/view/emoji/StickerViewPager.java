/*
 * ViewPager for the stickers of one package, split into pages of grids. init loads the package's
 * pages through StickerPackageLoader and installs a new StickerPageAdapter, but only for non-null
 * packages of type 1; for others the previous adapter stays. The click listener and root view are
 * only stored here and handed to each StickerGridAdapter when a page is instantiated, so they
 * reach pages created after they are set.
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
import com.selbebex.kelu.emoji.StickerInfo;
import com.selbebex.kelu.emoji.StickerPackage;
import com.selbebex.kelu.emoji.StickerPackageLoader;

import java.util.ArrayList;

public class StickerViewPager extends ViewPager {

    private ArrayList<ArrayList<StickerInfo>> stickerList;
    public OnClickListener clickListener;
    private View rootView;

    public StickerViewPager(Context context) {
        super(context);
    }

    public StickerViewPager(Context context, AttributeSet attr) {
        super(context, attr);
    }

    public void init(Context context, StickerPackage stickerPack) {
        if (stickerPack != null) {
            if (stickerPack.getStickerPackageType() == 1) {
                stickerList = StickerPackageLoader.getStickerInfoListById(getContext(), stickerPack);
                setAdapter(new StickerPageAdapter(getContext(), stickerList, stickerPack));
            }
        }
    }

    @Override
    public void setOnClickListener(OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * 设置根布局，传给贴纸列表
     */
    public void setRootView(View view) {
        rootView=view;
    }

    public class StickerPageAdapter extends PagerAdapter {

        /**
         * getCount uses this reference while instantiateItem reads the pager's field; init assigns
         * both from the same loader result.
         */
        private ArrayList<ArrayList<StickerInfo>> stickerList;
        private Context context;
        private StickerPackage stickerPackage;

        public StickerPageAdapter(Context context,
                                  ArrayList<ArrayList<StickerInfo>> stickerList, StickerPackage stickerPackage) {
            super();
            this.context = context;
            this.stickerList = stickerList;
            this.stickerPackage = stickerPackage;
        }

        /**
         * Removes the grid that instantiateItem returned as the key.
         */
        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView((View) object);
        }

        @Override
        public int getCount() {
            return stickerList != null ? stickerList.size() : 0;
        }

        @Override
        public Object instantiateItem(View container, int position) {
            GridView gridView = (GridView) LayoutInflater.from(context)
                    .inflate(R.layout.im_sticker_grid, null);
            // The package's per-row count goes to both setNumColumns and the adapter's
            // setCountPerRow.
            int countPerRow = stickerPackage.getCountPerRow();
            gridView.setNumColumns(stickerPackage.getCountPerRow());
            // The grid adapter gets this page's sticker list and the package type.
            StickerGridAdapter adapter = new StickerGridAdapter(context, StickerViewPager.this.stickerList.get(position),stickerPackage.getStickerPackageType());
            if (clickListener != null) {
                adapter.setOnClickListener(clickListener);
            }
            // The root view is null here if setRootView has not been called yet.
            adapter.setRootView(rootView);
            adapter.setCountPerRow(countPerRow);
            gridView.setAdapter(adapter);
            ((ViewPager) container).addView(gridView);
            return gridView;
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // Identity check: each page's key is the grid instantiateItem returned.
            return arg0 == arg1;
        }
    }

}
