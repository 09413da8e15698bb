/*
 * Chain node holding the shared interceptor list and a position; proceed runs the interceptor at
 * that position with a node one step further, so each interceptor decides whether later ones run.
 */
package com.tencent.okweb.framework.interceptor;

import java.util.List;

public class InterceptorImpl implements Interceptor.Chain {
    public final List<Interceptor> interceptors;
    public final int index;

    public InterceptorImpl(List<Interceptor> interceptorList,
                           int index) {
        this.interceptors = interceptorList;
        this.index = index;
    }

    @Override
    public void proceed(String url) {
        // With two interceptors, the node at index 2 ends the chain silently.
        if (index >= interceptors.size()) {
            return;
        } else {
            InterceptorImpl interceptorChain = new InterceptorImpl(interceptors, index + 1);

            Interceptor interceptor = interceptors.get(index);
            interceptor.intercept(interceptorChain);
        }
    }
}
