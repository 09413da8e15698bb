package com.tencent.falco.base.datareport;

import android.content.Context;

import com.tencent.falco.base.libapi.datareport.DataReportInterface;
import com.tencent.falco.base.libapi.datareport.QualityReportTask;
import com.tencent.falco.base.libapi.datareport.ReportTask;
import com.tencent.falco.base.libapi.log.LogInterface;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * 数据上报组件。没有接入统计后台，事件带上公共字段后写入日志；
 * setEnabled(eventId, false)的事件不上报
 */
public class DataReportComponent implements DataReportInterface {
    public static final String TAG = "DataReport";

    public DataReportAdapter adapter;
    public String userId;
    public String sessionId;
    public final Set<String> disabledEvents = new HashSet<>();

    @Override
    public void init2(Context context) {
    }

    @Override
    public void setAdapter(DataReportAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void report(String _eventId, String moduleName, String eventName, Map<String, String> params) {
        Map<String, String> all = params == null ? new HashMap<String, String>() : new HashMap<>(params);
        all.put("module", moduleName);
        report(_eventId + "/" + eventName, all);
    }

    @Override
    public void report(String eventName, Map<String, String> params) {
        report(eventName, false, params);
    }

    @Override
    public void reportDetailed(String eventId, boolean hasCDN, long startTime, long endTime, Map<String, String> params,
                               boolean success, boolean appqualityreport) {
        Map<String, String> all = params == null ? new HashMap<String, String>() : new HashMap<>(params);
        all.put("cdn", String.valueOf(hasCDN));
        all.put("cost", String.valueOf(endTime - startTime));
        all.put("success", String.valueOf(success));
        report(eventId, true, all);
    }

    @Override
    public void report(String eventName, boolean details, Map<String, String> params) {
        if (eventName == null || disabledEvents.contains(eventName)) {
            return;
        }
        Map<String, String> all = params == null ? new HashMap<String, String>() : new HashMap<>(params);
        if (userId != null) {
            all.put("userid", userId);
        }
        if (sessionId != null) {
            all.put("sessionid", sessionId);
        }
        LogInterface log = adapter == null ? null : adapter.getLogger();
        if (log != null) {
            log.i(TAG, "report %s %s", eventName, all);
        }
    }

    @Override
    public void setEnabled(String _eventId, boolean isEnabled) {
        if (isEnabled) {
            disabledEvents.remove(_eventId);
        } else {
            disabledEvents.add(_eventId);
        }
    }

    @Override
    public ReportTask newTask() {
        return new Task();
    }

    @Override
    public QualityReportTask newQualityTask() {
        return new QualityTask();
    }

    @Override
    public String getEnvInfo() {
        return adapter != null && adapter.isDebug() ? "dev" : "release";
    }

    @Override
    public void setUserId(String userId) {
        this.userId = userId;
    }

    @Override
    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    @Override
    public void onDestroy() {
    }

    /**
     * 事件名取action，没有时由page、module、actType拼成
     */
    public class Task implements ReportTask {
        public final Map<String, String> params = new HashMap<>();

        private Task put(String key, String value) {
            params.put(key, value);
            return this;
        }

        @Override
        public ReportTask addKeyValue(String key, Object value) {
            return put(key, String.valueOf(value));
        }

        @Override
        public ReportTask setPage(String page) {
            return put("page", page);
        }

        @Override
        public ReportTask setPageDesc(String pageDesc) {
            return put("page_desc", pageDesc);
        }

        @Override
        public ReportTask setModule(String module) {
            return put("module", module);
        }

        @Override
        public ReportTask setModuleDesc(String moduleDesc) {
            return put("module_desc", moduleDesc);
        }

        @Override
        public ReportTask setActType(String actType) {
            return put("act_type", actType);
        }

        @Override
        public ReportTask setActTypeDesc(String actTypeDesc) {
            return put("act_type_desc", actTypeDesc);
        }

        @Override
        public ReportTask setCategory(String s) {
            return put("category", s);
        }

        @Override
        public ReportTask setAction(String s) {
            return put("action", s);
        }

        @Override
        public ReportTask setLabel(String s) {
            return put("label", s);
        }

        public String getEventName() {
            if (params.containsKey("action")) {
                return params.get("action");
            }
            return params.get("page") + "#" + params.get("module") + "#" + params.get("act_type");
        }

        @Override
        public void submit() {
            report(DataReportComponent.this);
        }

        @Override
        public void send() {
            submit();
        }

        @Override
        public void report(DataReportInterface dataReportInterface) {
            dataReportInterface.report(getEventName(), params);
        }
    }

    /**
     * 质量上报，事件名取setName
     */
    public class QualityTask implements QualityReportTask {
        public final Map<String, String> params = new HashMap<>();
        public String name = "quality";

        private QualityTask put(String key, String value) {
            params.put(key, value);
            return this;
        }

        @Override
        public QualityReportTask setName(String name) {
            this.name = name;
            return this;
        }

        @Override
        public QualityReportTask setActType(String actType) {
            return put("act_type", actType);
        }

        @Override
        public QualityReportTask addKeyValue(String key, Object value) {
            return put(key, String.valueOf(value));
        }

        @Override
        public void submit() {
            report(DataReportComponent.this);
        }

        @Override
        public void send() {
            submit();
        }

        @Override
        public void report(DataReportInterface dataReportInterface) {
            dataReportInterface.report(name, true, params);
        }
    }
}
