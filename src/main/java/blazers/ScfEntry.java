package blazers;

import com.tencent.sdk.annotation.ICFunction;

/**
 * SCF Tencent cloud function entry class.
 */
@ICFunction
public class ScfEntry {
}
