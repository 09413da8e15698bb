/*
 * Builds and hands out the list of free-flow access servers for non-Wi-Fi connections. Each
 * getServers call clears the list and reloads ports from the "freeAccPort" setting. It then adds
 * two profiles per port on the customized access address, and appends two profiles each for the
 * first "OptimumFreeIP" and "BackupFreeServer" entries whose apn equals the current operator code.
 * getServers returns up to two profiles from the head and resets a shared cursor. getNextServers
 * then hands out one further profile per call, so it only makes sense after getServers. Profiles
 * are never saved.
 */
package com.tencent.wns.session;

import android.text.TextUtils;

import com.tencent.base.os.info.NetworkDash;
import com.tencent.wns.config.ConfigManager;
import com.tencent.wns.config.IpInfo;
import com.tencent.wns.config.IpInfoManager;
import com.tencent.wns.config.Settings;
import com.tencent.wns.data.CustomizeServer;
import com.tencent.wns.debug.WnsLog;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.regex.PatternSyntaxException;

public class FreeFlow2ServerManager extends IServerManager
{
  public static final String TAG = "FreeFlow2ServerManager";
  public static final int MAX_SERVER_COUNT = 2;
  /**
   * Rebuilt from scratch on every getServers call and empty until then, so isAvailable returns
   * false before the first call.
   */
  public ArrayList<ServerProfile> serverProfiles = new ArrayList<ServerProfile>();
  public CustomizeServer customizeServer;
  /**
   * Cursor into serverProfiles marking the next profile to hand out; reset to 0 by getServers and
   * advanced past each profile returned.
   */
  public int profileIndex = 0;

  /**
   * Replaced by loadPorts on each getServers call; null only before the first call.
   */
  public int[] ports = null;

  public FreeFlow2ServerManager(CustomizeServer customizeServer)
  {
    this.customizeServer = customizeServer;
  }

  private void initOptimumServerList()
  {
    // Both optional lists are tied to the customized access address; without it nothing is
    // appended.
    if ((this.customizeServer == null) || (TextUtils.isEmpty(this.customizeServer.getAccAddress())))
    {
      WnsLog.error("FreeFlow2ServerManager", "initOptimumServerList, mCustomizeServer == null or mCustomizeServer.getAccAddress() is empty!!!");
      return;
    }
    List<IpInfo> ipInfoList = getIpInfoList("OptimumFreeIP");
    if ((ipInfoList == null) || (ipInfoList.isEmpty()))
    {
      WnsLog.error("FreeFlow2ServerManager", "initOptimumServerList, getFreeServerList is empty.");
      return;
    }
    try
    {
      byte operatorCode = this.customizeServer.getOperator().operatorCode();
      Iterator<IpInfo> iterator = ipInfoList.iterator();
      IpInfo ipInfo;
      // only the first entry matching the current operator is used
      do
      {
        // No entry has a matching apn, so return without adding anything.
        if (!iterator.hasNext())
          return;
        ipInfo = iterator.next();
      }
      while (operatorCode != ipInfo.apn);
      addProfiles(ipInfo.getIp(), ipInfo.getPort(), operatorCode);
    }
    catch (Throwable throwable)
    {
      WnsLog.error("FreeFlow2ServerManager", "initOptimumServerList, errmsg = " + throwable.getMessage());
    }
  }

  private void addProfiles(String ip, int port, int operatorCode)
  {
    // Each address yields two profiles that differ only in the third constructor argument (1 and
    // 2); operatorCode is not passed on.
    ServerProfile firstProfile = new ServerProfile(ip, port, 1, 9);
    ServerProfile secondProfile = new ServerProfile(ip, port, 2, 9);
    if (this.serverProfiles != null)
    {
      this.serverProfiles.add(firstProfile);
      this.serverProfiles.add(secondProfile);
    }
  }

  private void initBackupServerList()
  {
    if ((this.customizeServer == null) || (TextUtils.isEmpty(this.customizeServer.getAccAddress())))
    {
      WnsLog.error("FreeFlow2ServerManager", "initBackupServerList, mCustomizeServer == null or mCustomizeServer.getAccAddress() is empty!!!");
      return;
    }
    List<IpInfo> ipInfoList = getIpInfoList("BackupFreeServer");
    if ((ipInfoList == null) || (ipInfoList.isEmpty()))
    {
      WnsLog.error("FreeFlow2ServerManager", "initBackupServerList, getFreeServerList is empty.");
      return;
    }
    try
    {
      byte operatorCode = this.customizeServer.getOperator().operatorCode();
      Iterator<IpInfo> iterator = ipInfoList.iterator();
      IpInfo ipInfo;
      // only the first entry matching the current operator is used
      do
      {
        if (!iterator.hasNext())
          return;
        ipInfo = iterator.next();
      }
      while (operatorCode != ipInfo.apn);
      addProfiles(ipInfo.getIp(), ipInfo.getPort(), operatorCode);
    }
    catch (Throwable throwable)
    {
      WnsLog.error("FreeFlow2ServerManager", "initBackupServerList, errmsg = " + throwable.getMessage());
    }
  }

