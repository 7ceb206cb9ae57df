/*
 * Runs a recipient-entry strip: a FlowLayout added to the given container, holding a title view at
 * index 0, address chips in the middle and one autocomplete input that always stays the last
 * child. Most methods depend on that layout: they scan children 1 to count-2 for chips and take
 * the input from the last child, so new chips are inserted just before the input. Typed text
 * becomes chips through addEmail when the input loses focus, on the IME "next" action, when a
 * separator is typed, or when a suggestion is picked. Suggestions come first from the cached
 * contacts, then from fixed domain suffixes with the user's own account domain moved to the front.
 * Tapping a chip selects it, and a second tap opens an edit screen and stores editingModel, which
 * updateModel later applies.
 */
package com.sybefen.plugin.fsmail.business;

import android.app.Activity;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AutoCompleteTextView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sybefen.cmviews.view.AutoCompleteTextViewEx;
import com.sybefen.fscommon.view.FlowLayout;
import com.sybefen.plugin.fsmail.R;
import com.sybefen.plugin.fsmail.activities.FSMailEditEmailAddressActivity;
import com.sybefen.plugin.fsmail.adapters.FSMailAutoCompleteAdapter;
import com.sybefen.plugin.fsmail.business.results.EmailContactsResult;
import com.sybefen.plugin.fsmail.models.EmailItemModel;
import com.sybefen.plugin.fsmail.models.FSMailAccountModel;
import com.sybefen.plugin.fsmail.utils.EmojiHelper;
import com.sybefen.plugin.fsmail.utils.KeyboardHelper;
import com.sybefen.plugin.fsmail.utils.RegexUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * auto email complete
 */
public class FSMailAutoCompleteHelper {
    private Activity activity;
    LinearLayout container;
    FlowLayout flowLayout;
    LayoutInflater inflater;
    /**
     * -1 means no anchor view, and setupAutoComplete then uses a fixed vertical drop-down offset.
     */
    int dropDownAnchor = -1;
    View.OnFocusChangeListener focusListener;
    String tag;
    /**
     * Cached contacts, read once in the constructor; used for nickname lookup in addEmail and for
     * suggestions in searchContacts.
     */
    List<EmailContactsResult> contacts;
    /**
     * The account's domain including the '@', lowercased, in the same form as the entries of
     * getDomainSuffixes; stays "" when no account is stored.
     */
    String accountDomain = "";
    /**
     * Set when an already selected chip is tapped and the edit screen opens; updateModel only acts
     * while this is non-null and resets it after a match.
     */
    EmailItemModel editingModel;

    /**
     * build an auto email complete FlowLayout
     * @param activity the activity
     * @param strTitle the title of auto email complete view
     * @param container the FlowLayout's container
     * @param dropDownAnchor drop down anchor view id(R.id.xxxx)
     * @param tag tag set on each item model
     * @param focusListener listener notified when the input's focus changes
     */
    public FSMailAutoCompleteHelper(Activity activity, String strTitle, LinearLayout container, int dropDownAnchor,
                                    String tag, View.OnFocusChangeListener focusListener) {
        this.activity = activity;
        this.container = container;
        this.container.setClickable(true);
        this.dropDownAnchor = dropDownAnchor;
        this.tag = tag;
        this.focusListener = focusListener;

        this.inflater = (LayoutInflater) activity.getSystemService(activity.LAYOUT_INFLATER_SERVICE);
        // The FlowLayout must exist before the title and input views are added to it.
        initFlowLayout();

        EmailItemModel titleItem = new EmailItemModel();
        titleItem.title = strTitle;
        // The title goes in first so that it holds index 0.
        addTitleItem(titleItem);
        // With no email set, addItemView builds the input view and appends it as the last child,
        // so the same model object is the tag of both the title view and the input view.
        addItemView(titleItem);

        this.contacts = FSMailContactsHelper.loadContactsCache();

        FSMailAccountModel account = FSMailBusinessHelper.loadAccount();
        if (account != null && !TextUtils.isEmpty(account.account)) {
            int atIndex = account.account.indexOf("@");
            if (atIndex > 0) {
                accountDomain = account.account.substring(atIndex).toLowerCase();
            }
        }
    }

