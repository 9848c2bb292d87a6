/*
 * Shows the privacy text: UIHelper.readPrivacyText supplies an HTML string, which
 * Utils.setHtmlText renders into txtPrivacy. The back button returns through onBackPressed.
 */
package com.garrerex.dict;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.garrerex.dict.Interface.UIHelper;
import com.garrerex.dict.Interface.Utils;
import com.garrerex.dict.annotation.NavigationBarSync;

@NavigationBarSync
public class PrivacyActivity extends SlideActivity {
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_privacy);

        Button btnBack = findViewById(R.id.btnBack);
        btnBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        // The text is read during onCreate, before the view is filled in.
        String sHtml = UIHelper.readPrivacyText(this);
        TextView textView = findViewById(R.id.txtPrivacy);
        Utils.setHtmlText(textView, sHtml);
    }
}
