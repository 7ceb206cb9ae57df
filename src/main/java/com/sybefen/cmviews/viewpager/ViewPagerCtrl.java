/*
 * Builds a tab bar above a ViewPager of fragments. init inflates the layout and finds its views,
 * addTab adds an equal-width title and a fragment for each tab, and setupPager sizes the underline
 * cursor, picks an adapter and starts listening for page changes. When a page is selected, the
 * title colors are redrawn, the cursor slides to the new tab and the caller's listener is told.
 * Tapping a title either switches page or, if it is the current tab, tells an ITabFragment it was
 * reselected. The fragment list, the title map and curIndex are shared by the adapters, listeners
 * and lookups.
 */
package com.sybefen.cmviews.viewpager;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mibetra.fs.common_utils.FSScreen;
import com.mibetra.fs.sizectrlviews.SizeControlTextView;
import com.sybefen.cmviews.R;
import com.sybefen.cmviews.custom_fragment.ITabFragment;
import com.sybefen.fxlog.FCLog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ViewPagerCtrl extends LinearLayout {
    private ViewPager viewPager;
    /**
     * Page order: pager position n shows fragments.get(n), and every adapter is given this same
     * list.
     */
    private List<Fragment> fragments = new ArrayList<Fragment>();
    /**
     * Fragment tags for the tag-based adapter, which is chosen only when this list holds one entry
     * per fragment.
     */
    private List<String> tags = new ArrayList<>();
    private ImageView cursor;
    //标题
    private LinearLayout titleLayout;
    private LinearLayout titleContainer;
    /**
     * -1 marks each of these colors as not set, and the drawing code then falls back to defaults.
     */
    private int tabTextColor = -1;
    private int normalTextColor = -1;
    private int highTextColor = -1;
    private int cursorColor = -1;

    /**
     * Position of the selected tab; the page listener uses it as the start of the cursor
     * animation.
     */
    private int curIndex;
    private int spacing;
    /**
     * Cursor width in pixels, set by updateCursor to the title width divided by the number of
     * fragments.
     */
    private int tabWidth;
    private FragmentActivity activity;

    private LinearLayout rootLayout;
    private View rootTitleLayout;
    private View rootView;
    /**
     * Keyed by the id passed to addTab; used to find a tab position from its title.
     */
    private Map<Integer, String> titleMap;
    private SparseArray<TextView> titleViews;
    private View bottomDividerLine;
    private View topDividerLine;

    //右侧按钮区域，每个按钮占 40dp 宽
    private LinearLayout rightLayout;

    private ViewPager.OnPageChangeListener pageChangeListener;
    private float density;

    public ViewPagerCtrl(Context context) {
        super(context);
    }

    public ViewPagerCtrl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public int getCurIndex() {
        return curIndex;
    }

    public ViewPager getViewPager() {
        return viewPager;
    }

    /**
     * Must run before any other method, since every view field stays null until this inflates the
     * layout into this view and looks the views up.
     */
    public void init(FragmentActivity activity) {
        this.activity = activity;
        rootView = activity.getLayoutInflater().inflate(R.layout.viewpagerdynic, this);
        viewPager = (ViewPager) rootView.findViewById(R.id.viewpager);
        rootLayout = (LinearLayout) rootView.findViewById(R.id.root);
        rootTitleLayout = rootView.findViewById(R.id.rootTitleLayout);
        titleLayout = (LinearLayout) rootView.findViewById(R.id.titlelayout);
        titleContainer = (LinearLayout) rootView.findViewById(R.id.titleContainer);
        rightLayout = (LinearLayout) rootView.findViewById(R.id.right_layout);
        bottomDividerLine = rootView.findViewById(R.id.bottom_divider_line);
        topDividerLine = rootView.findViewById(R.id.top_divider_line);

        cursor = (ImageView) findViewById(R.id.cursor);
        DisplayMetrics dm = getResources().getDisplayMetrics();
        density = dm.density;
    }

    public void setRootBgColor(int resId) {
        this.rootLayout.setBackgroundResource(resId);
        this.rootTitleLayout.setBackgroundResource(resId);
    }

    //设置tab整体背景
    public void setViewPagerCtrlBackground(int color){
        rootTitleLayout.setBackgroundColor(color);
    }
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.pageChangeListener = listener;
    }

    /**
     * The id is the pager position used when this title is tapped and the key in titleMap and
     * titleViews. updateTitleColors matches titles by child order, so ids are expected to run 0,
     * 1, 2, ... in the order tabs are added.
     */
    public void addTab(int id, String tiTLE, Fragment fragment) {
        addTitleView(id, tiTLE);
        this.fragments.add(fragment);
    }

    void addTitleView(int tabIndex, String title) {
        SizeControlTextView tx = new SizeControlTextView(this.activity);
        // Zero width with weight 1 makes all titles share titleLayout's width equally.
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT);
        param.weight = 1;
        tx.setText(title);
        tx.setGravity(Gravity.CENTER);
        tx.setLayoutParams(param);
        if (tabTextColor != -1) {
            tx.setTextColor(tabTextColor);
        }
        tx.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        tx.setOnClickListener(new txListener(tabIndex));
        titleLayout.addView(tx);
        // Both maps are created lazily with the first title, so their getters return null until a
        // tab is added.
        if (titleViews == null) titleViews = new SparseArray<>();
        titleViews.put(tabIndex, tx);

        if (titleMap == null) {
            titleMap = new HashMap<Integer, String>();
        }
        titleMap.put(tabIndex, title);
    }

    public void setTextColor(int color) {
        this.normalTextColor = color;
    }

    public void setHighTxtColor(int color) {
        this.highTextColor = color;
    }

    public void setTabColor(int color) {
        this.cursorColor = color;
    }

    //设置分隔线的背景
    public void setDivierBg(int color) {
        bottomDividerLine.setBackgroundColor(color);
    }

    //获取底部分隔线的bgview
    public View getDividerView() {
        return bottomDividerLine;
    }

    public ImageView getImage() {
        return cursor;
    }

    public void setTitleBgExceptLine(int color) {
        titleContainer.setBackgroundColor(color);
    }

    public Map<Integer, String> getTitlemap() {
        return titleMap;
    }

    public SparseArray<TextView> getTitleViews() {
        return titleViews;
    }

    /**
     * Selects the state-saving adapter in setupPager, so it only takes effect if set before that
     * call.
     */
    boolean fragNested = false;

    public void setIsFragNested(boolean ishas) {
        fragNested = ishas;
    }

    /**
     * Call after all tabs are added, because both the cursor width and the offscreen limit come
     * from the current fragment count. A limit equal to the count keeps every page alive once it
     * is created.
     */
    public void setupPager() {
        updateCursor();

        viewPager.setOffscreenPageLimit(fragments.size());

        // Adapter order: the tag-based one when tags matches the fragments one to one, else a
        // FragmentPagerAdapter, else a FragmentStatePagerAdapter when setIsFragNested(true) was
        // called.
        if (tags != null && tags.size() == fragments.size()) {
            viewPager.setAdapter(new MyFragmentSpecifyTagPagerAdapter(activity.getSupportFragmentManager(), fragments, tags));
        } else if (!fragNested) {
            viewPager.setAdapter(new MyFragmentPagerAdapter(activity.getSupportFragmentManager(),
                    fragments));
        } else {
            viewPager.setAdapter(new MyFragmentStatePagerAdapter(activity.getSupportFragmentManager(),
                    fragments));
        }
        viewPager.setCurrentItem(0);
        // Tab 0 is colored directly and the page listener is attached afterwards, so it reacts
        // only to later page changes.
        updateTitleColors(0);
        viewPager.setOnPageChangeListener(new MyOnPageChangeListener());
    }

    /**
     * Called when the title of the tab that is already selected is tapped; fragments that do not
     * implement ITabFragment are ignored.
     */
    private void notifyTabFragment(int pos) {
        final Fragment frag = getFragment(pos);
        if (frag != null && frag instanceof ITabFragment) {
            final ITabFragment tab = (ITabFragment) frag;
            tab.onTabReselected();
        }
    }

    /**
     * Example: a screen 1080 px wide with two buttons in rightLayout, each 40dp turned into pixels
     * by FSScreen.dip2px (say 120 px), leaves 840 px; with three fragments the cursor is 280 px
     * wide. At least one fragment is required, since the width is divided by the count.
     */
    public void updateCursor() {
        Display currDisplay = activity.getWindowManager().getDefaultDisplay();//获取屏幕当前分辨率
        DisplayMetrics displayMetrics = new DisplayMetrics();
        currDisplay.getMetrics(displayMetrics);
        int sWidth = displayMetrics.widthPixels;
        int titleWidth = sWidth;
        final int rightimgCount = rightLayout.getChildCount();
        boolean hasRightIamgeView = rightimgCount > 0;
        if (hasRightIamgeView) {
            titleWidth = titleWidth - rightimgCount * FSScreen.dip2px(40f);
        }

        tabWidth = titleWidth / fragments.size();//标的长度
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) cursor.getLayoutParams();
        params.width = tabWidth;
        if (cursorColor != -1) {
            cursor.setBackgroundColor(cursorColor);
        }
        cursor.setLayoutParams(params);
    }

    /**
     * Tab width plus 10dp on each side, in pixels.
     */
    public int getEachTabLen() {
        return tabWidth + 2 * FSScreen.dip2px(activity, 10f);
    }

    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

        /**
         * Computed once when setupPager constructs the listener, so a later updateCursor call does
         * not change how far the cursor moves.
         */
        private int pageWidth = tabWidth + spacing * 2;

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageSelected(int position) {
            updateTitleColors(position);
            // The cursor moves by whole page widths from the old index to the new one: with
            // pageWidth 280, going from tab 0 to tab 2 slides it from 0 to 560 px over 200 ms.
            // curIndex is updated only after the start offset is read.
            Animation animation = new TranslateAnimation(curIndex * pageWidth, position
                    * pageWidth, 0, 0);
            curIndex = position;
            animation.setFillAfter(true);// True:图片停在动画结束位置
            animation.setDuration(200);
            cursor.startAnimation(animation);
            if (pageChangeListener != null) {
                pageChangeListener.onPageSelected(position);
            }


        }

    }

    /**
     * Walks titleLayout's children and compares each child index to position. A plain TextView is
     * colored directly, a FrameLayout through its id_viewpager_item_txt child, and any other view
     * through a remindTitleViewID child; children with no such text view are skipped. Unset colors
     * fall back to the selec_tab_title and customer_index_tab_des_color resources.
     */
    void updateTitleColors(int position) {
        int childcount = titleLayout.getChildCount();
        TextView titleText;
        for (int index = 0; index < childcount; index++) {
            titleText = null;
            View childview = titleLayout.getChildAt(index);
            if (titleLayout.getChildAt(index) instanceof TextView) {
                titleText = (TextView) titleLayout.getChildAt(index);
            } else if (titleLayout.getChildAt(index) instanceof FrameLayout) {
                FrameLayout tabitemview = (FrameLayout) childview;
                if (tabitemview != null) {
                    titleText = (TextView) tabitemview.findViewById(R.id.id_viewpager_item_txt);
                }
            } else {
                if (childview != null) titleText = (TextView) childview.findViewById(R.id.remindTitleViewID);
            }
            if (titleText != null) {
                if (position == index) {
                    if (highTextColor != -1) {
                        titleText.setTextColor(highTextColor);
                    } else {
                        titleText.setTextColor(getContext().getResources().getColor(R.color.selec_tab_title));
                    }
                } else {
                    if (normalTextColor != -1) {
                        titleText.setTextColor(normalTextColor);
                    } else {
                        titleText.setTextColor(getContext().getResources().getColor(R.color.customer_index_tab_des_color));
                    }
                }
            }
        }
    }

    /**
     * Throws IndexOutOfBoundsException for a position outside the fragment list.
     */
    public Fragment getFragment(int pos) {
        return fragments.get(pos);
    }

    public View getTitleLayout() {
        return rootTitleLayout;
    }

    /**
     * Out-of-range positions, including -1 from a failed title lookup, are ignored. The titles are
     * recolored here directly as well as by the page listener.
     */
    public void setCurrentItem(int pos) {
        if (pos >= 0 && pos < fragments.size()) {
            this.curIndex = pos;
            updateTitleColors(pos);
            viewPager.setCurrentItem(pos);
        }
    }

    public void setCurrentItemByTabName(String tabName) {
        final int index = indexOfTitle(tabName);
        setCurrentItem(index);
    }

    /**
     * Returns the id of an entry whose title equals tab, or -1 for an empty name, no tabs or no
     * match. HashMap iteration order is unspecified, so if two tabs share a title either id may be
     * returned.
     */
    private int indexOfTitle(String tab) {
        if (TextUtils.isEmpty(tab))
            return -1;

        if (titleMap == null || titleMap.size() <= 0)
            return -1;

        if (TextUtils.isEmpty(tab))
            return -1;

        Iterator<Map.Entry<Integer, String>> iterator = titleMap.entrySet().iterator();
        Map.Entry<Integer, String> entry = null;
        while (iterator.hasNext()) {
            entry = iterator.next();
            if (tab.equals(entry.getValue())) {
                return entry.getKey();
            }
        }
        return -1;
    }

    public class txListener implements View.OnClickListener {

        private int tabIndex = 0;

        public txListener(int i) {
            this.tabIndex = i;
        }

        @Override
        public void onClick(View v) {
            // Tapping the current tab notifies its fragment. Tapping another tab only changes the
            // page, and the page listener then recolors the titles and moves the cursor.
            if (tabIndex == curIndex) {
                notifyTabFragment(tabIndex);
            } else {
                viewPager.setCurrentItem(tabIndex);
            }
        }
    }

    public class MyFragmentPagerAdapter extends FragmentPagerAdapter {
        List<Fragment> list;

        public MyFragmentPagerAdapter(FragmentManager fm, List<Fragment> list) {
            super(fm);
            this.list = list;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Fragment getItem(int pos) {
            return list.get(pos);
        }
    }

    /**
     * Works like FragmentPagerAdapter except that fragments are registered under the names in tag
     * rather than names the base class generates.
     */
    public class MyFragmentSpecifyTagPagerAdapter extends FragmentPagerAdapter {
        List<Fragment> list;
        List<String> tag;

        public MyFragmentSpecifyTagPagerAdapter(FragmentManager fm, List<Fragment> list, List<String> tag) {
            super(fm);
            this.list = list;
            this.tag = tag;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Fragment getItem(int pos) {
            return list.get(pos);
        }

        /**
         * Repeats the base class's instantiateItem steps but names fragments through the local
         * makeFragmentName. The base class keeps its manager, pending transaction and primary item
         * in private fields, so they are read by reflection.
         */
        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            FragmentManager mFragmentManager;
            FragmentTransaction mCurTransaction;
            Fragment mCurrentPrimaryItem = null;
            Fragment fragment = null;

            try {
                Field fragmentManager = FragmentPagerAdapter.class.getDeclaredField("mFragmentManager");
                fragmentManager.setAccessible(true);
                Field fragmentTransaction = FragmentPagerAdapter.class.getDeclaredField("mCurTransaction");
                fragmentTransaction.setAccessible(true);
                Field currentPrimaryItem = FragmentPagerAdapter.class.getDeclaredField("mCurrentPrimaryItem");
                currentPrimaryItem.setAccessible(true);

                mCurTransaction = (FragmentTransaction) fragmentTransaction.get(this);
                mFragmentManager = (FragmentManager) fragmentManager.get(this);
                mCurrentPrimaryItem = (Fragment) currentPrimaryItem.get(this);

                if (mCurTransaction == null) {
                    mCurTransaction = mFragmentManager.beginTransaction();
                    // The new transaction is written back into the base field so the base class's
                    // finishUpdate commits it.
                    fragmentTransaction.set(this, mCurTransaction);
                }

                final long itemId = getItemId(position);

                // Do we already have this fragment?
                String name = makeFragmentName(container.getId(), itemId);
                // A fragment already registered under its tag is reattached instead of being added
                // a second time.
                fragment = mFragmentManager.findFragmentByTag(name);
                if (fragment != null) {
                    mCurTransaction.attach(fragment);
                } else {
                    fragment = getItem(position);
                    mCurTransaction.add(container.getId(), fragment,
                            makeFragmentName(container.getId(), itemId));
                }
                // Pages other than the primary one start with their menu and user-visible hint
                // turned off, as in the base class.
                if (fragment != mCurrentPrimaryItem) {
                    fragment.setMenuVisibility(false);
                    fragment.setUserVisibleHint(false);
                }
            } catch (Exception e) {
                // If reflection or the transaction fails, the trace is printed and whatever
                // fragment was found so far, possibly null, is returned.
                e.printStackTrace();
            }
            return fragment;
        }


        /**
         * The view id is not used. The item id, which FragmentPagerAdapter's getItemId makes equal
         * to the position, indexes the tag list, so tag needs an entry for every position.
         */
        private String makeFragmentName(int viewId, long id) {
            int itemId = new Long(id).intValue();
            String name = tag.get(itemId);
            FCLog.d("makeFragmentNameHook", "name " + name);
            return name;
        }
    }

    /**
     * Chosen when setIsFragNested(true) was called and tags does not match the fragments; unlike
     * FragmentPagerAdapter it saves the state of pages it removes.
     */
    public class MyFragmentStatePagerAdapter extends FragmentStatePagerAdapter {
        List<Fragment> list;

        public MyFragmentStatePagerAdapter(FragmentManager fm, List<Fragment> list) {
            super(fm);
            this.list = list;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Fragment getItem(int pos) {
            return list.get(pos);
        }
    }

}
