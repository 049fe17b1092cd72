/*
 * Gives resource reports their own names for ReportTask's slots: setAction and setResStringKey
 * store into the parent's action, and setModule and setResStringValue store into its module. Each
 * setter calls super, because calling the overridden method on this would loop back into itself,
 * and casts the result to ResReportTask.
 */
package com.tencent.now.framework.report.ext;

import com.tencent.now.framework.report.ReportTask;

public class ResReportTask extends ReportTask
{
  @Override
  public ReportTask setAction(String value)
  {
    return setResStringKey(value);
  }

  @Override
  public ReportTask setModule(String value)
  {
    return setResStringValue(value);
  }

  public ResReportTask setResStringValue(String value) {
    return (ResReportTask)super.setModule(value);
  }

  public ResReportTask setResStringKey(String value) {
    return (ResReportTask)super.setAction(value);
  }
}
