/*
 * Rewrites a finished MP4's header through a native library, which is loaded when the class
 * initializes. fixMp4Header writes the rewritten file to a temporary path beside the source. When
 * the native call returns 0, it replaces the source with that file; otherwise it discards the
 * temporary file. getInstance lazily creates one shared instance.
 */
package com.tencent.common.recorder;

import com.tencent.base.LogUtils;

import java.io.File;
import java.io.IOException;

public class RecordFileHelper {
	static {
		System.loadLibrary("recordfilejni");
	}
	
	public static final String TAG = "MediaSdk|RecordFileHelper";
	
	public native int swtichMP4Head(String sourcePath, String tmpFile);
	
	public static RecordFileHelper instance = null;
	
	/*获取单例*/
	public static RecordFileHelper getInstance() {
		if (null == instance) {
			instance = new RecordFileHelper();
		}
		return instance;
	}
	
	/**
	 * 为MP4文件头交换音视频tag
	 */
	public boolean fixMp4Header(String sourcePath) {
		if (null == sourcePath) {
			return false;
		}
		
		File file = new File(sourcePath);
		if (!file.exists()) {
			return false;
		}
		
		// The temporary file is the source path with "_tmp" appended; if that file already exists,
		// it is reused.
		String tmpPath = sourcePath + "_tmp";
		File tmpFile = new File(tmpPath);
		if (!tmpFile.exists()) {
			try {
				tmpFile.createNewFile();
				LogUtils.getInstance().info(TAG, "tmppath: " + tmpPath);
			} catch (IOException e) {
				LogUtils.getInstance().verbose(TAG, "create new flie error "
						+ " ,tmppath :" + tmpPath);
				
				e.printStackTrace();
				return false;
			}
		}
		
		// A result of 0 means the header was rewritten, so the original is deleted and the
		// temporary file takes its name. Any other result leaves the original untouched and
		// returns false.
		if (0 == swtichMP4Head(sourcePath, tmpPath)) {
			file.delete();
			LogUtils.getInstance().info(TAG, "need rename swtich file : " + tmpPath + " to " + sourcePath);
			tmpFile.renameTo(new File(sourcePath));
			
			return true;
		} else {
			LogUtils.getInstance().info(TAG, "no need switch header");
			tmpFile.delete();
		}
		
		return false;
	}
}
