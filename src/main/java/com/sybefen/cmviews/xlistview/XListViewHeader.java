/*
 * Pull-down refresh header. Its visible height is the height of an inner container, changed by
 * setVisiableHeight, while the outer layout keeps the content at the bottom. setState switches the
 * hint text and shows the loading dots only while refreshing. A Timer running XListViewFooter's
 * task drives the dots and is handed a Handler. The Handler is created on the constructing
 * thread's looper.
 */
package com.sybefen.cmviews.xlistview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sybefen.cmviews.R;

import java.util.Timer;

/**
 * The pull-down header: its visible height follows the pull, the hint text follows the state
 * (0 normal, 1 ready, 2 refreshing with the four-dot animation, 3 success).
 */
public class XListViewHeader extends LinearLayout {
    /**
     * State codes that setState takes; any other value shows the normal hint.
     */
    public final static int STATE_NORMAL = 0;
    public final static int STATE_READY = 1;
    public final static int STATE_REFRESHING = 2;
    public final static int STATE_SUCCESS = 3;

    private LinearLayout container;
    private View loadingView;
    private TextView hintView;
    /**
     * The four loading frames, passed to the timer task together with the dots and alphas.
     */
    private Drawable[] frames = new Drawable[4];
    private ImageView[] dots = new ImageView[4];
    /**
     * Alpha values for each dot, handed to the timer task.
     */
    private float[] alphas = new float[]{0.3f, 0.2f, 0.1f, 0.0f};
    private Handler handler = new Handler();
    /**
     * Non-null only while the refreshing animation runs.
     */
    private Timer timer;
    /**
     * Starts at STATE_NORMAL, so a first setState(STATE_NORMAL) is ignored and the hint keeps the
     * layout's own text.
     */
    private int state = STATE_NORMAL;

    public XListViewHeader(Context context) {
        super(context);
        // The header starts collapsed: the container's height is the visible height.
        container = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.cmviews_xlistview_header, null);
        addView(container, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
        // Bottom gravity pins the container to the bottom, so the part nearest the list shows
        // first as the header grows.
        setGravity(Gravity.BOTTOM);
        loadingView = findViewById(R.id.xlistview_header_loading);
        hintView = (TextView) findViewById(R.id.xlistview_header_hint_textview);
        dots[0] = (ImageView) findViewById(R.id.xlistview_header_1);
        dots[1] = (ImageView) findViewById(R.id.xlistview_header_2);
        dots[2] = (ImageView) findViewById(R.id.xlistview_header_3);
        dots[3] = (ImageView) findViewById(R.id.xlistview_header_4);
        // mutate gives each frame its own state, so changing it does not affect other users of the
        // same drawable.
        frames[0] = getResources().getDrawable(R.drawable.fcrm_loading_p1_new).mutate();
        frames[1] = getResources().getDrawable(R.drawable.fcrm_loading_p2_new).mutate();
        frames[2] = getResources().getDrawable(R.drawable.fcrm_loading_p3_new).mutate();
        frames[3] = getResources().getDrawable(R.drawable.fcrm_loading_p4_new).mutate();
    }

    public void setState(int state) {
        // Repeating the current state does nothing, so a second REFRESHING does not start a second
        // timer.
        if (state == this.state) {
            return;
        }
        // Cancels any running dot animation first, so leaving REFRESHING stops it.
        stopAnimation();
        // INVISIBLE rather than GONE keeps the indicator's space, so the hint does not shift.
        loadingView.setVisibility(state == STATE_REFRESHING ? View.VISIBLE : View.INVISIBLE);
        if (state == STATE_READY) {
            hintView.setText(R.string.xlistview_header_hint_ready);
        } else if (state == STATE_REFRESHING) {
            hintView.setText(R.string.xlistview_header_hint_loading);
            timer = new Timer();
            // Runs at once and then every 100ms on the timer's own thread, with the Handler passed
            // along.
            timer.schedule(new XListViewFooter.MyFooterTimerTask(handler, frames, alphas, dots), 0, 100);
        } else if (state == STATE_SUCCESS) {
            hintView.setText(R.string.xlistview_header_hint_success);
        } else {
            hintView.setText(R.string.xlistview_header_hint_normal);
        }
        // Stored last, so the equality check above compares against the old state.
        this.state = state;
    }

    public int getState() {
        return state;
    }

    /**
     * Leaves the state unchanged, so a later setState(STATE_REFRESHING) while the state is still
     * REFRESHING does not restart the animation.
     */
    public void stopAnimation() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    /**
     * A negative height counts as 0.
     */
    public void setVisiableHeight(int height) {
        LayoutParams lp = (LayoutParams) container.getLayoutParams();
        // A height of -20 becomes 0.
        lp.height = Math.max(height, 0);
        container.setLayoutParams(lp);
    }

    public int getVisiableHeight() {
        // Reads the stored layout height, so it returns the last value set, even before a layout
        // pass.
        return container.getLayoutParams().height;
    }

    /**
     * The height the header never shrinks below; 0, so it collapses fully.
     */
    public int getMinHeight() {
        return 0;
    }
}
