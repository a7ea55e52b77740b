/*
 * Shows a full-screen WebView with JavaScript enabled that loads the "url" extra from the
 * launching intent. Setting a plain WebViewClient makes link navigation stay inside this view.
 */
package com.dorlalor.navkid.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dorlalor.navkid.R;
import com.obsatro.online.sdk.common.internal.Log2;

public class WebViewActivity extends Activity {

    private WebView webView;

    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        Log2.logEmptyLine();

        setContentView(R.layout.webview);

        webView = (WebView) findViewById(R.id.webView);
        webView.setWebViewClient(new WebViewClient());

        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        Bundle bundle = getIntent().getExtras();
        // Without extras nothing is loaded and the view stays blank.
        if(bundle != null)
        {
            bundle.getString("title");
            String url = bundle.getString("url");
            webView.loadUrl(url);

        }

    }



}
