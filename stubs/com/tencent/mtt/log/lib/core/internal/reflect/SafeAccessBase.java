// Stand-in for the log SDK's reflective access base (com.tencent.mtt.log.lib.core, the maker's,
// served by no registry): UnsafeAccess extends it; no member of it is called.
package com.tencent.mtt.log.lib.core.internal.reflect;

public abstract class SafeAccessBase {
}
