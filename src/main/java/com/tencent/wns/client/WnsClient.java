/*
 * Builds request argument objects for login, logout, authentication, registration, state-pass and
 * log reporting, and hands each one to an inherited send method along with the caller's callback.
 * These methods return nothing from the send, so callers rely on the callback for results.
 * Configuration methods instead write string key-value pairs through setExtraParams or the
 * customised-server setters, and some of these push at once only while isBound reports true.
 * Loading the class cancels two alarm broadcasts, and the Client constructor also registers the
 * client with AccessCollector. Many wrappers only fix some fields and delegate to a fuller variant
 * such as loginWithArgs, logoutFull or reportLogFull.
 */
package com.tencent.wns.client;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.tencent.base.Global;
import com.tencent.base.data.Convert;
import com.tencent.base.debug.PerfLog;
import com.tencent.wns.access.AccessCollector;
import com.tencent.wns.account.AccountDB;
import com.tencent.wns.config.Operator;
import com.tencent.wns.data.Client;
import com.tencent.wns.data.Const;
import com.tencent.wns.data.WtFastLoginAccInfo;
import com.tencent.wns.export.EmptyService;
import com.tencent.wns.ipc.RemoteCallback.AuthCallback;
import com.tencent.wns.ipc.RemoteCallback.LoginCallback;
import com.tencent.wns.ipc.RemoteCallback.LogoutCallback;
import com.tencent.wns.ipc.RemoteCallback.OAuthLocalCallback;
import com.tencent.wns.ipc.RemoteCallback.RegCallback;
import com.tencent.wns.ipc.RemoteCallback.RegGidCallback;
import com.tencent.wns.ipc.RemoteCallback.ReportLogCallback;
import com.tencent.wns.ipc.RemoteCallback.StatePassCallback;
import com.tencent.wns.ipc.RemoteData.AuthArgs;
import com.tencent.wns.ipc.RemoteData.LoginArgs;
import com.tencent.wns.ipc.RemoteData.LogoutArgs;
import com.tencent.wns.ipc.RemoteData.RegArgs;
import com.tencent.wns.ipc.RemoteData.RegGidArgs;
import com.tencent.wns.ipc.RemoteData.ReportLogArgs;
import com.tencent.wns.ipc.RemoteData.StatePassArgs;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The binder client
 */
public class WnsClient extends WnsServiceHost implements Const.WtLogin {
    /**
     * Unlike the Client constructor, this does not register anything with AccessCollector.
     */
    public WnsClient() {
        super();
    }

    /**
     * Set an external client
     *
     * @param client external client
     */
    public WnsClient(Client client) {
        // The client goes to the host first and then to the AccessCollector singleton; the cost
        // logged to PerfLog times only the AccessCollector step.
        super(client);
        long begin = System.currentTimeMillis();
        AccessCollector.getInstance().setClient(client);
        PerfLog.debug("WnsClient init cost=" + (System.currentTimeMillis() - begin));
    }

    static {
        // Cancels any pending master/slave alarm broadcasts
        try {
            // Runs once when the class loads, before any instance exists. The pending intents are
            // rebuilt with the same actions, request code 0 and flags 0, so they match alarms
            // registered the same way and cancel removes them.
            AlarmManager am = (AlarmManager) Global.getSystemServiceByName(Context.ALARM_SERVICE);
            // A null alarm service skips the cancelling without any log.
            if (am != null) {
                Intent ia = new Intent("com.tencent.wns.alarm.MASTER");
                Intent ib = new Intent("com.tencent.wns.alarm.SLAVE");
                PendingIntent pi = PendingIntent.getBroadcast(Global.getBaseContext(), 0,
                        ia, 0);
                PendingIntent pi2 = PendingIntent.getBroadcast(Global.getBaseContext(), 0,
                        ib, 0);
                am.cancel(pi);
                am.cancel(pi2);
            }
        } catch (Exception e) {
            // Any exception here is caught and logged, so it does not stop the class from loading.
            WnsClientLog.logError("WnsBinder", "There's Something Happened, Robin may Know ... ");
        }
    }

    /**
     * Besides forwarding the flag as the text "true" or "false", this records it in the inherited
     * background field, so the local state follows the last call.
     */
    public void setIdleTimespan(boolean enable) {
        setExtraParams("idle.timespan", String.valueOf(enable));
        background = enable;
    }

