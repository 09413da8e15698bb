/*
 * Hosts a QG client inside a FrameLayout and connects it to Android view events. Each constructor
 * builds a QGClient from a runtime context. The first known size starts the client. Once the
 * client's shared EGL context and config exist, a texture or surface child view is created to show
 * the client's canvas. JS loads, JS modules and events that arrive before the start are queued and
 * replayed in startClient. Detaching stops the client and drops the queue. Touches are sent to JS
 * as JSON, gated by a synchronous "checkTouch" call on each new gesture.
 */
package com.tencent.qg.sdk.client;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.Looper;
import android.os.Trace;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tencent.qg.sdk.QGEngine;
import com.tencent.qg.sdk.log.GLog;

import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.opengles.GL10;

import junit.framework.AssertionFailedError;

public class QGView extends FrameLayout {

    public static final String TAG_PREFIX = "QG.Client.QGView_";
    /**
     * Built in every constructor from three identity codes, so log lines of several views, clients
     * and runtime contexts can be told apart.
     */
    public final String TAG;

    public static final boolean createSurfaceTextureBySelf = false;

    /**
     * One shared static instance is reused for every touch: its fields are overwritten, then
     * serialized at once under the listed JSON keys.
     */
    public static class TouchEvent {
        public static final String EVENT_NAME = "onTouch";
        public static TouchEvent one = new TouchEvent();
        @JsonORM.Column(key = "action")
        public int action;
        @JsonORM.Column(key = "x")
        public int x;
        @JsonORM.Column(key = "y")
        public int y;
        @JsonORM.Column(key = "pointerId")
        public int pointerId;
    }

    /**
     * Same JSON shape as TouchEvent, but sent by name through a synchronous JS call on
     * ACTION_DOWN, to ask whether JS wants the gesture.
     */
    public static class CheckTouchCall extends TouchEvent {
        public static final String EVENT_NAME = "checkTouch";
        public static CheckTouchCall one = new CheckTouchCall();
    }

    /**
     * Keeps only the remainder modulo 1000 of the identity hash (e.g. 123456789 gives "789"), so
     * it is short but not unique between views.
     */
    public final String IDENTITY_CODE = String.valueOf(System.identityHashCode(this) % 1000);
    /**
     * Indexes 0 and 1 of this array are read back by position in the XML constructor.
     */
    public static int[] IDS = { android.R.attr.layout_width, android.R.attr.layout_height };

    public Paint paint;
    public Rect bounds;
    public int sizeWidth = 0;
    public int sizeHeight = 0;
    /**
     * Integer.MIN_VALUE means no gesture is tracked; otherwise it holds the pointer id from the
     * ACTION_DOWN that started the gesture.
     */
    public int activePointerId = Integer.MIN_VALUE;
    /**
     * Result of the last checkTouch; it decides whether the rest of the gesture is forwarded and
     * whether touches are consumed.
     */
    public boolean jsNeedEvent = true;
    public final QGClient qgClient;

    /**
     * Null until initQGTextureView creates it and again after stopClient; setUseTextureView is
     * refused once it is set.
     */
    public View glTextureView;
    /**
     * True picks the native texture/surface views in createTextureView, false picks a plain
     * GLTextureView; fixed once the client has started.
     */
    public boolean bExperimentMode = true;
    /**
     * Only consulted in experiment mode: chooses QGNativeTextureView over QGNativeSurfaceView.
     */
    public boolean bTextureView = true;

    public SurfaceTexture selfSurfaceTexture;

    /**
     * Bound to the looper of the thread that built the view; it drives the 100 ms render loop, and
     * stopClient removes all its callbacks.
     */
    public Handler justForDebugHandler = new Handler();

    /* ------------------------ cache some actions before QGClient start ------------------------ */
    public List<Pair<String, String>> pendingLoadJs = new ArrayList<>();
    /**
     * These queues fill only while the client is not started; startClient replays them in the
     * order modules, JS, asset JS, events, and stopClient clears them.
     */
    public List<Pair<String, String>> pendingLoadAssetsJs = new ArrayList<>();
    public List<BaseJsModule> pendingJsModule = new ArrayList<>();
    public List<Pair<String, String>> pendingEvents = new ArrayList<>();
    /* ------------------------ cache some actions before QGClient start ------------------------ */

