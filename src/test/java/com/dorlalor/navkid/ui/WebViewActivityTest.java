/*
 * Starts WebViewActivity with a url extra and a title extra. It then checks, through the WebView
 * shadow, that the page loaded is the one named in the url extra.
 */
package com.dorlalor.navkid.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.dorlalor.navkid.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {

    @Test
    public void showsThePageOfTheUrlExtra() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class)
                .putExtra("url", "http://localhost:61612/help.html").putExtra("title", "Help");
        // setup() takes the activity through create, start and resume, so a load made in any of
        // these steps is recorded.
        WebViewActivity activity = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        WebView webView = activity.findViewById(R.id.webView);
        assertEquals("http://localhost:61612/help.html", shadowOf(webView).getLastLoadedUrl());
    }
}
