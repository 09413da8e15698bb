/*
 * Writes tagged messages at Android log priorities to logcat, to a text file opened for append, or
 * to both, as chosen by the trace bit mask. getLogger caches instances by file path, so each path
 * shares one logger and one file lock. Each level method drops messages below the logger's level,
 * then sends them to Log and/or println. The Throwable overloads first turn the exception into its
 * stack trace text.
 */
package com.tencent.qt.framework.log;

import android.util.Log;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class Logger {
	public static final int TRACE_REALTIME = 1;
	public static final int TRACE_OFFLINE = 2;
	public static final int TRACE_ALL = 3;
	
	public static final int VERBOSE = 2;
    public static final int DEBUG = 3;
    public static final int INFO = 4;
    public static final int WARN = 5;
    public static final int ERROR = 6;
    public static final int ASSERT = 7;
	
	/**
	 * Bit mask: bit 1 sends to logcat, bit 2 to the file, and TRACE_ALL (3) sets both.
	 */
	public int trace = TRACE_REALTIME;
	/**
	 * Priorities below this are dropped; e.g. at INFO (4), d (3) returns 0 while w (5) goes
	 * through.
	 */
	public int level = INFO;
	
	public final Object mLogLock = new Object();
	
	public String logFileName = null;

	public static Map<String, Logger> loggers;
	
	/**
	 * No method in this class resets it, so once the limit is reached, file output stays off for
	 * this logger's lifetime.
	 */
	public int failCount = 0;
	
	public Logger(String file,int logLevel) {
		logFileName = file;
		level = logLevel;
	}
	
	public static Logger getLogger(String file) {
		return getLogger(file,INFO);
	}
	
	/**
	 * Rejects empty paths and levels outside 2..7. A second call with the same path returns the
	 * cached logger and ignores the new logLevel; use setLevel to change it.
	 */
	public static synchronized Logger getLogger(String file,int logLevel) {
		if (file == null || file.length() == 0 || logLevel < VERBOSE || logLevel > ASSERT) {
			throw new IllegalArgumentException("invalid parameter fileName or level");
		}
		
		Logger logger = null;
		if (null == loggers) {
			loggers = new HashMap<String, Logger>();
		} else {
			logger = loggers.get(file);
		}
		
		if (null == logger) {
			logger = new Logger(file, logLevel);
			loggers.put(file, logger);
		}
		return logger;
	}
	
	public void setLevel(int newLevel) {
		level = newLevel;
	}

	public int d(String tag, String msg) {
		if (DEBUG < level) {
			return 0;
		}
		
		int result = 0;
		// When both bits are set, the file result overwrites Log.d's return value, so the caller
		// sees only the file outcome: 0 on success or skip, -1 on failure.
		if ((trace & TRACE_REALTIME) > 0) {
			result = Log.d(tag, msg);
		}
		if ((trace & TRACE_OFFLINE) > 0) {
			result = println(DEBUG, tag, msg);  
		}
		return result;
	}
	
	public int e(String tag, String msg) {
		if (ERROR < level) {
			return 0;
		}
		
		int result = 0;
		if ((trace & TRACE_REALTIME) > 0) {
			result = Log.e(tag, msg);  
		} 
		if ((trace & TRACE_OFFLINE) > 0) {
			result = println(ERROR, tag, msg);  
		}
		return result;
	}
	
	public int i(String tag, String msg) {
		if (INFO < level) {
			return 0;
		}
		
		int result = 0;
		if ((trace & TRACE_REALTIME) > 0) {
			result = Log.i(tag, msg);  
		}
		if ((trace & TRACE_OFFLINE) > 0) {
			result =  println(INFO, tag, msg);  
		}
		return result;
	}
	
	public int v(String tag, String msg) {
		if (VERBOSE < level) {
			return 0;
		}
		
		int result = 0;
		if ((trace & TRACE_REALTIME) > 0) {
			result = Log.v(tag, msg);  
		}
		if ((trace & TRACE_OFFLINE) > 0) {
			result = println(VERBOSE, tag, msg);  
		}
		return result;
	}
	
	public int w(String tag, String msg) {
		if (WARN < level) {
			return 0;
		}
		
		int result = 0;
		if ((trace & TRACE_REALTIME) > 0) {
			result = Log.w(tag, msg);  
		}
		if ((trace & TRACE_OFFLINE) > 0) {
			result = println(WARN, tag, msg);  
		}
		return result;
	}

	/**
	 * Repeats the level check of d(String,String) so that a filtered call never builds the stack
	 * trace string.
	 */
	public int d(String tag, Throwable tr) {
		if (DEBUG < level) {
			return 0;
		}
		
		return d(tag, getStackTraceString(tr));
	}
	
	public int e(String tag, Throwable tr) {
		if (ERROR < level) {
			return 0;
		}
		
		return e(tag, getStackTraceString(tr));
	}
	
	public int i(String tag, Throwable tr) {
		if (INFO < level) {
			return 0;
		}
		
		return i(tag, getStackTraceString(tr));
	}
	
	public int v(String tag, Throwable tr) {
		if (VERBOSE < level) {
			return 0;
		}
		
		return v(tag, getStackTraceString(tr));
	}
	
	public int w(String tag, Throwable tr) {
		if (WARN < level) {
			return 0;
		}
		
		return w(tag, getStackTraceString(tr));
	}

	/**
	 * Values outside 1..3 are ignored and the current mask stays.
	 */
	public void trace(int traceLevel) {
		if (traceLevel <= 0 || traceLevel > TRACE_ALL) {
			return;
		}
		trace = traceLevel;
	}
	
	public int getTraceLevel() {
		return trace;
	}
	
	public String getStackTraceString(Throwable tr) {
        if (tr == null) {
            return "";
        }
        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);
        tr.printStackTrace(pw);
        return sw.toString();
    }
	
    private int println(int priority, String tag, String msg) {
    	if (priority < level) {
    		return 0;
    	}
    	
    	// give up writing to the file after five failed attempts
    	if (failCount >= 5) {
    		return 0;
    	}
    	
    	// Indexed by priority 2..7; the two leading blanks only pad indexes 0 and 1.
    	String[] levelString = { "", "", "V", "D", "I", "W", "E", "A" };

    	// Each line is the bracketed timestamp, a tab, the level letter and a slash, the tag, the
    	// process id in parentheses, a colon, the message and a newline.
    	SimpleDateFormat sdf = new SimpleDateFormat("[MM-dd HH:mm:ss.SSS]");
    	String formatTime = sdf.format(new Date());
    	
    	StringBuilder msgBuffer = new StringBuilder();
    	msgBuffer.append(formatTime).append("\t").append(levelString[priority]).append("/");
    	msgBuffer.append(tag).append("(").append(android.os.Process.myPid()).append("):").append(msg).append("\n");

    	FileWriter writer = null;
    	// The lock serializes writes from threads sharing this logger; the file is reopened in
    	// append mode and closed on every call.
    	synchronized (mLogLock) {
    		try {
    			File logFile = new File(logFileName);
    			if (!logFile.exists()) {
    				logFile.createNewFile();
    			}
    			writer = new FileWriter(logFile, true);
    			writer.write(msgBuffer.toString());
    		} catch (FileNotFoundException e) {
    			failCount++;
    			return -1;
    		} catch (IOException e) {
    			failCount++;
    			return -1;
    		} finally {
    			try {
    				if (writer != null) {
    					writer.close();
    				}    				
    			} catch (IOException e) {}
    		} 
    	}

    	return 0;
    }
}
