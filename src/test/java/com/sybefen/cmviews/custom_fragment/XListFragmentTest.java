/*
 * Robolectric test that attaches a Mails fragment to a bare FragmentActivity and checks the two
 * requests XListFragment makes of its subclass. Showing the fragment must cause exactly one
 * refresh request, after which the empty view is visible. A later loadMore must reach the subclass
 * once and leave the footer showing the fragment's footText. Mails counts both calls and ends each
 * request itself: a refresh through finishRefresh, a load-more by setting state to STOP and then
 * calling updateFooterState.
 */
package com.sybefen.cmviews.custom_fragment;

import static org.junit.Assert.assertEquals;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.sybefen.cmviews.R;
import com.sybefen.cmviews.xlistview.XListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The fragment asks its subclass for data when shown and on load-more; both end as in the README. */
@RunWith(RobolectricTestRunner.class)
public class XListFragmentTest {

    /**
     * Subclass under test; its two counters are what the test asserts, and its answers to
     * shouldShowEmpty and canLoadMore depend only on those counters.
     */
    public static class Mails extends XListFragment {
        int refreshes;
        int loads;

        public void onRefreshRequested() {
            refreshes++;
            // Ends the refresh inside the request itself, so the fragment is never left waiting on
            // an outstanding refresh.
            finishRefresh();
        }

        public void onLoadMoreRequested() {
            loads++;
            // The load is ended synchronously, so the footer check after loadMore needs no looper
            // idling.
            state = XListStat.STOP;
            updateFooterState();
        }

        public boolean shouldShowEmpty() {
            return refreshes > 0; // the refresh found nothing
        }

        public boolean canLoadMore() {
            return loads == 0; // the first load more brings the last page
        }
    }

    @Test
    public void shownFragmentRefreshesAndLoadsMore() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Mails fragment = new Mails();
        // commitNow runs the transaction synchronously, so the fragment's view exists and its
        // first refresh has already happened when the asserts run.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        assertEquals(1, fragment.refreshes);
        // After that one refresh, refreshes is 1, so shouldShowEmpty returns true and the empty
        // view must be VISIBLE.
        assertEquals(View.VISIBLE, fragment.emptyView.getVisibility());

        fragment.loadMore();
        assertEquals(1, fragment.loads);
        XListView list = (XListView) fragment.getView().findViewById(R.id.x_list);
        // The footer's text is read from the footer's own child with the id
        // xlistview_header_hint_textview.
        TextView hint = (TextView) list.getFooterView().findViewById(R.id.xlistview_header_hint_textview);
        assertEquals(fragment.footText, hint.getText().toString());
    }
}
