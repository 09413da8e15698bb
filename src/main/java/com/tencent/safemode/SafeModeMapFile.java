/*
 * Keeps a string-keyed map of safe-mode values and persists it to one file with Java
 * serialization. Constructing with a path loads the file at once. Puts change only memory until
 * save writes the whole map back, replacing the file's contents. Getters convert stored values
 * through toString, so a value put with one type can be read with another when its text parses.
 */
package com.tencent.safemode;

import android.text.TextUtils;

import com.tencent.base.util.DataUtils;
import com.tencent.base.util.FileUtils;
import com.tencent.base.util.Maps;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StreamCorruptedException;
import java.util.Map;

public class SafeModeMapFile {

    public static final String TAG = "SafeModeMapFile";

    /**
     * Null when the object is built with the no-argument constructor; save then only logs and
     * writes nothing.
     */
    public String path;

    /**
     * Never null once either constructor returns, because loadSafely replaces a null map with an
     * empty one.
     */
    public Map<String, Object> data;

    public SafeModeMapFile() {
        data = Maps.newMap();
    }

    public SafeModeMapFile(String filePath) {
        path = filePath;
        loadSafely();
    }

    /**
     * Any exception from loading is logged and swallowed, so construction never fails. An empty
     * path, a missing or unreadable file, or a file holding null all end with an empty map.
     */
    private void loadSafely() {
        try {
            loadFromFile();
        } catch (Exception e) {
            SafeModeLog.log(16, TAG, "load file failed , path=" + path, e);
        } finally {
            if (data == null) {
                data = Maps.newMap();
            }
        }
    }

    public SafeModeMapFile putString(String name, String value) {
        data.put(name, value);
        return this;
    }

    public SafeModeMapFile putLong(String name, long value) {
        data.put(name, value);
        return this;
    }

    public SafeModeMapFile putBoolean(String name, boolean value) {
        data.put(name, value);
        return this;
    }

    public SafeModeMapFile putInt(String name, int value) {
        data.put(name, value);
        return this;
    }

    public String getString(String name, String defValue) {
        Object value = data.get(name);
        return (value != null) ? value.toString() : defValue;
    }

    /**
     * Parses the value's text, e.g. an Integer 5 stored by putInt reads back as 5L. Text that is
     * not a whole number, such as "5.0", returns defValue.
     */
    public long getLong(String name, long defValue) {
        Object value = data.get(name);
        if (value != null) {
            try {
                return Long.parseLong(value.toString());
            } catch (NumberFormatException ignore) {
            }
        }
        return defValue;
    }

    /**
     * Any text other than "true", in any case, reads as false; e.g. a stored Integer 1 returns
     * false, not defValue.
     */
    public boolean getBoolean(String name, boolean defValue) {
        Object value = data.get(name);
        if (value != null) {
            return Boolean.parseBoolean(value.toString());
        }
        return defValue;
    }

    public int getInt(String name, int defValue) {
        Object value = data.get(name);
        if (value != null) {
            try {
                return Integer.parseInt(value.toString());
            } catch (NumberFormatException ignore) {
            }
        }
        return defValue;
    }

    public boolean isEmpty() {
        return (data == null) ? true : data.isEmpty();
    }

    public SafeModeMapFile clear() {
        data.clear();
        return this;
    }

    /**
     * Synchronized on this instance, as saveToFile is, so a load and a save on the same object
     * never overlap.
     */
    private synchronized void loadFromFile() throws Exception {

        if (TextUtils.isEmpty(path)) {
            SafeModeLog.log(16, TAG, "load file failed, path is null , path=" + path, null);
            return;
        }

        File f = new File(path);
        if (!f.exists()) {
            SafeModeLog.log(2, TAG, "load file failed, file is not exist , path=" + path, null);
            return;
        }

        if (!f.canRead()) {
            SafeModeLog.log(2, TAG, "load file failed, file is not readable , path=" + path, null);
            return;
        }

        ObjectInputStream ois = null;
        FileInputStream fis = null;
        boolean corrupted = false;
        try {
            fis = new java.io.FileInputStream(f);
            ois = new ObjectInputStream(fis);
            // The cast is unchecked here, so the file must hold a Map with String keys.
            data = (Map<String, Object>) ois.readObject();
        } catch (StreamCorruptedException e) {
            data = Maps.newMap();
            data.put("persist-type", "bundle");
            corrupted = true;
        } finally {
            DataUtils.close(ois);
            DataUtils.close(fis);
        }
        if (corrupted) {
            // the unreadable file is removed after the stream is closed
            FileUtils.delete(f);
        }
        SafeModeLog.log(4, TAG, "load file succ , path=" + path, null);

    }

    public void save() {
        try {
            saveToFile();
        } catch (Exception e) {
            SafeModeLog.log(16, TAG, "save file failed , path=" + path, e);
        }
    }

    private synchronized void saveToFile() throws Exception {

        if (path == null) {
            SafeModeLog.log(16, TAG, "save file failed, path is null , path=" + path, null);
            return;
        }

        File f = new File(path);
        if (!f.exists()) {
            SafeModeLog.log(2, TAG, "  file is not exist create one , path=" + path, null);
            // A missing file is created first so the writability check below has a file to test.
            f.createNewFile();
        }

        if (!f.canWrite()) {
            SafeModeLog.log(2, TAG, "save file failed, file is not writeable , path=" + path, null);
            return;
        }

        ObjectOutputStream oos = null;
        try {
            // Opening the stream truncates the file, and every value in the map must be
            // Serializable for writeObject to succeed.
            oos = new ObjectOutputStream(new java.io.FileOutputStream(f));
            oos.writeObject(data);
        } finally {
            DataUtils.close(oos);
        }

        SafeModeLog.log(4, TAG, "save file succ , path=" + path, null);
    }
}
