/*
 * Supplies app identity and network settings to AppContextHolder, mostly by delegating to
 * AppContext's static getters. It uses a fixed app id, takes the device id from WelteNorManager
 * and builds a new AtpNetworkConfig on each getNetConfig call.
 */
package app;

import android.app.Activity;

import app.net.config.AppContextHolder;
import app.net.config.NetConfig;
import app.network2.AtpNetworkConfig;
import app.weltenor.WelteNorManager;

public class AppConfigProvider extends AppContextHolder.Provider
{
  public String getChannel()
  {
    return AppContext.getChannel();
  }

  public String getAdid()
  {
    return AppContext.getAdid();
  }

  public String getAppId()
  {
    return "chatatp";
  }

  public String getVersionName()
  {
    return AppContext.getVersionName();
  }

  /**
   * Returns the same value as getAdid, so the cuid and the adid always match.
   */
  public String getCuid()
  {
    return AppContext.getAdid();
  }

  public int getVersionCode()
  {
    return AppContext.getVersionCode();
  }

  public boolean isQaOrDebug()
  {
    return AppContext.isQaOrDebug();
  }

  public boolean isReleased()
  {
    return AppContext.isReleased();
  }

  public String getDid()
  {
    return WelteNorManager.instance.getDid();
  }

  public NetConfig getNetConfig()
  {
    return new AtpNetworkConfig();
  }

  public boolean isEnabled()
  {
    return true;
  }

  public Activity getCurrentActivity()
  {
    return AppContext.getCurrentActivity();
  }
}
