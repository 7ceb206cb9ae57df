/*
 * Checks that a WebViewEx's chrome client puts a full-screen custom view over the window.
 */
package com.sybefen.cmviews;

import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.view.View;
import android.webkit.WebChromeClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The web views' chrome clients: full-screen video over the window. */
@RunWith(RobolectricTestRunner.class)
public class WebViewsTest {

    /**
     * JUnit builds a new test instance for each test, so every test gets a fresh activity.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void fullScreenViewGoesOverTheWindow() {
        WebViewEx web = new WebViewEx(activity);
        activity.setContentView(web);
        View video = new View(activity);
        web.getWebChromeClient().onShowCustomView(video, new WebChromeClient.CustomViewCallback() {
            @Override
            public void onCustomViewHidden() {
            }
        });
        // The root view is the window's top view, so assertSame shows the video was added to it
        // directly and covers the whole window.
        assertSame(web.getRootView(), video.getParent());
    }
}
