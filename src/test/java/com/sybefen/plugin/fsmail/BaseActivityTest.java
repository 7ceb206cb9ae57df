package com.sybefen.plugin.fsmail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The base screen finds its title bar in the content view and shows and hides its loading dialog. */
@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest {

    public static class TitledActivity extends BaseActivity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.title_bar);
            initTitleEx();
        }
    }

    public static class UntitledActivity extends BaseActivity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(new FrameLayout(this));
            initTitleEx();
        }
    }

    @Test
    public void titleBarAndLoadingDialog() {
        final boolean[] backClicked = {false};
        TitledActivity activity = Robolectric.setupActivity(TitledActivity.class);
        activity.mCommonTitleView.setMiddleText("阅读记录");
        activity.mCommonTitleView.addLeftAction("返回", 0, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backClicked[0] = true;
            }
        });
        assertEquals("阅读记录", activity.mCommonTitleView.getCenterTxtView().getText().toString());
        View left = ((android.view.ViewGroup) activity.findViewById(R.id.title_leftgroup)).getChildAt(0);
        assertTrue(left.performClick());
        assertTrue(backClicked[0]);

        activity.showBaseLoadingDialog();
        assertTrue(activity.mLoadingProDialog.isShowing());
        activity.hideBaseLoadingDialog();
        assertFalse(activity.mLoadingProDialog.isShowing());

        assertNull(Robolectric.setupActivity(UntitledActivity.class).mCommonTitleView);
    }
}
