/*
 * Stores one statistics record as an array of values indexed by the int field constants, and turns
 * records into URL query strings. Instances are reused through a free list linked by next: obtain
 * pops from it, and recycle clears a record and pushes it back, both under LOCK, keeping at most
 * MAX_POOL_SIZE records. buildQuery names fields through KEY_NAMES and URL-encodes their values.
 */
package com.tencent.wns.access;

import android.util.SparseArray;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedList;
import java.util.List;

public class Statistic {

	public static final String SDK_VERSION_KEY = "sdkversion";
	public static final String DEVICE_INFO_KEY = "deviceinfo";
	public static final String FREQUENCY_KEY = "frequency";

	public static final int MAX_POOL_SIZE = 100;

	/**
	 * Head of the free list; this class reads and writes it only inside synchronized(LOCK).
	 */
	public static Statistic sPool;

	public static final int APN = 0;

	public static final int STIME = 1;

	public static final int APP_ID = 2;

	public static final int RELEASE_VERSION = 3;

	public static final int BUILD = 4;

	public static final int QUA = 5;

	public static final int DTYPE = 6;

	public static final int ODETAILS = 7;

	public static final int TEST = 8;

	public static final int TO_UIN = 9;

	public static final int COMMAND_ID = 10;

	public static final int RESULT_CODE = 11;

	public static final int TM_COST = 12;

	public static final int REQ_SIZE = 13;

	public static final int RSP_SIZE = 14;

	public static final int SERVER_IP = 15;

	public static final int PORT = 16;

	public static final int DETAIL = 17;

	public static final int SEQ = 18;

	public static final int RUN_MODE = 19;

	public static final int CIP_USER = 20;

	public static final int LDNS = 21;

	/**
	 * Length of every values array; each field constant from 0 to 21 has a name in KEY_NAMES.
	 */
	public static final int FIELD_COUNT = 22;

	public static final String DEVICE_KEY = "device";
	
	public static final SparseArray<String> KEY_NAMES = new SparseArray<String>();

	public static final Object LOCK = new Object();

	public static int sPoolSize = 0;

	public static String getKeyName(int field) {
		return KEY_NAMES.get(field);
	}

	static {
		KEY_NAMES.put(APN, "apn");
		KEY_NAMES.put(STIME, "stime");
		KEY_NAMES.put(APP_ID, "appid");
		KEY_NAMES.put(RELEASE_VERSION, "releaseversion");
		KEY_NAMES.put(BUILD, "build");
		KEY_NAMES.put(QUA, "qua");
		KEY_NAMES.put(RUN_MODE, "runmode");
		KEY_NAMES.put(CIP_USER, "cipuser");
		KEY_NAMES.put(LDNS, "ldns");

		KEY_NAMES.put(DTYPE, "dtype");
		KEY_NAMES.put(ODETAILS, "odetails");
		KEY_NAMES.put(TEST, "test");
		KEY_NAMES.put(TO_UIN, "touin");
		KEY_NAMES.put(COMMAND_ID, "commandid");
		KEY_NAMES.put(RESULT_CODE, "resultcode");
		KEY_NAMES.put(TM_COST, "tmcost");
		KEY_NAMES.put(REQ_SIZE, "reqsize");
		KEY_NAMES.put(RSP_SIZE, "rspsize");
		KEY_NAMES.put(SERVER_IP, "serverip");
		KEY_NAMES.put(PORT, "port");
		KEY_NAMES.put(DETAIL, "detail");
		KEY_NAMES.put(SEQ, "seq");
	}

	public Statistic next;

	public Object[] values = new Object[FIELD_COUNT];

	private void clearValues() {
		synchronized (this) {
			for (int i = 0; i < values.length; i++) {
				values[i] = null;
			}
		}
	}

	/**
	 * Pops the pool head when there is one, otherwise allocates a new record.
	 */
	public static Statistic obtain() {
		synchronized (LOCK) {
			if (sPool != null) {
				Statistic sta = sPool;
				sPool = sta.next;
				sta.next = null;
				sPoolSize--;
				return sta;
			}
		}
		return new Statistic();
	}

	public void set(int field, Object value) {
		if (field >= 0 && field < values.length) {
			values[field] = value;
		}
	}

