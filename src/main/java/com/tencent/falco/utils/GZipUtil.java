/*
 * Gzip compression and decompression of byte arrays, streams and files, plus extraction of zip
 * archives into a directory. The byte-array methods and decompressFile go through compressStream
 * or decompressStream, which wrap a stream in a GZIP filter and copy through a 1 KB buffer;
 * compressFile repeats the same loop inline. File variants write next to the input, adding or
 * removing ".gz", and the shorter overloads delete the input afterwards. unzipFile checks each
 * entry's name and target location and its CRC32, returning an integer code instead of throwing.
 */
package com.tencent.falco.utils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.zip.CRC32;
import java.util.zip.CheckedInputStream;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;

/**
 * gzip工具类
 * 封装常规用法
 */
public class GZipUtil {
    public static final String gzipSuffix = ".gz";
    public static final int bufferSize = 1024;


    /*
    * 压缩字符数组
    */
    public static byte[] compressBytes(byte[] b) throws Exception {
        // compressStream closes the GZIP stream and with it out; a ByteArrayOutputStream keeps its
        // contents after close, so toByteArray still returns the complete gzip data.
        byte[] back = null;
        InputStream in = new ByteArrayInputStream(b);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        compressStream(in, out);
        back = out.toByteArray();
        out.flush();
        out.close();
        in.close();
        return back;
    }

    /**
     * Input that is not gzip makes GZIPInputStream throw an IOException, which reaches the caller.
     */
    public static byte[] decompressBytes(byte[] b) throws Exception {
        byte[] back = null;
        InputStream in = new ByteArrayInputStream(b);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        decompressStream(in, out);
        back = out.toByteArray();
        out.flush();
        out.close();
        in.close();
        return back;
    }

    // 压缩文件并删除 原始文件
    public static void compressFile(File downloadFile) throws Exception {
        compressFile(downloadFile, true);
    }

    // 解压缩文件并删除 原始文件
    public static void decompressFile(File unzipFile) throws Exception {
        decompressFile(unzipFile, true);
    }

    //压缩文件并制定是否删除原始文件
    public static void compressFile(File sourceFile, boolean deleteSourceFile) throws Exception {
        // Writes sourcePath + ".gz", overwriting any existing file. The source delete sits in
        // finally, but only runs once compression has completed.
        byte[] buffer = new byte[bufferSize];
        GZIPOutputStream out = null;
        FileInputStream in = null;
        FileOutputStream zipFile = null;
        boolean compressed = false;

        try {
            in = new FileInputStream(sourceFile);
            zipFile = new FileOutputStream(sourceFile.getPath() + gzipSuffix);
            out = new GZIPOutputStream(zipFile);

            int len = 0;
            while ((len = in.read(buffer, 0, bufferSize)) != -1) {
                out.write(buffer, 0, len);
            }

            // finish writes the gzip trailer (CRC-32 and length) after the deflated data; without
            // it the .gz file would end early and fail to decompress.
            out.finish();
            out.flush();
            zipFile.flush();
            compressed = true;
        } finally {
            // Closing out also closes zipFile beneath it; zipFile is closed separately for the
            // case where the GZIPOutputStream constructor failed and out stayed null.
            IOUtil.closeQuietly(out);
            IOUtil.closeQuietly(in);
            IOUtil.closeQuietly(zipFile);
            if (deleteSourceFile && compressed) {
                sourceFile.delete();
            }
        }
    }

    //解压缩文件并制定是否删除原始文件
    public static void decompressFile(File unzipFile, boolean deleteUnzipFile) throws Exception {
        // Opened before the try, so a missing input throws FileNotFoundException before any output
        // file is created.
        FileInputStream fis = new FileInputStream(unzipFile);
        FileOutputStream out = null;
        try {
            // replace removes every ".gz", not just the suffix: "log.txt.gz" becomes "log.txt",
            // while "a.gz.bak.gz" becomes "a.bak".
            out = new FileOutputStream(unzipFile.getPath().replace(gzipSuffix, ""));
            decompressStream(fis, out);

            // If decompressStream throws, the streams are still closed, the delete is skipped,
            // and the compressed file stays.
            fis.close();
            out.flush();
            out.close();
        } finally {
            IOUtil.closeQuietly(fis);
            IOUtil.closeQuietly(out);
        }
        if (deleteUnzipFile) {
            unzipFile.delete();
        }
    }

    //解压缩流
    public static void decompressStream(InputStream sourceInputStream, OutputStream destOutputStream) throws Exception {
        // Closing the GZIPInputStream in finally also closes sourceInputStream; destOutputStream
        // is left open for the caller.
        byte[] buffer = new byte[bufferSize];
        GZIPInputStream in = null;
        try {
            in = new GZIPInputStream(sourceInputStream);

            int len = 0;
            while ((len = in.read(buffer, 0, bufferSize)) != -1) {
                destOutputStream.write(buffer, 0, len);
            }
        } finally {
            IOUtil.closeQuietly(in);
        }
    }

    /**
     * 解压缩文件
     *
     * @param path
     */
    public static void decompressFile(String path) throws Exception {
        decompressFile(path, true);
    }

    /**
     * 解压缩文件
     *
     * @param path
     * @param isDelSource
     */
    public static void decompressFile(String path, boolean isDelSource) throws Exception {
        decompressFile(new File(path), isDelSource);
    }

