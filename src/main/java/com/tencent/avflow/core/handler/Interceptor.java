/*
 * Hook on a handler: IHandler calls onFeed and onOut, ProductorHandler calls onProduct, and a
 * nonzero return diverts the buffer.
 */
package com.tencent.avflow.core.handler;

import com.tencent.avflow.core.dataitem.AVBuffer;

// ps: 对handler的处理，有些时候需要链接多个handler的，对多个handler进行统筹处理
//     设计此处=Interceptor,用于处理较复杂场景下，对handler的处理
public interface Interceptor {

    int onStart(IHandler aHandler);

    int onOut(IHandler aHandler, AVBuffer buffer);
    int onFeed(IHandler aHandler, AVBuffer buffer);
    int onProduct(IHandler aHandler, AVBuffer buffer);
}