    public void setSuicideEnabled(boolean enable) {
        setExtraParams("suicide.enabled", String.valueOf(enable));
    }

    /**
     * The time is sent as its decimal text, e.g. 30000 becomes "30000"; no unit is applied here.
     */
    public void setSuicideStartupTime(long time) {
        setExtraParams("suicide.time.startup", String.valueOf(time));
    }

    /**
     * Starts nothing itself; it only returns the host's current network type value.
     */
    public int prepareService() {
        return getNetType();
    }

    /**
     * Passes no parameters; it only issues a start of EmptyService with a start_source extra of 0.
     */
    public void replayExtraParams() {
        Intent i = new Intent(Global.getBaseContext(), EmptyService.class);
        i.putExtra("start_source", 0);
        Global.startServiceIntent(i);
    }

    /**
     * Put a key-pair to extra parameters, you may need to reconnect to take effect.
     *
     * @param key   Key
     * @param value Value
     */
    public void forwardPair(String key, String value) {
        // Uses putExtraParam, not the setExtraParams path the other setters here use; as the doc
        // above says, a reconnect may be needed before it takes effect.
        putExtraParam(key, value);
    }

    public void setExtraDeviceInfo(String device, String info) {
        // Both values are packed into one string joined by '=', e.g. device "model" and info "X1"
        // give "model=X1"; an '=' inside either value is not escaped.
        setExtraParams("extra.deviceinfos", device + '=' + info);
    }

    public void oauthLocal(String code, OAuthLocalCallback callback, int loginType) {
        // Same as oauthLocalWithData with a null business buffer.
        oauthLocalWithData(code, callback, loginType, null);
    }

    public void oauthLocalWithData(String code, OAuthLocalCallback callback, int loginType, byte[] data) {
        // Only the code, login type and buffer are set; all other AuthArgs fields keep their
        // defaults.
        AuthArgs args = new AuthArgs();
        args.setCode(code);
        args.setLoginType(loginType);
        args.setBusiBuff(data);

        sendOAuth(args, callback);
    }

    /**
     * 设置调试IP
     *
     * @param bytes IP字节
     * @param port  端口号
     */
    @Deprecated
    public void setDebugServerBytes(byte[] bytes, int port) {
        // Converts the raw address bytes to text and appends the port, e.g. an address plus port
        // 8080 gives "<ip>:8080", then follows the same path as setDebugServer.
        setDebugServer(Convert.bytesToIpString(bytes) + ':' + port);
    }

    /**
     * 设置调试服务器地址
     *
     * @param server IP:port指定服务器地址
     */
    public void setDebugServer(String server) {
        WnsClientLog.logInfo("WnsClient", "Set Debug Server => " + server);

        // The value is always stored as the default; it is sent now only when bound, otherwise
        // only the stored default changes.
        setCustomizeServerDefault("wns.debug.ip", server);
        if (this.isBound())
            sendCustomizeServer();
    }

    public void setDebugIp(String server, boolean testOnce) {
        try {
            // server must be JSON object text; the try_port flag is added and the object is
            // re-serialised with an indent of 2 before being stored as the debug server.
            JSONObject jo = new JSONObject(server);
            jo.put("try_port", testOnce);
            setDebugServer(jo.toString(2));
        } catch (JSONException e) {
            // On malformed JSON only a warning is logged, and the debug server is left unchanged.
            WnsClientLog.logWarnWithThrowable("WnsClient", "set debug ip fail", e);
        }
    }

    /**
     * 登陆
     *
     * @param nameAccount 登陆账号
     * @param guest       游客模式
     * @param pushEnable  设置是否允许push
     * @param pushExtra   附加Push信息
     * @param callback    WNS通过此回调函数给调用者反馈登录信息
     */
    public void login2(String nameAccount, boolean guest, boolean pushEnable, int pushExtra, LoginCallback callback) {
        PerfLog.debug("login begin from client");

        long begin = System.currentTimeMillis();
        // Fixes login type 0 and no account info; the cost logged below covers only this dispatch,
        // not the login round trip.
        loginWithArgs(nameAccount, guest, pushEnable, pushExtra, callback, 0, false);

        WnsClientLog.logError("starttime", "Login--WnsClient login()-Start(TO WNS) >>");

        PerfLog.debug("login cost=" + (System.currentTimeMillis() - begin));
    }

