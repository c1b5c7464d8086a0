/*
 * Edits a list of introduction entries, each with a title and a link, and hands the list back to
 * the caller. onCreate takes the list from the "introduce" extra, adds one blank entry when the
 * list is empty, and binds it to the adapter. Add and delete taps then change the adapter and the
 * data list together at the same index. Each row's TextWatchers write typed text into data by the
 * row's adapter position, so the two lists must stay aligned. The title bar's right button returns
 * data with result code 1.
 */
package com.quaviren.debut.activity.personal;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.blankj.utilcode.util.KeyboardUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quaviren.debut.BaseActivity;
import com.quaviren.debut.R;
import com.quaviren.debut.model.PersonalInfoBean;
import com.quaviren.debut.widget.AutoLinearLayoutManager;
import com.wxc.library.TitleBar;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class AddIntroduceActivity extends BaseActivity {
    /**
     * Holds the entries that are returned; it starts empty and is replaced by the caller's list
     * when extras are present.
     */
    private List<PersonalInfoBean.JieShaoBean> data = new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_introduce);
        if (getIntent().getExtras() != null) {
            data = (List<PersonalInfoBean.JieShaoBean>) getIntent().getSerializableExtra("introduce");
        }
        TitleBar titleBar = findViewById(R.id.addIntroduce_titleBar);
        RecyclerView recyclerView = findViewById(R.id.addIntroduce_recyclerView);
        TextView add = findViewById(R.id.addIntroduce_add);
        recyclerView.setLayoutManager(new AutoLinearLayoutManager(getApplicationContext()));
        final MyAdapter mAdapter = new MyAdapter();
        recyclerView.setAdapter(mAdapter);
        // Adds one blank entry so that a new list still shows a row to type into.
        if (data.size() == 0)
            data.add(new PersonalInfoBean.JieShaoBean());

        mAdapter.replaceData(data);
        add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The same bean goes into both the adapter and data, so index i in each refers to
                // the same entry and text edits reach the returned list.
                PersonalInfoBean.JieShaoBean introduce = new PersonalInfoBean.JieShaoBean();
                mAdapter.addData(introduce);
                data.add(introduce);
            }
        });
        titleBar.setOnRightViewClickListener(new TitleBar.TitleBarRightClick() {
            @Override
            public void onTitleBarClick() {
                Intent intent = new Intent(getApplicationContext(), StarMaterialActivity.class);
                // The list goes back under the same "introduce" key it arrived with, and the soft
                // keyboard is hidden before the screen closes.
                intent.putExtra("introduce", (Serializable) data);
                setResult(1, intent);
                KeyboardUtils.hideSoftInput(AddIntroduceActivity.this);
                finish();
            }
        });
        // convert registers only the delete view as a clickable child, so any child click here
        // removes the row. Removing the same position from both lists keeps them aligned.
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                PersonalInfoBean.JieShaoBean introduce = mAdapter.getItem(position);
                if (introduce == null)
                    return;
                mAdapter.remove(position);
                data.remove(position);
            }
        });
    }

    private class MyAdapter extends BaseQuickAdapter<PersonalInfoBean.JieShaoBean, BaseViewHolder> {

        public MyAdapter() {
            super(R.layout.adapter_add_introduce);
        }

        @Override
        protected void convert(BaseViewHolder helper, final PersonalInfoBean.JieShaoBean item) {
            // Both fields are filled from the bean. The delete view's id is registered so its taps
            // reach the activity's child-click listener.
            helper.setText(R.id.adapter_addIntroduce_name, item.getTitle())
                    .setText(R.id.adapter_addIntroduce_link, item.getLink());
            final EditText et_name = helper.getView(R.id.adapter_addIntroduce_name);
            final EditText et_link = helper.getView(R.id.adapter_addIntroduce_link);
            TextView delete = helper.getView(R.id.addVideo_item_delete);
            helper.addOnClickListener(R.id.addVideo_item_delete);
            et_name.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // The position is read at each change, not captured at bind time, so after a
                    // row above is removed the edit still lands on the entry now shown here. For
                    // example, deleting row 0 makes row 1 position 0, and its typing then updates
                    // data.get(0).
                    data.get(helper.getAdapterPosition()).setTitle(s.toString());
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
            et_link.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    data.get(helper.getAdapterPosition()).setLink(s.toString());
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
        }
    }
}
