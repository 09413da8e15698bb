/*
 * Keeps one lazily created, process-wide holder for a pluggable callback that receives a list of
 * GLSubView objects; code registers a processor and other code fetches it, each access under the
 * holder's lock.
 */
package com.tencent.common.render.model;

import com.tencent.common.render.GLSubView;

import java.util.ArrayList;

public class GLOrderProxy {
    public static GLOrderProxy instance;
    public IOrderProcessor orderProcessor = null;

    public static synchronized GLOrderProxy getInstance() {
        // Synchronized on the class, so concurrent first calls share one instance.
        if (instance == null) {
            instance = new GLOrderProxy();
        }
        return instance;
    }

    public synchronized void setOrderProcessor(IOrderProcessor orderProcessor) {
        this.orderProcessor = orderProcessor;
    }

    public synchronized IOrderProcessor getOrderProcessor() {
        return orderProcessor;
    }

    public interface IOrderProcessor {
        void process(ArrayList<GLSubView> subViewList);
    }
}
