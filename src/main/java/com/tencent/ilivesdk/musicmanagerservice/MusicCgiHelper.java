/*
 * Fetches music details from a web endpoint on behalf of the logged-in user. fetchMusic packs song
 * fields and the user id into query parameters. buildUrl turns them into a GET URL, and
 * buildCookie builds a Cookie header from current login and app info. The JSON reply is handed to
 * the caller's callback. testEnv, read from generalInfo.isDebug() in the constructor, picks the
 * test or live URL and Referer for every later call, and bytesToHex renders the login token for
 * the cookie.
 */
package com.tencent.ilivesdk.musicmanagerservice;

import com.tencent.falco.base.libapi.generalinfo.AppGeneralInfoService;
import com.tencent.falco.base.libapi.http.HttpInterface;
import com.tencent.falco.base.libapi.http.HttpResponse;
import com.tencent.falco.base.libapi.log.LogInterface;
import com.tencent.falco.base.libapi.login.LoginInfo;
import com.tencent.falco.base.libapi.login.LoginServiceInterface;
import com.tencent.falco.base.libapi.music.MusicItem;
import com.tencent.ilivesdk.musicmanagerservice_interface.MusicCgiHelperInterface;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 支持可配置的cgi请求。
 * 支持动态化Cookie填写。
 *
 */
public class MusicCgiHelper implements MusicCgiHelperInterface {
    public HttpInterface http;
    public LoginServiceInterface loginService;
    public LogInterface log;
    public AppGeneralInfoService generalInfo;

    public static final String TAG = "MusicCgiHelper";
    public static final String CGI_URL = "https://music.example/cgi-bin/now/web/music/get_musicinfo";
    public static final String TEST_CGI_URL = "https://test.music.example/cgi-bin/now/web/music/get_musicinfo";

    /**
     * Set once from the debug flag; because it is public, changing it later switches both endpoint
     * and Referer for subsequent requests.
     */
    public boolean testEnv;

    public MusicCgiHelper(HttpInterface http,
                          LoginServiceInterface loginService,
                          LogInterface log,
                          AppGeneralInfoService generalInfo) {
        this.http = http;
        this.loginService = loginService;
        this.log = log;
        this.generalInfo = generalInfo;
        this.testEnv = generalInfo.isDebug();
    }

    @Override
    public void fetchMusic(MusicItem item, final FetchMusicCallBack callBack) {
        // Login info is read on each call, so a request follows the current login; buildCookie
        // reads it again on its own.
        LoginInfo loginInfo =  loginService.getLoginInfo();
        long  uid = loginInfo.userId;
        Map<String, String> privateParams = new HashMap<>();
        privateParams.put("type", "1");
        privateParams.put("uid", String.valueOf(uid));
        // Null item fields are allowed here, since buildUrl turns null values into empty strings.
        privateParams.put("songid", item.songId);
        privateParams.put("mid", item.mId);
        privateParams.put("songname", item.songName);
        privateParams.put("singername", item.singerName);

        Map<String, String> headers = new HashMap<>();
        headers.put("Referer", testEnv ? "http://test.music.example" : "http://music.example");
        headers.put("Cookie", buildCookie());

        try {
            http.get(buildUrl(privateParams), headers, new HttpResponse() {
                @Override
                public void onResponse(int status, JSONObject response) {
                    // The HTTP status is not passed on; only the JSON body reaches the callback,
                    // and a null callback is skipped.
                    if (callBack != null) {
                        callBack.onResult(response);
                    }
                }
            });
        } catch (UnsupportedEncodingException e) {
            log.error(TAG, e.getMessage());
            e.printStackTrace();
        }


    }

    /**
     * Appends name=value& for each entry after the base URL and '?', encoding only values as UTF-8
     * form data, then drops the last character. Example: {type=1, songname=a b} gives
     * base?type=1&songname=a+b, in HashMap iteration order, which is not fixed. An empty map trims
     * the '?', leaving the bare base URL.
     */
    private String buildUrl(Map<String, String> privateParams) throws UnsupportedEncodingException {
        // 构造url
        String privateUrl = testEnv ? TEST_CGI_URL : CGI_URL;
        privateUrl += "?";
        for (Map.Entry<String, String> param : privateParams.entrySet()) {
            String paramName = param.getKey() == null ? "" : param.getKey();
            String paramValue = param.getValue() == null ? "" : param.getValue();
            privateUrl += paramName + "=" + URLEncoder.encode(paramValue, "UTF-8") + "&";
        }
        return privateUrl.substring(0, privateUrl.length() - 1);
    }

    /**
     * Joins key=value pairs with ';' and no spaces, in a fixed order, without encoding values;
     * login and general info are read at call time.
     */
    private String buildCookie() {
        LoginInfo loginInfo = loginService.getLoginInfo();
        String cookies = "";
        cookies += "uin=o;skey=";
        cookies += ";versioncode=" + generalInfo.getAppId();
        cookies += ";versionname=" + generalInfo.getDeviceId();
        cookies += ";__client_type=" + generalInfo.getPlatform();
        cookies += ";ilive_type=18";
        cookies += ";original_id=" + loginInfo.nickname;
        cookies += ";original_key=" + loginInfo.avatarUrl;
        cookies += ";original_key_type=37";
        cookies += ";ilive_uin=" + loginInfo.userId;
        cookies += ";ilive_tinyid=" + loginInfo.appUid;
        // The token pair is added only when a token exists, so a null token leaves it out
        // entirely.
        if (loginInfo.token != null) {
            cookies += ";ilive_a2=" + bytesToHex(loginInfo.token);

        }
        return cookies;
    }

    /**
     * 字节数组转十六进制字符串
     *
     * @param byteArray 字节数组
     * @return 十六进制字符串，数组为null时返回空串
     */
    public static String bytesToHex(byte[] byteArray) {
        // Null input yields an empty string instead of an exception.
        if (byteArray == null){
            return "";
        }
        char[] hexArray = "0123456789abcdef".toCharArray();
        char[] hexChars = new char[byteArray.length * 2];
        for (int j = 0; j < byteArray.length; j++) {
            // Masking with 0xFF turns the signed byte into 0..255. For example, byte -85 gives
            // 171, whose high nibble 10 maps to 'a' and low nibble 11 to 'b', giving "ab". Output
            // is lowercase with two characters per byte.
            int v = byteArray[j] & 0xFF;
            hexChars[j * 2] = hexArray[v >>> 4 & 0x0F];
            hexChars[j * 2 + 1] = hexArray[v & 0x0F];
        }
        return new String(hexChars);
    }
}
