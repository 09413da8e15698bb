/*
 * Keeps a saved, ascending list of recent restart times and puts the app into safe mode when too
 * many restarts fall inside a time window. recordRestart reads the window length and the restart
 * limit from SafeModeManagerClient, loads the list with loadHistory2, drops entries older than the
 * window, appends the new time and writes the list back with saveHistory2. The list is stored as a
 * serialized LinkedList in the app's private file restartHistory. A missing context, a missing
 * file or a file that cannot be read gives an empty list, so counting starts over.
 */
package com.tencent.wns.service;

import android.content.Context;

import com.tencent.base.Global;
import com.tencent.safemode.SafeModeConst;
import com.tencent.safemode.SafeModeManagerClient;
import com.tencent.wns.debug.WnsLog;

import java.io.BufferedOutputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Collections;
import java.util.LinkedList;

public class WnsProtect {
	public static final String LOG_TAG = "WnsProtect";

	public static final String RESTART_HISTORY_FILE = "restartHistory";

	/**
	 * A zero window turns tracking off, so nothing is read or written. The list stays sorted
	 * because a time is appended only when it is not earlier than the last entry, and
	 * Collections.binarySearch depends on that order.
	 */
	public static void recordRestart(long restartTime) {
		long restartDurationThreshold = SafeModeManagerClient.getInstance().getRestartThreshold();
		long restartMaxTimesThreshold = SafeModeManagerClient.getInstance().getRestartMaxTimes();
		if (restartDurationThreshold == 0) {
			return;
		}
		LinkedList<Long> listHistory = loadHistory2();
		if (listHistory == null) {
			listHistory = new LinkedList<Long>();
		}
		if (listHistory.size() == 0) {
			listHistory.add(restartTime);
			saveHistory2(listHistory);
		} else {
			// A time earlier than the newest entry, such as after a clock was set back, clears the
			// stored history, and this restart is not recorded.
			if (restartTime < listHistory.get(listHistory.size() - 1)) {
				clearHistory();
			} else {
				long lastDeadLine = restartTime - restartDurationThreshold;
				WnsLog.warn(LOG_TAG, "restartTime = " + restartTime + ", restartDurationThreshold" + restartDurationThreshold);
				// Example: with a window of 150, history [100, 200, 300] and a restart at 400, the
				// deadline is 250. binarySearch misses and returns -3, so the insertion point is 2
				// and both 100 and 200 are dropped, leaving [300] before 400 is added.
				if (lastDeadLine > listHistory.get(0)) {
					if (lastDeadLine >= listHistory.get(listHistory.size() - 1)) {
						listHistory.clear();
					} else {
						// remove overdue history data
						int overdueIndex = Collections.binarySearch(listHistory, lastDeadLine);
						if (overdueIndex >= 0) {
							for (int i = 0; i < overdueIndex; i++) {
								listHistory.remove();
							}
						} else {
							for (int i = 0; i < -overdueIndex - 1; i++) {
								listHistory.remove();
							}
						}
					}
				}
				listHistory.add(restartTime);
				// The new restart counts toward the limit. With a limit of 3, the third restart
				// inside the window empties the list, requests safe mode, and the empty list is
				// saved.
				if (listHistory.size() >= restartMaxTimesThreshold) {
					listHistory.clear();
					SafeModeManagerClient.getInstance().enterSafeMode(7, SafeModeConst.SafeModeScene.START_CRASH_NATIVE);
				}
				saveHistory2(listHistory);
			}
		}
	}

	public static LinkedList<Long> loadHistory2() {
		LinkedList<Long> historyLinkedList = new LinkedList<Long>();
		Object object = null;
		Context context = Global.getAppContext();
		if (context == null) {
			WnsLog.error(LOG_TAG, "loadHistory() Global.getApplicationContext() == null");
			return historyLinkedList;
		}
		FileInputStream fis;
		try {
			fis = context.openFileInput(RESTART_HISTORY_FILE);
		} catch (FileNotFoundException e) {
			WnsLog.error(LOG_TAG, "loadHistory() FileNotFoundException");
			return historyLinkedList;
		}

		try {
			object = new ObjectInputStream(fis);
			historyLinkedList = (LinkedList<Long>) ((ObjectInputStream) object).readObject();
			if (historyLinkedList == null) {
				historyLinkedList = new LinkedList<Long>();
			}
			return historyLinkedList;
		} catch (Exception e) {
			WnsLog.error(LOG_TAG, "loadHistory() readObject Exception", e);
			// A file that cannot be read is deleted, so the next load starts from an empty list
			// instead of failing again.
			context.deleteFile(RESTART_HISTORY_FILE);
			return historyLinkedList;
		} finally {
			try {
				// Closing the ObjectInputStream also closes fis, so the raw stream is closed
				// directly only when the wrapper was never created.
				if (null != object) {
					((ObjectInputStream) object).close();
					object = null;
				} else {
					fis.close();
				}
			} catch (Exception e) {
				WnsLog.error(LOG_TAG, "closeObject Exception", e);
			}
		}
	}

	public static void clearHistory() {
		LinkedList<Long> historyLinkedList = new LinkedList<Long>();
		saveHistory2(historyLinkedList);
	}

	public static void saveHistory2(LinkedList<Long> historyLinkedList) {
		Object object = null;
		FileOutputStream fos;
		Context context = Global.getAppContext();
		if (context == null) {
			WnsLog.error(LOG_TAG, "saveHistory() Global.getApplicationContext() == null");
			return;
		}
		try {
			fos = context.openFileOutput(RESTART_HISTORY_FILE, 0);
			object = new ObjectOutputStream(new BufferedOutputStream(fos));
			((ObjectOutputStream) object).writeObject(historyLinkedList);
		} catch (Exception e) {
			WnsLog.error(LOG_TAG, "writeObject Exception", e);
		} finally {
			try {
				if (null != object) {
					((ObjectOutputStream) object).close();
					object = null;
				}
			} catch (Exception e) {
				WnsLog.error(LOG_TAG, "closeObject Exception", e);
			}
		}
	}
}
