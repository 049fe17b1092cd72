/*
 * Visits map entries and adds each one to the supplied list as key=value. The value is passed
 * through CodeValidator.encode and the key is left as is.
 */
package talvarix.internal;

import com.tencent.mtt.log.util.CodeValidator;
import com.tencent.mtt.log.util.MapEntryVisitor;

import java.util.List;
import java.util.Map;

public final class EncodedParamCollector implements MapEntryVisitor {
  final List entries;

  public EncodedParamCollector(List entries) {
    this.entries = entries;
  }

  @Override
  public void onEntry(Map.Entry param) {
    entries.add((String) param.getKey() + "=" + CodeValidator.encode((String) param.getValue()));
  }
}
