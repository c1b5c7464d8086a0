/*
 * Inflates fragment_business_material, looks up thirteen TextViews for price and trading figures,
 * and ties a SlidingTabLayout to a NoScrollViewPager. onCreateView inflates and hands the view to
 * init, which stores the text views as fields and then wires the tabs. The tab labels come from
 * mTitle1 and the pages from mFragments, matched by index, so the two lists are meant to stay the
 * same length and order.
 */
package com.quaviren.debut.fragment.business;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.flyco.tablayout.SlidingTabLayout;
import com.quaviren.debut.R;
import com.quaviren.debut.widget.NoScrollViewPager;

import java.util.ArrayList;

public class BusinessMaterialFragment extends Fragment {
    //*****************************************基础信息
    private TextView highestPrice;
    private TextView lowestPrice;
    private TextView todayStartPrice;
    private TextView dealCount;//数量
    private TextView chg;
    private TextView averagePrice;//平均价格
    private TextView currentPrice;
    private TextView worth;
    private TextView publishCount;//发行量
    private TextView totalDealMoney;
    private TextView totalDealCount;//成交量
    private TextView todayDealMoney;
    private TextView todayDealCount;//今日成交笔数
    //*****************************************
    private String[] mTitle1 = {"分时", "日K·成交额", "5K·成交额"};
    /**
     * Page fragments handed to the tab layout, which builds the pager adapter from them.
     */
    private ArrayList<Fragment> mFragments = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        LayoutInflater lf = LayoutInflater.from(getContext());
        View view = lf.inflate(R.layout.fragment_business_material, container, false);
        // init needs the inflated view, so it runs before the view is returned to the fragment
        // manager.
        init(view);
        return view;
    }

    private void init(View view) {
        highestPrice = (TextView) view.findViewById(R.id.material_highestPrice);
        lowestPrice = (TextView) view.findViewById(R.id.material_lowestPrice);
        todayStartPrice = (TextView) view.findViewById(R.id.material_todayStartPrice);
        dealCount = (TextView) view.findViewById(R.id.material_dealCount);
        chg = (TextView) view.findViewById(R.id.material_chg);
        averagePrice = (TextView) view.findViewById(R.id.material_averagePrice);
        currentPrice = (TextView) view.findViewById(R.id.material_currentPrice);
        worth = (TextView) view.findViewById(R.id.material_worth);
        publishCount = (TextView) view.findViewById(R.id.material_publishCount);
        totalDealMoney = (TextView) view.findViewById(R.id.material_totalDealMoney);
        totalDealCount = (TextView) view.findViewById(R.id.material_totalDealCount);
        todayDealMoney = (TextView) view.findViewById(R.id.material_todayDealMoney);
        todayDealCount = (TextView) view.findViewById(R.id.material_todayDealCount);


        //***************************************图表
        SlidingTabLayout tabLayout1 = (SlidingTabLayout) view.findViewById(R.id.business_material_tabLayout1);
        NoScrollViewPager lineViewPager1 = (NoScrollViewPager) view.findViewById(R.id.business_material_lineViewPager);
        // With a limit of 3 the pager keeps up to three pages on each side of the current one, so
        // all three tabs stay created while switching between them.
        lineViewPager1.setOffscreenPageLimit(3);
        // This FlycoTabLayout overload builds the pager adapter from mFragments with the
        // activity's support fragment manager and labels the tabs from mTitle1; getActivity() must
        // not be null, so the fragment must already be attached.
        tabLayout1.setViewPager(lineViewPager1, mTitle1, getActivity(), mFragments);
    }
}
