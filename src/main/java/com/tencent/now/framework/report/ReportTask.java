/*
 * Collects report fields as string entries in one Bundle through chained setters. send() merges
 * room and device fields from RoomReportMgr into that same Bundle, then posts it with LcsTask
 * command 4, sub-command 1. Every value, numeric or text, is stored as a string, so a later put
 * with the same key replaces the earlier entry.
 */
package com.tencent.now.framework.report;

import android.os.Bundle;

import com.tencent.lcs.client.LcsTask;
import com.tencent.now.app.AppRuntime;

public class ReportTask
{
    protected Bundle bundle = new Bundle();

    public ReportTask setBid(String paramString)
    {
        this.bundle.putString("bid", paramString);
        return this;
    }

    public ReportTask setTid(String paramString)
    {
        this.bundle.putString("tid", paramString);
        return this;
    }

    public ReportTask setModule(String paramString)
    {
        this.bundle.putString("module", paramString);
        return this;
    }

    public ReportTask setAction(String paramString)
    {
        this.bundle.putString("action", paramString);
        return this;
    }

    public ReportTask setOpName(String paramString)
    {
        this.bundle.putString("opname", paramString);
        return this;
    }

    public ReportTask put(String paramString, int paramInt)
    {
        this.bundle.putString(paramString, String.valueOf(paramInt));
        return this;
    }

    public ReportTask put(String paramString, double paramDouble)
    {
        this.bundle.putString(paramString, String.valueOf(paramDouble));
        return this;
    }

    public ReportTask put(String paramString, long paramLong)
    {
        this.bundle.putString(paramString,String.valueOf(paramLong));
        return this;
    }

    /**
     * A null value is stored as the text "null" and each "&" becomes "_", so "a&b" is sent as
     * "a_b". The numeric overloads never contain "&" and skip this replacement.
     */
    public ReportTask put(String paramString1, String paramString2)
    {
        if (paramString2 == null)
            paramString2 = "null";
        this.bundle.putString(paramString1, paramString2.replace("&", "_"));
        return this;
    }

    @Override
    public String toString()
    {
        return "ReportTask{map=" + this.bundle + '}';
    }

    public void send()
    {
        RoomReportMgr localRoomReportMgr = AppRuntime.getComponent(RoomReportMgr.class);
        // Must run before the LcsTask line, because addRoomReportData writes into this bundle in
        // place; its return value is not needed.
        localRoomReportMgr.addRoomReportData(this.bundle);
        new LcsTask().setCmd(4).setSubCmd(1).send(this.bundle);
    }
}
