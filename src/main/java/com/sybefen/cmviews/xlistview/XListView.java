/*
 * A ListView that adds a pull-down header for refresh and a pull-up footer for loading more.
 * onTouchEvent turns finger movement, divided by OFFSET_RADIO, into header visible height when the
 * first row is showing, or into footer bottom margin when the last row is showing. On release it
 * compares these against pullRefreshHeight and a 50 px margin to call IXListViewListener.onRefresh
 * or onLoadMore. A shared Scroller then animates whichever part scrollTarget names back into
 * place, and computeScroll applies each step. The refreshing and loadingMore flags block repeat
 * triggers until the caller clears them with stopRefresh, stopLoadMore or one of the posted tasks.
 */
package com.sybefen.cmviews.xlistview;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.DecelerateInterpolator;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Scroller;
import android.widget.TextView;

import com.sybefen.cmviews.R;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Registers itself as the ListView's scroll listener, so totalItemCount stays current for bottom
 * detection while the user's listener receives forwarded calls.
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {

    //自定义的动画view
    private XListViewHeader header;

    //底部view
    private XListViewFooter footer;

    /**
     * Content of the header; setPullRefreshEnable and the pull-out setters hide or show only this
     * layout, not the header row itself.
     */
    private RelativeLayout headerContent;

    //记录Y，滑动偏移的量
    private float lastY = -1;

    //滑动用
    private Scroller scroller;

    /**
     * If it also implements OnXScrollListener, notifyXScroll calls onXScroll on each drag step and
     * on each animation frame of the header or footer.
     */
    private AbsListView.OnScrollListener scrollListener; // user's scroll listener

    // the interface to trigger refresh and load more.
    private IXListViewListener listViewListener;

    /**
     * Receives onPulling with the raw screen Y while a header with a nonzero minimum height is
     * stretched, and onPullStart on release when no refresh starts.
     */
    private IXPullListViewListener pullListener;

    //是否允许上拉加载更多
    private boolean pullLoadEnabled;

    private TextView headerTime;

    // total list items, used to detect is at the bottom of listview.
    private int totalItemCount;

    //刷新lable
    private static SimpleDateFormat dateFormat = new SimpleDateFormat(
            "yyyy年MM月dd日  HH:mm");

    //回滚速率
    static final private int SCROLL_DURATION = 300;

    // 为false时，下拉不改变header高度
    boolean pullOutHeadViewEnabled = true;

    // adjust header's height
    static final private float OFFSET_RADIO = 1.8f;

    /**
     * When false, dragging still resizes the header but never marks it ready, and release never
     * starts a refresh.
     */
    private boolean pullRefreshEnabled = true;

    /**
     * While true, drags leave the header state alone and resetHeader settles the header at
     * pullRefreshHeight instead of collapsing it.
     */
    private boolean refreshing = false;

    // is loading more
    private boolean loadingMore;

    /**
     * Keeps the footer from being added again when setAdapter is called more than once.
     */
    private boolean footerAdded = false;

    //是否处理onScroll回调
    private boolean moreScrollEnabled = true;

    //scrollTarget == 0，影响的是header的高度
    //scrollTarget == 1，影响的是footer的高度
    private int scrollTarget;

    /**
     * Separate from ListView's own state: onTouchEvent sets TOUCH_SCROLL while a header with a
     * nonzero minimum height is pulled and FLING on release, and ModeChange returns it to IDLE 100
     * ms later. performItemClick drops clicks until it is IDLE. The parameter of
     * onScrollStateChanged shadows this field and does not update it.
     */
    int scrollState = AbsListView.OnScrollListener.SCROLL_STATE_IDLE;

    /**
     * Created on first need and reposted on each release that follows a header pull.
     */
    private ModeChange modeChange = null;

    //下拉刷新，底部上滑手势高度
    private int pullRefreshHeight;
    /**
     * Delivers the delayed header collapse after a successful refresh; its Handler is bound to the
     * looper of the thread that constructs the view.
     */
    private RefreshHandler refreshHandler = new RefreshHandler(this);
    /**
     * Gets each touch event first; returning true consumes it before any header, footer or
     * ListView handling.
     */
    private IXListTouchListener touchListener;

    public XListView(Context context) {
        super(context);
        init(context);
    }

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public XListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public void setXListTouchListener(IXListTouchListener xt) {
        this.touchListener = xt;
    }

    
    
    public IXListTouchListener getXListTouchListener() {
		return touchListener;
	}



    private void init(Context context) {
        //滚动的速度可以控制效果，这样设置比较溏滑
        //构造一个插值器，实现刷新高度的动画加减速变化
        scroller = new Scroller(context, new DecelerateInterpolator());
        // Must go to super: the override below only stores the user's listener, so calling it here
        // would leave the list without this class as its listener.
        super.setOnScrollListener(this);

        // init header view
        header = new XListViewHeader(context);
        headerContent = (RelativeLayout) header.findViewById(R.id.xlistview_header_content);
        headerTime = (TextView) header.findViewById(R.id.xlistview_header_time);
        // Added as a non-selectable header, so it is position 0 and getFirstVisiblePosition() == 0
        // means the header row is on screen.
        addHeaderView(header, null, false);
        // Distance in pixels the header must exceed to count as ready; also the height it keeps
        // while refreshing.
        pullRefreshHeight = getResources().getDimensionPixelSize(R.dimen.pullHeight);
        // init footer view
        footer = new XListViewFooter(context);

        header.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }
        });

        // The stretching header and footer take the place of the platform's overscroll effect.
        this.setOverScrollMode(View.OVER_SCROLL_NEVER);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // make sure XListViewFooter is the last footer view, and only add once.
        if (!footerAdded) {
            // Added before super.setAdapter so the adapter the list builds includes it.
            footerAdded = true;
            addFooterView(footer);
        }
        super.setAdapter(adapter);
    }

    /**
     * Only toggles the header content; pulling still changes the header height.
     */
    public void setPullRefreshEnable(boolean enable) {
        pullRefreshEnabled = enable;
        if (!pullRefreshEnabled) {
            headerContent.setVisibility(View.INVISIBLE);
        } else {
            headerContent.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Disabling pins the header height at zero during drags and hides its content; enabling does
     * not show the content again, unlike setPullOutHeadViewEnableEX.
     */
    public void setPullOutHeadViewEnable(boolean enable) {
        pullOutHeadViewEnabled = enable;
        if (!pullOutHeadViewEnabled) {
            headerContent.setVisibility(View.INVISIBLE);
        }
    }

    public void setPullOutHeadViewEnableEX(boolean enable) {
        pullOutHeadViewEnabled = enable;
        headerContent.setVisibility(View.VISIBLE);
    }

    /**
     * Enabling clears loadingMore, restores the footer's height and normal hint, and makes a tap
     * on it load more; disabling collapses it to zero height and removes the tap action.
     */
    public void setPullLoadEnable(boolean enable) {
        pullLoadEnabled = enable;
        if (!pullLoadEnabled) {
            footer.hideFooter();
            footer.setOnClickListener(null);
        } else {
            loadingMore = false;
            footer.showFooter();
            footer.setState(XListViewFooter.STATE_NORMAL);

            footer.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    triggerLoadMore();
                }
            });
        }
    }

    /**
     * Unlike setPullLoadEnable, switches the footer's own visibility without touching its content
     * height, sets the no-more text when disabling, and leaves loadingMore as it is.
     */
    public void setOnlyPullLoadEnable(boolean enable) {
        pullLoadEnabled = enable;
        if (!pullLoadEnabled) {
            footer.setVisibility(View.GONE);
            footer.showNoMore();
            footer.setOnClickListener(null);
        } else {
            footer.setVisibility(View.VISIBLE);
            footer.setState(XListViewFooter.STATE_NORMAL);

            footer.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    triggerLoadMore();
                }
            });
        }
    }

    public void showFooter() {
        footer.showFooter();
    }

    public void hideFooter() {
        footer.hideFooter();
    }

    public void setFootTextEx(String text) {
        footer.setFootText(text);
    }

    public void showNoMore() {
        footer.showNoMore();
        footer.setOnClickListener(null);
    }

    /**
     * Unlike showNoMore, also brings a hidden footer back so the text can be seen.
     */
    public void showNoMoreFooter() {
        footer.showFooter();
        footer.showNoMore();
        footer.setOnClickListener(null);
    }

    // reset to normal hint and add onCLickListener for load more listener.
    public void resetFooterHint() {
        footer.setNormalHint();
        footer.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                triggerLoadMore();
            }
        });
    }

    /**
     * With success true the header shows its success state and collapses 300 ms later through
     * refreshHandler; otherwise it starts collapsing at once. refreshing is cleared first, so the
     * collapse goes to zero rather than stopping at pullRefreshHeight.
     */
    public void stopRefresh(boolean success) {
        if (refreshing == true) {
            refreshing = false;
            header.setState(XListViewHeader.STATE_NORMAL);
        }
        resetHeader(success);
    }

    public void stopRefresh() {
        stopRefresh(false);
    }

    /**
     * Does nothing when no load is running, so footer text set by other calls stays.
     */
    public void stopLoadMore() {
        if (loadingMore == true) {
            loadingMore = false;
            footer.setState(XListViewFooter.STATE_NORMAL);
        }
    }

    public void setRefreshTime(String time) {
        headerTime.setText("");
    }

    /**
     * A page has arrived: records the time, ends the refresh and load-more states and lets the
     * list load more again (showNoMoreData after it ends that).
     */
    public void setRefreshTime(Date date) {
        setRefreshTime(dateFormat.format(date));
        // Posted, so the states are cleared on the UI thread after the work currently running
        // there finishes.
        post(new StopRefreshLoadTask());
    }

    /**
     * Ends paging: the footer goes away and pull-up stops loading.
     */
    public void showNoMoreData() {
        post(new ShowNoMoreTask());
    }

    /**
     * Clears the load-more state and puts the footer back to its normal hint.
     */
    public void resetLoadMoreState() {
        loadingMore = false;
        footer.setState(XListViewFooter.STATE_NORMAL);
    }

    /**
     * Puts the footer back to its original state: not loading, no pull margin; the text set on
     * it stays unless a load was running.
     */
    public void resetFooter() {
        stopLoadMore();
        resetFooterMargin();
    }

    private void notifyXScroll() {
        if (scrollListener instanceof OnXScrollListener) {
            ((OnXScrollListener) scrollListener).onXScroll(this);
        }
    }

    /**
     * Adds the already divided delta to the current visible height: a 90 px finger move arrives as
     * 50 and grows a 100 px header to 150. Above pullRefreshHeight the header shows ready,
     * otherwise normal, unless a refresh is running or pull refresh is off.
     */
    private void updateHeaderHeight(float delta) {
        if (!pullOutHeadViewEnabled) {
            header.setVisiableHeight(0);
        } else {
            header.setVisiableHeight((int) delta + header.getVisiableHeight());
        }
        if (pullRefreshEnabled && !refreshing) {
            // 未处于刷新状态，更新header状态
            if (header.getVisiableHeight() > pullRefreshHeight) {
                header.setState(XListViewHeader.STATE_READY);
            } else {
                header.setState(XListViewHeader.STATE_NORMAL);
            }
        }

        if (header.getMinHeight() == 0) {
            // With no minimum height, keeps the list scrolled to the header so it grows in place.
            setSelection(0);
        }
    }

    /**
     * reset header view's height.
     */
    private void resetHeader(boolean needDelay) {
        // Collapse targets: not refreshing, a 150 px header animates to 0; refreshing with height
        // 300 and pullRefreshHeight 200 animates back to 200; refreshing at or below 200 stays
        // put.
        if (needDelay) {
            header.setState(XListViewHeader.STATE_SUCCESS);
            refreshHandler.sendEmptyMessageDelayed(RefreshHandler.MSG_RESET_HEADER, 300);
        } else {
            int height = header.getVisiableHeight();
            if (height == 0) {
                return;
            }
            if (!refreshing || height > pullRefreshHeight) {
                int finalHeight = 0;
                if (refreshing == true && height > pullRefreshHeight) {
                    finalHeight = pullRefreshHeight;
                }
                // Tells computeScroll to apply the scroller's values to the header.
                scrollTarget = 0;
                scroller.startScroll(0, height, 0, finalHeight - height, SCROLL_DURATION);
                // trigger computeScroll
                invalidate();
            }
        }
    }

    public void resetHeader() {
        resetHeader(false);
    }

    /**
     * Shows the refreshing header at the threshold height without calling onRefresh.
     */
    public void startRefreshing() {
        refreshing = true;
        header.setState(XListViewHeader.STATE_REFRESHING);
        header.setVisiableHeight(pullRefreshHeight);
    }

    public void finishRefresh() {
        // Cleared before resetHeader, so the header collapses to zero.
        refreshing = false;
        header.setState(XListViewHeader.STATE_NORMAL);
        resetHeader();
    }

    /**
     * deltaY is positive for an upward drag because onTouchEvent negates it. Example: margin 30
     * plus 25 gives 55, above 50, so the footer shows ready; the same 50 threshold decides a load
     * on release. setBottomMargin ignores a result below zero, leaving the margin where it was.
     */
    private void updateFooterMargin(float deltaY) {
        // -- show footer
        int bottomMargin = footer.getBottomMargin() + (int) deltaY;

        // decide the state of progress bar.
        if (pullLoadEnabled && !loadingMore) {
            if (bottomMargin > 50) {
                footer.setState(XListViewFooter.STATE_READY);
            } else {
                footer.setState(XListViewFooter.STATE_NORMAL);
            }
        }
        footer.setBottomMargin(bottomMargin);
    }

    /**
     * Starts a 300 ms animation from the current margin down to zero; scrollTarget 1 makes
     * computeScroll apply it to the footer.
     */
    public void resetFooterMargin() {
        int bottomMargin = footer.getBottomMargin();
        if (bottomMargin > 0) {
            // if the height > 0.
            scrollTarget = 1;
            scroller.startScroll(0, bottomMargin, 0, -bottomMargin, SCROLL_DURATION);
            invalidate();
        }
    }

    // use in derived class to trigger refresh.
    public void triggerRefresh() {
        // The state is set before the listener runs, so a stopRefresh made synchronously inside
        // onRefresh stands.
        refreshing = true;
        header.setState(XListViewHeader.STATE_REFRESHING);
        if (listViewListener != null) {
            listViewListener.onRefresh();
        }
    }

    /**
     * Shows the footer loading; the listener is not called.
     */
    public void startLoadMore() {
        loadingMore = true;
        footer.setState(XListViewFooter.STATE_REFRESHING);
    }

    // use in derived class to trigger load more.
    public void triggerLoadMore() {
        // The state is set before onLoadMore runs, so a synchronous stopLoadMore inside it stands.
        startLoadMore();
        if (listViewListener != null) {
            listViewListener.onLoadMore();
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
    }

    @Override
    public boolean performItemClick(View view, int position, long id) {
        // While a pull is still settling, reports the click as handled without dispatching it, so
        // a release after a header pull does not open an item.
        return scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE ? super.performItemClick(view, position, id) : true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
    	if(touchListener!=null){
    		if(touchListener.onListTouch(this,ev)){
    			return true;
    		}
    	}
        // -1 means no previous point, so the first event seen sets it and the first move yields a
        // zero delta.
        if (lastY == -1) {
            lastY = ev.getRawY();
        }

        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Raw screen coordinates are used, so the header growing under the finger does not
                // change the measured movement.
                final float deltaY = ev.getRawY() - lastY;
                lastY = ev.getRawY();
                // Header branch: the header row is visible and either the header is taller than
                // its minimum, so an upward move can shrink it, or the finger moves down.
                if (getFirstVisiblePosition() == 0 && (header.getVisiableHeight() > header.getMinHeight() || deltaY > 0)) {
                    if (header.getMinHeight() == 0){
                        updateHeaderHeight(deltaY / OFFSET_RADIO);
                        notifyXScroll();
                    } else {
                        int[] locations = new int[2];
                        header.getLocationOnScreen(locations);
                        // Only while the header's top edge lies below the top of the screen.
                        if (locations[1] > 0){
                            scrollState = AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL;
                            updateHeaderHeight(deltaY / OFFSET_RADIO);
                            notifyXScroll();
                            if (header.getVisiableHeight() > header.getMinHeight()) {
                                if (pullListener != null) {
                                    pullListener.onPulling(ev.getRawY());
                                }
                                // Skips super.onTouchEvent so the list content does not also
                                // scroll while the header takes the drag.
                                return true;
                            }
                        }
                    }
                } else if (pullLoadEnabled && getLastVisiblePosition() == totalItemCount - 1
                        && (footer.getBottomMargin() > 0 || deltaY < 0)) {
                    // Footer branch: the last row, which is the footer, is visible and the footer
                    // is already stretched or the finger moves up; negating deltaY makes an upward
                    // move grow the margin.
                    updateFooterMargin(-deltaY / OFFSET_RADIO);
                }
                break;
            // UP and every other action, such as CANCEL, end the gesture the same way.
            case MotionEvent.ACTION_UP:
            default:
                lastY = -1;
                // 手指抬起后延迟恢复点击状态
                if (header.getMinHeight() != 0) {
                    // TOUCH_SCROLL is set only by the header branch above, so only a real header
                    // pull delays clicks.
                    if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
                        scrollState = AbsListView.OnScrollListener.SCROLL_STATE_FLING;
                        if (modeChange == null){
                            modeChange = new ModeChange();
                        }
                        postDelayed(modeChange, 100);
                    } else {
                        scrollState = AbsListView.OnScrollListener.SCROLL_STATE_IDLE;
                    }
                } else {
                    scrollState = AbsListView.OnScrollListener.SCROLL_STATE_IDLE;
                }
                if (getFirstVisiblePosition() == 0) {
                    // invoke refresh
                    if (pullRefreshEnabled && !refreshing
                            && header.getVisiableHeight() > header.getMinHeight() + pullRefreshHeight) {
                        // A refresh needs more than pullRefreshHeight beyond the minimum: with
                        // minimum 0 and threshold 200, a 210 px header refreshes and a 190 px one
                        // does not.
                        refreshing = true;
                        header.setState(XListViewHeader.STATE_REFRESHING);
                        if (listViewListener != null) {
                            listViewListener.onRefresh();
                        }
                    } else if (pullListener != null) {
                        pullListener.onPullStart();
                    }
                    // Runs after refreshing may have been set, so a new refresh settles at
                    // pullRefreshHeight instead of collapsing.
                    resetHeader();
                } else {
                    // Header row scrolled away: the pull end is reported only when no refresh is
                    // showing.
                    if (XListViewHeader.STATE_REFRESHING != header.getState()){
                        if (pullListener != null) {
                            pullListener.onPullStart();
                        }
                    }
                    //header高度不为0时，自动回滚至0
                    if (header.getVisiableHeight() > 0){
                        resetHeader();
                    }
                }

                if (getLastVisiblePosition() == totalItemCount - 1) {
                    // The load is triggered before the margin is reset, using the same 50 px
                    // threshold that marks the footer ready.
                    if (pullLoadEnabled && !loadingMore && footer.getBottomMargin() > 50) {
                        triggerLoadMore();
                    }
                    resetFooterMargin();
                }
                break;
        }
        // Except for the consumed header drag and a touch listener's veto, the ListView still
        // handles every event.
        return super.onTouchEvent(ev);
    }

    @Override
    public void computeScroll() {
        // Called while drawing; each frame applies the scroller's current value to the header or
        // footer and requests another frame until the animation ends.
        if (scroller.computeScrollOffset()) {
            if (scrollTarget == 0) {
                header.setVisiableHeight(scroller.getCurrY());
            } else {
                footer.setBottomMargin(scroller.getCurrY());
            }
            postInvalidate();
            notifyXScroll();
        }
        super.computeScroll();
    }

    @Override
    public void setOnScrollListener(OnScrollListener l) {
        // Only stores the listener; this class stays registered with the ListView and forwards
        // calls to it.
        scrollListener = l;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollListener != null) {
            scrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // When disabled, totalItemCount is not updated and the user's listener gets no onScroll
        // calls, so bottom detection uses the last recorded count.
        if (moreScrollEnabled) {
            // Counts header and footer rows too, so position totalItemCount - 1 is the footer.
            this.totalItemCount = totalItemCount;
            if (scrollListener != null) {
                scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
            }
        }
    }

    public void setXListViewListener(IXListViewListener l) {
        listViewListener = l;
    }

    public void setPullViewListener(IXPullListViewListener l) {
        pullListener = l;
    }

    public void setMoreScroll(boolean more) {
        moreScrollEnabled = more;
    }

    @Override
    public void setBackgroundColor(int color) {
        super.setBackgroundColor(color);
        header.setBackgroundColor(color);
        footer.setBackgroundColor(color);
    }

    /**
     * you can listen ListView.OnScrollListener or this one. it will invoke
     * onXScrolling when header/footer scroll back.
     */
    public interface OnXScrollListener extends AbsListView.OnScrollListener {
        void onXScroll(View view);
        
    }

    public interface IXPullListViewListener {
    	
        void onPullStart();

        /**
         * y is the raw screen Y of the current touch.
         */
        void onPulling(float y);
    }

    /**
     * implements this interface to get refresh/load more event.
     */
    public interface IXListViewListener {
    	
        void onRefresh();

        void onLoadMore();
        
    }

    public View getHeaderView() {
        return header;
    }

    public View getFooterView() {
        return footer;
    }

    public void disablePullLoad() {
        // Flips the flag only; the footer's look and tap action stay as they are.
        pullLoadEnabled = false;
    }

    public void setEnablePullLoad(boolean pullEnable) {
        pullLoadEnabled = pullEnable;
    }

    /**
     * 更改footer的内容
     *
     * @param contentView
     */
    public void setUserFooter(View contentView) {

        View v = this.getFooterView();
        if (v != null) {
            View container = v.findViewById(R.id.xlistview_footer_content);
            if (container != null) {
                container.setVisibility(View.GONE);
            }
            // Views added earlier by this method are removed, so only the latest contentView is
            // shown.
            LinearLayout appendLayout = (LinearLayout) v.findViewById(R.id.appendLayout);
            appendLayout.removeAllViews();
            appendLayout.addView(contentView);

            v.setVisibility(VISIBLE);
            appendLayout.setVisibility(VISIBLE);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (header != null) {
            header.stopAnimation();
        }
        // The footer's stopAnimation cancels its timer, which would otherwise keep posting frames
        // after the list leaves the window.
        if (footer != null) {
            footer.stopAnimation();
        }
    }

    /**
     * Re-enables pull load, which also clears loadingMore and restores the footer, then ends the
     * refresh 400 ms later; the later footer calls repeat that reset.
     */
    public void refreshComplete(Date date) {

        setVisibility(View.VISIBLE);
        setPullLoadEnable(true);

        postDelayed(new Runnable() {
            @Override
            public void run() {
                stopRefresh();
            }
        }, 400);
        stopLoadMore();
        showFooter();
        resetFooterHint();
        setRefreshTime(XListView.dateFormat.format(date));
    }

    /**
     * Holds the list weakly, so a delayed reset message does not keep a detached list alive; if
     * the list is gone the message is dropped.
     */
    private static class RefreshHandler extends Handler {
        private final static int MSG_RESET_HEADER = 100;
        private WeakReference<XListView> viewRef;

        public RefreshHandler(XListView xListView) {
            this.viewRef = new WeakReference<>(xListView);
        }

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MSG_RESET_HEADER) {
                XListView xListView = viewRef.get();
                if (xListView != null) {
                    xListView.resetHeader(false);
                }
            }
        }

    }

    /**
     * Posted 100 ms after a header pull ends to move scrollState from FLING to IDLE, which lets
     * item clicks through again.
     */
    public final class ModeChange implements Runnable {

        @Override
        public void run() {
            scrollState = AbsListView.OnScrollListener.SCROLL_STATE_IDLE;
        }
    }

    /**
     * Clears both refresh and load-more states.
     */
    class StopRefreshLoadTask implements Runnable {
        @Override
        public void run() {
            stopRefresh();
            stopLoadMore();
            // Also restores the footer to normal and reattaches its tap-to-load action.
            setPullLoadEnable(true);
        }
    }

    /**
     * Clears refresh and load-more, then collapses the footer.
     */
    class ResetAllFooterTask implements Runnable {
        @Override
        public void run() {
            stopRefresh();
            stopLoadMore();
            hideFooter();
        }
    }

    /**
     * Ends refresh with the immediate header reset.
     */
    class StopRefreshTask implements Runnable {
        @Override
        public void run() {
            stopRefresh();
        }
    }

    /**
     * Same as StopRefreshTask; the delay comes from whoever posts it.
     */
    class StopRefreshDelayedTask implements Runnable {
        @Override
        public void run() {
            stopRefresh();
        }
    }

    /**
     * Ends paging: clears loading, shows the no-more text and disables pull-up.
     */
    class ShowNoMoreTask implements Runnable {
        @Override
        public void run() {
            hideFooter();
            stopLoadMore();
            showNoMore();
            // showNoMore already removed the tap action; this stops drags from stretching the
            // footer or starting a load.
            disablePullLoad();
        }
    }

}
