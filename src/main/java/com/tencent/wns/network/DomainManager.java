/*
 * Resolves host names to IP text on background threads and keeps the results in ipCache, keyed by
 * host name, while the current network stays the same. refresh builds a network key from the APN
 * or the Wi-Fi BSSID and compares it with the last one. On a change it empties the cache and
 * starts the two fixed lookups. getDomainIp picks or starts a ResolveThread from one of three slot
 * pools, then polls the cache until that thread writes a result, finishes, or the configured
 * timeout passes. Each lookup reports its duration and result to AccessCollector.
 */
package com.tencent.wns.network;

import android.text.TextUtils;

import com.tencent.base.os.info.AccessPoint;
import com.tencent.base.os.info.DnsDash;
import com.tencent.base.os.info.NetworkDash;
import com.tencent.base.os.info.WifiDash;
import com.tencent.wns.access.AccessCollector;
import com.tencent.wns.access.Statistic;
import com.tencent.wns.config.ConfigManager;
import com.tencent.wns.debug.WnsLog;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class DomainManager {
	public static final String LOG_TAG = "DomainManager";
	public static final int MAX_DEFAULT_THREADS = 4;
	public static final int MAX_ZONE_THREADS = 10;
	public static final int MAX_CDN_DNS_THREADS = 2;

	public static DomainManager instance = null;

	/**
	 * Creates the shared instance lazily; synchronized so that two first callers cannot each
	 * create one.
	 */
	public static synchronized DomainManager getInstance() {
		if (instance == null) {
			instance = new DomainManager();
		}
		return instance;
	}

	/**
	 * Maps host name to address text; ResolveThread.run writes it, and refresh empties it when the
	 * network key changes.
	 */
	public ConcurrentHashMap<String, String> ipCache = new ConcurrentHashMap<String, String>();
	/**
	 * Starts as the NONE access point name, so the first refresh with a real APN or BSSID counts
	 * as a change.
	 */
	public String networkKey = AccessPoint.NONE.getName();

	public DomainManager() {
		defaultDnsThreads = new ResolveThread[MAX_DEFAULT_THREADS];
		zoneBkDnsThreads = new ResolveThread[MAX_DEFAULT_THREADS];
		cdnDnsThreads = new ResolveThread[MAX_CDN_DNS_THREADS];
	}

	public void refresh() {
		// With no usable network, nothing is cleared or started, and the cache from the last
		// network is kept.
		if (!NetworkDash.isAvailable()) {
			return;
		}

		if (isNetworkChanged()) {
			ipCache.clear();
			startDefaultDnsThread();
			startZoneBkDnsThread();
		}
	}

	private boolean isNetworkChanged() {
		String key = getNetworkKey();
		// A null key always counts as a change, so each refresh without a key clears the cache and
		// restarts the fixed lookups.
		if (key == null) {
			networkKey = null;
			return true;
		}

		if (!key.equalsIgnoreCase(networkKey)) {
			networkKey = key;

			return true;
		} else {
			return false;
		}
	}

	private String getNetworkKey() {
		String key = null;
		// The key is the APN name on mobile, the BSSID on Wi-Fi, and null for any other network
		// type.
		if (NetworkDash.isMobile()) {
			key = NetworkDash.getApnName();
		} else if (NetworkDash.isWifi()) {
			key = WifiDash.getBssid();
		} else {
			WnsLog.info(LOG_TAG,
					"getKey Network("
							+ NetworkDash.getNetworkInfo()
							+ ") is unkown");
		}

		// an all-zero address gives no usable key
		if ("00:00:00:00:00:00".equals(key)) {
			key = null;
		}

		return key;
	}

	/**
	 * Returns the cached address if there is one and otherwise the name itself; a null or empty
	 * name gives an empty string.
	 */
	public String getCachedDomain(String domain) {
		if (TextUtils.isEmpty(domain)) {
			return "";
		}

		String ip = ipCache.get(domain);
		if (ip != null) {
			domain = ip;
		}

		return domain;
	}

	public String getDomainIp(String domain) {
		if (TextUtils.isEmpty(domain)) {
			return "";
		}

		String ip = ipCache.get(domain);
		if (ip == null) {
			// Example: with DNSTimeout 3000, each pass sleeps 10 ms and the loop gives up when
			// total reaches 3010, after 301 sleeps. total counts only sleep time, so the real wait
			// can be longer.
			long timeout = ConfigManager.getInstance().getSettings().getLong("DNSTimeout");
			long total = 0;
			ResolveThread thread = selectResolveThread(domain);
			// A null thread means every slot in the chosen pool holds a live thread that cannot be
			// reused, so the caller gets null at once.
			if (thread == null) {
				return null;
			}

			while (true) {
				ip = ipCache.get(domain);
				if (ip != null) {
					break;
				}

				if (total > timeout || thread.isFinished()) {
					// The cache is read once more after the thread finishes, because the thread
					// writes its result before it sets finished.
					ip = ipCache.get(domain);
					break;
				}

				try {
					Thread.sleep(10);
					total += 10;
				} catch (InterruptedException e) {
					WnsLog.error("DomainManager",
							"getDomainIP InterruptedException",
							e);
					// An interrupted wait returns null even if the lookup later succeeds.
					return null;
				}
			}

		}

		return ip;
	}

	private void putDomainIp(String domain, String ip) {
		ipCache.put(domain, ip);
	}

	private void reportResolve(long time, String domain, String ip, int result) {
		String value = "domain [domain = " + domain + ",ip = " + ip
				+ ",client localDNS = " + DnsDash.getLocalDns();

		// time is the start time taken in run, so timecost covers the lookup and the cache write.
		long timecost = System.currentTimeMillis() - time;
		Statistic statistic = AccessCollector.getInstance().obtainStatistic();
		statistic.set(10, "wns.internal.dnsresolve");
		statistic.set(15, ip);
		statistic.set(17, value + "]");
		statistic.set(12, Long.valueOf(timecost));
		statistic.set(11, Integer.valueOf(result));
		AccessCollector.getInstance().collect(statistic);
		WnsLog.debug(LOG_TAG, value + ",timecost = " + timecost + "ms]");
	}

	public ResolveThread[] defaultDnsThreads = null;
	public ResolveThread[] zoneBkDnsThreads = null;
	public ResolveThread[] cdnDnsThreads = null;

	private ResolveThread selectResolveThread(String domain) {
		if ("default.dns.example".equals(domain)) {
			return startDefaultDnsThread();
		}

		if ("backup.dns.example".equals(domain)) {
			return startZoneBkDnsThread();
		}

		return startCdnDnsThread(domain);
	}

	/**
	 * Scans the slots in order. A live thread for another network key, or any live thread while
	 * the key is null, is flagged stopped and passed over. A live thread for the current non-null
	 * key is reused, and the first empty or dead slot gets a new thread. Flagged threads stay
	 * alive until their lookup returns, so their slots stay taken. Example: the key changes from A
	 * to B with slot 0 running for A and slot 1 empty, so slot 0 is flagged and slot 1 starts a
	 * lookup for B.
	 */
	private synchronized ResolveThread startZoneBkDnsThread() {

		int index = 0;
		while (index < MAX_DEFAULT_THREADS) {
			if ((zoneBkDnsThreads[index] != null)
					&& (zoneBkDnsThreads[index].isAlive())) {
				if (!TextUtils.equals(zoneBkDnsThreads[index].getNetworkKey(),
						networkKey)) {
					zoneBkDnsThreads[index].setStopped(true);
				}else if (networkKey != null) {
					return zoneBkDnsThreads[index];
				} else {
					zoneBkDnsThreads[index].setStopped(true);
				}

			} else {
				WnsLog.info(LOG_TAG, "startCdndnsThread");
				zoneBkDnsThreads[index] = new ResolveThread(
						"backup.dns.example", networkKey);
				zoneBkDnsThreads[index].start();
				return zoneBkDnsThreads[index];
			}

			index += 1;
		}

		if (index == MAX_DEFAULT_THREADS) {
			WnsLog.error(LOG_TAG,
					"startCdndnsThread running thread is more than "
							+ MAX_DEFAULT_THREADS);
		}

		return null;
	}

	/**
	 * Follows the same slot rules as startZoneBkDnsThread, for the default host name.
	 */
	private synchronized ResolveThread startDefaultDnsThread() {
		
		int index = 0;
		while (index < MAX_DEFAULT_THREADS) {
			if ((defaultDnsThreads[index] != null) && (defaultDnsThreads[index].isAlive())) {
				if (!TextUtils.equals(defaultDnsThreads[index].getNetworkKey(),networkKey)) {
					defaultDnsThreads[index].setStopped(true);
				}else if (networkKey != null) {
					return defaultDnsThreads[index];
				} else {
					defaultDnsThreads[index].setStopped(true);
				}
			} else {
				WnsLog.info(LOG_TAG, "startDefaultdnsThread");
				defaultDnsThreads[index] = new ResolveThread(
						"default.dns.example", networkKey);
				defaultDnsThreads[index].start();
				return defaultDnsThreads[index];
			}

			index += 1;
		}

		if (index == MAX_DEFAULT_THREADS) {
			WnsLog.error(LOG_TAG,
					"startDefaultdnsThread running thread is more than "
							+ MAX_DEFAULT_THREADS);
		}

		return null;
	}

	/**
	 * Same slot rules as the other pools, except that an alive thread is reused only for the same
	 * domain. Limited to MAX_CDN_DNS_THREADS slots.
	 */
	private synchronized ResolveThread startCdnDnsThread(String domain) {

		int index = 0;
		while (index < MAX_CDN_DNS_THREADS) {
			if ((cdnDnsThreads[index] != null)
					&& (cdnDnsThreads[index].isAlive())) {
				if (!TextUtils.equals(cdnDnsThreads[index].getNetworkKey(),
						networkKey)) {
					cdnDnsThreads[index].setStopped(true);
				}else if (networkKey != null) {
					// A live thread for the current key but another domain keeps running, and its
					// slot is passed over.
					if (TextUtils.equals(cdnDnsThreads[index].domain, domain)) {
						return cdnDnsThreads[index];
					}
				} else {
					cdnDnsThreads[index].setStopped(true);
				}
			} else {
				WnsLog.info(LOG_TAG, "startCdndnsThread");
				cdnDnsThreads[index] = new ResolveThread(domain,
						networkKey);
				cdnDnsThreads[index].start();
				return cdnDnsThreads[index];
			}

			index += 1;
		}

		if (index == MAX_CDN_DNS_THREADS) {
			WnsLog.error(LOG_TAG, "startDomainThread running thread is more than "
					+ MAX_CDN_DNS_THREADS);
		}

		return null;
	}

	/**
	 * Expects text shaped like {"data":{"localdns":...}} and returns the localdns string; null
	 * text or any parse or cast failure gives null.
	 */
	private String parseLocalDns(String text) {
		
		if (text == null) {
			return null;
		}
		
		try{
			JSONTokener jsonParser = new JSONTokener(text);
	        JSONObject result = (JSONObject)jsonParser.nextValue();
	        JSONObject data = result.getJSONObject("data");
	        return data.getString("localdns");
		}catch (JSONException e) {
			WnsLog.error(LOG_TAG, "parseJson error:", e);
			return null;
	    }catch (Throwable t) {
	      WnsLog.error(LOG_TAG, "parseJson error:", t);
	    }
		
	    return null;
	}

	/**
	 * Runs one blocking lookup; the volatile flags let the polling caller and the slot managers
	 * see its state without locking.
	 */
	public class ResolveThread extends Thread {
		public String domain = null;

		public volatile boolean stopped = false;

		public volatile String threadNetworkKey = null;

		public volatile boolean finished = false;

		public ResolveThread(String domain, String key) {
			this.domain = domain;
			this.threadNetworkKey = key;
		}

		public void setStopped(boolean stopped) {
			this.stopped = stopped;
		}

		public boolean isFinished() {
			return finished;
		}

		@Override
		public void run() {
			finished = false;

			long time = System.currentTimeMillis();
			String ip = null;
			int result = 0;
			try {
				ip = InetAddress.getByName(domain).getHostAddress();
				
				// A stopped thread still finishes its lookup but does not write the cache, so an
				// old network's result never reaches it.
				if ((ip != null) && !stopped) {
					putDomainIp(domain, ip);
				}
				result = 0;
			} catch (UnknownHostException e) {
				WnsLog.error(LOG_TAG, "Inet Address Analyze fail exception : ", e);
				// Every failure type, Error included, reports the same code with ip left null.
				result = 521;
			}catch (Exception e) {
				WnsLog.error(LOG_TAG, "Inet Address Analyze fail exception : ", e);
				result = 521;
			}catch (Error e) {
				WnsLog.error(LOG_TAG, "Inet Address Analyze fail exception : ", e);
				result = 521;
			}

			// Set whether the lookup succeeded or failed, so getDomainIp stops waiting on a failed
			// lookup too.
			finished = true;
			reportResolve(time, domain, ip, result);
		}

		/**
		 * Returns the key given at construction, which the slot managers compare with the current
		 * networkKey.
		 */
		public String getNetworkKey() {
			return threadNetworkKey;
		}
	}
}
