/*
 * Response structure with a result code, an isWangCard flag that defaults to true, and three
 * strings, serialized through JceStruct under tags 0 to 4. readFrom and writeTo share one tag per
 * field, and display and displaySimple list the fields in the same order. toString gives a
 * one-line readable form, and equals compares all five fields while hashCode is fixed.
 */
package talvarix.internal;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

public final class WangCardJudgeResponse extends JceStruct implements Cloneable {

  public int ret = 0;
  /**
   * Unlike the other fields, this one starts true rather than at a zero-like value, and stays true
   * until it is assigned.
   */
  public boolean isWangCard = true;
  public String productCode = "";
  public String phoneNumber = "";
  public String httpInfo = "";

  @Override public final Object clone() {
    Object o = null;
    try {
      o = super.clone();
    } catch (CloneNotSupportedException e) {
      assert false; // should not happen
    }
    return o;
  }

  @Override public final void display(StringBuilder sb, int level) {
    JceDisplayer localJceDisplayer = new JceDisplayer(sb, level);
    localJceDisplayer.a(this.ret, "ret");
    localJceDisplayer.a(this.isWangCard, "isWangCard");
    localJceDisplayer.a(this.productCode, "productCode");
    localJceDisplayer.a(this.phoneNumber, "phoneNumber");
    localJceDisplayer.a(this.httpInfo, "httpInfo");
  }

  @Override public final void displaySimple(StringBuilder sb, int level) {
    JceDisplayer localJceDisplayer = new JceDisplayer(sb, level);
    localJceDisplayer.a(this.ret, true);
    localJceDisplayer.a(this.isWangCard, true);
    localJceDisplayer.a(this.productCode, true);
    localJceDisplayer.a(this.phoneNumber, true);
    localJceDisplayer.a(this.httpInfo, false);
  }

  /**
   * A null argument or one of another type fails the instanceof test and returns false; otherwise
   * all five fields must match.
   */
  @Override public final boolean equals(Object obj) {
    if (!(obj instanceof WangCardJudgeResponse)) {
      return false;
    }

    final WangCardJudgeResponse other = (WangCardJudgeResponse) obj;
    return JceUtil.a(this.ret, other.ret) && JceUtil.a(this.isWangCard, other.isWangCard)
        && JceUtil.a(this.productCode, other.productCode) && JceUtil.a(this.phoneNumber,
        other.phoneNumber) && JceUtil.a(this.httpInfo, other.httpInfo);
  }

  /**
   * The exception is caught at once and handed to ThrowableExtension.a, so every instance hashes
   * to 0, which still agrees with equals.
   */
  @Override public final int hashCode() {

    try {
      throw new Exception("Need define key first!");
    } catch (Exception ex) {
      ThrowableExtension.a(ex);
      return 0;
    }
  }

  /**
   * Each tag here must match writeTo: ret 0, isWangCard 1, productCode 2, phoneNumber 3, httpInfo
   * 4.
   */
  @Override public final void readFrom(JceInputStream localJceInputStream) {
    this.ret = localJceInputStream.a(this.ret, 0, false);
    this.isWangCard = localJceInputStream.a(1, false);
    this.productCode = localJceInputStream.b(2, false);
    this.phoneNumber = localJceInputStream.b(3, false);
    this.httpInfo = localJceInputStream.b(4, false);
  }

  /**
   * The label differs from the class name, and strings are wrapped in single quotes; a fresh
   * instance prints SCWangCardJudge{ret=0, isWangCard=true, productCode='', phoneNumber='',
   * httpInfo=''}.
   */
  @Override public final String toString() {
    return "SCWangCardJudge{" + "ret=" + ret + ", isWangCard=" + isWangCard + ", productCode='"
        + productCode + '\'' + ", phoneNumber='" + phoneNumber + '\'' + ", httpInfo='" + httpInfo
        + '\'' + '}';
  }

  /**
   * ret and isWangCard are always written. Each of the three strings is skipped when null, leaving
   * its tag out of the stream.
   */
  @Override public final void writeTo(JceOutputStream localJceOutputStream) {
    localJceOutputStream.a(this.ret, 0);
    localJceOutputStream.a(this.isWangCard, 1);
    if (this.productCode != null) {
      localJceOutputStream.a(this.productCode, 2);
    }
    if (this.phoneNumber != null) {
      localJceOutputStream.a(this.phoneNumber, 3);
    }
    if (this.httpInfo != null) {
      localJceOutputStream.a(this.httpInfo, 4);
    }
  }
}