  private void loadPorts()
  {
    Settings settings = ConfigManager.getInstance().getSettings();
    String[] portStrings = null;
    // Comma-separated list, for example "80,443" gives {80, 443}.
    String portConfig = (String)settings.get("freeAccPort", null);
    boolean valid;
    if (portConfig != null)
    {
      valid = false;
      try
      {
        portStrings = portConfig.split(",");
        valid = true;
      }
      catch (PatternSyntaxException exception)
      {
      }
      if (portStrings != null)
      {
        this.ports = new int[portStrings.length];
        int index = 0;
        for (String portString : portStrings)
        {
          try
          {
            this.ports[index] = Integer.parseInt(portString);
            index++;
          }
          catch (NumberFormatException exception)
          {
            // One bad entry rejects the whole list: "80,abc" parses 80, fails on "abc", and the
            // defaults below replace it. An empty string splits into one empty token and fails the
            // same way.
            valid = false;
            break;
          }
        }
      }
    }
    else
    {
      valid = true;
    }
    // fall back to the default ports when the configured list is missing or malformed
    if ((this.ports == null) || (this.ports.length <= 0) || (!valid))
    {
      this.ports = new int[] { 8080, 14000 };
    }
  }

  @Override
  public boolean isAvailable()
  {
    // Free-flow servers are offered only when not on Wi-Fi, whatever the list holds.
    if (NetworkDash.isWifi())
      return false;
    return (this.serverProfiles != null) && (this.serverProfiles.size() > 0);
  }

  private List<IpInfo> getIpInfoList(String configKey)
  {
    String value = (String)ConfigManager.getInstance().getSettings().get(configKey, null);
    if (TextUtils.isEmpty(value))
    {
      WnsLog.debug("FreeFlow2ServerManager", "configKey =" + configKey + ", value is empty.");
      // A missing or empty setting is treated like a list with no entries; callers check for null
      // or empty.
      return null;
    }
    return IpInfoManager.parseIpInfoList(value);
  }

  @Override
  public ServerProfile[] getServers(boolean force)
  {
    if (this.serverProfiles != null)
      this.serverProfiles.clear();
    // Final order is configured ports on the access address, then the optimum entry, then the
    // backup entry. With the two default ports and both entries present that is 4 + 2 + 2 = 8
    // profiles; this call returns the first two and leaves profileIndex at 2.
    loadPorts();
    for (int i = 0; i < this.ports.length; i++)
    {
      addProfiles(this.customizeServer.getAccAddress(), this.ports[i], this.customizeServer.getOperator().operatorCode());
    }
    initOptimumServerList();
    initBackupServerList();
    this.profileIndex = 0;
    if (this.serverProfiles == null)
    {
      return new ServerProfile[0];
    }
    int count = this.serverProfiles.size() - this.profileIndex;
    if (count > 2)
      count = 2;
    ServerProfile[] servers = new ServerProfile[count];
    for (int i = 0; i < count; i++)
    {
      servers[i] = this.serverProfiles.get(this.profileIndex);
      this.profileIndex += 1;
    }
    return servers;
  }

  @Override
  public ServerProfile[] getNextServers(ServerProfile failedProfile, int failReason)
  {
    if (failedProfile == null)
    {
      WnsLog.error("FreeFlow2ServerManager", "getNext serverProfile == null!!!");
      return null;
    }
    // failedProfile and failReason are only logged; the next profile is chosen purely by the
    // cursor.
    WnsLog.info("FreeFlow2ServerManager", "getNext failserver info:" + failedProfile + ",failReason = " + failReason);
    if (!NetworkDash.isAvailable())
    {
      WnsLog.error("FreeFlow2ServerManager", "getNext Network is not available!!!");
      return null;
    }
    int count = 1;
    // Continuing the example, calls return profiles 2 through 7 one at a time, then null once the
    // cursor reaches 8.
    if ((this.serverProfiles == null) || (this.profileIndex >= this.serverProfiles.size()))
    {
      WnsLog.error("FreeFlow2ServerManager", "all server has been return.");
      return null;
    }
    ServerProfile[] servers = new ServerProfile[count];
    servers[0] = this.serverProfiles.get(this.profileIndex);
    this.profileIndex += 1;
    return servers;
  }

  @Override
  public boolean saveProfile(ServerProfile profile)
  {
    // Nothing is persisted and the result is always false, matching isSaveSupported.
    WnsLog.debug("FreeFlow2ServerManager", "save");
    return false;
  }

  @Override
  public boolean isSaveSupported()
  {
    return false;
  }
}
