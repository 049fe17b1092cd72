/*
 * Handles WNS channel event callbacks by logging them; no handler keeps state or acts on the event
 * beyond logging. A few handlers pick out particular codes for an extra log line. The rest log
 * only the event name or its arguments, either under logTag or untagged.
 */
package com.tencent.sdk.rpc.cs;

import android.os.Message;

import com.tencent.sdk.util.LogUtil;
import com.tencent.wns.client.WnsObserver;

import java.util.Map;

/**
 * WNS事件回到监听器 通道相关的事件监听
 */
public class ChannelObserver extends WnsObserver
{

    final String logTag = "channelobserver_log";

    /**
     * Map updates are ignored.
     */
    @Override
    public void a(Map<String, Map<String, Object>> mapUpdate)
    {

    }

    /**
     * 建立通道时，鉴权请求发送后失败
     */
    @Override
    public void onAuthFailed(String nameAccount, int errcode)
    {
        LogUtil.printLine("onAuthFailed [nameAccount:" + nameAccount + ",errCode:" + errcode + "]");
        // Codes 15 and 1 share one branch because case 15 is empty and falls through, and that
        // branch adds an onSuicideTime line. Every other code is only logged above.
        switch(errcode){
            case 15:
            case 1:{
                LogUtil.printLine("onSuicideTime");
            }
            break;
            default:
                break;
        }

    }


    /**
     * WNS开始自杀
     *
     * @param reason
     */
    @Override
    public void onSuicide(int reason)
    {
        //暂时空实现
        LogUtil.printLine("start suicide, empty implementation now");
    }


    /**
     * 其他事件回调 见广播消息
     */
    @Override
    public void onOtherEvent(Message msg)
    {
        LogUtil.printLabeled(logTag, "onOtherEvent");
    }


    @Override
    public void onServerStateUpdate(int oldState, int newState)
    {
        LogUtil.printLine("onServerStateUpdate   oldState=" + oldState + ",newState=" + newState);
    }

    /**
     * 连接登录失败
     */
    @Override
    public void onServerLoginFailed(long uin, int errcode, String sso)
    {
        LogUtil.printLine("onServerLoginFailed [uin:"+uin+",errCode:"+errcode+"]");
        // Only code 3020 also logs the sso string that was passed in.
        switch(errcode){
            case 3020:{//重新登录流程
                LogUtil.printLine("need re-login, sso received:"+sso);
            }
            break;

            default:break;
        }
    }

    @Override
    public void a(int isAvailable, long netType)
    {
        // Logs true when isAvailable is 0 and false otherwise; netType is not logged.
        LogUtil.printPair(logTag, "" + (isAvailable == 0));
    }

    @Override
    public void onInternalError(int nErrorCode, String param)
    {
        LogUtil.printValue(logTag, "onInternalError errCode:" + nErrorCode);

        switch (nErrorCode)
        {
            // Code 562 is singled out but does nothing beyond the log line above.
            case 562:
                break;
            case 580:
                try
                {
                    // param must be a decimal integer. Anything else throws NumberFormatException,
                    // and its stack trace is printed instead of this line.
                    LogUtil.printValue(logTag, "device connected to a captive portal  network , ssid=" + Integer.parseInt(param));

                } catch (NumberFormatException e)
                {
                    e.printStackTrace();
                }
                break;

            default:
                break;
        }
    }

    @Override
    public void onServiceConnected(long type)
    {
        LogUtil.printLabeled(logTag, "onServiceConnected");
    }

    @Override
    public void onExpVersionLimit(int resultCode, String errMsg, String versionUrl)
    {
        LogUtil.printLabeled(logTag, "onExpVersionLimit");
        switch (resultCode)
        {
            // Only 1915 logs the message and url; every other result code gets just the event-name
            // line.
            case 1915:
                LogUtil.printValue(logTag, "no permission access beta version,code:" + resultCode
                        + ",message:" + errMsg + ",url:" + versionUrl);
                break;
        }
    }

    @Override
    public void onServerLoginSucc(long nUin, int nUinType)
    {
        LogUtil.printLabeled(logTag, "onServerLoginSucc");
    }

    @Override
    public void onlineStateUpdate()
    {
        LogUtil.printLabeled(logTag, "onlineStateUpdate");
    }

}
