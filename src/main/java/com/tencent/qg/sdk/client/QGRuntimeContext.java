/*
 * Runs one shared JavaScript engine for several QGClient instances, giving each client registered
 * through request a generated key. The engine starts when the first client is added or loadJs is
 * called, and stops when the last client is released. Outgoing events are stamped with the
 * client's key, turned into JSON and sent to the engine. Incoming engine messages pass through the
 * module dispatcher, whose decomposer takes the target client key and payload from
 * "common"/"jsRequest" messages. Methods that take a QGClient throw IllegalStateException unless
 * that client has been requested and not yet released.
 */
package com.tencent.qg.sdk.client;

import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tencent.qg.sdk.log.GLog;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 每一个QGClient拥有唯一标识一个ClientKey，该Key用于映射一个Client的客户端回调
 * 一个Context可管理多个Client，共享同一个JS上下文
 * 定义：
 * ClientKey：     Client对应JS中的一个客户端唯一标识
 */
public class QGRuntimeContext {

  /**
   * The identity hash is cut to a remainder of 1000 to make a short suffix, which the tag,
   * adapter, dispatcher and engine proxy all receive so their logs can be tied to this context.
   */
  public final String IDENTITY_CODE = "" + (System.identityHashCode(this) % 1000);
  public final String TAG = "QG.Client.QGRuntimeContext_" + IDENTITY_CODE;

  /**
   * Static, so one counter is shared by every context in the process and keys stay distinct across
   * contexts; it only goes up and is never reset, so a released client's key is not handed out
   * again.
   */
  public static int sClientHandle = 1;


  /* 上下文公共的Jsi */
  public BaseJsModuleAdapter contextJsModule;

  /* Client和ClientKey的映射关系 */
  public final Map<QGClient, String> clientKeyMap = new HashMap<>();

  /* JS活动模块分发调度器 */
  public ModuleDispatcher moduleDispatcher = new ModuleDispatcher(new ModuleDispatcher.DataDecomposer() {
    // Expects a payload shaped like
    // {"module":"common","method":"jsRequest","callbackId":..,"params":{"clientKey":..,"clientData":..}}
    // and returns the pair (clientKey, clientData) with the callbackId merged into clientData. For
    // example, clientData {"a":1} with callbackId "7" becomes {"a":1,"callbackId":"7"}.
    @Override
    public Pair<String, String> decomposeData(String payload) throws ModuleDispatcher.DecomposeException {
      if (payload != null) {
        try {
          ContextModuleDataStruct cmds = JsonORM.parseFrom(new JSONObject(payload), ContextModuleDataStruct.class);
          if ("common".equals(cmds.module) && "jsRequest".equals(cmds.method) && cmds.params != null) {
            String cd = cmds.params.clientData;
            try {
              JSONObject clientJson = new JSONObject(cmds.params.clientData);
              clientJson.put("callbackId", cmds.callbackId);
              cd = clientJson.toString();
            } catch (JSONException e) {
              // clientData不是JSON时原样传递
            }
            return new Pair<>(cmds.params.clientKey, cd);
          }
        } catch (JsonORM.JsonParseException | JSONException e) {
          // Malformed JSON, or JSON that does not fit the mapped structs, is reported as a
          // DecomposeException that wraps the cause.
          throw new ModuleDispatcher.DecomposeException("data struct error", e);
        }
      }

      // Reached both for a null payload and for valid JSON whose module, method or params do not
      // match, so the "data is null" message also covers those cases.
      throw new ModuleDispatcher.DecomposeException("data is null", new NullPointerException());
    }
  }, IDENTITY_CODE);

  /* 快游戏引擎的代理 */
  public QGEngineProxy qgEngine;

  /* 应用Context */
  public final Context context;

  public final QGConfig qgConfig;

  /**
   * 构建运行时上下文，复制传入的配置
   */
  public QGRuntimeContext(@NonNull Context context, @NonNull QGConfig qgConfig) {
    // Both null arguments give the same message. The config is stored as a new QGConfig built from
    // the argument, and businessPath is checked on that stored instance.
    if (context == null || qgConfig == null) {
      throw new NullPointerException("context should not be null");
    }

    this.context = context;
    this.qgConfig = new QGConfig(qgConfig);
    if (this.qgConfig.businessPath == null) {
      throw new IllegalArgumentException("qgConfig businessPath should not be null");
    }
  }

