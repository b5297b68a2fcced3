/*
 * Declares the read-only attributes of one application: its AppID, icon, names in one or more
 * languages, priority, profiles with their versions, type, service locator, visibility and whether
 * it can be started. AppsDatabase.getAppAttributes is declared to return this type.
 */
package org.dvb.application;

import org.davic.net.Locator;

public interface AppAttributes
{
  /**
   * The two values of the application type code: 0 for DVB-HTML and 1 for DVB-J.
   */
  public static final int DVB_HTML_application = 0;
  public static final int DVB_J_application = 1;
  
  //根据应用的标识号和组织号获取应用的图标。
  public abstract AppIcon getAppIcon();
  
  //根据应用的标识号和组织号获取应用的ID。
  public abstract AppID getIdentifier();
  
  //根据当前的档次来判断应用是否包含在一个业务的AIT信息中。（如果当前应用是服务绑定应用(本地应用)，则当前应用默认属于该服务。）
  public abstract boolean getIsServiceBound();
  
  public abstract String getName();
  
  public abstract String getName(String paramString)
    throws LanguageNotAvailableException;
  
  public abstract String[][] getNames();
  
  public abstract int getPriority();
  
  //这个方法返回适用的应用的档次数组。档次应按优先顺序降序排列，以便第一个档次有最高优先级，最后一个档次数组具有最低优先级。
  public abstract String[] getProfiles();
  
  //此方法返回指定的应用的档次的版本号。
  public abstract int[] getVersions(String paramString)
    throws IllegalProfileParameterException;
  
  //如果应用所属的档次和版本被应用程序管理支持，则isStartable()方法将返回true。
  public abstract boolean isStartable();
  
  public abstract Object getProperty(String paramString);
  
  //获得应用的类型（DVB-J或DVB-HTML）。
  public abstract int getType();
  
  //返回应用的定位器，这只有当应用是基于服务的布尔值才起作用。
  public abstract Locator getServiceLocator();
  
  public abstract boolean isVisible();
}
