/*
 * Visits map entries and adds each to the supplied list as key=value, with neither part encoded.
 */
package talvarix.internal;

import com.tencent.mtt.log.util.MapEntryVisitor;

import java.util.List;
import java.util.Map;

public final class PlainParamCollector implements MapEntryVisitor {
  final List entries;

  public PlainParamCollector(List entries) {
    this.entries = entries;
  }

  @Override
  public void onEntry(Map.Entry param) {
    entries.add((String) param.getKey() + "=" + (String) param.getValue());
  }
}
