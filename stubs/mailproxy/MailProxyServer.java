/*
 * Stand-in for the mail proxy server, which cannot be had: the FHE/EM1AEMAILPROXY/emailproxy actions, the
 * attachment upload (/open/emailproxy/web/mutiFileUpload) and file download, the help pages under
 * /fsh5/email/5.4/, the notice page, the FHE/EM1AJSAPI/JsApi actions and Employee/SetEmployeeAsterisk.
 * A small working server (JDK com.sun.net.httpserver), state in memory, seeded from mailboxes.json beside it
 * (mailboxes with their mails, the signed-in user's colleagues and CRM contacts, JS-API apps, the notice).
 *
 * Tests and the start:
 *   MailProxyServer server = MailProxyServer.start();  // free loopback port, fresh state from mailboxes.json
 *   server.baseUrl();                                   // "http://127.0.0.1:<port>", no trailing slash: the web base URL
 *   server.bind("zhangwei@sybefen.test");               // start as a bound user (else every mail action answers -10008)
 *   server.stop();
 * Knobs: changePassword(address, pwd) changes the password at the provider (EmailGet status 2, mail actions -10005
 * until EmailUpdate M1 gives the new one); setAuthorized(address, false) turns a 163 mailbox's client access off
 * (EmailGet status 4, mail actions -10011 but FolderList and MessageList, which answer from what is held here,
 * AuthorizationCheck 0); call(action, params) runs a mail action directly.
 * On its own: java -cp <test classes + fastjson> mailproxy.MailProxyServer [port]
 *
 * Wire: POST {base}/{controller}/{action}, body = JSON object of M-keys. The mail controller answers
 * {"M1":errorCode,"M2":message,"M3":data}; JsApi answers the flat result bean (Java field names); other
 * controllers answer {"errorCode":..,"errorMessage":..,"data":..}; the upload answers that shape too, utf-8.
 * One binding per server: the client sends nothing that names the signed-in employee.
 * Sending delivers to mailboxes held here, accepts addresses of other domains, and fails (status 4 with a reason)
 * for an unknown address on a domain held here or a malformed one.
 */
