/*
 * Shows three business sub-pages in a swipeable pager under a sliding tab strip. onCreateView
 * inflates the layout and hands the root view to init, which creates the pages and binds them,
 * with their titles, to the pager. The tab layout then drives page switching.
 */
package com.quaviren.debut.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.flyco.tablayout.SlidingTabLayout;
import com.quaviren.debut.BaseFragment;
import com.quaviren.debut.R;
import com.quaviren.debut.fragment.business.DeputeFragment;
import com.quaviren.debut.fragment.business.DisInvestFragment;
import com.quaviren.debut.fragment.business.InvestFragment;

import java.util.ArrayList;

public class BusinessFragment extends BaseFragment {
    private ArrayList<Fragment> mFragments = new ArrayList<>();
    /**
     * Tab titles pair with the fragments added in init by index, so the first title labels
     * InvestFragment, the second DisInvestFragment and the third DeputeFragment.
     */
    private String[] mTitle = {"签入","签出","委托"};

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.fragment_business, container, false);
        init(view);
        return view;
    }

    private void init(View view){
        SlidingTabLayout tabLayout = (SlidingTabLayout)view.findViewById(R.id.businessFragment_tabLayout);
        ViewPager viewPager = (ViewPager)view.findViewById(R.id.businessFragment_viewPager);

        mFragments.add(new InvestFragment());
        mFragments.add(new DisInvestFragment());
        mFragments.add(new DeputeFragment());

        // With only three pages, a limit of 3 keeps every page's view alive once built, so
        // switching tabs does not recreate them.
        viewPager.setOffscreenPageLimit(3);
        // The tab layout builds the pager's adapter itself from the activity's fragment manager,
        // using the titles and fragment list given here.
        tabLayout.setViewPager(viewPager, mTitle, getActivity(), mFragments);
    }
}
