/*
 * Contract for server-list providers: report availability, hand out a first batch, supply
 * replacements after a failure, and optionally save a profile.
 */
package com.tencent.wns.session;

public abstract class IServerManager
{
  public abstract boolean isAvailable();

  public abstract boolean isSaveSupported();

  public abstract ServerProfile[] getServers(boolean force);

  public abstract ServerProfile[] getNextServers(ServerProfile failedProfile, int failReason);

  public abstract boolean saveProfile(ServerProfile profile);
}
