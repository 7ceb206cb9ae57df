/*
 * Lets the user search contacts while the contacts already picked stay in a bottom panel. The
 * caller's selected contacts arrive in the launching Intent and are cached in the presenter. The
 * same selected list is passed to the bottom fragment, and the adapter shows the presenter's
 * contact list. Each edit of the keyword box asks the presenter to search. The view callbacks
 * refreshView and notifyDataSetChanged switch between the list and an empty-state tip and redraw
 * the rows. A returned selection replaces the bottom panel's contents, and the presenter then
 * marks those contacts as selected.
 */
package com.sybefen.plugin.fsmail.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.mibetra.fs.sizectrlviews.SizeControlEditText;
import com.sybefen.plugin.fsmail.BaseActivity;
import com.sybefen.plugin.fsmail.R;
import com.sybefen.plugin.fsmail.adapters.FSMailContactsAdapter;
import com.sybefen.plugin.fsmail.fragments.FSMailContactsBottomFragment;
import com.sybefen.plugin.fsmail.mvp.model.bean.FSMailContactsBean;
import com.sybefen.plugin.fsmail.mvp.presenter.FSMailContactsSearchPresenter;
import com.sybefen.plugin.fsmail.mvp.view.IFSMailContactsSearchView;
import com.sybefen.plugin.fsmail.utils.KeyboardHelper;

import java.util.ArrayList;
import java.util.List;

public class FSMailContactsSearchActivity extends BaseActivity implements View.OnClickListener, IFSMailContactsSearchView {
    private Handler mHandler = new Handler();
    private ListView lv_contacts;
    private LinearLayout ll_no_contacts_tips;
    private ImageView iv_back;
    private SizeControlEditText et_keywords;
    private FrameLayout fl_delete;

    private FSMailContactsAdapter mAdapter;

    /**
     * Extra key for the caller's selected contacts; startActivityForResult writes it and
     * initIntent reads it back.
     */
    private static final String KEY_SELECTED_CONTACTS = "key_selected_contacts";
    private ArrayList<FSMailContactsBean> mSelectedContactsList = null;
    private FSMailContactsBottomFragment bottomFragment;

    public static void startActivityForResult(Activity activity, ArrayList<FSMailContactsBean> selectedContactsList, int requestCode) {
        Intent intent = new Intent(activity, FSMailContactsSearchActivity.class);
        intent.putExtra(KEY_SELECTED_CONTACTS, selectedContactsList);
        activity.startActivityForResult(intent, requestCode);
    }

    private FSMailContactsSearchPresenter mPresenter;

    /**
     * 更新已选中的联系人列表
     *
     * @param list 已选中的联系人列表
     */
    public void updateSelectedContacts(List<FSMailContactsBean> list) {
        // Hands the list to the presenter to mark the matching contacts as selected;
        // onActivityResult calls it after the returned selection has been loaded into the bottom
        // fragment.
        mPresenter.markSelected(list);
    }

    @Override
    public void notifyDataSetChanged() {
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void refreshView(List<FSMailContactsBean> list) {
        // A zero count hides the list and shows the no-contacts tip, and any other count does the
        // reverse, so the list passed in must not be null.
        int count = list.size();
        if (count == 0) {
            ll_no_contacts_tips.setVisibility(View.VISIBLE);
            lv_contacts.setVisibility(View.GONE);
        } else {
            ll_no_contacts_tips.setVisibility(View.GONE);
            lv_contacts.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fsmail_contacts_search);
        mPresenter = new FSMailContactsSearchPresenter(this);
        // initIntent must run before initView, because the presenter has to cache the selected
        // contacts before the adapter is built from getContacts().
        initIntent();
        initView();
    }

    private void initIntent() {
        mSelectedContactsList = getIntent().getParcelableArrayListExtra(KEY_SELECTED_CONTACTS);
        // A missing extra is treated as no prior selection, so the presenter and bottom fragment
        // get an empty list rather than null.
        if (mSelectedContactsList == null) {
            mSelectedContactsList = new ArrayList<>();
        }
        mPresenter.cacheContacts(mSelectedContactsList);
    }

    private void initView() {
        initTitleEx();
        lv_contacts = (ListView) findViewById(R.id.lv_contacts);
        ll_no_contacts_tips = (LinearLayout) findViewById(R.id.ll_no_contacts_tips);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_back.setOnClickListener(this);

        et_keywords = (SizeControlEditText) findViewById(R.id.et_keywords);
        fl_delete = (FrameLayout) findViewById(R.id.fl_delete);
        fl_delete.setOnClickListener(this);

        // The bottom fragment is created first because the adapter takes it as a constructor
        // argument.
        initBottomFragment();
        mAdapter = new FSMailContactsAdapter(this, lv_contacts, bottomFragment, mPresenter.getContacts());
        lv_contacts.setAdapter(mAdapter);

        refreshView(mPresenter.getContacts());

        et_keywords.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The clear button shows only while the box holds text, and every change,
                // including clearing, runs a new search on the whole current text.
                fl_delete.setVisibility(editable.length() > 0 ? View.VISIBLE : View.GONE);
                String keywords = et_keywords.getText().toString();
                mPresenter.searchContacts(keywords);
            }
        });

        // Focus and the soft keyboard are requested one second after setup instead of at once.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                et_keywords.requestFocus();
                KeyboardHelper.showKeyboard(et_keywords.getContext(), et_keywords);
            }
        }, 1000);
    }

    private void initBottomFragment() {
        // The fragment starts with the same selected list that was passed to the presenter, and
        // its confirm callback only hides the keyboard.
        bottomFragment = FSMailContactsBottomFragment.newInstance(mSelectedContactsList, false);
        bottomFragment.setConfirmCallback(new Runnable() {
            @Override
            public void run() {
                KeyboardHelper.hideKeyboard(et_keywords.getContext(), et_keywords);
            }
        });
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.fl_bottom, bottomFragment);
        transaction.commit();
    }

    @Override
    public void onClick(View view) {
        if (view == iv_back) {
            // Hides the keyboard, then closes without setting a result.
            KeyboardHelper.hideKeyboard(et_keywords.getContext(), et_keywords);
            finish();
        } else if (view == fl_delete) {
            et_keywords.setText("");
            mPresenter.searchContacts("");
        }
    }

    /**
     * Same key string that FSMailEditSelectedContactsListActivity uses for the list it returns.
     */
    private final static String SELECTED_CONTACTS = "selected_contacts";

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null result Intent, as when a launched screen closes without setting one, carries
        // nothing to apply.
        if (data == null) {
            return;
        }

        if (requestCode == 10110) {
            ArrayList<FSMailContactsBean> contactsList = data.getParcelableArrayListExtra(SELECTED_CONTACTS);
            if (contactsList != null) {
                // The returned list for request 10110 is the whole new selection, so the panel is
                // cleared before it is refilled, and the presenter then re-marks that same list.
                bottomFragment.clearSelection();
                bottomFragment.addContacts(contactsList);
                updateSelectedContacts(contactsList);
            }
        }
    }
}
