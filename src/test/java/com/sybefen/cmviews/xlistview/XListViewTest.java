/*
 * Robolectric tests of XListView driven by synthetic touches and footer clicks. setUp gives a
 * two-row list a listener that counts onRefresh and onLoadMore calls, enables pull-to-load, and
 * measures and lays it out at 480x800 so touch handling has real sizes. When stopAtOnce is true,
 * the listener ends each request inside the callback. The tests check that a downward pull
 * refreshes and that stopRefresh resets the header. They check the footer's text as a tap loads
 * more and as loading ends, and the footer's two "no more" forms.
 */
package com.sybefen.cmviews.xlistview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.sybefen.cmviews.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Date;

/** Pulls and footer taps reach the list's listener; the footer shows each state. */
@RunWith(RobolectricTestRunner.class)
public class XListViewTest {

    private XListView list;
    private int refreshes;
    private int loads;
    /**
     * When true, the listener stops a refresh or load inside its own callback rather than leaving
     * it running.
     */
    private boolean stopAtOnce;

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        list = new XListView(activity);
        list.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, new String[]{"a", "b"}));
        // Pull-to-load must be on for the footer to take taps and start loads.
        list.setPullLoadEnable(true);
        list.setXListViewListener(new XListView.IXListViewListener() {
            public void onRefresh() {
                refreshes++;
                if (stopAtOnce) list.stopRefresh();
            }

            public void onLoadMore() {
                loads++;
                if (stopAtOnce) list.stopLoadMore();
            }
        });
        activity.setContentView(list);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        // A single exact measure and layout pass, because no real frame runs here.
        list.layout(0, 0, 480, 800);
    }

    private String footerText() {
        return ((TextView) list.getFooterView().findViewById(R.id.xlistview_header_hint_textview)).getText().toString();
    }

    private void touch(int action, float y) {
        // Each event has the same down and event time, x 10, the given y and no meta state; it
        // goes straight to onTouchEvent, not through dispatch.
        list.onTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, 10, y, 0));
    }

    @Test
    public void pullingTheHeaderDownRefreshes() {
        touch(MotionEvent.ACTION_DOWN, 10);
        // The finger moves from y 10 to 200 and then to 400, a 390 px pull downward from the top
        // of the list.
        touch(MotionEvent.ACTION_MOVE, 200);
        touch(MotionEvent.ACTION_MOVE, 400);
        // Release at the bottom of the pull; this is what must start exactly one refresh.
        touch(MotionEvent.ACTION_UP, 400);
        assertEquals(1, refreshes);
        // Ended, the header leaves its refreshing state (and its dot timer).
        list.stopRefresh();
        // The header view is read as an XListViewHeader, and its state must be back to
        // STATE_NORMAL.
        assertEquals(XListViewHeader.STATE_NORMAL, ((XListViewHeader) list.getHeaderView()).getState());
    }

    @Test
    public void footerTapLoadsMoreAndStopsReturnToNormal() {
        // A footer tap is enough to start a load.
        list.getFooterView().performClick();
        assertEquals(1, loads);
        // While the load is running, the footer shows its loading text.
        assertEquals("正在加载…", footerText());
        list.setRefreshTime(new Date());
        // Running the looper after setRefreshTime must return the footer to its normal text.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("查看更多", footerText());

        // A listener that stops at once is not overridden afterwards.
        stopAtOnce = true;
        list.getFooterView().performClick();
        // The listener has already called stopLoadMore, and the footer must stay on the normal
        // text after the tap's handling returns.
        assertEquals("查看更多", footerText());
    }

    @Test
    public void noMoreFootersEndPaging() {
        list.setPullLoadEnable(false);
        // Even with pull-to-load off, the "no more" footer is shown and its content is given a
        // nonzero height.
        list.showNoMoreFooter();
        assertEquals(View.VISIBLE, list.getFooterView().getVisibility());
        assertTrue(list.getFooterView().findViewById(R.id.xlistview_footer_content).getLayoutParams().height != 0);
        assertEquals("没有更多了", footerText());

        list.setPullLoadEnable(true);
        // With pull-to-load back on, showNoMoreData hides the footer and removes its click
        // listener once the looper has run.
        list.showNoMoreData();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, list.getFooterView().getVisibility());
        assertFalse(list.getFooterView().hasOnClickListeners());
    }
}
