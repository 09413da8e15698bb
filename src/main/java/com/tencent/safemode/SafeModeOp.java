/*
 * Wipes an app's private storage for safe mode and leaves in place any file or directory whose
 * name matches the exclude list. Each clear method takes one storage root from the Context. It
 * passes that root either to clearDirectory, which handles only the root's direct children, or to
 * clearDirectoryRecursive, which descends through subdirectories. Both end in clearFile, the one
 * place where a name is checked against the excludes and FileUtils.delete is called. Exceptions
 * from the Context lookups are caught and printed inside each method.
 */
package com.tencent.safemode;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;

import com.tencent.base.util.FileUtils;

import java.io.File;

public final class SafeModeOp {

    public static final String CODE_1 = "1";
    public static final String CODE_2 = "2";
    public static final String CODE_3 = "3";
    public static final String CODE_4 = "4";
    public static final String CODE_5 = "5";

    public static final String CODE_105 = "105";
    public static final String CODE_106 = "106";
    public static final String CODE_104 = "104";
    public static final String CODE_103 = "103";
    public static final String CODE_107 = "107";

    public static final String CODE_203 = "203";
    public static final String CODE_204 = "204";
    public static final String CODE_206 = "206";
    public static final String CODE_205 = "205";
    public static final String CODE_207 = "207";

    /**
     * Matches whole names only and ignores case: containsIgnoreCase("Cache", "cache") is true, but
     * containsIgnoreCase("cache2", "cache") is false. A null or empty src, or a null candidates
     * array, gives false.
     */
    public static boolean containsIgnoreCase(String src, String... candidates)
    {
        if(TextUtils.isEmpty(src)){
            return false;
        }

        if (candidates != null) {
            for (String candidate : candidates) {
                if (src.equalsIgnoreCase(candidate)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 清除全部资源
     */
    public static void clearAll(Context ctx, String... excludes) {
        // Clears the internal data directory recursively, then the external files and external
        // cache directories. Each step catches its own exceptions, so one failing does not skip
        // the rest.
        if (ctx == null) {
            return;
        }
        clearDataDir(ctx, excludes);
        clearExternalFiles(ctx, excludes);
        clearExternalCache(ctx, excludes);
    }

    /**
     * 清楚应用数据，如/data/data/包名/files,/data/data/包名,/data/data/包名/shared_prefs等
     */
    public static void clearDataDir(Context ctx, String... excludes) {
        if (ctx == null) {
            return;
        }
        try {
            // The parent of the files directory is the app's data directory, so everything under
            // it is walked, apart from excluded names.
            File parent = ctx.getFilesDir().getParentFile();

            clearDirectoryRecursive(parent, excludes);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 清楚内部存储上的缓存文件
     */
    public static void clearCache(Context ctx, String... excludes) {
        if (ctx == null) {
            return;
        }
        try {
            File cache = ctx.getCacheDir();
            clearDirectory(cache, excludes);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 清楚内部存储上的文件
     */
    public static void clearFiles(Context ctx, String... excludes) {
        if (ctx == null) {
            return;
        }
        try {
            File files = ctx.getFilesDir();
            clearDirectory(files, excludes);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 清除外部存储的私有文件夹<code>getExternalFilesDir(null)</code>
     */
    public static void clearExternalFiles(Context ctx, String... excludes) {
        if (ctx == null) {
            return;
        }
        try {
            // getExternalFilesDir can return null when external storage is unavailable;
            // clearDirectory returns early on null.
            File extFiles = ctx.getExternalFilesDir(null);
            clearDirectory(extFiles, excludes);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 清除外部存储上的缓存文件
     */
    @SuppressLint("NewApi")
    public static void clearExternalCache(Context ctx, String... excludes) {
        if (ctx == null) {
            return;
        }
        try {
            File extCache = ctx.getExternalCacheDir();
            clearDirectory(extCache, excludes);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 清楚应用数据目录下的文件
     */
    public static void clearAppDataDir(Context ctx, String... excludes) {
        if (ctx == null) {
            return;
        }

        try {
            // getDir creates the named directory if needed. Only its parent, the app data
            // directory, is used, and it is cleared one level deep, so the directory just created
            // is itself a child passed to clearFile.
            File parent = ctx.getDir("abc", Context.MODE_PRIVATE).getParentFile();
            clearDirectory(parent, excludes);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 清楚应用数据,SharedPrefference保存的数据文件
     */
    public static void clearSharedPrefs(Context ctx, String... excludes) {
        if (ctx == null) {
            return;
        }

        try {
            File filesDir = ctx.getFilesDir();
            File parent = filesDir.getParentFile();
            File sharedPrefsDir = new File(parent, "shared_prefs");

            clearDirectory(sharedPrefsDir, excludes);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 清楚数据库目录下面的数据库文件
     */
    public static void clearDatabases(Context ctx, String... excludes) {
        if (ctx == null) {
            return;
        }
        try {
            // The database name serves only to obtain a path; its parent is the databases
            // directory.
            File db = ctx.getDatabasePath("test").getParentFile();
            clearDirectory(db, excludes);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 清理指定的文件夹以及文件夹下面的文件
     */
    public static void clearDirectory(File dir, String... excludes) {
        // Only direct children are processed, and excludes are compared with each child's name,
        // not its path. A plain file passed as dir is itself checked and deleted.
        if (dir == null || !dir.exists()) {
            return;
        }

        if (dir.isDirectory()) {
            File[] children = dir.listFiles();
            if(children == null) {
                return ;
            }
            for (File child : children) {
                if (child == null) {
                    continue;
                }

                // Whether a child directory goes together with its contents depends on
                // FileUtils.delete.
                clearFile(child, excludes);
            }
        } else {
            clearFile(dir, excludes);
        }
    }

    public static void clearFile(File child, String... excludes) {
        // Compares the bare name with the excludes, e.g. excludes {"a.db"} keeps a file named
        // A.DB.
        boolean accept = !containsIgnoreCase(child.getName(), excludes);
        if(accept){
            FileUtils.delete(child);
        }
    }

    /**
     * 根据过滤器递归遍历文件夹进行清理
     */
    public static void clearDirectoryRecursive(File dir, String... excludes) {
        if (dir == null || !dir.exists()) {
            return;
        }

        if (dir.isDirectory()) {
            File[] children = dir.listFiles();
            if (children == null) {
                return;
            }

            for (File child : children) {
                if (child == null) {
                    continue;
                }

                // An excluded subdirectory is skipped along with everything inside it, even
                // entries whose own names are not excluded.
                if (child.isDirectory()) {
                    if(!containsIgnoreCase(child.getName(), excludes)){
                        clearDirectoryRecursive(child, excludes);
                        // empty directory after recursively cleared
                        File[] files = child.listFiles();
                        if(files != null && files.length == 0) {
                            clearFile(child, excludes);
                        }
                    }
                } else {
                    clearFile(child, excludes);
                }
            }
        } else {
            clearFile(dir, excludes);
        }
    }
}
