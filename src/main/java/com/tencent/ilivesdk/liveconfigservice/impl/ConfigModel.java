/*
 * Holds one user's config map and a set of keys already refreshed, and can be merged, cloned and
 * passed through a Parcel. merge folds another model with the same uid into this one, and
 * filterUpdatedKeys uses updatedKeys to pick the keys that still need fetching. Only uid and
 * configs cross a Parcel, so a model read back has updatedKeys null. Both collections are
 * concurrent types.
 */
package com.tencent.ilivesdk.liveconfigservice.impl;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentSkipListSet;

/**
 * Configuration data in memory
 */
public class ConfigModel implements Parcelable, Cloneable {
    public final static String TAG = "ConfigModel";

    public long uid;
    public ConcurrentHashMap<String, String> configs;

    public ConcurrentSkipListSet<String> updatedKeys;

    /**
     * Leaves configs and updatedKeys null. isEmpty and getConfig dereference configs, so configs
     * must be set before either is called.
     */
    public ConfigModel(long uid) {
        this.uid = uid;
    }

    /**
     * 合并数据
     **/
    public ConfigModel merge(ConfigModel configModel) {
        long uid = configModel.getUid();
        // A model for another uid is returned unchanged, and this model is left untouched.
        if (this.uid != uid) {
            return configModel;
        }
        ConcurrentHashMap<String, String> map = (ConcurrentHashMap<String, String>) configModel.getConfigs();
        if (map != null && !map.isEmpty()) {
            if (configs == null) {
                // When this model has no map, it adopts the argument's map instance, so later
                // changes through either model show in both.
                configs = map;
            } else {
                // Incoming values overwrite existing ones: {a:1, b:2} merged with {b:3} becomes
                // {a:1, b:3}. A null or empty incoming map leaves this model unchanged.
                configs.putAll(map);
            }
        }

        ConcurrentSkipListSet<String> updatedKeysTmp = configModel.getUpdatedKeys();
        if (null != updatedKeysTmp && !updatedKeysTmp.isEmpty()) {
            if (updatedKeys == null) {
                updatedKeys = updatedKeysTmp;
            } else {
                // Keys are unioned, so a key once marked as updated stays marked.
                updatedKeys.addAll(updatedKeysTmp);
            }
        }
        return this;
    }

    /**
     * Gets the user id
     **/
    public long getUid() {
        return uid;
    }

    public ConcurrentSkipListSet<String> getUpdatedKeys() {
        return updatedKeys;
    }

    public boolean isEmpty() { return configs.isEmpty(); }

    @Override
    public String toString() {
        int size = configs != null ? configs.size() : 0;
        return "[ConfigModel] hash " + hashCode() + " uid " + uid + " size " + size;
    }

    /************************************ persistence ***************************************/
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // Writes uid and then the map. createFromParcel reads them back in the same order.
        // updatedKeys is not written.
        out.writeLong(uid);
        Utils.logInfo(TAG, "writeToParcel " + this);
        out.writeMap(configs);

    }

    public static final Creator<ConfigModel> CREATOR = new Creator<ConfigModel>() {
        public ConfigModel createFromParcel(Parcel in) {

            long uid = in.readLong();

            ConfigModel model = new ConfigModel(uid);
            Utils.logInfo(TAG, "createFromParcel " + model);

            // The map comes back as a HashMap and is converted to the concurrent type the model
            // stores.
            ConcurrentHashMap<String, String> configs = Utils.toConcurrentMap((HashMap<String, String>) in.readHashMap(ConfigModel.class.getClassLoader()));
            model.setConfigs(configs);
            return model;
        }

        public ConfigModel[] newArray(int size) {
            return new ConfigModel[size];
        }
    };

    @Override
    public ConfigModel clone() throws CloneNotSupportedException {
        // The result of super.clone is discarded. The copy shares this configs map, and its
        // updatedKeys are null.
        super.clone();
        ConfigModel model = new ConfigModel(uid);
        model.setConfigs(configs);
        return model;
    }

    public ConfigModel(long uid, ConcurrentHashMap<String, String> configs) {
        this.uid = uid;
        this.configs = configs;
    }

    public String getConfig(String key) {
        // Returns null for an absent key. A key present in the map is returned as the stored
        // string.
        if (configs.containsKey(key)) {
            return configs.get(key).toString();
        } else {
            return null;
        }
    }

    /**
     * @return the config map
     */
    public Map<String, String> getConfigs() {
        return configs;
    }

    public void setConfigs(ConcurrentHashMap<String, String> configs) {
        this.configs = configs;
    }

    public void setUpdatedKeys(ConcurrentSkipListSet<String> updatedKeys) {
        this.updatedKeys = updatedKeys;
    }

    /**
     * Returns the keys that are not yet in the updated set.
     **/
    public List<String> filterUpdatedKeys(List<String> keys) {
        // A null or empty list gives null. With no updatedKeys, the same list is returned
        // unfiltered.
        if (keys == null || keys.isEmpty()) {
            return null;
        }

        if (null == updatedKeys) {
            return keys;
        }

        // A new list keeps only the non-empty keys that are not yet updated: [a, "", b] with
        // updated {b} gives [a].
        List<String> result = new ArrayList<>();
        Iterator<String> iterator = keys.iterator();
        while (iterator.hasNext()) {
            String key = iterator.next();
            if (TextUtils.isEmpty(key)) {
                continue;
            }
            if (!updatedKeys.contains(key)) {
                result.add(key);
                Utils.logInfo(TAG, "filterUpdatedKeys-> key[" + key + "] need to update");
            }else{
                Utils.logInfo(TAG, "filterUpdatedKeys-> key[" + key + "] is not need to update");
            }
        }
        return result;
    }
}
