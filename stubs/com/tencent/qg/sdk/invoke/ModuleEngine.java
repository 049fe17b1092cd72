// Stand-in for the QG game engine SDK (com.tencent.qg.sdk, outside code: a native JavaScript/GL game engine whose
// JNI bridge and renderer the first commit does not hold): a plain stand-in with the members the client files call;
// the engine's module table for native calls (holds nothing here).
package com.tencent.qg.sdk.invoke;

public class ModuleEngine {
}
