/*
 * Pull-to-refresh container whose refreshable view is an InternalWebViewSDK9, a
 * FlexiableX5WebView; a pull reloads the page through the shared refreshListener. Readiness to
 * pull is judged from the web view's scroll position against its scaled content height, and
 * instance state is saved and restored through the web view. The inner view's scroll hook disables
 * pulling while the page is scrolled down, keeps the earlier mode in previousMode, and restores it
 * 500 ms after the page returns to the top. Its touch hook shows or hides the optional
 * browserInfoView from that same field.
 */
package com.sybefen.cmviews;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.lang.ref.WeakReference;

/**
 * 新的可下拉的X5WebView
 */
public class PullToRefreshX5WebViewEx extends PullToRefreshBase<FlexiableX5WebView> {

    /**
     * Static and shared by all instances; it keeps no reference to any of them and reloads
     * whichever web view raised the refresh.
     */
    private static final OnRefreshListener<FlexiableX5WebView> refreshListener = new OnRefreshListener<FlexiableX5WebView>() {
		@Override
		public void onRefresh(
				PullToRefreshBase<FlexiableX5WebView> refreshView) {
			refreshView.getRefreshableView().reload();
		}
    };
    @Override
    protected FlexiableX5WebView createRefreshableView(Context context, AttributeSet attrs) {
        return createWebView(context,attrs);
    }

    private WeakReference<View> browserInfoView;
    private OnReloadListener reloadListener;
    public void setOnReloadListener(OnReloadListener l) {
        reloadListener = l;
    }
    public static interface OnReloadListener {
    	
    }
	public PullToRefreshX5WebViewEx(Context context) {
        super(context);
        super.setOnRefreshListener(refreshListener);
    }

    public PullToRefreshX5WebViewEx(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.setOnRefreshListener(refreshListener);
    }

    @Override
    public final Orientation getPullToRefreshScrollDirection() {
        return Orientation.VERTICAL;
    }

    protected FlexiableX5WebView createWebView(Context context,AttributeSet attrs) {
        FlexiableX5WebView webView;
            webView = new InternalWebViewSDK9(context, attrs);
        webView.setId(com.handmark.pulltorefresh.library.R.id.webview);
        return webView;
    }


    @Override
    protected boolean isReadyForPullStart() {
        return getRefreshableView().getWebScrollY() == 0;
    }

    @Override
    protected boolean isReadyForPullEnd() {
        float exactContentHeight = getRefreshableView().getContentHeight();

        // WebView.getContentHeight() is actually a floating value, but the
        // native getter only returns an integer. When we're close to the
        // bottom, we need to know how accurate this value is. So we round it
        // ourselves to give us a buffer of 1px;
        float content = (float) Math.floor(exactContentHeight * getRefreshableView().getScale());
        // Example: content 2000 at scale 1.0 with height 800 makes pull-end ready once scroll Y is
        // 1200 or more.
        return getRefreshableView().getWebScrollY() >= content - getRefreshableView().getHeight();
    }

    @Override
    protected void onPtrRestoreInstanceState(Bundle savedInstanceState) {
        super.onPtrRestoreInstanceState(savedInstanceState);
        getRefreshableView().restoreState(savedInstanceState);
    }

    @Override
    protected void onPtrSaveInstanceState(Bundle saveInstanceState) {
        super.onPtrSaveInstanceState(saveInstanceState);
        getRefreshableView().saveState(saveInstanceState);
    }

    /**
     * DISABLED here means no mode has been saved yet.
     */
    private Mode previousMode = Mode.DISABLED;

    public void setBrowserInfoView(View browserInfoView) {
        this.browserInfoView = new WeakReference<View>(browserInfoView);
    }

    @TargetApi(9)
    final class InternalWebViewSDK9 extends FlexiableX5WebView {
        public InternalWebViewSDK9(Context context, AttributeSet attrs) {
            super(context, attrs);
            // Runs after FlexiableX5WebView's constructor has installed its own extension, so this
            // extension and its callback client are registered last.
            setWebViewClientExtension(new ProxyX5WebViewClientExtension(this,
                    new SimpleX5WebViewCallbackClient(this) {
                                @Override
                                public boolean onTouchEvent(MotionEvent ev, View v) {
                                    // Without a browser info view (setBrowserInfoView not called)
                                    // there is nothing to show or hide.
                                    if (previousMode != Mode.DISABLED) {
                                        if (browserInfoView != null && browserInfoView.get() != null) {
                                            browserInfoView.get().setVisibility(View.GONE);
                                        }
                                    } else {
                                        if (browserInfoView != null && browserInfoView.get() != null) {
                                            browserInfoView.get().setVisibility(View.VISIBLE);
                                        }
                                    }
                                    // This callbackClient is the one FlexiableX5WebView created,
                                    // so its pull-down drag handling and default touch handling
                                    // still run after the visibility step.
                                    return callbackClient.onTouchEvent(ev, v);
                                }

                            }) {
                        @Override
                        public void onScrollChanged(int l, int t, int oldl, int oldt, View v) {
                            // This callbackClient is the proxy's own field, the anonymous client
                            // above, whose onScrollChanged keeps the view's normal scroll
                            // handling.
                            callbackClient.onScrollChanged(l, t, oldl, oldt, v);
                            // Back at the top: after 500 ms the saved mode is restored and any
                            // refresh is finished. Scrolled down, e.g. to Y 300: the refresh is
                            // finished, the current mode is saved unless it is already DISABLED,
                            // and then pulling is disabled.
                            if (InternalWebViewSDK9.this.getWebScrollY() == 0) {
                                InternalWebViewSDK9.this.postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                if (previousMode != Mode.DISABLED) {
                                                    setMode(previousMode);
                                                }
                                                PullToRefreshX5WebViewEx.this.onRefreshComplete();
                                            }
                                        },
                                        500);
                            } else {
                                PullToRefreshX5WebViewEx.this.onRefreshComplete();
                                if (getMode() != Mode.DISABLED) {
                                    // Skipping DISABLED keeps the saved mode when scroll events
                                    // arrive while pulling is already off.
                                    previousMode = getMode();
                                }
                                setMode(Mode.DISABLED);
                            }
                        }
                    }
            );
        }
    }
}
