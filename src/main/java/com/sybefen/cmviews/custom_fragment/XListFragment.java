/*
 * Wraps an XListView in an abstract fragment that drives pull-to-refresh, load-more and an
 * empty-content view through one shared state field. Pull gestures reach the listener set in
 * onCreateView, which moves the state to REFRESHING or LOADING_MORE and hands the work to the
 * subclass's abstract request methods. The subclass ends a refresh with finishRefresh, which
 * returns the state to STOP and recomputes the footer and empty view from shouldShowEmpty and
 * canLoadMore. A refresh asked for while paused or before the view exists is parked as
 * WAIT_REFRESHING and replayed by onResume.
 */
package com.sybefen.cmviews.custom_fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

import com.sybefen.cmviews.R;
import com.sybefen.cmviews.view.NoContentView;
import com.sybefen.cmviews.xlistview.XListView;

/**
 * 一个XListView的封装,处理刷新、加载更多及空内容提示.
 */
public abstract class XListFragment extends FsFragment {
    private XListView listView;
    protected NoContentView emptyView;
    protected FragmentActivity activity;
    /**
     * Overwritten in onCreateView by the "refresh_now" argument; when true the first onResume
     * starts a refresh.
     */
    protected boolean refreshNow = true;//是否立刻加载
    protected boolean showEmptyView = true;

    public String footText = "无更多内容";
    public String emptyText = "暂时没有内容";
    public int emptyIconRes = R.drawable.empty_icon_new;

    @Override
    public void onAttach(Activity act) {
        super.onAttach(act);
        // onCreateView inflates through this reference, so it relies on onAttach having run first.
        activity = (FragmentActivity) act;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        activity = null;
    }

    /**
     * 初始化视图，使开发者不必重写onCreateView
     */
    protected void onInitView(Bundle args) {
    }

    /**
     * 后期创建
     */
    protected void onPostCreate() {
    }

    private ListAdapter adapter;

    protected int getLayoutId() {
        return R.layout.layout_xlist_frag;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View root = LayoutInflater.from(activity).inflate(getLayoutId(), null);

        listView = (XListView) root.findViewById(R.id.x_list);
        listView.setAdapter(adapter);

        emptyView = (NoContentView) root.findViewById(R.id.empty_view);
        // Runs before the icon and text are applied, so a subclass may change emptyIconRes or
        // emptyText here and still see them used.
        onInitView(savedInstanceState);

        if (null != emptyView) {
            emptyView.setImageResource(emptyIconRes);
            emptyView.setText(emptyText);
        }

        listView.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                // Repeated refresh callbacks are dropped until finishRefresh resets the state to
                // STOP.
                if (state == XListStat.REFRESHING) {
                    //正在刷新中，返回
                    return;
                }
                state = XListStat.REFRESHING;
                onRefreshRequested();
            }

