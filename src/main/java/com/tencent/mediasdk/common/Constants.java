package com.tencent.mediasdk.common;

/**
 * The media SDK's fixed addresses.
 */
public class Constants
{
  public static class URL_Resource_Package
  {
    /**
     * The data report CGI (the app's "dc_report" domain).
     */
    public static final String REPORT_URL = "https://metrics.example:8082/cgi-bin/data-report/dc";
  }
}
