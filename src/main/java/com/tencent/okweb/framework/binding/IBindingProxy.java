package com.tencent.okweb.framework.binding;

/**
 * 页面与web容器之间的代理，具体能力由子接口定义
 */
public interface IBindingProxy {
}
