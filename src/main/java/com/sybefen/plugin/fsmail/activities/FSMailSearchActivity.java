/*
 * Lets the user search mail by keyword over four tabs, each one a FSMailSearchFragment at a fixed
 * index from 0 to 3. The keyword field drives everything. Its text shows or hides the clear
 * button, its search key runs search on the current tab, and selecting a page runs search on that
 * tab. search and the four-slot mSearchedKeywords array together decide whether a tab's fragment
 * is asked again. Unless the search key forces it, a tab searches at most once per keyword.
 */
package com.sybefen.plugin.fsmail.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.sybefen.cmviews.viewpager.ViewPagerCtrl;
import com.sybefen.plugin.fsmail.R;
import com.sybefen.plugin.fsmail.fragments.FSMailSearchAllFragment;
import com.sybefen.plugin.fsmail.fragments.FSMailSearchFragment;
import com.sybefen.plugin.fsmail.fragments.FSMailSearchReceiverFragment;
import com.sybefen.plugin.fsmail.fragments.FSMailSearchSenderFragment;
import com.sybefen.plugin.fsmail.fragments.FSMailSearchSubjectFragment;
import com.sybefen.plugin.fsmail.utils.ActivityHelper;

/**
 * 搜索邮件: a keyword field over the tabs all / sender / receiver / subject. The search key searches
 * the current tab; switching to a tab searches it when it has not searched that keyword yet.
 */
public class FSMailSearchActivity extends FSMailBaseActivity {

    public static void startActivity(Context context) {
        Intent intent = new Intent(context, FSMailSearchActivity.class);
        ActivityHelper.startActivity(context, intent);
    }

    private EditText et_keywords;
    private View fl_delete;
    private ViewPagerCtrl vpc_fsmail_search;
    /**
     * Holds the last keyword sent to each tab, indexed by the same 0 to 3 positions used in
     * addTab. A null slot means that tab has not searched yet. Clearing the field leaves the slots
     * as they are.
     */
    private final String[] mSearchedKeywords = new String[4];

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fsmail_search);
        // initView looks its views up by id, so the layout must be set first.
        initView();
    }

    @Override
    protected void initTitleEx() {
        super.initTitleEx();
        mCommonTitleView.addLeftAction(getString(R.string.title_back), R.mipmap.btn_title_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mCommonTitleView.setMiddleText(getString(R.string.search));
    }

    private void initView() {
        initTitleEx();
        et_keywords = (EditText) findViewById(R.id.et_keywords);
        fl_delete = findViewById(R.id.fl_delete);
        fl_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting empty text also fires afterTextChanged with length 0, which hides this
                // button again.
                et_keywords.setText("");
            }
        });
        et_keywords.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                fl_delete.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
            }
        });
        et_keywords.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // Passing true searches even when the current tab already searched this exact
                    // keyword, so pressing search again refreshes the results. Returning true
                    // consumes the action.
                    search(vpc_fsmail_search.getCurIndex(), true);
                    return true;
                }
                return false;
            }
        });

        vpc_fsmail_search = (ViewPagerCtrl) findViewById(R.id.vpc_fsmail_search);
        vpc_fsmail_search.init(this);
        vpc_fsmail_search.addTab(0, "全部", FSMailSearchAllFragment.newInstance());
        vpc_fsmail_search.addTab(1, getString(R.string.sender), FSMailSearchSenderFragment.newInstance());
        vpc_fsmail_search.addTab(2, getString(R.string.receiver), FSMailSearchReceiverFragment.newInstance());
        vpc_fsmail_search.addTab(3, getString(R.string.subject), FSMailSearchSubjectFragment.newInstance());
        vpc_fsmail_search.setupPager();
        vpc_fsmail_search.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Passing false searches a tab only when its slot differs from the field. For
                // example, after searching "abc" on tab 0, going to tab 1 (slot still null)
                // searches it, and coming back to tab 0 sends nothing.
                search(position, false);
            }
        });
    }

    /**
     * An empty keyword sends nothing.
     */
    private void search(int tab, boolean again) {
        String keyword = et_keywords.getText().toString().trim();
        // The keyword is trimmed first, so a field of only spaces counts as empty and changes no
        // slot.
        if (!TextUtils.isEmpty(keyword) && (again || !keyword.equals(mSearchedKeywords[tab]))) {
            // The slot is updated only when a search is actually sent. The fragment at every index
            // is cast to FSMailSearchFragment, so each tab added must be one.
            mSearchedKeywords[tab] = keyword;
            ((FSMailSearchFragment) vpc_fsmail_search.getFragment(tab)).search(keyword);
        }
    }
}
