package com.garrerex.dict;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;

import com.garrerex.dict.annotation.NavigationBarSync;

import java.util.HashMap;
import java.util.Objects;

@NavigationBarSync
public class WebActivity extends SlideActivity {
    private WebView mWebView;
    private String WebURL;
    private final Handler WebHandler = new Handler();
    /**
     * True for 500 ms after a back press. A second press in that window closes the activity even
     * if the page could still go back.
     */
    private Boolean mBackClicked = false;

    /**
     * Static, so saved scroll positions outlive each WebActivity for the life of the process. Keys
     * are each page's URL, the start page's as passed in, without any appended parameter.
     */
    private static final HashMap<String, Integer> pageLastPosition = new HashMap<>();

    /** The start page, loaded with its appended parameter, is kept under the URL passed in. */
    private String positionKey(String url) {
        return url == null || url.equals(WebURL + "&HiddenNav=1") ? WebURL : url;
    }

    @Override
    public void onBackPressed() {
        // 记录滚动的位置
        pageLastPosition.put(positionKey(mWebView.getUrl()), mWebView.getScrollY());
        if (mBackClicked) {
            super.onBackPressed();
        } else {
            // 看是否可以回退
            if (mWebView.canGoBack()) {
                mWebView.goBack();
            } else {
                super.onBackPressed();
            }
            mBackClicked = true;
            //执行延迟操作
            WebHandler.postDelayed(() -> mBackClicked = false, 500); //500毫秒后将mBackClicked置为false
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getIntent().getExtras();
        // Both the "url" and "title" extras must be present. A missing one throws a
        // NullPointerException here.
        String URL = bundle.get("url").toString();
        String title = bundle.get("title").toString();
        setContentView(R.layout.activity_web);
        TextView webTitle = findViewById(R.id.txtWebTitle);
        webTitle.setText(title);

        Button btnBack = findViewById(R.id.btnBack);
        btnBack.setOnClickListener(view -> onBackPressed());

        Button btnRefresh = findViewById(R.id.btnRefresh);
        btnRefresh.setOnClickListener((view) -> mWebView.reload());

        mWebView = findViewById(R.id.webView);
        WebSettings webSettings = mWebView.getSettings();

        View gif = findViewById(R.id.loadingGif);

        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                //增加页面加载完毕后的动作
                gif.setVisibility(View.GONE);
                mWebView.setVisibility(View.VISIBLE);

                // Looks up the finished page's url, mapping the start page with its appended
                // parameter back to the starting URL. Pages without a saved position go to the top.
                String key = positionKey(url);
                if (pageLastPosition.containsKey(key)) {
                    mWebView.scrollTo(0, Objects.requireNonNull(pageLastPosition.get(key)));
                } else {
                    mWebView.scrollTo(0, 0);
                }
            }
        });

        // 可以打开JavaScript
        webSettings.setJavaScriptEnabled(true);
        // 可以打开Popup通知
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        // 使用内置的缩放机制
        webSettings.setBuiltInZoomControls(true);
        // 隐藏自带的缩放按钮
        webSettings.setDisplayZoomControls(false);
        // 自动适配手机屏幕
        webSettings.setLoadWithOverviewMode(true);
        // 支持viewport宽度
        webSettings.setUseWideViewPort(true);
        WebURL = URL;
        // 站内页面附加HiddenNav参数
        if (URL.contains("http://www.dictionary.example")) {
            // Appends with "&", so in-site URLs are expected to already carry a query string.
            mWebView.loadUrl(WebURL + "&HiddenNav=1");
        } else {
            mWebView.loadUrl(WebURL);
            mWebView.reload();
        }
    }

    public void openWithBrowser(View view) {
        Uri webURI = Uri.parse(WebURL);
        Intent webIntent = new Intent(Intent.ACTION_VIEW, webURI);
        // Starts a browser only when some app can handle the URI. Otherwise the tap does nothing.
        if (webIntent.resolveActivity(getPackageManager()) != null) {
            startActivity(webIntent);
        }
    }
}
