/*
 * Shows a titled page of HTML text, with the title and body passed as Intent extras under the
 * TITLE and HTML keys. When the title equals the about-title string resource, it also reveals a
 * block showing a fixed app version. Title and body are then filled in, the body through
 * Utils.setHtmlText.
 */
package com.garrerex.dict;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garrerex.dict.Interface.Utils;
import com.garrerex.dict.annotation.NavigationBarSync;

@NavigationBarSync
public class HtmlActivity extends SlideActivity {
    /**
     * Extra keys for the Intent. onCreate calls equals on the title, so the title extra must be
     * present.
     */
    public final static String TITLE = "title";
    public final static String HTML = "html";

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_html);
        Bundle extras = getIntent().getExtras();
        String title = extras.getString(TITLE);
        String html = extras.getString(HTML);

        Button btnBack = findViewById(R.id.btnBack);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        TextView htmlTitle = findViewById(R.id.htmlTitle);
        TextView htmlText = findViewById(R.id.htmlText);

        // “关于”页面额外显示版本号
        if (title.equals(getResources().getString(R.string.about_dict_title)))
        {
            // The version label sits inside aboutDictLayout, which this code makes visible only
            // for the about title.
            LinearLayout aboutDictLayout = findViewById(R.id.aboutDictLayout);
            TextView txtAppVersion = aboutDictLayout.findViewById(R.id.txtAppVersion);
            txtAppVersion.setText(String.format("%s", "v2.7.7"));
            aboutDictLayout.setVisibility(View.VISIBLE);
        }

        htmlTitle.setText(title);
        Utils.setHtmlText(htmlText, html);
    }
}