    /**
     * 登录
     *
     * @param nameAccount      登录账号
     * @param guest            游客模式
     * @param pushEnable       打开Push
     * @param pushExtra        附加Push信息
     * @param callback         登录回调
     * @param loginType        登录方式
     * @param loginAccountInfo true 需要返回账户资料
     */
    public void loginWithArgs(String nameAccount, boolean guest, boolean pushEnable, int pushExtra,
                              LoginCallback callback, int loginType, boolean loginAccountInfo) {
        // Builds the full argument set. loginWithPassword differs by also setting uid and by
        // leaving loginAccountInfo at its default.
        LoginArgs args = new LoginArgs();
        args.setNameAccount(nameAccount);
        args.setGuest(guest);
        args.setPushEnable(pushEnable);
        args.setPushFlag(pushExtra);
        args.setLoginType(loginType);
        args.setLoginAccountInfo(loginAccountInfo);

        sendLogin(args, callback);
    }

    /**
     * 登录
     *
     * @param nameAccount 登陆账号
     * @param uid         uid
     * @param guest       游客模式
     * @param pushEnable  设置是否允许push
     * @param pushExtra   附加Push信息
     * @param callback    WNS通过此回调函数给调用者反馈登录信息
     * @param loginType   登陆方式
     */
    public void loginWithPassword(String nameAccount, String uid, boolean guest, boolean pushEnable,
                                  int pushExtra, LoginCallback callback, int loginType) {
        LoginArgs args = new LoginArgs();
        args.setNameAccount(nameAccount);
        args.setUid(uid);
        args.setGuest(guest);
        args.setPushEnable(pushEnable);
        args.setPushFlag(pushExtra);
        args.setLoginType(loginType);

        sendLogin(args, callback);
    }

    /**
     * Allows users to log in guest mode
     *
     * @param callback WNS通过此回调函数给调用者反馈登录信息
     */
    public void loginGuest(LoginCallback callback) {
        // All values are fixed: account "999", guest flag false, push on with flag 0 and login
        // type 2; no caller data goes into the request.
        LoginArgs args = new LoginArgs();
        args.setNameAccount("999");
        args.setGuest(false);
        args.setPushEnable(true);
        args.setPushFlag(0);
        args.setLoginType(2);

        sendLogin(args, callback);
    }

    /**
     * 认证
     *
     * @param cb   认证回调
     * @param data 传入自定义数据
     */
    public void authWithData(AuthCallback cb, byte[] data) {
        // Action 110, account "999" and login type 2 are fixed; only the buffer comes from the
        // caller.
        AuthArgs args = new AuthArgs();
        args.setAction(110);
        args.setNameAccount("999");
        args.setLoginType(2);
        args.setBusiBuff(data);
        sendAuth(args, cb);
    }

    /**
     * 通过UIN注销账号
     *
     * @param uin      用户UIN
     * @param callback 注销回调
     */
    public void logoutUin(long uin, boolean symmetric, LogoutCallback callback) {
        // exceptive is false here, while logoutAt passes true for the same uin.
        logoutFull(uin, null, symmetric, false, callback);
    }

    /**
     * 通过UIN注销账号
     *
     * @param uin      用户UIN
     * @param callback 注销回调
     */
    public void logoutAt(long uin, boolean symmetric, LogoutCallback callback) {
        logoutFull(uin, null, symmetric, true, callback);
    }

    /**
     * 通过账号注销账号
     *
     * @param nickaname 用户昵称
     * @param symmetric 是否通知服务器
     * @param callback  注销回调
     */
    public void logoutAccount(String nickaname, boolean symmetric, LogoutCallback callback) {
        // -1 stands for no uin, so the account name picks the target; logoutByAccount below does
        // exactly the same.
        logoutFull(-1, nickaname, symmetric, true, callback);
    }

    /**
     * 通过账号注销账号
     *
     * @param nickaname 用户昵称
     * @param symmetric 是否通知服务器
     * @param callback  注销回调
     */
    public void logoutByAccount(String nickaname, boolean symmetric, LogoutCallback callback) {
        logoutFull(-1, nickaname, symmetric, true, callback);
    }