	/**
	 * obtain may hand this instance out again, so the caller must stop using it afterwards. Values
	 * are cleared even when the pool is full and the record is not kept.
	 */
	public void recycle() {
		clearValues();
		synchronized (LOCK) {
			if (sPoolSize < MAX_POOL_SIZE) {
				next = sPool;
				sPool = this;
				sPoolSize++;
			}
		}
	}

	public Object[] getValues() {
		return values;
	}

	/**
	 * Unset or out-of-range fields give an empty string, which the list form of buildQuery writes
	 * as an empty value.
	 */
	public String getEncodedValue(int field) {
		if (field >= 0 && field < values.length) {
			return encode(values[field]);
		}
		return "";
	}

	/**
	 * Encodes toString as UTF-8 form data, so a space becomes + and & becomes %26; null gives an
	 * empty string, and an encoding error returns the raw text.
	 */
	public static String encode(Object value) {
		try {
			if (value == null) {
				return "";
			}
			return URLEncoder.encode(value.toString(), "utf-8");
		} catch (UnsupportedEncodingException e) {
			return value.toString();
		}
	}

	public static String buildQuery(Statistic sta) {
		return buildQuery(null, sta);
	}

	public static String buildQuery(List<Statistic> stats) {
		return buildQuery(null, stats);
	}

	/**
	 * Appends to sb if given, adding & first when it already has text, and returns all its
	 * contents. Unset fields are skipped, so APN wifi and PORT 80 give apn=wifi&port=80.
	 */
	public static String buildQuery(StringBuilder sb, Statistic sta) {
		if (sb == null) {
			sb = new StringBuilder();
		}
		final Object[] values = sta.getValues();
		for (int i = 0, n = values.length; i < n; i++) {
			final Object value = values[i];
			if (value != null) {
				if (sb.length() > 0) {
					sb.append('&');
				}
				sb.append(getKeyName(i));
				sb.append('=');
				sb.append(encode(value));
			}
		}

		return sb.toString();
	}

	/**
	 * Returns null for an empty list, and one entry uses the single-record form. Otherwise it
	 * writes key= with the names of fields set in any entry, then j_i=value for entry j and key
	 * position i, both counted from 1, then count. Entry A with apn wifi and entry B with apn 4g
	 * and port 80 give key=apn,port&1_1=wifi&2_1=4g&1_2=&2_2=80&count=2.
	 */
	public static String buildQuery(StringBuilder sb, List<Statistic> stats) {
		final int size = stats.size();

		if (size < 1) {
			return null;
		}

		if (size == 1) {
			return buildQuery(sb, stats.get(0));
		}

		if (sb == null) {
			sb = new StringBuilder();
		}

		// collect the fields that are set in at least one of the entries
		LinkedList<Integer> keyList = new LinkedList<Integer>();
		for (int i = 0; i < FIELD_COUNT; i++) {
			for (int j = 0; j < size; j++) {
				final Statistic sta = stats.get(j);
				if (sta.getValues()[i] != null) {
					keyList.add(i);
					break;
				}
			}
		}

		final int keyCount = keyList.size();

		// No entry has any field set, so null is returned even if sb already holds text.
		if (keyCount < 1) {
			return null;
		}

		Integer keys[] = new Integer[keyCount];
		keyList.toArray(keys);

		if (sb.length() > 0) {
			sb.append('&');
		}
		sb.append("key=");

		for (int i = 0; i < keyCount - 1; i++) {
			sb.append(getKeyName(keys[i]));
			sb.append(',');
		}
		sb.append(getKeyName(keys[keyCount - 1]));

		// Empty strings stand in for unset values, so every entry gets a slot for every listed
		// key.
		for (int i = 0; i < keyCount; i++) {
			final int key = keys[i];
			for (int j = 0; j < size; j++) {
				final Statistic sta = stats.get(j);
				sb.append('&');
				sb.append(j + 1);
				sb.append('_');
				sb.append(i + 1);
				sb.append('=');
				sb.append(sta.getEncodedValue(key));
			}
		}
		
		sb.append("&count=");
		sb.append(size);

		return sb.toString();

	}
}
