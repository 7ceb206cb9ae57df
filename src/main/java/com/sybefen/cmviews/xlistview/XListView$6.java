package com.sybefen.cmviews.xlistview;

/**
 * Clears refresh and load-more, then collapses the footer. listView must be assigned before it
 * runs.
 */
class ResetAllFooterTask implements Runnable{

	@Override
	public void run() {
		listView.stopRefresh();
		listView.stopLoadMore();
		listView.hideFooter();
	}
	XListView listView;
	
}
