package com.sybefen.cmviews.xlistview;

/**
 * Ends paging: clears loading, shows the no-more text and disables pull-up. listView must be
 * assigned before it runs.
 */
class ShowNoMoreTask implements Runnable{

	XListView listView;
	@Override
	public void run() {
		listView.hideFooter();
		listView.stopLoadMore();
		listView.showNoMore();
		listView.disablePullLoad();
	}

}