    public QGView(@NonNull Context context, QGConfig config) {
        super(context);
        // Builds a fresh runtime context from the given config.
        QGPerformanceMonitor.setStartTime();
        if (QGEngine.QG_TRACE) {
            Trace.beginSection("QGViewInit");
        }
        QGRuntimeContext runtimeContext = new QGRuntimeContext(context, config);
        qgClient = new QGClient(context, runtimeContext);
        TAG = TAG_PREFIX + IDENTITY_CODE + "_" + qgClient.IDENTITY_CODE + "_" + runtimeContext.IDENTITY_CODE;

        if (QGEngine.QG_TRACE) {
            Trace.endSection();
        }
    }

    /**
     * Uses the caller's runtime context as is instead of creating one.
     */
    public QGView(@NonNull Context context, QGRuntimeContext runtimeContext) {
        super(context);
        QGPerformanceMonitor.setStartTime();
        if (QGEngine.QG_TRACE) {
            Trace.beginSection("QGViewInit");
        }
        qgClient = new QGClient(context, runtimeContext);
        TAG = TAG_PREFIX + IDENTITY_CODE + "_" + qgClient.IDENTITY_CODE + "_" + runtimeContext.IDENTITY_CODE;

        if (QGEngine.QG_TRACE) {
            Trace.endSection();
        }
    }

    /**
     * XML constructor: needs a 'pathPrefix' attribute, may take a 'path' to load, and starts the
     * client at once if the layout gives a fixed size.
     */
    public QGView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        QGPerformanceMonitor.setStartTime();
        if (QGEngine.QG_TRACE) {
            Trace.beginSection("QGViewInit");
        }

        // reads the 'pathPrefix' and 'path' layout attributes
        QGRuntimeContext runtimeContext;
        String path = null;
        String pathPrefix = null;
        // The scan stops early only once both attributes are seen; otherwise it walks every
        // attribute.
        boolean found = false;
        if (null != attrs) {
            for (int index = 0, length = attrs.getAttributeCount(); index < length; index++) {
                if ("pathPrefix".equals(attrs.getAttributeName(index))) {
                    pathPrefix = attrs.getAttributeValue(index);
                    found = true;
                } else if ("path".equals(attrs.getAttributeName(index))) {
                    path = attrs.getAttributeValue(index);
                    found = true;
                }
                if (found && null != pathPrefix && null != path) {
                    break;
                }
            }
        }

        // 'path' is optional, but without 'pathPrefix' no QGConfig can be built.
        if (null == pathPrefix) {
            throw new IllegalArgumentException("you should indicate the 'pathPrefix' attribute, viewId=" + getId());
        }

        QGConfig config = new QGConfig(pathPrefix);
        runtimeContext = new QGRuntimeContext(context, config);
        qgClient = new QGClient(context, runtimeContext);
        TAG = TAG_PREFIX + IDENTITY_CODE + "_" + qgClient.IDENTITY_CODE + "_" + runtimeContext.IDENTITY_CODE;

        GLog.d(TAG, "constructor pathPrefix=%s, path=%s", pathPrefix, path);
        // 'path' is either a script URL or "url source" split at the first space, e.g. "a.js var
        // x=1" gives URL "a.js" and source "var x=1". The client is not started yet, so loadJs
        // only queues it for the replay.
        if (null != path) {
            GLog.d(TAG, "constructor load Js: %s", path);
            path = path.trim();
            if (!TextUtils.isEmpty(path)) {
                int separatorIndex = path.indexOf(" ");
                if (separatorIndex < 0) {
                    loadJs(path);
                } else {
                    String scriptUrl = path.substring(0, separatorIndex);
                    String source = path.substring(separatorIndex + 1);
                    loadJs(scriptUrl, source);
                }
            }
        }

        // getLayoutDimension gives negative values for match_parent and wrap_content, so only a
        // fixed pixel size reaches setSize. The queued JS above is then replayed by the start that
        // setSize triggers.
        TypedArray a = context.obtainStyledAttributes(attrs, IDS);
        int width = a.getLayoutDimension(0, "layout_width");
        int height = a.getLayoutDimension(1, "layout_height");
        a.recycle();
        if (width > 0 && height > 0) {
            GLog.d(TAG, "constructor setSize: %d, %d", width, height);
            setSize(width, height);
        }