    /**
     * 注销账号
     *
     * @param uin       用户UIN
     * @param nickName  用户昵称
     * @param symmetric 是否通知服务器
     * @param exceptive 排除模式
     * @param callback  注销回调
     */
    public void logoutFull(long uin, String nickName, boolean symmetric, boolean exceptive, LogoutCallback callback) {
        // Either uin (-1 when unused) or nickName (null when unused) selects the account;
        // logoutAll passes both unused values with exceptive true. symmetric becomes the
        // tell-server flag, and only the dispatch time is logged.
        long before = System.currentTimeMillis();
        LogoutArgs args = new LogoutArgs();
        args.setUin(uin);
        args.setNameAccount(nickName);
        args.setTellServer(symmetric);
        args.setExceptMode(exceptive);
        sendLogout(args, callback);

        long cost = System.currentTimeMillis() - before;
        PerfLog.debug("logout cost=" + cost);
    }

    /**
     * 注销账号
     *
     * @param symmetric 是否通知服务器
     * @param callback  注销回调
     */
    public void logoutAll(boolean symmetric, LogoutCallback callback) {
        logoutFull(-1, null, symmetric, true, callback);
    }

    /**
     * 注销账号
     *
     * @param uin       用户UIN
     * @param symmetric 是否通知服务器
     * @param callback  注销回调
     */
    public void logoutUinFlags(long uin, boolean symmetric, boolean exceptive, LogoutCallback callback) {
        logoutFull(uin, null, symmetric, exceptive, callback);
    }

    /**
     * 注销账号
     *
     * @param nickaname 用户昵称
     * @param symmetric 是否通知服务器
     * @param callback  注销回调
     */
    public void logoutAccountFlags(String nickaname, boolean symmetric, boolean exceptive, LogoutCallback callback) {
        logoutFull(-1, nickaname, symmetric, exceptive, callback);
    }

    /**
     * 提交错误上报
     *
     * @param uin      用户UIN
     * @param title    错误标题
     * @param content  错误内容
     * @param callback 上报回调
     */
    @Deprecated
    public void reportLog(long uin, String title, String content, long time, ReportLogCallback callback) {
        // Passes an empty tag and, through reportLogWithTag, a one-day interval.
        reportLogWithTag(uin, title, content, time, "", callback);
    }

    /**
     * Report log for the user with a time interval.
     *
     * @param uin      UIN。
     * @param title    Title of the report.
     * @param content  Summary of the report.
     * @param time     The end time.
     * @param interval The time interval from the end time.
     * @param callback Callback to respond.
     */
    public void reportLogWithSpan(long uin, String title, String content, long time,
                                  long interval, ReportLogCallback callback) {
        reportLogFull(uin, title, content, time, interval, "", callback);
    }

    public void reportLogWithTag(long uin, String title, String content, long time, String tag,
                                 ReportLogCallback callback) {
        // The default interval is 24*60*60*1000 = 86,400,000 ms, one day.
        reportLogFull(uin, title, content, time, 24 * 60 * 60 * 1000, tag, callback);
    }

    public void reportLogFull(long uin, String title, String content, long start, long interval,
                              String tag, ReportLogCallback callback) {
        ReportLogArgs args = new ReportLogArgs();
        args.setAccountUin(uin);
        args.setTitle(title);
        args.setContent(content);
        args.setStartTime(start);
        args.setInfo(tag);
        // The end time is computed backwards from the start: a start of 1,000,000,000 ms with an
        // interval of 86,400,000 gives an end of 913,600,000, so the range runs from end up to
        // start. A negative interval would put the end after the start.
        args.setEndTime(start - interval);

        sendReportLog(args, callback);
    }

    /**
     * Report logs directly initiated by uin string.
     *
     * @param uin      uin转换过来
     * @param title    标题
     * @param content  内容
     * @param startime 开始时间UTC
     * @param interval 时间跨度
     * @param callback 上报结果回调
     */
    public void reportLogByKey(String uin, String title, String content, long startime, long interval,
                               ReportLogCallback callback) {
        ReportLogArgs args = new ReportLogArgs();
        // Identifies the account by the string uid instead of a numeric uin and sets no tag; the
        // end time is derived as in reportLogFull.
        args.setUid(uin);
        args.setTitle(title);
        args.setContent(content);
        args.setStartTime(startime);
        args.setEndTime(startime - interval);

        sendReportLog(args, callback);
    }

