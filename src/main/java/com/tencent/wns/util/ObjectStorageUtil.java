/*
 * Saves, loads and deletes one Java-serialized object per file name under the app's files
 * directory. The path is the files directory's absolute path joined directly to sFileName with no
 * separator added, so the name must supply its own leading separator. Failures are logged and
 * reported as null or false, not thrown.
 */
package com.tencent.wns.util;

import android.content.Context;

import com.tencent.base.debug.Trace;
import com.tencent.base.util.DataUtils;
import com.tencent.base.util.FileUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class ObjectStorageUtil {

    public final static String LOG_TAG = "ObjectStorageUtil";

    public static <T extends Serializable> void saveObject(Context context, T obj, String sFileName) {
        File file = context.getFilesDir();
        FileOutputStream fos = null;
        try {
            // If writing fails after the file is opened, the stream is closed and the file
            // deleted, so a later load does not see a truncated object.
            fos = new FileOutputStream(file.getAbsolutePath() + sFileName);
            ObjectOutputStream oos = new ObjectOutputStream(fos);
            oos.writeObject(obj);
            oos.close();
        } catch (Throwable e) {
            Trace.error(LOG_TAG, "saveInfoToFile " + sFileName, e);
            if (fos != null) {
                DataUtils.closeQuietly(fos);
                new File(file.getAbsolutePath() + sFileName).delete();
            }
        }
    }

    public static <T extends Serializable> T loadObject(Context context, String sFileName) {
        T obj = null;
        FileInputStream fis = null;
        try {
            File file = context.getFilesDir();
            fis = new FileInputStream(file.getAbsolutePath() + sFileName);
            ObjectInputStream ois = new ObjectInputStream(fis);
            // The cast to T is unchecked, so a stored object of the wrong type fails only where
            // the caller assigns the result.
            obj = (T) ois.readObject();
            ois.close();
        } catch (Exception e) {
            Trace.error(LOG_TAG, "readInfoFromFile " + sFileName, e);
        } finally {
            // Closes the file stream even when the ObjectInputStream constructor or readObject
            // threw.
            DataUtils.closeQuietly(fis);
        }
        return obj;
    }

    public static boolean deleteObject(Context context, String sFileName) {
        try {
            File file = context.getFilesDir();
            File tFile = new File(file.getAbsolutePath() + sFileName);
            // Returns false when no regular file exists at that path.
            if (tFile.isFile()) {
                return FileUtils.delete(tFile);
            }
        } catch (Throwable e) {
            Trace.error(LOG_TAG, "clearInfo " + sFileName, e);
        }
        return false;
    }
}
