package com.selbebex.kelu.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.selbebex.kelu.R;
import com.selbebex.kelu.activity.MainActivity;
import com.selbebex.kelu.service.MainApplication;
import com.selbebex.kelu.widget.NotificationHelper;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class IMListFragment extends android.support.v4.app.Fragment implements View.OnClickListener {
    private MainActivity activity = null;
    private View rootView = null;
    // 未读新的
    public TextView shortMsgCountTv = null;
    // notice new flag
    public ImageView noticeMsgCountIv = null;
    public View shortMsgTab;
    public View noticeTab;
    private TextView shortMsgTabTv;
    private TextView noticeTabTv;
    private ViewPager viewPager;
    List<Fragment> fragments = new ArrayList<Fragment>();
    private MainApplication app;
    private boolean noticeLoaded = false;

    public IMListFragment() {

    }

    public ImageView getNoticeMsgCountIv() {
        return noticeMsgCountIv;
    }

    public TextView getShortMsgCountTv() {
        return shortMsgCountTv;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = (MainActivity) getActivity();
        app = (MainApplication) activity.getApplication();
    }

    public void initActionBar() {
        activity.getActionBar().show();
        // 解锁抽屉
        DrawerLayout drawerLayout = activity.getDrawerLayout();
        if (drawerLayout != null) {
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
        }
        // 隐藏探索布局
        activity.getExploreLandLayout().setVisibility(View.GONE);
        // 隐藏刷新按钮
        View refreshView = activity.getRefreshView();
        if (refreshView != null) {
            refreshView.setVisibility(View.GONE);
        }
        // 隐藏规则按钮
        View ruleView = activity.getRuleView();
        if (ruleView != null) {
            ruleView.setVisibility(View.GONE);
        }
        // 隐藏新地点提示
        activity.getNewLandTipLayout().setVisibility(View.GONE);
    }


    public class IMPagerAdapter extends FragmentPagerAdapter {
        List<Fragment> fragments;

        public IMPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
            super(fm);
            this.fragments = fragments;
        }

        @Override
        public int getCount() {
            return (fragments != null) ? fragments.size() : 0;
        }

        @Override
        public Fragment getItem(int position) {
            return (fragments != null) ? fragments.get(position) : null;
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        initActionBar();

        rootView = inflater.inflate(R.layout.im_fragment_main_page, container, false);
        shortMsgCountTv = (TextView) rootView.findViewById(R.id.im_tab_shortmessage_new_tv);
        noticeMsgCountIv = (ImageView) rootView.findViewById(R.id.im_tab_notice_new_iv);
        shortMsgTab = rootView.findViewById(R.id.im_tab_shortmessage_ly);
        noticeTab = rootView.findViewById(R.id.im_tab_notice_ly);
        shortMsgTabTv = (TextView) rootView.findViewById(R.id.im_tab_shortmessage_tv);
        noticeTabTv = (TextView) rootView.findViewById(R.id.im_tab_notice_tv);

        shortMsgTab.setOnClickListener(this);
        noticeTab.setOnClickListener(this);

        // viewPager
        viewPager = (ViewPager) rootView.findViewById(R.id.im_list_view_pager);
        fragments.add(new IMChatFragment());
        fragments.add(new NoticeFragment());
        IMPagerAdapter pagerAdapter = new IMPagerAdapter(getChildFragmentManager(), fragments);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOnPageChangeListener(new IMPageChangeListener(this));
        viewPager.setCurrentItem(0);
        selectTab(0);

        // show notice new flag
        if (app.getLastNotice(app.getUid())) {
            noticeMsgCountIv.setVisibility(View.VISIBLE);
        }

        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        NotificationHelper.clearNotification(activity, 3);
        super.onResume();
        MobclickAgent.onPageStart("IMListFragment");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("IMListFragment");
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // 启用抽屉并且重置状态
        if (!hidden) {
            initActionBar();
            try {
                NoticeFragment noticeFragment = (NoticeFragment) fragments.get(1);
                noticeFragment.startRefresh();
            } catch (Exception e) {
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    void selectTab(int index) {
        if (index == 0) {
            shortMsgTab.setSelected(true);
            shortMsgTabTv.setSelected(true);
            shortMsgTabTv.getPaint().setFakeBoldText(true);
            noticeTab.setSelected(false);
            noticeTabTv.setSelected(false);
            noticeTabTv.getPaint().setFakeBoldText(false);
        } else if (index == 1) {
            shortMsgTab.setSelected(false);
            shortMsgTabTv.setSelected(false);
            shortMsgTabTv.getPaint().setFakeBoldText(false);
            noticeTab.setSelected(true);
            noticeTabTv.setSelected(true);
            noticeTabTv.getPaint().setFakeBoldText(true);
            try {
                NoticeFragment noticeFragment = (NoticeFragment) fragments.get(1);
                if (!noticeLoaded) {
                    noticeFragment.getDBNoticeData();
                    noticeLoaded = true;
                } else {
                    noticeFragment.startRefresh();
                }
            } catch (Exception e) {
            }

        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.im_tab_shortmessage_ly:
                viewPager.setCurrentItem(0);
                break;
            case R.id.im_tab_notice_ly:
                viewPager.setCurrentItem(1);
                break;

        }

    }
}
