/*
 * Loads, page by page, the emails exchanged with one address, and shows them in a list that
 * fetches the next page from its footer. The address comes from the launching Intent and also
 * titles the screen with the contact's cached name. Each page request either appends its emails to
 * mEmailList, which the adapter displays, or rolls the page counter back through loadFailed so the
 * same page can be asked for again. Some server error codes instead open a password dialog or send
 * the user to bind a mailbox. Tapping a row opens the reader over the whole loaded list.
 */
package com.sybefen.plugin.fsmail.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.mibetra.fs.common_utils.ToastUtils;
import com.sybefen.cmviews.xlistview.XListView;
import com.sybefen.fshttp.web.http.WebApiFailureType;
import com.sybefen.plugin.fsmail.R;
import com.sybefen.plugin.fsmail.adapters.FSMailAdapter;
import com.sybefen.plugin.fsmail.business.FSMailBusiness;
import com.sybefen.plugin.fsmail.business.FSMailContactsHelper;
import com.sybefen.plugin.fsmail.business.callbacks.OnEmailHistoryCallback;
import com.sybefen.plugin.fsmail.business.results.EmailHistoryResponseResult;
import com.sybefen.plugin.fsmail.business.results.EmailHistoryResult;
import com.sybefen.plugin.fsmail.models.EmailModel;
import com.sybefen.plugin.fsmail.network.NetUtils;
import com.sybefen.plugin.fsmail.utils.ActivityHelper;
import com.sybefen.plugin.fsmail.utils.DialogFragmentHelper;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class FSMailHistoryEmailActivity extends FSMailBaseActivity implements XListView.IXListViewListener {

    /*
        查看邮箱往来邮件
     */

    public static void startActivity(Context context, String email) {
        Intent intent = new Intent(context, FSMailHistoryEmailActivity.class);
        intent.putExtra(KEY_EMAIL, email);
        ActivityHelper.startActivity(context, intent);
    }

    static final String KEY_EMAIL = "key_email";

    XListView mailListView;
    FSMailAdapter fsMailAdapter;
    LinearLayout ll_no_emails_tips;

    List<EmailModel> mEmailList = new ArrayList<>();
    String mEmail = "";

    /**
     * Number of the last requested page, starting at 1. onLoadMore raises it, loadFailed lowers it
     * but never below 1, and a successful reply replaces it with the server's pageNo.
     */
    long mCurPage = 1;

    private final static int PAGE_SIZE = 20;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fsmail_history_email);
        initIntent();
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


        // Long names are cut in the middle so that both ends of the title stay visible.
        mCommonTitleView.getCenterTxtView().setEllipsize(TextUtils.TruncateAt.MIDDLE);
        String name = FSMailContactsHelper.findContactNameFromCache(mEmail);
        // An address with no cached contact name gives a title whose name part is empty.
        if (TextUtils.isEmpty(name)) {
            name = "";
        }
        mCommonTitleView.setMiddleText("与" + name + "往来邮件");
    }

    /**
     * Left empty because initListView turns pull-to-refresh off, so only loading more is used.
     */
    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadMore() {
        // The page is advanced before the request; a request that fails or is skipped because
        // there is no network moves it back.
        mCurPage++;
        mailListView.startLoadMore();
        getHistoryEmailList();
    }

    private void initIntent() {
        mEmail = getIntent().getStringExtra(KEY_EMAIL);
        // With no address there is nothing to query, so the screen closes. initView, and with it
        // initTitleEx, which reads mEmail, runs only after mEmail is known.
        if (TextUtils.isEmpty(mEmail)) {
            ToastUtils.show(getString(R.string.activity_param_error));
            finish();
        } else {
            initView();
        }
    }

    private void initView() {
        initTitleEx();
        ll_no_emails_tips = (LinearLayout) findViewById(R.id.ll_no_emails_tips);

        initListView();

        // The first page is fetched under a loading dialog, and every outcome of
        // getHistoryEmailList hides that dialog.
        showBaseLoadingDialog();
        getHistoryEmailList();
    }

    private void initListView() {
        mailListView = (XListView) findViewById(R.id.xlvListView);
        mailListView.setPullRefreshEnable(false);
        mailListView.setPullLoadEnable(true);
        mailListView.setXListViewListener(this);
        fsMailAdapter = new FSMailAdapter(this, mEmailList);
        mailListView.setAdapter(fsMailAdapter);
        mailListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                if (mEmailList.size() == 0) {
                    return;
                }

                //跳转到邮件正文
                FSMailReadEmailActivity.setEmailList(mEmailList);
                // The reader gets the whole loaded list through a static setter and gets the click
                // position minus one as its starting index, so the row at position 1 opens element
                // 0 of mEmailList.
                FSMailReadEmailActivity.start(FSMailHistoryEmailActivity.this, "往来邮件", i - 1);
            }
        });
    }

    /** A page that did not come: the counter moves back and the footer can load it again. */
    private void loadFailed() {
        if (mCurPage > 1) mCurPage--;
        mailListView.stopLoadMore();
    }

    private void getHistoryEmailList() {
        // Without a network the dialog is hidden and the page counter is rolled back, just as for
        // a failed request.
        if (!NetUtils.isNetworkAvailable()) {
            hideBaseLoadingDialog();
            loadFailed();
            ToastUtils.show(getString(R.string.toast_net_invalid_error));
            return;
        }

        FSMailBusiness.getComeGoHistory(
                mCurPage, PAGE_SIZE, mEmail,
                new OnEmailHistoryCallback() {
                    @Override
                    public void onSuccess(EmailHistoryResponseResult result) {
                        hideBaseLoadingDialog();
                        if (result == null) {
                            loadFailed();
                            ToastUtils.show(getString(R.string.server_error));
                            return;
                        }
                        if (result.errorCode == 0) {
                            // The server's page number becomes the current page, so the next
                            // onLoadMore counts on from it.
                            mCurPage = result.data.pageNo;
                            List<EmailModel> list = EmailHistoryResult.toEmailModelList(result.data.list);
                            //如果缓存和服务器返回的都为0，那么显示空
                            if (list.size() == 0 && mEmailList.size() == 0) {
                                // The empty-state tip appears only when this page and everything
                                // loaded before it are both empty, so an empty later page keeps
                                // the rows already shown.
                                ll_no_emails_tips.setVisibility(View.VISIBLE);
                                mailListView.setVisibility(View.GONE);
                            } else {
                                //刷新数据
                                mEmailList.addAll(list);
                                mailListView.setRefreshTime(new Date());
                                fsMailAdapter.notifyDataSetChanged();
                                //有新的数据，删除空背景
                                ll_no_emails_tips.setVisibility(View.GONE);
                                mailListView.setVisibility(View.VISIBLE);
                                //不足10条，表示没有下一页了
                                int currentData = list.size();
                                // A page with fewer than 10 rows shows the no-more-data footer.
                                // For example, a page of 7 rows shows the footer, while a page of
                                // 12 rows leaves loading enabled.
                                if (currentData >= 0 && currentData < 10) {
                                    //没有更多数据了
                                    mailListView.showNoMoreData();
                                }
                            }
                        } else if (result.errorCode == FSMailBusiness.errorCode10005
                                || result.errorCode == FSMailBusiness.errorCode10011) {
                            //修改密码，显示对话框
                            loadFailed();
                            // These two codes roll the page back and open the update-password
                            // dialog instead of showing a toast.
                            DialogFragmentHelper.showUpdatePwdDialog(FSMailHistoryEmailActivity.this);
                        } else if (result.errorCode == FSMailBusiness.errorCode10008) {
                            //绑定邮箱
                            FSMailBindingActivity.startActivity(FSMailHistoryEmailActivity.this);
                            // Because the screen finishes after starting the binding screen, the
                            // page counter is not rolled back for this code.
                            finish();
                        } else {
                            loadFailed();
                            ToastUtils.show(result.errorMessage);
                        }
                    }

                    @Override
                    public void onFailure(WebApiFailureType webApiFailureType, int i, String s, int i1, int i2) {
                        hideBaseLoadingDialog();
                        loadFailed();
                        // The toast text is built from the failure type and the returned message
                        // string.
                        ToastUtils.show(WebApiFailureType.getToastShowText(webApiFailureType, s));
                    }
                });
    }

}