    /**
     * 压缩流
     */
    public static void compressStream(InputStream sourceInputStream, OutputStream destOutputStream) throws Exception {
        // The finally closes the GZIP stream and, through it, destOutputStream, so nothing more
        // can be written to it afterwards.
        byte[] buffer = new byte[bufferSize];
        GZIPOutputStream out = null;
        try {
            out = new GZIPOutputStream(destOutputStream);

            int len = 0;
            while ((len = sourceInputStream.read(buffer, 0, bufferSize)) != -1) {
                out.write(buffer, 0, len);
            }

            out.finish();
            out.flush();

        } finally {
            IOUtil.closeQuietly(out);
        }
    }

    public static void compressFile(String path) throws Exception {
        compressFile(path, true);
    }

    /**
     * 压缩文件
     *
     * @param path
     * @param isDelSource
     */
    public static void compressFile(String path, boolean isDelSource) throws Exception {
        compressFile(new File(path), isDelSource);
    }

    /**
     * 解压zip压缩文件并保存到指定目录
     *
     * @param zipPath     zip文件路径 包括文件名
     * @param dirPath     解压保存目录
     * @return 错误码，1~3 为 zip 无法打开，正常返回0
     */
    public static int unzipFile(String zipPath, String dirPath) {
        // 如果路径不存在,新建
        File outDir = new File(dirPath);
        if (!outDir.exists()) {
            outDir.mkdirs();
        }
        // 对zip文件操作
        File zipFile = new File(zipPath);
        ZipFile zipCompressFile = null;
        try {
            // ZipException is caught before IOException because it is a subclass: an invalid
            // archive gives 1, other I/O failures such as a missing file give 2, anything else 3.
            zipCompressFile = new ZipFile(zipFile);
        } catch (ZipException e) {
            return 1;    // 错误码1
        } catch (IOException e) {
            return 2;    // 错误码2
        } catch (Exception e) {
            return 3;    // 错误码3
        }
        // Later codes: 4 for a CRC mismatch, 5 for FileNotFoundException, 6 for other IOException
        // including names or paths rejected by getEntryName and checkInsideDir, 7 for any other
        // exception, and 8 when closing the archive fails, which overrides any earlier code.
        int errorcode = 0;
        try {
            // 遍历ZipFile中所有的压缩文件
            Enumeration<? extends ZipEntry> entries = zipCompressFile.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement();
                if (entry.isDirectory()) {
                    // 如果是目录，则确保它存在
                    String outFilePath = getEntryName(entry);
                    // Directory entries are checked against outDir too before mkdirs, so one
                    // resolving outside it ends extraction with code 6.
                    File destFile = new File(dirPath + File.separator + outFilePath);
                    checkInsideDir(outDir, destFile);
                    if (!destFile.exists()) {
                        destFile.mkdirs();
                    }
                } else {
                    InputStream in = null;
                    OutputStream out = null;
                    CheckedInputStream check = null;
                    try {
                        in = zipCompressFile.getInputStream(entry);
                        // The CRC32 accumulates over exactly the bytes copied to the output, for
                        // comparison with the entry's stored CRC below.
                        check = new CheckedInputStream(in, new CRC32());
                        String outFilePath = dirPath + File.separator + getEntryName(entry);
                        File destFile = new File(outFilePath);
                        checkInsideDir(outDir, destFile);
                        // 如果没有父目录，则创建目录
                        if (!destFile.exists()) {
                            File parent = destFile.getParentFile();
                            if (!parent.exists()) {
                                parent.mkdirs();
                            }
                            destFile.createNewFile();
                        }
                        out = new FileOutputStream(destFile);
                        byte[] buffer = new byte[4096];
                        int readLen = 0;
                        long length = entry.getSize();
                        // Copies until the entry's declared uncompressed size is consumed rather
                        // than until end of stream.
                        while (length > 0) {
                            readLen = check.read(buffer, 0, 4096);
                            out.write(buffer, 0, readLen);
                            length -= readLen;
                        }
                        // On mismatch the partly written file stays on disk, code 4 is set and
                        // break skips every remaining entry.
                        if (entry.getCrc() != check.getChecksum().getValue()) {
                            in.close();
                            out.close();
                            errorcode = 4;
                            break;

                        }
                    } finally {
                        IOUtil.closeQuietly(in);
                        IOUtil.closeQuietly(out);
                        IOUtil.closeQuietly(check);
                    }
                }
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            errorcode = 5;
        } catch (IOException e) {
            e.printStackTrace();
            errorcode = 6;
        } catch (Exception e) {
            e.printStackTrace();
            errorcode = 7;
        }
        try {
            zipCompressFile.close();
        } catch (IOException e) {
            e.printStackTrace();
            errorcode = 8;
        }
        return errorcode;
    }

    private static void checkInsideDir(File dir, File dest) throws IOException {
        // Canonical paths resolve ".", ".." and symbolic links before comparing. The prefix
        // carries a trailing separator so a sibling sharing the name start fails: with base
        // "/data/out", "/data/out/a.txt" passes but "/data/out2/a.txt" throws; dest equal to the
        // base passes.
        String basePath = dir.getCanonicalPath();
        String destPath = dest.getCanonicalPath();
        String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
        if (!destPath.equals(basePath) && !destPath.startsWith(prefix)) {
            throw new IOException("Unsafe zip file");
        }
    }

    public static String getEntryName(ZipEntry entry) throws IOException {
        String outFilePath = entry.getName();
        // Turns each char of the name into one ISO-8859-1 byte and decodes those bytes as GB2312;
        // a result containing "../" is rejected with an IOException, which unzipFile reports as
        // code 6.
        String gbkPath = new String(outFilePath.getBytes("8859_1"), "GB2312");
        if (gbkPath.contains("../")) {
            throw new IOException("Unsafe zip file");
        }
        return gbkPath;
    }

}