            @Override
            public void onLoadMore() {
                // Same guard for load-more: a second request while LOADING_MORE is ignored.
                if (state == XListStat.LOADING_MORE) {
                    return;
                }
                state = XListStat.LOADING_MORE;
                onLoadMoreRequested();
            }
        });

        listView.setPullLoadEnable(true);
        listView.setEnablePullLoad(false);
        listView.setFootTextEx(footText);
        // Only has an effect while the state is STOP, which holds here unless an earlier call has
        // already changed it.
        updateFooterState();
        listView.resetFooter();//恢复到原始状态

        final Bundle arguments = getArguments();
        if (null != arguments) {
            // A missing key keeps the default of true.
            refreshNow = arguments.getBoolean("refresh_now", true);
        }
        if (refreshNow) {
            // No refresh starts here; onResume starts it once the fragment is visible.
            state = XListStat.WAIT_REFRESHING;
        }

        onPostCreate();

        return root;
    }

    /**
     * 请求刷新数据
     */
    public abstract void onRefreshRequested();

    /**
     * 请求加载更多数据
     */
    public abstract void onLoadMoreRequested();

    /**
     * 当前页面是否需要显示empty提醒界面
     */
    public abstract boolean shouldShowEmpty();

    /**
     * 当有更多内容时才能调用 loadMore
     */
    public abstract boolean canLoadMore();

    /**
     * 表示当前处于的状态
     */
    public enum XListStat {
        /**
         * STOP is the only state in which updateFooterState touches the views.
         */
        STOP, WAIT_REFRESHING, REFRESHING, WAIT_LOAD_MORE, LOADING_MORE,
    }

    protected XListStat state = XListStat.STOP;
    /**
     * Starts true, so any refresh() before the first onResume is deferred instead of run.
     */
    private boolean paused = true;
    private boolean loadPending = false;

    @Override
    public void onResume() {
        // Cleared before the pending check, so the refresh() below sees the fragment as active and
        // really triggers.
        paused = false;
        super.onResume();

        if (state == XListStat.WAIT_REFRESHING) {
            // 等待刷新
            refresh();
        } else if (state == XListStat.LOADING_MORE) {
            // 开始加载
            loadMore();
        }
    }

    @Override
    public void onPause() {
        paused = true;// 标识fragment不再显示
        super.onPause();
    }

    /**
     * 停止刷新并回到顶部
     */
    public void finishRefresh() {
        if (null != listView) {
            listView.stopRefresh();
            listView.setSelection(0);
            // Must come before updateFooterState, which does nothing unless the state is STOP.
            state = XListStat.STOP;
            updateFooterState();
        }
    }

    /**
     * 刷新
     */
    public void refresh() {
        // Example: refresh() called while paused leaves WAIT_REFRESHING, and the next onResume
        // calls refresh() again, this time reaching the else branch.
        if (paused || !isAdded() || null == listView) {
            state = XListStat.WAIT_REFRESHING;
        } else {
            // Resetting to STOP first keeps the listener's REFRESHING guard from swallowing this
            // refresh if triggerRefresh reaches onRefresh.
            finishRefresh();
            listView.triggerRefresh();
        }
    }

    /**
     * 加载更多
     */
    public void loadMore() {
        // An added fragment with a list view asks for more through the list; otherwise the request
        // is recorded as WAIT_LOAD_MORE unless a refresh is already waiting.
        if (isAdded() && null != listView) {
            listView.triggerLoadMore();
        } else {
            if (state == XListStat.WAIT_REFRESHING) {
                //正在等待刷新，不改变状态
            } else {
                state = XListStat.WAIT_LOAD_MORE;
            }
        }
    }

    /*
     * 更新footview和emptyView的显示状态
     */
    protected void updateFooterState() {
        if (state == XListStat.STOP) {//停止状态的时候,才更新界面
            if (emptyView != null) {
                if (shouldShowEmpty() && showEmptyView) {
                    //当前没有内容,显示emptyView
                    emptyView.setVisibility(View.VISIBLE);
                    // When the empty view's loading indicator is showing, the empty view goes on
                    // top; otherwise the list is raised above it.
                    if (emptyView.loadingView != null && emptyView.loadingView.getVisibility() == View.VISIBLE) {
                        //加载视图可见时,将emptyView置于前面
                        emptyView.bringToFront();
                    } else {
                        listView.bringToFront();
                    }
                    // Reapplies emptyText so a value changed after creation is shown.
                    emptyView.setText(emptyText);
                } else {
                    emptyView.setVisibility(View.GONE);
                }
            }

            //显示加载更多
            if (canLoadMore()) {
                //当有更多内容的时候,才能加载更多
                listView.setPullLoadEnable(true);
            } else {
                // With nothing more to load, pull-load is turned off, the footer stops reacting to
                // clicks and shows footText, such as the default "无更多内容".
                listView.setEnablePullLoad(false);
                listView.getFooterView().setOnClickListener(null);
                listView.resetFooter();
                listView.setFootTextEx(footText);
            }
        }
    }
}
