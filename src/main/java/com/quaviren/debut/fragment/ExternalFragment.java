/*
 * Static payment page that only inflates a fixed layout and has no logic or state of its own.
 */
package com.quaviren.debut.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quaviren.debut.R;

public class ExternalFragment extends Fragment {

    public ExternalFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is not attached to the container because the fragment manager adds the
        // returned view itself.
        View view = inflater.inflate(R.layout.pay_external, container, false);
        return view;
    }

}
