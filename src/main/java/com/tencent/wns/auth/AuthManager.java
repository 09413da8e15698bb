/*
 * Keeps the process-wide table of OAuth login clients and answers account lookups from it. The
 * static clients map is loaded at construction from an encrypted string in Option, keyed by
 * account id. Mutations of clients, tokens and uids rewrite that string through saveClients.
 * findClient resolves a name by exact key, or by matching a client's app id, uin or account id,
 * and caches the match under the requested name, so one client may sit under several keys.
 * removeClient and addClient therefore sweep every matching entry. authenticate dispatches a login
 * to the helper for its login type.
 */
package com.tencent.wns.auth;

import android.os.RemoteException;
import android.provider.Settings;

import com.tencent.base.Global;
import com.tencent.base.data.Convert;
import com.tencent.wns.account.TicketDB;
import com.tencent.wns.config.ConfigManager;
import com.tencent.wns.data.AccountInfo;
import com.tencent.wns.data.B2Ticket;
import com.tencent.wns.data.Option;
import com.tencent.wns.data.UserId;
import com.tencent.wns.data.UserInfoObj;
import com.tencent.wns.debug.WnsLog;
import com.tencent.wns.ipc.IRemoteCallback;
import com.tencent.wns.ipc.RemoteData;
import com.tencent.wns.oauth.OAuthClient;
import com.tencent.wns.oauth.OAuthToken;
import com.tencent.wns.service.WnsGlobal;
import com.tencent.wns.util.crypt.TeaCryptor;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class AuthManager {
	public static final String TAG = "AuthManager";
	public static final String CLIENTS_KEY = "AuthManager.CLIENTS";

	/**
	 * The map is shared by all instances and guarded by synchronizing on itself. Java monitors are
	 * reentrant, so the synchronized methods below can call each other while holding this lock.
	 */
	public static final Map<String, OAuthClient> clients = new HashMap<String, OAuthClient>();

	public static AuthManager INSTANCE = new AuthManager();

	public static AuthManager getInstance() {
		return INSTANCE;
	}

	/**
	 * Creating the singleton runs recoverClients, so persisted clients are loaded when the class
	 * is first used.
	 */
	public AuthManager() {
		recoverClients();
	}

	/**
	 * The key is the device's ANDROID_ID bytes in the default charset, or null when that id is
	 * unavailable or the lookup throws. A different ANDROID_ID gives a different key, so text
	 * saved earlier would not decrypt with it.
	 */
	private byte[] getCryptKey() {
		try {

			String android_id = Settings.Secure.getString(Global.getBaseContext()
					.getContentResolver(), Settings.Secure.ANDROID_ID);
			if (android_id != null) {
				return android_id.getBytes();
			}
		} catch (Exception e) {
			WnsLog.e(TAG, "getSaveKey failed,do something", e);
		}
		return null;
	}

	public AccountInfo getAccountInfo(String nameAccount) {
		OAuthClient client = findClient(nameAccount);
		return toAccountInfo(client);
	}

	private void recoverClients() {
		String clientsText = Option.getString(CLIENTS_KEY, "");
		if (clientsText.length() <= 0) {
			WnsLog.i(TAG, "recoveryClients count= 0");
			return;
		}

		// Reverses saveClients: decode the stored text, decrypt it, then split records on ";" and
		// fields on "|".
		byte[] buffer = Convert.decodeBytes(clientsText);
		byte[] key = getCryptKey();

		TeaCryptor cryptor = new TeaCryptor(key);
		buffer = cryptor.decrypt(buffer);
		if (buffer == null) {
			WnsLog.e(TAG, "recoveryClients decrypt failed");
			return;
		}

		clientsText = new String(buffer);
		if (clientsText.length() <= 0) {
			return;
		}

		String[] clientStrArray = clientsText.split(";");
		synchronized (clients) {
			for (String clientStr : clientStrArray) {
				if (clientStr.length() <= 0) {
					continue;
				}
				// A record that parseClient rejects is logged as NULL and skipped. Accepted
				// clients are keyed by account id only, so alias keys added by findClient are not
				// restored, and repeated records for the same account id collapse into one entry.
				OAuthClient client = OAuthClient.parseClient(clientStr
						.split("\\|"));

				String name = "NULL";
				if (client != null) {
					clients.put(client.getAccountId(), client);
					name = client.toStorageString();
				}
				WnsLog.i(TAG, "recoveryClients client= " + name);
			}
			WnsLog.i(TAG, "recoveryClients count= " + AuthManager.clients.size());
		}
	}

	private void saveClients() {
		StringBuilder builder = new StringBuilder();
		synchronized (clients) {
			Collection<OAuthClient> clientCollection = AuthManager.clients
					.values();
			// This iterates values, so a client cached under several keys is written once per key.
			for (OAuthClient client : clientCollection) {
				builder.append(client.toString());
				builder.append(";");
			}
			// An empty map removes the stored key instead of writing an empty string; clearClients
			// relies on this.
			if (builder.length() == 0) {
				Option.remove(CLIENTS_KEY).commit();
			} else {
				TeaCryptor cryptor = new TeaCryptor(getCryptKey());
				byte[] data = builder.toString().getBytes();
				data = cryptor.encrypt(data);
				if (data != null) {
					Option.putString(CLIENTS_KEY, Convert.encodeBytes(data)).commit();
				} else {
					// If encryption yields null, the stored copy is dropped rather than left
					// holding older data.
					Option.remove(CLIENTS_KEY).commit();
					WnsLog.e(TAG, "saveClients encrypt failed");
				}
			}
			WnsLog.i(TAG, "saveClients client size=" + clients.size()
					+ ", save str len=" + builder.length());
		}
	}

	private OAuthClient findClient(String nameAccount) {
		if (nameAccount == null) {
			return null;
		}

		synchronized (clients) {
			OAuthClient client = clients.get(nameAccount);
			if (client == null) {
				// Fallback scan. Example: with one client stored under "acct1" whose uin is 12345,
				// findClient("12345") misses the direct get, matches on the uin string, and puts
				// "12345" as an extra key for that same client.
				for(Map.Entry<String, OAuthClient> entry : clients.entrySet()) {
					if(entry.getValue().getAppId().equals(nameAccount)
							|| nameAccount.equals(String.valueOf(entry.getValue().getUin()))
							|| nameAccount.equals(entry.getValue().getAccountId())) {
						client = entry.getValue();
						break;
					}
				}
				if(client != null) {
					clients.put(nameAccount, client);
				}
			}
			return client;

		}
	}

	public UserInfoObj getUserInfo(String nameAccount) {
		OAuthClient client = findClient(nameAccount);
		if (client == null) {
			return null;
		}
		return client.userInfo;
	}

	public AccountInfo getAccountInfoWithType(String nameAccount, int type) {
		if (nameAccount == null)
			return null;

		OAuthClient client = findClient(nameAccount);
		return toAccountInfo(client);
	}

	public String getClientId(String nameAccount) {

		OAuthClient client = findClient(nameAccount);
		if (client != null) {
			return client.getAccountId();
		} else {
			return null;
		}
	}

	public long getUin(String nameAccount) {

		OAuthClient client = findClient(nameAccount);
		if (client != null) {
			return client.getUin();
		} else {
			return -1;
		}
	}

	public UserId getUserId(String nameAccount) {
		OAuthClient client = findClient(nameAccount);
		if (client != null) {
			return client.getUserId();
		} else {
			return null;
		}
	}

	/**
	 * args must be non-null because getLoginType is read first. Only type 0 sets the global domain
	 * before delegating. An unrecognised type returns -1 without calling the callback.
	 */
	public int authenticate(RemoteData.AuthArgs args, IRemoteCallback callback)
			throws RemoteException {

		int loginType = args.getLoginType();
		switch (loginType) {
		// WeChat
		case 1:
			return WeChatOAuthHelper.getInstance().authenticate(args, callback);

		// anonymous
		case 2:
			return AnonyAuthHelper.getInstance().authenticate(args, callback);

		// QQ OAuth
		case 3:
			return QQOAuthHelper.getInstance().authenticate(args, callback);

		// WNS
		case 0:
			WnsGlobal.setDomain(args.getDomain());
			return WnsAuthHelper.getInstance().authenticate(args, callback);
		// TinyQQ
		case 7:
		case 8:
			return TinyQQAuthHelper.getInstance().authenticate(args, callback);
			
		// QQ
		case 4:
			return QQAuthHelper.getInstance().authenticate(args, callback);
			
		default:
			break;
		}

		return -1;
	}

	public String getAccountName(String nameAccount) {

		OAuthClient client = findClient(nameAccount);
		if (client != null) {
			return client.getAppId();
		} else {
			return null;
		}
	}

	/**
	 * Validity is judged by the refresh token from getToken, not by the access token that setToken
	 * updates. Types 1 and 3 read a configured expiry from settings, and a positive value makes
	 * the answer depend only on isExpiredAfter(time). Any other type, or a configured 0, uses the
	 * token's own isExpired. A negative setting always yields false.
	 */
	public boolean isTokenValid(String nameAccount) {
		OAuthToken refreshToken = getToken(nameAccount);
		if (refreshToken != null) {
			long time = 0;
			int loginType = AuthManager.getInstance().getLoginType(
					nameAccount);
			switch (loginType) {
			case 1:
				time = ConfigManager.getInstance().getSettings().getLong("StateExpireTimeWechat", 0L);
				break;
			case 3:
				time = ConfigManager.getInstance().getSettings().getLong("StateExpireTimeQQ", 0L);
				break;
			default:
				break;
			}

			if(time > 0 && !refreshToken.isExpiredAfter(time)) {
				WnsLog.i(TAG, "token valid with server realTtl="+time);
				return true;
			}

			if (time == 0 && !refreshToken.isExpired()) {
				return true;
			}
			
			WnsLog.e(TAG, "token expired time="+time);
		}

		return false;

	}

	public int getLoginType(String nameAccount) {
		// "999" is the anonymous account
		if ("999".equals(nameAccount)) {
			return 2;
		}

		// Unknown names fall back to type 0, the case that authenticate routes to WnsAuthHelper.
		OAuthClient client = findClient(nameAccount);
		if (client != null)
			return client.getType();

		return 0;

	}

	public String getAccountNameByUin(long uid) {

		// The uin is looked up as its decimal string, so it resolves through findClient's uin
		// comparison.
		OAuthClient client = findClient(String.valueOf(uid));
		if (client != null) {
			return client.getAppId();
		} else {
			return null;
		}
	}

	public OAuthToken getToken(String nameAccount) {

		OAuthClient client = findClient(nameAccount);
		if (client != null) {
			return client.getRefreshToken();
		} else {
			return null;
		}
	}

	public OAuthToken getAccessToken(String nameAccount) {

		OAuthClient client = findClient(nameAccount);
		if (client != null) {
			return client.getAccessToken();
		} else {
			return null;
		}
	}

	/**
	 * Removes the exact key, then every entry whose client's app id, account id or uin string
	 * equals the name; this also clears alias keys added by findClient. A null or empty name is
	 * ignored.
	 */
	public void removeClient(String nameAccount) {
		if (nameAccount == null || nameAccount.length() == 0) {
			return;
		}

		synchronized (clients) {
			clients.remove(nameAccount);
			Iterator<Map.Entry<String, OAuthClient>> iterator = clients.entrySet()
					.iterator();
			while (iterator.hasNext()) {
				Map.Entry<String, OAuthClient> entry = iterator.next();
				OAuthClient client = entry.getValue();
				if (nameAccount.equals(client.getAppId())
						|| nameAccount.equals(client.getAccountId())
						|| nameAccount
								.equals(String.valueOf(client.getUin()))) {
					iterator.remove();
				}
			}
		}
	}

	/**
	 * Calls removeClient once per identifier, so every key aliasing this client under its current
	 * uin, app id or account id is dropped.
	 */
	private void removeClientAllKeys(OAuthClient client) {
		if (client == null)
			return;

		// appid、uin 和accountid 映射相同的client对象
		String name_uin = String.valueOf(client.getUin());
		String name_appid = client.getAppId();
		String name_accountid = client.getAccountId();

		removeClient(name_uin);
		removeClient(name_appid);
		removeClient(name_accountid);

	}

	public void addClient(String nameAccount, OAuthClient client) {

		synchronized (clients) {
			// The purge must come before the put. If it ran afterwards, the sweep would also
			// remove the new entry, since its client matches these identifiers.
			removeClient(nameAccount);
			removeClientAllKeys(client);

			clients.put(nameAccount, client);
			WnsLog.i(TAG, "saveClients client=" + client.toStorageString());
			// Persisting while still holding the lock keeps the saved text consistent with the
			// map.
			saveClients();
		}
	}

	public void setToken(String nameAccount, OAuthToken token) {
		synchronized (clients) {
			OAuthClient client = findClient(nameAccount);
			if (client != null) {
				// Only the access token changes. An unknown name does nothing and saves nothing.
				client.setAccessToken(token);
				saveClients();
			}
		}
	}

	public void setUid(String nameAccount, UserId uid) {
		if (uid == null) {
			return;
		}

		synchronized (clients) {
			OAuthClient client = findClient(nameAccount);
			if (client != null) {
				long ori = client.getUin();
				if (ori == uid.uin) {
					WnsLog.i(TAG, "same uid,nothing changed");
					return;
				}

				// Read before the change because the ticket is stored under the old uin.
				B2Ticket oriB2 = TicketDB.getB2Ticket(ori);
				WnsLog.i(TAG, "setUid nameAccount=" + nameAccount + ", uid="
						+ uid + ", oriUin=" + ori + ", oriB2=" + oriB2);

				// This must run before setUserId, since removal matches on the client's current
				// uin. The client is then re-added under its account id alone.
				removeClientAllKeys(client);
				client.setUserId(uid);
				WnsLog.i(TAG, "saveClients client=" + client.toStorageString());
				clients.put(client.getAccountId(), client);
				saveClients();
				// Copies the old B2 ticket so that the new uin has it too.
				if (oriB2 != null) {
					TicketDB.putB2Ticket(uid.uin, oriB2, true);
				}
			}
		}

	}

	public void clearClients() {
		synchronized (clients) {
			clients.clear();
			saveClients();
		}
	}

	/**
	 * Returns null for a null client. The login time is stamped with the current time on each
	 * call, and profile fields are copied only when userInfo exists.
	 */
	private AccountInfo toAccountInfo(OAuthClient client) {
		AccountInfo accountInfo = new AccountInfo();

		if (client != null) {
			
			accountInfo.setNameAccount(client.getAppId());
			accountInfo.setUin(client.getUin());
			accountInfo.setUserId(client.getUserId());
			accountInfo.setLoginTime(System.currentTimeMillis());
			accountInfo.setLoginType(client.type);
			accountInfo.setEnabled(client.enabled);
			UserInfoObj userInfo = client.userInfo;
			if (userInfo != null) {
				accountInfo.setNickName(userInfo.getNickName());
				accountInfo.setFace(userInfo.getLogo());
				accountInfo.setAge(userInfo.getAge());
				accountInfo.setCountry(userInfo.getCountry());
				// The gender text maps to 1 or 0 for the two recognised values, and to -1 for any
				// other value or null.
				String gda = userInfo.getGender();
				if (gda != null) {
					if (gda.equals("男")) {
						accountInfo.setGender(1);
					} else if (gda.equals("女")) {
						accountInfo.setGender(0);
					} else {
						accountInfo.setGender(-1);
					}
				} else {
					accountInfo.setGender(-1);
				}
				accountInfo.setProvince(userInfo.getProvince());
				accountInfo.setCity(userInfo.getCity());
			}
			return accountInfo;
		}

		return null;
	}

} // end of class AuthManager