        if (QGEngine.QG_TRACE) {
            Trace.endSection();
        }
    }

    /**
     * Both EGL values must come from the client, because every variant shares that context. Native
     * mode picks a texture or surface view; otherwise a GLTextureView is built.
     */
    private View createTextureView(boolean bNativeMode) {
        EGLContext eglContext = qgClient.getSharedEGLContext();
        EGLConfig eglConfig = qgClient.getSharedEGLConfig();

        if (null == eglContext || null == eglConfig) {
            throw new AssertionFailedError("createTextureView, eglContext, eglContext must not be null!");
        }

        if (bNativeMode) {
            if (bTextureView) {
                return new QGNativeTextureView(getContext(),
                        new GLTextureView.DefaultContextFactory(eglContext, eglConfig),
                        new GLTextureView.DefaultConfigChooser(eglConfig));
            } else {
                return new QGNativeSurfaceView(getContext(),
                        new GLTextureView.DefaultContextFactory(eglContext, eglConfig),
                        new GLTextureView.DefaultConfigChooser(eglConfig));
            }
        } else {
            return new GLTextureView(getContext(), eglContext, eglConfig, "");
        }
    }

    /**
     * Creates the texture/surface view once the shared EGL context and config are available.
     * Must run on the main thread; otherwise it re-posts itself there.
     */
    public void initQGTextureView() {
        // Called both right after start and from the client's ready listener; whichever call first
        // finds the EGL values ready creates the view, and the null check keeps it to one view.
        if (null != this.glTextureView || qgClient.getSharedEGLContext() == null
                || qgClient.getSharedEGLConfig() == null) {
            return;
        }

        // Off the main thread it re-posts itself to the front of the main queue, and the rerun
        // checks the guard again.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            QGPerformanceMonitor.record("QGView", "init createTextureView post to MainThread", true);
            new Handler(Looper.getMainLooper()).postAtFrontOfQueue(new Runnable() {
                @Override
                public void run() {
                    initQGTextureView();
                }
            });
            return;
        }
        QGPerformanceMonitor.record("QGView", "init createTextureView start", true);

        GLog.i(TAG, "run: YARKEY init texture/surface view %s", "" + bExperimentMode);

        this.glTextureView = createTextureView(bExperimentMode);
        // Only renderer holders get the draw loop below; native surface holders are wired
        // separately.
        if (this.glTextureView instanceof IViewRendererHolder) {
            final IViewRendererHolder renderHolder = (IViewRendererHolder) this.glTextureView;
            renderHolder.setRenderer(new GLSurfaceView.Renderer() {

                GPUBaseFilter mQG2DFilter = new GPUBaseFilter();
                // Number of consecutive frames in which the client had no canvas texture (id 0).
                int noFrameCount = 0;

                // Renders through the holder, then reschedules itself after 100 ms until the
                // empty-frame count reaches 8. After that the loop stops for good; only a new
                // onSurfaceCreated restarts it.
                private Runnable renderLooper = new Runnable() {
                    @Override
                    public void run() {
                        if (null != glTextureView) {
                            renderHolder.render();
                        }
                        if (noFrameCount < 8) {
                            triggerDraw();
                        } else {
                            GLog.w(TAG, "run: give up triggerDraw");
                        }
                    }
                };

                private void triggerDraw() {
                    justForDebugHandler.postDelayed(renderLooper, 100);
                }

                @Override
                public void onSurfaceCreated(GL10 gl, EGLConfig config) {
                    // A fresh filter is built and initialised for each new surface before the loop
                    // starts, so onSurfaceChanged and onDrawFrame work on an initialised filter.
                    mQG2DFilter = new GPUBaseFilter();
                    mQG2DFilter.init();
                    triggerDraw();
                }

                @Override
                public void onSurfaceChanged(GL10 gl, int width, int height) {
                    mQG2DFilter.onOutputSizeChanged(width, height);
                }

                @Override
                public void onDrawFrame(GL10 gl) {
                    // A texture id of 0 skips the frame and counts it as empty; any real texture
                    // resets the count and is drawn by the filter.
                    int textureId = qgClient.getCanvasTexture();
                    if (0 == textureId) {
                        noFrameCount++;
                    } else {
                        noFrameCount = 0;
                        mQG2DFilter.drawTexture(textureId, null, null);
                    }
                }
            });
        }

        // Binding a native surface hands it to the client (updateNativeSurface(false)) and
        // invalidates it so it draws; unbinding calls updateNativeSurface(true).
        if (this.glTextureView instanceof INativeSurfaceHolder) {
            GLog.i(TAG, "run: YARKEY init INativeSurfaceHolder");
            INativeSurfaceHolder nativeSurfaceHolder = (INativeSurfaceHolder) this.glTextureView;

            nativeSurfaceHolder.setNativeSurfaceListener(new INativeSurfaceHolder.INativeSurfaceListener() {
                @Override
                public void onBindNativeSurface(final int w, final int h) {
                    GLog.d(TAG, "onBindNativeSurface: YARKEY : w=%d, h=%d", w, h);
                    qgClient.updateNativeSurface(false);
                    qgClient.invalidate();
                    QGPerformanceMonitor.record("QGView", "invalidate qgClient onBindNativeSurface", true);
                }

                @Override
                public void onUnBindNativeSurface() {
                    qgClient.updateNativeSurface(true);
                }
            });
        }

        // The render view fills this layout completely.
        addView(this.glTextureView, new LayoutParams(LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));

        QGPerformanceMonitor.record("QGView", "init createTextureView finish", true);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        GLog.d(TAG, "onAttachedToWindow: YARKEY");
        // Restarts the client with the last known size, e.g. after a detach stopped it. A second
        // start is only logged, so this is harmless if the client is already running.
        if (sizeWidth > 0 && sizeHeight > 0) {
            GLog.d(TAG, "onAttachedToWindow: startClient: sizeWidth=%d, sizeHeight=%d", sizeWidth, sizeHeight);
            if (!isInLayout()) {
                startClient(sizeWidth, sizeHeight);
            } else {
                post(new Runnable() {
                    @Override
                    public void run() {
                        startClient(sizeWidth, sizeHeight);
                    }
                });
            }
        }
    }

    @Override
    public void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        GLog.d(TAG, "onVisibilityChanged YARKEY : %s, View : %s", visibility == VISIBLE ? "Visible" : "NOT-Visible", changedView);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        GLog.d(TAG, "onDetachedFromWindow: YARKEY");
        // Stopping also drops queued actions and the child view, so a later attach starts clean.
        stopClient();
    }

    public void setExperimentMode(boolean newMode) {
        // startClient and initQGTextureView read this mode, so it cannot change after the start.
        if (qgClient.isStarted()) {
            throw new IllegalStateException("can not change experimentMode now");
        }

        bExperimentMode = newMode;
    }

    public boolean isExperimentMode() {
        return bExperimentMode;
    }

    public void setUseTextureView(boolean useTextureView) {
        // The view type is chosen when glTextureView is created, so it can only change before
        // that.
        if (null != glTextureView) {
            throw new IllegalStateException("can not change use-textureView mode now");
        }

        bTextureView = useTextureView;
    }

    public void setSize(int width, int height) {
        // Sends the size through onSizeChanged, with the current size as the old values, so manual
        // and layout sizing take the same path.
        if (width <= 0 || height <= 0) {
            throw new IllegalArgumentException("width or height invalid");
        }

        onSizeChanged(width, height, sizeWidth, sizeHeight);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        GLog.d(TAG, "onSizeChanged: w=%d, h=%d, oldW=%d, oldH=%d", w, h, oldw, oldh);
        sizeWidth = w;
        sizeHeight = h;
        // Only the first size starts the client; later changes just update sizeWidth and
        // sizeHeight. startClient can add a child view, so during a layout pass the start is
        // posted instead.
        if (!qgClient.isStarted()) {
            if (!isInLayout()) {
                QGPerformanceMonitor.record("QGView", "onSizeChanged and startClient now", true);
                startClient(w, h);
            } else {
                QGPerformanceMonitor.record("QGView", "onSizeChanged and startClient waiting", true);
                post(new Runnable() {
                    @Override
                    public void run() {
                        QGPerformanceMonitor.record("QGView", "onSizeChanged waiting finish", true);
                        startClient(w, h);
                    }
                });
            }
        }
    }

    // draws a placeholder label in the layout editor
    @Override
    public void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        GLog.d(TAG, "dispatchDraw: ");
        // Runs only in the layout editor; the paint and text bounds are built once and then
        // reused.
        if (isInEditMode()) {
            if (null == paint) {
                paint = new Paint();
                paint.setFakeBoldText(true);
                paint.setTextSize(60f);
                paint.setColor(Color.BLUE);
                paint.setTextAlign(Paint.Align.CENTER);
                bounds = new Rect();
                paint.getTextBounds("QGView", 0, "QGView".length(), bounds);
            }

            canvas.drawText("QGView", getMeasuredWidth() / 2 - bounds.width() / 2,
                    getMeasuredHeight() / 2 - bounds.height() / 2, paint);
        }
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    /**
     * Tracks one pointer per gesture. ACTION_DOWN asks JS through checkTouch whether it wants the
     * gesture; the answer decides both the forwarding and the return value for later events.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        GLog.d(TAG, "onTouchEvent: %s", event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A second ACTION_DOWN while a pointer is tracked is logged and not consumed.
                if (activePointerId == Integer.MIN_VALUE) {
                    int actionIndex = event.getActionIndex();
                    activePointerId = event.getPointerId(actionIndex);

                    CheckTouchCall.one.action = MotionEvent.ACTION_DOWN;
                    CheckTouchCall.one.x = (int) event.getX(actionIndex);
                    CheckTouchCall.one.y = (int) event.getY(actionIndex);
                    // JS is always sent pointerId 0, whatever the real pointer id is.
                    CheckTouchCall.one.pointerId = 0;
                    try {
                        // On a JSON parse failure jsNeedEvent keeps its previous value; on a
                        // QGException it is forced to true so touches still flow.
                        jsNeedEvent = qgClient.syncCallJSFunction(CheckTouchCall.EVENT_NAME,
                                JsonORM.toJSON(CheckTouchCall.one).toString(), boolean.class);
                        GLog.i(TAG, "onTouchEvent: checkTouch: %s", jsNeedEvent);
                    } catch (JsonORM.JsonParseException e) {
                        // do nothing;
                    } catch (QGException e) {
                        GLog.w(TAG, "onTouchEvent: checkTouch failed", e.getMessage());
                        // 同步call失败，这种情况默认打开JS禁止事件的开关，确保事件可以正常传递出去。
                        jsNeedEvent = true;
                    }

                    if (jsNeedEvent) {
                        GLog.i(TAG, "onTouchEvent: START");
                        dispatchTouchEvent(event, actionIndex);
                    } else {
                        // Clears tracking so the next ACTION_DOWN asks JS again.
                        activePointerId = Integer.MIN_VALUE;
                    }
                    return jsNeedEvent;
                } else {
                    GLog.w(TAG, "onTouchEvent: ACTION_DOWN duplicate");
                }
                return false;
            case MotionEvent.ACTION_POINTER_UP:
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Any of these actions ends the gesture, including ACTION_POINTER_UP for a finger
                // other than the tracked one. When JS declined, tracking was already cleared on
                // ACTION_DOWN.
                if (jsNeedEvent) {
                    GLog.i(TAG, "onTouchEvent: END");
                    dispatchTouchEvent(event, event.findPointerIndex(activePointerId));
                    activePointerId = Integer.MIN_VALUE;
                    jsNeedEvent = true;
                }
                return jsNeedEvent;
            case MotionEvent.ACTION_MOVE:
                // 找到响应move的那个手指
                if (jsNeedEvent) {
                    // findPointerIndex gives -1 if the tracked pointer is not in this event, and
                    // dispatchTouchEvent then drops it.
                    dispatchTouchEvent(event, event.findPointerIndex(activePointerId));
                }
                return jsNeedEvent;
            default:
                GLog.w(TAG, "onTouchEvent: unknown action %d", event.getActionMasked());
        }
        return jsNeedEvent;
    }

    private void dispatchTouchEvent(MotionEvent event, int pointerIndex) {
        if (pointerIndex >= 0) {
            // getAction keeps the pointer-index bits, e.g. ACTION_POINTER_UP for index 1 arrives
            // as 0x106, unlike the masked value used in onTouchEvent.
            TouchEvent.one.action = event.getAction();
            TouchEvent.one.x = (int) event.getX(pointerIndex);
            TouchEvent.one.y = (int) event.getY(pointerIndex);
            TouchEvent.one.pointerId = 0;
            try {
                qgClient.dispatchEvent(TouchEvent.EVENT_NAME, JsonORM.toJSON(TouchEvent.one).toString());
            } catch (JsonORM.JsonParseException e) {
                // do nothing;
            }
        }
    }

    /**
     * Order: start the client, mark the native surface in experiment mode, register the ready
     * listener, try to create the view now, then replay the queues. The public methods used for
     * the replay now see a started client and forward directly.
     */
    public void startClient(int width, int height) {
        if (!qgClient.isStarted()) {
            GLog.i(TAG, "startClient: w=%d, h=%d", width, height);
            qgClient.start(width, height);
            if (bExperimentMode) {
                qgClient.markNativeSurface();
            }

            qgClient.setQGReadyListener(new QGReadyListener() {
                @Override
                public void onQGReady(@NonNull QGEngineManager qgEngineManager) {
                    initQGTextureView();
                }
            });

            initQGTextureView();

            /* ------------------------ replay cached actions after QGClient start ------------------------ */
            for (BaseJsModule jsModule : pendingJsModule) {
                registerJsModule(jsModule);
            }

            for (Pair<String, String> loadJs : pendingLoadJs) {
                loadJs(loadJs.first, loadJs.second);
            }

            for (Pair<String, String> loadAssetsJs : pendingLoadAssetsJs) {
                loadAssetsJs(loadAssetsJs.first, loadAssetsJs.second);
            }

            for (Pair<String, String> eventPair : pendingEvents) {
                dispatchEvent(eventPair.first, eventPair.second);
            }

            /* ------------------------ replay cached actions after QGClient start ------------------------ */
        } else {
            GLog.w(TAG, "startClient: duplicate");
        }
    }

    public void stopClient() {
        if (qgClient.isStarted()) {
            GLog.i(TAG, "stopClient: ");
            // Stops any pending render-loop posts before the client goes away.
            justForDebugHandler.removeCallbacksAndMessages(null);

            /* ------------------------ clear cached actions ------------------------ */
            pendingJsModule.clear();
            pendingLoadJs.clear();
            pendingLoadAssetsJs.clear();
            pendingEvents.clear();
            /* ------------------------ clear cached actions ------------------------ */

            qgClient.stop();
            // Dropping the child means the next start's initQGTextureView builds a new view with
            // the current modes.
            this.glTextureView = null;
            this.removeAllViews();
        } else {
            GLog.w(TAG, "stopClient: duplicate");
        }
    }

    /**
     * Forwarded at once when started; otherwise kept in order for replay after the start.
     */
    public void dispatchEvent(String eventName, String eventParams) {
        if (qgClient.isStarted()) {
            qgClient.dispatchEvent(eventName, eventParams);
        } else {
            pendingEvents.add(new Pair<String, String>(eventName, eventParams));
        }
    }

    /**
     * Loads with a null source, wrapped in a trace section when tracing is on.
     */
    public void loadJs(String scriptUrl) {
        if (QGEngine.QG_TRACE) {
            Trace.beginSection("loadJS");
        }
        loadJs(scriptUrl, null);
        if (QGEngine.QG_TRACE) {
            Trace.endSection();
        }
    }

    /**
     * Forwarded to the client if started; otherwise queued as a (URL, source) pair, where source
     * may be null.
     */
    public void loadJs(String scriptUrl, String source) {
        if (qgClient.isStarted()) {
            GLog.d(TAG, "loadJs: " + scriptUrl + " | " + source);
            qgClient.loadJs(scriptUrl, source);
        } else {
            pendingLoadJs.add(new Pair<String, String>(scriptUrl, source));
        }
    }

    /**
     * Same as the two-argument form with a null source.
     */
    public void loadAssetsJs(String scriptUrl) {
        loadAssetsJs(scriptUrl, null);
    }

    public void loadAssetsJs(String scriptUrl, String source) {
        // 由于流程可能没有完成，先缓存等QGClient准备完毕再指定
        if (qgClient.isStarted()) {
            GLog.d(TAG, "loadAssetsJs: " + scriptUrl + " | " + source);
            qgClient.loadAssetsJs(scriptUrl, source);
        } else {
            pendingLoadAssetsJs.add(new Pair<String, String>(scriptUrl, source));
        }
    }

    /**
     * Registered at once on a started client; otherwise queued for startClient.
     */
    public void registerJsModule(BaseJsModule module) {
        if (qgClient.isStarted()) {
            qgClient.registerJsModule(module);
        } else {
            pendingJsModule.add(module);
        }
    }

    /**
     * Removes the module from the queue and, if started, from the client, so it is removed in
     * either state.
     */
    public void unRegisterJsModule(BaseJsModule module) {
        // 先清理临时集合
        pendingJsModule.remove(module);
        // 同时尝试清理
        if (qgClient.isStarted()) {
            qgClient.unRegisterJsModule(module);
        }
    }
}
