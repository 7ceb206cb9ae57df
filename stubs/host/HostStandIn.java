/*
 * Stand-in for the host app that loads the plug-in (the maker's main app cannot be had): the
 * signed-in user and enterprise, the colleague list, person pages, CRM screens, file preview, the
 * two status-bar notifications, the JS-API web activity, the message service and the image loader.
 * Each does the least that lets the plug-in's code run and shows what it was asked: a "host:" line
 * on standard output and, for a page, a plain HostPageActivity (JsApiWebActivity for a web page).
 * register() hands it all to the plug-in; the start and the tests call it.
 */
package host;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.fs.fsprobuf.ServerProtobuf;
import com.mibetra.fs.context.CacheEmployeeData;
import com.mibetra.fs.context.FSContextManager;
import com.mibetra.fs.context.UserContext;
import com.mibetra.fs.pluginapi.Account;
import com.mibetra.fs.pluginapi.HostInterfaceManager;
import com.mibetra.fs.pluginapi.IFSNotification;
import com.mibetra.fs.pluginapi.IHostInterface;
import com.mibetra.fs.pluginapi.IJsApiWebActivity;
import com.mibetra.fs.pluginapi.IThGoPage;
import com.mibetra.fs.pluginapi.contact.beans.AEmpSimpleEntity;
import com.mibetra.fs.pluginapi.crm.ICrm;
import com.mibetra.fs.pluginapi.crm.old_beans.FeedAttachEntity;
import com.mibetra.fs.pluginapi.crm.type.CoreObjType;
import com.mibetra.fs.pluginapi.fileserver.FileServiceBinder;
import com.mibetra.fs.pluginapi.fileserver.IFileServer;
import com.mibetra.fs.pluginapi.fsmail.IFSMailSendEmailNotification;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.sybefen.dataimpl.msg.ITaskListener;
import com.sybefen.dataimpl.msg.MsgDataController;

import org.robolectric.Shadows;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class HostStandIn implements IHostInterface, IJsApiWebActivity, ICrm, IThGoPage, IFSNotification,
        IFSMailSendEmailNotification {

    private final Application mApp;

    private HostStandIn(Application app) {
        mApp = app;
    }

    /**
     * Signs in the user of the stub mail proxy's data (mailproxy/mailboxes.json: "user", "colleagues") and hands
     * the host's parts to the plug-in.
     */
    public static void register(Application app) throws IOException {
        InputStream in = HostStandIn.class.getResourceAsStream("/mailproxy/mailboxes.json");
        JSONObject data = JSON.parseObject(new String(readAll(in), StandardCharsets.UTF_8));
        in.close();
        JSONObject user = data.getJSONObject("user");
        List<AEmpSimpleEntity> employees = new ArrayList<AEmpSimpleEntity>();
        employees.add(employee(user.getIntValue("id"), user.getString("name"), null));
        for (Object o : data.getJSONArray("colleagues")) {
            JSONObject colleague = (JSONObject) o;
            employees.add(employee(colleague.getIntValue("id"), colleague.getString("name"),
                    colleague.getString("email")));
        }
        FSContextManager.setCurUserContext(new UserContext(new Account(user.getString("ea"), user.getIntValue("id")),
                new CacheEmployeeData(employees)));
        HostInterfaceManager.setHostInterface(new HostStandIn(app));
        MsgDataController.setInstance(new MsgDataController() {
            @Override
            public void CreateDiscussionSession(ServerProtobuf.CreateDiscussionSessionArg arg, ITaskListener listener) {
                log("create discussion session " + arg);
                listener.onSuccess(arg);
            }
        });
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(app));
        Shadows.shadowOf(app).setComponentNameAndServiceForBindService(IFileServer.g_FileServiceComponentName,
                new FileServiceBinder(new HostFileServer(new File(app.getFilesDir(), "host_files"))));
    }

    /** The name is spelt as the mail address's local part, which the data writes in pinyin. */
    private static AEmpSimpleEntity employee(int id, String name, String email) {
        AEmpSimpleEntity e = new AEmpSimpleEntity();
        e.employeeID = id;
        e.name = name;
        e.nameSpell = email == null ? "" : email.substring(0, email.indexOf('@'));
        return e;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    static void log(String text) {
        System.out.println("host: " + text);
    }

    @Override
    public Application getApp() {
        return mApp;
    }

    @Override
    public IJsApiWebActivity getJsApiWebActivity() {
        return this;
    }

    @Override
    public void startActivity(Context context, String url) {
        JsApiWebActivity.start(context, url, null);
    }

    @Override
    public void startActivity(Context context, String url, String title, boolean showTitle, boolean showBack,
                              boolean h5TitleCanChangeTitleBar) {
        JsApiWebActivity.start(context, url, title);
    }

    @Override
    public void gotoPersonDetailFloatActivity(Activity activity, int employeeId) {
        HostPageActivity.show(activity, "我的详情", "员工 " + employeeId);
    }

    @Override
    public void gotoXPersonActivity(Activity activity, int employeeId, String title, boolean fromPlugin) {
        HostPageActivity.show(activity, "同事", "员工 " + employeeId + " " + title);
    }

    @Override
    public ICrm getICrm() {
        return this;
    }

    @Override
    public void go2ViewCrmObject(Activity activity, CoreObjType type, String crmId) {
        HostPageActivity.show(activity, "CRM", "查看 " + type.apiName + " " + crmId);
    }

    @Override
    public void go2AddCrmObject(Activity activity, String apiName, boolean fromPlugin, Bundle extras) {
        HostPageActivity.show(activity, "CRM", "新建 " + apiName + " " + extras);
    }

    @Override
    public IThGoPage getThGoPage() {
        return this;
    }

    @Override
    public void previewFile(Activity activity, FeedAttachEntity attach) {
        HostPageActivity.show(activity, "文件预览",
                attach.attachName + " (" + attach.attachSize + " 字节) " + attach.attachPath);
    }

    @Override
    public IFSNotification getFSNotification() {
        return this;
    }

    @Override
    public void showNotification(String title, String text) {
        log("notification: " + title + " " + text);
    }

    @Override
    public void hideNotification() {
        log("notification hidden");
    }

    @Override
    public IFSMailSendEmailNotification getFSMailSendEmailNotification() {
        return this;
    }

    @Override
    public void showSendEmailNotification() {
        log("sending mail notification shown");
    }

    @Override
    public void updateSendEmailProgress(int progress) {
        log("sending mail " + progress + "%");
    }

    @Override
    public void hideSendEmailNotification() {
        log("sending mail notification hidden");
    }
}