  /**
   * 销毁Context
   */
  private void destroyContext() {
    // Runs only while an engine exists, so a second call does nothing. Nulling qgEngine at the end
    // is what lets the next initialContext build a fresh adapter and engine.
    if (qgEngine != null) {
      GLog.i(TAG, "destroyContext: ");
      contextJsModule = null;
      moduleDispatcher.clear();
      qgEngine.stop();
      qgEngine = null;
    }
  }

  /**
   * 分发事件
   */
  public void dispatchClientEvent(@NonNull QGClient client, ClientEvent event) {
    // A missing or empty key means the client was never requested or has already been released.
    String clientKey = clientKeyMap.get(client);
    if (TextUtils.isEmpty(clientKey)) {
      throw new IllegalStateException("QGClient is invalid");
    }

    dispatchEventImpl(clientKey, event);
  }

  /**
   * 内部分发事件
   * @param clientKey Client的唯一标识
   * @param clientEvent 對應事件
   */
  private void dispatchEventImpl(String clientKey, ClientEvent clientEvent) {
    // Writes the key into the caller's event object, then uses the subclass's own tojson rather
    // than JsonORM. It relies on qgEngine being non-null, which holds for any key still in
    // clientKeyMap.
    if (! TextUtils.isEmpty(clientKey)) {
      clientEvent.clientKey = clientKey;
    } else {
      throw new IllegalArgumentException("");
    }

    String jsonData = clientEvent.tojson();
    GLog.d(TAG, "dispatchEventImpl : YARKEY : %s : %s", clientEvent.eventName, jsonData);
    qgEngine.dispatchEvent(clientEvent.eventName, jsonData);
  }

  /**
   * 同步调用js的方法和返回结果
   */
  public String syncCallJSFunction(@NonNull QGClient client, ClientEvent clientEvent) throws QGException {
    // Unlike dispatchEventImpl, the payload here comes from JsonORM over the @Column fields, so
    // NormalEvent is sent with the keys clientKey, event and value. The method returns whatever
    // string the engine's JS function returns.
    String clientKey = clientKeyMap.get(client);
    if (TextUtils.isEmpty(clientKey)) {
      throw new IllegalStateException("QGClient is invalid");
    }

    try {
      clientEvent.clientKey = clientKey;
      String jsonData = JsonORM.toJSON(clientEvent).toString();
      GLog.d(TAG, "syncCallJSFunction : YARKEY : %s : %s", clientEvent.eventName, jsonData);
      return qgEngine.syncCallJSFunction(clientEvent.eventName, jsonData);
    } catch (JsonORM.JsonParseException e) {
      throw new QGException("ClientEvent parse to JSON failed", e);
    }
  }

  /**
   * 打印当前的Context与ClientKey的映射关系
   */
  private void dumpClientKeyMap() {
    for (Map.Entry<QGClient, String> entry : clientKeyMap.entrySet()) {
      GLog.d(TAG, "dumpClientKeyMap: %s - %s", entry.getKey(), entry.getValue());
    }
  }

  /**
   * 生成Client的ClientKey
   */
  public static String generateClientKey(int handle) {
    // Pads the handle to at least six digits: handle 42 gives "QGClient_000042", while 1234567
    // gives "QGClient_1234567".
    String key = String.format(Locale.getDefault(), "%06d", handle);
    return "QGClient_" + key;
  }

  /**
   * 初始化上下文
   */
  private void initialContext() {
    // Does nothing while an engine exists. The dispatcher gets its base module before the engine
    // registers it, and the engine is started before its JS path is set and the two bootstrap
    // scripts are loaded in order.
    if (qgEngine == null) {
      GLog.i(TAG, "initialContext: ");
      contextJsModule = new BaseJsModuleAdapter(QGRuntimeContext.this, IDENTITY_CODE);
      contextJsModule.registerJsModule(new QQVersionModule());
      moduleDispatcher.setBaseModule(contextJsModule);
      qgEngine = new QGEngineProxy(context, IDENTITY_CODE);
      qgEngine.start();
      qgEngine.setJsPath(qgConfig.businessPath);
      qgEngine.registerJsModule(moduleDispatcher);
      qgEngine.loadJs("qg_v2.js");
      qgEngine.loadJs("QGJSManager.js");

    }
  }

