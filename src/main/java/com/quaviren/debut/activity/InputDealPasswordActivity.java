/*
 * Collects a six-character trade password and hands it back through EventBus as a UIEvent carrying
 * the caller's tag, so the receiver can tell which request it answers. The screen closes as soon
 * as six characters are typed, or without any event when the close button is pressed.
 */
package com.quaviren.debut.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import com.quaviren.debut.BaseActivity;
import com.quaviren.debut.R;
import com.quaviren.debut.model.UIEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * 输入6位交易密码，以非粘性 UIEvent 返回给调用界面
 */
public class InputDealPasswordActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_input_deal_password);
        // Echoed back unchanged in the event; null if the caller did not supply it.
        final String tag = getIntent().getStringExtra("deal_password_event_tag");
        EditText password = findViewById(R.id.inputDealPassword_password);
        password.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The isFinishing check stops a second post if the text changes again while the
                // activity is already closing.
                if (s.length() == 6 && !isFinishing()) {
                    finish();
                    EventBus.getDefault().post(new UIEvent(tag, s.toString()));
                }
            }
        });
        findViewById(R.id.inputDealPassword_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
