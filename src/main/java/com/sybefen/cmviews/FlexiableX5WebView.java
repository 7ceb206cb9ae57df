/*
 * A web view that, once pull-down is enabled, lets the user drag the whole view down from the page
 * top and animates it back on release. Each constructor installs a callback client through
 * ProxyX5WebViewClientExtension. That client moves the view with layout offsets of half the finger
 * travel and then passes every event on to the default touch handling. The first onLayout records
 * originalRect, which springBack restores. atTop, atBottom, moved and startY carry the drag state
 * from one touch event to the next.
 */
package com.sybefen.cmviews;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.TranslateAnimation;

/**
 * 在顶部可下拉并在松手后回弹的X5WebView
 */
public class FlexiableX5WebView extends X5WebViewEx {

    protected ProxyX5WebViewClientExtension clientExtension = null;
    
    private boolean pullDownEnabled = false;
    
    public void setEnablePullDown(boolean enable){
    	this.pullDownEnabled = enable;
    }

    public FlexiableX5WebView(Context context) {
        super(context);
        initClients(context);
    }

    public FlexiableX5WebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initClients(context);
    }

    public FlexiableX5WebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initClients(context);
    }


    private boolean atTop = false;
	private boolean atBottom = false;
	private boolean moved = false;
	private Rect originalRect = new Rect();
	private float startY = 0;
	private boolean layoutSaved = false;
	private boolean downNearTop = false;
    protected SimpleX5WebViewCallbackClient callbackClient = null;
    /**
	 * 初始化参数
	 */
	private void initClients(final Context context) {

       
        callbackClient = new SimpleX5WebViewCallbackClient(this){
            @Override
            public boolean onTouchEvent(MotionEvent ev, View v) {
            	int webScrollY =getWebScrollY();
				// Pull-down is armed only when enabled through setEnablePullDown and the touch starts
				// within 100 px of the view's top.
				switch (ev.getAction()) {
				case MotionEvent.ACTION_DOWN:
					downNearTop = ev.getY() <= 100;
					break;
				}
            	if(webScrollY == 0 && pullDownEnabled && downNearTop)
            	{
					switch (ev.getAction()) {
					case MotionEvent.ACTION_DOWN:
						atTop = isAtTop();
						atBottom = isAtBottom();
						startY = ev.getY();
						break;
					case MotionEvent.ACTION_CANCEL:
						break;
					case MotionEvent.ACTION_UP:
						springBack();
						break;
					case MotionEvent.ACTION_MOVE:
						if(atBottom ||atTop) {
							// Half the finger travel moves the view: starting at the page top,
							// dragging 80 px down gives diff 80 and shifts the view 40 px below
							// originalRect.
							int diff = (int) (ev.getY() - startY);
							boolean layout = false;
							if((atTop && diff > 0) || (atBottom && diff < 0)) {
								layout = true;
							}
							else if(atBottom && atTop) {
								layout = true;
							}
							if(layout) {
								int scroll = (int) (0.5f*diff);
								layout(originalRect.left,
										originalRect.top + scroll,
										originalRect.right,
										originalRect.bottom + scroll);
								moved = true;
							}
						} else{
							// Neither edge is reached yet, so measuring restarts from here and the
							// offset counts only the travel made after an edge.
							startY = ev.getY();
							atTop = isAtTop();
							atBottom = isAtBottom();
						}
						break;
					}
					
            	}else{
            		// A release outside the armed case still springs back, which restores a view
            		// left offset by an earlier drag.
            		if(ev.getAction() == MotionEvent.ACTION_UP)
            			springBack();
            	}
                
                return  FlexiableX5WebView.this.super_onTouchEvent(ev) ;
            }
        };


        clientExtension = new ProxyX5WebViewClientExtension(this,callbackClient);

        setWebViewClientExtension(clientExtension);

    }
    /**
     * Does nothing unless a drag moved the view; otherwise it resets the layout to originalRect
     * with a 300 ms translate animation and clears the edge flags.
     */
    private void springBack() {
		if(moved) {
			TranslateAnimation trans = new TranslateAnimation(0,0,getTop(), originalRect.top);
			trans.setDuration(300);
			setAnimation(trans);
			layout(originalRect.left,originalRect.top,originalRect.right,originalRect.bottom);
			atBottom = atTop =false;
			moved = false;
		}
	}
    
    @Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		// Only the first layout is stored, so the drag offsets applied later through layout never
		// replace the rest position.
		if(!layoutSaved) {
			originalRect.set(getLeft(), getTop(), getRight(), getBottom());
			layoutSaved = true;
		}
	}

	private boolean isAtTop() {
		return (getWebScrollY()  == 0) ;
    }
    
    private boolean isAtBottom() {
            // Content height is scaled by the zoom factor: content 1000 at scale 1.5 is 1500, so
            // with height 800 the page counts as at bottom once scroll Y reaches 700.
            int contentH = (int) ( getContentHeight() * getScale()) ;
            return  (contentH <= getHeight() + getWebScrollY()) ;
    }
}
