/*
 * Exposes a "report" JavaScript module that fetches reporting fields from the host's report
 * interface on a thread pool. It passes each field back to the page's callback as a separate
 * parameter. All instances share one lazily created pool of five threads. The pool is created
 * under the class lock, so concurrent constructors get the same pool.
 */
package com.tencent.ilivesdk.webcomponent.js;

import com.tencent.falco.base.libapi.hostproxy.HostReportInterface;
import com.tencent.ilivesdk.webcomponent.WebComponentManager;
import com.tencent.ilivesdk.webcomponent.utils.LogUtil;
import com.tencent.okweb.framework.calljs.JSCallDispatcher;
import com.tencent.okweb.framework.core.client.BaseWebClient;
import com.tencent.okweb.framework.jsmodule.BaseJSModule;
import com.tencent.okweb.framework.jsmodule.NewJavascriptInterface;

import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ReportJavascriptInterface extends BaseJSModule {

  public static final String TAG = "AppJavascriptInterface";

  public ExecutorService executor;

  private static ExecutorService sSharedExecutor;

  private static synchronized ExecutorService getSharedExecutor() {
    if (sSharedExecutor == null) {
      // A scheduled pool keeps its five core threads; tasks beyond that wait in its queue rather
      // than adding threads.
      sSharedExecutor = Executors.newScheduledThreadPool(5);
    }
    return sSharedExecutor;
  }

  public ReportJavascriptInterface(BaseWebClient baseWebClient) {
    super(baseWebClient);
    // The field is still unset at this point, so each instance takes the five-thread pool shared by all instances.
    if (executor == null) {
      executor = getSharedExecutor();
      LogUtil.i(TAG, "AppJavascriptInterface mWebDataThreadPool is null, create");
    }
  }

  @NewJavascriptInterface
  public void getReportFiled(Map<String, String> map) {
    final String callback = map.get("callback");

    // The host proxy is read on the calling thread; only getReportFields runs on the pool.
    final HostReportInterface reportInterface = WebComponentManager.getInstance().getHostProxy().getReportInterface();

    // With no report interface, or when getReportFields returns null, the page receives no reply
    // at all.
    if (reportInterface != null) {
      executor.submit(new Runnable() {
        @Override
        public void run() {
          Map<String, String> reportMap = reportInterface.getReportFields();

          if (reportMap != null) {
            JSCallDispatcher operation = JSCallDispatcher.of(webClient.getJsSender())
                .setFunctionName(callback).setCallId(0).setNeedsCallback(true);

            // An empty map still sends a reply, just with no parameters. The reply goes out from
            // the pool thread.
            if (reportMap.size() > 0) {
              for (Map.Entry<String, String> entry : reportMap.entrySet()) {
                operation.putParam(entry.getKey(), entry.getValue());
              }
            }
            operation.send();
          }
        }
      });
    }
  }

  @Override
  public String getModuleName() {
    return "report";
  }

  @Override
  public void onEnable() {

  }

  @Override
  public void onDisable() {

  }
}
