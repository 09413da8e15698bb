/*
 * Reads procfs entries and the output of shell commands into strings, all through the one static
 * buffer. readFile serves the fixed /proc paths built by readProcStat, readPidStat and
 * readThreadStat. execCommand runs a command and hands its stdout to readStream. listPids builds
 * on execCommand to turn a listing of /proc into numeric ids. Failures are logged and come back as
 * an empty string or a null array rather than an exception.
 */
package com.tencent.mediasdk.tools.stats;

import android.util.Log;

import com.tencent.base.LogUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ReadProcUtil
{
    public static final String logTag = "MediaPESdk|ReadProcUtil";
    // Shared by all reads; longer content is truncated to this size.
    public static byte[] readBuffer = new byte[8012];

    public ReadProcUtil()
    {
    }

    /**
     * Makes a single read, so it returns only what the stream has ready at that moment, up to the
     * buffer size. A failed read leaves the count at 0 and an empty stream gives -1; both end as
     * "". Bytes are decoded with the platform default charset.
     */
    public static String readStream(InputStream stream)
    {
        int i = 0;
        try
        {
            i = stream.read(readBuffer);
            stream.close();
        }
        catch (FileNotFoundException e)
        {
            LogUtils.getInstance().e("MediaPESdk|ReadProcUtil", "FileNotFoundException");
        }
        catch (IOException e)
        {
            LogUtils.getInstance().e("MediaPESdk|ReadProcUtil", "IOException");
        }
        catch (Exception e)
        {
            LogUtils.getInstance().e("MediaPESdk|ReadProcUtil", "Exception");
        }
        if (i != -1)
        {
            return new String(readBuffer, 0, i);
        }
        return "";
    }

    public static String readProcStat()
    {
        return readFile("/proc/stat");
    }

    /**
     * Opens the file, makes one read into the shared buffer and closes the file in finally. A
     * missing file or a read error is logged and leaves the count at 0, which gives "". The text
     * is decoded as UTF-8.
     */
    public static String readFile(String path)
    {
        File file = new File(path);
        int i = 0;
        FileInputStream stream = null;
        try
        {
            stream = new FileInputStream(file);
            i = stream.read(readBuffer);
        }
        catch (FileNotFoundException e)
        {
            LogUtils.getInstance().e("MediaPESdk|ReadProcUtil", "FileNotFoundException", e);
        }
        catch (IOException e)
        {
            LogUtils.getInstance().e("MediaPESdk|ReadProcUtil", "IOException", e);
        }
        catch (Exception e)
        {
            LogUtils.getInstance().e("MediaPESdk|ReadProcUtil", "Exception", e);
        }
        finally
        {
            if (stream != null)
            {
                try
                {
                    stream.close();
                }
                catch (IOException e)
                {
                    LogUtils.getInstance().e("MediaPESdk|ReadProcUtil", "IOException", e);
                }
            }
        }
        try
        {
            return new String(readBuffer, 0, i, "UTF-8");
        }
        catch (UnsupportedEncodingException e)
        {
            System.err.println("The OS does not support " + "UTF-8");
            e.printStackTrace();
            return "";
        }
    }

    public static String readThreadStat(int pid, int tid)
    {
        return readFile("/proc/" + pid + "/task/" + tid + "/stat");
    }

    public static String listThreads(int pid)
    {
        return execCommand("ls /proc/" + pid + "/task");
    }

    /**
     * Runtime.exec(String) splits the command on whitespace and runs it without a shell. The
     * output is whatever readStream gets on its single read before the process is destroyed. An
     * IOException from starting the command yields "".
     */
    public static String execCommand(String command)
    {
        try
        {
            Runtime runtime = Runtime.getRuntime();
            Process process = runtime.exec(command);
            String output = readStream(process.getInputStream());
            process.destroy();
            return output;
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Example: a listing "1\n23\nself\n" gives [1, 23]. Each run of digits not starting with 0 is
     * taken. Null is returned when none are found or parsing fails.
     */
    public static int[] listPids() {
        int[] pids = null;

        String rawPids = execCommand("ls /proc");

        Log.i("pids", rawPids);

        String pattern = "[1-9][0-9]*";
        Pattern r = Pattern.compile(pattern);
        Matcher m = r.matcher(rawPids);

        try {
            List<Integer> found = new ArrayList<Integer>();
            while (m.find()) {
                found.add(Integer.parseInt(m.group()));
            }
            if (found.size() > 0) {
                pids = new int[found.size()];
                for (int i = 0; i < found.size(); i++) {
                    pids[i] = found.get(i);
                }
            }
        } catch (Exception e) {
            LogUtils.getInstance().e("MediaPESdk|ReadProcUtil", e.getMessage());
        }

        return pids;
    }

    public static String readPidStat(int pid)
    {
        return readFile("/proc/" + pid + "/stat");
    }
}
