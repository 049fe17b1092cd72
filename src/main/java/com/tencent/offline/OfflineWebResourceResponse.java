/*
 * Pairs a MIME type with an open stream of local file content.
 */
package com.tencent.offline;

import java.io.InputStream;

public class OfflineWebResourceResponse {

  public String mimeType;
  public InputStream data;

  public OfflineWebResourceResponse(String mimeType, InputStream data){
    this.mimeType = mimeType;
    this.data = data;
  }

}