    /**
     * 提交错误上报
     *
     * @param uin      由uin转换而来
     * @param title    错误标题
     * @param content  错误内容
     * @param callback 上报回调
     */
    public void reportLogWithMap(String uin, String title, String content,
                                 long startime, long interval, String category,
                                 HashMap<String, String> externMap,
                                 ReportLogCallback callback) {
        ReportLogArgs args = new ReportLogArgs();
        args.setUid(uin);
        args.setTitle(title);
        args.setContent(content);
        args.setStartTime(startime);
        args.setEndTime(startime - interval);
        // The time range is the same as in reportLogByKey, plus a category and an extra map passed
        // as given.
        args.setCategory(category);
        args.setExternMap(externMap);

        sendReportLog(args, callback);
    }

    /**
     * 提交zip日志上报
     *
     * @param title    错误标题
     * @param content  错误内容
     * @param callback 上报回调
     */
    public void reportZipLog(long uin, String title, String content,
                             String mime, String path, ReportLogCallback callback) {
        // The request is rejected unless mime ends in ".zip" and path is non-empty, e.g. "log.zip"
        // passes but "log.tar" fails. A rejection reports null with code -1 to the callback, if
        // there is one, and sends nothing.
        if (TextUtils.isEmpty(mime) || !mime.endsWith(".zip") || TextUtils.isEmpty(path)) {
            if (callback != null) {
                callback.onReportLogFinished(null, -1);
            }
        } else {
            ReportLogArgs args = new ReportLogArgs();
            args.setAccountUin(uin);
            args.setTitle(title);
            args.setContent(content);
            // mime travels in the category field and path in the info field; no start or end time
            // is set, and the raw sender is used.
            args.setCategory(mime);
            args.setInfo(path);

            sendReportLogRaw(args, callback);
        }
    }

    /**
     * 发起注册请求，请求UIN和GID
     *
     * @param nameAccount 账号
     * @param busiReq     业务自行封包请求信息
     * @param cmdReq      需要发送的cmd
     * @param callback    WNS通过此回调函数给调用者反馈注册信息
     * @param loginType   登陆方式
     */
    public void regGid(String nameAccount, byte[] busiReq, String cmdReq, RegGidCallback callback, int loginType) {
        RegGidArgs args = new RegGidArgs();
        args.setCommand(cmdReq);
        args.setNameAccount(nameAccount);
        args.setBusiData(busiReq);
        // The action is always 0 for this request; the command and business bytes go as given.
        args.setAction(0);
        args.setLoginType(loginType);

        sendRegGid(args, callback);
    }

    /**
     * 认证stkey
     *
     * @param uin      uin
     * @param key      key
     * @param appId    appid
     * @param callback 回调
     */
    public void authWithKey(String uin, String key, long appId,
                            OAuthLocalCallback callback) {
        // Same as authWithKeyAndData with no business data.
        authWithKeyAndData(uin, key, appId, callback, null);
    }

    /**
     * 认证stkey
     *
     * @param uin           uin
     * @param key           key
     * @param appId         appid
     * @param callback      回调
     * @param bodyBytesBusi 业务自定义数据
     */
    public void authWithKeyAndData(String uin, String key, long appId,
                                   OAuthLocalCallback callback, byte[] bodyBytesBusi) {
        AuthArgs args = new AuthArgs();
        // Field mapping: uin goes in as openid, key as token and appId through setExpireTtime,
        // with a fixed login type of 3.
        args.setOpenid(uin);
        args.setExpireTtime(appId);
        args.setToken(key);
        args.setLoginType(3);
        args.setBusiBuff(bodyBytesBusi);

        sendOAuth(args, callback);
    }

    /**
     * 利用Ticket认证
     *
     * @param uin       用户账号
     * @param siginfo   签名的ticket
     * @param authType  认证类型
     * @param authlocal 认证回调
     */
    public void authWithTicket(String uin, String siginfo, int authType,
                               OAuthLocalCallback authlocal) {
        // authType passes straight through as the login type, unlike the fixed type in
        // authWithKeyAndData.
        AuthArgs args = new AuthArgs();
        args.setOpenid(uin);
        args.setToken(siginfo);
        args.setLoginType(authType);

        sendOAuth(args, authlocal);
    }

    public void disableByPrefix(String nickName) {
        // Appends '*' to the name, e.g. "abc" becomes "abc*", before removing the timer entry.
        removeWnsTimer(nickName + '*');
    }

    public boolean containsKeyPrefix(String nick) {
        // Checks the same '*'-suffixed form that disableByPrefix uses.
        return verifyAccount(nick + '*');
    }

