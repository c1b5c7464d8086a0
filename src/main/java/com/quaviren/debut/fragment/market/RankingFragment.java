/*
 * Hosts the three ranking boards as tabs, each a MarketRankingFragment built with type 1, 2 or 3
 * to match the titles in order. The segment tab layout places them in market_ranking_container and
 * switches between them. When this host is hidden, it posts the message that makes each board
 * reload.
 */
package com.quaviren.debut.fragment.market;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.flyco.tablayout.SegmentTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.quaviren.debut.BaseFragment;
import com.quaviren.debut.R;
import com.quaviren.debut.model.UIEvent;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

/**
 * 排行榜
 */

public class RankingFragment extends BaseFragment {
    private SegmentTabLayout tabLayout;
    private String[] mTitles = {"换手榜", "市值榜", "片酬榜"};
    private ArrayList<Fragment> mFragments = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.fragment_market_ranking, container, false);
        init(view);
        return view;
    }

    private void init(View view) {
        tabLayout = (SegmentTabLayout) view.findViewById(R.id.market_ranking_tabLayout);
        // newInstance is static, so each call returns a new fragment carrying its type in its
        // arguments; this order must match mTitles.
        mFragments.add(new MarketRankingFragment().newInstance(1));
        mFragments.add(new MarketRankingFragment().newInstance(2));
        mFragments.add(new MarketRankingFragment().newInstance(3));
        tabLayout.setTabData(mTitles, getActivity(), R.id.market_ranking_container, mFragments);
        tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {

            }

            @Override
            public void onTabReselect(int position) {
            }
        });
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Posts on hide, not on show, so every registered board reloads when this screen is left.
        if (hidden) {
            EventBus.getDefault().post(new UIEvent("time_count_down_refresh"));
        }
    }
}
