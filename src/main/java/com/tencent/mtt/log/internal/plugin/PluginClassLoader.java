/*
 * Dex loader that searches its own dex first for classes under the given package prefixes. Every
 * other class goes to the parent first, as usual.
 */
package com.tencent.mtt.log.internal.plugin;

import android.os.Build;

import dalvik.system.DexClassLoader;

public class PluginClassLoader extends DexClassLoader {

    public final String[] packagePrefixes;

    public PluginClassLoader(String dexPath, String optimizedDirectory,
                             String librarySearchPath, ClassLoader parent,
                             String[] libPackagePrefixes) {
        super(dexPath, optimizedDirectory, librarySearchPath, parent);
        // Each prefix is made to end with a dot, so "com.foo" matches com.foo.Bar but not
        // com.foobar.Baz.
        packagePrefixes = new String[libPackagePrefixes.length];
        for (int i = 0; i < libPackagePrefixes.length; i++) {
            if (libPackagePrefixes[i].endsWith(".")) {
                this.packagePrefixes[i] = libPackagePrefixes[i];
            } else {
                this.packagePrefixes[i] = libPackagePrefixes[i] + ".";
            }
        }
    }

    @Override
    public Class loadClass(String name, boolean resolve) throws ClassNotFoundException {
        Class c = findLoadedClass(name);
        if (c != null) {
            return c;
        }

        boolean match = false;
        for (String prefix : packagePrefixes) {
            if (name.startsWith(prefix)) {
                match = true;
                break;
            }
        }
        if (!match) {
            c = super.loadClass(name, resolve);
            return c;
        }

        ClassNotFoundException prevException = null;
        try {
            //需要分两步捕获异常
            //先捕获本ClassLoader的异常，
            //然后捕获异常发现PathList里也没这个库的时候，delegate给super.loadClass（里面也会做一次findLoadedClass）
            c = findClass(name);
        } catch (ClassNotFoundException e) {
            prevException = e;
        }
        // When findClass fails, the parent chain is tried. If that also fails, the parent's
        // exception is thrown with the local one attached as suppressed.
        try {
            if (c == null) {
                c = super.loadClass(name, resolve);
            }
        } catch (ClassNotFoundException e) {
            // Throwable.addSuppressed exists from API 19, so on older releases only the parent's
            // exception is reported.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                e.addSuppressed(prevException);
            }
            throw e;
        }

        return c;
    }
}
