/*
 * Static helpers that load a bitmap from a file path and rescale a bitmap to exact dimensions,
 * keeping no state between calls.
 */
package com.tencent.qt.framework.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.text.TextUtils;

import com.tencent.qt.framework.log.QTLog;

import java.io.File;
import java.io.FileInputStream;

public class BitmapUtils {
	public static final String TAG ="BitmapUtils";
	/**
	 * Returns null for an empty path, a missing file, or any open or decode failure, which is
	 * logged instead of thrown.
	 */
	public static Bitmap decodeFile(String file) {
		if (TextUtils.isEmpty(file)) {
			return null;
		}
		File f = new File(file);
		
		if (!f.exists()) {
			QTLog.w(TAG,"file not exists!");
			return null;
		}
		
		Bitmap ret = null;
		FileInputStream fis = null;
		// A 32 KB scratch buffer given to the decoder as temporary storage for this call only.
		final byte[] inTempStorage = new byte[32*1024];
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inDither = false;
		options.inPurgeable = true;
		options.inInputShareable = true;
		options.inTempStorage = inTempStorage;
		try {
			fis = new FileInputStream(f);
			// Decoding reads through the stream's file descriptor, so the stream must stay open
			// until this returns and is closed only in finally.
			ret = BitmapFactory.decodeFileDescriptor(fis.getFD(),null,options);
		} catch (Exception e) {
			QTLog.printStackTrace(e);
		}finally {
			try {
				if (fis != null) {
					fis.close();
				}
			} catch (Exception e2) {
			}
		}
		return ret;	 
	}
	
	/**
	 * 缩放图片
	 * @param width 缩放宽度
	 * @param height 缩放高度
	 */
	public static Bitmap zoomImage(Bitmap src, int width, int height) {
		if (src == null || width <= 0 || height <= 0) {
			throw new IllegalArgumentException("invalid parameters!");
		}
		
		float w = src.getWidth();
		float h = src.getHeight();
		Matrix matrix = new Matrix();
		// Width and height scale independently, so aspect ratio is not kept: a 200x100 source
		// zoomed to 50x50 gives scaleW 0.25 and scaleH 0.5.
		float scaleW = width/w;
		float scaleH = height/h;
		matrix.postScale(scaleW, scaleH);
		return Bitmap.createBitmap(src, 0, 0, (int)w, (int)h, matrix, true);
	}
}
