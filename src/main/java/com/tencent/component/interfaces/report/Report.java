/*
 * Empty marker interface for reporting that declares no methods.
 */
package com.tencent.component.interfaces.report;

public abstract interface Report
{
}
