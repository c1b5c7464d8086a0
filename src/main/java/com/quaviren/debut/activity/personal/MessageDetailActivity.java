/*
 * Shows one message's title and content, taken from the title and content extras that
 * MessageActivity puts on its intent.
 */
package com.quaviren.debut.activity.personal;

import android.os.Bundle;
import android.widget.TextView;

import com.quaviren.debut.BaseActivity;
import com.quaviren.debut.R;
import com.wxc.library.TitleBar;

public class MessageDetailActivity extends BaseActivity {

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_message_detail);

    TitleBar titleBar = findViewById(R.id.messageDetail_titleBar);
    TextView contentTV = findViewById(R.id.messageDetail_content);

    Bundle bundle = getIntent().getExtras();
    // With no extras, the title bar and text keep their layout defaults.
    if (bundle != null) {
      titleBar.setTitle(bundle.getString("title"));
      contentTV.setText(bundle.getString("content"));
    }
  }
}
