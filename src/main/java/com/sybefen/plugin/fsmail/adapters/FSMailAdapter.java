/*
 * Binds a list of EmailModel rows to the fsmail_item layout and reuses rows through ViewHolder
 * tags. For each row, getView gets a folder number from folderOf and fills up to three status icon
 * slots through updateStatusIcons. By that folder number it then picks the sender or recipient
 * text, the timestamp, a flag label and a send state. Inline <span style='color:...'> markup in
 * the sender, subject and summary becomes colored text. updateStatusIcons writes back into the
 * EmailModel, and getView reads is_star only after that call. setEditMode and notifyDataSetChanged
 * share the edit flag and the optional change callback.
 */
package com.sybefen.plugin.fsmail.adapters;

import android.app.Activity;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.mibetra.fs.common_utils.DateTimeUtils;
import com.sybefen.plugin.fsmail.R;
import com.sybefen.plugin.fsmail.business.FSMailBusinessHelper;
import com.sybefen.plugin.fsmail.models.EmailModel;
import com.sybefen.plugin.fsmail.utils.EmailUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.regex.MatchResult;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 邮件列表适配器
 */
public class FSMailAdapter extends BaseAdapter {

    /**
     * When true, each row shows its select icon checked from the email's is_selected flag;
     * setEditMode is the only method here that changes it, and it redraws the list.
     */
    boolean editMode = false;

    Activity activity;
    List<EmailModel> emails;
    LayoutInflater inflater;
    /**
     * Optional hook run on every notifyDataSetChanged before the base adapter tells its observers,
     * so it runs before any row is rebound.
     */
    public Runnable dataChangedCallback;

    public FSMailAdapter(Activity activity, List<EmailModel> emails) {
        this.activity = activity;
        this.emails = emails;
        this.inflater = LayoutInflater.from(this.activity);
    }

