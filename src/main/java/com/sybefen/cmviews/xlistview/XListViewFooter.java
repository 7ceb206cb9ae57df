/*
 * Footer row for XListView: a content view whose bottom margin stretches as the user pulls up, a
 * hint line, and four dots that animate while loading. setState picks the hint for normal, ready
 * or loading. Loading starts a java.util.Timer whose task fires every 100 ms on the timer thread
 * and posts the dot update to a Handler made in init, so the views change on that Handler's
 * thread. cancelTimer stops both timer and task, and the task's cancel drops its arrays, so an
 * update already posted does nothing.
 */
package com.sybefen.cmviews.xlistview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sybefen.cmviews.R;
import com.sybefen.fxlog.FCLog;

import java.util.Timer;
import java.util.TimerTask;

public class XListViewFooter extends LinearLayout {
    public final static int STATE_NORMAL = 0;
    public final static int STATE_READY = 1;
    public final static int STATE_REFRESHING = 2;
    /**
     * Used once per scheduling: cancelTimer nulls it and beginAnimation builds a fresh one,
     * because a cancelled TimerTask cannot be scheduled again.
     */
    MyFooterTimerTask timerTask;
    private Context context;
    private View contentView;
    private RelativeLayout loadingView;
    private Drawable[] frames = new Drawable[4];
    private Drawable loadingBackground = getResources().getDrawable(R.drawable.fcrm_loading_bg);
    private ImageView loadingBg;
    private ImageView[] dots = new ImageView[4];
    /**
     * Brightness levels shifted across the four dots, one step per tick.
     */
    private float[] alphas = new float[]{0.3f, 0.2f, 0.1f, 0.0f};
    private TextView hintView;
    private Timer timer;
    private Handler handler;

    public XListViewFooter(Context context) {
        super(context);
        init(context);
    }

    public XListViewFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * Every call first hides the loading dots and cancels the timer, so any state but REFRESHING
     * stops the animation. The cancelled timer stays in the field; beginAnimation discards it
     * through cancelTimer, since a cancelled Timer accepts no new tasks.
     */
    public void setState(int state) {
        loadingView.setVisibility(View.INVISIBLE);
        if (timer != null) {
            timer.cancel();
        }
        if (state == STATE_READY) {
            hintView.setVisibility(View.VISIBLE);
            hintView.setText(R.string.xlistview_footer_hint_ready);
        } else if (state == STATE_REFRESHING) {
            loadingView.setVisibility(View.VISIBLE);
            hintView.setVisibility(View.VISIBLE);
            hintView.setText(R.string.xlistview_header_hint_loading);
            beginAnimation();
        } else {
            hintView.setVisibility(View.VISIBLE);
            hintView.setText(R.string.xlistview_footer_hint_normal);
        }
    }

    private void beginAnimation() {
        FCLog.d("XListViewFooter", "beginAnimation");
        cancelTimer();
        Log.d("XListViewFooter", "timer create beginAnimation");
        if (timer == null) {
            timer = new Timer();
        }
        if (timerTask == null) {
            timerTask = new MyFooterTimerTask(handler, frames, alphas, dots);
        }
        if (timer != null && timerTask != null) {
            // Runs at once, then every 100 ms until cancelled.
            timer.schedule(timerTask, 0, 100);
        }
    }

    public void stopAnimation() {
        FCLog.d("XListViewFooter", "CancleTimer");
        cancelTimer();
    }

