package com.sybefen.cmviews.xlistview;

/**
 * Ends refresh with the immediate header reset. listView must be assigned before it runs.
 */
class StopRefreshTask implements Runnable{

	XListView listView;
	@Override
	public void run() {
		listView.stopRefresh();
	}
	
}
