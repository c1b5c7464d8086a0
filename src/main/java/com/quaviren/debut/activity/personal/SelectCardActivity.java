/*
 * Lists the bank cards passed in the "userBanKBean" extra and returns the tapped one under
 * "selectBankCard" with RESULT_OK. Without that extra the list stays empty and the screen can only
 * be left with back.
 */
package com.quaviren.debut.activity.personal;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quaviren.debut.BaseActivity;
import com.quaviren.debut.R;
import com.quaviren.debut.model.ExchangeCardBean;

import java.util.ArrayList;

/**
 * 选择银行卡：展示userBanKBean中的银行卡，选中后通过selectBankCard返回
 */
public class SelectCardActivity extends BaseActivity {

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_card);
        RecyclerView recyclerView = findViewById(R.id.selectCard_recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        final CardAdapter adapter = new CardAdapter();
        recyclerView.setAdapter(adapter);
        // Unchecked cast because the list is read back as a Serializable; the warning is
        // suppressed on the method.
        ArrayList<ExchangeCardBean.UserbankBean> cards = (ArrayList<ExchangeCardBean.UserbankBean>) getIntent().getSerializableExtra("userBanKBean");
        if (cards != null) adapter.replaceData(cards);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                Intent data = new Intent();
                // The item is taken from the adapter, so the position matches what was tapped.
                data.putExtra("selectBankCard", adapter.getItem(position));
                setResult(RESULT_OK, data);
                finish();
            }
        });
    }

    /**
     * Binds each card as one text label.
     */
    private class CardAdapter extends BaseQuickAdapter<ExchangeCardBean.UserbankBean, BaseViewHolder> {

        CardAdapter() {
            super(R.layout.adapter_select_card);
        }

        @Override
        protected void convert(BaseViewHolder helper, ExchangeCardBean.UserbankBean item) {
            // E.g. bank "X" with card "1234" shows as "X(1234)".
            helper.setText(R.id.selectCard_item_bank, item.getBank() + "(" + item.getBankcard() + ")");
        }
    }
}
