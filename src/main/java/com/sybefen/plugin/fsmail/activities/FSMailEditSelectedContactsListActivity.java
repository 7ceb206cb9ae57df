/*
 * Shows the caller's selected contacts in a list for editing and returns that list when OK is
 * pressed. The list comes from the launching Intent and is given to the adapter as the same
 * object. OK sends it back under SELECTED_CONTACTS with result code 0, while the back action
 * finishes without setting a result.
 */
package com.sybefen.plugin.fsmail.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.sybefen.plugin.fsmail.BaseActivity;
import com.sybefen.plugin.fsmail.R;
import com.sybefen.plugin.fsmail.adapters.FSMailEditSelectedContactsListAdapter;
import com.sybefen.plugin.fsmail.mvp.model.bean.FSMailContactsBean;
import com.sybefen.plugin.fsmail.mvp.presenter.FSMailEditSelectedContactsListPresenter;
import com.sybefen.plugin.fsmail.mvp.view.IFSMailEditSelectedContactsListView;

import java.util.ArrayList;

public class FSMailEditSelectedContactsListActivity extends BaseActivity implements IFSMailEditSelectedContactsListView {
    private static final String KEY_SELECTED_CONTACTS = "key_selected_contacts";
    private ListView lv_contacts;
    private ArrayList<FSMailContactsBean> mSelectedContactsList = new ArrayList<>();
    private FSMailEditSelectedContactsListAdapter mAdapter;
    /**
     * Key for the returned list; FSMailContactsSearchActivity reads its results with this same
     * string.
     */
    public static final String SELECTED_CONTACTS = "selected_contacts";
    private FSMailEditSelectedContactsListPresenter mPresenter;

    public static void startActivityForResult(Activity activity, int requestCode, ArrayList<FSMailContactsBean> selectedContactsList) {
        Intent intent = new Intent(activity, FSMailEditSelectedContactsListActivity.class);
        intent.putParcelableArrayListExtra(KEY_SELECTED_CONTACTS, selectedContactsList);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPresenter = new FSMailEditSelectedContactsListPresenter(this);
        // initIntent can run before the layout is set because it touches no views; it only has to
        // come before initAdapter, which needs the list.
        initIntent();
        setContentView(R.layout.activity_fsmail_edit_selected_contacts_list);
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
        mCommonTitleView.setMiddleText(getString(R.string.edit_selected_contacts));
        mCommonTitleView.addRightAction(getString(R.string.ok), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The list sent back is the object the adapter was built with, so it carries
                // whatever that list holds when OK is pressed.
                Intent intent = new Intent();
                intent.putParcelableArrayListExtra(SELECTED_CONTACTS, mSelectedContactsList);
                setResult(0, intent);
                finish();
            }
        });
    }

    private void initIntent() {
        mSelectedContactsList = getIntent().getParcelableArrayListExtra(KEY_SELECTED_CONTACTS);
        // A missing extra becomes an empty list, so neither the adapter nor the result ever gets
        // null.
        if (mSelectedContactsList == null) {
            mSelectedContactsList = new ArrayList<>();
        }
    }

    private void initView() {
        initTitleEx();
        lv_contacts = (ListView) findViewById(R.id.lv_contacts);
        initAdapter();
    }

    private void initAdapter() {
        mAdapter = new FSMailEditSelectedContactsListAdapter(this, mSelectedContactsList);
        lv_contacts.setAdapter(mAdapter);
    }

}