    /**
     * Each part is nulled after cancelling, so repeated calls do nothing more.
     */
    void cancelTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
            FCLog.d("XListViewFooter", "CancleTimer");
        }
        if (timerTask != null) {
            FCLog.d("XListViewFooter", "CancleTask");
            timerTask.cancel();
            timerTask = null;
        }
    }

    public void showNoMore() {
        hintView.setVisibility(View.VISIBLE);
        loadingView.setVisibility(View.INVISIBLE);
        hintView.setText(R.string.xlistview_footer_hint_nomore);
    }

    public void setNormalHint() {
        hintView.setVisibility(View.VISIBLE);
        hintView.setText(R.string.xlistview_footer_hint_normal);
    }

    public void setFootText(String text) {
        hintView.setVisibility(View.VISIBLE);
        hintView.setText(text);
    }

    /**
     * Negative values are ignored and keep the previous margin: at 10, a request of -5 leaves 10.
     */
    public void setBottomMargin(int height) {
        if (height < 0) {
            return;
        }
        // LayoutParams here is LinearLayout.LayoutParams, so contentView's parent must supply that
        // type.
        LayoutParams lp = (LayoutParams) contentView.getLayoutParams();
        lp.bottomMargin = height;
        contentView.setLayoutParams(lp);
    }

    public int getBottomMargin() {
        LayoutParams lp = (LayoutParams) contentView.getLayoutParams();
        return lp.bottomMargin;
    }

    /**
     * hide footer when disable pull load more
     */
    public void hideFooter() {
        // Zero height plus GONE removes the footer from layout; showFooter undoes both.
        LayoutParams lp = (LayoutParams) contentView.getLayoutParams();
        lp.height = 0;
        contentView.setLayoutParams(lp);
        this.setVisibility(View.GONE);
    }

    public void showFooter() {
        LayoutParams lp = (LayoutParams) contentView.getLayoutParams();
        lp.height = LayoutParams.WRAP_CONTENT;
        contentView.setLayoutParams(lp);
        this.setVisibility(View.VISIBLE);
    }

    private void init(Context context) {
        this.context = context;
        handler = new Handler();

        // Inflated without a parent, so the layout params are set explicitly after adding.
        LinearLayout conteLayout = (LinearLayout) LayoutInflater.from(this.context).inflate(R.layout.cmviews_xlistview_footer, null);
        addView(conteLayout);
        conteLayout.setLayoutParams(new LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        loadingView = (RelativeLayout) conteLayout.findViewById(R.id.xlistview_header_loading);
        contentView = conteLayout.findViewById(R.id.xlistview_footer_content);
        hintView = (TextView) conteLayout.findViewById(R.id.xlistview_header_hint_textview);
        // Looked up from this view, which after addView also searches the inflated layout.
        loadingBg = (ImageView) findViewById(R.id.xlistview_header_loading_bg);
        dots[0] = (ImageView) findViewById(R.id.xlistview_header_1);
        dots[1] = (ImageView) findViewById(R.id.xlistview_header_2);
        dots[2] = (ImageView) findViewById(R.id.xlistview_header_3);
        dots[3] = (ImageView) findViewById(R.id.xlistview_header_4);
        frames[0] = getResources().getDrawable(R.drawable.fcrm_loading_p1_new);
        frames[1] = getResources().getDrawable(R.drawable.fcrm_loading_p2_new);
        frames[2] = getResources().getDrawable(R.drawable.fcrm_loading_p3_new);
        frames[3] = getResources().getDrawable(R.drawable.fcrm_loading_p4_new);
        timerTask = new MyFooterTimerTask(handler, frames, alphas, dots);
    }

    public TextView getHintTextView() {
        return hintView;
    }

    /**
     * Static, so the task holds only the handler and arrays, not the footer.
     */
    static class MyFooterTimerTask extends TimerTask {
        Handler handler;
        Drawable[] frames;
        float[] alphas;
        ImageView[] dots;
        int index = 0;

        public MyFooterTimerTask(Handler handler, Drawable[] frames,
                                 float[] alphas, ImageView[] dots) {
            this.handler = handler;
            this.frames = frames;
            this.alphas = alphas;
            this.dots = dots;
        }

        @Override
        public boolean cancel() {
            boolean flag = super.cancel();
            handler = null;
            frames = null;
            alphas = null;
            dots = null;
            return flag;
        }

        @Override
        public void run() {
            // Local copy, since cancel may null the field from another thread between the check
            // and the post.
            Handler h = handler;
            if (h == null) {
                return;
            }
            h.post(new Runnable() {

                @Override
                public void run() {
                    if (dots != null && frames != null && alphas != null) {
                        // Each dot takes the next alpha and index advances per dot, then the step
                        // after the loop moves the start back by one. Trace from index 0: the dots
                        // get 0.3, 0.2, 0.1, 0.0 and index ends at 3; next tick they get 0.0, 0.3,
                        // 0.2, 0.1, so the brightest dot moves one place each tick.
                        for (int i = 0; i < dots.length; i++) {
                            // Scaled to the 0 to 255 range Drawable.setAlpha takes, so 0.3 gives
                            // 76.
                            frames[i].setAlpha((int) (255 * alphas[index]));
                            dots[i].setImageDrawable(frames[i]);
                            index = (index + 1) % alphas.length;
                        }
                        index = (index + alphas.length - 1) % alphas.length;
                    }
                }
            });
        }

    }

}
