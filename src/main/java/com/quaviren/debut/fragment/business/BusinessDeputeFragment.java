/*
 * Shows a vertical list of DeputeBean rows: onCreateView inflates the layout, init attaches a
 * LinearLayoutManager and an adapter to the RecyclerView, and mData is then refilled with five
 * empty DeputeBean placeholders. The adapter reads its size straight from mData, so the list must
 * be changed before notifyDataSetChanged is called. Row views are inflated from adapter_depute and
 * bound with no data.
 */
package com.quaviren.debut.fragment.business;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quaviren.debut.R;
import com.quaviren.debut.model.DeputeBean;

import java.util.ArrayList;

/**
 * 展示委托数据
 */
public class BusinessDeputeFragment extends Fragment {
    /**
     * Backing list shared with MyAdapter, which reads it directly rather than keeping its own
     * copy.
     */
    private ArrayList<DeputeBean> mData = new ArrayList<>();
    private MyAdapter mAdapter;
    private int page = 1;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        LayoutInflater lf = LayoutInflater.from(getContext());
        View view = lf.inflate(R.layout.fragment_business_depute, container, false);
        // init must run first: it creates mAdapter, which the notify call below uses.
        init(view);
        //展示假数据
        mData.clear();
        // Clearing first keeps the count at exactly five even when onCreateView runs again for a
        // recreated view, because mData lives as long as the fragment, not the view.
        for (int i = 0; i < 5; i++) {
            DeputeBean bean = new DeputeBean();
            mData.add(bean);
        }
        mAdapter.notifyDataSetChanged();
        return view;
    }

    private void init(View view) {
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.businessDepute_recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mAdapter = new MyAdapter();
        recyclerView.setAdapter(mAdapter);
    }

    /**
     * Inner, non-static class so it can read the fragment's mData and context.
     */
    private class MyAdapter extends RecyclerView.Adapter<MyAdapter.ViewHolder> {

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater lf = LayoutInflater.from(getContext());
            View view = lf.inflate(R.layout.adapter_depute, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {

        }

        @Override
        public int getItemCount() {
            return mData.size();
        }

        class ViewHolder extends RecyclerView.ViewHolder {

            public ViewHolder(View itemView) {
                super(itemView);
            }
        }
    }

}
