/*
 * Keeps JS modules grouped by module name, plus per-name providers registered lazily that are
 * turned into instances the first time that name is looked up by getJsModule or callFunction.
 * Every instance, eager or lazy, enters through registerJsModule, which skips an instance already
 * present and replaces an entry whose class is the new module's direct superclass. callFunction
 * dispatches by reflection to a public method taking one Map, enabling each module before its
 * first call and stopping at the first module that handles the call. The lookup and registration
 * methods are synchronized on this provider; deactivateAll is reached under that lock through
 * reset.
 */
package com.tencent.okweb.framework.jsmodule;

import android.text.TextUtils;

import com.tencent.okweb.framework.core.client.BaseWebClient;
import com.tencent.okweb.utils.OkWebLog;
import com.tencent.okweb.utils.Provider;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 默认JS Module Provider
 */
public class DefaultJsModuleProvider implements IJsModuleProvider {
    public static final String TAG = "DefaultJsModuleProvider";

    /**
     * Module name to instances; several classes can share one name, and list order decides which
     * one callFunction tries first.
     */
    public final HashMap<String, ArrayList<BaseJSModule>> modules = new HashMap<>();
    /**
     * Providers not yet turned into modules; each is removed from its list the moment it is used.
     */
    public final HashMap<String, ArrayList<Provider<? extends BaseJSModule>>> lazyProviders = new HashMap<>();

    public BaseWebClient webClient;

    @Override
    public void setWebClient(BaseWebClient webClient) {
        this.webClient = webClient;
    }

    @Override
    public void deactivateAll() {
        // Calls onDisable on every module, whether or not it was active, and keeps them
        // registered.
        if (modules.size() > 0) {
            for (Map.Entry<String, ArrayList<BaseJSModule>> entry : modules.entrySet()) {
                ArrayList<BaseJSModule> jsModuleList = entry.getValue();
                if (jsModuleList == null) {
                    continue;
                }
                for (BaseJSModule jsModule : jsModuleList) {
                    //关闭所有激活的JSModule
                    if (jsModule != null) {
                        jsModule.onDisable();
                        jsModule.setActive(false);
                    }
                }
            }
        }
    }

    @Override
    public synchronized void reset() {
        // 1、结束所有被激活的js
        deactivateAll();
        // 2、重置Modules
        modules.clear();
        // 3、重置Providers
        lazyProviders.clear();
    }

    @Override
    public BaseWebClient getWebClient() {
        return webClient;
    }

    @Override
    public synchronized BaseJSModule getJsModule(String moduleName, Class clazz) {
        // Loading lazy providers first means modules registered only through registerJsModuleLazy
        // can be found here.
        ArrayList<BaseJSModule> providerList = loadLazyModules(moduleName);
        if (providerList == null) {
            return null;
        }

        // 查找指定的
        for (BaseJSModule provider : providerList) {
            // 使用类名更加准确，防止被覆盖
            if (provider.getClass().getSimpleName().equals(clazz.getSimpleName())) {
                return provider;
            }
        }

        return null;
    }

    @Override
    public synchronized void registerJsModule(BaseJSModule jsModule) {
        if (jsModule == null) {
            OkWebLog.error(TAG, "registerJsModule: module is null");
            return;
        }

        // Grouping key is the module's own getModuleName value.
        ArrayList<BaseJSModule> jsModuleList = modules.get(jsModule.getModuleName());

        if (jsModuleList != null) {
            boolean exist = false;
            //遍历过程中尝试删除父类（避免子类和父类同时注册的该问题）
            Iterator<BaseJSModule> iterator = jsModuleList.iterator();
            while (iterator.hasNext()) {
                BaseJSModule innerJsModule = iterator.next();
                // 如果对象已经被注册过，直接跳过
                if (innerJsModule == jsModule) {
                    OkWebLog.info(TAG, "registerJsModule: module is exist in list");
                    exist = true;
                    break;
                }

                // 如果该module的父类和注册列表里面的一致，则删掉
                String superClassName = jsModule.getClass().getSuperclass().getSimpleName();
                String className = innerJsModule.getClass().getSimpleName();
                if (superClassName != null && superClassName.equals(className)) {
                    OkWebLog.info(TAG, "registerJsModule: remove module, because module is base class, jsModule is "
                            + innerJsModule
                    );
                    // 删除之前，先使用之前jsModule置为不可用
                    innerJsModule.onDisable();
                    innerJsModule.setActive(false);
                    // 删除module
                    iterator.remove();
                }
            }

            if (!exist) {
                jsModuleList.add(jsModule);
            }
        } else {
            //找不到，需要新建
            jsModuleList = new ArrayList<>();

            jsModuleList.add(jsModule);

            modules.put(jsModule.getModuleName(), jsModuleList);
        }
    }

