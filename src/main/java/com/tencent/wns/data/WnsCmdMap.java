/*
 * Translates between command names and short codes using a fixed table filled in the constructor.
 * One shared instance is available through a synchronized lazy getter. lookupCode turns a name
 * into its code and reverseLookup turns a code back into a name; each returns its input unchanged
 * when no match is found.
 */
package com.tencent.wns.data;

import java.util.HashMap;
import java.util.Map;

public class WnsCmdMap {

	public Map<String, String> commandMap;

	/**
	 * Stored and returned only; nothing in this class sets it to true.
	 */
	public boolean ready;

	public static WnsCmdMap instance;

	public synchronized static WnsCmdMap getInstance() {
		if (instance == null) {
			instance = new WnsCmdMap();
		}
		return instance;
	}

	public WnsCmdMap() {
		commandMap = new HashMap<String, String>();
		ready = false;
		
		if (commandMap != null) {
			commandMap.put("wns.login", "$A1");
			commandMap.put("wns.deviceReport", "$A2");
			commandMap.put("wns.logoff", "$A3");
			commandMap.put("wns.deviceCut", "$A4");
			commandMap.put("wns.heartbeat", "$A5");
			commandMap.put("wns.serverlist", "$A7");
			commandMap.put("wns.speed4test", "$A8");
			commandMap.put("wns.push.register", "$A9");
			commandMap.put("wns.pushrsp", "$AA");
			commandMap.put("wns.logupload", "$AB");
			commandMap.put("wns.logcontrol", "$AC");
			commandMap.put("wns.forceReportLog", "$AD");
			commandMap.put("wns.getconfig", "$AE");	
		}
	}

	public boolean isReady() {
		return ready;
	}

	public void setReady(boolean ready) {
		this.ready = ready;
	}

	/**
	 * Input that is already a command name is returned as is; otherwise codes are matched
	 * case-insensitively, so "$a5" gives "wns.heartbeat".
	 */
	public String reverseLookup(String code) {
		if (commandMap == null)
			return code;

		if (commandMap.containsKey(code))
			return code;

		for (Map.Entry<String, String> element : commandMap.entrySet()) {
			String curCode = (String) element.getKey();
			String curCmd = (String) element.getValue();

			if ((curCmd == null) || (!curCmd.equalsIgnoreCase(code)))
				continue;

			if (curCode != null)
				return curCode;

			break;
		}

		return code;
	}

	public String lookupCode(String cmd) {
		if ((this.commandMap != null) && (cmd != null)) {
			String code = this.commandMap.get(cmd);
			if (code != null)
				return code;
		}

		return cmd;
	}
}