    private void initFlowLayout() {
        this.flowLayout = new FlowLayout(activity);
        // Spacing is in pixels; up to 100 rows are allowed before the layout limits wrapping.
        this.flowLayout.setHorizontalSpacing(20);
        this.flowLayout.setVerticalSpacing(20);
        this.flowLayout.setMaxLines(100);
        this.container.addView(flowLayout);
        //click to focus
        this.flowLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AutoCompleteTextViewEx autoCompleteTextView = getInputView();
                if (autoCompleteTextView != null && autoCompleteTextView.isShown()) {
                    autoCompleteTextView.requestFocus();
                    KeyboardHelper.showKeyboard(autoCompleteTextView.getContext(), autoCompleteTextView);
                }
            }
        });
    }

    /**
     * If the input had focus, clearing it fires its focus listener, which turns any leftover text
     * into a chip.
     */
    public void clearFocus2() {
        AutoCompleteTextViewEx autoCompleteTextView = getInputView();
        autoCompleteTextView.clearFocus();
    }

    /**
     * get input emails
     */
    public ArrayList<EmailItemModel> getRecipients() {
        ArrayList<EmailItemModel> list = new ArrayList<>();
        int count = this.flowLayout.getChildCount();
        // skip the last layout which contain the EditText
        for (int i=1; i<count-1; i++) {
            View theView = this.flowLayout.getChildAt(i);
            EmailItemModel itemModel = (EmailItemModel)theView.getTag();
            if (!TextUtils.isEmpty(itemModel.email)) {
                list.add(itemModel);
            }
        }
        return list;
    }

    /**
     * get input emails' string
     */
    public String getRecipientsText() {
        List<EmailItemModel> list = getRecipients();
        String ret = "";
        for (int i=0; i<list.size(); i++) {
            EmailItemModel itemModel = list.get(i);
            if (TextUtils.isEmpty(itemModel.email)) {
                continue;
            }
            // Separators are stripped from the nickname so they cannot split the "name<email>;"
            // list. A null nickname gives "<email>;".
            String text = itemModel.nickname == null ? "" : itemModel.nickname.replaceAll("[,.:;，。：；]","");
            ret += text + "<" + itemModel.email + ">;";
        }
        return ret;
    }

    /**
     * add emails to the layout, display them
     */
    public void addModels(List<EmailItemModel> list) {
        if (list == null || list.size() == 0) {
            return;
        }
        for (int i=0; i<list.size(); i++) {
            EmailItemModel itemModel = list.get(i);
            if (TextUtils.isEmpty(itemModel.id)) {
                itemModel.id = UUID.randomUUID().toString();
            }
            addItemView(itemModel);
        }
    }

    /**
     * Applies the result of the edit screen to the chip that was opened. The chip is found by
     * comparing the new model's id, case-insensitively, so the edited model must keep the id it
     * had.
     */
    public void updateModel(EmailItemModel newModel) {
        if (editingModel == null || newModel == null) {
            return;
        }
        // From here on editingModel is the new model, and the matched view's tag is replaced with
        // it below.
        editingModel = newModel;
        //find the model
        int count = this.flowLayout.getChildCount();
        // skip the last layout which contain the EditText
        for (int i=1; i<count-1; i++) {
            View theView = this.flowLayout.getChildAt(i);
            EmailItemModel itemModel = (EmailItemModel)theView.getTag();
            //just for update, so the id should equal
            if (TextUtils.isEmpty(itemModel.id) || !editingModel.id.equalsIgnoreCase(itemModel.id)) {
                continue;
            }

            //update model and style
            TextView emailTv = theView.findViewById(R.id.tv_email);
            emailTv.setText(TextUtils.isEmpty(editingModel.nickname) ? editingModel.email : editingModel.nickname);
            // For a title model only the text is updated; the tag stays and editingModel is not
            // cleared, so the loop goes on.
            if (!TextUtils.isEmpty(newModel.title)) {
                continue;
            }
            //not title, check email
            if (RegexUtils.isEmail(editingModel.email)) {
                theView.setBackgroundResource(R.drawable.shape_fsmail_item_normal_focus);
            } else {
                theView.setBackgroundResource(R.drawable.shape_fsmail_item_err_focus);
            }

            theView.setTag(editingModel);

            editingModel = null;
            break;
        }
    }

    /**
     * Marks the chip selected. Non-title chips get the focus drawable (the error variant when the
     * address fails RegexUtils.isEmail) and white text; title models only get the selected flag.
     */
    private void selectItem(View itemV) {
        itemV.setSelected(true);
        EmailItemModel model = (EmailItemModel)(itemV.getTag());
        //beside title, check emial
        if (TextUtils.isEmpty(model.title)) {
            if (RegexUtils.isEmail(model.email)) {
                itemV.setBackgroundResource(R.drawable.shape_fsmail_item_normal_focus);
            } else {
                itemV.setBackgroundResource(R.drawable.shape_fsmail_item_err_focus);
            }
            TextView tvEmail = itemV.findViewById(R.id.tv_email);
            tvEmail.setTextColor(activity.getResources().getColor(R.color.white));
        }
    }

    /**
     * With count children, index count-2 is the chip right before the input, e.g. title, two chips
     * and input give count 4, so index 2 is selected.
     */
    private void selectPreviousItem() {
        int count = this.flowLayout.getChildCount();
        if (count <= 2) {
            // only title and input
            return;
        }
        View targetView = this.flowLayout.getChildAt(count-2);
        selectItem(targetView);
    }

    /**
     * Returns the first selected chip in display order, or null when none is selected.
     */
    private View findSelectedItem() {
        // skip the last layout which contain the EditText
        View targetView = null;
        int count = this.flowLayout.getChildCount();
        for (int i=1; i<count-1; i++) {
            View theView = this.flowLayout.getChildAt(i);
            if (theView.isSelected()) {
                targetView = theView;
                break;
            }
        }
        return targetView;
    }

    /**
     * Backspace on an empty input deletes in two steps: the first press selects the last chip, the
     * second removes it.
     */
    private void removeSelectedItem() {
        View targetView = findSelectedItem();
        if (targetView != null) {
            flowLayout.removeView(targetView);
        } else {
            selectPreviousItem();
        }
    }

    /**
     * Keeps the title and the input, e.g. with count 5 it removes the three chips at indices 1 to
     * 3.
     */
    public void clearItems()  {
        int count = this.flowLayout.getChildCount();
        if (count > 2) {
            this.flowLayout.removeViews(1, count-2);
        }
    }

    /**
     * clear all previous color/status
     */
    public void resetItemStyles() {
        // skip the last layout which contain the EditText
        int count = this.flowLayout.getChildCount();
        for (int i=1; i<count-1; i++) {
            View theView = this.flowLayout.getChildAt(i);
            TextView emailTv = theView.findViewById(R.id.tv_email);
            EmailItemModel model = (EmailItemModel)(theView.getTag());

            // Title models and views without a model keep their look.
            if (model == null || !TextUtils.isEmpty(model.title)) {
                continue;
            }

            if (RegexUtils.isEmail(model.email)) {
                theView.setBackgroundResource(R.drawable.shape_fsmail_item_normal);
            } else {
                theView.setBackgroundResource(R.drawable.shape_fsmail_item_err);
            }
            theView.setSelected(false);
            emailTv.setTextColor(Color.BLACK);
        }
    }

    /**
     * Relies on the input always being the last child; addItemView inserts chips at childCount-1
     * to keep this true.
     */
    private AutoCompleteTextViewEx getInputView() {
        int count = this.flowLayout.getChildCount();
        View lastView = this.flowLayout.getChildAt(count-1);
        return lastView.findViewById(R.id.actv_email);
    }

    public void appendSpace() {
        AutoCompleteTextViewEx actv = getInputView();
        // A trailing space makes the text watcher split the text into chips and clear the input.
        // If the input was empty, the result " " is ignored by the watcher and stays in the input.
        actv.setText(actv.getText().toString() + " ");
    }

    /**
     * Builds the row shown at index 0, using the same item layout as the chips.
     */
    private void addTitleItem(final EmailItemModel itemModel) {
        itemModel.tag = this.tag;
        View convertV = inflater.inflate(R.layout.item_fsmail_email, null);
        convertV.setTag(itemModel);
        FrameLayout flEmail = convertV.findViewById(R.id.fl_email);
        TextView tvTitle = convertV.findViewById(R.id.tv_title);
        AutoCompleteTextViewEx actvEmail = convertV.findViewById(R.id.actv_email);
        // An empty title is still added, hidden, so that it keeps index 0.
        if (!TextUtils.isEmpty(itemModel.title)) {
            tvTitle.setVisibility(View.VISIBLE);
            flEmail.setVisibility(View.GONE);
            actvEmail.setVisibility(View.GONE);

            tvTitle.setText(itemModel.title);
        } else {
            convertV.setVisibility(View.GONE);
        }
        this.flowLayout.addView(convertV);
    }

    //add Items
    private void addItemView(final EmailItemModel itemModel) {
        itemModel.tag = this.tag;
        final View convertV = inflater.inflate(R.layout.item_fsmail_email, null);
        convertV.setTag(itemModel);
        FrameLayout flEmail = convertV.findViewById(R.id.fl_email);
        TextView tvEmail = convertV.findViewById(R.id.tv_email);
        TextView tvTitle = convertV.findViewById(R.id.tv_title);
        final AutoCompleteTextViewEx actvEmail = convertV.findViewById(R.id.actv_email);
        //init the last item, the input EditText
        if (TextUtils.isEmpty(itemModel.email)) {
            tvTitle.setVisibility(View.GONE);
            flEmail.setVisibility(View.GONE);
            actvEmail.setVisibility(View.VISIBLE);

            setupAutoComplete(actvEmail, dropDownAnchor);
            //set emoji filter
            EmojiHelper.addEmojiFilter(actvEmail );
            this.flowLayout.addView(convertV);
            //input item listen to key action
            actvEmail.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    // Delete is handled only when the input is empty or holds just whitespace, and
                    // only on key up; the event is consumed so nothing else sees it.
                    if (TextUtils.isEmpty(actvEmail.getText().toString().trim())) {
                        if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_UP) {
                            removeSelectedItem();
                            return true;
                        }
                    }
                    return false;
                }
            });
            //focus listener
            actvEmail.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    // The external listener is told first, before any chip is created or styles
                    // reset.
                    if (FSMailAutoCompleteHelper.this.focusListener != null) {
                        FSMailAutoCompleteHelper.this.focusListener.onFocusChange(v, hasFocus);
                    }
                    if (hasFocus) {
                        //focus, clear all previous color and status
                        resetItemStyles();
                    } else {
                        //parse text to emails
                        String text = actvEmail.getText().toString();
                        if (!TextUtils.isEmpty(text)) {
                            // Losing focus commits the whole remaining text as one address through
                            // addEmail, which trims it and ignores duplicates.
                            addEmail(text);
                            actvEmail.setText("");
                            actvEmail.dismissDropDown();
                        }
                    }
                }
            });
        } else {
            // Only non-title chips get a background: normal when the address passes
            // RegexUtils.isEmail, error style otherwise. Invalid addresses are still shown, only
            // marked.
            if (TextUtils.isEmpty(itemModel.title)) {
                if (RegexUtils.isEmail(itemModel.email)) {
                    convertV.setBackgroundResource(R.drawable.shape_fsmail_item_normal);
                } else {
                    convertV.setBackgroundResource(R.drawable.shape_fsmail_item_err);
                }
            }
            tvTitle.setVisibility(View.GONE);
            flEmail.setVisibility(View.VISIBLE);
            actvEmail.setVisibility(View.GONE);
            // The nickname is shown when present, the raw address otherwise.
            tvEmail.setText(TextUtils.isEmpty(itemModel.nickname) ? itemModel.email : itemModel.nickname);
            //add to second last
            int childCount = this.flowLayout.getChildCount();
            this.flowLayout.addView(convertV, childCount-1);
            //listen to click
            convertV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The first tap clears other chip styles and selects this one; a tap on an
                    // already selected chip opens the edit screen and keeps the model for
                    // updateModel.
                    if (convertV.isSelected()) {
                        // only in this situation could edit the email
                        editingModel = (EmailItemModel) (convertV.getTag());
                        FSMailEditEmailAddressActivity.startActivityForResult(activity, editingModel);
                    } else {
                        resetItemStyles();
                        selectItem(convertV);
                    }
                }
            });
        }
    }

    /**
     * Case-insensitive check against the chips that are currently shown, used to skip duplicate
     * addresses.
     */
    private boolean containsEmail(String email) {
        boolean bRet = false;
        List<EmailItemModel> list = getRecipients();
        for (EmailItemModel model : list) {
            if (!TextUtils.isEmpty(model.email) && model.email.equalsIgnoreCase(email)){
                bRet = true;
                break;
            }
        }

        return bRet;
    }

    /**
     * Creates a chip from one address. Text that is only whitespace trims to "", gets an empty
     * nickname, and is dropped by the final check.
     */
    private void addEmail(String text) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        text = text.trim();
        if (containsEmail(text)) {
            return;
        }

        EmailItemModel model = new EmailItemModel();
        // if has nickname, apply it
        for (int i=0; i<contacts.size(); i++) {
            EmailContactsResult contact = contacts.get(i);
            if (contact != null && !TextUtils.isEmpty(contact.account)
                    && contact.account.equalsIgnoreCase(text)) {
                model.nickname = contact.name;
                break;
            }
        }

        model.email = text;
        model.id = UUID.randomUUID().toString();
        if (TextUtils.isEmpty(model.nickname)) {
            // no contact found, derive nickname from the address; "@x.com" keeps its text
            int atIndex = model.email.indexOf("@");
            if (atIndex > 0) {
                model.nickname = model.email.substring(0, atIndex);
            } else {
                model.nickname = text;
            }
        }

        if (!TextUtils.isEmpty(model.nickname)) {
            addItemView(model);
        }
    }

    /**
     * Case-sensitive substring search over contacts that have both a name and an account. A match
     * at position 0 in either field goes in the prefix group, anything else in the second group;
     * each group keeps cache order. An empty text matches every such contact as a prefix.
     */
    private List<EmailItemModel>  searchContacts(String text) {
        List<EmailItemModel> list = new ArrayList<>();
        List<EmailItemModel> prefixList = new ArrayList<>();
        List<EmailItemModel> fullList = new ArrayList<>();
        for (int i=0; i<contacts.size(); i++) {
            EmailContactsResult contact = contacts.get(i);
            if (TextUtils.isEmpty(contact.name) || TextUtils.isEmpty(contact.account)) {
                continue;
            }
            // match
            if (contact.name.indexOf(text) >=0 || contact.account.indexOf(text) >= 0) {
                EmailItemModel itemModel = new EmailItemModel();
                itemModel.nickname = contact.name;
                itemModel.email = contact.account;
                if (contact.name.indexOf(text) == 0 || contact.account.indexOf(text) == 0) {
                    prefixList.add(itemModel);
                } else if (contact.name.indexOf(text) > 0 || contact.account.indexOf(text) > 0) {
                    fullList.add(itemModel);
                }
            }
        }
        // prefix matches come first
        list.addAll(prefixList);
        list.addAll(fullList);
        return list;
    }

    //auto-complete
    public void setupAutoComplete(final AutoCompleteTextView actv, final int dropDownAnchor) {
        // A threshold of 1 allows the drop-down from the first character typed.
        actv.setDropDownBackgroundResource(R.color.white);
        actv.setThreshold(1);
        if (dropDownAnchor != -1) {
            actv.setDropDownAnchor(dropDownAnchor);
        } else {
            actv.setDropDownVerticalOffset(30);
        }

        // The adapter shares this list, so suggestions are changed by mutating it in place and
        // then calling notifyDataSetChanged.
        final List<EmailItemModel> models = new ArrayList<>();
        final FSMailAutoCompleteAdapter adapter = new FSMailAutoCompleteAdapter(actv, models);
        actv.setAdapter(adapter);

        actv.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // "Next" on the keyboard commits the text as one address and consumes the action;
                // with empty text it is left to the default handling.
                if (actionId == EditorInfo.IME_ACTION_NEXT) {
                    //parse text to emails
                    String text = actv.getText().toString();
                    if (!TextUtils.isEmpty(text)) {
                        addEmail(text);
                        actv.setText("");
                        return true;
                    }
                }
                return false;
            }
        });

        actv.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(final Editable editable) {
                resetItemStyles();
                String email = editable.toString();
                // Clearing the input after chips are made triggers this method again with "",
                // which returns here.
                if (email.isEmpty() || email.equals(" ")) {
                    return;
                }
                // A trailing ';', ',', space or newline ends an address. Each address in the text
                // becomes its own chip.
                String lastChar = email.substring(email.length() - 1);
                if (lastChar.equalsIgnoreCase(";") || lastChar.equalsIgnoreCase(",")
                        || lastChar.equalsIgnoreCase(" ") || lastChar.equalsIgnoreCase("\n")) {
                    for (String part : email.split("[;, \n]")) {
                        addEmail(part);
                    }
                    editable.clear();
                    return;
                }

                String[] inputs = email.split("[;, ]");
                if (inputs == null || inputs.length == 0) {
                    return;
                }
                email = inputs[inputs.length - 1].replace("\n","").replace(" ", "");
                if (email.isEmpty() || email.lastIndexOf(".com") >= 0) {
                    return;
                }

                // search contacts and match
                String domain = "";
                String namePart = "";
                List<EmailItemModel> listTmp = new ArrayList<>();
                // No '@' gives namePart as the whole token and no domain; a leading '@' gives both
                // empty; otherwise "bo@gm" gives namePart "bo" and domain "gm".
                int atIndex = email.indexOf('@');
                if (atIndex < 0) {
                    namePart = email;
                } else {
                    if (atIndex > 0) {
                        domain = email.substring(atIndex + 1);
                    } else {
                        domain = "";
                    }
                    namePart = email.substring(0, atIndex);
                }
                listTmp.addAll(searchContacts(namePart));
                // Contact matches take priority, and domain guesses are tried only when no contact
                // matches. With no match and no '@' the previous suggestions are left as they
                // were.
                if (listTmp.size() > 0) {
                    models.clear();
                    models.addAll(listTmp);
                    adapter.notifyDataSetChanged();
                } else {
                    // match domain logic
                    if (atIndex >= 0) {
                        if (TextUtils.isEmpty(domain)) {
                            List<String> suffixList = getDomainSuffixes();
                            if (!TextUtils.isEmpty(accountDomain)) {
                                suffixList.remove(accountDomain);
                                suffixList.add(0, accountDomain);
                            }
                            models.clear();
                            int len = suffixList.size();
                            for (int i = 0; i < len; i++) {
                                EmailItemModel itemModel = new EmailItemModel();
                                itemModel.nickname = namePart;
                                itemModel.email = namePart + suffixList.get(i);
                                models.add(itemModel);
                            }
                            adapter.notifyDataSetChanged();
                        } else {
                            models.clear();
                            EmailItemModel itemModel = new EmailItemModel();
                            itemModel.nickname = namePart;
                            itemModel.email = namePart + "@" + domain + ".com";
                            models.add(itemModel);
                            adapter.notifyDataSetChanged();
                        }
                    }
                }

                // The pick handler is created once, on the first change that gets this far; a pick
                // clears the input, adds the chosen address as a chip and closes the drop-down.
                if (adapter.itemClickListener == null) {
                    adapter.itemClickListener = new FSMailAutoCompleteAdapter.OnItemClickListener() {
                        @Override
                        public void onItemSelected(EmailItemModel itemModel) {
                            editable.clear();
                            addEmail(itemModel.email);
                            actv.setText("");
                            actv.dismissDropDown();
                        }
                    };
                }
            }
        });
    }

    //auto-complete of common mail domains
    public static void setupDomainAutoComplete(final AutoCompleteTextView actv, int dropDownAnchor) {
        actv.setDropDownBackgroundResource(R.color.white);
        actv.setThreshold(2);
        actv.setDropDownAnchor(dropDownAnchor);

        final List<String> suffixList = getDomainSuffixes();
        final List<EmailItemModel> models = new ArrayList<>();

        final FSMailAutoCompleteAdapter adapter = new FSMailAutoCompleteAdapter(actv, models);
        actv.setAdapter(adapter);

        actv.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(final Editable editable) {
                String email = editable.toString();
                if (email.isEmpty() || email.equals(" ")) {
                    return;
                }
                String lastChar = email.substring(email.length() - 1);
                if (lastChar.equalsIgnoreCase(";") || lastChar.equalsIgnoreCase(",")
                        || lastChar.equalsIgnoreCase(" ") || lastChar.equalsIgnoreCase("\n")) {
                    return;
                }

                String[] inputs = email.split("[;, ]");
                if (inputs == null || inputs.length == 0) {
                    return;
                }
                email = inputs[inputs.length - 1].replace("\n", "").replace(" ", "");
                if (email.isEmpty() || email.lastIndexOf(".com") >= 0) {
                    return;
                }

                String domain = "";
                String namePart = "";
                int atIndex = email.indexOf('@');
                if (atIndex < 0) {
                    namePart = email;
                } else {
                    if (atIndex > 0) {
                        domain = email.substring(atIndex + 1);
                    } else {
                        domain = "";
                    }
                    namePart = email.substring(0, atIndex);
                }
                if (TextUtils.isEmpty(domain)) {
                    models.clear();
                    int size =  suffixList.size();
                    for (int i = 0; i < size; i++) {
                        EmailItemModel itemModel = new EmailItemModel();
                        itemModel.nickname = namePart;
                        itemModel.email = namePart + suffixList.get(i);
                        models.add(itemModel);
                    }
                    adapter.notifyDataSetChanged();
                } else {
                    models.clear();
                    EmailItemModel itemModel = new EmailItemModel();
                    itemModel.nickname = namePart;
                    itemModel.email = namePart + "@" + domain + ".com";
                    models.add(itemModel);
                    adapter.notifyDataSetChanged();
                }

                if (adapter.itemClickListener == null) {
                    adapter.itemClickListener = new FSMailAutoCompleteAdapter.OnItemClickListener() {
                        @Override
                        public void onItemSelected(EmailItemModel itemModel) {
                            // The picked address replaces the whole text instead of being added as
                            // a chip.
                            editable.clear();
                            editable.append(itemModel.email);
                            actv.dismissDropDown();
                        }
                    };
                }
            }
        });
    }

    /**
     * A new list is built on each call, so setupAutoComplete can reorder its copy freely. Each
     * suffix starts with '@' and is appended directly to the name part.
     */
    private static List<String> getDomainSuffixes() {
        List<String> suffixList = new ArrayList<>();
        suffixList.add("@163.com");
        suffixList.add("@qq.com");
        suffixList.add("@126.com");
        suffixList.add("@outlook.com");
        suffixList.add("@hotmail.com");
        suffixList.add("@gmail.com");
        return suffixList;
    }
}
