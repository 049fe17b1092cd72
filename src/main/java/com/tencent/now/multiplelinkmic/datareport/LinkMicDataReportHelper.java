/*
 * Collects report fields through chained setters and sends them as one ReportTask in the now_mic
 * module. Nothing is sent until report is called. Each report call builds a new task from the
 * current field values, so one helper can report more than once.
 */
package com.tencent.now.multiplelinkmic.datareport;

import com.tencent.now.framework.report.ReportTask;

public class LinkMicDataReportHelper {
  /**
   * Fields are protected, so subclasses can assign roomId and duration, which have no setter in
   * this class; otherwise they are sent as 0.
   */
  protected long roomId = 0;
  protected long anchorUid = 0;
  protected String eventName;
  protected String object1;
  protected String object2;
  protected String object3;
  protected long duration = 0;


  /**
   * Each setter returns this, so calls chain straight into report().
   */
  public LinkMicDataReportHelper setEventName(String eventName) {
    this.eventName = eventName;
    return this;
  }

  public LinkMicDataReportHelper setAnchorUid(long anchorUid) {
    this.anchorUid = anchorUid;
    return this;
  }

  public LinkMicDataReportHelper setObject1(String object1) {
    this.object1 = object1;
    return this;
  }

  public LinkMicDataReportHelper setObject2(String object2) {
    this.object2 = object2;
    return this;
  }

  public LinkMicDataReportHelper setObject3(String object3) {
    this.object3 = object3;
    return this;
  }

  /**
   * eventName becomes the action, and opername is always sent as now_user.
   */
  public void report() {
    new ReportTask().setModule("now_mic")
        .setAction(eventName)
        .put("obj1", object1)
        .put("obj2", object2)
        .put("obj3", object3)
        .put("anchor", anchorUid)
        .put("roomid", roomId)
        .put("opername", "now_user")
        .put("timelong", this.duration)
        .send();
  }
}
