/*
 * Adapts an SOPJudge to the trace lifecycle. The constructor loads rules from configFile and
 * registers this object as the judge's callback. Feeds go to recordRun, each result comes from
 * judge(), and start and stop both reset the judge. Tips the judge raises are passed on through
 * notifyTips to the registered ITip callbacks.
 */
package com.tencent.avflow.blackBox.trace;

import android.content.Context;

import com.tencent.avflow.blackBox.sopjudge.IJudgeTipCallBack;
import com.tencent.avflow.blackBox.sopjudge.SOPJudge;
import com.tencent.avflow.utils.FileUtils;

/**
 * 模块功能：
 * 一个适配器类，完成SOP Judge对象进行监控的功能： 输入加载SOP 配置， 封装SOP的接口到base 函数当中， buildresult的时候生成判断结果
 */

public class TraceJudger extends TraceBase implements IJudgeTipCallBack {

    public SOPJudge judge;
    public String configFile;

    public TraceJudger(String name, String configFile, int interval, int traceTime) {
        super(name, interval, traceTime);
        this.configFile = configFile;
        judge = new SOPJudge(name);
        judge.loadSOPFromFile(configFile);
        judge.setCallBack(this);
    }

    @Override
    public int onStart(Object... args) {
        judge.reset();
        return 0;
    }

    @Override
    public int onFeed(Object... args) {
        // The judge's return value is passed back unchanged.
        return judge.recordRun(args);
    }

    @Override
    public Object buildResult(Object... args) {
        return judge.judge();
    }

    public SOPJudge getJudge() {
        return judge;
    }

    public TraceJudger getSopHelper() {
        return this;
    }

    /**
     * 把 assets 里的 SOP 拷贝到配置文件路径，并重新加载
     */
    public int copySop(Context context, String sopAssetName) {
        String sop = FileUtils.readAssetText(context, sopAssetName);
        FileUtils.makeDirs(configFile);
        // Empty asset text or a nonzero write result gives -1 and leaves the loaded rules as they
        // were. Otherwise the result of the reload is returned.
        if (sop.isEmpty() || FileUtils.writeFile(configFile, sop.getBytes(), false) != 0) {
            return -1;
        }
        return judge.loadSOPFromFile(configFile);
    }

    /*
     实现接口的来打印 设置judge的回调
      */
    @Override
    public void onTip(int nLevel, int nResult, String sMsg) {
        notifyTips(nLevel, nResult, sMsg);
    }

    @Override
    public void onStop(Object... args) {
        judge.reset();
    }

    @Override
    public void onTipMessage(String sMsg) {
        // Plain messages are forwarded as level 4 with code 1.
        onTip(4, 1, sMsg);
    }
}
