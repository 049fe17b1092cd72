/*
 * Records login timing, failures, steps, ticket refreshes and ticket source as reports. Each
 * reporting method builds a Bundle tagged with tid personal_live_login_quality plus module and
 * action keys, then posts it through EventCenter wrapped in AccountReport. Timing uses state
 * shared by three calls that must run in order: resetTime marks the start, each commitTime stores
 * the interval since the last mark under a key, and complete sums, posts and clears those
 * intervals. The mode set by setLoginMode is copied as int5 into the timing and failure reports.
 */
package com.tencent.component.account.impl;

import android.content.Context;
import android.os.Bundle;

import com.tencent.component.core.event.EventCenter;
import com.tencent.component.core.log.LogUtil;
import com.tencent.component.core.runtime.impl.RuntimeComponent;

import java.util.concurrent.ConcurrentHashMap;

public class LoginQualityMonitor implements RuntimeComponent
{
    /**
     * Mode 2 is reported until setLoginMode runs; it is read as each report is built, so a change
     * affects only later reports.
     */
    int loginMode = 2;
    /**
     * Milliseconds per step key; a repeated key overwrites the earlier interval, so complete
     * counts only the last one.
     */
    ConcurrentHashMap<String, Long> timeCosts = new ConcurrentHashMap<>();
    long lastTime;

    @Override
    public void onCreate(Context context)
    {
    }

    @Override
    public void onDestroy()
    {

    }

    public void setLoginMode(int loginMode)
    {
        LogUtil.i("loginquality", "login mode set " + loginMode);
        this.loginMode = loginMode;
    }

    public void resetTime()
    {
        lastTime = System.currentTimeMillis();
    }

    /**
     * Example: resetTime at 1000, then commitTime("a") at 1250 stores 250 and moves the mark to
     * 1250; commitTime("b") at 1400 then stores 150. Without an earlier resetTime the first
     * interval is measured from 0.
     */
    public void commitTime(String key)
    {
        long cur = System.currentTimeMillis();
        timeCosts.put(key, cur - lastTime);
        lastTime = cur;
    }

    /**
     * Sums every interval (250 + 150 gives timetotal 400) and posts; an empty map still posts with
     * timetotal 0. The map is cleared afterwards but lastTime is not, so call resetTime before the
     * next timing run.
     */
    public void complete()
    {
        Bundle b = new Bundle();
        long total = 0;
        for (String key : timeCosts.keySet())
        {
            LogUtil.i("LoginQualityMonitor", key +": " + timeCosts.get(key));
            b.putString(key, String.valueOf(timeCosts.get(key)));
            total += timeCosts.get(key);
        }
        LogUtil.i("LoginQualityMonitor", "total: " + total);
        b.putString("tid", "personal_live_login_quality");
        b.putString("module", "login_monitor");
        b.putString("action", "time");
        b.putString("timetotal", String.valueOf(total));
        b.putString("int5", String.valueOf(loginMode));
        EventCenter.post(new AccountReport(b));
        timeCosts.clear();
    }

    /**
     * Always logs, but posts a fail_code report under module login_monitor only when firstTime is
     * true, with rec1 and rec2 as reserved1 and reserved2.
     */
    public void handleFail(boolean firstTime, int failCode, int rec1, int rec2)
    {
        LogUtil.i("LoginQualityMonitor", "login fail, " + failCode + ": " + rec1 + "/" + rec2);
        if (firstTime)
        {
            Bundle b = new Bundle();
            b.putString("tid", "personal_live_login_quality");
            b.putString("module", "login_monitor");
            b.putString("action", "fail_code");
            b.putString("failcode", String.valueOf(failCode));
            b.putString("reserved1", String.valueOf(rec1));
            b.putString("reserved2", String.valueOf(rec2));
            b.putString("int5", String.valueOf(loginMode));
            EventCenter.post(new AccountReport(b));
        }
    }

