/*
 * Robolectric test of ViewPagerCtrl's tab row. The control is placed in a FragmentActivity,
 * initialised with it, given two tabs and then has setupPager called. Clicking the second tab's
 * title must move the pager and the current index to 1. Clicking that tab again must count as a
 * reselection on its fragment. Selecting the first tab by its name must move the pager back to 0.
 */
package com.sybefen.cmviews.viewpager;

import static org.junit.Assert.assertEquals;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.TextView;

import com.sybefen.cmviews.custom_fragment.ITabFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Tapping a tab shows its page; tapping the shown tab again tells its fragment. */
@RunWith(RobolectricTestRunner.class)
public class ViewPagerCtrlTest {

    /**
     * Page fragment that implements ITabFragment only to count onTabReselected calls.
     */
    public static class TabFragment extends Fragment implements ITabFragment {
        int reselected;

        public void onTabReselected() {
            reselected++;
        }
    }

    @Test
    public void tabsSwitchPagesAndReselectTellsTheFragment() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ViewPagerCtrl ctrl = new ViewPagerCtrl(activity);
        activity.setContentView(ctrl);
        // init runs before any addTab, and setupPager runs only after both tabs are added.
        ctrl.init(activity);
        TabFragment second = new TabFragment();
        ctrl.addTab(0, "收件", new TabFragment());
        ctrl.addTab(1, "联系人", second);
        ctrl.setupPager();

        // Title view at index 1 belongs to the "联系人" tab, whose fragment is second.
        TextView tab = ctrl.getTitleViews().get(1);
        tab.performClick();
        assertEquals(1, ctrl.getViewPager().getCurrentItem());
        assertEquals(1, ctrl.getCurIndex());
        // A second click on the tab that is already shown is counted as a reselection, not as a
        // page change.
        tab.performClick();
        assertEquals(1, second.reselected);
        // The lookup goes by the title text given to addTab, here the tab added at index 0.
        ctrl.setCurrentItemByTabName("收件");
        assertEquals(0, ctrl.getViewPager().getCurrentItem());
    }
}