    /**
     * Turns every pending provider for this name into a module, registers those that are not null,
     * and returns the name's module list, or null when none exists.
     */
    private ArrayList<BaseJSModule> loadLazyModules(String moduleName) {
        ArrayList<Provider<? extends BaseJSModule>> providerList = lazyProviders.get(moduleName);
        if (providerList != null && providerList.size() > 0) {
            Iterator<Provider<? extends BaseJSModule>> iterator = providerList.iterator();
            while (iterator.hasNext()) {
                Provider<? extends BaseJSModule> provider = iterator.next();

                // 获取之后，立马移除
                iterator.remove();

                BaseJSModule jsModule = provider.get();

                if (jsModule != null) {
                    OkWebLog.info(TAG, "getJSModuleList: success, add it, name is " + moduleName);
                    // 统一添加到模块中
                    registerJsModule(jsModule);
                }
            }
        }

        return modules.get(moduleName);
    }

    @Override
    public synchronized void registerJsModuleLazy(String moduleName, Provider<? extends BaseJSModule> moduleProvider) {
        OkWebLog.info(TAG, "registerJsModuleLazy: moduleName is " + moduleName);
        // Null arguments are dropped after the log line, so nothing is queued.
        if (moduleName == null || moduleProvider == null) {
            return;
        }

        ArrayList<Provider<? extends BaseJSModule>> providerList = lazyProviders.get(moduleName);
        if (providerList == null) {
            OkWebLog.info(TAG, "registerJsModuleLazy: providerList is null, just create it");
            providerList = new ArrayList<>();
            lazyProviders.put(moduleName, providerList);
        }
        providerList.add(moduleProvider);
    }

    @Override
    public synchronized void callFunction(String moduleName,
                                          String methodName,
                                          Map<String, String> params) {
        // 1、加载对应的Provider，生成多个类实例
        loadLazyModules(moduleName);

        // 2、遍历JsModule实例，找到对应的方法并调用，调用成功后即退出
        ArrayList<BaseJSModule> jsModuleList = modules.get(moduleName);
        if (jsModuleList == null) {
            OkWebLog.error(TAG, "callFunction: jsModuleList is null"
                    + ", moduleName is " + moduleName
                    + ", methodName is " + methodName
            );
            return;
        }

        for (BaseJSModule jsModule : jsModuleList) {
            // Modules are enabled on their first call rather than when registered.
            if (!jsModule.isActive()) {
                jsModule.onEnable();
                jsModule.setActive(true);
            }
            // run
            if (jsModule == null || TextUtils.isEmpty(methodName)) {
                continue;
            }

            boolean finish = true;

            Class clazz = jsModule.getClass();
            try {
                // getMethod finds only public methods, inherited ones included, whose single
                // parameter is Map; a module without one throws NoSuchMethodException, and the
                // next module is tried.
                Method method = clazz.getMethod(methodName, Map.class);
                if (method != null) {
                    // A matching method without the annotation is not invoked, yet finish stays
                    // true, so the loop still stops at this module.
                    if (method.isAnnotationPresent(NewJavascriptInterface.class)) {
                        method.invoke(jsModule, params);
                    }
                }
            } catch (Exception e) {
                // A lookup or invocation failure moves on to the next module registered under the
                // same name.
                finish = false;

                OkWebLog.error(TAG, "callFunction exception"
                        + ": moduleName is " + moduleName
                        + ", methodName is " + methodName
                        + ", jsModule is " + jsModule
                        + ", e is " + e.getMessage()
                );
            }

            // First module that handles the call wins; e.g. with two "event" modules where the
            // first lacks the method, the first throws and the second is invoked.
            if (finish) {
                // 找到对象，可以退出了
                break;
            }
        }
    }


    /**
     * Builds an instance through the public constructor matching ctorArgTypes, returning null when
     * construction fails for any reason.
     */
    private Object createInstance(Class<? extends BaseJSModule> clazz, Class<?>[] ctorArgTypes, Object[] args) {
        Object object = null;
        try {
            object = clazz.getConstructor(ctorArgTypes).newInstance(args);
        } catch (Exception e) {
        }
        return object;
    }


    @Override
    public synchronized List<Provider<? extends BaseJSModule>> getProviders(String moduleName) {
        // Returns the stored list itself; null when nothing was registered lazily under this name
        // or reset cleared it, and empty once every provider has been used.
        return lazyProviders.get(moduleName);
    }

    @Override
    public List<BaseJSModule> getJsModuleList(String moduleName) {
        return null;
    }
}
