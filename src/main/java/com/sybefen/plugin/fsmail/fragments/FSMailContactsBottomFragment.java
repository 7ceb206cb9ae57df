/*
 * Keeps the bar of chosen contacts shown below the contact lists and hands the final choice back
 * to the host activity. Other screens change the selection through the public methods, which all
 * forward to the presenter. showContacts, the view-interface method, refreshes the summary text.
 * The presenter is created in onViewCreated, so none of the public selection methods may be called
 * before that. The confirm button runs an optional callback, then puts the contacts in a result
 * intent and finishes the host activity.
 */
package com.sybefen.plugin.fsmail.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mibetra.fs.sizectrlviews.SizeControlButton;
import com.mibetra.fs.sizectrlviews.SizeControlTextView;
import com.sybefen.plugin.fsmail.R;
import com.sybefen.plugin.fsmail.activities.FSMailEditSelectedContactsListActivity;
import com.sybefen.plugin.fsmail.mvp.model.bean.FSMailContactsBean;
import com.sybefen.plugin.fsmail.mvp.presenter.FSMailContactsBottomPresenter;
import com.sybefen.plugin.fsmail.mvp.view.IFSMailContactsBottomView;

import java.util.ArrayList;
import java.util.List;

public class FSMailContactsBottomFragment extends BaseV4Fragment implements IFSMailContactsBottomView {

    private SizeControlTextView selectedContactsView;
    private SizeControlButton okButton;

    private FSMailContactsBottomPresenter presenter;
    private Activity hostActivity;
    /**
     * Read from the arguments and passed to the presenter only when the confirmed list is built.
     * It stays false when no arguments are set.
     */
    private boolean distinctContacts = false;
    private Runnable confirmCallback;

    public static FSMailContactsBottomFragment newInstance(ArrayList<FSMailContactsBean> selectedContacts, boolean distinctContacts) {
        FSMailContactsBottomFragment fragment = new FSMailContactsBottomFragment();
        Bundle args = new Bundle();
        args.putParcelableArrayList("key_selected_contacts", selectedContacts);
        args.putBoolean("key_distinct_contacts", distinctContacts);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Passes false, while the confirm path passes distinctContacts, so the two lists can differ.
     */
    public ArrayList<FSMailContactsBean> getSelectedContacts() {
        return presenter.getContacts(false);
    }

    public void clearSelection() {
        presenter.clearContacts();
    }

    public void toggleContact(FSMailContactsBean contact) {
        presenter.toggleContact(contact);
    }

    public void addContacts(List<FSMailContactsBean> contacts) {
        presenter.addContacts(contacts);
    }

    public void setConfirmCallback(Runnable confirmCallback) {
        this.confirmCallback = confirmCallback;
    }

    @Override
    public void showContacts(ArrayList<FSMailContactsBean> users) {
        // One contact shows its name, and two or more show the count with a fixed suffix; for
        // example, 3 gives "3个联系人". An empty list clears the text.
        int size = users.size();
        if (size > 0) {
            if (size == 1) {
                selectedContactsView.setText(users.get(0).name);
            } else {
                selectedContactsView.setText(size + "个联系人");
            }
        } else {
            selectedContactsView.setText("");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_fsmail_contacts_bottom, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The presenter must exist before the initial contacts are added below, as every selection
        // method goes through it.
        presenter = new FSMailContactsBottomPresenter(this);

        readArguments();
        initViews(view);

        hostActivity = getActivity();

        // Initial contacts are added after initViews, so the summary view is already bound when
        // the selection changes. A missing or empty list adds nothing.
        if (getArguments() != null) {
            ArrayList<FSMailContactsBean> initContacts = getArguments().getParcelableArrayList("key_selected_contacts");
            if (initContacts != null && initContacts.size() > 0) {
                addContacts(initContacts);
            }
        }
    }

    private void readArguments() {
        if (getArguments() != null) {
            distinctContacts = getArguments().getBoolean("key_distinct_contacts");
        }
    }

    private void initViews(View view) {
        selectedContactsView = (SizeControlTextView) view.findViewById(R.id.tv_selected_contacts);
        selectedContactsView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opening the edit list is skipped when nothing is selected, so tapping an empty
                // bar does nothing.
                if (!presenter.getContacts(false).isEmpty()) {
                    FSMailEditSelectedContactsListActivity.startActivityForResult(hostActivity, 10110, presenter.getContacts(false));
                }
            }
        });

        okButton = (SizeControlButton) view.findViewById(R.id.btn_ok);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callback runs before the result is built, so any change it makes to the
                // selection is included.
                if (confirmCallback != null) {
                    confirmCallback.run();
                }

                Intent data = new Intent();
                data.putParcelableArrayListExtra("selected_contacts", presenter.getContacts(distinctContacts));
                // The result is set just before finishing, so the caller gets the list under the
                // key selected_contacts. hostActivity was captured in onViewCreated.
                hostActivity.setResult(Activity.RESULT_CANCELED, data);
                hostActivity.finish();
            }
        });
    }

}
