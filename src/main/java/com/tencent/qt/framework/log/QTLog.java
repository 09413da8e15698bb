/*
 * A static facade over one shared Logger that writes to qt_logcat.log under external storage.
 * setDebug(true) or trace creates that logger on first use. The level methods format the message
 * and forward it, and do nothing while debug is false.
 */
package com.tencent.qt.framework.log;

import android.os.Environment;

import java.io.File;

public final class QTLog {
	public static Logger logger;
	public static boolean debug;

	public static final String LOG_FILENAME = "qt_logcat.log";
			
    /**
     * Turning debug off keeps the existing logger and only silences the static methods.
     */
    public static synchronized void setDebug(boolean flag) {
    	debug = flag;
    	
    	if (debug) {
            if (logger == null) {
            	String logfile =  Environment.getExternalStorageDirectory().getAbsolutePath() + 
            		 File.separator + LOG_FILENAME;
            	
            	logger = Logger.getLogger(logfile);
            }
    	}
    }
    
    /**
     * Creates the logger even when debug is false, so the trace mask can be set before logging is
     * switched on.
     */
    public static synchronized void trace(int level) {
        if (logger == null) {
        	String logfile =  Environment.getExternalStorageDirectory().getAbsolutePath() + 
           		 File.separator + LOG_FILENAME;
           	
           	logger = Logger.getLogger(logfile);
        }
        
        logger.trace(level);
    }
    
    public static boolean isDebug() {
    	return debug;
    }
    
    /**
     * With no arguments the text is not parsed as a format: d(tag, "100%") logs it unchanged,
     * while d(tag, "%d items", 3) logs "3 items".
     */
    public static String buildWholeMessage(String format, Object... args) {
    	if (args != null && args.length != 0) {
    		format = String.format(format, args);
    	}
    	return format;
    }
    
    /**
     * The shared logger is created at INFO level, so v and d are dropped unless its level is
     * lowered.
     */
    public static void e(String tag, String format, Object... args) {
    	if (debug == false) {
    		return;
    	}
    	String msg = buildWholeMessage(format, args);
    	logger.e(tag, msg);
    }
    
    public static void e(String tag, Throwable t) {
        if (debug == false) {
            return;
        }
        
        logger.e(tag, t);
    }
    
    /**
     * Formats and logs only when bool is true, so formatting is skipped otherwise.
     */
    public static void e_if(boolean bool, String tag, String format, Object... args) {
    	if (debug == false) {
    		return;
    	}
    	if (bool) {
    		String msg = buildWholeMessage(format, args);
    		logger.e(tag, msg);
    	}
    }
    
    public static void v(String tag, String format, Object... args) {
    	if (debug == false) {
    		return;
    	}
    	String msg = buildWholeMessage(format, args);
    	logger.v(tag, msg);
    }
    
    public static void w(String tag, String format, Object... args) {
    	if (debug == false) {
    		return;
    	}
    	String msg = buildWholeMessage(format, args);
    	logger.w(tag, msg);
    }
    
    public static void i(String tag, String format, Object... args) {
    	if (debug == false) {
    		return;
    	}    	
    	String msg = buildWholeMessage(format, args);
    	logger.i(tag, msg);
    }
    
    public static void d(String tag, String format, Object... args) {
    	if (debug == false) {
    		return;
    	}
    	String msg = buildWholeMessage(format, args);
    	logger.d(tag, msg);
    } 
    
    public static Logger getLogger() {
    	return logger;
    }
    
    /**
     * Logs the stack trace at error priority under the fixed tag QTException.
     */
    public static void printStackTrace(Exception e) {
        if (debug == false) {
            return;
        }
        logger.e("QTException", e);
    }
}
