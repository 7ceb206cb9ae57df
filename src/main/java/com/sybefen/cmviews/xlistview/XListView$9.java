package com.sybefen.cmviews.xlistview;

/**
 * Same as StopRefreshTask. The delay comes from whoever posts it, and listView must be assigned
 * before it runs.
 */
class StopRefreshDelayedTask implements Runnable{

	XListView listView;
	@Override
	public void run() {
		listView.stopRefresh();
	}

}
