/*
 * Sends a report as one HTTP GET. Callers put key/value strings into params, report adds device,
 * account and resolution fields, buildUrl URL-encodes the values into a fixed query string, and
 * the shared HttpComponent sends it and logs the response code. initHttp must run before report,
 * because report calls httpComponent directly. params is never cleared, so entries carry over
 * between reports.
 */
package com.tencent.report.mediasdk;

import android.os.Build;

import com.tencent.base.Account;
import com.tencent.base.AppRuntime;
import com.tencent.base.LogUtils;
import com.tencent.config.AVConfig;
import com.tencent.falco.base.http.HttpComponent;
import com.tencent.falco.base.libapi.http.HttpInterface;
import com.tencent.falco.base.libapi.http.HttpResponse;
import com.tencent.falco.base.libapi.log.LogInterface;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public abstract class AVReportImpl implements AVReportInterface
{
    public static final String TAG = "AVReport";
    public static final String REPORT_URL = "https://trace.example/kv";
    public HttpComponent httpComponent;
    public Map<String, String> params = new HashMap<>();

    /**
     * Encodes as UTF-8 form data. A null value stays null, and if the charset is rejected the raw
     * value is returned.
     */
    private static String encode(String value)
    {
        try {
            return value == null ? null : URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return value;
        }
    }

    private String buildUrl()
    {
        // A local copy shadows the field, so encoding leaves the stored values unchanged.
        Map<String, String> params = new HashMap<>();
        for (Map.Entry<String, String> entry : this.params.entrySet()) {
            params.put(entry.getKey(), encode(entry.getValue()));
        }
        StringBuilder profix = new StringBuilder();
        // Only these seventeen keys are written, in this order; other entries in params are
        // dropped, and a missing key appears as the text "null". The trailing _dc value from
        // Math.random gives each URL a different query.
        profix.append(REPORT_URL)
                .append("?").append(AVReportConst.ATTA_ID)
                .append("=").append(params.get(AVReportConst.ATTA_ID))
                .append("&").append(AVReportConst.TOKEN)
                .append("=").append(params.get(AVReportConst.TOKEN))
                .append("&").append(AVReportConst.BIZ_APP_ID)
                .append("=").append(params.get(AVReportConst.BIZ_APP_ID))
                .append("&").append(AVReportConst.MACHINE_ABSTRACT)
                .append("=").append(params.get(AVReportConst.MACHINE_ABSTRACT))
                .append("&").append(AVReportConst.IS_CONNECT_VIDEO)
                .append("=").append(params.get(AVReportConst.IS_CONNECT_VIDEO))
                .append("&").append(AVReportConst.INTERFACE_SERVER_ADDRESS)
                .append("=").append(params.get(AVReportConst.INTERFACE_SERVER_ADDRESS))
                .append("&").append(AVReportConst.ERROR_CODE)
                .append("=").append(params.get(AVReportConst.ERROR_CODE))
                .append("&").append(AVReportConst.CPU_RATE)
                .append("=").append(params.get(AVReportConst.CPU_RATE))
                .append("&").append(AVReportConst.SYSTEM_CPU_RATE)
                .append("=").append(params.get(AVReportConst.SYSTEM_CPU_RATE))
                .append("&").append(AVReportConst.ROOM_ID)
                .append("=").append(params.get(AVReportConst.ROOM_ID))
                .append("&").append(AVReportConst.OPEN_ID)
                .append("=").append(params.get(AVReportConst.OPEN_ID))
                .append("&").append(AVReportConst.CLIENT_VERSION)
                .append("=").append(params.get(AVReportConst.CLIENT_VERSION))
                .append("&").append(AVReportConst.TERMINAL_TYPE)
                .append("=").append(params.get(AVReportConst.TERMINAL_TYPE))
                .append("&").append(AVReportConst.SUCCESS_RATE)
                .append("=").append(params.get(AVReportConst.SUCCESS_RATE))
                .append("&").append(AVReportConst.EVENT_ID)
                .append("=").append(params.get(AVReportConst.EVENT_ID))
                .append("&").append(AVReportConst.SDK_VERSION)
                .append("=").append(params.get(AVReportConst.SDK_VERSION))
                .append("&").append(AVReportConst.RESOLUTION)
                .append("=").append(params.get(AVReportConst.RESOLUTION))
                .append("&_dc").append("=").append(Math.random());
        LogUtils.getInstance().d(TAG, "url=" + profix.toString());
        return profix.toString();
    }

    public void initHttp()
    {
        httpComponent = new HttpComponent();
        // The adapter only supplies the logger.
        httpComponent.init(new HttpInterface.HttpComponentAdapter() {

            @Override
            public LogInterface getLog()
            {
                return LogUtils.getInstance();
            }

        });
    }

    @Override
    public void report() {
        // These puts run on every report and overwrite any value a caller stored under the same
        // keys.
        params.put(AVReportConst.ATTA_ID, "YOUR_ATTA_ID");
        params.put(AVReportConst.BIZ_APP_ID, AppRuntime.getInstance().getResourcePath());
        params.put(AVReportConst.TOKEN, "YOUR_TOKEN");
        params.put(AVReportConst.OPEN_ID, String.valueOf(Account.getInstance().getFirstId()));
        params.put(AVReportConst.MACHINE_ABSTRACT, Build.MODEL);
        params.put(AVReportConst.TERMINAL_TYPE, String.valueOf(AppRuntime.getInstance().getSmoothLevel()));
        params.put(AVReportConst.CLIENT_VERSION, AppRuntime.getInstance().getDataPath());
        params.put(AVReportConst.SDK_VERSION, AppRuntime.getInstance().getLabel());
        // The role "anchor" or any unlisted role keeps 368x640. Matching ignores case, so
        // "ANCHOR|1280" yields 720x1280.
        String resolution = "368x640";
        String role = AVConfig.getRole();
        if (!"anchor".equalsIgnoreCase(role)){
            if ("anchor|960".equalsIgnoreCase(role)) {
                resolution = "540x960";
            }else if ("anchor|1280".equalsIgnoreCase(role)) {
                resolution = "720x1280";
            }else if ("anchor|1080".equalsIgnoreCase(role)) {
                resolution = "1080x1920";
            }
        }
        params.put(AVReportConst.RESOLUTION, resolution);
        // The URL is built after all the puts above, so it includes them; the callback only logs
        // the status code.
        httpComponent.get(buildUrl(), new HttpResponse(){

            @Override
            public void onResponse(int responseCode, JSONObject jsonResult)
            {
                LogUtils.getInstance().i(TAG, "report result code=" + responseCode);
            }
        });
    }
}
