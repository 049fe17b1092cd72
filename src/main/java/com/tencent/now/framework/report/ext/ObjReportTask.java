/*
 * Renames ReportTask's action and module slots for object reports. setAction and setObjStringKey
 * both store into the parent's action, setModule and setObjStringValue both store into its module,
 * and setObj1 to setObj3 put numbers under the keys obj1 to obj3. The casts succeed only if the
 * parent's setters and put return this instance; otherwise they throw ClassCastException.
 */
package com.tencent.now.framework.report.ext;

import com.tencent.now.framework.report.ReportTask;

public class ObjReportTask extends ReportTask
{
  @Override
  public ReportTask setAction(String value)
  {
    return setObjStringKey(value);
  }

  @Override
  public ReportTask setModule(String value)
  {
    return setObjStringValue(value);
  }

  public ObjReportTask setObjStringValue(String value) {
    // Goes through super to reach the parent's storage directly; calling this.setModule would
    // route back into setObjStringValue and recurse without end.
    return (ObjReportTask)super.setModule(value);
  }

  public ObjReportTask setObjStringKey(String value) {
    return (ObjReportTask)super.setAction(value);
  }

  public ObjReportTask setObj1(int value) {
    return (ObjReportTask)put("obj1", value);
  }

  /**
   * Shares the obj1 key with the int overload.
   */
  public ObjReportTask setObj1(double value) {
    return (ObjReportTask)put("obj1", value);
  }

  public ObjReportTask setObj2(int value) {
    return (ObjReportTask)put("obj2", value);
  }

  public ObjReportTask setObj3(int value) {
    return (ObjReportTask)put("obj3", value);
  }
}
