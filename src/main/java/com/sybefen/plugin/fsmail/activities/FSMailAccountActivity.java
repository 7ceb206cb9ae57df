/*
 * Shows a mail contact's profile for the nickname and address passed in the intent. initIntent
 * runs first: if either extra is empty it shows a toast and finishes, and if the address matches a
 * cached contact with a positive user id it opens that person's detail page and finishes.
 * Otherwise initView shows the name and address. Tapping the address starts a new mail to it, and
 * tapping the history row lists past mail with it. When CRM is enabled, the same contacts cache
 * decides whether a single view button for a linked CRM record appears, or a row of buttons that
 * create a new CRM record prefilled with the address.
 */
package com.sybefen.plugin.fsmail.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mibetra.fs.common_utils.ToastUtils;
import com.mibetra.fs.pluginapi.HostInterfaceManager;
import com.mibetra.fs.pluginapi.crm.type.CoreObjType;
import com.mibetra.fs.sizectrlviews.SizeControlButton;
import com.sybefen.plugin.fsmail.R;
import com.sybefen.plugin.fsmail.business.FSMailBusinessHelper;
import com.sybefen.plugin.fsmail.business.FSMailContactsHelper;
import com.sybefen.plugin.fsmail.business.FSMailCrmHelper;
import com.sybefen.plugin.fsmail.business.results.EmailContactsResult;
import com.sybefen.plugin.fsmail.models.EmailItemModel;
import com.sybefen.plugin.fsmail.models.EmailModel;
import com.sybefen.plugin.fsmail.models.FSMailAccountModel;
import com.sybefen.plugin.fsmail.utils.ActivityHelper;
import com.sybefen.plugin.fsmail.utils.EmailUtils;

import java.util.List;

/**
 * 联系人 个人资料
 */
public class FSMailAccountActivity extends FSMailBaseActivity implements View.OnClickListener {
    /**
     * Intent extra keys shared by startActivity and initIntent; both values are required.
     */
    static final String KEY_NICKNAME = "key_nickname";
    static final String KEY_EMAIL = "key_email";
    String mNickname;
    String mEmail;

    /**
     * No checks are made here; empty or missing values are caught by initIntent once the screen
     * opens.
     */
    public static void startActivity(Context context, String nickname, String email) {
        Intent intent = new Intent(context, FSMailAccountActivity.class);
        intent.putExtra(KEY_NICKNAME, nickname);
        intent.putExtra(KEY_EMAIL, email);
        ActivityHelper.startActivity(context, intent);
    }

