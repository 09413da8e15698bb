package com.tencent.wns.session;

import com.tencent.base.Global;
import com.tencent.base.util.FileUtils;

import java.io.File;
import java.util.HashMap;

/**
 * 按网络（接入点或WiFi）记下最近连上的服务器，存在应用文件目录里
 */
public class RecentlyServerDataBase {
    public static final String FILE_NAME = "wns.recently.servers";
    private static RecentlyServerDataBase instance;

    private HashMap<String, RecentlyServerData> map;

    public static synchronized RecentlyServerDataBase getInstance() {
        if (instance == null) {
            instance = new RecentlyServerDataBase();
        }
        return instance;
    }

    @SuppressWarnings("unchecked")
    private synchronized HashMap<String, RecentlyServerData> map() {
        if (map == null) {
            Object o = FileUtils.readObject(file());
            map = o instanceof HashMap ? (HashMap<String, RecentlyServerData>) o : new HashMap<String, RecentlyServerData>();
        }
        return map;
    }

    private static File file() {
        return new File(Global.getFilesDirectory(), FILE_NAME);
    }

    public synchronized RecentlyServerData get(String key) {
        return map().get(key);
    }

    public synchronized void put(String key, RecentlyServerData data) {
        map().put(key, data);
        FileUtils.writeObject(file(), map);
    }
}
