package com.sybefen.cmviews.custom_fragment;

import static org.junit.Assert.assertEquals;

import android.support.v4.app.FragmentActivity;
import android.widget.TextView;

import com.sybefen.cmviews.R;
import com.sybefen.cmviews.xlistview.XListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The fragment asks its subclass for data when shown, and load-more shows the footer loading. */
@RunWith(RobolectricTestRunner.class)
public class XListFragmentTest {

    public static class Mails extends XListFragment {
        int refreshes;
        int loads;

        public void onRefreshRequested() {
            refreshes++;
        }

        public void onLoadMoreRequested() {
            loads++;
        }

        public boolean shouldShowEmpty() {
            return true;
        }

        public boolean canLoadMore() {
            return true;
        }
    }

    @Test
    public void shownFragmentRefreshesAndLoadsMore() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Mails fragment = new Mails();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        assertEquals(1, fragment.refreshes);

        fragment.loadMore();
        XListView list = (XListView) fragment.getView().findViewById(R.id.x_list);
        TextView hint = (TextView) list.getFooterView().findViewById(R.id.xlistview_header_hint_textview);
        assertEquals("正在加载…", hint.getText().toString());
    }
}
