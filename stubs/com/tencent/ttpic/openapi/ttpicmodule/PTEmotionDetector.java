// Stand-in for the ttpic effect SDK's emotion detector (com.tencent.ttpic.openapi.ttpicmodule.PTEmotionDetector, not served): a native AI
// module installed through AIManager; the native engine is not here.
package com.tencent.ttpic.openapi.ttpicmodule;

public class PTEmotionDetector {
}
