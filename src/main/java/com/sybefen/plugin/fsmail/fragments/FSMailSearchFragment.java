/*
 * Runs paged email searches and shows the results in a load-more list, with an empty-state panel
 * when a search finds nothing. Subclasses override search to clear state with resetSearch and then
 * call doSearch with their own search type; onLoadMore repeats the saved keyword and type for the
 * next page. Results are appended to the emails list the adapter wraps, so notifying the adapter
 * redraws them. A generation counter lets a new search ignore successes still arriving for an
 * older one. Server error codes lead to a toast, the binding screen or a password dialog.
 */
package com.sybefen.plugin.fsmail.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.mibetra.fs.common_utils.ToastUtils;
import com.sybefen.cmviews.xlistview.XListView;
import com.sybefen.fshttp.web.http.WebApiFailureType;
import com.sybefen.plugin.fsmail.BaseActivity;
import com.sybefen.plugin.fsmail.R;
import com.sybefen.plugin.fsmail.activities.FSMailBindingActivity;
import com.sybefen.plugin.fsmail.activities.FSMailReadEmailActivity;
import com.sybefen.plugin.fsmail.adapters.FSMailAdapter;
import com.sybefen.plugin.fsmail.business.FSMailBusiness;
import com.sybefen.plugin.fsmail.business.FSMailUEStateHelper;
import com.sybefen.plugin.fsmail.business.callbacks.OnEmailSearchCallback;
import com.sybefen.plugin.fsmail.business.results.EmailSearchResponseResult;
import com.sybefen.plugin.fsmail.business.results.EmailSearchResult;
import com.sybefen.plugin.fsmail.models.EmailModel;
import com.sybefen.plugin.fsmail.network.NetUtils;
import com.sybefen.plugin.fsmail.utils.DialogFragmentHelper;
import com.sybefen.stat_engine.events.session.UeEventSession;
import com.sybefen.stat_engine.statuscode.ErrTypeEnum;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class FSMailSearchFragment extends BaseV4Fragment implements XListView.IXListViewListener {

    XListView listView;
    LinearLayout emptyTips;
    FSMailAdapter adapter;

    /**
     * The adapter and the reader screen get this same list; in this file it is only cleared and
     * appended in place, never replaced.
     */
    List<EmailModel> emails = new ArrayList<EmailModel>();

    int page = 1;
    int searchType = 3;
    String keyword = null;
    /**
     * Bumped by each resetSearch. A request keeps the value it started with, and its success is
     * dropped if the two no longer match.
     */
    int searchGeneration = 0;

    /**
     * Does nothing here, so this base class starts no search on its own; subclasses supply the
     * type.
     */
    public void search(String key) {
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadMore() {
        // page is the next page to load; it advances only when a page arrives, so a failed load
        // is asked for again.
        doSearch(keyword, searchType);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_fsmail_search, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        initViews(view);
    }

    private void initViews(View view) {
        emptyTips = (LinearLayout) view.findViewById(R.id.ll_no_emails_tips);

        initListView(view);
    }

    private void initListView(View view) {
        listView = (XListView) view.findViewById(R.id.xlvListView);
        listView.setPullLoadEnable(true);
        listView.setPullRefreshEnable(false);
        listView.setXListViewListener(this);

        adapter = new FSMailAdapter(getActivity(), emails);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The empty check keeps the reader from opening with nothing to show. The list is
                // handed over through a static setter before the start call.
                if (emails.size() != 0) {
                    FSMailReadEmailActivity.setEmailList(emails);
                    FSMailReadEmailActivity.start(getActivity(), "搜索", position - 1);
                }
            }
        });
    }

    protected void resetSearch() {
        page = 1;
        searchGeneration++;
        emails.clear();
        // The adapter is null until the view is created, so a reset before then only clears the
        // data.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    protected void doSearch(String keyword, final int searchType) {
        // Without a network, the saved keyword, type and page stay as they were, so a later
        // load-more repeats the earlier request.
        if (!NetUtils.isNetworkAvailable()) {
            ToastUtils.show(getString(R.string.toast_net_invalid_error));
            listView.stopLoadMore();
        } else {
            // Saved so onLoadMore can ask for the next page of the same search.
            this.keyword = keyword;
            this.searchType = searchType;

            final UeEventSession session = FSMailUEStateHelper.startSession("FM_SearchMail_App");
            // Only the first page shows the loading indicator; later pages load without it.
            if (page == 1) {
                showLoading();
            }

            // Captured before the call. If search runs again meanwhile, resetSearch moves
            // searchGeneration on and this reply is ignored.
            final int generation = searchGeneration;
            FSMailBusiness.searchMessages(keyword, page, 20, searchType, new OnEmailSearchCallback() {
                @Override
                public void onSuccess(EmailSearchResponseResult emailSearchResponseResult) {
                    if (generation != searchGeneration) {
                        return;
                    }
                    // Loading and load-more are stopped only for the current search, after the
                    // generation check.
                    hideLoading();
                    listView.stopLoadMore();

                    if (emailSearchResponseResult == null) {
                        FSMailUEStateHelper.reportErrorType(session, ErrTypeEnum.Biz_Error, "server_error", "EmailSearchResponseResult=null");
                        ToastUtils.show(getString(R.string.server_error));
                        return;
                    }

                    if (emailSearchResponseResult.errorCode == 0) {
                        if (emailSearchResponseResult.data == null) {
                            FSMailUEStateHelper.reportErrorType(session, ErrTypeEnum.Biz_Error, "server_error", "EmailSearchResponseResult.data=null");
                            ToastUtils.show(getString(R.string.server_error));
                            return;
                        }

                        FSMailUEStateHelper.endSession(session);
                        List<EmailModel> tempList = EmailSearchResult.toEmailModelList(emailSearchResponseResult.data.list);
                        // An empty page when nothing is listed yet shows the empty tips.
                        if (tempList.size() == 0 && emails.size() == 0) {
                            emptyTips.setVisibility(View.VISIBLE);
                            listView.setVisibility(View.GONE);
                            return;
                        }

                        // For example, a first page of 20 gives 20 emails and page 2. A second
                        // page of 7 gives 27 emails, page 3 and the no-more-data state. An empty
                        // later page adds nothing but still moves page on and shows no more data.
                        emails.addAll(tempList);
                        page++;

                        listView.setRefreshTime(new Date());
                        adapter.notifyDataSetChanged();
                        emptyTips.setVisibility(View.GONE);
                        listView.setVisibility(View.VISIBLE);

                        // a page shorter than the page size means there is nothing more to load
                        int size = tempList.size();
                        if (size >= 0 && size < 20) {
                            listView.showNoMoreData();
                        }
                    } else {
                        // For this code, the binding screen is opened and the host activity is
                        // finished.
                        if (emailSearchResponseResult.errorCode == FSMailBusiness.errorCode10008) {
                            FSMailUEStateHelper.reportErrorType(session, ErrTypeEnum.Biz_Error, "account_not_binding_error", "帐号未绑定");
                            FSMailBindingActivity.startActivity(getActivity());
                            getActivity().finish();
                        } else if (emailSearchResponseResult.errorCode == FSMailBusiness.errorCode10005 || emailSearchResponseResult.errorCode == FSMailBusiness.errorCode10011) {
                            // The password dialog needs the host to be a BaseActivity, or the cast
                            // fails. Any other code reports and shows the server's own message.
                            FSMailUEStateHelper.reportErrorType(session, ErrTypeEnum.Biz_Error, "account_or_pwd_error", "帐号或密码错误");
                            // 帐户或密码变更
                            DialogFragmentHelper.showUpdatePwdDialog((BaseActivity) getActivity());
                        } else {
                            FSMailUEStateHelper.reportErrorType(session, ErrTypeEnum.Biz_Error, "search_email_error", emailSearchResponseResult.errorMessage);
                            ToastUtils.show(emailSearchResponseResult.errorMessage);
                        }
                    }
                }

                @Override
                public void onFailure(WebApiFailureType failureType, int i, String s, int i2, int i3) {
                    // Loading always stops, and a toast built from the failure type and message is
                    // always shown.
                    hideLoading();
                    listView.stopLoadMore();
                    // Codes -1 and -2, or a reported lack of speed, end the session without an
                    // error code; any other code is reported with the failure's exception text.
                    if (i == -1 || i == -2 || NetUtils.isNoSpeed()) {
                        FSMailUEStateHelper.endSession(session);
                    } else {
                        FSMailUEStateHelper.reportErrorCode(session, i, failureType.getExceptionText());
                    }
                    ToastUtils.show(WebApiFailureType.getToastShowText(failureType, s));
                }
            });
        }
    }

}
