/*
 * Collects the log files that belong to a timestamp, as FileTracerConfig lists them, and hands
 * them out either as a single merged file (zipped if asked) or as chunks passed to a callback.
 * mergeFiles() does the copying, and getLogFileOrZip() wraps its result.
 */
package com.tencent.base.debug;

import com.tencent.base.util.DataUtils;
import com.tencent.base.util.FileUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 日志文件读取器
 * 
 * @see FileTracer
 */
public class FileTracerReader
{
	/**
	 * 读取日志数据的回调
	 */
	@Deprecated
	public interface ReaderCallback
	{
		/**
		 * 通知读取到了多少数据
		 * 
		 * @param buffer
		 * @param length
		 */
		void onRead(FileTracerReader reader, byte[] buffer, int length);
	}

	public static final int BUFFER_SIZE = 8192;

	public FileTracerConfig config;

	/**
	 * 构造
	 * @param cfg
	 */
	public FileTracerReader(FileTracerConfig cfg)
	{
		setConfig(cfg);
	}

	/**
	 * 构造
	 * @param tracer
	 */
	public FileTracerReader(FileTracer tracer)
	{
		this(tracer.getConfig());
	}

	/**
	 * 根据时间戳读取文件（zip）
	 * @param timestamp
	 * @return zip 后的文件
	 */
	public File getLogFile(long timestamp,File dir) {
		// Always asks for the zipped form, so null comes back if either merging or zipping fails.
		return getLogFileOrZip(timestamp, dir, true);
	}

	/**
	 * 根据时间戳读取最新FileTracer的日志文件
	 * @param timestamp
	 * @return 日志合并文件
	 */
	private File mergeFiles(long timestamp,File dir) {
		// The merged file is named after the timestamp's log file plus the config's merge suffix
		// and placed in dir. Any older copy is deleted first, because the stream below opens in
		// append mode.
		File logFile = getConfig().getFileForTime(timestamp);
		File[] files = getConfig().listLogFiles(logFile);
		File result = new File(dir,(logFile.getName() + getConfig().getMergeSuffix()));
		if (result.exists()) {
			result.delete();
		}
		// With no files listed, an empty merged file is still created and returned.
		if (files == null) {
			try {
				result.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
				return null;
			}
			return result;
		}
		getConfig().pruneFiles(files);
		BufferedOutputStream bos = null;
		BufferedInputStream bis = null;
		int bufferSize = 8 * 1024;
		byte b[] = new byte[bufferSize];
		int readed = 0;
		try {
			try {
				bos = new BufferedOutputStream(new FileOutputStream(result, true));
				for (File f : files) {
					// The previous file's stream is closed before the next one opens, so only one
					// input is open at a time.
					DataUtils.closeQuietly(bis);
					bis = new BufferedInputStream(new FileInputStream(f));
					while ((readed = bis.read(b, 0, bufferSize)) > 0) {
						bos.write(b, 0, readed);
					}
				}
				bos.flush();
			} finally {
				DataUtils.closeQuietly(bos);
				DataUtils.closeQuietly(bis);
			}
		} catch (IOException e) {
			// Any read or write failure returns null, and a partly written merged file stays on
			// disk.
			result = null;
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 根据时间戳读取最新FileTracer的日志文件（zip）
	 * @param timestamp
	 * @param zip 是否要zip
	 * @return 合并后的文件
	 */
	public File getLogFileOrZip(long timestamp,File dir, boolean zip) {
		File file = mergeFiles(timestamp, dir);
		if (file == null) {
			return null;
		}
		if (zip) {
			// The zip goes beside the merged file, at its path plus ".zip"; the merged file itself
			// is kept.
			File newFZip = new File(file.getAbsolutePath() + ".zip");
			if (FileUtils.zip(
					file, newFZip)) {
				return newFZip;
			} else {
				return null;
			}
		} else {
			return file;
		}
	}

	/**
	 * 根据时间戳读取日志文件
	 * @param timestamp
	 * @param buffer
	 * @param start
	 * @param length
	 */
	@Deprecated
	public boolean readLog(long timestamp, byte[] buffer, int start, int length,
			int maxBufferSize, ReaderCallback cb)
	{
		// start is an index into the listed files, and length is a byte offset counted across the
		// files from there. Example with files of 100 and 200 bytes, start 0 and length 150: the
		// first file is passed over and length drops to 50, then the second file is opened, 50
		// bytes are skipped, and the remaining 150 go to cb in chunks of at most maxBufferSize.
		if (cb == null)
		{
			return false;
		}
		if (buffer == null)
		{
			buffer = new byte[8 * 1024];
		}

		// Each read is capped at the buffer's length so it cannot overrun buffer.
		if (maxBufferSize > buffer.length)
		{
			maxBufferSize = buffer.length;
		}
		File logFile = getConfig().getFileForTime(timestamp);
		File[] files = getConfig().listLogFiles(logFile);

		if (files == null)
		{
			return false;
		}
		
		boolean called = false;
		getConfig().pruneFiles(files);
		BufferedInputStream bis = null;
		try
		{
			int index = start;
			while (index < files.length)
			{
				File file = files[index];
				// When length equals the file's size, the file is still opened and skipped in
				// full, and that counts as a read.
				if (length > file.length())
				{
					length -= file.length();
				}
				else
				{
					DataUtils.closeQuietly(bis);
					bis = new BufferedInputStream(new FileInputStream(file));
					called = true;
					if (length > 0)
					{
						bis.skip(length);
						length = 0;
					}
					int p = 0;
					while ((p = bis.read(buffer, 0, maxBufferSize)) > 0)
					{
						cb.onRead(FileTracerReader.this, buffer, p);
					}
				}
				index++;
			}
		}
		catch (IOException e)
		{
			e.printStackTrace();
			return false;
		}
		finally
		{
			DataUtils.closeQuietly(bis);
		}
		// True only when at least one file was opened; an IOException returns false instead.
		return called;
	}

	/**
	 * @return the config
	 */
	public FileTracerConfig getConfig()
	{
		return config;
	}

	/**
	 * @param config
	 *            the config to set
	 */
	public void setConfig(FileTracerConfig config)
	{
		this.config = config;
	}

}
