/*
 * Fetches a remote switch value through CommonConfigServer and maps it onto the role string of the
 * shared Roles object. After mapping, it sends a report with the parsed value and then notifies
 * the listener. getRoles and getRoleName return whatever the last completed fetch set.
 */
package com.tencent.now.app.switchsvr.config;

import com.tencent.component.core.log.LogUtil;
import com.tencent.mediasdk.opensdk.Roles;
import com.tencent.now.app.switchsvr.CommonConfigServer;
import com.tencent.now.framework.report.ReportTask;

/**
 * 主播角色配置
 */
public class AnchorRolesConfig
{
  private Roles roles = new Roles();

  public Roles getRoles()
  {
    return this.roles;
  }

  public String getRoleName()
  {
    return this.roles.role;
  }

  public void loadConfig(final IAVConfigListener listener)
  {
    CommonConfigServer.fetchConfig(1009, new CommonConfigServer.ICommonConfigServerListener()
    {
        @Override
        public void  onResult(int resultCode, String config)
        {
            // Stays 0 when config is empty, and 0 falls through to the plain "anchor" role.
            long value = 0;
            try
            {
                // A null config throws here and is handled by the catch below, which gives the
                // plain role.
                if(!config.isEmpty()){
                    value=Long.valueOf(config);
                }
                // Example: config "2" parses to 2 and selects "anchor|1280". Any value other than
                // 1, 2 or 3, such as 0 or 7, yields "anchor".
                if (value == 1)
                {
                    roles.role="anchor|960";	//MediaRole.values
                }
                else if (value == 2)
                {
                    roles.role="anchor|1280";//MediaRole.values
                }
                else if(value == 3){
                    roles.role="anchor|1080";
                }
                else
                {
                    roles.role="anchor";
                }
                LogUtil.i("MediaPESdk|AnchorRolesConfig", "MediaRole_Switch.values ="+value+" ;MediaRole.values=" + roles.role);

            }
            catch (Exception e)
            {
                // A non-numeric config such as "abc" makes Long.valueOf throw. The role falls back
                // to "anchor", and value keeps 0 for the report.
                roles.role="anchor";
                LogUtil.e("MediaPESdk|AnchorRolesConfig", "MediaRole_Switch.values ="+config+".Error" );

            }

            new ReportTask().setModule("av_anchor_role_config").setAction("role").put("opername", "now_user").put("obj1", value).send();

            // Reached on every path, so the caller is notified even when parsing fails.
            listener.onConfigLoaded();
        }
    });
  }
}
