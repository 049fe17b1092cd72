/*
 * Keeps one process-wide hometown selection of up to four address codes (province, city, district,
 * street), plus a separate country code, and turns the codes into display names. The static
 * methods all delegate to one shared SelectHometown instance, so every caller reads and writes the
 * same state. Setting a level clears the levels below it, so levels must be set top-down. Names
 * are resolved through ConditionSearchManager's address tree. When the province is not found
 * there, a config request is sent and its reply goes to ConditionSearchManager.updateConfig.
 */
package com.tencent.now.app.userinfomation.logic;

import android.text.TextUtils;

import com.tencent.component.core.log.LogUtil;
import com.tencent.hy.common.utils.StringUtil;
import com.tencent.newuserinfo.SyncUserInfo;
import com.tencent.now.app.common.conditionsearch.ConditionSearchManager;
import com.tencent.now.app.common.conditionsearch.data.BaseAddress;
import com.tencent.now.framework.channel.CsTask;
import com.tencent.now.framework.channel.OnCsError;
import com.tencent.now.framework.channel.OnCsRecv;
import com.tencent.now.framework.channel.OnCsTimeout;

public class SelectHometownMgr
{
  /**
   * Shared by every static method and never replaced, so a selection persists across callers until
   * the setters or setHometownInfo change it.
   */
  private static SelectHometown selectHometown = new SelectHometown();
  /**
   * Stored outside SelectHometown, so setHometownInfo, clear and the level setters leave it
   * untouched.
   */
  private static String countryCode;

  /**
   * The country picked on the location page, kept beside the hometown's levels.
   */
  public static String getCountryCode()
  {
    return countryCode;
  }

  public static void setCountryCode(String code)
  {
    countryCode = code;
  }

  public static String getCityCode()
  {
    return selectHometown.getCityCode();
  }

  public static String getDistrictCode()
  {
    return selectHometown.getDistrictCode();
  }

  public static String getFullAddress(String separator)
  {
    return selectHometown.getFullName(separator);
  }

  public static String getAddressFromCity(String separator)
  {
	  return selectHometown.getNameFromCity(separator);
  }

  public static String getProvinceCode()
  {
    return selectHometown.getProvinceCode();
  }

  public static String getStreetCode()
  {
    return selectHometown.getStreetCode();
  }

  public static void setCityCode(String code)
  {
    selectHometown.setCityCode(code);
  }

  public static void setDistrictCode(String code)
  {
    selectHometown.setDistrictCode(code);
  }

  /**
   * Parses a "|"-joined code string; see SelectHometown.setFromString for how blank parts shift
   * levels.
   */
  public static void setHometownInfo(String info)
  {
    selectHometown.setFromString(info);
  }

  public static void setProvinceCode(String code)
  {
    selectHometown.setProvinceCode(code);
  }

  public static void setStreetCode(String code)
  {
    selectHometown.setStreetCode(code);
  }

  /**
   * Each code is null until first set, and becomes "" when a higher-level setter or clear() resets
   * it.
   */
  public static class SelectHometown
  {
    private String cityCode;
    private String districtCode;
    private String provinceCode;
    private String streetCode;

    public SelectHometown()
    {
    }

    // Format is "province|city|district|street"; empty parts are skipped.
    public void setFromString(String info)
    {
      // Null or empty input resets all four levels to "" via clear().
      if (!TextUtils.isEmpty(info))
      {
        // Without a "|" the whole string becomes the province code, and setProvinceCode blanks the
        // lower levels.
        if (info.contains("|"))
        {
          String[] parts = info.split("\\|");
          // i counts only non-empty parts, so a blank part gives up its slot: "5||7|8" sets
          // province 5, city 7 and district 8, leaving street "". Non-empty parts after the fourth
          // are ignored.
          int i = 0;
          for (String part : parts)
          {
            if (!StringUtil.isEmpty(part))
            {
              // The setters run in province-to-street order. Each setter clears the levels below
              // it, so any other order would wipe codes already set.
              if (i == 0) {
                setProvinceCode(part);
              } else if (i == 1) {
                setCityCode(part);
              } else if (i == 2) {
                setDistrictCode(part);
              } else if (i == 3) {
                setStreetCode(part);
              }
              i++;
            }
          }
        }
        else
        {
          setProvinceCode(info);
        }
      }
      else {
        clear();
      }
    }

    /**
     * Uses "" rather than null, so the getters return "" after a clear but null if no code was
     * ever set.
     */
    public void clear()
    {
    	provinceCode = "";
    	cityCode = "";
    	districtCode = "";
    	streetCode = "";
    }