  public void request(@NonNull QGClient client) {
    GLog.i(TAG, "request: %s : %d", client, client.hashCode());
    if (qgConfig == null) {
      throw new IllegalStateException("has not setConfig");
    }
    // Repeating request for the same client is ignored, so its key and the JS-side client are not
    // created twice.
    if (clientKeyMap.containsKey(client)) {
      GLog.w(TAG, "request: duplicate, %s", clientKeyMap.get(client));
      return;
    }

    // 首次创建需要初始化
    if (clientKeyMap.isEmpty()) {
      // Only the first client of an empty map starts the engine. Later clients reuse it.
      initialContext();
    }

    // 生成该Client对应的ClientKey
    String clientKey = generateClientKey(sClientHandle ++);
    clientKeyMap.put(client, clientKey);
    dumpClientKeyMap();
    // Runs after the key is stored, so dispatchClientEvent and the other per-client calls work as
    // soon as request returns.
    dispatchEventImpl(clientKey, new CreateJsClient());

  }

  public void release(@NonNull QGClient client) {
    GLog.i(TAG, "release: %s : %d", client, client.hashCode());
    // An unknown client is only logged. If the map is then empty, destroyContext still runs and
    // does nothing when no engine exists.
    String clientKey = clientKeyMap.get(client);
    clientKeyMap.remove(client);
    dumpClientKeyMap();
    if (clientKey != null) {
      moduleDispatcher.unRegisterJsModule(clientKey);
      // DestroyJsClient is sent before the emptiness check below, so the engine is still running
      // when the JS side is told to drop this client.
      dispatchEventImpl(clientKey, new DestroyJsClient());
    }
    // 如果为空，销毁JS上下文
    if (clientKeyMap.isEmpty()) {
      destroyContext();
      System.gc();
    }
  }

  /**
   * These engine accessors use qgEngine directly, so they need a started engine: call them after
   * request or loadJs and before the last release.
   */
  public void setWeakRefQGReadyListener(WeakReference<QGReadyListener> qgReadyListener) {
    qgEngine.addWeakRefQGReadyListener(qgReadyListener);
  }

  @Nullable
  public EGLContext getSharedEGLContext() {
    return qgEngine.getSharedEGLContext();
  }

  @Nullable
  public EGLConfig getSharedEGLConfig() {
    return qgEngine.getSharedEGLConfig();
  }

  public QGConfig getQGConfig() {
    return this.qgConfig;
  }

  /**
   * Can start the engine with no client registered. A later request then finds the map empty, and
   * its initialContext call does nothing because the engine already exists.
   */
  public void loadJs(String jspath) {
    initialContext();
    qgEngine.loadJs(jspath);
  }

  /**
   * The module is stored under the client's key, the same value decomposeData returns as the first
   * element of its pair. A later call for the same client goes to the dispatcher with that same
   * key.
   */
  public void registerJsModule(QGClient client, QGJsModule jsModule) {
    String clientKey = clientKeyMap.get(client);
    if (TextUtils.isEmpty(clientKey)) {
      throw new IllegalStateException("QGClient is invalid");
    }

    moduleDispatcher.registerJsModule(clientKey, jsModule);
  }

  public void unRegisterJsModule(QGClient client) {
    String clientKey = clientKeyMap.get(client);
    if (TextUtils.isEmpty(clientKey)) {
      throw new IllegalStateException("QGClient is invalid");
    }

    moduleDispatcher.unRegisterJsModule(clientKey);
  }