    @Override
    public void setAuthList(ArrayList<String> customHosts) {
        // A list of more than 5 entries is dropped with a warning and the earlier list stays in
        // place; exactly 5 entries are still accepted.
        if (customHosts.size() > 5) {
            WnsClientLog.logWarn("WnsClient", "the number of domain names over the limit. domain size = " + customHosts.size());
            return;
        }
        super.setAuthList(customHosts);
    }

    /**
     * 开放平台身份认证
     *
     * @param openid    登录开放平台后获的openid
     * @param authorize 开放平台认证回调函数
     */
    public void openPlatformAuth(String openid, long WXUin, AuthCallback authorize) {
        long time = System.currentTimeMillis();

        // Action 107 and the id constants are fixed; the caller supplies only openid and WXUin.
        AuthArgs args = new AuthArgs(openid, 107, null,
                549000910L,
                715019303L, WXUin,
                0);
        sendAuth(args, authorize);

        long cost = System.currentTimeMillis() - time;
        PerfLog.debug("authOpenPlatform cost=" + cost);
    }

    /**
     * 请求重新刷票
     */
    public void authRefreshTickets(String openId, AuthCallback authCb) {
        long time = System.currentTimeMillis();

        // Action 102; the extra id is the current client's id from getClient.
        AuthArgs args = new AuthArgs(openId, 102, null,
                549000910L, 549000910L, getClient().getClientId(), 0);
        sendAuth(args, authCb);

        long cost = System.currentTimeMillis() - time;
        PerfLog.debug("authRefreshTickets cost=" + cost);
    }

    public void refreshTickets(String openId, AuthCallback authCb) {
        // Alias that forwards to authRefreshTickets.
        authRefreshTickets(openId, authCb);
    }

    /**
     * 注册阶段查询帐号
     */
    public void regQueryAccount(String nickName, int query_type, RegCallback callback) {
        long time = System.currentTimeMillis();

        // Action 200, with the query type and the current client's id as the app id.
        RegArgs args = new RegArgs();
        args.setAction(200);
        args.setNameAccount(nickName);
        args.setType(query_type);
        args.setAppId(getClient().getClientId());
        sendReg(args, callback);

        long cost = System.currentTimeMillis() - time;
        PerfLog.debug("regQueryAccount cost=" + cost);
    }

    /**
     * 提交手机号
     */
    public void regSubmitMobile(String mobile, String wording, String _appName, int iPic,
                                int lcid, int version, RegCallback callback) {
        long time = System.currentTimeMillis();

        // Action 210. Parameters map to fields by position, not by name: wording becomes the app
        // name, _appName the app version, iPic the country, lcid the language and version the
        // picture type.
        RegArgs args = new RegArgs();
        args.setAction(210);
        args.setMobile(mobile);
        args.setAppId(getClient().getClientId());
        args.setAppName(wording);
        args.setAppVersion(_appName);
        args.setCountry(iPic);
        args.setLanguage(lcid);
        args.setSigPicType(version);
        sendReg(args, callback);

        long cost = System.currentTimeMillis() - time;
        PerfLog.debug("regSubmitMobile cost=" + cost);
    }

    /**
     * 查询注册状态
     */
    public void regQueryAuthState(RegCallback callback) {
        // Action 230 carries no other fields.
        RegArgs args = new RegArgs();
        args.setAction(230);
        sendReg(args, callback);
    }

    /**
     * 提交校验信息
     */
    public void regWithCode(String imeiOrMac, RegCallback callback) {
        RegArgs args = new RegArgs();
        // Action 240, with the given text as the check message.
        args.setAction(240);
        args.setCheckMsg(imeiOrMac);
        sendReg(args, callback);
    }

    /**
     * 提交验证码
     */
    public void regSubmitCode(String _imeiOrMac, String wording, String _appName,
                              int known, RegCallback callback) {
        RegArgs args = new RegArgs();
        // Action 250, again mapped by position: _imeiOrMac as the check message, wording as the
        // CGI message, _appName as the password and known as the type.
        args.setAction(250);
        args.setCheckMsg(_imeiOrMac);
        args.setCgiMsg(wording);
        args.setPassword(_appName);
        args.setType(known);
        sendReg(args, callback);
    }