    /**
     * Sends a request without waiting; the only effect of a parsed reply is
     * ConditionSearchManager.updateConfig with the returned version and config. Parse failures,
     * timeouts and errors are only logged.
     */
    public void fetchPubConfig()
    {
      SyncUserInfo.GetPubConfigReq request = new SyncUserInfo.GetPubConfigReq();
      new CsTask().setCmd(26505).setSubCmd(4).setRecvCallback(new OnCsRecv(){
        @Override
        public void onRecv(byte[] data)
        {
          LogUtil.e("SelectHometownMgr", "getPubConfig onRecv");
          SyncUserInfo.GetPubConfigRsp response = new SyncUserInfo.GetPubConfigRsp();
          try
          {
            response.mergeFrom(data);
            LogUtil.e("SelectHometownMgr", new StringBuilder().append("getPubConfig version = ").append(response.version.get()).append(", url = ").append(response.config.get()).toString());
            ConditionSearchManager.getInstance().updateConfig(response.version.get(), response.config.get());
            return;
          }
          catch (Exception e)
          {
            LogUtil.e("SelectHometownMgr", new StringBuilder().append("getPubConfig Exception e = ").append(e).toString());
          }
        }
      }).setTimeoutCallback(new OnCsTimeout(){
          @Override
          public void onTimeout()
          {
            LogUtil.e("SelectHometownMgr", "getPubConfig onTimeout");
          }
        }).setErrorCallback(new OnCsError()
        {
          @Override
          public void onError(int code, String message)
          {
            LogUtil.e("SelectHometownMgr", new StringBuilder().append("getPubConfig onError code = ").append(code).toString());
          }
        }).sendMessage(request);
    }

    public String getCityCode()
    {
      return this.cityCode;
    }

    public String getDistrictCode()
    {
      return this.districtCode;
    }

    /**
     * Builds "province<sep>city<sep>district<sep>street" by walking each BaseAddress's dataMap,
     * stopping at the first empty code or missing entry. For example, with separator " " and a
     * district code absent from the city's map, the result is "ProvinceName CityName".
     */
    public String getFullName(String separator)
    {
        String name="";
        // Province code "1" stands for China itself.
        if("1".equals(provinceCode)){
            name=getNameFromCity(separator);
            // If no city-level name resolves, the fixed country name is returned instead of an
            // empty string.
            if(TextUtils.isEmpty(name)){
                name="中国";
            }
        }else{
            // An empty or null province code returns "" without any lookup or request.
            if (!TextUtils.isEmpty(this.provinceCode))
            {
              BaseAddress province = ConditionSearchManager.getInstance().getAddress(this.provinceCode);
              if (province != null)
              {
                name = province.name;
                if (!TextUtils.isEmpty(this.cityCode))
                {
                  BaseAddress city = province.dataMap.get(this.cityCode);
                  if (city != null)
                  {
                    name = name + separator + city.name;
                    if (!TextUtils.isEmpty(this.districtCode))
                    {
                      BaseAddress district = city.dataMap.get(this.districtCode);
                      if (district != null)
                      {
                        name = name + separator + district.name;
                        if (!TextUtils.isEmpty(this.streetCode))
                        {
                          BaseAddress street = district.dataMap.get(this.streetCode);
                          if (street != null)
                            name = name + separator + street.name;
                        }
                      }
                    }
                  }
                }
              }
              else
              {
                // Address data not loaded yet, request the config.
                fetchPubConfig();
              }
            }
        }
        // Returns "" when the province is not found, and each such call sends another config
        // request; nothing here retries or waits for the reply.
        return name;
    }

    /**
     * Same walk as getFullName, but the province name is left out, so the result starts at the
     * city. It is "" when the city code is empty or the city is not found under the province.
     */
    public String getNameFromCity(String separator)
    {
      String name = "";
      if (!TextUtils.isEmpty(this.provinceCode))
      {
          BaseAddress province = ConditionSearchManager.getInstance().getAddress(this.provinceCode);
          if (province != null)
        {
              if (!TextUtils.isEmpty(this.cityCode))
            {
              BaseAddress city = province.dataMap.get(this.cityCode);
              if (city != null)
              {
                name = city.name;
                if (!TextUtils.isEmpty(this.districtCode))
                {
                  BaseAddress district = city.dataMap.get(this.districtCode);
                  if (district != null)
                  {
                    name = name + separator + district.name;
                    if (!TextUtils.isEmpty(this.streetCode))
                    {
                      BaseAddress street = district.dataMap.get(this.streetCode);
                      if (street != null)
                        name = name + separator + street.name;
                    }
                  }
                }
              }
            }
          }else{
              // As in getFullName, a missing province triggers a config request and this call
              // returns "".
              fetchPubConfig();
        }
      }
      return name;
    }

    public String getProvinceCode()
    {
      return this.provinceCode;
    }

    public String getStreetCode()
    {
      return this.streetCode;
    }

    /**
     * Districts are looked up in the city's dataMap, so a district code kept from another city
     * would not resolve; clearing district and street avoids that.
     */
    public void setCityCode(String code)
    {
      this.cityCode = code;
      this.districtCode = "";
      this.streetCode = "";
    }

    public void setDistrictCode(String code)
    {
      this.districtCode = code;
      this.streetCode = "";
    }

    public void setProvinceCode(String code)
    {
      this.provinceCode = code;
      this.cityCode = "";
      this.districtCode = "";
      this.streetCode = "";
    }

    /**
     * Leaf level, so there is nothing below it to clear.
     */
    public void setStreetCode(String code)
    {
      this.streetCode = code;
    }
  }
}
