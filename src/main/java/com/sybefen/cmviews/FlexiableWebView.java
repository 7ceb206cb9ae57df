/*
 * Adds an elastic pull-down to a web view. When pull-down is enabled and the page is scrolled to
 * the top, downward drags shift the view's layout down. Any action other than down or move
 * animates it back. The moved flag and originalRect carry the offset between events. Touches still
 * go on to WebViewEx, except moves that are absorbed as a pull.
 */
package com.sybefen.cmviews;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.TranslateAnimation;

/**
 * 在顶部可下拉并在松手后回弹的WebView (the platform twin of FlexiableX5WebView)
 */
public class FlexiableWebView extends WebViewEx {

    /**
     * Off by default, so touch handling is unchanged until setEnablePullDown(true).
     */
    private boolean pullDownEnabled = false;
    private boolean moved = false;
    private float startY;
    /**
     * The layout bounds captured when a pull begins; the view shifts relative to them and springs
     * back to them.
     */
    private Rect originalRect = new Rect();

    public FlexiableWebView(Context context) {
        super(context);
    }

    public FlexiableWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setEnablePullDown(boolean enable) {
        this.pullDownEnabled = enable;
    }

    /**
     * At the top of the page a downward drag moves the view down by half the finger distance;
     * it springs back when the finger lifts.
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (pullDownEnabled) {
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    startY = ev.getRawY();
                    break;
                case MotionEvent.ACTION_MOVE:
                    int diff = (int) (ev.getRawY() - startY);
                    // Once moved, dragging back above the start is still absorbed, with the offset
                    // clamped at 0.
                    if (getScrollY() == 0 && (diff > 0 || moved)) {
                        if (!moved) {
                            originalRect.set(getLeft(), getTop(), getRight(), getBottom());
                            moved = true;
                        }
                        // A finger 120px below the start moves the view 60px down.
                        int scroll = Math.max(diff, 0) / 2;
                        layout(originalRect.left, originalRect.top + scroll,
                                originalRect.right, originalRect.bottom + scroll);
                        return true;
                    }
                    // Not pulling: reset the start, so a later pull is measured from where the
                    // finger is now rather than from the touch-down.
                    startY = ev.getRawY();
                    break;
                // Up, cancel and every other action spring back.
                default:
                    springBack();
                    break;
            }
        }
        return super.onTouchEvent(ev);
    }

    private void springBack() {
        if (moved) {
            // The layout returns to its original place at once, while the animation starts from
            // the pulled offset, so the view appears to slide back over 300ms.
            TranslateAnimation trans = new TranslateAnimation(0, 0, getTop() - originalRect.top, 0);
            trans.setDuration(300);
            layout(originalRect.left, originalRect.top, originalRect.right, originalRect.bottom);
            startAnimation(trans);
            moved = false;
        }
    }
}
