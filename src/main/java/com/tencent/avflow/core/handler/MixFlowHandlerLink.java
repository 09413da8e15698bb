/*
 * Holds handlers by integer id and installs itself as each one's interceptor. Subclasses therefore
 * receive feed, out and product calls from every registered handler and can route buffers across
 * them.
 */
package com.tencent.avflow.core.handler;

import com.tencent.avflow.core.dataitem.AVBuffer;

import java.util.concurrent.ConcurrentHashMap;

public abstract class MixFlowHandlerLink implements Interceptor {

    public ConcurrentHashMap<Integer, IHandler> handlers = new ConcurrentHashMap<>();

    public void addHandler(int id, IHandler handler) {
        // A handler replaced under the same id keeps this object as its interceptor.
        if (handlers.containsKey(id)) handlers.remove(id);
        handler.setInterceptor(this);
        handlers.put(id, handler);
    }

    public IHandler getHandler(int id) {
        return handlers.get(id);
    }

    @Override
    public abstract int onStart(IHandler aHandler);

    @Override
    public abstract int onOut(IHandler aHandler, AVBuffer buffer);

    @Override
    public abstract int onFeed(IHandler aHandler, AVBuffer buffer);

    @Override
    public abstract int onProduct(IHandler aHandler, AVBuffer buffer);
}
