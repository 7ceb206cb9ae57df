package com.sybefen.cmviews.xlistview;

/**
 * Clears both refresh and load-more states. listView must be assigned before it runs.
 */
class StopRefreshLoadTask implements Runnable{

	XListView listView;
	@Override
	public void run() {
		listView.stopRefresh();
		listView.stopLoadMore();
	}
	
}
