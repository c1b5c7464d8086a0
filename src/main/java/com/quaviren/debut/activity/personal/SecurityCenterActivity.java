/*
 * Security settings menu with three rows, each opening a password screen. Changing the login
 * password and changing the deal password both open ChangePasswordActivity, told apart by the
 * string extra "type" ("1" or "2"). Setting a deal password opens SetDealPasswordActivity with no
 * extras.
 */
package com.quaviren.debut.activity.personal;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.quaviren.debut.BaseActivity;
import com.quaviren.debut.R;

public class SecurityCenterActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_security_center);
        LinearLayout changeLoginPasswordLy=findViewById(R.id.securityCenter_changeLoginPasswordLy);
        LinearLayout setDealPasswordLy=findViewById(R.id.securityCenter_setDealPasswordLy);
        LinearLayout changeDealPasswordLy=findViewById(R.id.securityCenter_changeDealPasswordLy);
        changeLoginPasswordLy.setOnClickListener(this);
        setDealPasswordLy.setOnClickListener(this);
        changeDealPasswordLy.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the clicked view's id. Only the three rows registered in onCreate have
        // this activity as their listener.
        switch (v.getId()){
            case R.id.securityCenter_changeLoginPasswordLy:
                Intent intent=new Intent(getApplicationContext(),ChangePasswordActivity.class);
                // The extra is put as a String, so the receiver has to read it back as a string;
                // Bundle.getInt on this key would return its default instead.
                intent.putExtra("type", "1");
                startActivity(intent);
                break;
            case R.id.securityCenter_setDealPasswordLy:
                startActivity(new Intent(getApplicationContext(),SetDealPasswordActivity.class));
                break;
            case R.id.securityCenter_changeDealPasswordLy:
                Intent intent1=new Intent(getApplicationContext(),ChangePasswordActivity.class);
                intent1.putExtra("type", "2");
                startActivity(intent1);
                break;
        }
    }
}