    /**
     * @param nameAccount       登陆用到的帐号
     * @param close             close标记
     * @param lct               lct值
     * @param dispatchServerVer 当前dispatch版本号
     * @param callback          回调
     */
    public void statePassLogin(String nameAccount, boolean close,
                               String lct, int dispatchServerVer, StatePassCallback callback) {
        StatePassArgs args = new StatePassArgs();
        // Action 300 with a constant app id; the close flag is sent only here, not in
        // statePassSubmit.
        args.setAction(300);
        args.setNameAccount(nameAccount);
        args.setAppId(549000910L);
        args.setClose(close);
        args.setCode(lct);
        args.setVersion(dispatchServerVer);
        sendStatePass(args, callback);
    }

    public void statePassSubmit(String nameAccount, String lst,
                                int dispathServerVer, StatePassCallback callback) {
        StatePassArgs args = new StatePassArgs();
        // Action 301 with the same app id; lst goes into the code field.
        args.setAction(301);
        args.setNameAccount(nameAccount);
        args.setAppId(549000910L);
        args.setCode(lst);
        args.setVersion(dispathServerVer);
        sendStatePass(args, callback);
    }

    /**
     * 清除账号的登录信息
     */
    public void clearLogin(final String uin) {
        // Sent as an extra parameter keyed wtlogin.clear.login; no local state changes here.
        setExtraParams("wtlogin.clear.login", uin);
    }

    /**
     * @param callback 回调处理
     */
    public void resendDownloadMsg(RegCallback callback) {
        long time = System.currentTimeMillis();

        RegArgs args = new RegArgs();
        // Action 220 with no other fields.
        args.setAction(220);
        sendReg(args, callback);

        long cost = System.currentTimeMillis() - time;
        PerfLog.debug("regResendDownloadMsg cost=" + cost);
    }

    public WtFastLoginAccInfo getFastLoginAccInfo(String appid) {
        // A null or empty appid yields null.
        if (TextUtils.isEmpty(appid))
            return null;

        StringBuilder builder = new StringBuilder("http://cdn.example/wtlogin");
        // Dots in appid become path separators, e.g. "a.b" adds "/app/a/b"; the dot is escaped
        // because replaceAll takes a regex. Each URL is the base path plus a fixed file name, and
        // nothing is fetched here.
        builder.append("/app/").append(appid.replaceAll("\\.", "/"));
        WtFastLoginAccInfo acct_info = new WtFastLoginAccInfo();
        acct_info.iconUrl = builder + "/icon.png";
        acct_info.adImageUrl = builder + "/ad_img.png";
        acct_info.profileUrl = builder + "/profile.js";
        return acct_info;
    }

    public void setDebugServerForUin(String uin, boolean isProduct) {
        // Converts the text uin through AccountDB, then passes it with the flag to setGuestMode.
        setGuestMode(AccountDB.getUin(uin), isProduct);
    }

    public void setFreeFlowServer(String host) {
        WnsClientLog.logInfo("WnsClient", "Set free flow Server => " + host);

        // Always stored; when bound it is also pushed at once as an extra parameter, unlike
        // setDebugServer, which resends the customised-server data.
        setCustomizeServerDefault("wns.free.flow.ip", host);
        if (this.isBound())
            setExtraParams("wns.free.flow.ip", host);
    }

    public void setFreeFlowDomain(String host, Operator operator, byte[] bodyData) {
        setCustomizeServer("wns.free.flow.domain", host, operator, bodyData);
        // Sends only when bound and the customised-server data has been set.
        if (this.isBound() && customizeServer != null) {
            sendCustomizeServer();
        }
    }

    /**
     * 设置游客名单后缀
     *
     * @param postfixes 后缀列表
     */
    public void setGuestPostfix(String[] postfixes) {
        // Null leaves the current setting untouched.
        if (postfixes == null) {
            return;
        }
        StringBuilder sb = new StringBuilder();
        // Each entry gets a trailing ';', e.g. {"a","b"} gives "a;b;" and an empty array gives an
        // empty string.
        for (String val : postfixes) {
            sb.append(val).append(';');
        }
        setExtraParams("guest.postfix", sb.toString());
    }

    /**
     * Authorize by activity intent.
     *
     * @param intent   Specified intent
     * @param callback Callback results to.
     */
    public void authWithIntent(Intent intent, AuthCallback callback) {
        // Account "998" and action 112 are fixed; the intent is passed whole, with the current
        // client's id.
        AuthArgs args = new AuthArgs("998", 112, intent,
                0, 549000910L, getClient().getClientId());
        sendAuth(args, callback);
    }
}
