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
 * Asks for the 6-digit deal password and hands it to the screen that asked for it, which stays
 * registered beneath this one: UIEvent(its tag from the extra deal_password_event_tag, password).
 * Posted plainly, not sticky, so that no trade is sent again when that screen is next opened.
 */
public class InputDealPasswordActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_input_deal_password);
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
