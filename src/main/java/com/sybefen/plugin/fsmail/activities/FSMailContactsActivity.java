/*
 * Picks mail contacts from recent, colleague and CRM tabs that share one bottom fragment holding
 * the current selection. The selection passed in by the caller seeds all three tabs and the bottom
 * fragment, and each tab gets the bottom fragment through setBottomFragment. The search icon opens
 * a search screen with the bottom fragment's selection. A list returned from it replaces that
 * selection and is pushed into every tab.
 */
package com.sybefen.plugin.fsmail.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;

import com.mibetra.fs.common_utils.FSScreen;
import com.sybefen.cmviews.viewpager.ViewPagerCtrl;
import com.sybefen.plugin.fsmail.BaseActivity;
import com.sybefen.plugin.fsmail.R;
import com.sybefen.plugin.fsmail.fragments.FSMailContactsBottomFragment;
import com.sybefen.plugin.fsmail.fragments.FSMailContactsCRMFragment;
import com.sybefen.plugin.fsmail.fragments.FSMailContactsColleagueFragment;
import com.sybefen.plugin.fsmail.fragments.FSMailContactsRecentFragment;
import com.sybefen.plugin.fsmail.mvp.model.bean.FSMailContactsBean;

import java.util.ArrayList;

/**
 * 通讯录
 */
public class FSMailContactsActivity extends BaseActivity {
    /**
     * Extra key under which a returned contact list is read in onActivityResult.
     */
    public static final String SELECTED_CONTACTS = "selected_contacts";

    private static final String KEY_SELECTED_CONTACTS = "key_selected_contacts";

    /**
     * Request code for the search screen, matched in onActivityResult.
     */
    private static final int SEARCH_FSMAIL_CONTACTS_REQUEST_CODE = 1001;

    private FSMailContactsRecentFragment recentFragment;
    private FSMailContactsColleagueFragment colleagueFragment;
    private FSMailContactsCRMFragment crmFragment;

    private FSMailContactsBottomFragment bottomFragment;

    private ViewPagerCtrl vpc_fsmail_contacts;

    /**
     * Replaced in initIntent by the intent's list, which is null when the caller passed none.
     */
    private ArrayList<FSMailContactsBean> mSelectedContactsList = new ArrayList<>();

    /**
     * The caller receives this screen's result under requestCode.
     */
    public static void startActivityForResult(Activity fromActivity, int requestCode, ArrayList<FSMailContactsBean> selectedContactsList) {
        Intent intent = new Intent(fromActivity, FSMailContactsActivity.class);
        intent.putParcelableArrayListExtra(KEY_SELECTED_CONTACTS, selectedContactsList);
        fromActivity.startActivityForResult(intent, requestCode);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fsmail_contacts);
        // initIntent runs before initView because the fragments are built from
        // mSelectedContactsList.
        initIntent();
        initView();
    }

    @Override
    protected void initTitleEx() {
        super.initTitleEx();
        mCommonTitleView.addLeftAction(getString(R.string.title_back), R.mipmap.btn_title_back, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        mCommonTitleView.setMiddleText(getString(R.string.add_contacts));

        //add searchview
        int searchImageWidth = FSScreen.dip2px(this, 35);
        // The search icon is 35 dp converted to pixels and used for both width and height.
        ImageView searchImageView = new ImageView(FSMailContactsActivity.this);
        searchImageView.setImageResource(R.drawable.ic_search);
        mCommonTitleView.addRightAction(searchImageView, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Search starts from what the bottom fragment currently holds, not the list this
                // screen was started with.
                FSMailContactsSearchActivity.startActivityForResult(FSMailContactsActivity.this, bottomFragment.getSelectedContacts(), SEARCH_FSMAIL_CONTACTS_REQUEST_CODE);
            }
        }, searchImageWidth, searchImageWidth);
    }

    private void initIntent() {
        Intent intent = getIntent();
        mSelectedContactsList = intent.getParcelableArrayListExtra(KEY_SELECTED_CONTACTS);
    }

    private void initView() {
        initTitleEx();
        vpc_fsmail_contacts = (ViewPagerCtrl) this.findViewById(R.id.vpc_fsmail_contacts);

        // The bottom fragment must exist first: initFragments hands it to each tab, and swapping
        // these calls would give the tabs null.
        initBottomFragment();
        initFragments();
    }

    private void initFragments() {
        recentFragment = FSMailContactsRecentFragment.newInstance(mSelectedContactsList);
        recentFragment.setBottomFragment(bottomFragment);

        colleagueFragment = FSMailContactsColleagueFragment.newInstance(mSelectedContactsList);
        colleagueFragment.setBottomFragment(bottomFragment);

        crmFragment = FSMailContactsCRMFragment.newInstance(mSelectedContactsList);
        crmFragment.setBottomFragment(bottomFragment);

        initTab();
    }

    private void initBottomFragment() {
        bottomFragment = FSMailContactsBottomFragment.newInstance(mSelectedContactsList, true);
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // The bottom fragment goes into fl_bottom; commit schedules the transaction rather than
        // running it at once.
        fragmentTransaction.replace(R.id.fl_bottom, bottomFragment);
        fragmentTransaction.commit();
    }

    private void initTab() {
        vpc_fsmail_contacts.init(this);

        vpc_fsmail_contacts.addTab(0, getString(R.string.recent), recentFragment);
        vpc_fsmail_contacts.addTab(1, getString(R.string.colleague), colleagueFragment);
        vpc_fsmail_contacts.addTab(2, getString(R.string.crm), crmFragment);
        vpc_fsmail_contacts.setupPager();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            // For request 1001 or 10110, any non-null data with a list under SELECTED_CONTACTS is
            // accepted, whatever the resultCode.
            if (requestCode == SEARCH_FSMAIL_CONTACTS_REQUEST_CODE || requestCode == 10110) {
                ArrayList<FSMailContactsBean> list = data.getParcelableArrayListExtra(SELECTED_CONTACTS);
                if (list != null) {
                    // Clearing first makes the bottom selection equal the returned list, so an
                    // empty list empties it. Each tab is then updated with the same list.
                    bottomFragment.clearSelection();
                    bottomFragment.addContacts(list);

                    recentFragment.updateContacts(list);

                    colleagueFragment.updateContacts(list);

                    crmFragment.updateContacts(list);
                }
            }
        }
    }

}
