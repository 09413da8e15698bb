/*
 * Lazily created process-wide singleton holding the beauty-filter state: context, enable flag,
 * beauty and smooth levels, label, paths, the filter SDK objects and two lists of filter items.
 * The accessors store and return values as given, with no range checks or copying. Nothing guards
 * the fields across threads.
 */
package com.tencent.base;

import android.content.Context;

import com.tencent.falco.base.libapi.beautyfilter.BeautyFilterInterface;
import com.tencent.falco.base.libapi.beautyfilter.BeautyFilterSDKInitInterface;
import com.tencent.ilive.beautyfilter.PTFilterItemInfo;

import java.util.List;

public class AppRuntime {

    /**
     * Null until setContext is called.
     */
    public Context context;
    public boolean enabled = false;
    /**
     * Both levels start at 0 and accept any int.
     */
    public int beautyLevel = 0;
    public int smoothLevel = 0;
    /**
     * label and dataPath start as "", but resourcePath starts as null.
     */
    public String label = "";
    public String dataPath = "";

    public BeautyFilterSDKInitInterface beautyFilterInit;
    public BeautyFilterInterface beautyFilter;
    /**
     * Both lists stay null until set. The setters keep the caller's list, so later changes to it
     * show through the getters.
     */
    public List<PTFilterItemInfo> filterItems;
    public List<PTFilterItemInfo> extraFilterItems;

    /**
     * The lock covers only the lazy creation. The instance field is public and can be replaced
     * directly.
     */
    public static synchronized AppRuntime getInstance() {
        if (instance == null) {
            instance = new AppRuntime();
        }
        return instance;
    }

    public String resourcePath;

    public static AppRuntime instance;

    public void setContext(Context context) {
        this.context = context;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setBeautyLevel(int beautyLevel) {
        this.beautyLevel = beautyLevel;
    }

    public void setSmoothLevel(int smoothLevel) {
        this.smoothLevel = smoothLevel;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setDataPath(String dataPath) {
        this.dataPath = dataPath;
    }

    public int getSmoothLevel() {
        return smoothLevel;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public Context getContext() {
        return context;
    }

    public BeautyFilterSDKInitInterface getBeautyFilterInit() {
        return beautyFilterInit;
    }

    public void setBeautyFilterInit(BeautyFilterSDKInitInterface beautyFilterInit) {
        this.beautyFilterInit = beautyFilterInit;
    }

    public BeautyFilterInterface getBeautyFilter() {
        return beautyFilter;
    }

    public void setBeautyFilter(BeautyFilterInterface beautyFilter) {
        this.beautyFilter = beautyFilter;
    }

    public void setResourcePath(String resourcePath) {
        this.resourcePath = resourcePath;
    }

    public String getResourcePath() {
        return resourcePath;
    }

    public int getBeautyLevel() {
        return beautyLevel;
    }

    public String getLabel() {
        return label;
    }

    public String getDataPath() {
        return dataPath;
    }

    public List<PTFilterItemInfo> getFilterItems() {
        return filterItems;
    }

    public void setFilterItems(List<PTFilterItemInfo> filterItems) {
        this.filterItems = filterItems;
    }

    public List<PTFilterItemInfo> getExtraFilterItems() {
        return extraFilterItems;
    }

    public void setExtraFilterItems(List<PTFilterItemInfo> extraFilterItems) {
        this.extraFilterItems = extraFilterItems;
    }
}
