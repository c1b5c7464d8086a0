/*
 * Inflates fragment_business_disinvest and returns it as the fragment's view, with no listeners or
 * data attached.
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
 * Disinvest数据展示
 */

public class BusinessDisInvestFragment extends Fragment {
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // The inflater comes from the fragment's context instead of the supplied one; attachToRoot
        // is false because the fragment manager adds the view to the container itself.
        LayoutInflater layoutInflater = LayoutInflater.from(getContext());
        View view = layoutInflater.inflate(R.layout.fragment_business_disinvest, container, false);
        return view;
    }
}
