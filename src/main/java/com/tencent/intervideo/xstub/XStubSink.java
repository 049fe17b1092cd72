/*
 * Declares an empty interface with no methods or constants.
 */
package com.tencent.intervideo.xstub;

public interface XStubSink {
}
