/*
 * Implemented by pager pages that react when their already selected tab is tapped again.
 */
package com.sybefen.cmviews.custom_fragment;

/**
 * A ViewPagerCtrl page told when its already selected tab is tapped again.
 */
public interface ITabFragment {

    void onTabReselected();
}
