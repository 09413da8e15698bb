/*
 * Serializes asynchronous state changes: at most one request is in flight in requestingState, one
 * later request waits in cachedRequest, and currentState holds the last confirmed state. A
 * subclass's startRequest acts on the requesting state and must later call requestSuccess or
 * requestFailed, each of which replays the cached request. startRequest runs synchronously inside
 * requestState.
 */
package com.tencent.pe.utils;

import com.tencent.base.LogUtils;

/*
 * 状态请求管理,底层会自动保证联系发出多个state, 请求会串行执行
 *
 * 需要子类继承并实现, 自己内部实现的state请求方法
 */
public abstract class StateChangeWare {
    public static final String TAG = "MediaPESdk|StateChangeWare";

    /*
     * 当前成功后的state
     * 请求成功后, currentState 会被设置成mRequestingState
     */
    public Object currentState;

    /*
     * 请求中的state
     */
    public Object requestingState;

    /*
     * 缓存的state
     */
    public Object cachedRequest;

    public StateChangeWare() {

    }

    /**
     * 检查是否有缓存的请求需要执行, 有则立即执行
     */
    private void checkCacheRequest() {
        LogUtils.getLogger().i(TAG, "checkCacheRequest");
        if (cachedRequest != null) {
            LogUtils.getLogger().i(TAG, "mCacheRequestState={}", cachedRequest);
            if (currentState != null && currentState.equals(cachedRequest)) {
                LogUtils.getLogger().i(TAG, "checkCacheRequest current==cache request, need not request");
            } else {
                Object request = cachedRequest;
                // The cache is cleared before replaying so that the replay can cache a newer
                // request of its own.
                cachedRequest = null;
                requestState(request);
            }
        } else {
            LogUtils.getLogger().i(TAG, "checkCacheRequest=null, need not request");
        }
    }

    /**
     * 请求state,此接口会自动缓存状态请求
     */
    public void requestState(Object state) {
        LogUtils.getLogger().i(TAG, "request requestState={}", state);
        // Only one request can wait: with B in flight, asking for C and then D leaves D cached.
        // state must not be null, since equals is called on it.
        if (requestingState != null) // 当前有请求在请求中
        {
            if (state.equals(requestingState)) { // 请求的状态 等于正在请求中的状态，证明还没请求到，把缓存清楚
                LogUtils.getLogger().i(TAG, "request state == mRequestingState == {}, clear cache request", requestingState);
                cachedRequest = null;
            } else {
                cachedRequest = state;
                LogUtils.getLogger().i(TAG, "requesting state={}, cache request={}", requestingState, cachedRequest);
                // 正在请求一个另外的状态,请求成功后再发出本次请求
            }
        } else // 没有请求在请求中
        {
            if (currentState != null && state.equals(currentState)) // 请求的状态和上次状态相等，直接成功
            {
                LogUtils.getLogger().i(TAG, "request state==mCurrentState=={}, success directly!!", currentState);
                // Reached with no request in flight, so requestSuccess keeps currentState and only
                // replays the cache.
                requestSuccess();
            } else // 请求的状态和当前状态不一致， 设置mRequestingState, 发出本次请求
            {
                requestingState = state;
                startRequest();
            }
        }

    }

    public Object getCurrentState() {
        return currentState;
    }

    public Object getRequestingState() {
        return requestingState;
    }

    // 请求失败
    public void requestFailed() {
        LogUtils.getLogger().i(TAG, "requestFailed");
        // Because currentState is forgotten, even a request for the previous state goes through
        // startRequest again.
        currentState = null;
        requestingState = null;
        checkCacheRequest();
    }

    // 请求成功
    public void requestSuccess() {
        LogUtils.getLogger().i(TAG, "requestSuccess");
        if (requestingState != null) {
            LogUtils.getLogger().i(TAG, "requestSuccess set mRequestingState={}, before={}", requestingState, currentState);
            currentState = requestingState;
            requestingState = null;
        }
        checkCacheRequest();
    }

    /*
     * 重置当前state,清楚请求,重新开始
     */
    public void resetState(Object state) {
        // Any cached request is discarded; a requestSuccess that still arrives for the dropped
        // request finds no requesting state and leaves the reset state unchanged.
        LogUtils.getLogger().i(TAG, "resetState set mCurrentState={}", state);
        currentState = state;
        requestingState = null;
        cachedRequest = null;
    }

    /**
     * 开始发出请求
     */
    public abstract void startRequest();
}
