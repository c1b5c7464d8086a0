/*
 * Shows an about screen with the app's version name and rounded logo, and routes taps on three
 * views through a single onClick. One tap copies the contact text to the clipboard, one opens the
 * agreement list, and one opens this app's page in an app store.
 */
package com.quaviren.debut.activity.personal;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.AppUtils;
import com.quaviren.debut.BaseActivity;
import com.quaviren.debut.R;
import com.quaviren.debut.activity.AgreementListActivity;
import com.quaviren.debut.utils.ImageLoader;
import com.quaviren.debut.utils.ToastUtil;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_about_debut)
public class AboutDebutActivity extends BaseActivity implements View.OnClickListener {

    @ViewInject(R.id.aboutDebut_version)
    TextView versionText;

    @ViewInject(R.id.aboutDebut_logo)
    ImageView logo;

    @ViewInject(R.id.aboutDebut_goScore)
    LinearLayout goScore;

    @ViewInject(R.id.aboutDebut_agreement)
    LinearLayout agreementLy;

    @ViewInject(R.id.aboutDebut_contactService)
    TextView contactService;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection must come before the lines below, because they use the annotated view fields.
        x.view().inject(this);
        versionText.setText("版本号" + AppUtils.getAppVersionName());
        ImageLoader.getInstance().loadRoundImage(this, R.mipmap.logo, 0, logo);
        goScore.setOnClickListener(this);
        contactService.setOnClickListener(this);
        agreementLy.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.aboutDebut_contactService:
                ClipboardManager manager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                // Copies whatever text the contact view currently shows, trimmed, and confirms
                // with a toast.
                manager.setText(contactService.getText().toString().trim());
                ToastUtil.show("复制文本成功!");
                break;
            case R.id.aboutDebut_agreement:
                startActivity(new Intent(getApplicationContext(), AgreementListActivity.class));
                break;
            case R.id.aboutDebut_goScore:
                Uri uri = Uri.parse("market://details?id=" + getPackageName());
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                break;
        }
    }
}
