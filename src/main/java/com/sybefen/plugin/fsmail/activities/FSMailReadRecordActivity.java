/*
 * Shows the read records of one email as a list, with a total above it. The caller passes the
 * email id, and onCreate checks it. initView then builds the title bar and the list and fetches
 * the records once through FSMailBusiness.getReadRecords. A loading dialog covers the request and
 * is hidden in both callbacks. Pull to refresh and load more are switched off, and nothing else
 * calls getReadRecordList, so the list is not fetched again while the screen is open.
 */
package com.sybefen.plugin.fsmail.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.mibetra.fs.common_utils.ToastUtils;
import com.sybefen.cmviews.xlistview.XListView;
import com.sybefen.fshttp.web.http.WebApiFailureType;
import com.sybefen.plugin.fsmail.BaseActivity;
import com.sybefen.plugin.fsmail.R;
import com.sybefen.plugin.fsmail.adapters.FSMailReadRecordAdapter;
import com.sybefen.plugin.fsmail.business.FSMailBusiness;
import com.sybefen.plugin.fsmail.business.callbacks.OnEmailReadRecordCallback;
import com.sybefen.plugin.fsmail.business.results.EmailReadRecordItemResult;
import com.sybefen.plugin.fsmail.business.results.EmailReadRecordListResult;
import com.sybefen.plugin.fsmail.network.NetUtils;
import com.sybefen.plugin.fsmail.utils.ActivityHelper;

import java.util.ArrayList;
import java.util.List;

public class FSMailReadRecordActivity extends BaseActivity {

    private static final String KEY_EMAIL_ID = "key_email_id";
    /**
     * -1 marks a missing id, so an email id of -1 is treated as missing and the screen closes with
     * the parameter error toast.
     */
    private long m_email_id = -1;

    /**
     * 页面入口
     *
     * @param context
     * @param email_id
     */
    public static void startActivity(Context context, long email_id) {
        Intent i = new Intent(context, FSMailReadRecordActivity.class);
        i.putExtra(KEY_EMAIL_ID, email_id);

        ActivityHelper.startActivity(context, i);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is set before initIntent because a valid id leads directly to the
        // findViewById calls in initView.
        setContentView(R.layout.activity_fsmail_read_record);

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
        mCommonTitleView.setMiddleText("阅读记录");
    }

    private void initIntent() {
        Intent i = getIntent();
        m_email_id = i.getLongExtra(KEY_EMAIL_ID, -1);
        if (m_email_id == -1) {
            ToastUtils.show("页面参数错误");
            finish();
        } else {
            initView();
        }
    }

    TextView tv_record_count;
    XListView lv_read_record;

    FSMailReadRecordAdapter mAdapter;

    List<EmailReadRecordItemResult> mReadRecordList = new ArrayList<>();

    private void initView() {
        initTitleEx();

        tv_record_count = (TextView) findViewById(R.id.tv_record_count);
        lv_read_record = (XListView) findViewById(R.id.lv_read_record);

        // Both pull gestures are off because the records are loaded only once, from initView.
        lv_read_record.setPullLoadEnable(false);
        lv_read_record.setPullRefreshEnable(false);

        // Later updates fill mReadRecordList in place and then call notifyDataSetChanged, so the
        // list object given to the adapter here is never replaced.
        mAdapter = new FSMailReadRecordAdapter(this, mReadRecordList);
        lv_read_record.setAdapter(mAdapter);

        getReadRecordList();
    }

    private void getReadRecordList() {
        // This check runs before the dialog is shown, so returning early leaves no dialog to hide.
        // The list then stays empty and the count text is never set.
        if (!NetUtils.isNetworkAvailable()) {
            ToastUtils.show(getString(R.string.toast_net_invalid_error));
            return;
        }//end if

        showBaseLoadingDialog();

        FSMailBusiness.getReadRecords(m_email_id, 0, 0, new OnEmailReadRecordCallback() {
            @Override
            public void onSuccess(EmailReadRecordListResult result) {
                // Each callback hides the dialog first, so every reply removes it, including a
                // null one.
                hideBaseLoadingDialog();

                if (result == null) {
                    ToastUtils.show(getString(R.string.server_error));
                    return;
                }

                if (result.errorCode == 0) {
                    mReadRecordList.clear();
                    // The list is replaced rather than appended, so the count shown equals the
                    // records in this one response; a missing list means no records.
                    if (result.data != null) {
                        mReadRecordList.addAll(result.data);
                    }

                    mAdapter.notifyDataSetChanged();
                    // With three records, for example, the text reads 共阅读3次.
                    tv_record_count.setText("共阅读" + mReadRecordList.size() + "次");
                } else {
                    // On a non-zero errorCode, the list and the count text are left as they were
                    // and only the server's message is shown.
                    ToastUtils.show(result.errorMessage);
                }
            }

            @Override
            public void onFailure(WebApiFailureType webApiFailureType, int errorCode, String msg,
                                  int failureTypeValue, int errorCodeBussiness) {
                hideBaseLoadingDialog();
                ToastUtils.show(WebApiFailureType.getToastShowText(webApiFailureType, msg));
            }
        });
    }
}