  /**
   * 为Client对应的ClientKey添加原生纹理Surface
   */
  public void bindSurface(QGClient client) {
    // Only null is checked here, because every stored key comes from generateClientKey and so is
    // never empty. The native layer identifies the surface by client key.
    String clientKey = clientKeyMap.get(client);
    if (clientKey == null)
      throw new IllegalStateException("qgClient invalid");

    addNativeTextureSurfaceByKey(clientKey);
  }

  public void unbindSurface(QGClient client) {
    String clientKey = clientKeyMap.get(client);
    if (clientKey == null)
      throw new IllegalStateException("qgClient invalid");

    removeNativeTextureSurfaceByKey(clientKey);
  }

  /**
   * Passes the callback result straight to the engine. callbackId is the value that decomposeData
   * added to the client data.
   */
  public void invokeNativeReturn(String callbackId, int callbackState, String errMsg, Object result) {
    GLog.i(TAG, ">>> invokeNativeReturn: %s", errMsg);
    qgEngine.invokeNativeReturn(callbackId, callbackState, errMsg, result);
  }

  public int getCanvasTexture(QGClient client) {
    String clientKey = clientKeyMap.get(client);
    if (clientKey == null)
      throw new IllegalStateException("qgClient invalid");

    return qgEngine.getCanvasTexture(clientKey);
  }

  public void setCanvasTextureUpdateListener(QGClient client, CanvasTextureUpdateListener listener) {
  }

  public void markSurface(QGClient client) {
    String clientKey = clientKeyMap.get(client);
    if (clientKey == null)
      throw new IllegalStateException("qgClient invalid");

    markNativeTextureSurface(clientKey);
  }

  private native void markNativeTextureSurface(String clientKey);

  private native void removeNativeTextureSurfaceByKey(String clientKey);

  private native void addNativeTextureSurfaceByKey(String clientKey);

  /**
   * Carries any custom event name and string value under the single engine event "normalEvent".
   * Priority 0 is the lowest of the built-in event types.
   */
  public static class NormalEvent extends ClientEvent {
    public static final String EVENT_NAME = "normalEvent";

    @JsonORM.Column(key = "event")
    public String clientEventName;

    @JsonORM.Column(key = "value")
    public String clientEventData;

    public NormalEvent(String eventName, String ced) {
      super(EVENT_NAME);
      this.clientEventName = eventName;
      this.clientEventData = ced;
    }

    @Override
    public int getPriority() {
      return 0;
    }

    @Override
    public String tojson() {
      // org.json drops a key whose value is null, so a null event or value is left out. A
      // JSONException is only printed, and whatever fields were already put are still returned.
      JSONObject jo = new JSONObject();
      try {
        jo.put("clientKey", this.clientKey);
        jo.put("event", this.clientEventName);
        jo.put("value", this.clientEventData);
      } catch (JSONException e) {
        e.printStackTrace();
      }

      return jo.toString();
    }
  }

  /**
   * Sends only the client key. Priority 10 is the same as RunJsEvent.
   */
  public static class InvalidateEvent extends ClientEvent {
    public static final String EVENT_NAME = "invalidateEvent";

    public InvalidateEvent() {
      super(EVENT_NAME);
    }

    @Override
    public int getPriority() {
      return 10;
    }

    @Override
    public String tojson() {
      JSONObject jo = new JSONObject();
      try {
        jo.put("clientKey", this.clientKey);
      } catch (JSONException e) {
        e.printStackTrace();
      }

      return jo.toString();
    }
  }

  /**
   * Priority 100 marks a built-in lifecycle event, per the base class comment. request sends it
   * right after the key is assigned.
   */
  public static class CreateJsClient extends ClientEvent {
    public static final String EVENT_NAME = "createJsClient";

    public CreateJsClient() {
      super(EVENT_NAME);
    }

    @Override
    public int getPriority() {
      return 100;
    }

    @Override
    public String tojson() {
      JSONObject jo = new JSONObject();
      try {
        jo.put("clientKey", this.clientKey);
      } catch (JSONException e) {
        e.printStackTrace();
      }

      return jo.toString();
    }
  }

  /**
   * Sent by release after the client's JS module is unregistered, with the same priority as
   * creation.
   */
  public static class DestroyJsClient extends ClientEvent {
    public static final String EVENT_NAME = "destroyJsClient";

