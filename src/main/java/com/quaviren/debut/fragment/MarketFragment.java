/*
 * Builds the market screen: a title bar whose header holds a sliding tab strip and a search box,
 * over a pager of one ranking page and two list pages. init wires the tabs to the pager and the
 * search box to SearchActivity. Whenever the fragment is hidden, it broadcasts a countdown-refresh
 * event on the default EventBus so that subscribers can react.
 */
package com.quaviren.debut.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.flyco.tablayout.SlidingTabLayout;
import com.quaviren.debut.BaseFragment;
import com.quaviren.debut.R;
import com.quaviren.debut.activity.SearchActivity;
import com.quaviren.debut.fragment.market.MarketListFragment;
import com.quaviren.debut.fragment.market.RankingFragment;
import com.quaviren.debut.model.UIEvent;
import com.wxc.library.TitleBar;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class MarketFragment extends BaseFragment {
    /**
     * Tab titles match the fragments in init by index: the ranking page, then list type 1, then
     * list type 2.
     */
    private String[] title = {"榜单","关注","全部"};
    private ArrayList<Fragment> mFragments = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.fragment_market, container, false);
        init(view);
        return view;
    }

    private void init(View view){
        TitleBar titleBar = (TitleBar)view.findViewById(R.id.marketFragment_titleBar);
        // The tab strip and search box live inside this replaced title-bar content, so they must
        // be looked up on getContentLayout() and not on the root view. The pager itself is in the
        // root view.
        titleBar.setContentLayout(R.layout.header_market_fragment);

        View contentLayout = titleBar.getContentLayout();
        SlidingTabLayout tabLayout = (SlidingTabLayout)contentLayout.findViewById(R.id.marketFragment_tabLayout);
        RelativeLayout search = (RelativeLayout)contentLayout.findViewById(R.id.marketFragment_search);
        ViewPager viewPager = (ViewPager)view.findViewById(R.id.marketFragment_viewPager);

        mFragments.add(new RankingFragment());
        // The two list pages are the same fragment class, told apart only by the integer passed to
        // newInstance.
        mFragments.add(MarketListFragment.newInstance(1));
        mFragments.add(MarketListFragment.newInstance(2));

        // ViewPager treats any limit below 1 as its default of 1, so the pages next to the current
        // one are still built in advance.
        viewPager.setOffscreenPageLimit(0);
        tabLayout.setViewPager(viewPager,title,getActivity(),mFragments);

        search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getContext(),SearchActivity.class));
            }
        });
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        // onHiddenChanged fires on fragment show and hide transactions, not on pager swipes. The
        // event goes out only when this screen becomes hidden, not when it is shown again.
        if (hidden){
            EventBus.getDefault().post(new UIEvent("time_count_down_refresh"));
        }
    }
}
