/*
 * Inflates fragment_business_invest as the fragment's view and does nothing else with it.
 */
package com.quaviren.debut.fragment.business;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quaviren.debut.R;

/**
 * Invest数据展示
 */

public class BusinessInvestFragment extends Fragment {
    @Nullable

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        LayoutInflater lf = LayoutInflater.from(getContext());
        // attachToRoot is false: the container only supplies layout params, and the fragment
        // manager attaches the returned view.
        View view = lf.inflate(R.layout.fragment_business_invest, container, false);
        return view;
    }
}
