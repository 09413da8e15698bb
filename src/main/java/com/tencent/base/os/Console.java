package com.tencent.base.os;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.concurrent.TimeUnit;

/**
 * 执行shell命令并取输出，超时、失败或命令出错（退出码非0）时返回null
 */
public final class Console {
    private Console() {
    }

    public static String execute(String command, long timeoutMillis) {
        Process process = null;
        File output = null;
        try {
            // The output goes to a file, so a child with more output than a pipe holds isn't
            // blocked while it runs.
            output = File.createTempFile("console", null);
            process = new ProcessBuilder("sh", "-c", command).redirectErrorStream(true).redirectOutput(output).start();
            if (!process.waitFor(timeoutMillis, TimeUnit.MILLISECONDS)) {
                return null;
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            InputStream in = new FileInputStream(output);
            byte[] buf = new byte[1024];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            in.close();
            return process.exitValue() == 0 ? out.toString("UTF-8") : null;
        } catch (Exception e) {
            return null;
        } finally {
            if (process != null) {
                process.destroy();
            }
            if (output != null) {
                output.delete();
            }
        }
    }
}