package mailproxy;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MailProxyServer implements HttpHandler {

    private static final String MAIL = "FHE/EM1AEMAILPROXY/emailproxy";
    private static final String[] KEYS = {"inbox", "outbox", "sent", "drafts", "deleted", "junk", "crm"};
    private static final int[] TYPES = {1, 2, 3, 4, 5, 6, 98};
    private static final String[] NAMES = {"收件箱", "发件箱", "已发送", "草稿箱", "已删除", "垃圾邮件", "CRM邮件"};
    /** Actions that need the mailbox itself (password right, client access on). */
    private static final String LOGIN = "|FolderList|MessageList|MessageListNew|MessageDetail|MessageUpdateFlags|MessageDelete"
            + "|MessageMove|MessageAllRead|CountUnRead|MessageSend|MessageSave|MessageShare|MessageSearch|MessageComeGoList|ReadRecordList|";
    private static final String[][] HELP = {
            {"email-qq", "QQ邮箱绑定帮助", "登录QQ邮箱网页版，在“设置 → 帐户”中开启IMAP/SMTP服务，按提示生成授权码，绑定时用授权码作为密码。"},
            {"email-163", "163邮箱绑定帮助", "登录163邮箱网页版，在“设置 → POP3/SMTP/IMAP”中开启IMAP/SMTP服务并设置客户端授权码，绑定时用授权码作为密码。"},
            {"index", "邮箱绑定帮助", "输入邮箱地址和密码即可绑定。QQ、163、126邮箱需先在网页版设置中开启IMAP/SMTP服务，并用授权码作为密码；"
                    + "无法自动识别的企业邮箱，请在高级设置中填写收信（IMAP/POP）和发信（SMTP）服务器。"}};

    static class Box {
        JSONObject d;
        List<JSONObject> folders = new ArrayList<>();
        List<JSONObject> mails = new ArrayList<>();
    }

    private final JSONObject mData;
    private final List<Box> mBoxes = new ArrayList<>();
    private final Map<String, Object[]> mFiles = new HashMap<>();     // fileId -> {name, contentType, bytes}
    private final Map<Integer, JSONObject> mSends = new HashMap<>();  // send id -> the mail in Sent / Outbox
    private final Map<String, String> mCodes = new HashMap<>();       // JS-API login code -> identifier
    private HttpServer mServer;
    private Box mBound;
    private String mBoundPwd;
    private int mMailSeq = 1000, mFolderSeq, mSendSeq, mFileSeq;

    public static MailProxyServer start() throws IOException {
        return start(0);
    }

    public static MailProxyServer start(int port) throws IOException {
        InputStream in = MailProxyServer.class.getResourceAsStream("mailboxes.json");
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        MailProxyServer s = new MailProxyServer(JSON.parseObject(new String(readAll(in), StandardCharsets.UTF_8)), server);
        in.close();
        server.createContext("/", s);
        s.mServer.start();
        return s;
    }

    public static void main(String[] args) throws IOException {
        System.out.println(start(args.length > 0 ? Integer.parseInt(args[0]) : 8080).baseUrl());
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + mServer.getAddress().getPort();
    }

    public void stop() {
        mServer.stop(0);
    }

    public synchronized void bind(String address) {
        mBound = box(address);
        mBoundPwd = mBound.d.getString("password");
    }

    public synchronized void changePassword(String address, String password) {
        box(address).d.put("password", password);
    }

    public synchronized void setAuthorized(String address, boolean authorized) {
        box(address).d.put("authorized", authorized);
    }

    private MailProxyServer(JSONObject data, HttpServer server) {
        mData = data;
        mServer = server;
        List<Object[]> seeds = new ArrayList<>();
        for (Object o : data.getJSONArray("mailboxes")) {
            Box b = new Box();
            b.d = (JSONObject) o;
            mBoxes.add(b);
            for (int i = 0; i < TYPES.length; i++) {
                b.folders.add(o("id", ++mFolderSeq, "type", TYPES[i], "name", NAMES[i], "key", KEYS[i]));
            }
            for (Object c : arr(b.d, "custom")) {
                b.folders.add(o("id", ++mFolderSeq, "type", 100, "name", c, "key", c));
            }
            for (Object m : arr(b.d, "mails")) {
                seeds.add(new Object[]{b, m});
            }
        }
        seeds.sort((x, y) -> ((JSONObject) x[1]).getString("date").compareTo(((JSONObject) y[1]).getString("date")));
        for (Object[] seed : seeds) {
            Box b = (Box) seed[0];
            JSONObject s = (JSONObject) seed[1];
            String key = s.containsKey("f") ? s.getString("f") : "inbox";
            JSONObject f = null;
            for (JSONObject x : b.folders) {
                if (x.getString("key").equals(key)) f = x;
            }
            JSONObject m = add(b, f, s.containsKey("from") ? s.getString("from") : me(b));
            fill(m, s.containsKey("to") ? arr(s, "to") : list(me(b)), arr(s, "cc"), null, s.getString("subj"), s.getString("body"));
            m.put("date", time(s.getString("date")));
            m.put("created", m.getLongValue("date"));
            m.put("read", !s.getBooleanValue("new"));
            m.put("flagged", s.getBooleanValue("star"));
            m.put("sendStatus", f.getIntValue("type") == 3 ? 3 : 0);
            for (Object a : arr(s, "att")) {
                JSONObject att = (JSONObject) a;
                String id = store(att.getString("name"), att.getString("text").getBytes(StandardCharsets.UTF_8));
                m.getJSONArray("atts").add(o("M1", att.getString("name"), "M2", m.getJSONArray("atts").size(),
                        "M3", fileUrl(id), "M4", ((byte[]) mFiles.get(id)[2]).length, "M5", id));
            }
        }
    }

    // ---------------------------------------------------------------- HTTP

    @Override
    public void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        int slash = path.lastIndexOf('/');
        String controller = path.substring(1, Math.max(1, slash)), action = path.substring(slash + 1);
        String json = "application/json; charset=utf-8", html = "text/html; charset=utf-8";
        int status = 200;
        String type = json;
        byte[] out;
        try {
            byte[] body = readAll(ex.getRequestBody());
            synchronized (this) {
                Object[] file = mFiles.get(action);
                if (path.startsWith("/fsh5/email/")) {
                    type = html;
                    out = page(action);
                    if (out == null) {
                        status = 404;
                        out = "not found".getBytes(StandardCharsets.UTF_8);
                    }
                } else if (path.startsWith("/open/emailproxy/web/file/") && file != null) {
                    type = (String) file[1];
                    out = (byte[]) file[2];
                } else if (action.equals("mutiFileUpload")) {
                    out = bytes(upload(ex.getRequestHeaders().getFirst("Content-Type"), body));
                } else {
                    JSONObject p = body.length == 0 ? null : JSON.parseObject(new String(body, StandardCharsets.UTF_8));
                    p = p == null ? new JSONObject() : p;
                    if (controller.equals(MAIL)) {
                        out = bytes(call(action, p));
                    } else if (controller.equals("FHE/EM1AJSAPI/JsApi")) {
                        out = bytes(jsApi(action, p));
                    } else if (path.equals("/Employee/SetEmployeeAsterisk")) {
                        JSONObject e = employee(p.getIntValue("employeeID"));
                        if (e != null) e.put("star", p.getBooleanValue("isAsterisk"));
                        out = bytes(o("errorCode", e == null ? -1 : 0, "errorMessage", e == null ? "员工不存在" : "", "data", e != null));
                    } else {
                        status = 404;
                        out = ("no such action: " + path).getBytes(StandardCharsets.UTF_8);
                    }
                }
            }
        } catch (Exception e) {
            status = 500;
            type = "text/plain; charset=utf-8";
            out = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, out.length);
        OutputStream os = ex.getResponseBody();
        os.write(out);
        os.close();
    }

    private byte[] page(String name) {
        String base = baseUrl() + "/fsh5/email/5.4/";
        if (name.equals("notice.html")) {
            return html("通知", "<p>" + mData.getString("notice") + "</p>"
                    + "<button onclick=\"FSMailBridge.handle('openWebView','" + base + "index.html')\">查看帮助</button> "
                    + (mBound == null ? "<button onclick=\"FSMailBridge.handle('openFSMailBindingPage','')\">去绑定</button> " : "")
                    + "<button onclick=\"FSMailBridge.handle('closeDialog','')\">知道了</button>"
                    + "<script>window.FSMailBridge&&FSMailBridge.handle('setWebContentHeight',''+document.body.scrollHeight)</script>");
        }
        for (String[] h : HELP) {
            if (name.equals(h[0] + ".html")) return html(h[1], "<p>" + h[2] + "</p>");
        }
        return null;
    }

    private static byte[] html(String title, String body) {
        return ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\">"
                + "<title>" + title + "</title></head><body><h3>" + title + "</h3>" + body + "</body></html>").getBytes(StandardCharsets.UTF_8);
    }

    /** Multipart: one part "file" per file (utf-8 file names), then "type"; stored files answer with their ids. */
    private JSONObject upload(String contentType, byte[] body) {
        JSONObject err = mBound == null ? r(-10008, "邮箱未绑定", null) : access();
        if (err != null) return o("errorCode", err.get("M1"), "errorMessage", err.get("M2"), "data", null);
        Matcher bm = Pattern.compile("boundary=\"?([^\";]+)").matcher(contentType == null ? "" : contentType);
        JSONArray data = new JSONArray();
        String all = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : bm.find() ? all.split(Pattern.quote("--" + bm.group(1))) : new String[0]) {
            int h = part.indexOf("\r\n\r\n");
            String head = h < 0 ? "" : new String(part.substring(0, h).getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
            Matcher fn = Pattern.compile("filename=\"([^\"]*)\"").matcher(head);
            if (!head.contains("name=\"file\"") || !fn.find()) continue;
            String id = store(fn.group(1), part.substring(h + 4, part.length() - 2).getBytes(StandardCharsets.ISO_8859_1));
            Object[] f = mFiles.get(id);
            data.add(o("name", f[0], "size", ((byte[]) f[2]).length, "fileId", id, "url", fileUrl(id), "contentType", f[1]));
        }
        return o("errorCode", data.isEmpty() ? -1 : 0, "errorMessage", data.isEmpty() ? "没有上传的文件" : "", "data", data);
    }

    private String store(String name, byte[] content) {
        String id = "TN_" + (++mFileSeq);
        String type = URLConnection.guessContentTypeFromName(name);
        mFiles.put(id, new Object[]{name, type == null ? "application/octet-stream" : type, content});
        return id;
    }

    private String fileUrl(String id) {
        return baseUrl() + "/open/emailproxy/web/file/" + id;
    }

    // ---------------------------------------------------------------- mail actions

    /** Runs one mail proxy action: what a POST to {base}/FHE/EM1AEMAILPROXY/emailproxy/{action} answers. */
    public synchronized JSONObject call(String action, JSONObject p) {
        Box b = mBound;
        if (b == null && !"|EmailBind|EmailManualBind|Notice|ClearAppSession|".contains("|" + action + "|")) {
            return r(-10008, "邮箱未绑定", null);
        }
        JSONObject err = LOGIN.contains("|" + action + "|") ? access() : null;
        if (err != null && !(err.getIntValue("M1") == -10011 && action.matches("FolderList|MessageList"))) return err;
        List<JSONObject> rows = new ArrayList<>();
        switch (action) {
            case "AuthorizationCheck":
                return ok(b.d.getBooleanValue("authorized") || !b.d.containsKey("authorized") ? 1 : 0);
            case "Notice":
                return ok(mData.getString("notice") == null ? "" : baseUrl() + "/fsh5/email/notice.html");
            case "ClearAppSession":
                return ok(1);
            case "EmailBind":
            case "EmailManualBind": {
                Box m = box(p.getString("M1"));
                JSONObject hosts = m == null ? null : m.d.getJSONObject("manual");
                if (m != null && action.equals("EmailBind") && hosts != null) return ok(2);
                if (m == null || !m.d.getString("password").equals(p.getString("M2"))) {
                    String domain = domain(addr(p.getString("M1")));
                    return action.equals("EmailBind") && domain.matches("qq\\.com|163\\.com|126\\.com") ? ok(-1)
                            : r(-10009, "邮箱帐号或密码错误", null);
                }
                if (action.equals("EmailManualBind")) {
                    String d = domain(m.d.getString("address"));
                    boolean imap = p.getIntValue("M3") == 2, rs = p.getIntValue("M6") == 1, ss = p.getIntValue("M9") == 1;
                    String recv = hosts != null ? hosts.getString(imap ? "imap" : "pop") : (imap ? "imap." : "pop.") + d;
                    String send = hosts != null ? hosts.getString("smtp") : "smtp." + d;
                    int rp = imap ? (rs ? 993 : 143) : (rs ? 995 : 110), sp = p.getIntValue("M8");
                    if (!recv.equalsIgnoreCase(p.getString("M4")) || p.getIntValue("M5") != rp
                            || !send.equalsIgnoreCase(p.getString("M7")) || sp != (ss ? 465 : 25) && sp != 587) {
                        return ok(-1);
                    }
                }
                mBound = m;
                mBoundPwd = p.getString("M2");
                return ok(1);
            }
            case "EmailUnBind":
                mBound = null;
                return ok(true);
            case "EmailGet": {
                int status = !mBoundPwd.equals(b.d.getString("password")) ? 2 : b.d.containsKey("authorized") && !b.d.getBooleanValue("authorized") ? 4 : 1;
                String a = b.d.getString("address");
                return ok(o("M1", mBoxes.indexOf(b) + 1, "M2", a, "M3", b.d.getString("nickname"), "M4", b.d.getString("signature"),
                        "M5", status, "M6", domain(a), "M7", 1, "M8", 0));
            }
            case "EmailUpdate":
                if (p.containsKey("M1")) {
                    boolean right = p.getString("M1").equals(b.d.getString("password"));
                    if (right) mBoundPwd = p.getString("M1");
                    return r(0, right ? "" : "密码错误", right ? 1 : 0);
                }
                if (p.containsKey("M2")) b.d.put("nickname", p.getString("M2"));
                return ok(p.containsKey("M2") ? 1 : 0);
            case "FolderList":
                for (JSONObject f : b.folders) {
                    int fails = 0;
                    for (JSONObject m : view(b, f, false, false)) {
                        if (m.getIntValue("sendStatus") == 4) fails++;
                    }
                    rows.add(o("M1", f.get("id"), "M2", f.get("type"), "M3", f.get("name"), "M4", view(b, f, false, true).size(),
                            "M5", view(b, f, false, false).size(), "M6", fails));
                }
                return ok(rows);
            case "MessageList":
            case "MessageListNew": {
                boolean sync = action.equals("MessageListNew");
                JSONObject f = p.containsKey("M1") ? folder(b, p.getLongValue("M1")) : null;
                if (p.containsKey("M1") && f == null) return r(-1, "文件夹不存在", null);
                List<JSONObject> all = view(b, f, p.getIntValue("M4") == 1, p.getIntValue(sync ? "M6" : "M7") == 1);
                long from = p.getLongValue("M2");
                for (JSONObject m : all) {
                    long id = m.getLongValue("id");
                    if (rows.size() < size(p, "M3") && (from <= 0 || (sync ? id > from : id < from))) rows.add(row(b, m));
                }
                return ok(sync ? o("M1", rows.isEmpty() ? 2 : 3, "M2", rows, "M3", all.size()) : rows);
            }
            case "MessageDetail": {
                JSONObject m = mail(b, p.getLongValue("M1"));
                if (m == null) return r(-1, "邮件不存在", null);
                if (!m.getBooleanValue("read") && m.containsKey("receiptTo")) {
                    for (Box x : mBoxes) {
                        JSONObject sent = mail(x, m.getLongValue("receiptTo"));
                        if (sent != null) sent.getJSONArray("records").add(o("M1", b.d.getString("address"), "M2", "GMT+08:00",
                                "M3", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(System.currentTimeMillis())));
                    }
                }
                m.put("read", true);
                return ok(o("M1", m.get("id"), "M2", m.get("from"), "M3", m.get("to"), "M4", m.get("cc"), "M5", m.get("bcc"),
                        "M6", m.get("date"), "M7", m.get("subject"), "M8", m.get("content"), "M9", m.get("atts"), "M10", m.get("answered"),
                        "M11", m.get("flagged"), "M12", m.get("created"), "M13", m.get("sendStatus"), "M14", m.getIntValue("failType"),
                        "M15", m.get("res")));
            }
            case "MessageUpdateFlags": {
                int n = 0;
                String key = p.containsKey("M2") ? "read" : "flagged";
                for (Object id : arr(p, "M1")) {
                    JSONObject m = mail(b, ((Number) id).longValue());
                    if (m != null) {
                        m.put(key, p.getIntValue(p.containsKey("M2") ? "M2" : "M3") == 1);
                        n++;
                    }
                }
                return ok(n);
            }
            case "MessageDelete": {
                int n = 0;
                for (Object id : arr(p, "M1")) {
                    JSONObject m = mail(b, ((Number) id).longValue());
                    if (m == null) continue;
                    int t = folder(b, m.getLongValue("folder")).getIntValue("type");
                    if (t == 5 || t == 6) b.mails.remove(m);
                    else m.put("folder", folderOfType(b, 5).get("id"));
                    n++;
                }
                return ok(n);
            }
            case "MessageMove": {
                JSONObject to = folder(b, p.getLongValue("M2"));
                int moved = 0, unmoved = 0;
                for (Object id : arr(p, "M1")) {
                    JSONObject m = mail(b, ((Number) id).longValue());
                    if (m == null || to == null || to.getIntValue("type") == 98 || m.getLongValue("folder") == to.getLongValue("id")) {
                        unmoved++;
                    } else {
                        m.put("folder", to.get("id"));
                        moved++;
                    }
                }
                return ok(o("M1", moved, "M2", unmoved));
            }
            case "MessageAllRead":
            case "CountUnRead": {
                int n = 0;
                for (JSONObject m : b.mails) {
                    int t = folder(b, m.getLongValue("folder")).getIntValue("type");
                    if (!m.getBooleanValue("read") && (action.equals("MessageAllRead") || t != 5 && t != 6)) n++;
                    if (action.equals("MessageAllRead")) m.put("read", true);
                }
                return ok(n);
            }
            case "MessageSend":
                return send(b, p);
            case "MessageSendStatus":
                for (Object id : arr(p, "M1")) {
                    JSONObject m = mSends.get(((Number) id).intValue());
                    rows.add(o("M1", id, "M2", m == null ? 4 : m.getIntValue("sendStatus")));
                }
                return ok(rows);
            case "MessageSave": {
                JSONObject m = mail(b, p.getLongValue("M1"));
                if (m == null || folder(b, m.getLongValue("folder")).getIntValue("type") != 4) {
                    m = add(b, folderOfType(b, 4), me(b));
                }
                fill(m, arr(p, "M2"), arr(p, "M3"), arr(p, "M4"), p.getString("M5"), p.getString("M6"));
                m.put("atts", atts(arr(p, "M7")));
                m.put("res", arr(p, "M8"));
                return ok(m.get("id"));
            }
            case "MessageShare": {
                JSONObject m = mail(b, p.getLongValue("M1"));
                int t = p.getIntValue("M2");
                if (m == null || t < 1 || t > 3) return r(-1, "无法分享", null);
                m.put("shared", t);
                return ok(m.getString("subject"));
            }
            case "MessageSearch":
            case "MessageComeGoList": {
                boolean search = action.equals("MessageSearch");
                String kw = (search ? p.getString("M1") : addr(p.getString("M3"))).toLowerCase();
                String fields = p.getString("M10");
                if (kw.isEmpty()) return r(-1, "请输入关键字", null);
                List<JSONObject> hits = new ArrayList<>();
                for (JSONObject m : view(b, null, false, false)) {
                    String t = folder(b, m.getLongValue("folder")).getString("key");
                    if (search) {
                        String hay = (fields == null || fields.contains("from") ? m.getString("from") : "") + "\n"
                                + (fields == null || fields.contains("toList") ? m.getString("to") : "") + "\n"
                                + (fields == null || fields.contains("ccList") ? m.getString("cc") : "") + "\n"
                                + (fields == null || fields.contains("subject") ? m.getString("subject") : "") + "\n"
                                + (fields == null ? m.getString("content").replaceAll("<[^>]*>", "") : "");
                        if (hay.toLowerCase().contains(kw)) hits.add(m);
                    } else if (!t.equals("drafts") && !t.equals("deleted") && addresses(m).contains(kw)) {
                        hits.add(m);
                    }
                }
                int page = Math.max(1, p.getIntValue(search ? "M2" : "M1")), size = size(p, search ? "M3" : "M2");
                for (int i = (page - 1) * size; i < hits.size() && i < page * size; i++) {
                    JSONObject m = hits.get(i), f = folder(b, m.getLongValue("folder"));
                    JSONObject h = o("M1", m.get("id"), "M2", m.get("from"), "M3", m.get("to"), "M4", m.get("subject"),
                            "M5", summary(m), "M6", m.getJSONArray("atts").size(), "M7", m.get("answered"), "M8", m.get("date"),
                            "M9", m.get("read"), "M10", m.get("flagged"), "M11", f.get("id"), "M12", m.get("created"), "M13", f.get("type"));
                    if (search) h.put("M14", f.get("name"));
                    rows.add(h);
                }
                return ok(search ? o("M6", hits.size(), "M7", page, "M8", rows) : o("M1", hits.size(), "M2", page, "M3", rows));
            }
            case "ReadRecordList": {
                JSONObject m = mail(b, p.getLongValue("M1"));
                if (m == null) return r(-1, "邮件不存在", null);
                JSONArray all = m.getJSONArray("records");
                int start = p.getIntValue("M2"), n = p.getIntValue("M3");
                return ok(n <= 0 ? all : all.subList(Math.min(start, all.size()), Math.min(start + n, all.size())));
            }
            case "ContractsGet":
            case "ContractsGetByType": {
                String t = action.equals("ContractsGet") ? "2" : p.getString("M1");
                Map<String, JSONObject> found = new LinkedHashMap<>();
                if (!"3".equals(t) && !"4".equals(t)) {   // recent: the mailbox's correspondents, most recent first
                    for (JSONObject m : view(b, null, false, false)) {
                        int type = folder(b, m.getLongValue("folder")).getIntValue("type");
                        for (Object s : type == 2 || type == 4 || type == 5 || type == 6 ? list() : list(m.getString("from"), m.getJSONArray("to"), m.getJSONArray("cc"))) {
                            String a = addr((String) s);
                            if (!a.equals(b.d.getString("address")) && !found.containsKey(a)) found.put(a, contact(a, name((String) s), 1, 0, "", null));
                        }
                    }
                }
                if (!"1".equals(t) && !"4".equals(t)) {
                    for (Object c : arr(mData, "colleagues")) found.put(((JSONObject) c).getString("email"), contactOf(((JSONObject) c).getString("email")));
                }
                if (!"1".equals(t) && !"3".equals(t)) {
                    for (Object c : arr(mData, "crm")) found.put(((JSONObject) c).getString("email"), contactOf(((JSONObject) c).getString("email")));
                }
                return ok(new ArrayList<>(found.values()));
            }
            case "SendFailNum": {
                int n = 0;
                for (JSONObject m : view(b, folderOfType(b, 2), false, false)) {
                    if (m.getIntValue("sendStatus") == 4) n++;
                }
                return ok(n);
            }
            default:
                return r(-1, "unknown action " + action, null);
        }
    }

    private JSONObject send(Box b, JSONObject p) {
        JSONArray to = arr(p, "M3"), cc = arr(p, "M4"), bcc = arr(p, "M5");
        List<Object> all = list(to, cc, bcc);
        if (all.isEmpty()) return r(-1, "收件人不能为空", null);
        String fail = null;
        Set<Box> targets = new LinkedHashSet<>();
        for (Object o : all) {
            String a = addr((String) o);
            Box t = box(a);
            boolean held = false;
            for (Box x : mBoxes) {
                held |= domain(x.d.getString("address")).equals(domain(a));
            }
            if (!a.matches("[^@\\s<>,;]+@[^@\\s<>,;]+\\.[^@\\s<>,;]+")) fail = "收件人地址格式错误：" + o;
            else if (t != null) targets.add(t);
            else if (held) fail = "收件人地址不存在：" + a;
        }
        String content = p.getString("M7") == null ? "" : p.getString("M7");
        if (p.getString("M13") != null) content += "<br/>" + p.getString("M13");
        JSONObject m = add(b, folderOfType(b, fail == null ? 3 : 2), me(b));
        fill(m, to, cc, bcc, p.getString("M6"), content);
        m.put("atts", atts(arr(p, "M8")));
        m.put("res", arr(p, "M9"));
        m.put("sendStatus", fail == null ? 3 : 4);
        m.put("failType", fail == null ? 0 : 1);
        m.put("failInfo", fail);
        for (Box t : fail == null ? targets : new LinkedHashSet<Box>()) {
            JSONObject c = add(t, folderOfType(t, 1), m.getString("from"));
            fill(c, to, cc, null, m.getString("subject"), content);
            c.put("atts", m.get("atts"));
            c.put("res", m.get("res"));
            c.put("read", false);
            if (p.getBooleanValue("M10")) c.put("receiptTo", m.get("id"));
        }
        JSONObject draft = mail(b, p.getLongValue("M11")); // a draft sent, or an outbox mail resent
        int was = draft == null ? 0 : folder(b, draft.getLongValue("folder")).getIntValue("type");
        if (was == 4 || was == 2) b.mails.remove(draft);
        String reply = p.getString("M14");
        JSONObject orig = reply != null && reply.matches("\\d+") ? mail(b, Long.parseLong(reply)) : null;
        if (orig != null) orig.put("answered", true);
        mSends.put(++mSendSeq, m);
        return ok(mSendSeq);
    }

    /** -10005 when the mailbox password changed since binding, -10011 when its client access is off. */
    private JSONObject access() {
        if (!mBoundPwd.equals(mBound.d.getString("password"))) return r(-10005, "邮箱密码已修改，请重新输入密码", null);
        if (mBound.d.containsKey("authorized") && !mBound.d.getBooleanValue("authorized")) {
            return r(-10011, "邮箱未开启客户端授权", null);
        }
        return null;
    }

    // ---------------------------------------------------------------- JS-API

    private JSONObject jsApi(String action, JSONObject p) throws Exception {
        JSONObject app = null;
        for (Object a : arr(mData, "apps")) {
            if (((JSONObject) a).getString("appId").equals(p.getString(action.equals("GetCheckJsApiSig") ? "M2" : "M1"))) app = (JSONObject) a;
        }
        String ea = mData.getJSONObject("user").getString("ea");
        switch (action) {
            case "GetBatchOpenUserIds":
            case "GetBatchFsUserIds": {
                boolean open = action.equals("GetBatchOpenUserIds");
                Map<String, String> ids = new LinkedHashMap<>();
                List<Object> fails = new ArrayList<>();
                for (Object o : arr(p, "M2")) {
                    String id = (String) o, found = null;
                    for (Object e : list(mData.getJSONObject("user"), mData.getJSONArray("colleagues"))) {
                        int emp = ((JSONObject) e).getIntValue("id");
                        String fs = "E." + ea + "." + emp, openId = app == null ? null : openId(app, emp);
                        if (open ? fs.equals(id) : id.equals(openId)) found = open ? openId : fs;
                    }
                    if (found == null) fails.add(id);
                    else ids.put(id, found);
                }
                return o(open ? "openUserIds" : "fsUserIds", ids, "failList", fails);
            }
            case "GetCheckJsApiSig": {
                if (app == null) return o("errcode", 40013, "errmsg", "invalid appId", "apiList", new JSONArray());
                boolean right = sha1("noncestr=" + p.getString("M4") + "&secret=" + app.getString("secret") + "&timestamp="
                        + p.getLongValue("M3") + "&url=" + p.getString("M6")).equalsIgnoreCase(p.getString("M5"));
                return o("errcode", right ? 0 : 40001, "errmsg", right ? "ok" : "invalid signature", "apiList", right ? app.get("apis") : new JSONArray(),
                        "isInWhiteList", String.valueOf(app.getBooleanValue("white")), "appLevel", app.getIntValue("level"));
            }
            case "GetCodeByFsSigAppId": {
                String id = p.getString("M2");
                boolean known = id != null && employee(id.matches(".*\\.\\d+") ? Integer.parseInt(id.substring(id.lastIndexOf('.') + 1)) : 0) != null;
                if (app == null || !known) return o("errcode", app == null ? 40013 : 40003, "code", null);
                String code = UUID.randomUUID().toString().replace("-", "");
                mCodes.put(code, id);
                return o("errcode", 0, "code", code);
            }
            case "TempFile2Forever": {
                Object[] f = mFiles.get(p.getString("M1"));
                if (f == null) return o("errcode", 40004, "errmsg", "no such temp file");
                String id = "N_" + p.getString("M1").substring(p.getString("M1").indexOf('_') + 1);
                mFiles.put(id, f);
                return o("errcode", 0, "errmsg", "ok", "path", id);
            }
            default:
                return o("errcode", -1, "errmsg", "unknown action " + action);
        }
    }

    private static String openId(JSONObject app, int employee) throws Exception {
        return "FSUID_" + sha1(app.getString("appId") + ":" + employee).substring(0, 16).toUpperCase();
    }

    private static String sha1(String s) throws Exception {
        StringBuilder sb = new StringBuilder();
        for (byte x : MessageDigest.getInstance("SHA-1").digest(s.getBytes(StandardCharsets.UTF_8))) {
            sb.append(String.format("%02x", x));
        }
        return sb.toString();
    }

    // ---------------------------------------------------------------- model helpers

    private JSONObject add(Box b, JSONObject folder, String from) {
        long now = System.currentTimeMillis();
        JSONObject m = o("id", ++mMailSeq, "folder", folder.get("id"), "from", from, "date", now, "created", now, "read", true,
                "flagged", false, "answered", false, "sendStatus", 0, "atts", new JSONArray(), "records", new JSONArray());
        b.mails.add(m);
        return m;
    }

    private void fill(JSONObject m, List<Object> to, List<Object> cc, List<Object> bcc, String subject, String content) {
        m.put("to", fmt(to));
        m.put("cc", fmt(cc));
        m.put("bcc", fmt(bcc));
        m.put("subject", subject == null ? "" : subject);
        m.put("content", content == null ? "" : content);
    }

    /** The mails of a folder (the CRM folder: mails with a CRM contact), or of every folder (the unread ones: but
     *  deleted and junk), newest first. */
    private List<JSONObject> view(Box b, JSONObject f, boolean star, boolean unread) {
        Set<String> crm = new LinkedHashSet<>();
        for (Object c : arr(mData, "crm")) {
            crm.add(((JSONObject) c).getString("email").toLowerCase());
        }
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject m : b.mails) {
            int t = folder(b, m.getLongValue("folder")).getIntValue("type");
            boolean in = f == null ? !unread || t != 5 && t != 6 : (f.getIntValue("type") == 98 ? t != 2 && t != 4 && t != 5 && t != 6 && !Collections.disjoint(crm, addresses(m))
                    : m.getLongValue("folder") == f.getLongValue("id"));
            if (in && (!star || m.getBooleanValue("flagged")) && (!unread || !m.getBooleanValue("read"))) out.add(m);
        }
        out.sort((x, y) -> Long.compare(y.getLongValue("id"), x.getLongValue("id")));
        return out;
    }

    private JSONObject row(Box b, JSONObject m) {
        JSONObject f = folder(b, m.getLongValue("folder"));
        return o("M1", m.get("id"), "M2", m.get("from"), "M3", m.get("to"), "M4", m.get("subject"), "M5", summary(m),
                "M6", m.getJSONArray("atts").size(), "M7", m.get("answered"), "M8", m.get("date"), "M9", m.get("sendStatus"),
                "M10", m.get("read"), "M11", m.get("flagged"), "M12", m.get("id"), "M13", m.get("created"), "M14", f.get("type"),
                "M15", m.getIntValue("failType"), "M16", m.get("failInfo"), "M17", f.get("name"), "M18", m.getJSONArray("records").size(),
                "M19", m.get("cc"));
    }

    private static String summary(JSONObject m) {
        String s = m.getString("content").replaceAll("<[^>]*>|&nbsp;", " ").replaceAll("\\s+", " ").trim();
        return s.length() > 100 ? s.substring(0, 100) : s;
    }

    private static JSONArray atts(List<Object> args) {
        JSONArray out = new JSONArray();
        for (Object o : args) {
            JSONObject a = (JSONObject) o;
            out.add(o("M1", a.get("M2"), "M2", out.size(), "M3", a.get("M4"), "M4", a.getLongValue("M5"), "M5", a.get("M3")));
        }
        return out;
    }

    private Set<String> addresses(JSONObject m) {
        Set<String> out = new LinkedHashSet<>();
        for (Object s : list(m.getString("from"), m.getJSONArray("to"), m.getJSONArray("cc"))) {
            out.add(addr((String) s));
        }
        return out;
    }

    private JSONObject contactOf(String a) {
        for (Object o : arr(mData, "colleagues")) {
            JSONObject c = (JSONObject) o;
            if (c.getString("email").equalsIgnoreCase(a)) return contact(a, c.getString("name"), 3, c.getIntValue("id"), c.getString("dept"), null);
        }
        for (Object o : arr(mData, "crm")) {
            JSONObject c = (JSONObject) o;
            if (c.getString("email").equalsIgnoreCase(a)) return contact(a, c.getString("name"), c.getIntValue("type"), 0, c.getString("company"), c.getString("crmId"));
        }
        return null;
    }

    private JSONObject contact(String a, String name, int type, int userId, String company, String crmId) {
        JSONObject known = type == 1 ? contactOf(a) : null;
        return o("M1", a, "M2", known != null ? known.get("M2") : name, "M3", type, "M4", known != null ? known.get("M4") : userId,
                "M5", known != null ? known.get("M5") : company, "M6", known != null ? known.get("M6") : crmId);
    }

    private JSONObject employee(int id) {
        for (Object e : list(mData.getJSONObject("user"), mData.getJSONArray("colleagues"))) {
            if (((JSONObject) e).getIntValue("id") == id) return (JSONObject) e;
        }
        return null;
    }

    private Box box(String address) {
        for (Box b : mBoxes) {
            if (b.d.getString("address").equalsIgnoreCase(addr(address))) return b;
        }
        return null;
    }

    private static JSONObject mail(Box b, long id) {
        for (JSONObject m : b.mails) {
            if (m.getLongValue("id") == id) return m;
        }
        return null;
    }

    private static JSONObject folder(Box b, long id) {
        for (JSONObject f : b.folders) {
            if (f.getLongValue("id") == id) return f;
        }
        return null;
    }

    private static JSONObject folderOfType(Box b, int type) {
        for (JSONObject f : b.folders) {
            if (f.getIntValue("type") == type) return f;
        }
        return null;
    }

    private static String me(Box b) {
        return b.d.getString("nickname") + " <" + b.d.getString("address") + ">";
    }

    /** Recipients as "Name <addr>" (the client drops entries without the brackets). */
    private JSONArray fmt(List<Object> in) {
        JSONArray out = new JSONArray();
        for (Object o : in == null ? new JSONArray() : in) {
            String s = ((String) o).trim(), a = addr(s);
            JSONObject c = contactOf(a);
            Box b = box(a);
            out.add(s.contains("<") ? s : (c != null ? c.getString("M2") : b != null ? b.d.getString("nickname") : a.replaceAll("@.*", "")) + " <" + a + ">");
        }
        return out;
    }

    private static String addr(String s) {
        if (s == null) return "";
        int lt = s.indexOf('<'), gt = s.indexOf('>');
        return (lt >= 0 && gt > lt ? s.substring(lt + 1, gt) : s).trim().toLowerCase();
    }

    private static String name(String s) {
        int lt = s.indexOf('<');
        return lt > 0 ? s.substring(0, lt).trim() : addr(s).replaceAll("@.*", "");
    }

    private static String domain(String a) {
        return a.substring(a.indexOf('@') + 1).toLowerCase();
    }

    private static int size(JSONObject p, String key) {
        return p.getIntValue(key) > 0 ? p.getIntValue(key) : 20;
    }

    private static long time(String s) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(s).getTime();
        } catch (Exception e) {
            throw new IllegalArgumentException(s, e);
        }
    }

    // ---------------------------------------------------------------- JSON helpers

    private static JSONObject r(int code, String message, Object data) {
        return o("M1", code, "M2", message, "M3", data);
    }

    private static JSONObject ok(Object data) {
        return r(0, "", data);
    }

    private static JSONObject o(Object... kv) {
        JSONObject o = new JSONObject(true);
        for (int i = 0; i < kv.length; i += 2) {
            o.put((String) kv[i], kv[i + 1]);
        }
        return o;
    }

    /** Flattens values and lists (nulls dropped). */
    private static List<Object> list(Object... parts) {
        List<Object> out = new ArrayList<>();
        for (Object x : parts) {
            if (x instanceof List) out.addAll((List<?>) x);
            else if (x != null) out.add(x);
        }
        return out;
    }

    private static JSONArray arr(JSONObject o, String key) {
        JSONArray a = o.getJSONArray(key);
        return a == null ? new JSONArray() : a;
    }

    private static byte[] bytes(Object o) {
        return JSON.toJSONString(o, SerializerFeature.DisableCircularReferenceDetect, SerializerFeature.WriteMapNullValue)
                .getBytes(StandardCharsets.UTF_8);
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }
}
