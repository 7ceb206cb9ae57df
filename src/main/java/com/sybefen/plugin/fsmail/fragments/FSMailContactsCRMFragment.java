/*
 * Shows the contacts that the presenter's filterContacts returns for the already chosen contacts
 * passed in the arguments, or an empty-state tip when that list is empty. The adapter is given the
 * bottom fragment once, in initViews, so setBottomFragment has to be called before the view is
 * created. updateContacts hands later selections to the presenter, and refreshList redraws the
 * adapter over the same contacts list.
 */
package com.sybefen.plugin.fsmail.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.sybefen.plugin.fsmail.R;
import com.sybefen.plugin.fsmail.adapters.FSMailContactsAdapter;
import com.sybefen.plugin.fsmail.mvp.model.bean.FSMailContactsBean;
import com.sybefen.plugin.fsmail.mvp.presenter.FSMailContactsCRMPresenter;
import com.sybefen.plugin.fsmail.mvp.view.IFSMailContactsCRMView;

import java.util.ArrayList;
import java.util.List;

public class FSMailContactsCRMFragment extends BaseV4Fragment implements IFSMailContactsCRMView {

    private FSMailContactsCRMPresenter presenter;
    private ListView listView;
    private LinearLayout noContactsTips;
    private FSMailContactsAdapter adapter;
    private List<FSMailContactsBean> contacts;
    /**
     * Read only when the adapter is built; setting it afterwards does not reach the existing
     * adapter.
     */
    private FSMailContactsBottomFragment bottomFragment;

    public void setBottomFragment(FSMailContactsBottomFragment bottomFragment) {
        this.bottomFragment = bottomFragment;
    }

    public void updateContacts(List<FSMailContactsBean> selectedContacts) {
        // Only valid after onViewCreated, since the presenter is null until then.
        presenter.updateContacts(selectedContacts);
    }

    @Override
    public void refreshList() {
        // The adapter was built over the contacts field, so this redraws whatever that list holds
        // now.
        adapter.notifyDataSetChanged();
    }

    public static FSMailContactsCRMFragment newInstance(ArrayList<FSMailContactsBean> selectedContacts) {
        FSMailContactsCRMFragment fragment = new FSMailContactsCRMFragment();
        Bundle args = new Bundle();
        args.putParcelableArrayList("key_selected_contacts", selectedContacts);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_fsmail_contacts_crm, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        presenter = new FSMailContactsCRMPresenter(this);
        initViews(view);
    }

    private void initViews(View view) {
        listView = (ListView) view.findViewById(R.id.lv_contacts);
        noContactsTips = (LinearLayout) view.findViewById(R.id.ll_no_contacts_tips);
        ArrayList<FSMailContactsBean> selectedContacts = new ArrayList<>();
        if (getArguments() != null) {
            // Bundle returns null when the key is absent, so selectedContacts can reach
            // filterContacts as null despite the empty default above.
            selectedContacts = getArguments().getParcelableArrayList("key_selected_contacts");
        }
        contacts = presenter.filterContacts(selectedContacts);
        adapter = new FSMailContactsAdapter(getActivity(), listView, bottomFragment, contacts);
        listView.setAdapter(adapter);
        updateEmptyView();
    }

    private void updateEmptyView() {
        // Checked only once at setup; refreshList does not rerun it, so the empty tip keeps the
        // state chosen here.
        if (contacts.size() == 0) {
            noContactsTips.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        } else {
            noContactsTips.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
        }
    }

}