    public DestroyJsClient() {
      super(EVENT_NAME);
    }

    @Override
    public int getPriority() {
      return 100;
    }

    @Override
    public String tojson() {
      JSONObject jo = new JSONObject();
      try {
        jo.put("clientKey", this.clientKey);
      } catch (JSONException e) {
        e.printStackTrace();
      }

      return jo.toString();
    }
  }


  /**
   * Sends the measured width and height as plain ints. Priority 4 places it between normal events
   * and invalidation.
   */
  public static class ClientOnMeasure extends ClientEvent {
    public static final String EVENT_NAME = "clientOnMeasure";

    @JsonORM.Column(key = "width")
    public int measureWidth;
    @JsonORM.Column(key = "height")
    public int measureHeight;

    public ClientOnMeasure(int width, int height) {
      super(EVENT_NAME);
      this.measureWidth = width;
      this.measureHeight = height;
    }

    @Override
    public int getPriority() {
      return 4;
    }

    @Override
    public String tojson() {
      JSONObject jo = new JSONObject();
      try {
        jo.put("clientKey", this.clientKey);
        jo.put("width", measureWidth);
        jo.put("height", measureHeight);
      } catch (JSONException e) {
        e.printStackTrace();
      }

      return jo.toString();
    }
  }

  /**
   * Asks the JS side to run the script at jsFilePath with a raw params string. A null param is
   * dropped from the JSON.
   */
  public static class RunJsEvent extends ClientEvent {
    public static final String EVENT_NAME = "runJsEvent";

    @JsonORM.Column(key = "jsFilePath")
    public String jsFilePath;
    @JsonORM.Column(key = "params")
    public String params;

    public RunJsEvent(String filePath, String params) {
      super(EVENT_NAME);
      this.jsFilePath = filePath;
      this.params = params;
    }

    @Override
    public int getPriority() {
      return 10;
    }

    @Override
    public String tojson() {
      JSONObject jo = new JSONObject();
      try {
        jo.put("clientKey", this.clientKey);
        jo.put("jsFilePath", jsFilePath);
        jo.put("params", params);
      } catch (JSONException e) {
        e.printStackTrace();
      }

      return jo.toString();
    }
  }

  /* 事件基类 */
  public static abstract class ClientEvent implements Comparable<ClientEvent> {
    /**
     * Set once by each subclass constructor. The engine uses it as the event name, separate from
     * the JSON body.
     */
    final public String eventName;

    @JsonORM.Column(key = "clientKey")
    public String clientKey;

    /**
     * 标识事件优先级，100为内置事件，如：创建Client，销毁Client
     */
    public abstract int getPriority();

    public ClientEvent(String eventName) {
      this.eventName = eventName;
    }

    public abstract String tojson();

    /**
     * Orders events by ascending priority, so a sorted collection puts 0 first and 100 last.
     * Integer.compare avoids the overflow that subtracting priorities could cause, and events of
     * equal priority compare as 0.
     */
    @Override
    public int compareTo(@NonNull ClientEvent event) {
      return Integer.compare(this.getPriority(), event.getPriority());
    }
  }

  /**
   * Mirrors the top level of an incoming engine message. Only module "common" with method
   * "jsRequest" is accepted by decomposeData.
   */
  public static class ContextModuleDataStruct {
    @JsonORM.Column(key = "module")
    public String module;

    @JsonORM.Column(key = "method")
    public String method;

    @JsonORM.Column(key = "callbackId")
    public String callbackId;

    @JsonORM.Column(key = "params")
    public ContextModuleParamsField params;
  }

  /**
   * clientKey picks which client receives the message. clientData is a string that is passed on
   * unchanged if it is not a JSON object.
   */
  public static class ContextModuleParamsField {
    @JsonORM.Column(key = "clientKey")
    public String clientKey;

    @JsonORM.Column(key = "clientData")
    public String clientData;
  }

  // client参数不参与处理，直接转发
  public void invokeNativeReturn(@NonNull QGClient client, String callId, int flag, String errMsg, Object result) {
    invokeNativeReturn(callId, flag, errMsg, result);
  }
}