    /**
     * Same gating as handleFail, but reports under module new_login_monitor and adds the post time
     * as timelong.
     */
    public void handleNewFail(boolean firstTime, int failCode, int rec1, int rec2)
    {

        LogUtil.i("QQLoginQualityMonitor", "new login fail, " + failCode + ": " + rec1 + "/" + rec2);

        if (firstTime)
        {
            Bundle b = new Bundle();
            b.putString("tid", "personal_live_login_quality");
            b.putString("module", "new_login_monitor");
            b.putString("action", "fail_code");
            b.putString("failcode", String.valueOf(failCode));
            b.putString("reserved1", String.valueOf(rec1));
            b.putString("reserved2", String.valueOf(rec2));
            b.putString("int5", String.valueOf(loginMode));
            b.putString("timelong", String.valueOf(System.currentTimeMillis()));
            EventCenter.post(new AccountReport(b));
        }
    }

	/**
	 * For steps without results: the three result fields are sent as empty strings.
	 */
	public void handleStep(String op, String obj1, String obj2, String obj3)
	{
		handleStep(op, obj1, obj2, obj3, "", "", "");
	}
	
    public void handleStep(String op, String obj1, String obj2, String obj3, String res1,
			String res2, String res3)
    {
    	// Null arguments become empty strings, so neither the log line nor any Bundle value holds
    	// null.
    	if (op == null)op = "";
    	if (obj1 == null)obj1 = "";
    	if (obj2 == null)obj2 = "";
    	if (obj3 == null)obj3 = "";
    	if (res1 == null)res1 = "";
    	if (res2 == null)res2 = "";
    	if (res3 == null)res3 = "";
    	
        LogUtil.i("QQLoginQualityMonitor", "login step=" + op + ", obj1="+ obj1 + ", obj2="+ obj2 + ", obj3="+ obj3
        		+ ", res1="+ res1 + ", res2="+ res2 + ", res3="+ res3);

        Bundle b = new Bundle();
        b.putString("tid", "personal_live_login_quality");
        b.putString("module", AccountConst.TABLE_NEW_LOGIN);
        b.putString("action", op);
        b.putString(AccountConst.FILED_OBJ1_OPID, obj1);
        b.putString(AccountConst.FILED_OBJ2_OPMODE, obj2);
        b.putString(AccountConst.FILED_OBJ3_OTHER, obj3);

        b.putString(AccountConst.FILED_RES1_FAILCODE, res1);
        b.putString(AccountConst.FILED_RES2_OTHER, res2);
        b.putString(AccountConst.FILED_RES3_OTHER, res3);

        b.putString(AccountConst.FILED_TIME, String.valueOf(System.currentTimeMillis()));
        EventCenter.post(new AccountReport(b));
    }

    /**
     * The three refresh reports share module ticket and action refresh and differ only by int1: -1
     * on start, 0 on success, 1 on failure.
     */
    public void refreshBegin()
    {
        Bundle b = new Bundle();
        b.putString("tid", "personal_live_login_quality");
        b.putString("module", "ticket");
        b.putString("action", "refresh");
        b.putString("int1", "-1");
        EventCenter.post(new AccountReport(b));
    }

    public void refreshOk()
    {
        Bundle b = new Bundle();
        b.putString("tid", "personal_live_login_quality");
        b.putString("module", "ticket");
        b.putString("action", "refresh");
        b.putString("int1", "0");
        EventCenter.post(new AccountReport(b));
    }

    public void refreshFail(String logicId)
    {
        Bundle b = new Bundle();
        b.putString("tid", "personal_live_login_quality");
        b.putString("module", "ticket");
        b.putString("action", "refresh");
        // A null logicId is sent as the literal text null.
        b.putString(AccountConst.FILED_RESERVED1, logicId == null ? "null" : logicId);
        b.putString("int1", "1");
        EventCenter.post(new AccountReport(b));
    }

    /**
     * reserved1 is true or false for the local ticket, with the cached and current TTL values as
     * int1 and int2.
     */
    public void usingLocalTicket(boolean local, long cachettl, long ttl)
    {
        Bundle b = new Bundle();
        b.putString("tid", "personal_live_login_quality");
        b.putString("module", "login");
        b.putString("action", "ticket");
        b.putString(AccountConst.FILED_RESERVED1, String.valueOf(local));
        b.putString("int1", String.valueOf(cachettl));
        b.putString("int2", String.valueOf(ttl));
        EventCenter.post(new AccountReport(b));
    }
}
