/*
 * Discovery text row of type 13 that compares equal to another text row with the same text.
 */
package com.tencent.now.app.mainpage.data;

public class DiscoveryTextData extends BaseHomepageData {

  public String text;

  public DiscoveryTextData(String text) {
    type = 13;
    loadState = 1;
    this.text = text;
  }

  @Override
  public boolean equals(Object obj) {
    // An identical reference returns true first. Otherwise a null text in this instance throws
    // NullPointerException when compared.
    return this == obj || ((obj instanceof DiscoveryTextData) && (this.text.equals(((DiscoveryTextData) obj).text)));
  }
}