    TextView tv_nickname;
    TextView tv_email;
    LinearLayout ll_history_emails;
    LinearLayout ll_save_crm_obj;
    Button btn_view_crm_obj;
    Button btn_save_crm_customer;
    Button btn_save_crm_contacts;
    Button btn_save_crm_sales_clue;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initIntent();
        setContentView(R.layout.activity_fsmail_email_account);
        initView();
    }

    private void initIntent() {
        mNickname = getIntent().getStringExtra(KEY_NICKNAME);
        mEmail = getIntent().getStringExtra(KEY_EMAIL);

        // TextUtils.isEmpty counts null as empty, so a missing extra takes this branch too.
        if (TextUtils.isEmpty(mNickname) || TextUtils.isEmpty(mEmail)) {
            ToastUtils.show(getString(R.string.activity_param_error));
            // finish() only marks the activity to close; onCreate still goes on to setContentView
            // and initView afterwards.
            finish();
        } else {
            // a colleague's address opens the colleague's profile instead
            int userId = getUserId(mEmail);
            // getUserId returns -1 when nothing matches, and a stored id of 0 also fails this
            // test, so only positive ids redirect.
            if (userId > 0) {
                EmailUtils.openPersonDetail(this, userId, mEmail);
                finish();
            }
        }
    }

    private int getUserId(String email) {
        List<EmailContactsResult> contacts = FSMailContactsHelper.loadContactsCache();
        int userId = -1;
        for (int i=0;i<contacts.size();i++) {
            EmailContactsResult contact = contacts.get(i);
            // Entries with a null or empty account are skipped before the comparison.
            if (!TextUtils.isEmpty(contact.account) && contact.account.equalsIgnoreCase(email)) {
                userId = contact.userId;
                break;
            }
        }
        return  userId;
    }

    @Override
    protected void initTitleEx() {
        super.initTitleEx();
        mCommonTitleView.addLeftAction(getString(R.string.title_back),
                R.mipmap.btn_title_back, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
        mCommonTitleView.setMiddleText("个人资料");
    }

    private void initView() {
        initTitleEx();

        tv_nickname = (TextView) findViewById(R.id.tv_nickname);
        ll_history_emails = (LinearLayout) findViewById(R.id.ll_history_emails);
        // The buttons are cast to SizeControlButton, which is assignable to the Button fields.
        btn_view_crm_obj = (SizeControlButton) findViewById(R.id.btn_view_crm_obj);
        tv_email = (TextView) findViewById(R.id.tv_email);
        ll_save_crm_obj = (LinearLayout) findViewById(R.id.ll_save_crm_obj);
        btn_save_crm_customer = (SizeControlButton) findViewById(R.id.btn_save_crm_customer);
        btn_save_crm_contacts = (SizeControlButton) findViewById(R.id.btn_save_crm_contacts);
        btn_save_crm_sales_clue = (SizeControlButton) findViewById(R.id.btn_save_crm_sales_clue);
        tv_email.setOnClickListener(this);
        ll_history_emails.setOnClickListener(this);
        // The activity's own onClick only handles the address and the history row, so this button
        // does nothing from there; a working listener replaces this one below only when a linked
        // CRM record is found.
        btn_view_crm_obj.setOnClickListener(this);

        tv_nickname.setText(mNickname);
        tv_email.setText(mEmail);

        // The CRM section reads the same contacts cache as getUserId, this time keeping only
        // entries that have a crmId.
        if (FSMailCrmHelper.isCrmEnabled()) {
            List<EmailContactsResult> contacts = FSMailContactsHelper.loadContactsCache();
            EmailContactsResult corresponding = null;
            String crmObjType = null;
            for (int i=0;i<contacts.size();i++) {
                EmailContactsResult contact = contacts.get(i);
                // The scan stops at the first entry with a matching account and a crmId, even when
                // its type is not 5, 6 or 7; in that case corresponding stays null and the save
                // buttons are shown instead.
                if (!TextUtils.isEmpty(contact.account)
                        && !TextUtils.isEmpty(contact.crmId)
                        && contact.account.equalsIgnoreCase(mEmail)) {
                    // Type codes map to record kinds: 5 is a CRM contact, 6 a sales clue, 7 a
                    // customer. For example, type 7 gives the button text "查看" followed by the
                    // customer label.
                    if (contact.type == 5) {
                        corresponding = contact;
                        crmObjType = "CRM联系人";
                    } else if (contact.type == 6) {
                        corresponding = contact;
                        crmObjType = "销售线索";
                    } else if (contact.type == 7) {
                        corresponding = contact;
                        crmObjType = "客户";
                    }
                    break;
                }
            }
            // corresponding and crmObjType are always set together, so the second test holds
            // whenever the first does.
            if (corresponding != null && !TextUtils.isEmpty(crmObjType)) {
                btn_view_crm_obj.setText("查看" + crmObjType);

                final String crmId = corresponding.crmId;
                // Contact is only a starting value; the same type codes as above pick the kind
                // passed to the view call.
                CoreObjType t = CoreObjType.Contact;
                if (corresponding.type==5) {
                    t = CoreObjType.Contact;
                } else if (corresponding.type==6) {
                    t = CoreObjType.SalesClue;
                } else if (corresponding.type==7) {
                    t = CoreObjType.Customer;
                }
                final CoreObjType objType = t;
                btn_view_crm_obj.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        HostInterfaceManager.getICrm().go2ViewCrmObject(FSMailAccountActivity.this, objType, crmId);
                    }
                });
                // Exactly one of the two areas is made visible: the view button for a linked
                // record, or the save row.
                btn_view_crm_obj.setVisibility(View.VISIBLE);
            } else {
                // Each save button opens the host's create screen for its record kind, prefilled
                // with this contact's address.
                btn_save_crm_customer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        save_crm_obj(mEmail, CoreObjType.Customer);
                    }
                });
                btn_save_crm_contacts.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        save_crm_obj(mEmail, CoreObjType.Contact);
                    }
                });
                btn_save_crm_sales_clue.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        save_crm_obj(mEmail, CoreObjType.SalesClue);
                    }
                });

                ll_save_crm_obj.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * The address is put under both "email" and "Email" keys, and the host receives the kind's
     * apiName together with the bundle.
     */
    private void save_crm_obj(String email, CoreObjType objType) {
        Bundle bundle = new Bundle();
        bundle.putString("email", email);
        bundle.putString("Email", email);
        HostInterfaceManager.getICrm().go2AddCrmObject(this, objType.apiName, false, bundle);
    }

    private void tv_email_click() {
        FSMailAccountModel account = FSMailBusinessHelper.loadAccount();
        // A new mail is started only when the user's own account is loaded, non-empty and differs
        // from this address, ignoring case; tapping your own address, or tapping with no account
        // loaded, does nothing.
        if (account != null && !TextUtils.isEmpty(account.account) && !account.account.equalsIgnoreCase(mEmail)) {
            EmailModel emailModel = new EmailModel();
            EmailItemModel to = new EmailItemModel();
            to.nickname = mNickname;
            to.email = mEmail;
            // The contact becomes the only recipient, keeping the nickname shown here as the
            // display name.
            emailModel.toList.add(to);
            FSMailWriteEmailActivity.startActivity(this, "写邮件",
                    FSMailWriteEmailActivity.TYPE_NEW, emailModel, null);
        }
    }

    private void ll_history_emails_click() {
        FSMailHistoryEmailActivity.startActivity(this, mEmail);
    }

    @Override
    public void onClick(View view) {
        // Views are matched by reference against the fields assigned in initView.
        if (view == tv_email) {
            tv_email_click();
        } else if (view == ll_history_emails) {
            ll_history_emails_click();
        }
    }
}
