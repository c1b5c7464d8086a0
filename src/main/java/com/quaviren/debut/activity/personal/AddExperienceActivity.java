/*
 * Edits one experience text. The field is filled from the incoming "experience" extra. The title
 * bar's right button rejects empty input, otherwise returns the text under the same key with
 * result code 1, hides the keyboard and finishes.
 */
package com.quaviren.debut.activity.personal;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;

import com.blankj.utilcode.util.KeyboardUtils;
import com.quaviren.debut.BaseActivity;
import com.quaviren.debut.R;
import com.quaviren.debut.utils.ToastUtil;
import com.wxc.library.TitleBar;

public class AddExperienceActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_experience);
        TitleBar titleBar = findViewById(R.id.addExperience_titleBar);
        final EditText contentView = findViewById(R.id.addExperience_content);
        titleBar.setOnRightViewClickListener(new TitleBar.TitleBarRightClick() {
            @Override
            public void onTitleBarClick() {
                if (TextUtils.isEmpty(contentView.getText())) {
                    ToastUtil.show("经历内容不能为空！");
                } else {
                    String experience = contentView.getText().toString();
                    // The returned intent only carries the text back to the caller's result
                    // handler; its target class does not start anything.
                    Intent intent = new Intent(getApplicationContext(), StarMaterialActivity.class);
                    intent.putExtra("experience", experience);
                    setResult(1, intent);
                    KeyboardUtils.hideSoftInput(AddExperienceActivity.this);
                    finish();
                }
            }
        });
        // When no extra is passed, the field starts empty.
        contentView.setText(getIntent().getStringExtra("experience"));
    }
}
