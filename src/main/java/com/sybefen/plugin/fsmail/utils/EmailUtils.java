/*
 * Converts between the mail plugin's server results, send arguments, UI models and contact beans,
 * and parses address strings. Strings of the form "Name <addr>" are split into nickname and
 * address by parseEmailItem, or reduced to the bare address by extractAddress. Each list converter
 * either drops or keeps the entries it cannot parse. Several helpers change flags in place on the
 * EmailModel entries of a list, matched by id. Pending sends (EmailSendArg) become EmailModel
 * entries that look failed; their failedId is the arg's createTime, so findFailedEmailById and
 * removeFailedSend can find them again by that value.
 */
package com.sybefen.plugin.fsmail.utils;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.mibetra.fs.pluginapi.AccountManager;
import com.mibetra.fs.pluginapi.HostInterfaceManager;
import com.mibetra.fs.pluginapi.fsmail.models.FSMailModel;
import com.sybefen.plugin.fsmail.R;
import com.sybefen.plugin.fsmail.business.arguments.EmailSendArg;
import com.sybefen.plugin.fsmail.business.results.AttachmentResult;
import com.sybefen.plugin.fsmail.business.results.EmailContactsResult;
import com.sybefen.plugin.fsmail.business.results.EmailDetailResult;
import com.sybefen.plugin.fsmail.business.results.EmailResult;
import com.sybefen.plugin.fsmail.business.results.FolderResult;
import com.sybefen.plugin.fsmail.models.AttachmentModel;
import com.sybefen.plugin.fsmail.models.EmailItemModel;
import com.sybefen.plugin.fsmail.models.EmailModel;
import com.sybefen.plugin.fsmail.mvp.model.bean.FSMailContactsBean;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class EmailUtils {

	/**
	 * 根据文件夹Type获取系统文件夹Id
	 * @param folders
	 * @param type
	 * @return
	 */
	public static int getFolderIdByType(List<FolderResult> folders,int type){
		// -1 is returned when the list is null, empty, or has no folder of the requested type.
		int fid = -1;
		if(folders == null || folders.size() == 0){
			return fid;
		}
		
		for(int i = 0;i < folders.size();i++){
			FolderResult serverFolder = folders.get(i);
			// There is no break, so when several folders share the type, the last one in the list
			// wins. Its long id is narrowed to int by the cast.
			if(serverFolder.type == type){
				fid = (int)serverFolder.id;
			}
		}
		
		return fid;
	}
	
	/**
	 * 根据文件夹Type获取文件夹名称
	 * @param ctx
	 * @param type
	 * @return
	 */
	public static String getFolderName(Context ctx,int type){
		// Any type not handled below, such as 7, leaves the name null, so callers must handle a
		// missing name.
		String fname = null;
		if(type == 1){
			fname = ctx.getString(R.string.inbox);
		}else if(type == 2){
			fname = ctx.getString(R.string.outbox);
		}else if(type == 3){
			fname = ctx.getString(R.string.sent);
		}else if(type == 4){
			fname = ctx.getString(R.string.draft_box);
		}else if(type == 5){
			fname = ctx.getString(R.string.deleted);
		}else if(type == 6){
			fname = ctx.getString(R.string.junk_email);
		}else if(type == 100){
			fname = ctx.getString(R.string.custom_folder);
		}else if(type == -1000){
			fname = ctx.getString(R.string.star_email);
		}else if(type == -1010){
			fname = ctx.getString(R.string.unread_email);
		}else if(type == 98){
			fname = ctx.getString(R.string.crm_email);
		}

		return fname;
	}
	

	
	/**
	 * 提取邮件的原始地址(不带昵称)
	 * @param address
	 * @return
	 */
	public static String extractAddress(String address){
		if(TextUtils.isEmpty(address)){
			return null;
		}
		
		if(address.contains("@") == false){
			return address;
		}
		
		if(address.contains("<") == false){
			return address;
		}
		
		if(address.contains(">") == false){
			return address;
		}
		
		int indexLeft = address.indexOf("<");
		int indexRight = address.lastIndexOf(">");
		
		if(indexRight < indexLeft){
			return null;
		}
		
		return address.substring(indexLeft + 1,indexRight).trim();
	}
	
	/**
	 * 提取邮件的原始地址列表(不带昵称)
	 * @param addresses
	 * @return
	 */
	public static List<String> extractAddresses(List<String> addresses){
		List<String> rets = new ArrayList<String>();
		// No entry is dropped, so the output keeps the input's size and order, with null wherever
		// extractAddress returned null.
		for(String address : addresses){
			rets.add(extractAddress(address));
		}
		
		return rets;
	}
	
	
	/**
	 * 把邮箱地址字符串解析成邮件对象
	 * @param address
	 * @return
	 */
	public static EmailItemModel parseEmailItem(String address){
		if(TextUtils.isEmpty(address)){
			return null;
		}
		
		if(address.contains("@") == false){
			return null;
		}
		
		if(address.contains("<") == false){
			return null;
		}
		
		if(address.contains(">") == false){
			return null;
		}
		
		EmailItemModel ret = new EmailItemModel();
		
		int indexLeft = address.indexOf("<");
		int indexRight = address.lastIndexOf(">");
		
		if(indexRight < indexLeft){
			return null;
		}
		
		
		ret.nickname = address.substring(0, indexLeft).trim();
		ret.email = address.substring(indexLeft + 1,indexRight).trim();
		return ret;
	}
	
	/**
	 * 把邮箱地址列表字符串解析成邮件对象列表
	 * @param addresses
	 * @return
	 */
	public static List<EmailItemModel> parseEmailItems(List<String> addresses){
		List<EmailItemModel> rets = new ArrayList<EmailItemModel>();
		if(addresses == null ||  addresses.size() == 0){
			return rets;
		}
		for(String address : addresses){
			EmailItemModel item = parseEmailItem(address);
			// Entries that parseEmailItem rejects are skipped, so the result can be shorter than
			// the input.
			if(item != null){
				rets.add(item);
			}
		}
		
		return rets;
	}
	
	
	/**
	 * 邮件地址列表的格式化
	 * @param items
	 * @return
	 */
	public static String formatEmailItems(List<EmailItemModel> items){
		if(items == null || items.size() == 0){
			return "";
		}
		
		StringBuilder sb = new StringBuilder();
		for(EmailItemModel item : items){
            sb.append("\""+item.nickname + "\"&lt;" + item.email + "&gt;;");
		}
		
		return sb.toString();
	}
	
	/**
	 * 把result中的邮件解析成model
	 * @param result
	 * @return
	 */
	public static EmailModel toEmailModel(EmailResult result){
		EmailModel ret = null;
		
		if(result == null){
			return null;
		}
		
		ret = new EmailModel();
		
		ret.id = result.id;
		
		// When the sender string is not in "Name <addr>" form, the raw string is kept as
		// sender_email and sender_nickname is not set.
		EmailItemModel fromItem = parseEmailItem(result.from);
		if(fromItem != null){
			ret.sender_nickname = fromItem.nickname;
			ret.sender_email = fromItem.email;
		}else{
			ret.sender_email = result.from;
		}

		ret.toList = parseEmailItems(result.toList);
		
		ret.attachmentCount = result.attachmentCount;
		
		ret.send_time = result.sendDate;
		ret.subject = result.subject;
		
		ret.summary = result.summary;
		
		ret.is_read = result.read;
		ret.is_star = result.flagged;
		ret.is_replied = result.answered;
		
		ret.orderId = result.orderId;
		ret.sendStatus = result.sendStatus;
		ret.createTime = result.createTime;
		ret.flagType = result.flagType;
		ret.sendFailType = result.sendFailType;
		ret.sendFailInfo = result.sendFailInfo;
		
		
		ret.folderName = result.folderName;
		ret.readCount = result.readCount;
		
		ret.ccList = parseEmailItems(result.ccList);
		
		return ret;
	}
	
	
	
	/**
	 * 把result列表中的邮件解析成model列表
	 * @param results
	 * @return
	 */
	public static List<EmailModel> toEmailModels(List<EmailResult> results){
		List<EmailModel> rets = new ArrayList<EmailModel>();
		
		if(results == null || results.size() == 0){
			return rets;
		}
		
		// toEmailModel returns null only for a null result, so only null entries in the list are
		// skipped.
		for(EmailResult result : results){
			EmailModel item = toEmailModel(result);
			if(item != null){
				rets.add(item);
			}
		}
		
		return rets;
	}
	
	
	/**
	 * 根据id从邮件列表中查找出邮件
	 * @param ls
	 * @param id
	 * @return
	 */
	public static EmailModel findEmailById(List<EmailModel> ls,long id){
		EmailModel ret = null;
		
		if(ls == null || ls.size() == 0){
			return ret;
		}
		
		for(int i = 0;i < ls.size();i++){
			EmailModel em = ls.get(i);
			// The first model with a matching id is returned; when none matches, the result is
			// null.
			if(em.id == id){
				ret = em;
				break;
			}
		}
		
		return ret;
	}
	
	/**
	 * 根据错误Id从邮件列表中找出邮件模型
	 * @param ls
	 * @param failedId
	 * @return
	 */
	public static EmailModel findFailedEmailById(List<EmailModel> ls,long failedId){
		EmailModel ret = null;
		
		if(ls == null || ls.size() == 0){
			return ret;
		}
		
		for(int i = 0;i < ls.size();i++){
			EmailModel em = ls.get(i);
			// The failedId > 0 guard means a search for 0 or a negative id never matches any
			// model.
			if(em.failedId > 0 && em.failedId == failedId){
				ret = em;
				break;
			}
		}
		
		return ret;
	}
	
	
	/**
	 * 把Result转成附件模型
	 * @param result
	 * @return
	 */
	public static AttachmentModel toAttachmentModel(AttachmentResult result){
		// The result must be non-null, because it is dereferenced at once; its fields are copied
		// one to one.
		AttachmentModel ret = new AttachmentModel();
		ret.fileName = result.name;
        ret.fileSize = result.size;
        ret.fileUrl = result.url;
        ret.index = result.index;
        ret.fileId = result.fileId;
        
        return ret;
	}
	
	
	/**
	 * 把Result列表转成附件列表
	 * @param ls
	 * @return
	 */
	public static List<AttachmentModel> toAttachmentModels(List<AttachmentResult> ls){
		List<AttachmentModel> ret = new ArrayList<AttachmentModel>();
		
		if(ls == null || ls.size() == 0){
			return ret;
		}
		
		// Every entry is converted and none is skipped, so positions in the output match the
		// input.
		for(int i = 0;i < ls.size();i++){
			AttachmentResult result = ls.get(i);
			AttachmentModel item = toAttachmentModel(result);
			ret.add(item);
		}
		
		return ret;
	}
	
	
	/**
	 * 把AttachmentArg转成AttachmentModel
	 * @param arg
	 * @return
	 */
	public static AttachmentModel toAttachmentModelFromArg(EmailSendArg.AttachmentArg arg){
		AttachmentModel ret = new AttachmentModel();
		
		ret.fileName = arg.name;
        ret.fileSize = arg.size;
        ret.fileUrl = arg.url;
        ret.index = arg.index;
        ret.fileId = arg.fileId;
		
		return ret;
	}
	
	
	/**
	 * 把AttachmentArg列表转成AttachmentModel列表
	 * @param args
	 * @return
	 */
	public static List<AttachmentModel> toAttachmentModelsFromArgs(List<EmailSendArg.AttachmentArg> args){
		List<AttachmentModel> ret = new ArrayList<AttachmentModel>();
		
		if(args == null || args.size() == 0){
			return ret;
		}
		
		for(int i = 0;i < args.size();i++){
			AttachmentModel item = toAttachmentModelFromArg(args.get(i));
			ret.add(item);
		}
		
		return ret;
	}
	
	/**
	 * 把服务端的邮件详情result数据转成模型
	 * @param result
	 * @return
	 */
	public static EmailModel toEmailDetailModel(EmailDetailResult result){
		// Unlike toEmailModel, there is no null check here, so the result must be non-null. This
		// method also fills bcc, body, attachments and resources.
		EmailModel detail = new EmailModel();
		
		detail.id = result.id;
		
		EmailItemModel fromItem = parseEmailItem(result.from);
		if(fromItem != null){
			detail.sender_nickname = fromItem.nickname;
			detail.sender_email = fromItem.email;
		}else{
			detail.sender_email = result.from;
		}
		
		
		detail.toList = parseEmailItems(result.toList);
		detail.ccList = parseEmailItems(result.ccList);
		detail.bccList = parseEmailItems(result.bccList);

		detail.send_time = result.sendDate;
		detail.subject = result.subject;
        detail.body = result.content;
        detail.attachmentList = toAttachmentModels(result.attachments);
        detail.is_replied = result.answered;
        detail.is_star = result.flagged;
        detail.createTime = result.createTime;
        detail.sendStatus = result.sendStatus;
        detail.sendFailType = result.sendFailType;
        detail.resources = result.resources;
        
        return detail;
	}
	
	
	/**
	 * 联系人模型列表转成昵称字符串
	 * @param items
	 * @return
	 */
	public static String joinNicknames(List<EmailItemModel> items){
		StringBuffer ret = new StringBuffer();
		// Every nickname is followed by ';', so ["Bob", "Ann"] gives "Bob;Ann;". A null nickname
		// appears as "null" through string concatenation, and the list itself must be non-null.
		for(int i = 0;i < items.size();i++){
			ret.append(items.get(i).nickname + ";");
		}
		return ret.toString();
	}
	
	
	
	/**
	 * 修改邮件列表中某个邮件的已读状态
	 * @param ls
	 * @param id
	 * @param isRead
	 */
	public static void setReadState(List<EmailModel> ls,long id,boolean isRead){
		if(ls == null){
			return;
		}
		
		// Every entry with the id is updated, not only the first; a null list is ignored.
		for(int i = 0;i < ls.size();i++){
			EmailModel em = ls.get(i);
			if(em.id == id){
				em.is_read = isRead;
			}
		}
	}
	
	
	/**
	 * 修改邮件列表中某个邮件的星标状态
	 * @param ls
	 * @param id
	 * @param isStar
	 */
	public static void setStarState(List<EmailModel> ls,long id,boolean isStar){
		if(ls == null){
			return;
		}
		
		for(int i = 0;i < ls.size();i++){
			EmailModel em = ls.get(i);
			if(em.id == id){
				em.is_star = isStar;
			}
		}
	}
	
	
	
	/**
	 * 修改邮件列表中某个邮件已回复的状态
	 * @param ls
	 * @param id
	 */
	public static void setRepliedState(List<EmailModel> ls,long id){
		if(ls == null){
			return;
		}
		
		// This only ever sets the flag to true; nothing here clears it.
		for(int i = 0;i < ls.size();i++){
			EmailModel em = ls.get(i);
			if(em.id == id){
				em.is_replied = true;
			}
		}
	}
	
	
	
	/**
	 * 把字符串用";"或者","来拆分成数组
	 * @param str
	 * @return
	 */
	public static List<String> splitAddresses(String str){
		List<String> rets = new ArrayList<String>();
		if(!TextUtils.isEmpty(str)){
			
			// Both ';' and ',' split the string. Empty pieces, such as those from "a;;b", are
			// dropped, but whitespace is not trimmed, so "a; b" gives "a" and " b".
			String[] arr = str.split("[;,]");
			if(arr != null && arr.length > 0){
				for(String item : arr){
					if(!TextUtils.isEmpty(item)){
						rets.add(item);
					}
				}
			}
		}
		
		return rets;
	}
	
	
	/**
	 * 邮箱地址字符串数组转成模型数组
	 * @param addresses
	 * @return
	 */
	public static List<EmailItemModel> toEmailItemModels(List<String> addresses){
		List<EmailItemModel> ret = new ArrayList<EmailItemModel>();
		
		if(addresses ==null || addresses.size() == 0){
			return ret;
		}
		
		for(String str : addresses){
			String email = extractAddress(str);
			if(!TextUtils.isEmpty(email) && RegexUtils.isValidEmail(email)){
				EmailItemModel item = new EmailItemModel();
				item.email = email;
				String[] arr = email.split("@");
				item.nickname = arr[0];
				ret.add(item);
			}
		}
		
		return ret;
	}
	
	
	
	/**
	 * 判断有效的地址列表
	 * @param str
	 * @return
	 */
	public static boolean isValidAddressList(String str){
		boolean ret = false;
		if(!TextUtils.isEmpty(str)){
			String[] arr = str.split("[;,]");
			if(arr != null && arr.length > 0){
				for(String item : arr){
					if(!TextUtils.isEmpty(item)){
						EmailItemModel address = EmailUtils.parseEmailItem(item);
						if(address != null && !TextUtils.isEmpty(address.email) && RegexUtils.isValidEmail(address.email)){
						}else{
							return ret;
						}
					}
				}
			}
			
			ret = true;
		}
		
		return ret;
	}
	
	
	
	/**
	 * 打开员工详情
	 * @param ctx
	 * @param employeeId
	 * @param title
	 */
	public static void openPersonDetail(Activity ctx,int employeeId,String title){
		// The signed-in account's own employee id opens the floating person-detail page; any other
		// id opens the regular person page with the given title.
		if(employeeId == AccountManager.getAccount().getEmployeeIntId()){
            HostInterfaceManager.getHostInterface().gotoPersonDetailFloatActivity(ctx, employeeId);
        }else{
        	HostInterfaceManager.getHostInterface().gotoXPersonActivity(ctx, employeeId, title, true);
        }
	}
	
	/**
	 * 把异步发送参数转成邮件模型
	 * @param arg
	 * @return
	 */
	public static EmailModel toEmailModelFromSendArg(EmailSendArg arg){
		EmailModel ret = null;
		
		if(arg == null){
			return ret;
		}
		
		ret = new EmailModel();
		
		// An id of -1 marks the model as not yet stored on the server. findFailedEmailById finds
		// it by failedId instead, and removeFailedSend removes its arg by the same createTime.
		ret.id = -1;
		
		//把创建时间作为错误Id
		ret.failedId = arg.createTime;
		
		ret.createTime = arg.expireTime;
		ret.send_time = arg.expireTime;
		
		ret.subject = arg.subject;
		ret.body = arg.content;
		
		ret.toList = toEmailItemModels(arg.toAddresses);
		ret.ccList = toEmailItemModels(arg.ccAddresses);
		ret.bccList = toEmailItemModels(arg.bccAddresses);

		ret.attachmentList.addAll(toAttachmentModelsFromArgs(arg.attachmentArgs));
		// Attachment args come first, followed by the already-built attachment models.
		ret.attachmentList.addAll(arg.attachmentModels);
		
		
		//错误状态
		ret.sendStatus = -1;
		//错误号
		ret.sendFailType = -1;
		
		ret.sendFailInfo = "网络异常";
		
		return ret;
	}
	
	
	/**
	 * 把异步发送参数列表转成邮件模型列表
	 * @param args
	 * @return
	 */
	public static List<EmailModel> toEmailModelsFromSendArgs(List<EmailSendArg> args){
		List<EmailModel> rets = new ArrayList<EmailModel>();
		// Null or empty input falls through to an empty list.
		if(args == null || args.size() == 0){
			
		}else{
			for(EmailSendArg item : args){
				EmailModel model = toEmailModelFromSendArg(item);
				if(model != null){
					rets.add(model);
				}
			}
		}
		
		return rets;
	}
	
	
	/**
	 * 移除指定创建时间的发送列表邮件
	 * @param args
	 * @param createTime
	 */
	public static void removeFailedSend(List<EmailSendArg> args,long createTime){
		if(args == null || args.size() == 0){
			return;
		}
		// Only a positive createTime is searched for, and only the first matching arg is removed.
		// The break stops the loop right after remove shifts the later elements down.
		if(createTime > 0){
			for(int i = 0;i < args.size();i++){
				if(args.get(i).createTime == createTime){
					args.remove(i);
					break;
				}
			}
		}
	}
	
	
	
	/**
	 * 获取邮件条目的展示名称
	 * 优先显示昵称，如果没有昵称则显示邮箱名
	 * @param item
	 * @return
	 */
	public static String getDisplayName(EmailItemModel item){
		String ret = null;
		if(item == null){
			return ret;
		}
		
		if(TextUtils.isEmpty(item.nickname)){
			if(!TextUtils.isEmpty(item.email)){
				int index = item.email.indexOf("@");
				if(index >= 0){
					ret = item.email.substring(0, index);
				}
			}
		}else{
			ret = item.nickname;
		}
		
		return ret;
	}
	
	
	
	/**
	 * Each call creates a new random uuid and reduces every recipient list to bare addresses. Only
	 * the local file paths of attachmentModels are carried over; attachmentArgs are not. The three
	 * address lists must be non-null for extractAddresses.
	 */
	public static FSMailModel toFSMailModel(EmailSendArg arg){
		FSMailModel ret = new FSMailModel();
		ret.uuid = UUID.randomUUID().toString();
		ret.to = extractAddresses(arg.toAddresses);
		ret.cc = extractAddresses(arg.ccAddresses);
		ret.bcc = extractAddresses(arg.bccAddresses);
		ret.subject = arg.subject;
		ret.body = arg.content;
		ret.attachment = new ArrayList<String>();
		if(arg.attachmentModels !=null && arg.attachmentModels.size() > 0){
			for(AttachmentModel item : arg.attachmentModels){
				ret.attachment.add(item.filePath);
			}
		}
		return ret;
	}
	
	
	
	public static EmailItemModel toEmailItemModel(FSMailContactsBean contacts){
		EmailItemModel ret = new EmailItemModel();
		ret.nickname = contacts.name;
		ret.email = contacts.email;
		ret.id = contacts.id;
		// A contact without an id gets a random UUID, so two conversions of the same id-less
		// contact give different ids.
		if(TextUtils.isEmpty(ret.id)){
			ret.id = UUID.randomUUID().toString();
		}
		return ret;
	}


	public  static List<EmailItemModel> toEmailItemModelsFromContacts(List<FSMailContactsBean> beans){
		List<EmailItemModel> ret = new ArrayList<EmailItemModel>();
		// The list must be non-null; every bean is converted, in order.
		for(FSMailContactsBean item : beans){
			ret.add(toEmailItemModel(item));
		}
		return ret;
	}

	public static FSMailContactsBean toContactsBean(EmailItemModel item){
		FSMailContactsBean ret = new FSMailContactsBean();
		ret.id = item.id;
		if(TextUtils.isEmpty(ret.id)){
			ret.id = UUID.randomUUID().toString();
		}
		ret.name = item.nickname;
		ret.email = item.email;
		return ret;
	}
	
	
	
	public static ArrayList<FSMailContactsBean> toContactsBeans(List<EmailItemModel> items){
		ArrayList<FSMailContactsBean> ret = new ArrayList<FSMailContactsBean>();
		for(EmailItemModel item : items){
			ret.add(toContactsBean(item));
		}
		return ret;
	}


	public static FSMailContactsBean toContactsBeanFromResult(EmailContactsResult result){
		FSMailContactsBean model = new FSMailContactsBean();

		// A fresh random id is made on every call, so the same server contact gets a different id
		// each time. The other fields are mapped across different names: account to email, type to
		// contactType, userId to status, company to department, and crmId to subtitle.
		model.id = UUID.randomUUID().toString();
		model.name = result.name;
		model.email = result.account;
		model.contactType = result.type;
		model.status = result.userId;
		model.department = result.company;
		model.subtitle = result.crmId;
		return model;
	}

	public static ArrayList<FSMailContactsBean> toContactsBeansFromResults(List<EmailContactsResult> ls){
		ArrayList<FSMailContactsBean> ret = new ArrayList<FSMailContactsBean>();
		// The list must be non-null; every result is converted, in order.
		for(EmailContactsResult result : ls){
			ret.add(toContactsBeanFromResult(result));
		}
		return ret;
	}
	
}
