/*
 * Shows the VIP privilege page from its layout, with a back button that calls onBackPressed;
 * VipActivity.onClickPrivilege opens it.
 */
package com.garrerex.dict;

import android.os.Bundle;
import android.widget.Button;

public class VipPrivilegeActivity extends SlideActivity {


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vip_privilege);
        Button btnBack = findViewById(R.id.btnBack);
        btnBack.setOnClickListener(view -> onBackPressed());
    }
}