    @Override
    public void notifyDataSetChanged() {

        if (dataChangedCallback != null) dataChangedCallback.run();

        super.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return this.emails.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    //设置编辑模式
    public void setEditMode(boolean mode) {

        this.editMode = mode;
        // Rows read editMode only inside getView, so the list is redrawn at once to show or hide
        // the select icons.
        this.notifyDataSetChanged();
    }

    //判断是否为编辑模式
    public boolean isEditMode() {
        return this.editMode;
    }

    /**
     * Places the unread, attachment, reply and read-receipt icons into the three slots from left
     * to right, so the icons that apply take the first free slots. All slots are hidden first
     * because rows are recycled and would otherwise keep a previous email's icons. Example for an
     * ordinary folder: a read email with an attachment that was replied to gets the attachment in
     * slot one and the reply in slot two, and slot three stays hidden.
     */
    private void updateStatusIcons(EmailModel email, ViewHolder holder) {

        int folder = folderOf(email);

        //默认全部不显示
        holder.signOneIcon.setVisibility(View.INVISIBLE);
        holder.signTwoIcon.setVisibility(View.INVISIBLE);
        holder.signThreeIcon.setVisibility(View.INVISIBLE);

        //这些文件夹不需要显示已回复标识
        if(folder==4||folder==3||folder==2){
            // These writes change the EmailModel object itself, not only this row, so the altered
            // flags stay for any later reader of the same object.
            email.is_replied = false;
        }

        //这些文件夹按已读且无星标显示
        if(folder==4||folder==2){
            // Forcing is_star to false here is why getView hides the star for folders 2 and 4: it
            // reads is_star only after this method has run.
            email.is_read = true;
            email.is_star = false;
        }

        //特殊文件夹先显示回执标识
        if (folder == 3 || folder == -1000) {

            //首先判断回执数量
            if (email.readCount > 0) {

                // With a receipt count, the eye takes slot one and the unread and attachment icons
                // move one slot right; on the folder 3 and -1000 path no reply icon is ever shown.
                holder.signOneIcon.setImageResource(R.mipmap.mail_eye);
                holder.signOneIcon.setVisibility(View.VISIBLE);


                //如果不是已读邮件
                if (!email.is_read) {
                    holder.signTwoIcon.setImageResource(R.mipmap.sign_unread);
                    holder.signTwoIcon.setVisibility(View.VISIBLE);

                    if (email.attachmentCount > 0) {
                        holder.signThreeIcon.setImageResource(R.mipmap.mail_attachment);
                        holder.signThreeIcon.setVisibility(View.VISIBLE);
                    }
                } else { //如果是已读邮件
                    if (email.attachmentCount > 0) {
                        holder.signTwoIcon.setImageResource(R.mipmap.mail_attachment);
                        holder.signTwoIcon.setVisibility(View.VISIBLE);
                    }
                }

            } else { //无回执

                //如果不是已读邮件
                if (!email.is_read) {

                    holder.signOneIcon.setImageResource(R.mipmap.sign_unread);
                    holder.signOneIcon.setVisibility(View.VISIBLE);

                    if (email.attachmentCount > 0) {
                        holder.signTwoIcon.setImageResource(R.mipmap.mail_attachment);
                        holder.signTwoIcon.setVisibility(View.VISIBLE);
                    }

                } else { //如果是已读邮件

                    if (email.attachmentCount > 0) {
                        holder.signOneIcon.setImageResource(R.mipmap.mail_attachment);
                        holder.signOneIcon.setVisibility(View.VISIBLE);
                    }
                }
            }

        } else { //其他邮箱正常显示
            //如果不是已读邮件
            if (!email.is_read) {
                // Order in ordinary folders is unread, then attachment, then reply, each placed in
                // the next free slot.
                holder.signOneIcon.setImageResource(R.mipmap.sign_unread);
                holder.signOneIcon.setVisibility(View.VISIBLE);

                //如果有附件
                if (email.attachmentCount > 0) {
                    holder.signTwoIcon.setImageResource(R.mipmap.mail_attachment);
                    holder.signTwoIcon.setVisibility(View.VISIBLE);


                    //如果是已回复
                    if (email.is_replied) {
                        holder.signThreeIcon.setImageResource(R.mipmap.mail_reply);
                        holder.signThreeIcon.setVisibility(View.VISIBLE);
                    }

                } else { //没有附件
                    //如果是已回复
                    if (email.is_replied) {
                        holder.signTwoIcon.setImageResource(R.mipmap.mail_reply);
                        holder.signTwoIcon.setVisibility(View.VISIBLE);
                    }
                }

            } else { //如果是已读邮件
                //如果有附件
                if (email.attachmentCount > 0) {
                    holder.signOneIcon.setImageResource(R.mipmap.mail_attachment);
                    holder.signOneIcon.setVisibility(View.VISIBLE);

                    //如果是已回复
                    if (email.is_replied) {
                        holder.signTwoIcon.setImageResource(R.mipmap.mail_reply);
                        holder.signTwoIcon.setVisibility(View.VISIBLE);
                    }

                } else { //没有附件
                    //如果是已回复
                    if (email.is_replied) {
                        holder.signOneIcon.setImageResource(R.mipmap.mail_reply);
                        holder.signOneIcon.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
    }

    //搜索结果和往来邮件跨文件夹，按邮件自己的文件夹显示；邮件列表按当前文件夹显示
    private static int folderOf(EmailModel email) {
        // A nonzero folderType on the email wins; zero means the email carries no folder of its
        // own, so the folder currently open in FSMailBusinessHelper decides.
        return email.folderType != 0 ? email.folderType : FSMailBusinessHelper.getCurrentFolderType();
    }

    /**
     * Inflates a row and caches its views in a ViewHolder tag only when convertView is null.
     * Recycled rows reuse that holder, so every view state below, visibilities included, is set
     * again on each call to clear what the previous email left behind.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder = null;
        if (convertView == null) {

            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.fsmail_item, null);

            holder.selectIcon = (ImageView) convertView.findViewById(R.id.ivSelect);
            holder.signOneIcon = (ImageView) convertView.findViewById(R.id.ivSignOne);
            holder.sender = (TextView) convertView.findViewById(R.id.tvSender);
            holder.sendTime = (TextView) convertView.findViewById(R.id.tvSendTime);
            holder.signTwoIcon = (ImageView) convertView.findViewById(R.id.ivSignTwo);
            holder.subject = (TextView) convertView.findViewById(R.id.tvSubject);
            holder.starIcon = (ImageView) convertView.findViewById(R.id.ivStar);
            holder.signThreeIcon = (ImageView) convertView.findViewById(R.id.ivSignThree);
            holder.summary = (TextView) convertView.findViewById(R.id.tvSummary);
            holder.sendState = (TextView) convertView.findViewById(R.id.tvSendState);
            holder.flagContainer = (FrameLayout) convertView.findViewById(R.id.flFlagType);
            holder.flagType = (TextView) convertView.findViewById(R.id.tvFlagType);
            holder.divider = convertView.findViewById(R.id.view_divider);
            convertView.setTag(holder);

        } else {

            holder = (ViewHolder) convertView.getTag();
        }

        holder.divider.setVisibility(View.VISIBLE);
        // This one folder number drives the sender text, the timestamp, the flag label and the
        // send state below.
        int folderIndex = folderOf(this.emails.get(position));

        final EmailModel email = this.emails.get(position);

        //选择图标
        holder.selectIcon.setVisibility(this.editMode ? View.VISIBLE : View.GONE);
        if (this.editMode) {
            holder.selectIcon.setSelected(email.is_selected);
        }

        //前三个显示图标的位置
        updateStatusIcons(email, holder);

        //发件人
        String senderDisplay = email.sender_nickname;

        // For folders 2, 3 and 4 the row names recipients instead of the sender. It falls back
        // from to, to cc, to bcc, and finally to the sender nickname when all three join to empty
        // text.
        switch (folderIndex) {

            case 3:
            case 2:
            case 4: {

                //首先判断是否有接收人
                senderDisplay = EmailUtils.joinNicknames(email.toList);
                if (TextUtils.isEmpty(senderDisplay)) {
                    senderDisplay = EmailUtils.joinNicknames(email.ccList);
                    if (TextUtils.isEmpty(senderDisplay)) {
                        senderDisplay = EmailUtils.joinNicknames(email.bccList);
                        if (TextUtils.isEmpty(senderDisplay)) {
                            senderDisplay = email.sender_nickname;//实在没有就显示发件人
                        }
                    }
                }

                break;
            }
            default:
                senderDisplay = email.sender_nickname;
                break;
        }

        // Semicolons get a following space, so "a;b" shows as "a; b"; an empty name shows a
        // placeholder and skips the span parser.
        holder.sender.setText(TextUtils.isEmpty(senderDisplay) ? "无昵称" : highlightSpans(senderDisplay.replace(";", "; ")));

        //发送时间
        long timeStamp = email.send_time;

        //该文件夹显示创建日期
        if (folderIndex == 2) {
            // Either value goes into new Date(long), which reads it as milliseconds since the
            // epoch.
            timeStamp = email.createTime;
        }

        holder.sendTime.setText(DateTimeUtils.formatSessionDate(new Date(timeStamp), false));

        // Hidden first so a recycled row drops an old label. Only folder -1000 with flagType 3, 5
        // or 6 shows one; any other flagType leaves flagString null and the container hidden.
        holder.flagContainer.setVisibility(View.GONE);
        if (folderIndex==-1000){
            String flagString=null;
            if (email.flagType==3){
                flagString=activity.getString(R.string.sent);
            }else if (email.flagType==5){
                flagString=activity.getString(R.string.deleted);
            }else if (email.flagType==6){
                flagString=activity.getString(R.string.junk_email);
            }

            if (!TextUtils.isEmpty(flagString)){
                holder.flagType.setText(flagString);
                holder.flagContainer.setVisibility(View.VISIBLE);
            }
        }

        //主题
        String subjectString = email.subject;
        // Trimmed before the second empty check, so a subject made only of whitespace shows the
        // placeholder.
        if (!TextUtils.isEmpty(subjectString))
            subjectString = subjectString.trim();
        holder.subject.setText(TextUtils.isEmpty(subjectString) ? "无主题" : highlightSpans(subjectString));

        //星标
        holder.starIcon.setVisibility(email.is_star ? View.VISIBLE : View.INVISIBLE);

        //摘要
        String summaryString = email.summary;
        // Same trim-then-check rule as the subject.
        if (!TextUtils.isEmpty(summaryString))
            summaryString = summaryString.trim();
        holder.summary.setText(TextUtils.isEmpty(summaryString) ? "无正文" : highlightSpans(summaryString));

        //只有该文件夹才显示发送状态
        holder.sendState.setVisibility(View.GONE);
        // The default text is send_failed, so any sendStatus outside 1 to 4 also reads as failed,
        // but in blue.
        if (folderIndex == 2) {

            holder.sendState.setVisibility(View.VISIBLE);
            // Reset to blue on every bind, because a row recycled from a status 4 email may still
            // have red text.
            holder.sendState.setTextColor(activity.getResources().getColor(R.color.blue));

            //如果发送状态=1,那么就是等待发送
            String statusInfo = activity.getString(R.string.send_failed);

            if (email.sendStatus == 1) {
                statusInfo = activity.getString(R.string.wait_for_send);
            } else if (email.sendStatus == 2) {
                statusInfo = activity.getString(R.string.sending);
            } else if (email.sendStatus == 3) {
                statusInfo = activity.getString(R.string.send_success);
            } else if (email.sendStatus == 4) {
                statusInfo = activity.getString(R.string.send_failed);
                holder.sendState.setTextColor(activity.getResources().getColor(R.color.red));
                // The failure reason follows the status text after " : ".
                statusInfo += " : " + email.sendFailInfo;
            }

            holder.sendState.setText(statusInfo);
        }

        return convertView;
    }

    //尝试提取样式信息,必须是<span style='color:red;'></span>这样的样式才行
    private SpannableStringBuilder highlightSpans(String targetString) {

        // Collects every non-greedy <span ...>...</span> match first, then replaces each one in
        // turn with its inner text colored from its style. Each replacement shortens the builder,
        // so each later original offset is moved left by the running total of removed characters.
        String regex = "<span.*?>.*?</span>";
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(targetString);

        // Starts as the raw text, so anything outside span tags keeps its characters and gets no
        // color.
        SpannableStringBuilder style = new SpannableStringBuilder(targetString);

        List<MatchResult> results = new ArrayList<>();

        while (matcher.find()) {
            results.add(matcher.toMatchResult());
        }

        //上一个替换的字符差
        int lastDiff = -1;

        for (int i = 0; i < results.size(); i++) {

            MatchResult mr = results.get(i);
            String spanS = mr.group();

            //提取文本
            String content = stripSpanTags(spanS);

            //提取颜色
            int textColor = parseSpanColor(spanS);

            SpannableString rSpan = new SpannableString(content);
            rSpan.setSpan(new ForegroundColorSpan(textColor), 0, content.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            if (lastDiff == -1) { //第一个不需要做处理

                style.replace(mr.start(), mr.end(), rSpan);
                // Example: <span style='color:red;'>ab</span> is 34 characters and leaves 2, so
                // lastDiff becomes 32, and a second match found at original offset 40 is replaced
                // at 8.
                lastDiff = (mr.end() - mr.start()) - content.length();

            } else { //第二个之后都要计算上一个的差

                int newStart = mr.start() - lastDiff;
                int newEnd = mr.end() - lastDiff;

                style.replace(newStart, newEnd, rSpan);

                // Accumulates, so the third and later matches are moved by all earlier removals,
                // not only the previous one.
                lastDiff += (newEnd - newStart) - content.length();
            }

            Log.i("hello", spanS);
        }

        return style;
    }

    //获取color:#00000;颜色,支持的格式:
    //1:'color:#333'
    private int parseSpanColor(String spanString) {

        // Only a single-quoted value matches, e.g. 'color:red;' reduces to red; a double-quoted
        // style leaves the default. When several matches appear, the last one that parses wins.
        String regex = "'color:.+?'";
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(spanString);

        // White is returned when nothing matches or no value parses.
        int color = Color.WHITE;

        while (matcher.find()) {

            String colorString = matcher.group();

            //去除引号、前缀、分号和空格
            colorString = colorString.replace("'", "").replace("color:", "");
            colorString = colorString.replace(";", "").trim();

            try {
                // Color.parseColor throws IllegalArgumentException for text it cannot read; the
                // exception is caught, its stack trace printed, and the previous color kept.
                color = Color.parseColor(colorString);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return color;
    }

    //去除text标签比如<span style='color:red;'>测试</span>
    private String stripSpanTags(String spanString) {

        // Removes every opening and closing span tag and keeps the text between them, e.g. <span
        // style='color:red;'>ab</span> yields ab. Input with no tag returns null; highlightSpans
        // only passes whole span matches, which always contain a tag.
        String regex = "<span.*?>|</span>";
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(spanString);

        if (matcher.find())
            return matcher.replaceAll("");

        return null;
    }

    /**
     * Row view cache stored as the tag of each inflated fsmail_item view, so recycled rows skip
     * findViewById.
     */
    public static class ViewHolder {

        public ImageView selectIcon;
        public ImageView signOneIcon;
        public ImageView signTwoIcon;
        public ImageView signThreeIcon;
        public TextView sender;
        public TextView sendTime;
        public TextView subject;
        public ImageView starIcon;
        public TextView summary;
        public TextView sendState;

        public FrameLayout flagContainer;
        public TextView flagType;

        public View divider;
    }
}
