/*
 * Parses a JSON config of the form {"ips":[{"ip","port","apn"}]} into a Wi-Fi list and a mobile
 * list, with two profiles per entry. getServers picks the list for the current network type,
 * returns up to two profiles and sets a cursor. getNextServers continues through that same list
 * one profile per call until it runs out. On a JSON format error both lists become null.
 */
package com.tencent.wns.session;

import com.tencent.base.os.info.NetworkDash;
import com.tencent.wns.config.Operator;
import com.tencent.wns.debug.WnsLog;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FreeFlowServerManager extends IServerManager
{
  public static final String TAG = "FreeFlowServerManager";
  public static final int MAX_SERVER_COUNT = 2;
  /**
   * Profiles for entries whose apn is the Wi-Fi operator code; null after a JSON format error.
   */
  public ArrayList<ServerProfile> wifiServers = new ArrayList<ServerProfile>();
  /**
   * Profiles for entries whose apn is the Unicom, CMCC or CMCT code; null after a JSON format
   * error.
   */
  public ArrayList<ServerProfile> mobileServers = new ArrayList<ServerProfile>();
  public int serverIndex = 0;
  /**
   * List chosen by the last getServers call from the network type at that moment; getNextServers
   * keeps using it even if the network changes afterwards.
   */
  public ArrayList<ServerProfile> currentServers = null;

  public FreeFlowServerManager(String config)
  {
    // A null config leaves both lists empty.
    if (config == null)
      return;
    try
    {
      JSONObject configObject = new JSONObject(config);
      JSONArray ipArray = configObject.getJSONArray("ips");
      for (int i = 0; i < ipArray.length(); i++)
      {
        JSONObject ipObject = ipArray.getJSONObject(i);
        addServer(ipObject.getString("ip"), ipObject.getInt("port"), ipObject.getInt("apn"));
      }
    }
    catch (JSONException jsonException)
    {
      // Entries parsed before the error are dropped, and the null lists make isAvailable false and
      // getServers return an empty array.
      this.wifiServers = null;
      this.mobileServers = null;
      WnsLog.error("FreeFlowServerManager", "free flow IP Format Error : ", jsonException);
      return;
    }
    catch (Exception exception)
    {
      WnsLog.error("FreeFlowServerManager", "free flow IP Format Error : ", exception);
    }
  }

  private void addServer(String ip, int port, int apn)
  {
    ArrayList<ServerProfile> servers;
    if ((apn == Operator.Unicom.operatorCode()) || (apn == Operator.CMCC.operatorCode()) || (apn == Operator.CMCT.operatorCode()))
    {
      servers = this.mobileServers;
    }
    else if (apn == Operator.WIFI.operatorCode())
    {
      servers = this.wifiServers;
    }
    else
    {
      // Entries with any other apn are logged and dropped.
      WnsLog.error("FreeFlowServerManager", "error ip info : ip:" + ip + ", port:" + port + ", apn:" + apn);
      servers = null;
    }
    ServerProfile firstProfile = new ServerProfile(ip, port, 1, 9);
    ServerProfile secondProfile = new ServerProfile(ip, port, 2, 9);
    if (servers != null)
    {
      servers.add(firstProfile);
      servers.add(secondProfile);
    }
  }

  @Override
  public boolean isAvailable()
  {
    ArrayList<ServerProfile> servers = NetworkDash.isWifi() ? this.wifiServers : this.mobileServers;
    return (servers != null) && (servers.size() > 0);
  }

  @Override
  public ServerProfile[] getServers(boolean force)
  {
    this.serverIndex = 0;
    this.currentServers = null;
    if (NetworkDash.isWifi())
      this.currentServers = this.wifiServers;
    else
      this.currentServers = this.mobileServers;
    if (this.currentServers == null)
    {
      return new ServerProfile[0];
    }
    // One mobile entry gives two profiles: on mobile, getServers returns both and the next
    // getNextServers returns null.
    int count = this.currentServers.size() - this.serverIndex;
    if (count > 2)
      count = 2;
    ServerProfile[] servers = new ServerProfile[count];
    for (int i = 0; i < count; i++)
    {
      servers[i] = this.currentServers.get(this.serverIndex);
      this.serverIndex += 1;
    }
    return servers;
  }

  @Override
  public ServerProfile[] getNextServers(ServerProfile failedProfile, int failReason)
  {
    if (failedProfile == null)
    {
      WnsLog.error("FreeFlowServerManager", "getNext serverProfile == null!!!");
      return null;
    }
    WnsLog.info("FreeFlowServerManager", "getNext failserver info:" + failedProfile + ",failReason = " + failReason);
    if (!NetworkDash.isAvailable())
    {
      WnsLog.error("FreeFlowServerManager", "getNext Network is not available!!!");
      return null;
    }
    int count = 1;
    if ((this.currentServers == null) || (this.serverIndex >= this.currentServers.size()))
    {
      WnsLog.error("FreeFlowServerManager", "all server has been return.");
      return null;
    }
    ServerProfile[] servers = new ServerProfile[count];
    servers[0] = this.currentServers.get(this.serverIndex);
    this.serverIndex += 1;
    return servers;
  }

  @Override
  public boolean saveProfile(ServerProfile profile)
  {
    WnsLog.debug("FreeFlowServerManager", "save");
    return false;
  }

  @Override
  public boolean isSaveSupported()
  {
    return false;
  }
}
