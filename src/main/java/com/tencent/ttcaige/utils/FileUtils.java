/*
 * Copies one file's bytes to another through 1 KB buffered reads and writes, and reports success
 * as a boolean instead of throwing.
 */
package com.tencent.ttcaige.utils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class FileUtils {

    public static boolean copyFile(File srcFile, File targetFile){
        BufferedInputStream inputStream = null;
        BufferedOutputStream outputStream = null;
        boolean copied = false;
        try {
            inputStream = new BufferedInputStream(new FileInputStream(srcFile));
            // false means an existing target is truncated, not appended to. The target is opened
            // only after the source opens, so a missing source leaves the target untouched.
            outputStream = new BufferedOutputStream(new FileOutputStream(targetFile, false));
            byte[] buffer = new byte[1024];
            int len;
            while((len = inputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, len);
            }
            // Reached only after the whole source has been read. Any IOException before this point
            // returns false and can leave a partly written target.
            copied = true;
        } catch (IOException ignored) {
        }finally {
            try {
                if(inputStream != null) {
                    inputStream.close();
                }
                if(outputStream != null) {
                    outputStream.close();
                }
            } catch (IOException ignored) {
                // a failed close may have lost buffered data
                copied = false;
            }
        }
        return copied;
    }

}
